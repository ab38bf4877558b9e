/*
 * Holds a SEQUENCE OF OrganizationalUnitName whose element count the value class's checkRange
 * accepts only from 1 to 4. Elements come from a list, an array or a decoded Input. MyType uses
 * OrganizationalUnitName's shared type for each element, and the nested value class checks the
 * count and wraps each decoded array in a new OrganizationalUnitNames. copyImpl builds the copy
 * the same way, from an array.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class OrganizationalUnitNames extends AbstractSeqOfObject<OrganizationalUnitNames, OrganizationalUnitName> {

    private static final String T_NAME = "OrganizationalUnitNames";

    /**
     * Largest element count checkRange accepts.
     */
    private static final int UB_ORGANIZATIONAL_UNITS = 4;

    public static final ASN1Type<OrganizationalUnitNames> ORGANIZATIONAL_UNIT_NAMES_TYPE = new MyType();

    public OrganizationalUnitNames() {
        super(ORGANIZATIONAL_UNIT_NAMES_TYPE);
    }

    public OrganizationalUnitNames(List<OrganizationalUnitName> elements) {
        super(ORGANIZATIONAL_UNIT_NAMES_TYPE, elements);
    }

    public OrganizationalUnitNames(OrganizationalUnitName[] elements) {
        super(ORGANIZATIONAL_UNIT_NAMES_TYPE, elements);
    }

    public OrganizationalUnitNames(Input in) throws IOException {
        super(ORGANIZATIONAL_UNIT_NAMES_TYPE, in);
    }

    public OrganizationalUnitNames(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(ORGANIZATIONAL_UNIT_NAMES_TYPE, encodingRule, in);
    }

    @Override
    protected OrganizationalUnitNames copyImpl(OrganizationalUnitName[] elements) {
        return new OrganizationalUnitNames(elements);
    }

    /**
     * Returns getClonedElements() rather than the stored array itself.
     */
    public OrganizationalUnitName[] getOrganizationalUnitNames() {
        return getClonedElements();
    }

    /**
     * The array reference is stored as given, without the cloning the getter applies.
     */
    public void setOrganizationalUnitNames(OrganizationalUnitName[] organizationalUnitNames) {
        canModify();
        this.elements = organizationalUnitNames;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<OrganizationalUnitNames, OrganizationalUnitName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(OrganizationalUnitNames.class, name, OrganizationalUnitName.ORGANIZATIONAL_UNIT_NAME_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<OrganizationalUnitNames, OrganizationalUnitName>, OrganizationalUnitNames, OrganizationalUnitName>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<OrganizationalUnitNames, OrganizationalUnitName>, OrganizationalUnitNames, OrganizationalUnitName> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, OrganizationalUnitNames, OrganizationalUnitName> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Inclusive bounds: a size of 0 or 5 returns false, and sizes 1 through 4 return true.
         */
        @Override
        protected boolean checkRange(int size) {
            return size >= 1 && size <= UB_ORGANIZATIONAL_UNITS;
        }

        /**
         * Builds a new object from the decoded element array instead of filling an existing one.
         */
        @Override
        protected OrganizationalUnitNames build(OrganizationalUnitName[] v) {
            return new OrganizationalUnitNames(v);
        }
    }
}
