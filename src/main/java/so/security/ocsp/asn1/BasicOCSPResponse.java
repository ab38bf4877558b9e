/*
 * Holds a signed OCSP response: the response data to be signed, the signature algorithm, the
 * signature bytes, an optional certificate sequence, and an optional raw ASN1Object. MyType
 * declares the four encoded components in order, with the last one optional and context-tagged 0.
 * MyValue encodes the components through getValues and decodes them by position in decodeValue.
 * Raw support lets the base codec store an ASN1Object through setRaw and read it back through
 * getRaw, and decoding into an existing instance clears it. isCompatible ties the class to the
 * basic OCSP response type OID.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;

public class BasicOCSPResponse extends AbstractSeqObject<BasicOCSPResponse> implements Response {

    private static final String T_NAME = "BasicOCSPResponse";

    public static final ASN1Type<BasicOCSPResponse> BASIC_OCSP_RESPONSE_TYPE = new MyType();

    /**
     * Raw ASN.1 form, exchanged with the codec through MyValue.getRaw and setRaw; it is not among
     * the four components that getValues returns or that copy carries over.
     */
    private ASN1Object rawData;
    private ResponseData tbsResponseData;
    private AlgorithmIdentifier signatureAlgorithm;
    private byte[] signature;
    private CertificateSequence certs;

    public BasicOCSPResponse(ASN1Object rawData, ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm, byte[] signature, CertificateSequence certs) {
        super(BASIC_OCSP_RESPONSE_TYPE);
        this.rawData = rawData;
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    /**
     * Leaves rawData null, so an instance built here carries no raw form until setRaw supplies
     * one.
     */
    public BasicOCSPResponse(ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm, byte[] signature, CertificateSequence certs) {
        super(BASIC_OCSP_RESPONSE_TYPE);
        this.tbsResponseData = tbsResponseData;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    public BasicOCSPResponse(Input input) throws IOException {
        super(BASIC_OCSP_RESPONSE_TYPE, input);
    }

    public BasicOCSPResponse(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(BASIC_OCSP_RESPONSE_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // Besides the four encoded components, the visitor also sees the raw object, under the
        // name raw.
        visitor.element("raw", rawData);
        visitor.element("tbsResponseData", tbsResponseData);
        visitor.element("signatureAlgorithm", signatureAlgorithm);
        visitor.element("signature", signature);
        visitor.element("certs", certs);
    }

    @Override
    public BasicOCSPResponse copy() throws IOException {
        // Copies the four components through the base copy helpers; rawData is not passed, so the
        // copy starts with no raw form.
        return new BasicOCSPResponse(
                copy(tbsResponseData),
                copy(signatureAlgorithm),
                copy(signature),
                copy(certs));
    }

    public ResponseData getTbsResponseData() {
        return tbsResponseData;
    }

    public void setTbsResponseData(ResponseData tbsResponseData) {
        canModify();
        this.tbsResponseData = tbsResponseData;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithm) {
        canModify();
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public byte[] getSignature() {
        return signature;
    }

    public CertificateSequence getCerts() {
        return certs;
    }

    public void setCerts(CertificateSequence certs) {
        canModify();
        this.certs = certs;
    }

    @Override
    public boolean isCompatible(OID responseType) {
        return ResponseTypeID.ID_PKIX_OCSP_BASIC_OID.equals(responseType);
    }

    private static class MyType extends AbstractSeqObject.AbstractMyType<BasicOCSPResponse> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Component order here fixes the positions that decodeValue reads and getValues
            // returns: 0 tbsResponseData, 1 signatureAlgorithm, 2 signature, 3 the optional
            // context tag 0 entry holding a CertificateSequence.
            super(BasicOCSPResponse.class, name,
                AbstractComponentsASN1Type.comp("tbsResponseData", ResponseData.RESPONSE_DATA_TYPE),
                AbstractComponentsASN1Type.comp("signatureAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                AbstractComponentsASN1Type.comp("signature", BitStringType.BYTES_TYPE),
                AbstractComponentsASN1Type.opt("responseExtensions",
                        AbstractComponentsASN1Type.tag(CertificateSequence.CERTIFICATE_SEQUENCE_TYPE, 0))
            );
        }

        @Override
        protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<BasicOCSPResponse>, BasicOCSPResponse>> getASN1ValueClassImpl() {
            return BasicOCSPResponse.MyValue.class;
        }

        @Override
        protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<BasicOCSPResponse>, BasicOCSPResponse> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractSeqObject.AbstractMyValue<BasicOCSPResponse.MyType, BasicOCSPResponse> {

        MyValue(BasicOCSPResponse.MyType type) {
            super(type);
        }

        @Override
        protected boolean isRawSupport() {
            return true;
        }

        @Override
        protected ASN1Object getRaw(ASN1EncodingRule encodingRule, BasicOCSPResponse value) {
            return value.rawData;
        }

        @Override
        protected void setRaw(BasicOCSPResponse basicOCSPResponse, ASN1Object asn1Object) {
            basicOCSPResponse.rawData = asn1Object;
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, BasicOCSPResponse value) throws IOException {
            return new Object[]{
                value.tbsResponseData,
                value.signatureAlgorithm,
                value.signature,
                value.certs
            };
        }

        @Override
        protected BasicOCSPResponse decodeValue(ASN1EncodingRule encodingRule, BasicOCSPResponse value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // pos counts component positions, so each get reads the next declared component from
            // the iterator; only certs passes true, marking it optional.
            int pos = 0;
            ResponseData tbsResponseData = seqType.get(ResponseData.class, pos++, false, it);
            AlgorithmIdentifier signatureAlgorithm = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
            byte[] signature = seqType.get(byte[].class, pos++, false, it);
            CertificateSequence certs = seqType.get(CertificateSequence.class, pos++, true, it);
            // Decoding into an existing instance checks canModify, replaces every field and drops
            // the previous raw object, because that object no longer matches the new contents.
            if (value != null) {
                value.canModify();
                value.rawData = null;
                value.tbsResponseData = tbsResponseData;
                value.signatureAlgorithm = signatureAlgorithm;
                value.signature = signature;
                value.certs = certs;
            } else {
                // With no target, a new instance is built through the four-argument constructor,
                // so rawData stays null.
                value = new BasicOCSPResponse(tbsResponseData, signatureAlgorithm, signature, certs);
            }
            return value;
        }
    }
}
