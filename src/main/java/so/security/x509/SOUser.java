/*
 * Pairs an algorithm identifier with a signature held as bytes, and encodes them as an ASN.1
 * SEQUENCE whose second component is a BIT STRING read and written as a byte array. Constructors
 * and setters pass the signature through the inherited copy helper, while getSignature returns the
 * stored array itself. On decode, MyValue either updates an existing instance through its setters
 * or builds a new one. toString shows the algorithm and a hex dump of the signature.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

// SOUser ::= SEQUENCE {
//      signatureAlgorithm AlgorithmIdentifier,
//      signature BIT STRING
// }
public class SOUser extends AbstractSeqObject<SOUser> {

    private static final String T_NAME = "SOUser";
    public static final ASN1Type<SOUser> SO_USER_TYPE = new MyType();

    private AlgorithmIdentifier signatureAlgorithm;
    /**
     * Signature bytes; BitStringType.BYTES_TYPE maps the BIT STRING component to this array.
     */
    private byte[] signature;

    public SOUser() {
        super(SO_USER_TYPE);
    }

    public SOUser(AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
        super(SO_USER_TYPE);
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = copy(signature);
    }

    public SOUser(Input in) throws IOException {
        super(SO_USER_TYPE, in);
    }

    public SOUser(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SO_USER_TYPE, encodingRule, in);
    }

    @Override
    public SOUser copy() throws IOException {
        return new SOUser(copy(signatureAlgorithm), copy(signature));
    }

    /**
     * Reports both fields under their component names, in the same order as the SEQUENCE.
     */
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("signatureAlgorithm", signatureAlgorithm);
        visitor.element("signature", signature);
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * canModify runs before the field changes.
     */
    public void setSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithm) {
        canModify();
        this.signatureAlgorithm = signatureAlgorithm;
    }

    /**
     * Returns the stored array, not a copy, so writes to it change this object's signature.
     */
    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        canModify();
        this.signature = copy(signature);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        if (signatureAlgorithm != null) {
            sb.append(signatureAlgorithm).append("\n");
        }
        if (signature != null) {
            // The hex dump covers the whole array, from offset 0 to its length.
            sb.append(WellFormater.printHex(signature, 0, signature.length)).append("\n");
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<SOUser> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // signature uses BYTES_TYPE so that decoding yields a byte[] rather than a bit array.
            super(SOUser.class, name,
                    AbstractComponentsASN1Type.comp("signatureAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                    AbstractComponentsASN1Type.comp("signature", BitStringType.BYTES_TYPE)
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SOUser>, SOUser>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SOUser>, SOUser> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SOUser> {

        MyValue(MyType t) {
            super(t);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, SOUser value) throws IOException {
            if (value.signatureAlgorithm == null && value.signature == null) {
                throw new IOException("signatureAlgorithm and signature MUST both be present");
            }
            // Order matches the components declared in MyType.
            return new Object[]{value.signatureAlgorithm, value.signature};
        }

        @Override
        protected SOUser decodeValue(ASN1EncodingRule encodingRule, SOUser value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {

            // Both components are read as required, at indexes 0 and 1.
            AlgorithmIdentifier signatureAlgorithm = seqType.get(AlgorithmIdentifier.class, 0, false, it);
            byte[] signature = seqType.get(byte[].class, 1, false, it);

            // Existing instances are updated through the setters, so canModify is checked and the
            // signature goes through copy, just as the constructor does for new instances.
            if (value != null) {
                value.setSignatureAlgorithm(signatureAlgorithm);
                value.setSignature(signature);
            } else {
                value = new SOUser(signatureAlgorithm, signature);
            }
            return value;
        }
    }
}
