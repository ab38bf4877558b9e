/*
 * Wraps a BigInteger as an ASN.1 INTEGER type named "BaseDistance". Reads and writes through
 * _getProxy and _setProxy throw an IOException unless the value is present and not negative. A
 * shared ZERO constant is built during class initialisation, which is why the type constant is
 * declared first. The direct constructor and setDistance assign the field without that check, so a
 * bad value only surfaces when it passes through _getProxy.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigInteger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

public class BaseDistance extends AbstractProxyObject<BaseDistance, BigInteger> {
    private static final String T_NAME = "BaseDistance";

    // must be initialized before ZERO, which needs the type
    public static final ASN1Type<BaseDistance> BASE_DISTANCE_TYPE = new MyType();

    /**
     * A single public instance holding zero, shared by every caller that uses it.
     */
    public static final BaseDistance ZERO = new BaseDistance(BigInteger.ZERO);

    public BaseDistance() {
        super(BASE_DISTANCE_TYPE);
    }

    /**
     * Assigns the field directly instead of going through _setProxy, so no range check runs here.
     */
    public BaseDistance(BigInteger distance) {
        super(BASE_DISTANCE_TYPE);
        proxy = distance;
    }

    public BaseDistance(Input in) throws IOException {
        super(BASE_DISTANCE_TYPE, in);
    }

    public BaseDistance(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(BASE_DISTANCE_TYPE, encodingRule, in);
    }

    @Override
    protected BaseDistance copyImpl(BigInteger proxy) {
        return new BaseDistance(proxy);
    }

    public BigInteger getDistance() {
        return proxy;
    }

    public void setDistance(BigInteger distance) {
        canModify();
        proxy = distance;
    }

    // the distance must be present and non-negative
    @Override
    protected void _setProxy(BigInteger proxy) throws IOException {
        // For example, -1 compares below BigInteger.ZERO and raises "Wrong destination -1", while
        // 0 is accepted. A null value is tested first, so compareTo is never called on it.
        if (proxy == null || proxy.compareTo(BigInteger.ZERO) < 0) {
            throw new IOException("Wrong destination " + proxy);
        }
        super._setProxy(proxy);
    }

    @Override
    protected BigInteger _getProxy() throws IOException {
        // Applies the same test as _setProxy, so a negative or missing value stored directly
        // through the constructor or setDistance is rejected here.
        if (proxy == null || proxy.compareTo(BigInteger.ZERO) < 0) {
            throw new IOException("Wrong destination " + proxy);
        }
        return proxy;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<BaseDistance, BigInteger> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Using BigInteger as the value class lets the integer have any size, rather than
            // being limited to int or long.
            super(BaseDistance.class, new IntegerType<>(BigInteger.class, name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<BaseDistance, BigInteger>, BaseDistance, BigInteger>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<BaseDistance, BigInteger>, BaseDistance, BigInteger> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, BaseDistance, BigInteger> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected BaseDistance build(BigInteger proxy) {
            return new BaseDistance(proxy);
        }
    }
}
