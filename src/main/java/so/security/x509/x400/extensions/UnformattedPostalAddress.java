/*
 * Holds an X.400 unformatted postal address extension attribute, a set of two optional parts: up
 * to six PrintableString address lines of 1 to 30 characters each, and one TeletexString of 1 to
 * 180 characters. MyType declares the printable-address SEQUENCE OF as component 0 and the teletex
 * string as component 1. MyValue.getValues builds the component values in that order for encoding,
 * and decodeValue reads them back in the same order. Both paths require 1 to 6 address lines
 * whenever lines are present.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;
import java.util.Arrays;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SetType;
import so.security.asn1.type.T61StringType;

public class UnformattedPostalAddress extends AbstractSetObject<UnformattedPostalAddress> implements ExtensionValue {

    private static final String T_NAME = "UnformattedPostalAddress";
    static final int UNFORMATTED_POSTAL_ADDRESS = 0x10;
    /**
     * Largest number of address lines allowed, checked when encoding and again when decoding.
     */
    private static final int UB_PDS_PHYSICAL_ADDRESS_LINES = 6;
    /**
     * Largest length of one address line, passed to PrintableStringType as the upper bound with 1
     * as the lower.
     */
    private static final int UB_PDS_PARAMETER_LENGTH = 30;
    /**
     * Largest teletex string length, used as the upper bound of the T61StringType.
     */
    private static final int UB_UNFORMATTED_ADDRESS_LENGTH = 180;
    public static final ASN1Type<UnformattedPostalAddress> UNFORMATTED_POSTAL_ADDRESS_TYPE = new MyType();
    /**
     * Each element becomes one PrintableString line; null means the component is absent.
     */
    private String[] printableAddress;
    private String teletexString;

    public UnformattedPostalAddress() {
        super(UNFORMATTED_POSTAL_ADDRESS_TYPE);
    }

    public UnformattedPostalAddress(String[] printableAddress, String teletexString) {
        super(UNFORMATTED_POSTAL_ADDRESS_TYPE);
        this.printableAddress = printableAddress;
        this.teletexString = teletexString;
    }

    public UnformattedPostalAddress(Input in) throws IOException {
        super(UNFORMATTED_POSTAL_ADDRESS_TYPE, in);
    }

    public UnformattedPostalAddress(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(UNFORMATTED_POSTAL_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    public UnformattedPostalAddress copy() throws IOException {
        // Passes getPrintableAddress(), which returns a clone, so the copy does not share its line
        // array with this object.
        return new UnformattedPostalAddress(getPrintableAddress(), teletexString);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // Hands the visitor a clone, so changes it makes to the array do not reach this object's
        // lines.
        String[] printableAddressCopy = printableAddress != null ? printableAddress.clone() : null;
        visitor.element("printableAddress", printableAddressCopy);
        visitor.element("teletexString", teletexString);
    }

    @Override
    public int getExtensionAttributeType() {
        return UNFORMATTED_POSTAL_ADDRESS;
    }

    public String[] getPrintableAddress() {
        // Returns a clone of the array; the Strings inside are immutable, so callers cannot change
        // the stored lines through the result.
        return printableAddress != null ? printableAddress.clone() : null;
    }

    public void setPrintableAddress(String[] printableAddress) {
        canModify();
        // Stored as passed, with no length check here; the 1 to 6 bound is only enforced when
        // getValues encodes.
        this.printableAddress = printableAddress;
    }

    public String getTeletexString() {
        return teletexString;
    }

    public void setTeletexString(String teletexString) {
        canModify();
        this.teletexString = teletexString;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // Absent fields print as empty lines, so the output always has two tab-indented lines
        // after the header.
        return "UnformattedPostalAddress: "
                + "\n\t" + (printableAddress != null ? Arrays.toString(printableAddress) : "")
                + "\n\t" + (teletexString != null ? teletexString : "");
    }

    private static class MyType extends AbstractMyType<UnformattedPostalAddress> {

        /**
         * Taken from component index 0 of this type so the encoder reuses the same SEQUENCE OF
         * definition declared in the constructor.
         */
        private final SequenceOfType<String> seqOfType = get(SequenceOfType.class, 0);

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Component order matters: the seqOfType field takes index 0, and decodeValue reads
            // indexes 0 and 1 in this order.
            super(UnformattedPostalAddress.class, name,
                    AbstractComponentsASN1Type.opt("printable-address",
                    new SequenceOfType<String>("printable-address", new PrintableStringType(1, UB_PDS_PARAMETER_LENGTH))),
                    AbstractComponentsASN1Type.opt("teletex-string TeletexString", new T61StringType(1, UB_UNFORMATTED_ADDRESS_LENGTH)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<UnformattedPostalAddress>, UnformattedPostalAddress>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<UnformattedPostalAddress>, UnformattedPostalAddress> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, UnformattedPostalAddress> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, UnformattedPostalAddress value) throws IOException {
            // Reuses the SEQUENCE OF definition from index 0 to turn the strings into component
            // values.
            SequenceOfType<String> seqOfType = type.seqOfType;
            String[] printableAddress = value.printableAddress;
            ASN1Value<String>[] asnvPrintableAddress = null;
            if (printableAddress != null) {
                // An empty array or one with 7 or more lines is rejected, e.g. length 7 gives
                // "PrintableAddress is out of bounds. 7"; lengths 1 to 6 pass.
                if (printableAddress.length < 1 || printableAddress.length > UB_PDS_PHYSICAL_ADDRESS_LINES) {
                    throw new IOException("PrintableAddress is out of bounds. " + printableAddress.length);
                }
                asnvPrintableAddress = seqOfType.set(printableAddress);
            }
            // Array slots follow component order; a null slot stands for an optional component
            // that is left out.
            return new Object[]{asnvPrintableAddress, value.teletexString};
        }

        @Override
        protected UnformattedPostalAddress decodeValue(ASN1EncodingRule encodingRule, UnformattedPostalAddress value, SetType setType, ListIterator<ASN1Value> it) throws IOException {
            // Reads component 0 and then component 1 from the iterator; each result may be null
            // when the component is absent, as the checks below allow.
            ASN1Value<String>[] asnvPrintableAddress = setType.get(ASN1Value[].class, 0, true, it);
            String teletexString = setType.get(String.class, 1, true, it);

            // Any element left after both components fails decoding.
            if (it.hasNext()) {
                throw new IOException("Extra data in sequenece");
            }

            String[] printableAddress = null;

            if (asnvPrintableAddress != null) {
                // Same bound as encoding, so decoded line arrays hold 1 to 6 entries.
                if (asnvPrintableAddress.length < 1 || asnvPrintableAddress.length > UB_PDS_PHYSICAL_ADDRESS_LINES) {
                    throw new IOException("PrintableAddress is out of bounds. " + asnvPrintableAddress.length);
                }
                printableAddress = new String[asnvPrintableAddress.length];
                for (int i = 0; i < asnvPrintableAddress.length; i++) {
                    printableAddress[i] = asnvPrintableAddress[i].getValue();
                }
            }
            // Fills the passed object in place when there is one; otherwise builds a new one from
            // the decoded fields.
            if (value != null) {
                value.printableAddress = printableAddress;
                value.teletexString = teletexString;
            } else {
                value = new UnformattedPostalAddress(printableAddress, teletexString);
            }
            return value;
        }
    }
}
