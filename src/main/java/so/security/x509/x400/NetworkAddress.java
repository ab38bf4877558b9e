/*
 * Wraps one X121Address as an ASN.1 value whose type is the X121Address type created under the
 * name NetworkAddress, so it encodes exactly as an X121Address does. A NetworkAddress is built
 * from an address, left empty, or decoded from an Input. The shared static type and its nested
 * value class turn each decoded X121Address back into a new NetworkAddress.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class NetworkAddress extends AbstractProxyObject<NetworkAddress, X121Address> {

    private static final String T_NAME = "NetworkAddress";

    /**
     * Single type object handed to every constructor; its value class decides how decoded data
     * becomes a NetworkAddress.
     */
    public static final ASN1Type<NetworkAddress> NETWORK_ADDRESS_TYPE = new MyType();

    public NetworkAddress() {
        super(NETWORK_ADDRESS_TYPE);
    }

    public NetworkAddress(X121Address address) {
        super(NETWORK_ADDRESS_TYPE, address);
    }

    public NetworkAddress(Input in) throws IOException {
        super(NETWORK_ADDRESS_TYPE, in);
    }

    public NetworkAddress(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(NETWORK_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    protected NetworkAddress copyImpl(X121Address proxy) {
        return new NetworkAddress(proxy);
    }

    public X121Address getAddress() {
        return proxy;
    }

    /**
     * canModify() runs before the wrapped address is replaced; the argument, including null, is
     * stored as given.
     */
    public void setAddress(X121Address address) {
        canModify();
        this.proxy = address;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<NetworkAddress, X121Address> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The inner type comes from X121Address.createType with this name, so the wire form is
            // X121Address's own.
            super(NetworkAddress.class, X121Address.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<NetworkAddress, X121Address>, NetworkAddress, X121Address>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<NetworkAddress, X121Address>, NetworkAddress, X121Address> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, NetworkAddress, X121Address> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Receives the already decoded X121Address and wraps it in a new object instead of filling
         * an existing one.
         */
        @Override
        protected NetworkAddress build(X121Address proxy) {
            return new NetworkAddress(proxy);
        }
    }
}
