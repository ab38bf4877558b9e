package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.x509.x400.gen.AbstractChoice2StringObject;

/**
 * Represent PostalCode which is a component of ORAddress.
 */
public class PostalCode
    extends AbstractChoice2StringObject<PostalCode>
    implements ExtensionValue
{
    /**
     * T_NAME = "PostalCode";
     */
    private static final String T_NAME = "PostalCode";
    
    /**
     * POSTAL_CODE = 9;
     */
    static final int POSTAL_CODE = 9;
    
    /**
     * UB_POSTAL_CODE_LENGTH = 16;
     */
    private static final int UB_POSTAL_CODE_LENGTH = 16;
    
    /**
     * POSTAL_CODE_TYPE = new MyType();
     */
    public static final ASN1Type<PostalCode> POSTAL_CODE_TYPE = new MyType();

    /**
     * Constructs an PostalCode.
     *
     */
    public PostalCode()
    {
        super(POSTAL_CODE_TYPE);
    }

    /**
     * Constructs a PostalCode using the number code or the printable code.
     * @param numericCode - numeric code should be a number.
     * @param printableCode - printable code should be a printable string.
     */
    public PostalCode(final String numericCode, final String printableCode)
    {
        // Both the numeric and the printable form are passed to the base class, which holds them
        // as two alternatives of a choice.
        super(POSTAL_CODE_TYPE, numericCode, printableCode);
    }

    /**
     * Constructs an PostalCode from an input. The encoding rule is inferred autometically.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PostalCode object.
     */
    public PostalCode(final Input in)
        throws IOException
    {
        super(POSTAL_CODE_TYPE, in);
    }

    /**
     * Constructs an PostalCode using an input and an encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PostalCode object.
     */
    public PostalCode(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(POSTAL_CODE_TYPE, encodingRule, in);
    }

    /**
     * A copy is rebuilt from the numeric and printable strings handed over by the base class.
     */
    @Override
    protected PostalCode copyImpl(final String numeric, final String printable)
    {
        return new PostalCode(numeric, printable);
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The value 9 is the extension attribute type reported for a postal code.
        return POSTAL_CODE;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType
        extends AbstractMyType<PostalCode>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The choice is tagged as APPLICATION 1, and the false flag is passed through to the
            // base type unchanged.
            super(PostalCode.class, name, ASN1Type.CLASS.APPLICATION, false, 1);
        }

        @Override
        protected String getNameNumeric()
        {
            // These names label the two alternatives of the choice and come back in the type's
            // names.
            return "numeric-code";
        }

        @Override
        protected int getMinNumeric()
        {
            // Both alternatives require at least 1 character and allow at most
            // UB_POSTAL_CODE_LENGTH, which is 16. A code of 17 characters is therefore outside the
            // range.
            return 1;
        }

        @Override
        protected int getMaxNumeric()
        {
            return UB_POSTAL_CODE_LENGTH;
        }

        @Override
        protected String getNamePrintable()
        {
            return "printable-code";
        }

        @Override
        protected int getMinPrintable()
        {
            return 1;
        }

        @Override
        protected int getMaxPrintable()
        {
            return UB_POSTAL_CODE_LENGTH;
        }

        @Override
        protected Class<? extends AbstractMyValue<PostalCode>> getMyASN1ValueClass()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PostalCode>, PostalCode> getMyASN1Value()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue
        extends AbstractChoice2StringObject.AbstractMyValue<PostalCode>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected PostalCode build(final String numeric, final String printable)
        {
            // Decoding builds a new PostalCode from the numeric and printable strings.
            return new PostalCode(numeric, printable);
        }
    }
}
