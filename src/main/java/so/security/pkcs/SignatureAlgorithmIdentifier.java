/*
 * Marks an AlgorithmIdentifier as the signature algorithm of a PKCS structure. The ASN.1 type is
 * AlgorithmIdentifier's own type, created under the name "SignatureAlgorithmIdentifier", so it
 * encodes as an AlgorithmIdentifier. On decoding, the AlgorithmIdentifier is built first and
 * MyValue.build wraps it. The getter and setter pass the held object through without copying it.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.x509.AlgorithmIdentifier;

public class SignatureAlgorithmIdentifier
        extends AbstractProxyObject<SignatureAlgorithmIdentifier, AlgorithmIdentifier> {
    private static final String T_NAME = "SignatureAlgorithmIdentifier";
    
    public static final ASN1Type<SignatureAlgorithmIdentifier> SIGNATURE_ALGORITHM_IDENTIFIER_TYPE =
        new MyType();
    
    public SignatureAlgorithmIdentifier() {
        super(SIGNATURE_ALGORITHM_IDENTIFIER_TYPE);
    }
    
    public SignatureAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier) {
        super(SIGNATURE_ALGORITHM_IDENTIFIER_TYPE, algorithmIdentifier);
    }
    
    public SignatureAlgorithmIdentifier(Input in) throws IOException {
        super(SIGNATURE_ALGORITHM_IDENTIFIER_TYPE, in);
    }
    
    public SignatureAlgorithmIdentifier(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(SIGNATURE_ALGORITHM_IDENTIFIER_TYPE, encodingRule, in);
    }

    @Override
    protected SignatureAlgorithmIdentifier copyImpl(AlgorithmIdentifier proxy) {
        return new SignatureAlgorithmIdentifier(proxy);
    }
    
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return proxy;
    }
    
    public void setAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier) {
        canModify();
        this.proxy = algorithmIdentifier;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType
            extends AbstractMyType<SignatureAlgorithmIdentifier, AlgorithmIdentifier> {
        
        MyType() {
            this(T_NAME);
        }
        
        MyType(String name) {
            // createType receives this wrapper's name, so the resulting type is named after the
            // wrapper and not after AlgorithmIdentifier.
            super(SignatureAlgorithmIdentifier.class, AlgorithmIdentifier.createType(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignatureAlgorithmIdentifier, AlgorithmIdentifier>, SignatureAlgorithmIdentifier, AlgorithmIdentifier>> getASN1ValueClassImpl() {
            return MyValue.class;
        }
        
        @Override
        protected AbstractMyValue<? extends AbstractMyType<SignatureAlgorithmIdentifier, AlgorithmIdentifier>, SignatureAlgorithmIdentifier, AlgorithmIdentifier> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue
            extends AbstractMyValue<MyType, SignatureAlgorithmIdentifier, AlgorithmIdentifier> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected SignatureAlgorithmIdentifier build(AlgorithmIdentifier proxy) {
            return new SignatureAlgorithmIdentifier(proxy);
        }
    }
}
