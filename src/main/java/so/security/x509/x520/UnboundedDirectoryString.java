/*
 * Maps a Java String to the directory-string ASN.1 CHOICE of teletex, printable, universal, UTF-8
 * and BMP strings. MyType wraps a ChoiceType over these five alternatives and delegates membership
 * checks to it. MyValue uses that ChoiceType in both directions. Encoding only ever emits
 * printableString or utf8String, chosen by the content. Decoding accepts whichever alternative the
 * encoding rule finds, so any of the five comes back as a plain String. Decoding happens at most
 * once per value, because decode refuses when a value is already present.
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

public class UnboundedDirectoryString {

    public static final ASN1Type<String> UNBOUNDED_DIRECTORY_TYPE = new MyType();


    private static class MyType extends AbstractTypeType<String> implements Choice {

        private final ChoiceType choiceType;

        MyType() {
            this("UnboundedDirectoryString");
        }

        MyType(String name) {
            super(String.class, name, ASN1Type.CLASS.UNIVERSAL, true, ASN1Type.Universal.SEQUENCE.getTag());

            // The names given here are the keys that encode looks up with choiceType.get, so
            // renaming one means changing that lookup as well.
            choiceType = new ChoiceType(name, true,
                    new NamedType[]{
                            new NamedType("teletexString", T61StringType.T61_STRING_TYPE),
                            new NamedType("printableString", PrintableStringType.PRINTABLE_STRING_TYPE),
                            new NamedType("universalString", UniversalStringType.UNIVERSAL_STRING_TYPE),
                            new NamedType("utf8String", UTF8StringType.UTF8_STRING_TYPE),
                            new NamedType("bmpString", BMPStringType.BMP_STRING_TYPE)
                    });
        }

        @Override
        public boolean contains(final ASN1Type.Type vt) {
            return choiceType.contains(vt);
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
            return "UnboundedDirectoryString";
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
         * freeze runs only after decode returns, so if decode throws, the half-built object is
         * never frozen.
         */
        MyValue(MyType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
            this(type);
            decode(encodingRule, in);
            freeze();
        }

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            ChoiceType choiceType = type.choiceType;
            String value = getValue();
            NamedType namedType;
            // The alternative is picked by content. A string that passes isPrintable is sent as
            // printableString, and any other string is sent as utf8String, so teletex, universal
            // and BMP forms are never produced here.
            if (PrintableStringType.isPrintable(value)) {
                namedType = choiceType.get("printableString");
            } else {
                namedType = choiceType.get("utf8String");
            }
            // namedType wraps the String as a value of the chosen alternative, and
            // choiceType.encode writes it as that CHOICE element.
            ASN1Value asnv = namedType.getValue(value);
            choiceType.encode(encodingRule, out, asnv);
        }

        @Override
        public final String decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            // Decoding into a value that already holds content fails with an IOException instead
            // of replacing it.
            if (getValue() != null) {
                throw new IOException("There is a value and cannot be decoded");
            }
            ChoiceType choiceType = type.choiceType;
            // The encoding rule selects whichever of the five alternatives matches the input. The
            // resulting String becomes this value's content and is also returned.
            ASN1Value<String> choice = encodingRule.getChoice(in, choiceType);
            String content = choice.getValue();
            setValue(content);
            return content;
        }

    }


}
