/*
 * Holds an X.400 terminal-type extension attribute whose value is one of six terminal kinds,
 * carried on the wire as an ASN.1 INTEGER. The nested enum maps each kind to its integer code and
 * back. _getProxy hands that code to the base class for encoding, and _setProxy turns a decoded
 * integer back into a kind, rejecting unknown codes with an IOException. MyType wraps an
 * IntegerType, and MyValue.build runs every decoded integer through _setProxy, so decoding applies
 * the same check.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.IntegerType;

public class TerminalType extends AbstractProxyObject<TerminalType, Integer> implements ExtensionValue {

    private static final String T_NAME = "TerminalType";
    /**
     * Attribute type code returned by getExtensionAttributeType: 0x17, which is 23.
     */
    static final int TERMINAL_TYPE = 0x17;
    private static final int UB_INTEGER_OPTIONS = 256;
    /**
     * One shared type descriptor, passed to every constructor. MyType reads T_NAME, which is a
     * compile-time constant, so it is already set when this initializer runs.
     */
    public static final ASN1Type<TerminalType> TERMINAL_TYPE_TYPE = new MyType();
    /**
     * Null until a kind is set; _getProxy then yields null.
     */
    private TypeOfTerminal typeOfTerminal;

    public TerminalType() {
        super(TERMINAL_TYPE_TYPE);
    }

    public TerminalType(TypeOfTerminal typeOfTerminal) {
        super(TERMINAL_TYPE_TYPE);
        this.typeOfTerminal = typeOfTerminal;
    }

    public TerminalType(Input in) throws IOException {
        super(TERMINAL_TYPE_TYPE, in);
    }

    public TerminalType(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TERMINAL_TYPE_TYPE, encodingRule, in);
    }

    @Override
    protected TerminalType copyImpl(Integer proxy) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public TerminalType copy() throws IOException {
        // Builds the copy straight from the enum reference; enum constants are single shared
        // instances, so the copy may refer to the same one.
        return new TerminalType(typeOfTerminal);
    }

    public TypeOfTerminal getTerminalOfType() {
        return typeOfTerminal;
    }

    public void setTypeOfTerminal(TypeOfTerminal typeOfTerminal) {
        canModify();
        this.typeOfTerminal = typeOfTerminal;
    }

    @Override
    protected Integer _getProxy() {
        // Gives the numeric code to encode, e.g. g3_facsimile gives 5; null when no kind is set.
        return typeOfTerminal != null ? typeOfTerminal.getId() : null;
    }

    @Override
    protected void _setProxy(Integer proxy) throws IOException {
        canModify();
        // The Integer is unboxed for get(int); any code outside 3 to 8 comes back null and is
        // rejected below, e.g. 9 gives "Wrong Type Of Terminal 9".
        TypeOfTerminal typeOfTerminal = TypeOfTerminal.get(proxy);
        if (typeOfTerminal == null) {
            throw new IOException("Wrong Type Of Terminal " + proxy);
        }
        this.typeOfTerminal = typeOfTerminal;
    }

    @Override
    public int getExtensionAttributeType() {
        return TERMINAL_TYPE;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        return T_NAME + ": " + typeOfTerminal;
    }

    /**
     * Each constant's id is the integer written to and read from the encoding; get(int) is the
     * reverse lookup.
     */
    public static enum TypeOfTerminal {

        telex(3),
        teletex(4),
        g3_facsimile(5),
        g4_facsimile(6),
        ia5_terminal(7),
        videotex(8);
        private int id;

        private TypeOfTerminal(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns null for every id other than 3 to 8, so callers must check the result.
         */
        public static TypeOfTerminal get(int id) {
            switch (id) {
                case 3:
                    return telex;
                case 4:
                    return teletex;
                case 5:
                    return g3_facsimile;
                case 6:
                    return g4_facsimile;
                case 7:
                    return ia5_terminal;
                case 8:
                    return videotex;
                default:
                    return null;
            }
        }
    };

    /**
     * Describes the value as a plain INTEGER named T_NAME and links it to MyValue for encoding and
     * decoding.
     */
    private static class MyType extends AbstractMyType<TerminalType, Integer> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(TerminalType.class, new IntegerType<Integer>(Integer.class, name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<TerminalType, Integer>, TerminalType, Integer>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TerminalType, Integer>, TerminalType, Integer> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, TerminalType, Integer> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected TerminalType build(Integer proxy) throws IOException {
            // Starts from an empty object so that _setProxy validates the decoded integer before
            // the value is returned.
            TerminalType terminalType = new TerminalType();
            terminalType._setProxy(proxy);
            return terminalType;
        }
    }
}
