/*
 * Models an EncapsulatedContentInfo SEQUENCE made of a content type OID followed by optional
 * content carried as an OCTET STRING under context tag [0], and maps it to and from ASN.1 through
 * MyType and MyValue. Unlike ContentInfo it keeps only the content bytes and no parsed object.
 * Encoding emits the stored type and bytes as they are. Decoding reads the type and the optional
 * bytes, builds a new value from them, and also consults the OID registry for the content type.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

@SuppressWarnings({"PMD.LawOfDemeter","PMD.UseProperClassLoader"})
public class EncapsulatedContentInfo extends AbstractSeqObject<EncapsulatedContentInfo> {

    private static final String T_NAME = "EncapsulatedContentInfo";
    public static final ASN1Type<EncapsulatedContentInfo> ENCAPSULATED_CONTENT_INFO_TYPE = new MyType();

    static ASN1Type<EncapsulatedContentInfo> getType() {
        return ENCAPSULATED_CONTENT_INFO_TYPE;
    }

    // Final, so the type cannot change after construction; it may be null, and getOID then reports
    // a null OID.
    private final ContentType eContentType;
    // Optional content bytes; null means the eContent component is absent.
    private byte[] eContent;

    public EncapsulatedContentInfo(final ContentType eContentType, final byte[] eContent) {
        super(ENCAPSULATED_CONTENT_INFO_TYPE);
        this.eContentType = eContentType;
        // The array is cloned, so later changes to the caller's array do not reach this value;
        // null stays null and stands for absent content.
        this.eContent = eContent != null ? eContent.clone() : null;
    }

    @Override
    public EncapsulatedContentInfo copy() throws IOException {
        // Both fields carry over; the bytes pass through the inherited copy helper before the
        // constructor clones them.
        return new EncapsulatedContentInfo(eContentType, copy(eContent));
    }

    @Override
    protected void visitInner(final Visitor visitor) {
        visitor.element("eContentType", eContentType);
        visitor.element("eContent", copy(eContent));
    }

    public OID getOID() {
        return eContentType != null ? eContentType.getOID() : null;
    }

    public ContentType getEContentType() {
        return eContentType;
    }

    public byte[] getEContent() {
        return eContent;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("EncapsulatedContentInfo: \n   ").append(eContentType);
        // Absent content prints only the type line; otherwise the bytes follow as tab-indented
        // hex.
        if (eContent != null) {
            final String s = WellFormater.printHex("\t", false, 0, eContent, 0, eContent.length);
            sb.append("\n   ").append(s);
        }
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<EncapsulatedContentInfo> {

        MyType() {
            this(T_NAME);
        }

        MyType(final String name) {
            super(EncapsulatedContentInfo.class,
                    name,
                    AbstractComponentsASN1Type.comp("eContentType", ContentType.CONTENT_TYPE_TYPE),
                    AbstractComponentsASN1Type.opt("eContent",
                            AbstractComponentsASN1Type.tag(OctetStringType.OCTET_STRING_TYPE, 0)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<EncapsulatedContentInfo>, EncapsulatedContentInfo>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<EncapsulatedContentInfo>, EncapsulatedContentInfo> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, EncapsulatedContentInfo> {

        MyValue(final MyType type) {
            super(type);
        }

        /**
         * Emits the two components in declaration order with no fallback. A null eContent is
         * passed as the value of the optional component, and no parsed object is encoded.
         */
        @Override
        protected Object[] getValues(final ASN1EncodingRule encodingRule,
                final EncapsulatedContentInfo value)
                throws IOException {
            final ContentType eContentType = value.eContentType;
            final byte[] eContent = value.eContent;
            return new Object[]{
                eContentType,
                eContent
            };
        }

        @Override
        protected EncapsulatedContentInfo decodeValue(final ASN1EncodingRule encodingRule,
                final EncapsulatedContentInfo v,
                final SequenceType seqType,
                final ListIterator<ASN1Value> it)
                throws IOException {
            // Decoding into an existing value is refused, so only a fresh instance is built.
            if (v != null) {
                throw new IOException("Cannot decode extension");
            }
            final ContentType contentType = seqType.get(ContentType.class, 0, false, it);
            // The true flag matches eContent being declared with opt, so raw may be null when the
            // tagged component is absent.
            final byte[] raw = seqType.get(byte[].class, 1, true, it);

            // The constructor clones raw, so the returned value owns its own copy of the bytes.
            final EncapsulatedContentInfo rval = new EncapsulatedContentInfo(contentType, raw);
            final OIDInfo oidInfo = OIDRegistry.getInstance().getOIDInfo(contentType.getOID());
            if (oidInfo != null) {
                final OIDTransformer transformer = oidInfo.getTransformer();
                // The registry step is skipped when no content bytes were read, when the OID is
                // not registered, or when its entry has no transformer.
                if (transformer != null && raw != null) {
                    if (AObject.class.isAssignableFrom(transformer.getClassType())) {
                        transformer.read(encodingRule, new ByteBufferInput(raw));
                    }
                }
            }
            return rval;
        }
    }

}
