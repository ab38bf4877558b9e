/*
 * Ties HoldInstructionCode content to the fixed id_ce_holdInstructionCode_oid on top of
 * AbstractExtension, which keeps the criticality flag and content. Values enter through the
 * constructors or setHoldInstructionCode and leave through getHoldInstructionCode. A raw
 * ASN1Object is read using the ASN1Type from getType(), and the same type is returned by
 * getInnerType for the base class.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.HoldInstructionCode;

public class HoldInstructionCodeExtension
        extends AbstractExtension<HoldInstructionCodeExtension, HoldInstructionCode> {

    static ASN1Type<HoldInstructionCode> getType() {
        return HoldInstructionCode.HOLD_INSTRUCTION_CODE_TYPE;
    }

    public HoldInstructionCodeExtension(boolean critical) {
        super(ExtensionsSection.id_ce_holdInstructionCode_oid, critical);
    }

    public HoldInstructionCodeExtension(boolean critical, HoldInstructionCode id) {
        super(ExtensionsSection.id_ce_holdInstructionCode_oid, critical, id);
    }

    /**
     * Hands getType() to the base constructor with the raw object, and any IOException from that
     * step reaches the caller unchanged.
     */
    public HoldInstructionCodeExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_holdInstructionCode_oid, critical, raw, getType());
    }

    /**
     * Returns a new instance of this class, so a copy cannot change the extension OID, only
     * criticality and content.
     */
    @Override
    protected HoldInstructionCodeExtension copyImpl(boolean critical, HoldInstructionCode id)
            throws IOException {
        return new HoldInstructionCodeExtension(critical, id);
    }

    @Override
    protected ASN1Type<HoldInstructionCode> getInnerType() {
        return getType();
    }

    public HoldInstructionCode getHoldInstructionCode() {
        return getContent();
    }

    public void setHoldInstructionCode(HoldInstructionCode id) {
        setContent(id);
    }
}
