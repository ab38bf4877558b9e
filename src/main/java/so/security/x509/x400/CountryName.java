/*
 * Represents a country name as a choice between two strings: a numeric code of exactly three
 * characters and a printable code of exactly two. Choice handling, encoding and decoding are
 * inherited from AbstractChoice2StringObject. MyType supplies the alternative names and the length
 * bounds, while copyImpl and MyValue.build rebuild an instance from the numeric and printable
 * strings.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.x509.x400.gen.AbstractChoice2StringObject;

public class CountryName extends AbstractChoice2StringObject<CountryName> {

    private static final String T_NAME = "CountryName";

    /**
     * Each constant is returned as both the minimum and the maximum of its alternative, so only
     * one length fits. For example, a numeric code must be 3 characters and a printable code 2,
     * which rules out "12" and "1234" as numeric codes.
     */
    private static final int UB_COUNTRY_NAME_NUMERIC_LENGTH = 3;
    private static final int UB_COUNTRY_NAME_ALPHA_LENGTH = 2;

    public static final ASN1Type<CountryName> COUNTRY_NAME_TYPE;

    static {
        COUNTRY_NAME_TYPE = new MyType();
    }

    public CountryName() {
        super(COUNTRY_NAME_TYPE);
    }

    /**
     * Both strings go straight to the base class, which decides which alternative is in use.
     */
    public CountryName(String x121DccCode, String iso3166_Alpha2_code) {
        super(COUNTRY_NAME_TYPE, x121DccCode, iso3166_Alpha2_code);
    }

    public CountryName(Input in) throws IOException {
        super(COUNTRY_NAME_TYPE, in);
    }

    public CountryName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(COUNTRY_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected CountryName copyImpl(String numeric, String printable) {
        return new CountryName(numeric, printable);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<CountryName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String identifier) {
            // [APPLICATION 1] on a CHOICE, so explicit and constructed; BuiltInStandardAttributes
            // uses this type untagged.
            super(CountryName.class, identifier, ASN1Type.CLASS.APPLICATION, true, 1);
        }

        @Override
        protected String getNameNumeric() {
            return "x121-dcc-code";
        }

        @Override
        protected int getMinNumeric() {
            return UB_COUNTRY_NAME_NUMERIC_LENGTH;
        }

        @Override
        protected int getMaxNumeric() {
            return UB_COUNTRY_NAME_NUMERIC_LENGTH;
        }

        @Override
        protected String getNamePrintable() {
            return "iso-3166-alpha2-code";
        }

        @Override
        protected int getMinPrintable() {
            return UB_COUNTRY_NAME_ALPHA_LENGTH;
        }

        @Override
        protected int getMaxPrintable() {
            return UB_COUNTRY_NAME_ALPHA_LENGTH;
        }

        @Override
        protected Class<? extends AbstractMyValue<CountryName>> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<CountryName>, CountryName> getMyASN1Value() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<CountryName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected CountryName build(String numeric, String printable) {
            return new CountryName(numeric, printable);
        }
    }
}
