/*
 * Represents a country as a choice between an X.121 DCC code of exactly 3 numeric characters and
 * an ISO 3166 alpha-2 code of exactly 2 printable characters, carried as an extension value with
 * attribute type 8. MyType supplies the component names and size bounds to the two-string choice
 * base through its getter overrides. MyValue rebuilds an instance from the decoded numeric and
 * printable strings. Constructors, build and copyImpl all take the two strings in the order
 * numeric, printable.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.x509.x400.gen.AbstractChoice2StringObject;

public class PhysicalDeliveryCountryName
        extends AbstractChoice2StringObject<PhysicalDeliveryCountryName> implements ExtensionValue
{
    private static final String T_NAME = "PhysicalDeliveryCountryName";

    /**
     * Returned as both minimum and maximum, so the numeric code has a fixed size of 3 characters,
     * for example "123".
     */
    private static final int UB_COUNTRY_NAME_NUMERIC_LENGTH = 3;

    /**
     * Also returned as both minimum and maximum, so the alpha code has a fixed size of 2
     * characters.
     */
    private static final int UB_COUNTRY_NAME_ALPHA_LENGTH = 2;

    private static class MyType extends AbstractMyType<PhysicalDeliveryCountryName>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name)
        {
            super (PhysicalDeliveryCountryName.class, name, ASN1Type.CLASS.APPLICATION, false, 1);
        }

        /**
         * Names and size bounds of the two alternatives; the base type asks for them through these
         * overrides, so changing a bound here changes the declared type.
         */
        @Override
        protected String getNameNumeric () { return "x121-dcc-code"; }

        @Override
        protected int getMinNumeric () { return UB_COUNTRY_NAME_NUMERIC_LENGTH; }

        @Override
        protected int getMaxNumeric () { return UB_COUNTRY_NAME_NUMERIC_LENGTH; }

        @Override
        protected String getNamePrintable () { return "iso-3166-alpha2-code"; }

        @Override
        protected int getMinPrintable () { return UB_COUNTRY_NAME_ALPHA_LENGTH; }

        @Override
        protected int getMaxPrintable () { return UB_COUNTRY_NAME_ALPHA_LENGTH; }

        @Override
        protected Class<? extends AbstractChoice2StringObject.AbstractMyValue<PhysicalDeliveryCountryName>> getMyASN1ValueClass () {return PhysicalDeliveryCountryName.MyValue.class;}

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PhysicalDeliveryCountryName>, PhysicalDeliveryCountryName> getMyASN1Value () {return new MyValue (this);}
    }

    private static class MyValue extends AbstractChoice2StringObject.AbstractMyValue<PhysicalDeliveryCountryName>
    {
        MyValue (final MyType type) {super (type);}

        /**
         * Passes both decoded strings straight to the constructor in numeric, printable order;
         * swapping them would put the 3-character code where the 2-character one belongs.
         */
        @Override
        protected PhysicalDeliveryCountryName build (final String numeric, final String printable)
        {
            return new PhysicalDeliveryCountryName (numeric, printable);
        }
    }

    static final int PHYSICAL_DELIVERY_COUNTRY_NAME = 8;

    public static final ASN1Type<PhysicalDeliveryCountryName> PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE = new MyType ();

    public PhysicalDeliveryCountryName () {super (PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE);}

    /**
     * The X.121 code comes first and the alpha-2 code second, matching the order the base type
     * uses in build and copyImpl.
     */
    public PhysicalDeliveryCountryName (final String x121DccCode, final String iso3166_Alpha2_code)
    {
        super (PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE, x121DccCode, iso3166_Alpha2_code);
    }

    public PhysicalDeliveryCountryName (final Input in) throws IOException { super (PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE, in); }

    public PhysicalDeliveryCountryName (final ASN1EncodingRule encodingRule, final Input in) throws IOException
    { super (PHYSICAL_DELIVERY_COUNTRY_NAME_TYPE, encodingRule, in); }

    /**
     * Strings are immutable, so reusing both values gives an independent copy.
     */
    @Override
    protected PhysicalDeliveryCountryName copyImpl (final String numeric, final String printable)
    {
        return new PhysicalDeliveryCountryName (numeric, printable);
    }

    /**
     * Reports attribute type 8 (PHYSICAL_DELIVERY_COUNTRY_NAME) to callers that handle values
     * through ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return PHYSICAL_DELIVERY_COUNTRY_NAME; }

    @Override
    protected String getTName () { return T_NAME; }
}
