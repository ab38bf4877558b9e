/*
 * Represents an ASN.1 SEQUENCE of three optional, implicitly tagged components ([0] key
 * identifier, [1] issuer names, [2] serial number) and converts it to and from its encoded form.
 * The nested MyType declares the component layout, and MyValue moves field values in and out of
 * that layout. When encoding, getValues hands the three fields over in declaration order. When
 * decoding, decodeValue reads them back by index and either fills an existing instance or builds a
 * new one. Both directions reject an issuer without a serial number, or a serial number without an
 * issuer, with an IOException.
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

public class AuthorityKeyIdentifier extends AbstractSeqObject<AuthorityKeyIdentifier> {
    private static final String T_NAME = "AuthorityKeyIdentifier";

    /**
     * Each of the three fields may be null, which marks that component as absent; only the issuer
     * and serial number are tied to each other.
     */
    private KeyIdentifier keyIdentifier;
    private GeneralNames authorityCertIssuer;
    private CertificateSerialNumber authorityCertSerialNumber;

    public AuthorityKeyIdentifier() {
        super(AUTHORITY_KEY_IDENTIFIER_TYPE);
    }

    public AuthorityKeyIdentifier(KeyIdentifier keyIdentifier, GeneralNames authorityCertIssuer, CertificateSerialNumber authorityCertSerialNumber) {
        super(AUTHORITY_KEY_IDENTIFIER_TYPE);
        this.keyIdentifier = keyIdentifier;
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    public AuthorityKeyIdentifier(Input in) throws IOException {
        super(AUTHORITY_KEY_IDENTIFIER_TYPE, in);
    }

    public AuthorityKeyIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(AUTHORITY_KEY_IDENTIFIER_TYPE, encodingRule, in);
    }

    /**
     * Each component goes through the inherited copy helper before the new instance is built. The
     * issuer/serial pairing rule is not checked here; it is only enforced when encoding or
     * decoding.
     */
    @Override
    public AuthorityKeyIdentifier copy() throws IOException {
        return new AuthorityKeyIdentifier(copy(keyIdentifier), copy(authorityCertIssuer),
                copy(authorityCertSerialNumber));
    }

    /**
     * Reports every field under its ASN.1 component name, in sequence order, whether or not it is
     * null.
     */
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("keyIdentifier", keyIdentifier);
        visitor.element("authorityCertIssuer", authorityCertIssuer);
        visitor.element("authorityCertSerialNumber", authorityCertSerialNumber);
    }

    public KeyIdentifier getKeyIdentifier() {
        return keyIdentifier;
    }

    public void setKeyIdentifier(KeyIdentifier keyIdentifier) {
        // canModify runs before the assignment, so a rejected change leaves the field untouched;
        // the same order holds in the other setters.
        canModify();
        this.keyIdentifier = keyIdentifier;
    }

    public GeneralNames getAuthorityCertIssuer() {
        return authorityCertIssuer;
    }

    public void setAuthorityCertIssuer(GeneralNames authorityCertIssuer) {
        canModify();
        this.authorityCertIssuer = authorityCertIssuer;
    }

    public CertificateSerialNumber getAuthorityCertSerialNumber() {
        return authorityCertSerialNumber;
    }

    public void setAuthorityCertSerialNumber(CertificateSerialNumber authorityCertSerialNumber) {
        canModify();
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    /**
     * Absent components are skipped, so an instance with nothing set prints as
     * "AuthorityKeyIdentifier [" followed by "]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        if (keyIdentifier != null) {
            sb.append(keyIdentifier).append("\n");
        }
        if (authorityCertIssuer != null) {
            sb.append(authorityCertIssuer).append("\n");
        }
        if (authorityCertSerialNumber != null) {
            sb.append(authorityCertSerialNumber).append("\n");
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<AuthorityKeyIdentifier> {

        MyType() {
            this(T_NAME);
        }

        /**
         * The order of these components fixes both the encoding order and the indexes 0, 1 and 2
         * used in decodeValue. Marking each one opt lets it be left out, and the implicit tags
         * [0], [1] and [2] let a decoder tell apart whichever ones are present.
         */
        MyType(String name) {
            super(AuthorityKeyIdentifier.class, name,
                    AbstractComponentsASN1Type.opt("keyIdentifier",
                            AbstractComponentsASN1Type.tagImplicit(KeyIdentifier.KEY_IDENTIFIER_TYPE, 0)),
                    AbstractComponentsASN1Type.opt("authorityCertIssuer",
                            AbstractComponentsASN1Type.tagImplicit(GeneralNames.GENERAL_NAMES_TYPE, 1)),
                    AbstractComponentsASN1Type.opt("authorityCertSerialNumber",
                            AbstractComponentsASN1Type.tagImplicit(CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE, 2))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<AuthorityKeyIdentifier>, AuthorityKeyIdentifier>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<AuthorityKeyIdentifier>, AuthorityKeyIdentifier> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, AuthorityKeyIdentifier> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, AuthorityKeyIdentifier value) throws IOException {
            // Allowed cases: issuer and serial both null, giving just the optional key identifier,
            // or both set. For example, an issuer with a null serial number fails with an
            // IOException before anything is encoded.
            if (value.authorityCertIssuer == null && value.authorityCertSerialNumber == null
                    || value.authorityCertIssuer != null && value.authorityCertSerialNumber != null) {
                return new Object[]{value.keyIdentifier, value.authorityCertIssuer, value.authorityCertSerialNumber};
            }
            throw new IOException("authorityCertIssuer and authorityCertSerialNumber " +
                    "MUST both be present or both be absent");
        }

        @Override
        protected AuthorityKeyIdentifier decodeValue(ASN1EncodingRule encodingRule, AuthorityKeyIdentifier value,
                            SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // Each index matches its component's position in MyType, and true marks the component
            // optional. The check below treats a null result as an absent component.
            KeyIdentifier keyIdentifier = seqType.get(KeyIdentifier.class, 0, true, it);
            GeneralNames authorityCertIssuer = seqType.get(GeneralNames.class, 1, true, it);
            CertificateSerialNumber authorityCertSerialNumber = seqType.get(CertificateSerialNumber.class, 2, true, it);

            if (authorityCertIssuer == null && authorityCertSerialNumber == null
                    || authorityCertIssuer != null && authorityCertSerialNumber != null) {
                // A caller-supplied instance is updated through the setters, so it goes through
                // canModify; otherwise a fresh instance is created.
                if (value != null) {
                    value.setKeyIdentifier(keyIdentifier);
                    value.setAuthorityCertIssuer(authorityCertIssuer);
                    value.setAuthorityCertSerialNumber(authorityCertSerialNumber);
                } else {
                    value = new AuthorityKeyIdentifier(keyIdentifier, authorityCertIssuer, authorityCertSerialNumber);
                }
                return value;
            }
            throw new IOException("authorityCertIssuer and authorityCertSerialNumber " +
                    "MUST both be present or both be absent");
        }
    }

    /**
     * The constructors above pass this type to the superclass; no static instance is created
     * earlier in the class, so it is already set before any constructor runs.
     */
    public static final ASN1Type<AuthorityKeyIdentifier> AUTHORITY_KEY_IDENTIFIER_TYPE = new MyType();
}
