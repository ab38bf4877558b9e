/*
 * Holds one revoked-certificate entry of a CRL as an ASN.1 SEQUENCE of the serial number, the
 * revocation time and optional entry extensions. MyType declares the three components in order,
 * with crlEntryExtensions marked optional. MyValue supplies the fields in that same order for
 * encoding and reads them back in that order for decoding. Decoding either fills an existing
 * instance after canModify or builds a new one. Of the three fields, only the extensions have a
 * public getter.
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
import so.security.asn1.type.SequenceType;

// RevokedCertificate  ::=  SEQUENCE  {
//      userCertificate         CertificateSerialNumber,
//      revocationDate          Time,
//      crlEntryExtensions      Extensions OPTIONAL
//  }
public class RevokedCertificate extends AbstractSeqObject<RevokedCertificate> {

    private static final String T_NAME = "RevokedCertificate";
    public static final ASN1Type<RevokedCertificate> REVOKED_CERTIFICATE_TYPE = new MyType();

    /**
     * The first two fields are required components; crlEntryExtensions is the optional one and may
     * be absent.
     */
    private CertificateSerialNumber userCertificate;
    private Time revocationDate;
    private Extensions crlEntryExtensions;

    public RevokedCertificate() {
        super(REVOKED_CERTIFICATE_TYPE);
    }

    /**
     * Stores the given references as they are; crlEntryExtensions may be null because that
     * component is optional.
     */
    public RevokedCertificate(CertificateSerialNumber userCertificate,
                              Time revocationDate,
                              Extensions crlEntryExtensions) {

        super(REVOKED_CERTIFICATE_TYPE);
        this.userCertificate = userCertificate;
        this.revocationDate = revocationDate;
        this.crlEntryExtensions = crlEntryExtensions;
    }

    public RevokedCertificate(Input in) throws IOException {
        super(REVOKED_CERTIFICATE_TYPE, in);
    }

    public RevokedCertificate(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(REVOKED_CERTIFICATE_TYPE, encodingRule, in);
    }

    @Override
    public RevokedCertificate copy() throws IOException {
        // Passes each field through the inherited copy helper before building the new entry.
        return new RevokedCertificate(copy(userCertificate), copy(revocationDate), copy(crlEntryExtensions));
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("userCertificate", userCertificate);
        visitor.element("revocationDate", revocationDate);
        visitor.element("crlEntryExtensions", crlEntryExtensions);
    }

    public Extensions getCrlEntryExtensions() {
        return crlEntryExtensions;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<RevokedCertificate> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Component order and names here must match the array in getValues and the indexes 0,
            // 1 and 2 used in decodeValue.
            super(RevokedCertificate.class, name,
                    AbstractComponentsASN1Type.comp("userCertificate", CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE),
                    AbstractComponentsASN1Type.comp("revocationDate", Time.TIME_TYPE),
                    AbstractComponentsASN1Type.opt("crlEntryExtensions", Extensions.EXTENSIONS_TYPE)
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<RevokedCertificate>, RevokedCertificate>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<RevokedCertificate>, RevokedCertificate> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, RevokedCertificate> {

        MyValue(MyType t) {
            super(t);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, RevokedCertificate value) throws IOException {
            // Array positions follow the component order declared in MyType.
            return new Object[]{value.userCertificate, value.revocationDate, value.crlEntryExtensions};
        }

        @Override
        protected RevokedCertificate decodeValue(ASN1EncodingRule encodingRule, RevokedCertificate value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // The index and optional flag of each read mirror the component list; only index 2 is
            // read as optional.
            CertificateSerialNumber userCertificate = seqType.get(CertificateSerialNumber.class, 0, false, it);
            Time revocationDate = seqType.get(Time.class, 1, false, it);
            Extensions crlEntryExtensions = seqType.get(Extensions.class, 2, true, it);

            // When decoding into an existing object, canModify runs before any field is
            // overwritten, and all three fields are then replaced together.
            if (value != null) {
                value.canModify();
                value.userCertificate = userCertificate;
                value.revocationDate = revocationDate;
                value.crlEntryExtensions = crlEntryExtensions;
            } else {
                value = new RevokedCertificate(userCertificate, revocationDate, crlEntryExtensions);
            }
            return value;
        }
    }
}
