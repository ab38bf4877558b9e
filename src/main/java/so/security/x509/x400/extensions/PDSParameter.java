/*
 * Models a SET of two optional strings, a PrintableString and a T61 (teletex) string, each
 * declared with a size of 1 to 30 characters. MyType declares the two components in a fixed order,
 * MyValue.getValues hands the fields to the encoder in that same order, and decodeValue reads them
 * back by index 0 and 1. createType lets wrapper classes reuse the same structure under their own
 * type name. Either field may be null; copy, visitInner and toString all handle a null field
 * without failing.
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
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SetType;
import so.security.asn1.type.T61StringType;

public class PDSParameter
        extends AbstractSetObject<PDSParameter>
{
    private static final String T_NAME = "PDSParameter";

    /**
     * Shared upper size bound for both string components, giving each a declared length range of 1
     * to 30.
     */
    private static final int UB_PDS_PARAMETER_LENGTH = 30;

    private static class MyType extends AbstractMyType<PDSParameter>
    {
        MyType ()
        {
            this (T_NAME);
        }

        /**
         * Component order matters: index 0 is printable-string and index 1 is teletex-string, and
         * both getValues and decodeValue rely on these positions.
         */
        MyType (final String name)
        {
            super (PDSParameter.class, name
                    , AbstractComponentsASN1Type.opt ("printable-string"
                        , new PrintableStringType (1, UB_PDS_PARAMETER_LENGTH))
                    , AbstractComponentsASN1Type.opt ("teletex-string"
                        , new T61StringType (1, UB_PDS_PARAMETER_LENGTH)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PDSParameter>, PDSParameter>> getASN1ValueClassImpl () {return MyValue.class;}

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PDSParameter>, PDSParameter> getASN1ValueImpl () {return new MyValue (this);}
    }

    private static class MyValue
            extends AbstractSetObject.AbstractMyValue<MyType, PDSParameter>
    {
        MyValue (final MyType type)
        {
            super (type);
        }

        /**
         * The array order must match the component order declared in MyType, printable string
         * first, teletex string second.
         */
        @Override
        protected Object[] getValues (final ASN1EncodingRule encodingRule, final PDSParameter value) throws IOException
        {
            return new Object[]{
                    value.printableString
                    , value.teletexString
            };
        }

        /**
         * When the caller supplies an existing PDSParameter, its two fields are overwritten in
         * place and that same object is returned; otherwise a new one is built. Both reads happen
         * before either branch, so if a read throws, a supplied object is left unchanged.
         */
        @Override
        protected PDSParameter decodeValue (final ASN1EncodingRule encodingRule, final PDSParameter value
                , final SetType setType, final ListIterator<ASN1Value> it) throws IOException
        {
            // Both reads consume the same iterator, so component 0 has to be read before component
            // 1.
            String printableString = setType.get (String.class, 0, true, it);
            String teletexString = setType.get (String.class, 1, true, it);

            final PDSParameter result;

            if (value != null)
            {
                value.printableString = printableString;
                value.teletexString = teletexString;
                result = value;
            }
            else
            {
                result = new PDSParameter (printableString, teletexString);
            }

            return result;
        }
    }

    /**
     * Each call returns a fresh type with the same two components under the given name; the proxy
     * wrapper classes use it so they encode as a PDSParameter under their own name.
     */
    public static ASN1Type<PDSParameter> createType (final String name)
    {
        return new MyType (name);
    }

    public static final ASN1Type<PDSParameter> PDS_PARAMETER_TYPE = new MyType ();

    /**
     * Either field may be null.
     */
    private String printableString;
    private String teletexString;

    public PDSParameter ()
    {
        super (PDS_PARAMETER_TYPE);
    }

    /**
     * Stores both strings as given, with no length or character checks.
     */
    public PDSParameter(final String printableString, final String teletexString)
    {
        super (PDS_PARAMETER_TYPE);
        this.printableString = printableString;
        this.teletexString = teletexString;
    }

    public PDSParameter(final Input in) throws IOException
    {
        super (PDS_PARAMETER_TYPE, in);
    }

    public PDSParameter(final ASN1EncodingRule encodingRule, final Input in) throws IOException
    {
        super (PDS_PARAMETER_TYPE, encodingRule, in);
    }

    /**
     * Builds a new object from the same two references; since String is immutable, the copy can be
     * changed through its setters without affecting this one.
     */
    @Override
    public PDSParameter copy () throws IOException
    {
        return new PDSParameter (printableString, teletexString);
    }

    /**
     * Reports both fields to the visitor under their labels, passing null values through as they
     * are.
     */
    @Override
    public void visitInner (final AObject.Visitor visitor)
    {
        visitor.element ("pintableString", printableString);
        visitor.element ("teletexString", teletexString);
    }

    public String getPrintableString()
    {
        return printableString;
    }

    public void setPrintableString(final String printableString)
    {
        canModify ();

        this.printableString = printableString;
    }

    public String getTeletexString()
    {
        return teletexString;
    }

    /**
     * canModify runs before the field is changed; the length bound is not checked here.
     */
    public void setTeletexString(final String teletexString)
    {
        canModify ();

        this.teletexString = teletexString;
    }

    @Override
    protected String getTName () {return T_NAME;}

    /**
     * Null fields print as empty lines: printable "AB" with no teletex string gives "PDSParameter:
     * \n\tAB\n\t".
     */
    @Override
    public String toString()
    {
        return "PDSParameter: \n\t" + (printableString != null ? printableString : "")
                + "\n\t" + (teletexString != null ? teletexString : "");
    }
}
