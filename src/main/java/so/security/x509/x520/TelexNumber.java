/*
 * Models a telex number as an ASN.1 SEQUENCE of three PrintableStrings: the number, a country code
 * and an answerback. The shared TELEX_NUMBER_TYPE declares these components. Its MyValue turns an
 * instance into an ordered field array for encoding, and builds or refills an instance from
 * decoded components. The public constructors either take the three fields directly or pass an
 * Input to the base class, which decodes through that type. Setters and in-place decoding call
 * canModify before they change any field.
 */
package so.security.x509.x520;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SequenceType;

public class TelexNumber extends AbstractSeqObject<TelexNumber> {

    private static final String T_NAME = "TelexNumber";

    public static final ASN1Type<TelexNumber> TELEX_NUMBER_TYPE = new MyType();

    private static class MyType extends AbstractMyType<TelexNumber> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The component order here fixes the array order in getValues and the indices 0 to 2
            // in decodeValue. Each PrintableStringType carries a size range, for example 1 to 14
            // for the number, 1 to 4 for the country code and 1 to 8 for the answerback.
            super(TelexNumber.class, name,
                    AbstractComponentsASN1Type.comp("telexNumber", new PrintableStringType(1, 14)),
                    AbstractComponentsASN1Type.comp("countryCode", new PrintableStringType(1, 4)),
                    AbstractComponentsASN1Type.comp("answerback", new PrintableStringType(1, 8)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<TelexNumber>, TelexNumber>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TelexNumber>, TelexNumber> getASN1ValueImpl() {
            return new MyValue(this);
        }


    }

    private static class MyValue extends AbstractMyValue<MyType, TelexNumber> {


        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, TelexNumber value) throws IOException {
            // The array order must match the declared components (telexNumber, countryCode,
            // answerback) or the fields would be encoded into the wrong slots.
            return new Object[]{value.telexNumber, value.countryCode, value.answerback};
        }

        @Override
        protected TelexNumber decodeValue(ASN1EncodingRule encodingRule, TelexNumber value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // All three components are read before any field is assigned, so if a read throws, an
            // existing instance keeps its old fields.
            String telexNumber = seqType.get(String.class, 0, false, it);
            String countryCode = seqType.get(String.class, 1, false, it);
            String answerback = seqType.get(String.class, 2, false, it);
            // When an instance is supplied, it is refilled in place after canModify. When it is
            // null, a new TelexNumber is built from the decoded strings.
            if (value != null) {
                value.canModify();
                value.telexNumber = telexNumber;
                value.countryCode = countryCode;
                value.answerback = answerback;
            } else {
                value = new TelexNumber(telexNumber, countryCode, answerback);
            }
            return value;
        }

    }

    private String telexNumber;
    private String countryCode;
    private String answerback;


    public TelexNumber() {
        super(TELEX_NUMBER_TYPE);
    }


    public TelexNumber(String telexNumber, String countryCode, String answerback) {
        super(TELEX_NUMBER_TYPE);
        this.telexNumber = telexNumber;
        this.countryCode = countryCode;
        this.answerback = answerback;

    }


    public TelexNumber(Input in) throws IOException {
        super(TELEX_NUMBER_TYPE, in);

    }


    public TelexNumber(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELEX_NUMBER_TYPE, encodingRule, in);

    }


    @Override
    public TelexNumber copy() throws IOException {
        // The copy shares the same String references, and because strings are immutable no deeper
        // copy is needed.
        return new TelexNumber(telexNumber, countryCode, answerback);
    }


    @Override
    public void visitInner(AObject.Visitor visitor) {
        // Fields are visited in the same order as the declared components.
        visitor.element("telexNumber", telexNumber);
        visitor.element("countryCode", countryCode);
        visitor.element("answerback", answerback);
    }

    public String getTelexNumber() {
        return telexNumber;
    }

    public void setTelexNumber(String telexNumber) {
        canModify();
        this.telexNumber = telexNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        canModify();
        this.countryCode = countryCode;
    }

    public String getAnswerback() {
        return answerback;
    }

    public void setAnswerback(String answerback) {
        canModify();
        this.answerback = answerback;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }


    @Override
    public String toString() {
        // Each field goes on its own tab-indented line, and a null field prints as "null".
        return "TelexNumber [\n" +
                "\t" + telexNumber + "\n" +
                "\t" + countryCode + "\n" +
                "\t" + answerback + "\n" +
                "]";
    }

}
