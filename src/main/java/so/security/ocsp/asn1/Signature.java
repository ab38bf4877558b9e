/*
 * Represents an OCSP signature block: an algorithm identifier, the signature bits and an optional
 * certificate sequence tagged [0]. Besides the decoded fields, each object can carry rawData, an
 * ASN1Object that the raw-support hooks in MyValue expose to the framework and receive from it.
 * Decoding into an existing object clears rawData before replacing the fields, and copy builds a
 * new object without it. getSignature returns a clone of the byte array, so callers cannot change
 * the stored bytes through it.
 */
package so.security.ocsp.asn1;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;

public class Signature extends AbstractSeqObject<Signature> {

    private static final String T_NAME = "OCSPSignature";
    public static final ASN1Type<Signature> OCSP_SIGNATURE_TYPE = new MyType();

    /**
     * Stored raw form; it is set through the package-private constructor or setRaw, and reset to
     * null whenever decodeValue refills the object.
     */
    private ASN1Object rawData;
    private AlgorithmIdentifier signatureAlgorithm;
    private byte[] signature;
    private CertificateSequence certs;

    /**
     * Package-private constructor for callers in this package that already hold the raw ASN1Object
     * alongside the parsed fields.
     */
    Signature(ASN1Object rawData, AlgorithmIdentifier signatureAlgorithm, byte[] signature, CertificateSequence certs) {
        super(OCSP_SIGNATURE_TYPE);

        this.rawData = rawData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    /**
     * Leaves rawData null, so an object built this way starts with no raw form.
     */
    public Signature(AlgorithmIdentifier signatureAlgorithm, byte[] signature, CertificateSequence certs) {
        super(OCSP_SIGNATURE_TYPE);

        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    public Signature(Input input) throws IOException {
        super(OCSP_SIGNATURE_TYPE, input);
    }

    public Signature(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(OCSP_SIGNATURE_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("raw", rawData);
        visitor.element("signatureAlgorithm", signatureAlgorithm);
        visitor.element("signature", signature);
        visitor.element("certs", certs);
    }

    @Override
    public Signature copy() throws IOException {
        // rawData is not passed on, so the copy starts without a raw form; the algorithm, bytes
        // and certificates each go through the inherited copy helper.
        return new Signature(copy(this.signatureAlgorithm), copy(this.signature), copy(this.certs));
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public byte[] getSignature() {
        return signature.clone();
    }

    public CertificateSequence getCerts() {
        return certs;
    }

    public void setCerts(CertificateSequence certs) {
        canModify();
        this.certs = certs;
    }

    private static class MyType extends AbstractMyType<Signature> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // The signature component is read back as byte[].class in decodeValue, which is why it
            // is declared with BitStringType.BYTES_TYPE.
            super(Signature.class, tName,
                    comp("signatureAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                    comp("signature", BitStringType.BYTES_TYPE),
                    opt("certs", tag(CertificateSequence.CERTIFICATE_SEQUENCE_TYPE, 0))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<Signature>, Signature>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<Signature>, Signature> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, Signature> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean isRawSupport() {
            return true;
        }

        @Override
        protected ASN1Object getRaw(ASN1EncodingRule encodingRule, Signature value) {
            return value.rawData;
        }

        @Override
        protected void setRaw(Signature value, ASN1Object raw) {
            // Called by the framework to record a raw object; it writes the field directly,
            // without canModify.
            value.rawData = raw;
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, Signature value) throws IOException {
            return new Object[]{value.signatureAlgorithm, value.signature, value.certs};
        }

        @Override
        protected Signature decodeValue(ASN1EncodingRule encodingRule, Signature value, SequenceType seqType, ListIterator<ASN1Value> typeChildIterator) throws IOException {
            int pos = 0;
            AlgorithmIdentifier signatureAlgorithm = seqType.get(AlgorithmIdentifier.class, pos++, false, typeChildIterator);
            byte[] signature = seqType.get(byte[].class, pos++, false, typeChildIterator);
            // Only certs passes true, matching its opt declaration, so the algorithm and signature
            // must be present.
            CertificateSequence certs = seqType.get(CertificateSequence.class, pos++, true, typeChildIterator);
            if (value != null) {
                value.canModify();
                // Clearing rawData stops an earlier raw form from sitting beside newly decoded
                // fields that it no longer describes.
                value.rawData = null;
                value.signatureAlgorithm = signatureAlgorithm;
                value.signature = signature;
                value.certs = certs;
            } else {
                value = new Signature(signatureAlgorithm, signature, certs);
            }
            return value;
        }
    }
}
