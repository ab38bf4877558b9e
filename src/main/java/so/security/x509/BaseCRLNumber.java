/*
 * Wraps a CRLNumber as its proxy value and encodes it with a CRLNumber type built under the name
 * "BaseCRLNumber". Decoding goes through MyValue.build, which wraps the decoded number in a new
 * instance, and copying wraps the given proxy in the same way.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class BaseCRLNumber extends AbstractProxyObject<BaseCRLNumber, CRLNumber> {
    private static final String T_NAME = "BaseCRLNumber";

    public BaseCRLNumber() {
        super(BASE_CRL_NUMBER_TYPE);
    }

    public BaseCRLNumber(CRLNumber number) {
        super(BASE_CRL_NUMBER_TYPE, number);
    }

    public BaseCRLNumber(Input in) throws IOException {
        super(BASE_CRL_NUMBER_TYPE, in);
    }

    public BaseCRLNumber(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(BASE_CRL_NUMBER_TYPE, encodingRule, in);
    }

    @Override
    protected BaseCRLNumber copyImpl(CRLNumber proxy) {
        return new BaseCRLNumber(proxy);
    }

    public CRLNumber getCRLNumber() {
        return proxy;
    }

    /**
     * Despite the parameter name, this stores a CRLNumber; canModify is checked before the proxy
     * is replaced.
     */
    public void setCRLNumber(CRLNumber distance) {
        canModify();
        proxy = distance;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<BaseCRLNumber, CRLNumber> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Asks CRLNumber for a type built with this class's name, so the encoding follows
            // CRLNumber's rules while the type reports "BaseCRLNumber".
            super(BaseCRLNumber.class, CRLNumber.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<BaseCRLNumber, CRLNumber>, BaseCRLNumber, CRLNumber>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<BaseCRLNumber, CRLNumber>, BaseCRLNumber, CRLNumber> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, BaseCRLNumber, CRLNumber> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected BaseCRLNumber build(CRLNumber proxy) {
            return new BaseCRLNumber(proxy);
        }
    }

    public static final ASN1Type<BaseCRLNumber> BASE_CRL_NUMBER_TYPE = new MyType();
}
