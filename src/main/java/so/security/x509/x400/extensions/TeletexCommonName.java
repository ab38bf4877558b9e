package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.T61StringType;
import so.security.x509.x400.gen.AbstractStringObject;

/**
 * TeletexCommonName.
 */
public class TeletexCommonName
    extends AbstractStringObject<TeletexCommonName>
    implements ExtensionValue
{
    /**
     * T_NAME = "TeletexCommonName";
     */
    private static final String T_NAME = "TeletexCommonName";
    
    /**
     * UB_COMMON_NAME_LENGTH = 64;
     */
    private static final int UB_COMMON_NAME_LENGTH = 64;
    
    /**
     * TELETEX_COMMON_NAME.
     */
    static final int TELETEX_COMMON_NAME = 2;
    
    /**
     * TELETEX_COMMON_NAME_TYPE
     */
    public static final ASN1Type<TeletexCommonName> TELETEX_COMMON_NAME_TYPE = new MyType();

    /**
     * Constructs an empty TeletexCommonName.
     */
    public TeletexCommonName()
    {
        super(TELETEX_COMMON_NAME_TYPE);
    }

    /**
     * Constructs an TeletexCommonName using the String value.
     * @param value the TeletexCommonName value.
     */
    public TeletexCommonName(final String value)
    {
        // The string is passed to the base class. Its length is limited by the T61 string type
        // declared in MyType.
        super(TELETEX_COMMON_NAME_TYPE, value);
    }

    /**
     * Constructs a TeletexCommonName from an input. The encoding rule is inferred autometically.
     * @param in the input.
     * @throws IOException if the input does not represent a valid TeletexCommonName object.
     */
    public TeletexCommonName(final Input in)
        throws IOException
    {
        super(TELETEX_COMMON_NAME_TYPE, in);
    }

    /**
     * Constructs a TeletexCommonName from an input and an encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in the input.
     * @throws IOException if the input does not represent a valid TeletexCommonName object.
     */
    public TeletexCommonName(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(TELETEX_COMMON_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected TeletexCommonName copyImpl(final String value) {
        // A copy is rebuilt from the string value handed over by the base class.
        return new TeletexCommonName(value);
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The value 2 is the extension attribute type reported for a teletex common name.
        return TELETEX_COMMON_NAME;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType
        extends AbstractMyType<TeletexCommonName>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The value is encoded as a T61String of between 1 and UB_COMMON_NAME_LENGTH
            // characters. The upper limit is 64, so 65 characters is out of range.
            super(TeletexCommonName.class, name, new T61StringType(1, UB_COMMON_NAME_LENGTH));
        }

        @Override
        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TeletexCommonName>, TeletexCommonName>> getMyASN1ValueClass()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TeletexCommonName>, TeletexCommonName> getMyASN1Value()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue
        extends AbstractStringObject.AbstractMyValue<TeletexCommonName>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected TeletexCommonName build(final String value)
        {
            // Decoding builds a new instance from the decoded string.
            return new TeletexCommonName(value);
        }
    }
}
