/*
 * Represents an X.400 private domain name as a choice between a numeric and a printable string
 * form, each limited to 1 to 16 characters. Most of the behaviour comes from
 * AbstractChoice2StringObject. MyType supplies the two alternatives' names and bounds plus the
 * universal PrintableString tag, and MyValue turns decoded strings back into an object through
 * build.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.x509.x400.gen.AbstractChoice2StringObject;

public class PrivateDomainName
    extends AbstractChoice2StringObject<PrivateDomainName>
{

    private static final String T_NAME = "PrivateDomainName";

    /**
     * Both alternatives share this upper bound, and each has a lower bound of 1.
     */
    private static final int UB_DOMAIN_NAME_LENGTH = 16;

    /**
     * The shared type instance passed to every constructor. The base class uses it for encoding
     * and decoding.
     */
    public static final ASN1Type<PrivateDomainName> PRIVATE_DOMAIN_NAME_TYPE = new MyType();


    public PrivateDomainName() {
        super(PRIVATE_DOMAIN_NAME_TYPE);
    }


    /**
     * Takes one string per alternative, with the numeric form first. The base class decides how
     * the pair maps onto the choice.
     */
    public PrivateDomainName(String numericDomainName, String printableDomainName) {
        super(PRIVATE_DOMAIN_NAME_TYPE, numericDomainName, printableDomainName);
    }


    public PrivateDomainName(Input in) throws IOException {
        super(PRIVATE_DOMAIN_NAME_TYPE, in);
    }


    public PrivateDomainName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(PRIVATE_DOMAIN_NAME_TYPE, encodingRule, in);
    }


    /**
     * Used by the base class's copy logic to create a new instance from the two stored strings.
     */
    protected PrivateDomainName copyImpl(String numericDomainName, String printableDomainName) {
        return new PrivateDomainName(numericDomainName, printableDomainName);
    }


    protected String getTName() {
        return T_NAME;
    }


    private static class MyType
        extends AbstractChoice2StringObject.AbstractMyType<PrivateDomainName>
    {

        MyType() {
            this(T_NAME);
        }


        MyType(String name) {
            // Passes the universal class, the false flag and the PrintableString universal tag
            // number to the base type.
            super(PrivateDomainName.class, name, ASN1Type.CLASS.UNIVERSAL, false, ASN1Type.Universal.PRINTABLE_STRING.getTag());
        }


        /**
         * The alternative names and bounds below feed the base type's definition of the two choice
         * arms.
         */
        protected String getNameNumeric() {
            return "numeric";
        }


        protected int getMinNumeric() {
            return 1;
        }


        protected int getMaxNumeric() {
            return UB_DOMAIN_NAME_LENGTH;
        }


        protected String getNamePrintable() {
            return "printable";
        }


        protected int getMinPrintable() {
            return 1;
        }


        protected int getMaxPrintable() {
            return UB_DOMAIN_NAME_LENGTH;
        }


        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PrivateDomainName>, PrivateDomainName>> getMyASN1ValueClass() {
            return MyValue.class;
        }


        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<PrivateDomainName>, PrivateDomainName> getMyASN1Value() {
            return new MyValue(this);
        }

    }


    private static class MyValue
        extends AbstractChoice2StringObject.AbstractMyValue<PrivateDomainName>
    {

        MyValue(MyType type) {
            super(type);
        }


        /**
         * Called by the base value handler after decoding, with the two strings in the same
         * numeric-then-printable order as the constructor.
         */
        protected PrivateDomainName build(String numericDomainName, String printableDomainName) {
            return new PrivateDomainName(numericDomainName, printableDomainName);
        }


    }

}
