/*
 * Defines the OBJECT IDENTIFIER type, binding the OID Java class to the built-in OID tag and
 * producing OIDValue objects tied to this type; a shared default instance serves unnamed use.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.OID;
import so.security.asn1.value.OIDValue;

/**
 * <p>
 * Java: OIDType.java
 * </p>
 *
 * <p>
 * ASN.1: ObjectIdentifier ::= [UNIVERSAL 6] IMPLICIT ObjectIdentifierType
 * </p>
 *
 *
 */
public class OIDType extends AbstractASN1Type<OID> {

    public static final OIDType OID_TYPE = new OIDType();

    public OIDType() {
        this(null);
    }

    public OIDType(String name) {
        super(OID.class, name, BuiltinType.OID);
    }

    @Override
    public Class<? extends ASN1Value<OID>> getASN1ValueClass() {
        return OIDValue.class;
    }

    /**
     * Each call returns a fresh OIDValue bound to this type.
     */
    @Override
    public ASN1Value<OID> getASN1Value() {
        return new OIDValue(this);
    }

    @Override
    public String toString() {
        return "OID";
    }
}
