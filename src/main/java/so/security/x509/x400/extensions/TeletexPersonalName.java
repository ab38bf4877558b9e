/*
 * Represents a personal name as an ASN.1 SET of four T61 strings: a required surname and an
 * optional given name, initials and generation qualifier. Each component has its own implicit
 * context tag, numbered 0 to 3. MyType declares the components and their bounds. MyValue turns an
 * instance into a four-entry array for encoding, and when decoding it reads the components back by
 * index, either refilling a given instance or building a new one. The positions in getValues, the
 * indexes in decodeValue and the tags in MyType must line up, and every setter calls canModify
 * before it writes.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SetType;
import so.security.asn1.type.T61StringType;

/**
 * Teletex Personal Name
 *
 */
public class TeletexPersonalName extends AbstractSetObject<TeletexPersonalName> implements ExtensionValue {

    private static final String T_NAME = "TeletexPersonalName";
    /**
     * Upper bounds for the surname, given name, initials and generation qualifier, each paired
     * with a lower bound of 1 in its component's T61StringType.
     */
    private static final int UB_SURNAME_LENGTH = 40;
    private static final int UB_GIVEN_NAME_LENGTH = 16;
    private static final int UB_INITIALS_LENGTH = 5;
    private static final int UB_GENERATION_QUALIFIER_LENGTH = 3;
    
    /**
     * Returned by getExtensionAttributeType; package-private for use elsewhere in this package.
     */
    static final int TELETEX_PERSONAL_NAME = 4;

    /**
     * One descriptor shared by every instance through the constructors.
     */
    public static final ASN1Type<TeletexPersonalName> TELETEX_PERSONAL_NAME_TYPE = new MyType();

    private String surname;
    private String givenName;
    private String initials;
    private String generationQualifier;

    /**
     * All four fields start as null.
     */
    public TeletexPersonalName() {
        super(TELETEX_PERSONAL_NAME_TYPE);
    }

    /**
     * Stores the four strings as given; the length bounds are declared on the type in MyType.
     */
    public TeletexPersonalName(String surname, String givenName, String initials, String generationQualifier) {
        super(TELETEX_PERSONAL_NAME_TYPE);
        this.surname = surname;
        this.givenName = givenName;
        this.initials = initials;
        this.generationQualifier = generationQualifier;
    }

    public TeletexPersonalName(Input in) throws IOException {
        super(TELETEX_PERSONAL_NAME_TYPE, in);
    }

    public TeletexPersonalName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_PERSONAL_NAME_TYPE, encodingRule, in);
    }

    @Override
    public TeletexPersonalName copy() throws IOException {
        // The copy gets the same immutable string references, so changing a field on one object
        // does not affect the other.
        return new TeletexPersonalName(surname, givenName, initials, generationQualifier);
    }
    
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // These names use camel case, while the matching ASN.1 components in MyType are named
        // given-name and generation-qualifier.
        visitor.element("surname", surname);
        visitor.element("givenName", givenName);
        visitor.element("initials", initials);
        visitor.element("generationQualifier", generationQualifier);
    }
    
    @Override
    public int getExtensionAttributeType() {
        return TELETEX_PERSONAL_NAME;
    }

    /**
     * Gets the surname.
     * @return the surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * sets the surname.
     * @param surname the surname
     */
    public void setSurname(String surname) {
        canModify();
        this.surname = surname;
    }

    /**
     * Gets the given name.
     * @return the given name
     */
    public String getGivenName() {
        return givenName;
    }

    /**
     * Sets the given name.
     * @param givenName the given name
     */
    public void setGivenName(String givenName) {
        canModify();
        this.givenName = givenName;
    }

    /**
     * Gets the initials
     * @return the initials
     */
    public String getInitials() {
        return initials;
    }

    /**
     * Sets the initials
     * @param initials the initials
     */
    public void setInitials(String initials) {
        canModify();
        this.initials = initials;
    }

    /**
     * Gets the generation qualifier.
     * @return the generation qualifier
     */
    public String getGenerationQualifier() {
        return generationQualifier;
    }

    /**
     * Sets the generation qualifier.
     * @param generationQualifier the generation qualifier.
     */
    public void setGenerationQualifier(String generationQualifier) {
        canModify();
        this.generationQualifier = generationQualifier;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
   
    @Override
    public String toString() {
        // Fields are joined with single spaces and any null prints as null, so surname X with only
        // initials Y gives "TeletexPersonalName: X null Y null".
        return "TeletexPersonalName: " + surname + " " + givenName + " " + initials + " " + generationQualifier;
    }

    private static class MyType extends AbstractMyType<TeletexPersonalName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tname) {
            // All four components share the T61 string type, so the implicit tags 0 to 3 are what
            // tell the SET members apart.
            super(TeletexPersonalName.class, tname,
                    AbstractComponentsASN1Type.comp("surname", AbstractComponentsASN1Type.tagImplicit(new T61StringType(1, UB_SURNAME_LENGTH), 0)),
                    AbstractComponentsASN1Type.opt("given-name", AbstractComponentsASN1Type.tagImplicit(new T61StringType(1, UB_GIVEN_NAME_LENGTH), 1)),
                    AbstractComponentsASN1Type.opt("initials", AbstractComponentsASN1Type.tagImplicit(new T61StringType(1, UB_INITIALS_LENGTH), 2)),
                    AbstractComponentsASN1Type.opt("generation-qualifier", AbstractComponentsASN1Type.tagImplicit(new T61StringType(1, UB_GENERATION_QUALIFIER_LENGTH), 3))
                    );
        }

        @Override
        protected Class<? extends MyValue> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TeletexPersonalName>, TeletexPersonalName> getASN1ValueImpl() {
            return new MyValue(this);
        }

    }

    private static class MyValue extends AbstractMyValue<MyType, TeletexPersonalName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, TeletexPersonalName value) throws IOException {
            // Positions 0 to 3 match the component order and tags in MyType; an entry is null when
            // that field was never set.
            return new Object[]{
                value.surname,
                value.givenName,
                value.initials,
                value.generationQualifier
            };
        }

        @Override
        protected TeletexPersonalName decodeValue(ASN1EncodingRule encodingRule, TeletexPersonalName value, SetType setType, ListIterator<ASN1Value> it) throws IOException {
            // The surname is read as required (false), and the other three pass true to match
            // their opt declarations; each index equals the component's tag number.
            String surname = setType.get(String.class, 0, false, it);
            String givenName = setType.get(String.class, 1, true, it);
            String initials = setType.get(String.class, 2, true, it);
            String generationQualifier = setType.get(String.class, 3, true, it);

            // A non-null value is refilled in place and returned; otherwise a new instance is
            // built from the four decoded strings.
            if (value != null) {
                value.surname = surname;
                value.givenName = givenName;
                value.initials = initials;
                value.generationQualifier = generationQualifier;
            } else {
                value = new TeletexPersonalName(surname, givenName, initials, generationQualifier);
            }

            return value;
        }

    }
}
