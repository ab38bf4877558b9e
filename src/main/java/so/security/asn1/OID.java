/*
 * Holds an ASN.1 object identifier as its content octets, the base-128 subidentifiers without tag
 * or length, plus a dotted string form that is filled in lazily. The string and int-array
 * constructors feed components through an OICIterator into construct, which checks each arc,
 * merges the first two into one subidentifier and packs them. The Input constructors copy raw
 * octets and only run check. getString decodes the octets back to dotted text on first use and
 * caches it, while encode and derEncode wrap the octets in a full tag-length-value. Equality and
 * hashing use the octets alone, so an OID built from "1.2.840" equals one built from {1, 2, 840}.
 */
package so.security.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

import so.security.asn1.x690.LengthHelper;
import so.security.asn1.x690.TagHelper;

public class OID {

    /**
     * Content octets only; every constructor sets it, and equals and hashCode depend on nothing
     * else.
     */
    private byte[] encoding;
    /**
     * Null until getString decodes it, except when built from a string, where the caller's text is
     * kept exactly as given.
     */
    private String stringForm;
    
    /**
     * Constructs new OID.
     * The {@link IOException} will be enkapsulated into {@link RuntimeException}.<br/>
     * <b>WARNING:</b> CAN NOT BE USE FOR VARIABLES. ONLY FOR CONSTANTS.<br/>
     * @param comps components of the OID.
     * @return Constructed OID.
     * @throws RuntimeException if an error occurs
     */
    public static OID newInstance(int[] comps) {
        // Turns the checked IOException from an invalid component list into an unchecked
        // RuntimeException, which lets the call appear in static field initializers.
        try {
            return new OID(comps);
        } catch (IOException ex) {
            try {
                new OID(comps);
            } catch (IOException ex1) {
            }
            throw new RuntimeException(ex);
        }
    }

    /**
     * Constructs new OID by his string form.
     * @param oid string form of the OID (java string like)
     */
    public OID(String oid) throws IOException {
        // Null and empty strings fail with IllegalArgumentException before parsing; any other
        // malformed text surfaces as an IOException from construct.
        if (oid == null || oid.isEmpty()) {
            throw new IllegalArgumentException("Wrong string argument " + oid);
        }
        encoding = construct(new StringOICIterator(oid));
        // The text is stored unnormalized, so getString returns it verbatim rather than a form
        // decoded from the octets.
        stringForm = oid;
    }

    /**
     * Constructs new OID by her integer components.
     * @param comps components of the OID.
     */
    public OID(int[] comps) throws IOException {
        // stringForm stays null here and is derived from the octets the first time getString runs.
        encoding = construct(new AIntOICIterator(comps));
    }

    /**
     * Constructs new OID by her encoding.
     * @param in encoding of the OID
     */
    public OID(Input in) throws IOException {
        // Treats every byte the input reports as available as belonging to this identifier.
        this(in, in.available());
    }
    
    public OID(Input in, int len) throws IOException {
        // Reads exactly len octets and validates them; no string form is derived until one is
        // asked for.
        encoding = new byte[len];
        in.get(encoding);
        check(encoding);
        stringForm = null;
    }

    /**
     * Rejects an empty encoding, a final octet with its high bit set (the last subidentifier never
     * terminates), and any 0x80 octet that starts a subidentifier, which would be a leading zero
     * group. For example {0x2A, 0x80, 0x01} fails at index 1 because 0x2A ends a subidentifier,
     * while {0x81, 0x80, 0x01} passes since its 0x80 follows a continuation octet.
     */
    private static void check(byte[] encoding) throws IOException {
        final int length = encoding.length;
        if (length < 1 || (encoding[length - 1] & 0x80) != 0) {
            throw new IOException("ObjectIdentifier() -- Invalid DER encoding, not ended");
        }
        for (int i = 0; i < length; i++) {
            if (encoding[i] == (byte) 0x80) {
                if (i != 0 && (encoding[i - 1] & 0x80) != 0) {
                    //Ok
                } else {
                    throw new IOException("ObjectIdentifier() -- Invalid DER encoding, useless extra octet detected");
                }

            }
        }
    }

    public byte[] getEncodeContent() {
        // Returns a copy so callers cannot alter the octets that equals and hashCode rely on.
        return encoding.clone();
    }

    public void encode(Output out) throws IOException {
        // Emits the complete form: the OBJECT IDENTIFIER tag, the definite length of the content,
        // then the content octets.
        TagHelper.putTag(out, Tags.OBJECT_ID);
        LengthHelper.putLength(out, encoding.length);
        out.write(encoding, 0, encoding.length);
    }

    public byte[] derEncode() throws IOException {
        // Collects the output of encode in memory and returns the whole tag-length-value as one
        // array.
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        encode(out);
        return out.toByteArray();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 37 * hash + Arrays.hashCode(encoding);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Uses an exact class match, so an instance of a subclass is never equal to a plain OID.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OID other = (OID) obj;
        return Arrays.equals(this.encoding, other.encoding);
    }

    /**
     * Walks the octets and closes a subidentifier at each octet whose high bit is clear. Up to
     * four octets (28 bits) are accumulated in an int; longer ones are repacked into bytes for a
     * BigInteger. For example 0x2A 0x86 0x48 gives 42, printed as 1.2, then 6 * 128 + 72 = 840, so
     * the result is 1.2.840.
     */
    private String decode(byte[] encoded) {
        StringBuilder sb = new StringBuilder();
        int fromPos = 0;
        for (int pos = 0; pos < encoded.length; ++pos) {
            if ((encoded[pos] & 0x80) == 0) {
                // A dot precedes every subidentifier after the first; the first one prints its own
                // two arcs.
                if (fromPos != 0) {
                    sb.append('.');
                }
                final int len = pos - fromPos + 1;
                //4 bytes without MSB
                if (len > 4) {
                    // Repacks the 7-bit groups into whole bytes starting from the last octet, so
                    // buf comes out least significant byte first. Each group puts its low
                    // leftShift bits into the top of the previous byte and the rest into a new
                    // one; after every eighth group the pending byte is exactly full, so bpos does
                    // not advance. Five octets give 35 bits and a buf of 35 / 8 + 1 = 5 bytes.
                    int bits = len * 7;
                    byte[] buf = new byte[bits / 8 + 1];
                    int bpos = 0;
                    int leftShift = 0;
                    for (int i = pos; fromPos <= i; --i) {
                        int a = encoded[i] & 0x7F;
                        if (leftShift > 0) {
                            int b = a & ((1 << leftShift) - 1);
                            b <<= 8 - leftShift;
                            buf[bpos - 1] |= b;
                        }
                        int b = a >>> leftShift;
                        buf[bpos] = (byte) b;
                        if (++leftShift == 8) {
                            leftShift = 0;
                        } else {
                            ++bpos;
                        }
                    }
                    // buf is filled least significant byte first
                    for (int l = 0, r = buf.length - 1; l < r; l++, r--) {
                        byte t = buf[l];
                        buf[l] = buf[r];
                        buf[r] = t;
                    }
                    // Signum 1 reads the reversed buffer as an unsigned big-endian magnitude, so a
                    // set top bit does not make the value negative.
                    BigInteger val = new BigInteger(1, buf);
                    // A first subidentifier this long is far above 80, so it can only come from
                    // arc 2, and the second arc is the value less 80.
                    if (fromPos == 0) {
                        sb.append("2.");
                        val = val.subtract(BigInteger.valueOf(80));
                    }
                    sb.append(val);
                } else {
                    //fits into an int
                    int val = 0;
                    for (int i = fromPos; i <= pos; ++i) {
                        val <<= 7;
                        val |= (encoded[i] & 0x7F);
                    }
                    if (fromPos == 0) {
                        // Values below 80 split as val / 40 and val % 40, e.g. 42 gives 1.2;
                        // anything from 80 up belongs to arc 2, e.g. 100 gives 2.20.
                        if (val < 80) {
                            sb.append(val / 40).append('.').append(val % 40);
                        } else {
                            sb.append("2.").append(val - 80);
                        }
                    } else {
                        sb.append(val);
                    }
                }
                // The next subidentifier starts right after this terminating octet.
                fromPos = pos + 1;
            }
        }
        return sb.toString();
    }

    private static void checkFirstOIComponent(int val) throws IOException {
        // Only arcs 0, 1 and 2 are accepted for the first component.
        if (val < 0 || val > 2) {
            throw new IOException("OID: Incorect value of the first object identifier component: " + val);
        }
    }

    private static void checkSecondOIComponent(int first, int val) throws IOException {
        if (val < 0) {
            throw new IOException("OID: Incorect value of the second object identifier component: " + val);
        }
        // Under arcs 0 and 1 the second arc must stay below 40 so that first * 40 + second decodes
        // back unambiguously; under arc 2 any non-negative value is allowed.
        if (first == 2) {
            //exception
        } else {
            if (val >= 40) {
                throw new IOException("OID: Incorect value of the second object identifier component: " + val);
            }
        }
    }

    private static void checkOtherOIComponent(int oidCount, int val) throws IOException {
        // Components after the second only need to be non-negative.
        if (val < 0) {
            throw new IOException("OID: Incorect value of " + oidCount + "object identifier component: " + val);
        }
    }

    /**
     * Writes val in base 128, most significant group first, with the high bit set on every octet
     * except the last. For example, 840 becomes 0x86 0x48. A negative val is written as its
     * unsigned 32-bit value, which a combined first subidentifier under arc 2 can need.
     */
    private static void pack7bits(ByteArrayOutputStream baos, int val) throws IOException {
        // count ends as the number of 7-bit groups above the lowest one: 840 shifts to 6 and then
        // 0, so count is 1; zero needs a single octet, so its count is 0.
        int count = -1;
        int v = val;
        if (v != 0) {
            while (v != 0) {
                v >>>= 7;
                ++count;
            }
        } else {
            count = 0;
        }
        if (count == -1) {
            throw new IOException();
        }

        // sh starts at the bit offset of the most significant group and drops by 7 for each
        // continuation octet written.
        int sh = count * 7;
        for (int i = 0; i < count; ++i) {
            v = 0x80 | ((val >>> sh) & 0x7F);
            baos.write(v);
            sh -= 7;
        }
        v = val & 0x7F;
        baos.write(v);
    }

    private static void checkCount(int oidCount) throws IOException {
        // At least two components are required; "1" alone is rejected even though it passes the
        // first-arc check.
        if (oidCount < 2) {
            throw new IOException("OID: Incorrect count value: " + oidCount);
        }
    }

    /**
     * Holds the first component back until the second arrives, then packs first * 40 + second as
     * one subidentifier; later components are packed one by one. For {1, 2, 840} this writes 42 =
     * 0x2A, then 0x86 0x48. Every component is range-checked before it is written, so a bad value
     * stops construction with an IOException.
     */
    private static byte[] construct(OICIterator it) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int oidCount = 0;
        int start = 0;
        boolean finish = false;
        int first = 0;
        while (it.hasNext()) {
            final int val = it.next();
            if (oidCount == 0) {
                checkFirstOIComponent(val);
                first = val;
            } else if (oidCount == 1) {
                checkSecondOIComponent(first, val);
                //concate
                final int val2 = val + first * 40;
                pack7bits(baos, val2);
            } else {
                checkOtherOIComponent(oidCount, val);
                pack7bits(baos, val);
            }
            ++oidCount;
        }
        checkCount(oidCount);
        return baos.toByteArray();
    }

    public String getString() {
        // Decodes outside the lock and stores the result only if no other thread has stored one
        // first; a thread that loses the race returns its own equal decoded string.
        String rval = stringForm;
        if (rval == null) {
            rval = decode(encoding);
            synchronized (this) {
                if (stringForm == null) {
                    stringForm = rval;
                }
            }
        }
        return rval;
    }

    @Override
    public String toString() {
        if (encoding == null) {
            return "OID:";
        } else {
            return "OID:" + getString();
        }
    }

    /**
     * Iterates for int array as for oid string
     */
    private static interface OICIterator {

        /**
         * Yields components in order so construct can treat dotted strings and int arrays alike.
         */
        boolean hasNext();

        int next() throws IOException;
    }

    private static class StringOICIterator implements OICIterator {

        private final String oid;
        private int start;

        StringOICIterator(String oid) {
            this.oid = oid;
            this.start = 0;
        }

        @Override
        public boolean hasNext() {
            // start becomes -1 once the last component has been read, which ends iteration; a
            // trailing dot leaves start at the string length, which also ends it without another
            // component.
            return start >= 0 && start < oid.length();
        }

        @Override
        public int next() throws IOException {
            // Each call takes the text up to the next dot; an empty piece, as in "1..2", fails
            // parseInt and comes back as an IOException.
            int end = oid.indexOf('.', start);
            String s;
            //The final
            if (end == -1) {
                s = oid.substring(start);
                start = end;
            } else {
                s = oid.substring(start, end);
                start = end + 1;
            }
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException ex) {
                throw new IOException(ex);
            }
        }
    }

    private static class AIntOICIterator implements OICIterator {

        private int pos;
        private final int[] comps;

        AIntOICIterator(int[] comps) {
            this.comps = comps;
        }

        @Override
        public boolean hasNext() {
            return pos < comps.length;
        }

        @Override
        public int next() throws IOException {
            // Returns components exactly as given; range checks happen in construct.
            return comps[pos++];
        }
    }

}
