/*
 * Holds a signature as the bytes of an ASN.1 OCTET STRING, unlike Signature, which uses a BIT
 * STRING. Arrays passing through setSignature, copyImpl and getSignature go through copy(). The
 * byte[] constructor and MyValue.build pass their array to the base class without calling copy().
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OctetStringType;

public class SignatureValue extends AbstractProxyObject<SignatureValue, byte[]> {
    private static final String T_NAME = "SignatureValue";
    
    public static final ASN1Type<SignatureValue> SIGNATURE_VALUE_TYPE = new MyType();
    
    public SignatureValue() {
        super(SIGNATURE_VALUE_TYPE);
    }
    
    public SignatureValue(byte[] value) {
        super(SIGNATURE_VALUE_TYPE, value);
    }
    
    public SignatureValue(Input in) throws IOException {
        super(SIGNATURE_VALUE_TYPE, in);
    }
    
    public SignatureValue(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SIGNATURE_VALUE_TYPE, encodingRule, in);
    }
    
    @Override
    protected SignatureValue copyImpl(byte[] proxy) {
        return new SignatureValue(copy(proxy));
    }
    
    public byte[] getSignature() {
        // Unlike Signature.getSignature, the stored field is not returned directly; it goes
        // through copy() first.
        return copy(proxy);
    }
    
    public void setSignature(byte[] signature) {
        canModify();
        this.proxy = copy(signature);
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType
            extends AbstractMyType<SignatureValue, byte[]> {
        
        MyType() {
            this(T_NAME);
        }
        
        MyType(String name) {
            // OctetStringType takes the wrapper's name, so the value is a plain OCTET STRING whose
            // type is named "SignatureValue".
            super(SignatureValue.class, new OctetStringType(name));
        }

        @Override
        protected  Class<? extends AbstractMyValue<? extends AbstractMyType<SignatureValue, byte[]>, SignatureValue, byte[]>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SignatureValue, byte[]>, SignatureValue, byte[]> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue
            extends AbstractMyValue<MyType, SignatureValue, byte[]> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected SignatureValue build(byte[] proxy) {
            return new SignatureValue(proxy);
        }
    }
}
