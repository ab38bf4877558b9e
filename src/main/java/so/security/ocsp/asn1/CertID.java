/*
 * Identifies a certificate for OCSP by a hash algorithm, the issuer name and issuer key hashes,
 * and a serial number, encoded as a four-component ASN.1 SEQUENCE. MyType lists the components in
 * order. MyValue.getValues emits the fields in that order for encoding, and MyValue.decodeValue
 * reads them back by position. Decoding either fills an existing instance after canModify or
 * builds a new one. There are no setters, so the fields are assigned only by the constructor or by
 * decoding.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.CertificateSerialNumber;

public class CertID extends AbstractSeqObject<CertID> {

    private static final String T_NAME = "CertID";

    public static final ASN1Type<CertID> CERTID_TYPE = new MyType();

    private AlgorithmIdentifier hashAlgorithm;
    /**
     * Both hash fields are plain byte arrays held by reference; the constructor and the getters
     * neither copy nor check them.
     */
    private byte[] issuerNameHash;
    private byte[] issuerKeyHash;
    private CertificateSerialNumber serialNumber;

    /**
     * Arguments are stored as given, with no null or length checks.
     */
    public CertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, CertificateSerialNumber serialNumber) {
        super(CERTID_TYPE);
        this.hashAlgorithm = hashAlgorithm;
        this.issuerNameHash = issuerNameHash;
        this.issuerKeyHash = issuerKeyHash;
        this.serialNumber = serialNumber;
    }

    public CertID(Input input) throws IOException {
        super(CERTID_TYPE, input);
    }

    public CertID(ASN1EncodingRule encodingRule, Input source) throws IOException {
        super(CERTID_TYPE, encodingRule, source);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("hashAlgorithm", hashAlgorithm);
        visitor.element("issuerNameHash", issuerNameHash);
        visitor.element("issuerKeyHash", issuerKeyHash);
        visitor.element("serialNumber", serialNumber);
    }

    @Override
    public CertID copy() throws IOException {
        return new CertID(
            copy(hashAlgorithm),
            copy(issuerNameHash),
            copy(issuerKeyHash),
            copy(serialNumber)
        );
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * Returns the stored array itself, so writes to it change this CertID.
     */
    public byte[] getIssuerNameHash() {
        return issuerNameHash;
    }

    public byte[] getIssuerKeyHash() {
        return issuerKeyHash;
    }

    public CertificateSerialNumber getSerialNumber() {
        return serialNumber;
    }

    private static class MyType extends AbstractSeqObject.AbstractMyType<CertID> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Both hash components use OctetStringType and decode to byte arrays; getValues and
            // decodeValue depend on the order listed here.
            super(CertID.class, name,
                AbstractComponentsASN1Type.comp("hashAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                AbstractComponentsASN1Type.comp("issuerNameHash", OctetStringType.OCTET_STRING_TYPE),
                AbstractComponentsASN1Type.comp("issuerKeyHash", OctetStringType.OCTET_STRING_TYPE),
                AbstractComponentsASN1Type.comp("serialNumber", CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE)
            );
        }

        @Override
        protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<CertID>, CertID>> getASN1ValueClassImpl() {
            return CertID.MyValue.class;
        }

        @Override
        protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<CertID>, CertID> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractSeqObject.AbstractMyValue<CertID.MyType, CertID> {

        MyValue(CertID.MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, CertID value) throws IOException {
            return new Object[]{
                value.hashAlgorithm,
                value.issuerNameHash,
                value.issuerKeyHash,
                value.serialNumber
            };
        }

        @Override
        protected CertID decodeValue(ASN1EncodingRule encodingRule, CertID value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // All four reads pass optional false, so all four components are marked required; pos
            // advances once per read to follow the order in MyType.
            int pos = 0;
            AlgorithmIdentifier hashAlgorithm = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
            byte[] issuerNameHash = seqType.get(byte[].class, pos++, false, it);
            byte[] issuerKeyHash = seqType.get(byte[].class, pos++, false, it);
            CertificateSerialNumber serialNumber = seqType.get(CertificateSerialNumber.class, pos++, false, it);
            // An existing target is reused only after canModify, and all four of its fields are
            // replaced.
            if (value != null) {
                value.canModify();
                value.hashAlgorithm = hashAlgorithm;
                value.issuerNameHash = issuerNameHash;
                value.issuerKeyHash = issuerKeyHash;
                value.serialNumber = serialNumber;
            } else {
                // With no target, the decoded parts become a new CertID through the public
                // constructor.
                value = new CertID(hashAlgorithm, issuerNameHash, issuerKeyHash, serialNumber);
            }
            return value;
        }
    }

}
