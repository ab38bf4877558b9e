/*
 * Holds a single PrintableString name of 1 to 16 characters as an extension value with attribute
 * type 7. MyType fixes the string type and its length bounds, and MyValue turns each decoded
 * string into a new PDSName. The string itself sits in the inherited value field, which getName
 * and setName read and write.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.PrintableStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class PDSName
        extends AbstractStringObject<PDSName> implements ExtensionValue
{

    private static final String T_NAME = "PDSName";

    /**
     * Used as the upper size bound of the PrintableString, so a declared name runs from 1 to 16
     * characters.
     */
    private static final int UB_PDS_NAME_LENGTH = 16;

    private static class MyType extends AbstractStringObject.AbstractMyType<PDSName>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name)
        {
            super (PDSName.class, name, new PrintableStringType (1, UB_PDS_NAME_LENGTH));
        }

        @Override
        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PDSName>, PDSName>> getMyASN1ValueClass () {return MyValue.class;}

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PDSName>, PDSName> getMyASN1Value () {return new MyValue (this);}
    }

    private static class MyValue extends AbstractStringObject.AbstractMyValue<PDSName>
    {
        MyValue (final MyType type) {super (type);}

        /**
         * Called with the decoded string; builds a fresh instance rather than filling an existing
         * one.
         */
        @Override
        protected PDSName build (final String value) { return new PDSName (value);}
    }

    static final int PDS_NAME = 7;

    public static final ASN1Type<PDSName> PDS_NAME_TYPE = new MyType ();

    public PDSName () {super (PDS_NAME_TYPE);}

    public PDSName (final String name) {super (PDS_NAME_TYPE, name);}

    public PDSName (final Input in) throws IOException { super (PDS_NAME_TYPE, in); }

    public PDSName (final ASN1EncodingRule encodingRule, final Input in) throws IOException {super (PDS_NAME_TYPE, encodingRule, in);}

    /**
     * Strings are immutable, so wrapping the same value gives a copy whose name can be changed
     * independently.
     */
    @Override
    protected PDSName copyImpl (final String value) { return new PDSName (value); }

    public String getName ()
    {
        return value;
    }

    /**
     * No length or character check is done here; the bounds are carried by the type built in
     * MyType. canModify runs before the assignment.
     */
    public void setName (final String name)
    {
        canModify ();

        this.value = name;
    }

    /**
     * Reports attribute type 7 (PDS_NAME) to callers that handle values through ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return PDS_NAME; }

    @Override
    protected String getTName () { return T_NAME; }
}
