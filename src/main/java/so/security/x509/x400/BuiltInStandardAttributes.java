/*
 * Represents an ASN.1 SEQUENCE of nine optional address components, and converts it to and from
 * its encoded form through the nested MyType and MyValue pair. MyType lists the components in a
 * fixed order with their tags. MyValue.getValues hands the fields to the encoder in that same
 * order, and MyValue.decodeValue reads them back by the same positions. Instances are built in one
 * of three ways: filled directly by the field constructor, filled later by setters, or decoded
 * from an Input by the base class. Each setter calls canModify before it changes its field.
 */
package so.security.x509.x400;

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

public class BuiltInStandardAttributes extends AbstractSeqObject<BuiltInStandardAttributes> {

    private static final String T_NAME = "BuiltInStandardAttributes";

    /**
     * Shared type descriptor that every constructor passes to the base class; it is the only place
     * where the component layout is defined.
     */
    public static final ASN1Type<BuiltInStandardAttributes> BUILT_IN_STANDARD_ATTRIBUTES_TYPE;

    static {
        // T_NAME is a compile-time constant, so MyType can already read it here. The component
        // types of the other classes are reached when MyType's constructor refers to them.
        BUILT_IN_STANDARD_ATTRIBUTES_TYPE = new MyType();
    }

    /**
     * Each of the nine fields stays null until a constructor, a setter or decoding assigns it.
     */
    private CountryName countryName;

    private AdministrationDomainName administrationDomainName;

    private NetworkAddress networkAddress;

    private TerminalIdentifier terminalIdentifier;

    private PrivateDomainName privateDomainName;

    private OrganizationName organizationName;

    private NumericUserIdentifier numericUserIdentifier;

    private PersonalName personalName;

    private OrganizationalUnitNames organizationalUnitNames;

    /**
     * Starts with every component null; callers fill it through the setters.
     */
    public BuiltInStandardAttributes() {
        super(BUILT_IN_STANDARD_ATTRIBUTES_TYPE);
    }

    /**
     * Stores the given references as they are, with no copying and no checks, so any argument may
     * be null.
     */
    public BuiltInStandardAttributes(CountryName countryName, AdministrationDomainName administrationDomainName,
            NetworkAddress networkAddress, TerminalIdentifier terminalIdentifier, PrivateDomainName privateDomainName,
            OrganizationName organizationName, NumericUserIdentifier numericUserIdentifier,
            PersonalName personalName, OrganizationalUnitNames organizationalUnitNames) {
        super(BUILT_IN_STANDARD_ATTRIBUTES_TYPE);
        this.countryName = countryName;
        this.administrationDomainName = administrationDomainName;
        this.networkAddress = networkAddress;
        this.terminalIdentifier = terminalIdentifier;
        this.privateDomainName = privateDomainName;
        this.organizationName = organizationName;
        this.numericUserIdentifier = numericUserIdentifier;
        this.personalName = personalName;
        this.organizationalUnitNames = organizationalUnitNames;
    }

    /**
     * Decoding is handed to the base class, which reaches MyValue.decodeValue through the shared
     * type; the encoding rule is whatever the base class picks when none is given.
     */
    public BuiltInStandardAttributes(Input in) throws IOException {
        super(BUILT_IN_STANDARD_ATTRIBUTES_TYPE, in);
    }

    public BuiltInStandardAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(BUILT_IN_STANDARD_ATTRIBUTES_TYPE, encodingRule, in);
    }

    /**
     * Each field goes through the inherited copy helper, and the results are passed in
     * constructor-parameter order; reordering these arguments would silently put a component in
     * the wrong field.
     */
    @Override
    public BuiltInStandardAttributes copy() throws IOException {
        return new BuiltInStandardAttributes(
                this.copy(countryName),
                this.copy(administrationDomainName),
                this.copy(networkAddress),
                this.copy(terminalIdentifier),
                this.copy(privateDomainName),
                this.copy(organizationName),
                this.copy(numericUserIdentifier),
                this.copy(personalName),
                this.copy(organizationalUnitNames)
        );
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // The visitor receives the Java field names, not the hyphenated ASN.1 component names
        // declared in MyType.
        visitor.element("countryName", countryName);
        visitor.element("administrationDomainName", administrationDomainName);
        visitor.element("networkAddress", networkAddress);
        visitor.element("terminalIdentifier", terminalIdentifier);
        visitor.element("privateDomainName", privateDomainName);
        visitor.element("organizationName", organizationName);
        visitor.element("numericUserIdentifier", numericUserIdentifier);
        visitor.element("personalName", personalName);
        visitor.element("organizationalUnitNames", organizationalUnitNames);
    }

    public CountryName getCountryName() {
        return countryName;
    }

    public void setCountryName(CountryName countryName) {
        // canModify runs before the assignment so that any state check in the base class happens
        // while the field still holds its old value; every setter below follows this same order.
        this.canModify();
        this.countryName = countryName;
    }

    public AdministrationDomainName getAdministrationDomainName() {
        return administrationDomainName;
    }

    public void setAdministrationDomainName(AdministrationDomainName administrationDomainName) {
        this.canModify();
        this.administrationDomainName = administrationDomainName;
    }

    public NetworkAddress getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(NetworkAddress networkAddress) {
        this.canModify();
        this.networkAddress = networkAddress;
    }

    public TerminalIdentifier getTerminalIdentifier() {
        return terminalIdentifier;
    }

    public void setTerminalIdentifier(TerminalIdentifier terminalIdentifier) {
        this.canModify();
        this.terminalIdentifier = terminalIdentifier;
    }

    public PrivateDomainName getPrivateDomainName() {
        return privateDomainName;
    }

    public void setPrivateDomainName(PrivateDomainName privateDomainName) {
        this.canModify();
        this.privateDomainName = privateDomainName;
    }

    public OrganizationName getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(OrganizationName organizationName) {
        this.canModify();
        this.organizationName = organizationName;
    }

    public NumericUserIdentifier getNumericUserIdentifier() {
        return numericUserIdentifier;
    }

    public void setNumericUserIdentifier(NumericUserIdentifier numericUserIdentifier) {
        this.canModify();
        this.numericUserIdentifier = numericUserIdentifier;
    }

    public PersonalName getPersonalName() {
        return personalName;
    }

    public void setPersonalName(PersonalName personalName) {
        this.canModify();
        this.personalName = personalName;
    }

    public OrganizationalUnitNames getOrganizationalUnitNames() {
        return organizationalUnitNames;
    }

    public void setOrganizationalUnitNames(OrganizationalUnitNames organizationalUnitNames) {
        this.canModify();
        this.organizationalUnitNames = organizationalUnitNames;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // Prints one component per line, and an absent component shows as "null".
        return "BuiltInStandardAttributes: \n"
                + "\t" + countryName + "\n"
                + "\t" + administrationDomainName + "\n"
                + "\t" + networkAddress + "\n"
                + "\t" + terminalIdentifier + "\n"
                + "\t" + privateDomainName + "\n"
                + "\t" + organizationName + "\n"
                + "\t" + numericUserIdentifier + "\n"
                + "\t" + personalName + "\n"
                + "\t" + organizationalUnitNames;
    }

    /**
     * The position of each component in this list is the index that decodeValue passes to
     * seqType.get (0 for country-name up to 8 for organizational-unit-names), and it is also the
     * order getValues must follow.
     */
    private static class MyType extends AbstractMyType<BuiltInStandardAttributes> {

        MyType() {
            this(T_NAME);
        }

        MyType(String identifier) {
            // country-name and administration-domain-name are added untagged, so they rely on the
            // tags of their own types. The other seven use context tags 0 to 6.
            // private-domain-name is the only one wrapped with tag instead of tagImplicit.
            super(BuiltInStandardAttributes.class, identifier,
                    AbstractComponentsASN1Type.opt("country-name", CountryName.COUNTRY_NAME_TYPE),
                    AbstractComponentsASN1Type.opt("administration-domain-name", AdministrationDomainName.ADMINISTRATION_DOMAIN_NAME_TYPE),

                    AbstractComponentsASN1Type.opt("network-address", AbstractComponentsASN1Type.tagImplicit(NetworkAddress.NETWORK_ADDRESS_TYPE, 0)),
                    AbstractComponentsASN1Type.opt("terminal-identifier", AbstractComponentsASN1Type.tagImplicit(TerminalIdentifier.TERMINAL_IDENTIFIER_TYPE, 1)),
                    AbstractComponentsASN1Type.opt("private-domain-name", AbstractComponentsASN1Type.tag(PrivateDomainName.PRIVATE_DOMAIN_NAME_TYPE, 2)),
                    AbstractComponentsASN1Type.opt("organization-name", AbstractComponentsASN1Type.tagImplicit(OrganizationName.ORGANIZATION_NAME_TYPE, 3)),
                    AbstractComponentsASN1Type.opt("numeric-user-identifier", AbstractComponentsASN1Type.tagImplicit(NumericUserIdentifier.NUMERIC_USER_IDENTIFIER_TYPE, 4)),
                    AbstractComponentsASN1Type.opt("personal-name", AbstractComponentsASN1Type.tagImplicit(PersonalName.PERSONAL_NAME_TYPE, 5)),
                    AbstractComponentsASN1Type.opt("organizational-unit-names", AbstractComponentsASN1Type.tagImplicit(OrganizationalUnitNames.ORGANIZATIONAL_UNIT_NAMES_TYPE, 6))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<BuiltInStandardAttributes>, BuiltInStandardAttributes>> getASN1ValueClassImpl() {
            // Tells the base class which value class implements this type.
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<BuiltInStandardAttributes>, BuiltInStandardAttributes> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    /**
     * Moves data between a BuiltInStandardAttributes object and the components of the sequence for
     * both encoding and decoding.
     */
    private static class MyValue extends AbstractMyValue<MyType, BuiltInStandardAttributes> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, BuiltInStandardAttributes value) throws IOException {
            // Slot i of this array is matched to component i of MyType; a null slot is a component
            // left unset.
            return new Object[]{
                    value.countryName,
                    value.administrationDomainName,
                    value.networkAddress,
                    value.terminalIdentifier,
                    value.privateDomainName,
                    value.organizationName,
                    value.numericUserIdentifier,
                    value.personalName,
                    value.organizationalUnitNames
            };
        }

        @Override
        protected BuiltInStandardAttributes decodeValue(ASN1EncodingRule encodingRule, BuiltInStandardAttributes value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // The true argument marks each read as optional, which matches opt in MyType. All nine
            // calls share the iterator it, so they must stay in component order.
            CountryName countryName = seqType.get(CountryName.class, 0, true, it);
            AdministrationDomainName administrationDomainName = seqType.get(AdministrationDomainName.class, 1, true, it);
            NetworkAddress networkAddress = seqType.get(NetworkAddress.class, 2, true, it);
            TerminalIdentifier terminalIdentifier = seqType.get(TerminalIdentifier.class, 3, true, it);
            PrivateDomainName privateDomainName = seqType.get(PrivateDomainName.class, 4, true, it);
            OrganizationName organizationName = seqType.get(OrganizationName.class, 5, true, it);
            NumericUserIdentifier numericUserIdentifier = seqType.get(NumericUserIdentifier.class, 6, true, it);
            PersonalName personalName = seqType.get(PersonalName.class, 7, true, it);
            OrganizationalUnitNames organizationalUnitNames = seqType.get(OrganizationalUnitNames.class, 8, true, it);
            // When the base class supplies an existing instance, its fields are overwritten in
            // place and that same object is returned; otherwise a new object is built through the
            // field constructor.
            if (value != null) {
                value.countryName = countryName;
                value.administrationDomainName = administrationDomainName;
                value.networkAddress = networkAddress;
                value.terminalIdentifier = terminalIdentifier;
                value.privateDomainName = privateDomainName;
                value.organizationName = organizationName;
                value.numericUserIdentifier = numericUserIdentifier;
                value.personalName = personalName;
                value.organizationalUnitNames = organizationalUnitNames;
            } else {
                value = new BuiltInStandardAttributes(countryName, administrationDomainName, networkAddress, terminalIdentifier, privateDomainName, organizationName, numericUserIdentifier, personalName, organizationalUnitNames);
            }
            return value;
        }

    }

}
