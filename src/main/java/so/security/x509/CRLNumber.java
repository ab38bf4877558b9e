/*
 * Keeps a CRL sequence number as a BigInteger in the inherited proxy field and connects it to the
 * ASN.1 proxy-object framework. MyType binds the class to a BigInteger IntegerType, and
 * MyValue.build turns each decoded integer into a CRLNumber. Decoding goes through build, and
 * framework assignment goes through _setProxy. The BigInteger constructor, setDistance and
 * copyImpl instead write the field directly.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigInteger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

/**
 * Wraps a BigInteger as an ASN.1 INTEGER; values built from decoded input must not be
 * negative.
 */
public class CRLNumber extends AbstractProxyObject<CRLNumber, BigInteger>
{
    private static final String T_NAME = "CRLNumber";
    /**
     * Every constructor here passes this shared type to the superclass; createType makes a
     * separate instance with another component name.
     */
    public static final ASN1Type<CRLNumber> CRL_NUMBER_TYPE = new MyType();

    /**
     * Builds a fresh MyType under a name the caller chooses, so the same INTEGER definition can
     * appear under a different field name.
     */
    public static ASN1Type<CRLNumber> createType (final String name)
    {
        return new MyType(name);
    }
    
    public CRLNumber ()
    {
        super(CRL_NUMBER_TYPE);
    }

    /**
     * No sign check here: a negative value is accepted and only rejected where _setProxy or build
     * runs.
     */
    public CRLNumber (BigInteger distance)
    {
        super(CRL_NUMBER_TYPE);
        this.proxy = distance;
    }

    public CRLNumber (Input in)
            throws IOException
    {
        super(CRL_NUMBER_TYPE, in);
    }

    public CRLNumber (ASN1EncodingRule encodingRule, Input in)
            throws IOException
    {
        super(CRL_NUMBER_TYPE, encodingRule, in);
    }

    @Override
    protected CRLNumber copyImpl (BigInteger proxy)
    {
        // Goes through the unchecked BigInteger constructor, so whatever value copyImpl receives
        // is wrapped as is.
        return new CRLNumber(proxy);
    }

    public BigInteger getDistance ()
    {
        return proxy;
    }

    public void setDistance (BigInteger distance)
    {
        // The write happens only after canModify returns, and no sign check is made on this path.
        canModify();
        this.proxy = distance;
    }

    @Override
    protected void _setProxy (BigInteger proxy)
            throws IOException
    {
        // CRLNumber ::= INTEGER (0..MAX), so only negatives are rejected.
        if(proxy.compareTo(BigInteger.ZERO) < 0)
        {
            throw new IOException("Negative integer");
        }
        super._setProxy(proxy);
    }

    @Override
    public String toString ()
    {
        // Appends the decimal form of the value, so a value of 42 prints as "CRLNumber: 42".
        return "CRLNumber: " + proxy.toString();
    }

    @Override
    protected String getTName ()
    {
        return T_NAME;
    }

    private static class MyType extends AbstractProxyObject.AbstractMyType<CRLNumber, BigInteger>
    {
        MyType ()
        {
            this(T_NAME);
        }

        MyType (final String name)
        {
            // The IntegerType carries the given name and yields the BigInteger that MyValue.build
            // later checks and wraps.
            super(CRLNumber.class, new IntegerType<BigInteger>(BigInteger.class, name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<CRLNumber, BigInteger>, CRLNumber, BigInteger>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        /**
         * Each call returns a new MyValue tied to this type, which is where decoded integers are
         * checked and wrapped.
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<CRLNumber, BigInteger>, CRLNumber, BigInteger> getASN1ValueImpl ()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, CRLNumber, BigInteger>
    {
        MyValue (MyType type)
        {
            super(type);
        }

        @Override
        protected CRLNumber build (BigInteger proxy)
                throws IOException
        {
            // Same rule as _setProxy, so decoding a negative value such as -5 fails with
            // IOException instead of producing an object.
            if(proxy.compareTo(BigInteger.ZERO) < 0)
            {
                throw new IOException("Negative integer");
            }
            return new CRLNumber(proxy);
        }
    }

}
