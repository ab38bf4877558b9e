package so.security.x509.extensions;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.AObject;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.OID;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.Extension;

public abstract class AbstractExtension<E extends AbstractExtension<E, I>, I extends AObject<I>> extends Extension {

    private I id;

    protected AbstractExtension(OID extnID, boolean critical) {
        super(extnID, critical);
    }

    protected AbstractExtension(OID extnID, boolean critical, I id) {
        this(extnID, critical);
        this.id = id;
    }

    /**
     * Keeps only the decoded value; an IOException from decoding propagates, so the object is
     * never returned half-built.
     */
    public AbstractExtension(OID extnID, boolean critical, ASN1Object raw, ASN1Type<I> innerType) throws IOException {
        this(extnID, critical);
        this.id = raw.decode(innerType).getValue();
    }

    protected abstract E copyImpl(boolean critical, I id) throws IOException;

    protected abstract ASN1Type<I> getInnerType();

    @Override
    protected byte[] encodeRaw() {
        try {
            ByteBufferOutputStream out = new ByteBufferOutputStream();
            getInnerType().encode(DerEncodingRule.INSTANCE, out, id);

            return out.toByteArray();
        } catch (IOException ex) {
            // If encoding throws IOException, it is logged at SEVERE level and the method falls
            // through to return null.
            Logger.getLogger(AbstractExtension.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    @Override
    public Extension copy() throws IOException {
        // The content is passed through copy(...) before copyImpl builds the new instance with the
        // same criticality.
        I id = copy(this.id);
        return copyImpl(isCritical(), id);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        super.visitInner(visitor);

        visitor.element("EncodedExtension", id);
    }

    public I getContent() {
        return id;
    }

    public void setContent(I content) {
        // canModify() runs first, so any check it makes happens before the content is replaced.
        canModify();
        this.id = content;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("\n   ").append(id);

        return sb.toString();
    }
}
