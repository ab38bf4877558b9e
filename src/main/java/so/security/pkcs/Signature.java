/*
 * Wraps a signature held as raw bytes and encoded as an ASN.1 BIT STRING, whose type comes from
 * BitStringType.newInstanceBytes under the name "Signature". The byte array is the proxied value.
 * The constructors, setSignature, copyImpl and MyValue.build pass the array on without copying it,
 * and getSignature returns the stored field.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.BitStringType;

public class Signature extends AbstractProxyObject<Signature, byte[]> {
    private static final String T_NAME = "Signature";
    
    public static final ASN1Type<Signature> SIGNATURE_TYPE = new MyType();
    
    public Signature() {
        super(SIGNATURE_TYPE);
    }
    
    public Signature(byte[] signature) {
        super(SIGNATURE_TYPE, signature);
    }
    
    public Signature(Input in) throws IOException {
        super(SIGNATURE_TYPE, in);
    }
    
    public Signature(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SIGNATURE_TYPE, encodingRule, in);
    }
    
    @Override
    protected Signature copyImpl(byte[] proxy) {
        return new Signature(proxy);
    }
    
    /**
     * Returns the field itself, unlike SignatureValue.getSignature, so writing into the result
     * changes this object's signature bytes.
     */
    public byte[] getSignature() {
        return proxy;
    }
    
    public void setSignature(byte[] signature) {
        // Stores the caller's array reference, after canModify has had the chance to reject the
        // change.
        canModify();
        this.proxy = signature;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType
            extends AbstractMyType<Signature, byte[]> {
        
        MyType() {
            this(T_NAME);
        }
        
        MyType(String name) {
            super(Signature.class, BitStringType.newInstanceBytes(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<Signature, byte[]>, Signature, byte[]>> getASN1ValueClassImpl() {
            return MyValue.class;
        }
        
        @Override
        protected  AbstractMyValue<? extends AbstractMyType<Signature, byte[]>, Signature, byte[]> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue
            extends AbstractMyValue<MyType, Signature, byte[]> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Signature build(byte[] proxy) {
            return new Signature(proxy);
        }
    }
}
