/*
 * Parses a distinguished name written in RFC 1779 string form into an array of RDNs, using a small
 * recursive-descent parser over a char array. parseDN creates a fresh parser for each call, and
 * all the parse methods share its pos cursor: each consumes what its grammar rule matches and
 * leaves pos on the next character, or rewinds to a saved mark when an optional part is absent. A
 * key maps to an OID through the caller's map, then X520.RFC1779, or is written out as OID.n.n. A
 * value is either raw hex after "#" or a string DER-encoded with the type the OIDRegistry holds
 * for that OID. The RDNs are returned in the reverse of their written order.
 */
package so.security.x509.x520;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ASN1Type;
import so.security.asn1.OID;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.AVA;
import so.security.x509.RDN;
import so.util.StringUtil;

/**
 * The class contains static methods to parse a distinguished name in the
 * RFC 1779 string form.
 *
 */
public class RFC1779Parser {

    /**
     * -1 lies outside the 0..0xFFFF range that peek and get return for characters, so it cannot be
     * confused with a character.
     */
    private static final int EOF = -1;
    /**
     * Holds the line-feed character '\n'; this is what every <CR> in the grammar comments matches.
     */
    private static final int CR = '\n';

    private final char[] dn;

    /**
     * Exclusive bound: reading stops when pos reaches end.
     */
    private final int end;

    /**
     * Shared cursor that every parse method advances or rewinds.
     */
    private int pos;

    /**
     * Caller-supplied key words, consulted before the default X520.RFC1779 table.
     */
    private final Map<String, OID> keysWords;

    private RFC1779Parser(char[] dn, int off, int end, Map<String, OID> keysWords) {
        this.dn = dn;
        this.pos = off;
        this.end = end;
        this.keysWords = keysWords;
    }

    private int peek() {
        int result = EOF;
        if (pos < end) {
            // The mask turns the char into a non-negative int, so EOF stays distinct.
            result = 0xFFFF & this.dn[pos];
        }
        return result;
    }

    private int get() {
        int result = EOF;
        if (pos < end) {
            result = 0xFFFF & this.dn[pos++];
        }
        return result;
    }

    /**
     * Consumes one character only when it matches, so a failed test leaves pos unchanged.
     */
    private boolean next(char ch) {
        if (pos < end && this.dn[pos] == ch) {
            pos++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * All or nothing: with input "OIx", next("OID.") matches "OI", fails at 'x', and restores pos
     * to mark.
     */
    private boolean next(String str) {
        int mark = pos;
        for (int i = 0; i < str.length(); i++) {
            if (!next(str.charAt(i))) {
                pos = mark;
                return false;
            }
        }
        return true;
    }
    /*
     * <name> ::= <name-component> | <name> <spaced-separator> <name-component>
     */

    private RDN[] parseName() throws ParseException {
        List<RDN> rdns = new ArrayList<RDN>();
        for (;;) {
            RDN rdn = parseNameComponent();
            if (rdn == null) {
                throw new ParseException("Missing <name-component>", pos);
            }
            rdns.add(rdn);

            // Returns false only at end of input; any other character after a component throws, so
            // the loop ends exactly when the text is used up.
            if (!parseSpacedSeparator()) {
                break;
            }
        }
        // Reversal turns written order into returned order: "CN=A, O=B" yields [O=B, CN=A].
        Collections.reverse(rdns);
        return rdns.toArray(new RDN[rdns.size()]);
    }

    /*
     * <spaced-separator> ::= <optional-space> <separator> <optional-space>
     */

    private boolean parseSpacedSeparator() throws ParseException {
        parseOptionalSpace();
        boolean result = parseSeparator();
        parseOptionalSpace();
        return result;
    }

    /*
     * <optional-space> ::= <CR> <SPACE> <optional-space> | <>
     */

    private void parseOptionalSpace() throws ParseException {
        // Takes at most one '\n', which need not be followed by a space, then any run of spaces.
        next((char) CR);
        while (next(' ')) {
        }
    }

    /*
     * <separator> ::= "," | ";"
     */

    private boolean parseSeparator() throws ParseException {
        // get consumes the character before it is tested, so on failure the reported position is
        // just past the bad character.
        int ch = get();
        if (ch == ',' || ch == ';') {
            return true;
        }
        if (ch == EOF) {
            return false;
        }
        throw new ParseException("Missing <separator>", pos);
    }

    /*
     * <name-component> ::= <attribute> | <attribute> <optional-space> "+"
     * <optional-space> <name-component>
     */

    private RDN parseNameComponent() throws ParseException {
        List<AVA> avas = new ArrayList<AVA>();
        for (;;) {
            AVA ava = parseAttribute();
            if (ava == null) {
                throw new ParseException("Missing <attribute>", pos);
            }
            avas.add(ava);
            // The mark gives back any spaces read while looking for '+', leaving them for
            // parseSpacedSeparator.
            int mark = pos;
            parseOptionalSpace();
            // "CN=A + O=B" stays in this loop and makes one RDN holding two AVAs.
            if (!next('+')) {
                pos = mark;
                break;
            }
            parseOptionalSpace();
        }
        return new RDN(avas.toArray(new AVA[avas.size()]));
    }
    /*
     * <attribute> ::= <key> <optional-space> "=" <optional-space> <string>
     */

    private AVA parseAttribute() throws ParseException {
        OID oid = parseKey();

        parseOptionalSpace();

        if (!next('=')) {
            throw new ParseException("Missing '=' in <attribute>", pos);
        }

        parseOptionalSpace();

        // The OID is needed to choose the type that encodes the value.
        byte[] value = parseString(oid);

        return new AVA(oid, value);
    }

    /*
     * <key> ::= "OID." <digitstring> | "oid." <digitstring> | <keychars>
     */

    private OID parseKey() throws ParseException {
        // Only these two exact spellings take the numeric form; "Oid." is read as key characters
        // instead.
        if (next("OID.") || next("oid.")) {
            return parseOid();
        } else {
            String key = parseKeychars();
            OID oid = findOid(key);
            if (oid == null) {
                throw new ParseException("Cannot find OID for " + key, pos);
            }
            return oid;
        }
    }

    /*
     * <keychars> ::= <keychar> | <keychar> <keychars>
     * <keychar> ::= <letter> | <digit> | <space>
     * Trailing spaces are not part of the key.
     */
    private String parseKeychars() throws ParseException {
        // mark and len record where a run of spaces began, so trailing spaces can be cut off the
        // key.
        int mark = -1;
        int len = -1;
        StringBuilder sb = new StringBuilder();
        for (;;) {
            int peek = peek();

            // End of input inside a key is an error, because every key must be followed by '='.
            if (peek == EOF) {
                throw new ParseException("Wrong <key>", pos);
            }
            char ch = (char) peek;
            if (ch == ' ' || ch == CR) { // space
                if (mark == -1) {
                    mark = pos;
                    len = sb.length();
                }
                pos++;
                sb.append(ch);
            } else if (Character.isLetter(ch) || Character.isDigit(ch) //
                    || Character.isWhitespace(ch)) {
                pos++;
                sb.append(ch);
                mark = -1;
            } else {
                // For "CN  =x" the key is "CN" and pos returns to the first space, where
                // parseAttribute's optional space consumes it.
                if (mark != -1) {
                    sb.setLength(len);
                    pos = mark;
                }
                break;
            }
        }

        return sb.toString();
    }

    /**
     * &lt;oid&gt; ::= &lt;digitstring&gt; | &lt;digitstring&gt; "." &lt;oid&gt;
     *
     */
    private OID parseOid() throws ParseException {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            String s = parseDigitString();
            if (StringUtil.isEmptyString(s)) {
                throw new ParseException("Wrong ", pos);
            }
            sb.append(s);
            
            // Digit groups are joined by dots, so "OID.1.2.3" gives the text "1.2.3".
            if (!next('.')) {
                break;
            }
            sb.append('.');
        }
        try {
            // A failure from the OID constructor is logged and then reported as a ParseException.
            return new OID(sb.toString());
        } catch (IOException ex) {
            Logger.getLogger(RFC1779Parser.class.getName()).log(Level.SEVERE, null, ex);
            throw new ParseException("Cannot parse OID "+sb.toString(),pos);
        }
    }

    private String parseDigitString() throws ParseException {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            int ch = peek();
            // Only ASCII digits are accepted, and parseDigitString throws if none are found.
            if (ch >= '0' && ch <= '9') {
                pos++;
                sb.append((char) ch);
            } else {
                break;
            }
        }
        if (sb.length() == 0) {
            throw new ParseException("Missing first digit", pos);
        } else {
            return sb.toString();
        }
    }

    /**
     * &lt;string&gt; ::= &lt;quote-string&gt; | "#" &lt;hexstring&gt; |
     * &lt;plain-string&gt;
     * <p>
     * &lt;quote-string&gt; ::= "\"" &lt;plain-string&gt; "\""
     * <p>
     * The string value is DER encoded with the type registered for the OID.
     *
     */
    private byte[] parseString(OID oid) throws ParseException {

        String s;
        if (next('#')) {
            // Hex values skip the registry: the decoded bytes go into the AVA unchanged.
            return parseHex();
        } else if (next('"')) {
            s = parseString2();
        } else {
            s = parseString1();
        }

        // Only text values need the registry; an OID with no entry cannot be encoded.
        OIDRegistry registry = OIDRegistry.getInstance();
        OIDInfo oidInfo = registry.getOIDInfo(oid);
        if (oidInfo == null) {
            throw new ParseException("The OID " + oid + " is not registered.", pos);
        }

        OIDTransformer transformer = oidInfo.getTransformer();
        // The registered transformer must work on String values, because the parsed text is a
        // String.
        if (String.class != transformer.getClassType()) {
            throw new ParseException("The OID " + oid + " is registered but is support String value. The value is " + transformer.getClassType(), pos);
        }

        ASN1Type<String> type = (ASN1Type<String>)transformer.getType();

        try {
            // If the registered type rejects the text, the IOException is logged and turned into a
            // ParseException.
            return DerEncodingRule.derEncode(type,s);
        } catch (IOException ex) {
            Logger.getLogger(RFC1779Parser.class.getName()).log(Level.SEVERE, null, ex);
            throw new ParseException("Cannot encoded OID "+oid+". The condent is \""+s+"\"",pos);
        }
    }

    /**
     * &lt;plain-string&gt; ::= &lt;pair&gt; | [^&lt;special&gt;"\"+&lt;&gt;#;]
     * &lt;optional-plain-string&gt;
     *
     */
    private String parseString1() throws ParseException {
        StringBuilder sb = new StringBuilder();

        // Same trailing-space trimming as parseKeychars: mark is where the current run of spaces
        // starts, and len is the builder length at that point.
        int mark = -1;
        int len = -1;
        int peek;
        out:
        for (;;) {
            peek = peek();
            // '\n' is in the special set, so an unquoted string ends at a line feed as it does at
            // ',' or '+'.
            if (peek == EOF || isSpecial((char) peek)) {
                break out;
            }
            switch (peek) {
                // An escaped character is kept and ends any space run, so an escaped character
                // after spaces keeps those spaces inside the value.
                case '\\':
                    sb.append(parsePair());
                    mark = -1;
                    break;
                case ' ':
                case CR:
                    if (mark == -1) {
                        mark = pos;
                        len = sb.length();
                    }
                    ++pos;
                    sb.append((char) peek);
                    break;
                // A bare quote may only open a quoted string, never sit inside a plain one.
                case '"':
                    throw new ParseException("Wrong \" in <string>", pos);
                default:
                    ++pos;
                    sb.append((char) peek);
                    mark = -1;
                    break;
            }
        }
        // For "CN=Bob  ,O=X" the value is "Bob" and pos returns to the first space, which
        // parseSpacedSeparator then skips.
        if (mark != -1) {
            pos = mark;
            sb.setLength(len);
        }

        return sb.toString();
    }

    private String parseString2() throws ParseException {
        StringBuilder sb = new StringBuilder();

        // Inside quotes everything up to the closing quote is kept as written, including spaces,
        // commas and line feeds; only backslash pairs are processed.
        for (;;) {
            int peek = peek();
            if (peek == EOF) {
                throw new ParseException("Missing second \" in <string>", pos);
            }

            if (peek == '"') {
                // The closing quote is consumed so that parsing resumes after it.
                ++pos;
                break;
            }

            if (peek == '\\') {
                sb.append(parsePair());
                continue;
            }
            ++pos;
            sb.append((char) peek);
        }
        return sb.toString();
    }

    /**
     * Quote and backslash are left out of this set, so callers handle them separately.
     */
    private boolean isSpecial(char ch) {
        return ch == ',' // 
                || ch == '=' //
                || ch == CR //
                || ch == '+' //
                || ch == '<' //
                || ch == '>' //
                || ch == '#' //
                || ch == ';';
    }

    /**
     * &lt;pair&gt; ::= "\" ( &lt;special&gt; | "\" | """ )
     *
     */
    private char parsePair() throws ParseException {
        // Precondition: pos is on the backslash.
        if (!next('\\')) {
            throw new ParseException("The element is not <pair>", pos);
        }

        int code = get();
        if (code == EOF) {
            throw new ParseException("Wrong <pair>", pos);
        }
        char ch = (char) code;

        // Only a special character, a backslash or a quote may follow the backslash: "\," gives
        // ',' but "\a" throws.
        if (ch != '\\' && ch != '\"' && !isSpecial(ch)) {
            throw new ParseException("Wrong char in <pair>", pos);
        }

        return ch;
    }

    /*
     * <hexstring> ::= <hex> <hex> <hexstring> | <>
     */
    private byte[] parseHex() throws ParseException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (;;) {
            // Reads pairs until a character that is not hex, or the end of input; "#" alone gives
            // zero bytes, and "#0A1" throws on the lone '1'.
            int high = parseHexChar();
            if (high == EOF) {
                break;
            }
            int low = parseHexChar();
            if (low == EOF) {
                throw new ParseException("Missing second hex char in hex pair", pos);
            }
            // The first digit is the high nibble: '1' then 'F' gives 1 * 16 + 15 = 31.
            int value = (high << 4) |  low;
            baos.write(value);
        }

        return baos.toByteArray();
    }

    private int parseHexChar() throws ParseException {
        int ch = peek();

        // '0','9'
        // 'a','f'
        // 'A','F'
        if (ch == EOF) {
            return EOF;
        }

        if (ch >= '0' && ch <= '9') {
            pos++;
            return ch - '0';
        } else if (ch >= 'a' && ch <= 'f') {
            pos++;
            return 10 + (ch - 'a');
        } else if (ch >= 'A' && ch <= 'F') {
            pos++;
            return 10 + (ch - 'A');
        } else {
            // A non-hex character is not consumed and ends the hexstring just as end of input
            // does, leaving it to the separator check.
            return EOF;
        }
    }

    /**
     * Caller key words take precedence, so a map entry overrides a default keyword of the same
     * name.
     */
    private OID findOid(String key) {
        OID oid = keysWords.get(key);
        if (oid != null) {
            return oid;
        }

        return X520.RFC1779.get(key);
    }

    /**
     * Uses only the default keywords from X520.RFC1779.
     */
    public static RDN[] parseDN(String dn) throws ParseException {
        return parseDN(dn, Collections.<String, OID>emptyMap());
    }

    public static RDN[] parseDN(String name, Map<String, OID> keyWords) throws ParseException {
        // A new parser over the whole string is made for each call, so no cursor state carries
        // between calls.
        char[] dn = name.toCharArray();
        RFC1779Parser parse = new RFC1779Parser(dn, 0, dn.length, keyWords);
        return parse.parseName();
    }
}
