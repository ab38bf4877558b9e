/*
 * Models the CRL reason-flags BIT STRING as a boolean array indexed by bit number, and encodes and
 * decodes it through a BitArray proxy. On encode, _getProxy wraps content in a new BitArray; on
 * decode, MyValue.build turns the decoded BitArray back into booleans and constructs a new
 * instance. toString prints the display name of each set bit from NAMES, whose positions match the
 * *_ID constants.
 */
package so.security.x509;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.BitArray;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.BitStringType;

// ReasonFlags ::= BIT STRING {
//  unused                  (0),
//  keyCompromise           (1),
//  cACompromise            (2),
//  affiliationChanged      (3),
//  superseded              (4),
//  cessationOfOperation    (5),
//  certificateHold         (6),
//  privilegeWithdrawn      (7),
//  aACompromise            (8)
//  }
public class ReasonFlags extends AbstractProxyObject<ReasonFlags, BitArray> {

    private static final String T_NAME = "ReasonFlags";

    /**
     * Snake-case keys for each reason; they differ from the display names held in NAMES and
     * REASONS_LIST.
     */
    public static final String UNUSED = "unused";
    public static final String KEY_COMPROMISE = "key_compromise";
    public static final String CA_COMPROMISE = "ca_compromise";
    public static final String AFFILIATION_CHANGED = "affiliation_changed";
    public static final String SUPERSEDED = "superseded";
    public static final String CESSATION_OF_OPERATION = "cessation_of_operation";
    public static final String CERTIFICATE_HOLD = "certificate_hold";
    public static final String PRIVILEGE_WITHDRAWN = "privilege_withdrawn";
    public static final String AA_COMPROMISE = "aa_compromise";
    /**
     * Bit positions from the ASN.1 definition above; each one is the index into content and NAMES
     * for that reason.
     */
    private static final int UNUSED_ID = 0;
    private static final int KEY_COMPROMISE_ID = 1;
    private static final int CA_COMPROMISE_ID = 2;
    private static final int AFFILIATION_CHANGED_ID = 3;
    private static final int SUPERSEDED_ID = 4;
    private static final int CESSATION_OF_OPERATION_ID = 5;
    private static final int CERTIFICATE_HOLD_ID = 6;
    private static final int PRIVILEGE_WITHDRAWN_ID = 7;
    private static final int AA_COMPROMISE_ID = 8;

    /**
     * Highest defined bit; toString reads at most MAX + 1 = 9 entries, so a longer content array
     * never indexes past the end of NAMES.
     */
    private static final int MAX = 8;
    private static final String[] NAMES = {
            "Unused",
            "KeyCompromise",
            "CA_Compromise",
            "AffiliationChanged",
            "Superseded",
            "CessationOfOperation",
            "CertificateHold",
            "PrivilegeWithdrawn",
            "AA_Compromise"
    };

    /**
     * Read-only view of the display names in bit order; Arrays.asList is backed by NAMES, and the
     * unmodifiable wrapper blocks writes through this list.
     */
    public static final List<String> REASONS_LIST = Collections.unmodifiableList(Arrays.asList(NAMES));
    public static final ASN1Type<ReasonFlags> REASON_FLAGS_TYPE = new MyType();
    /**
     * Bit i true means reason i is asserted; null means no value, in which case _getProxy returns
     * null.
     */
    private boolean[] content;

    /**
     * Returns a separate type instance with the given name but the same bit-array encoding and
     * value class.
     */
    public static ASN1Type<ReasonFlags> createType(String name) {
        return new MyType(name);
    }

    public ReasonFlags() {
        super(REASON_FLAGS_TYPE);
    }

    /**
     * Keeps the array reference without copying, so later changes to the caller's array show in
     * this object.
     */
    public ReasonFlags(boolean[] content) {
        super(REASON_FLAGS_TYPE);
        this.content = content;
    }

    public ReasonFlags(Input in) throws IOException {
        super(REASON_FLAGS_TYPE, in);
    }

    public ReasonFlags(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(REASON_FLAGS_TYPE, encodingRule, in);
    }

    /**
     * Copying from a proxy is not supported here; copy() below builds from content directly.
     */
    @Override
    protected ReasonFlags copyImpl(BitArray proxy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReasonFlags copy() throws IOException {
        // The new instance receives the same content array, not a clone.
        return new ReasonFlags(content);
    }

    @Override
    protected BitArray _getProxy() {
        if (content == null) {
            return null;
        }
        // Builds a fresh BitArray from content on each call.
        return new BitArray(content);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n");
        if (content != null) {
            // With content of length 12 and bits 1 and 6 set, max is min(12, 9) = 9 and the output
            // lists KeyCompromise and CertificateHold; bits 9 to 11 are not printed.
            for (int i = 0, max = Math.min(content.length, MAX + 1); i < max; ++i) {
                if (content[i]) {
                    sb.append("  ").append(NAMES[i]).append('\n');
                }
            }
        }
        sb.append("]\n");
        return sb.toString();
    }

    private static class MyType extends AbstractMyType<ReasonFlags, BitArray> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // BitStringType.newInstanceBitArray makes the named BIT STRING type that reads and
            // writes BitArray values.
            super(ReasonFlags.class, BitStringType.newInstanceBitArray(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ReasonFlags, BitArray>, ReasonFlags, BitArray>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ReasonFlags, BitArray>, ReasonFlags, BitArray> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ReasonFlags, BitArray> {

        MyValue(MyType t) {
            super(t);
        }

        @Override
        protected ReasonFlags build(BitArray proxy) {
            // The decoded bits become the boolean content of a new instance.
            return new ReasonFlags(proxy.toBoolean());
        }
    }
}
