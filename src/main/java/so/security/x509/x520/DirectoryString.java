/*
 * Models a choice of five string types, each limited to 1..max characters, as an ASN.1 type whose
 * values are plain Java strings. createType builds a MyType, which holds the ChoiceType and the
 * length limit and hands out MyValue instances. MyValue does the encoding and decoding through
 * that ChoiceType: encoding picks printableString or utf8String from the text, while decoding
 * accepts whichever alternative the encoding rule finds. Both directions reject text longer than
 * max, measured with String.length().
 */
package so.security.x509.x520;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractTypeType;
import so.security.asn1.type.BMPStringType;
import so.security.asn1.type.Choice;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.T61StringType;
import so.security.asn1.type.UTF8StringType;
import so.security.asn1.type.UniversalStringType;
import so.security.asn1.value.AbstractObjectASN1Value;

/**
 * DirectoryString ::= CHOICE { teletexString TeletexString (SIZE (1..max)),
 * printableString PrintableString (SIZE (1..max)), universalString
 * UniversalString (SIZE (1..max)), utf8String UTF8String (SIZE (1..max)),
 * bmpString BMPString (SIZE (1..max)) }
 *
 */
public final class DirectoryString {

    /**
     * The one max value bounds all five alternatives; this overload uses the name
     * "DirectoryString".
     */
    public static ASN1Type<String> createType(int max) {
        return new MyType(max);
    }

    public static ASN1Type<String> createType(String name, int max) {
        return new MyType(name, max);
    }

    /**
     * The superclass is given a universal, constructed SEQUENCE tag, but the bytes are read and
     * written only through choiceType.
     */
    private static class MyType extends AbstractTypeType<String> implements Choice {

        private final int max;

        private final ChoiceType choiceType;

        MyType(int max) {
            this("DirectoryString", max);
        }

        MyType(String name, int max) {
            super(String.class, name, ASN1Type.CLASS.UNIVERSAL, true, ASN1Type.Universal.SEQUENCE.getTag());
            this.max = max;
            // The choice takes the same name as this type, and every alternative has a lower size
            // bound of 1.
            this.choiceType = new ChoiceType(name, true,
                    new NamedType[]{
                        new NamedType("teletexString", new T61StringType(1, max)),
                        new NamedType("printableString", new PrintableStringType(1, max)),
                        new NamedType("universalString", new UniversalStringType(1, max)),
                        new NamedType("utf8String", new UTF8StringType(1, max)),
                        new NamedType("bmpString", new BMPStringType(1, max))
                    });
        }
        
        /**
         * Membership is answered by the inner choice's five alternatives.
         */
        @Override
        public boolean contains(ASN1Type.Type other) {
            return choiceType.contains(other);
        }

        @Override
        public boolean isReplaceTAG() {
            return false;
        }

        @Override
        public Class<? extends ASN1Value<String>> getASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        public ASN1Value<String> getASN1Value() {
            return new MyValue(this);
        }

        @Override
        public String toString() {
            return "DirectoryString (SIZE (1.." + this.max + ")";
        }
    }

    private static class MyValue extends AbstractObjectASN1Value<MyType, String> {

        MyValue(MyType type) {
            super(type);
        }

        MyValue(MyType type, String value) {
            super(type, value);
        }

        /**
         * this(type) leaves the value empty, which decode requires; freezing afterwards makes the
         * decoded object read-only.
         */
        MyValue(MyType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
            this(type);
            decode(encodingRule, in);
            freeze();
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {


            ChoiceType choiceType = this.type.choiceType;

            String value = getValue();

            // Checked before an alternative is chosen, so with max = 64 a 65-character string
            // throws IOException and nothing is written.
            if (value.length() > this.type.max) {
                throw new IOException("Too long content of string " + value.length() + " max = " + this.type.max);
            }


            NamedType namedType;

            // Any text that isPrintable rejects goes to utf8String, so encoding produces only
            // these two alternatives, although decode accepts all five.
            if (PrintableStringType.isPrintable(value)) {
                namedType = choiceType.get("printableString");
            } else {
                namedType = choiceType.get("utf8String");
            }

            // The chosen alternative wraps the text in its own string type, and choiceType then
            // writes it with that alternative's encoding.
            ASN1Value asnValue = namedType.getValue(value);

            choiceType.encode(encodingRule, out, asnValue);
        }

        @Override
        public final String decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            // Decoding fills an empty value only; a second decode on the same object throws.
            if (this.getValue() != null) {
                throw new IOException("There is a value and cannot be decoded");
            }

           
            ChoiceType choiceType = this.type.choiceType;

            // The encoding rule reads whichever of the five alternatives is present and returns
            // its string content.
            ASN1Value<String> choice = encodingRule.getChoice(in, choiceType);

            String content = choice.getValue();


            // The limit also applies to decoded text, whichever alternative carried it.
            if (this.type.max < content.length()) {
                throw new IOException("Too long content of string " + content.length() + " max = " + this.type.max);
            }

            // Freezing is left to the caller; the Input constructor does it after this returns.
            setValue(content);

            return content;
        }
    }
}
