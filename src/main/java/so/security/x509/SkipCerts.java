/*
 * Wraps the SkipCerts INTEGER in a BigInteger held in the inherited proxy field. Encoding and
 * decoding go through an IntegerType bound to BigInteger, and MyValue.build wraps each decoded
 * number in a new instance. getSkip and setSkip read and replace the proxy, with setSkip calling
 * canModify first.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigInteger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

// SkipCerts ::= INTEGER (0..MAX)
public class SkipCerts extends AbstractProxyObject<SkipCerts, BigInteger> {

    private static final String T_NAME = "SkipCerts";
    public static final ASN1Type<SkipCerts> SKIP_CERTS_TYPE = new MyType();
    /**
     * Shared constant for a skip count of zero.
     */
    public static final SkipCerts ZERO = new SkipCerts(BigInteger.ZERO);

    /**
     * Returns a new type with the given name and the same BigInteger integer encoding.
     */
    public static ASN1Type<SkipCerts> createType(String name) {
        return new MyType(name);
    }

    public SkipCerts() {
        super(SKIP_CERTS_TYPE);
    }

    public SkipCerts(BigInteger skip) {
        super(SKIP_CERTS_TYPE, skip);
    }

    public SkipCerts(Input in) throws IOException {
        super(SKIP_CERTS_TYPE, in);
    }

    public SkipCerts(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SKIP_CERTS_TYPE, encodingRule, in);
    }

    @Override
    protected SkipCerts copyImpl(BigInteger proxy) {
        return new SkipCerts(proxy);
    }

    public BigInteger getSkip() {
        return proxy;
    }

    public void setSkip(BigInteger skip) {
        canModify();
        proxy = skip;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<SkipCerts, BigInteger> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // IntegerType is given BigInteger.class, so decoded values arrive as BigInteger
            // whatever their size.
            super(SkipCerts.class, new IntegerType<>(BigInteger.class, name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SkipCerts, BigInteger>, SkipCerts, BigInteger>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SkipCerts, BigInteger>, SkipCerts, BigInteger> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SkipCerts, BigInteger> {

        MyValue(MyType t) {
            super(t);
        }

        @Override
        protected SkipCerts build(BigInteger proxy) {
            return new SkipCerts(proxy);
        }
    }
}
