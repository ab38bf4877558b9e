/*
 * Exposes one shared ASN.1 type for a postal address, held as a String[] and written as a SEQUENCE
 * OF unbounded directory strings. MyType keeps a SequenceOfType over
 * UnboundedDirectoryString.UNBOUNDED_DIRECTORY_TYPE, and MyValue encodes and decodes the array
 * through it. Both directions refuse an empty address, so the value always has at least one line.
 */
package so.security.x509.x520;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractTypeType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.value.AbstractObjectASN1Value;

/**
 * PostalAddress ::= SEQUENCE SIZE (1..6) OF DirectoryString (SIZE(1..ub-
 * postal-line))
 *
 */
public final class PostalAddress {

    /**
     * The single instance callers use; the private constructor below keeps the class from being
     * created.
     */
    public static final ASN1Type<String[]> POSTAL_ADDRESS_TYPE = new MyType();

    private PostalAddress() {
    }

    private static class MyType extends AbstractTypeType<String[]> {

        private final SequenceOfType<String> seqOfType;

        MyType() {
            this("PostalAddress");
        }

        MyType(String name) {
            super(String[].class, name, ASN1Type.CLASS.UNIVERSAL, true, ASN1Type.Universal.SEQUENCE.getTag());
            // Each line of the address is encoded and decoded as an unbounded directory string.
            this.seqOfType = new SequenceOfType<String>(UnboundedDirectoryString.UNBOUNDED_DIRECTORY_TYPE);
        }

        public SequenceOfType<String> getSeqOfType() {
            return this.seqOfType;
        }

        @Override
        public Class<? extends ASN1Value<String[]>> getASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        public ASN1Value<String[]> getASN1Value() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractObjectASN1Value<MyType, String[]> {

        MyValue(MyType type) {
            super(type);
        }

        MyValue(MyType type, String[] value) {
            super(type, value);
        }

        /**
         * decode freezes the value itself, and freeze is called again here once it returns.
         */
        MyValue(MyType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
            this(type);
            decode(encodingRule, in);
            freeze();
        }

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            SequenceOfType<String> seqOfType = this.type.seqOfType;

            String[] value = getValue();

            // A null or zero-length array is refused, so at least one element is ever written.
            if (value == null || value.length == 0) {
                throw new IOException("Missing postal address");
            }
            // Each array element is written in order as one element of the sequence.
            seqOfType.encodeValues(encodingRule, out, value);
        }

        @Override
        public final String[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            // Only an empty value may be decoded into; a second decode on the same object throws.
            if (getValue() != null) {
                throw new IOException("There is a value and cannot be decoded");
            }
            
            SequenceOfType<String> seqOfType = this.type.seqOfType;

            List<String> values = seqOfType.getValues(encodingRule, in);

            // An empty sequence is refused, matching the lower size bound of 1.
            if (values.isEmpty()) {
                throw new IOException("Missing postal address");
            } else {
                setValue(values.toArray(new String[values.size()]));
            }

            // decode freezes the value itself, so a value filled directly through decode becomes
            // read-only.
            freeze();
            
            return getValue();
        }
    }
}
