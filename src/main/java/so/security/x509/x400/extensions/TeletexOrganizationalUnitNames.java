/*
 * Holds organizational unit names as an ASN.1 SEQUENCE OF TeletexOrganizationalUnitName and
 * exposes the list as an extension value. AbstractSeqOfObject provides the element storage,
 * cloning and encoding. This class supplies the element descriptor, the allowed element count and
 * the factory that builds instances for copies and decoding. The shared descriptor is passed to
 * every constructor, and its MyValue checks the decoded size before building.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * Teletex Organization Units names
 *
 */
public class TeletexOrganizationalUnitNames extends AbstractSeqOfObject<TeletexOrganizationalUnitNames, TeletexOrganizationalUnitName> implements ExtensionValue {

    private static final String T_NAME = "TeletexOrganizationalUnitNames";

    /**
     * Returned by getExtensionAttributeType; package-private for use elsewhere in this package.
     */
    static final int TELETEX_ORGANIZATIONAL_UNIT_NAMES = 5;
    
    private static final int UB_ORGANIZATIONAL_UNITS = 4;

    /**
     * One descriptor shared by every instance through the constructors.
     */
    public static final ASN1Type<TeletexOrganizationalUnitNames> TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE = new MyType();
    
    public TeletexOrganizationalUnitNames() {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE);
    }
    public TeletexOrganizationalUnitNames(List<TeletexOrganizationalUnitName> names) {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE, names);
    }    
    public TeletexOrganizationalUnitNames(TeletexOrganizationalUnitName[] names) {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE, names);
    }

    public TeletexOrganizationalUnitNames(Input in) throws IOException {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE, in);
    }

    public TeletexOrganizationalUnitNames(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAMES_TYPE, encodingRule, in);
    }

    @Override
    public int getExtensionAttributeType() {
        return TELETEX_ORGANIZATIONAL_UNIT_NAMES;
    }
    
    /**
     * Used for copies: wraps the given element array in a new instance.
     */
    @Override
    protected TeletexOrganizationalUnitNames copyImpl(TeletexOrganizationalUnitName[] elements) {
        return new TeletexOrganizationalUnitNames(elements);
    }

    /**
     * Get the organizational unit names.
     * @return the organizational unit names
     */
    public TeletexOrganizationalUnitName[] getTeletexOrganizationalUnitNames() {
        // Returns the elements through the base class's getClonedElements.
        return getClonedElements();
    }

    /**
     * Sets the organizational unit names.
     * @param names the organizational unit names
     */
    public void setTeletexOrganizationalUnitNames(TeletexOrganizationalUnitName[] names) {
        // canModify runs before the element array is replaced.
        canModify();
        elements = names;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<TeletexOrganizationalUnitNames, TeletexOrganizationalUnitName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // Reading the element class's type constant here makes that class initialize first, so
            // its descriptor exists when this one is built.
            super(TeletexOrganizationalUnitNames.class, tName, TeletexOrganizationalUnitName.TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE);
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TeletexOrganizationalUnitNames, TeletexOrganizationalUnitName>, TeletexOrganizationalUnitNames, TeletexOrganizationalUnitName> getASN1ValueImpl() {
            return new MyValue(this);
        }

        @Override
        protected Class<? extends MyValue> getASN1ValueClassImpl() {
            return MyValue.class;
        }

    }

    private static class MyValue extends AbstractMyValue<MyType, TeletexOrganizationalUnitNames, TeletexOrganizationalUnitName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected boolean checkRange(int size) {
            // Allows 1 to 4 names: a size of 0 or 5 returns false, and a size of 1 or 4 returns
            // true.
            return size >= 1 && size <= UB_ORGANIZATIONAL_UNITS;
        }

        @Override
        protected TeletexOrganizationalUnitNames build(TeletexOrganizationalUnitName[] elements) {
            // Turns the decoded element array into a new instance, built the same way as in
            // copyImpl.
            return new TeletexOrganizationalUnitNames(elements);
        }

    }
    
}
