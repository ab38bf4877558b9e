package so.security.pkcs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;

/**
 * This class implement the basic ASN1 structure of the Cryptographic message syntax (CMS) certificateset.
 * A certificate set is composed by a set of certificates choice
 * 
 * Its ASN1 definition is:
 * <pre>
 * CertificateSet ::= Set OF CertificateChoices
 * </pre>
 * <p>
 * Always use the static object CERTIFICATE_SET_TYPE for serialize and deserialize
 * instances.
 * </p>
 * <p>
 * <b>Warning:</b> For the binary readed entities untagged optional field in
 * sequences are not supported (because this require there effective type).
 * </p>
 * <p>
 * For simply create a CertificateSet object you calling a constructor with the desired certificates.
 * </p>
 * 
 * @see #CERTIFICATE_SET_TYPE
 * @see ASN1Type
 * @see ASN1Value
 * @see CertificateChoices
 * @see Input
 * @see Output
 */
public class CertificateSet extends AbstractSetOfObject<CertificateSet, CertificateChoices>
{
    /** The ASN1 Type name */
    private final static String T_NAME = "CertificateSet";

    /**
     * The ASN1 Type of this object 
     * <pre>
     * CertificateSet ::= SET OF CertificateChoices
     * </pre>
     */
    public static final ASN1Type<CertificateSet> CERTIFICATE_SET_TYPE = new MyType();

    /**
     * Construct an empty object of this structure
     */
    public CertificateSet()
    {
        super(CERTIFICATE_SET_TYPE);
    }

    /**
     * Construct an object of this structure with the specified certificate choices
     * @param attributes The initial certificate choices
     */
    public CertificateSet(List<CertificateChoices> attributes)
    {
        // An empty list builds an object that still cannot be encoded, because the set needs at
        // least one element.
        super(CERTIFICATE_SET_TYPE, attributes);
    }

    /**
     * Construct an object of this structure with the specified certificate choices
     * @param attributes The initial certificate choices
     */
    public CertificateSet(CertificateChoices[] attributes)
    {
        super(CERTIFICATE_SET_TYPE, attributes);
    }

    /**
     * Construct a structure readed from the input.
     * 
     * @param in The input for read
     * @throws IOException If there are problems during reading (decodign problems, not
     *             enought data ...)
     */
    public CertificateSet(Input in) throws IOException
    {
        super(CERTIFICATE_SET_TYPE, in);
    }

    /**
     * Construct an object readed from the input with the specified encoding rule.
     * <p>
     * Is is used to readed constructed elements or objects included in others objects.
     * </p>
     * 
     * @param encodingRule The encoding rule to use
     * @param in The input to sit
     * @throws IOException If there are problems while reading (decoding, no enought
     *             data ...)
     */
    public CertificateSet(ASN1EncodingRule encodingRule, Input in) throws IOException
    {
        super(CERTIFICATE_SET_TYPE, encodingRule, in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CertificateSet copyImpl(CertificateChoices[] elements)
    {
        return new CertificateSet(elements);
    }

    /**
     * Get a copy of the certificate choices.
     * 
     * @return the certificate choices of the set
     */
    public CertificateChoices[] getCertificateChoices()
    {
        // The result is a fresh array, so changing it does not change the elements held by this
        // set.
        return getClonedElements();
    }

    /**
     * Set the certificate choices.
     * 
     * @param attributes the certificate choices to set
     */
    public void setElements(CertificateChoices[] attributes)
    {
        canModify();
        // The array is stored as given, so later changes to it by the caller show in this set.
        this.elements = attributes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTName()
    {
        return T_NAME;
    }

    @Override
    public String toString()
    {
        return "CertificateSet: \n\t" + Arrays.toString(elements);
    }

    /**
     * The ASN1 Type of this object 
     * <pre>
     * CertificateSet ::= SET OF CertificateChoices
     * </pre>
     * @see ASN1Type
     */
    private static class MyType extends AbstractSetOfObject.AbstractMyType<CertificateSet, CertificateChoices>
    {
        /**
         * Construct the type with the standar name.
         */
        MyType()
        {
            this(T_NAME);
        }

        /**
         * Construct the type with a specified name
         * 
         * @param name The type name
         */
        MyType(String name)
        {
            // Every element is encoded and decoded with the CertificateChoices type.
            super(CertificateSet.class, name, CertificateChoices.CERTIFICATE_CHOICES_TYPE);
        }

        /**
         * Implements
         * 
         * @return The class of ASN1 value
         */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateSet, CertificateChoices>, CertificateSet, CertificateChoices>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        /**
         * Implements
         * 
         * @return a ASN1Value instance
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<CertificateSet, CertificateChoices>, CertificateSet, CertificateChoices> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    /**
     * The ASN1Value of CertificateSet
     */
    private static class MyValue extends AbstractSetOfObject.AbstractMyValue<MyType, CertificateSet, CertificateChoices>
    {
        MyValue(MyType type)
        {
            super(type);
        }

        /** The set must contain at least one element */
        @Override
        protected boolean checkRange(int size)
        {
            // An empty set is rejected; for example size 0 fails and size 1 passes. There is no
            // upper limit.
            return 1 <= size;
        }

        @Override
        protected CertificateSet build(CertificateChoices[] v) throws IOException
        {
            // The decoded array becomes the set's elements.
            return new CertificateSet(v);
        }
    };
}
