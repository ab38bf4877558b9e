/*
 * Wraps the X.400 terminal identifier, a single PrintableString of 1 to 24 characters, as an ASN.1
 * object. AbstractStringObject does the encoding and decoding. MyType fixes the string type and
 * bounds, and MyValue.build wraps each decoded string in a new instance.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.PrintableStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class TerminalIdentifier
    extends AbstractStringObject<TerminalIdentifier>
{

    private static final String T_NAME = "TerminalIdentifier";

    /**
     * Upper length bound for the identifier; the lower bound of 1 is set in MyType, so an empty
     * string is out of range.
     */
    private static final int UB_TERMINAL_ID_LENGTH = 24;

    /**
     * The shared type instance passed to every constructor.
     */
    public static final ASN1Type<TerminalIdentifier> TERMINAL_IDENTIFIER_TYPE = new MyType();


    public TerminalIdentifier() {
        super(TERMINAL_IDENTIFIER_TYPE);
    }


    public TerminalIdentifier(String id) {
        super(TERMINAL_IDENTIFIER_TYPE, id);
    }


    public TerminalIdentifier(Input in) throws IOException {
        super(TERMINAL_IDENTIFIER_TYPE, in);
    }


    public TerminalIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TERMINAL_IDENTIFIER_TYPE, encodingRule, in);
    }


    /**
     * Hook used by the base class to copy: it builds a new object holding the same string.
     */
    protected TerminalIdentifier copyImpl(String id) {
        return new TerminalIdentifier(id);
    }


    protected String getTName() {
        return T_NAME;
    }


    private static class MyType
        extends AbstractStringObject.AbstractMyType<TerminalIdentifier>
    {

        MyType() {
            this(T_NAME);
        }


        MyType(String name) {
            // The PrintableStringType here carries both the character set and the 1..24 length
            // range that decoded and encoded values are checked against.
            super(TerminalIdentifier.class, name, new PrintableStringType(1,
                                                                          UB_TERMINAL_ID_LENGTH));
        }


        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TerminalIdentifier>, TerminalIdentifier>> getMyASN1ValueClass() {
            return MyValue.class;
        }


        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TerminalIdentifier>, TerminalIdentifier> getMyASN1Value() {
            return new MyValue(this);
        }
        
    }


    private static class MyValue
        extends AbstractStringObject.AbstractMyValue<TerminalIdentifier>
    {

        MyValue(MyType type) {
            super(type);
        }


        /**
         * Called after decoding to wrap the decoded string, always as a new instance.
         */
        protected TerminalIdentifier build(String id) {
            return new TerminalIdentifier(id);
        }
        
    }
}
