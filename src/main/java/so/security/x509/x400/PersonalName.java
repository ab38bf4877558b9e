/*
 * Maps the X.400 personal name to an ASN.1 SET of up to four PrintableString parts and back.
 * MyType fixes the schema once: a required surname and optional given name, initials and
 * generation qualifier, each with an implicit context tag 0 to 3 and its own length bound. To
 * encode, MyValue.getValues hands the four fields to the base class in that same order. To decode,
 * MyValue.decodeValue reads them back by position and either fills the object being decoded or
 * builds a new one. Setters go through the inherited canModify before they change state.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SetType;

public class PersonalName
    extends AbstractSetObject<PersonalName>
{

    private static final String T_NAME = "PersonalName";

    /**
     * Upper length bounds, in characters, for each component's PrintableString. Every lower bound
     * is 1, so a present component can never be empty; a surname of 41 characters is outside its
     * 1..40 range.
     */
    private static final int UB_SURNAME_LENGTH = 40;
    private static final int UB_GIVEN_NAME_LENGTH = 16;
    private static final int UB_INITIALS_LENGTH = 5;
    private static final int UB_GENERATION_QUALIFIER_LENGTH = 3;

    /**
     * The single shared schema object that every constructor passes to the base class. Its
     * component order fixes the indexes that decodeValue uses.
     */
    public static final ASN1Type<PersonalName> PERSONAL_NAME_TYPE = new MyType();


    /**
     * A null field stands for a component that is absent from the SET.
     */
    private String surname;
    private String givenName;
    private String initials;
    private String generationQualifier;


    public PersonalName() {
        super(PERSONAL_NAME_TYPE);
    }


    public PersonalName(String surname, String givenName,
                        String initials, String generationQualifier)
    {
        super(PERSONAL_NAME_TYPE);
        this.surname = surname;
        this.givenName = givenName;
        this.initials = initials;
        this.generationQualifier = generationQualifier;
    }


    /**
     * Both decoding constructors hand the input to the base class, which reads it through
     * PERSONAL_NAME_TYPE and ends in MyValue.decodeValue.
     */
    public PersonalName(Input in) throws IOException {
        super(PERSONAL_NAME_TYPE, in);
    }


    public PersonalName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(PERSONAL_NAME_TYPE, encodingRule, in);
    }


    /**
     * Builds an unattached instance from the four current field values through the plain value
     * constructor, not from a fresh decode.
     */
    public PersonalName copy() throws IOException {
        return new PersonalName(surname, givenName, initials, generationQualifier);
    }


    /**
     * Reports the fields under camel-case labels, which differ from the hyphenated component names
     * used in MyType.
     */
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("surname", surname);
        visitor.element("givenName", givenName);
        visitor.element("initials", initials);
        visitor.element("generationQualifier", generationQualifier);
    }


    public String getSurname() {
        return this.surname;
    }


    public void setSurname(String surname) {
        // The inherited canModify check runs before the field is written, and the other three
        // setters do the same.
        canModify();
        this.surname = surname;
    }


    public String getGivenName() {
        return this.givenName;
    }


    public void setGivenName(String givenName) {
        canModify();
        this.givenName = givenName;
    }


    public String getInitials() {
        return this.initials;
    }


    public void setInitials(String initials) {
        canModify();
        this.initials = initials;
    }


    public String getGenerationQualifier() {
        return this.generationQualifier;
    }


    public void setGenerationQualifier(String generationQualifier) {
        canModify();
        this.generationQualifier = generationQualifier;
    }


    protected String getTName() {
        return T_NAME;
    }


    /**
     * Joins the four parts with single spaces. String concatenation prints an absent part as
     * "null", so a surname-only name yields "PersonalName: Smith null null null".
     */
    public String toString() {
        return "PersonalName: " + this.surname + " " + this.givenName + " " + this.initials + " " +
            this.generationQualifier;
    }


    private static class MyType
        extends AbstractSetObject.AbstractMyType<PersonalName>
    {

        MyType() {
            this("PersonalName");
        }


        /**
         * Declares the components in tag order 0 to 3. Only surname is declared with comp; the
         * other three use opt. A component's position here must match both its slot in getValues
         * and its index in decodeValue. Reordering or inserting components without changing those
         * two places would pair fields with the wrong tags.
         */
        MyType(String name) {
            super(PersonalName.class, name,
                  AbstractComponentsASN1Type.comp("surname",
                                                  AbstractComponentsASN1Type.tagImplicit(new PrintableStringType(1,
                                                                                                                 UB_SURNAME_LENGTH),
                                                                                         0)),
                  AbstractComponentsASN1Type.opt("given-name",
                                                 AbstractComponentsASN1Type.tagImplicit(new PrintableStringType(1,
                                                                                                                UB_GIVEN_NAME_LENGTH),
                                                                                        1)),
                  AbstractComponentsASN1Type.opt("initials",
                                                 AbstractComponentsASN1Type.tagImplicit(new PrintableStringType(1,
                                                                                                                UB_INITIALS_LENGTH),
                                                                                        2)),
                  AbstractComponentsASN1Type.opt("generation-qualifier",
                                                 AbstractComponentsASN1Type.tagImplicit(new PrintableStringType(1,
                                                                                                                UB_GENERATION_QUALIFIER_LENGTH),
                                                                                        3)));
        }


        protected Class<? extends AbstractSetObject.AbstractMyValue<? extends AbstractSetObject.AbstractMyType<PersonalName>, PersonalName>> getASN1ValueClassImpl() {
            return MyValue.class;
        }


        /**
         * The factory the base type calls for the value handler that encodes and decodes
         * PersonalName objects.
         */
        protected AbstractSetObject.AbstractMyValue<? extends AbstractSetObject.AbstractMyType<PersonalName>, PersonalName> getASN1ValueImpl() {
            return new MyValue(this);
        }

    }


    private static class MyValue
        extends AbstractSetObject.AbstractMyValue<MyType, PersonalName>
    {

        MyValue(MyType type) {
            super(type);
        }


        /**
         * The array order (surname, givenName, initials, generationQualifier) matches the
         * component order in MyType, and null entries are left for absent optional parts.
         */
        protected Object[] getValues(ASN1EncodingRule encodingRule, PersonalName value) throws IOException {
            return new Object[] {
                value.surname,
                value.givenName,
                value.initials,
                value.generationQualifier
            };
        }


        protected PersonalName decodeValue(ASN1EncodingRule encodingRule, PersonalName value,
                                           SetType setType, ListIterator<ASN1Value> it) throws IOException
        {
            // Indexes 0 to 3 follow the declaration order in MyType. The boolean is false only for
            // surname, matching comp versus opt, and all four reads share one iterator.
            String surname = setType.get(String.class, 0, false, it);
            String givenName = setType.get(String.class, 1, true, it);
            String initials = setType.get(String.class, 2, true, it);
            String generationQualifier = setType.get(String.class, 3, true, it);
            // When a target object is given, as in the decoding constructors, its fields are
            // overwritten in place. Otherwise a new instance is returned.
            if (value != null) {
                value.surname = surname;
                value.givenName = givenName;
                value.initials = initials;
                value.generationQualifier = generationQualifier;
            }
            else {
                value = new PersonalName(surname, givenName, initials, generationQualifier);
            }
            return value;
        }

    }

}
