package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;

/**
 * An abstract ASN.1 object wrapped AbstractType proxy object.
 *
 * @param <V> The concrete ASN.1 Object type
 * @param <P> The concrete proxy type
 */
public abstract class AbstractProxyObject<V extends AbstractProxyObject<V, P>, P> extends AbstractObject<V> {

    protected P proxy;

    /**
     * Constructor without parameter
     * 
     * @param type The ASN1 type.
     */
    protected AbstractProxyObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Default constructor with an source proxy object.
     * 
     * @param type The ASN.1 Type
     * @param proxy The source proxy AbstractType object.
     */
    public AbstractProxyObject(ASN1Type<V> type, P proxy) {
        super(type);
        this.proxy = proxy;
    }

    /**
     * Default constructor with an encoded object by an input stream.
     * 
     * @param type The ASN.1 Type
     * @param in The input stream.
     * @throws IOException if an I/O exception occur.
     */
    public AbstractProxyObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Default constructor with an encoded object by an input stream.
     * 
     * @param type The ASN.1 Type
     * @param encodingRule The ASN.1 Encoding Rule.
     * @param in The input stream.
     * @throws IOException if an I/O exception occur.
     */
    public AbstractProxyObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    protected abstract V copyImpl(P proxy);
    
    @Override
    public V copy() throws IOException {
        P copied = proxy;

        // AObject proxies are deep-copied and byte arrays cloned; any other proxy object is shared
        // with the copy.
        if (copied instanceof AObject) {
            copied = (P) ((AObject) copied).copy();
        } else if (copied instanceof byte[]) {
            copied = (P) ((byte[]) copied).clone();
        }

        return copyImpl(copied);
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("proxy", proxy);
    }

    @Override
    public String toString() {
        return getTName() + ": " + proxy;
    }

    protected P _getProxy() throws IOException {
        return proxy;
    }

    /**
     * The canModify result is not checked here, so whether modification is blocked depends on what
     * canModify itself does.
     */
    protected void _setProxy(P proxy) throws IOException {
        canModify();
        this.proxy = proxy;
    }

    /**
     * The abstract ASN.1 object type class. 
     * 
     * @param <V> The concrete ASN.1 Object class type
     * @param <P> The proxy object's type
     */
    protected static abstract class AbstractMyType<V extends AbstractProxyObject<V, P>, P> extends AbstractType<V> {

        private final ASN1Type<P> proxyType;

        protected AbstractMyType(Class<V> clazz, ASN1Type<P> proxyType) {
            super(clazz, proxyType.getName(), proxyType);
            this.proxyType = proxyType;
        }

        protected abstract Class<? extends AbstractMyValue<? extends AbstractMyType<V, P>, V, P>> getASN1ValueClassImpl();

        protected abstract AbstractMyValue<? extends AbstractMyType<V, P>, V, P> getASN1ValueImpl();

        @Override
        protected final Class<? extends AbstractValue<? extends AbstractType<V>, V>> getMyASN1ValueClass() {
            return getASN1ValueClassImpl();
        }

        @Override
        protected AbstractValue<? extends AbstractType<V>, V> getMyASN1Value() {
            return getASN1ValueImpl();
        }

        protected ASN1Type<P> getProxyType() {
            return proxyType;
        }
        
    }

    /**
     * The abstract ASN.1 object value class. 
     * 
     * @param <T> The concrete ASN.1 Object AbstractType class type
     * @param <V> The concrete ASN.1 Object class type
     * @param <P> The proxy object's type
     */
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractProxyObject<V, P>, P> extends AbstractValue<AbstractMyType<V, P>, V> {

        protected AbstractMyValue(T type) {
            super(type);
        }

        protected abstract V build(P proxy) throws IOException;

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();
            // The proxy is encoded through the proxy type's own value, so the encoding rules of
            // that type apply unchanged.
            ASN1Value<P> asnv = type.getProxyType().getValue(value._getProxy());

            asnv.encode(encodingRule, out);
        }

        @Override
        public V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            ASN1Value<P> asnv = type.getProxyType().getValue(encodingRule, in);
            P proxy = asnv.getValue();

            V value = getValue();
            // An existing value gets the decoded proxy set in place and is then frozen again.
            if (value != null) {
                setValue(value);
                value.canModify();
                value._setProxy(proxy);
                value.freeze();
            } else {
                // A new value is built from the decoded proxy and frozen before it is stored and
                // returned.
                value = build(proxy);
                // Don't forget freeze the new object !!!
                //
                value.freeze();

                setValue(value);

            }

            return value;
        }

        
    }
}
