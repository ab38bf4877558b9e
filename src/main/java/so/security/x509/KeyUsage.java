/*
 * Models the X.509 KeyUsage flags as a boolean array indexed by bit position, and connects that
 * array to the ASN.1 BIT STRING codec through a BitArray proxy. Decoding runs through MyType and
 * MyValue: MyValue.build creates an empty KeyUsage and fills content from the decoded BitArray
 * with _setProxy. Encoding reads _getProxy, which first pads content to nine entries. set grows
 * the array lazily, while get and clean treat a missing array or an out-of-range index as a clear
 * bit. copy duplicates the array directly instead of going through a proxy.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.BitArray;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.BitStringType;

/**
 * <pre>{@code 
 *  KeyUsage ::= BIT STRING {
 *     digitalSignature     (0),
 *     nonRepudiation       (1), -- recent editions of X.509 have
 *                               -- renamed this bit to contentCommitment
 *     keyEncipherment      (2),
 *     dataEncipherment     (3),
 *     keyAgreement         (4),
 *     keyCertSign          (5),
 *     cRLSign              (6),
 *     encipherOnly         (7),
 *     decipherOnly         (8) }
 * }</pre>
 */
public class KeyUsage
    extends AbstractProxyObject<KeyUsage, BitArray>
{

    private static final String T_NAME = "KeyUsage";

    public static final String DIGITAL_SIGNATURE = "digital_signature";

    public static final String NON_REPUDIATION = "non_repudiation";

    public static final String KEY_ENCIPHERMENT = "key_encipherment";

    public static final String DATA_ENCIPHERMENT = "data_encipherment";

    public static final String KEY_AGREEMENT = "key_agreement";

    public static final String KEY_CERTSIGN = "key_certsign";

    public static final String CRL_SIGN = "crl_sign";

    public static final String ENCIPHER_ONLY = "encipher_only";

    public static final String DECIPHER_ONLY = "decipher_only";

    /**
     * Bit positions from the BIT STRING definition above; get, set and clean take these values as
     * the index into content.
     */
    public static final int DIGITAL_SIGNATURE_ID = 0;

    public static final int NON_REPUDIATION_ID = 1;

    public static final int KEY_ENCIPHERMENT_ID = 2;

    public static final int DATA_ENCIPHERMENT_ID = 3;

    public static final int KEY_AGREEMENT_ID = 4;

    public static final int KEY_CERTSIGN_ID = 5;

    public static final int CRL_SIGN_ID = 6;

    public static final int ENCIPHER_ONLY_ID = 7;

    public static final int DECIPHER_ONLY_ID = 8;

    // 最大的位序号 (decipherOnly)
    private static final int MAX = 8;

    /**
     * Display names in bit-position order, so NAMES[i] labels bit i; only toString reads them.
     */
    private static final String[] NAMES = {
        "DigitalSignature",
        "Non_repudiation",
        "Key_Encipherment",
        "Data_Encipherment",
        "Key_Agreement",
        "Key_CertSign",
        "Crl_Sign",
        "Encipher_Only",
        "Decipher_Only"
    };

    public static final ASN1Type<KeyUsage> KEY_USAGE_TYPE = new MyType();

    /**
     * Binds KeyUsage to a BIT STRING type built by BitStringType.newInstanceBitArray under the
     * given type name, so the proxy value exchanged with the codec is a BitArray.
     */
    private static class MyType extends AbstractMyType<KeyUsage, BitArray> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(KeyUsage.class, BitStringType.newInstanceBitArray(name));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<KeyUsage
            , BitArray>, KeyUsage, BitArray>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<KeyUsage, BitArray>,
            KeyUsage, BitArray> getASN1ValueImpl() {
            return new MyValue(this);

        }
    }

    private static class MyValue extends AbstractMyValue<MyType, KeyUsage
        , BitArray> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Called with the decoded BitArray; a fresh KeyUsage is created and its content is
         * replaced by the proxy's boolean array.
         */
        @Override
        protected KeyUsage build(BitArray proxy)
            throws IOException {
            KeyUsage rval = new KeyUsage();
            rval._setProxy(proxy);
            return rval;
        }
    }

    /**
     * Bit flags indexed by the *_ID constants; null until the first set or encode, and after
     * decoding it may be shorter than MAX + 1.
     */
    private boolean[] content;

    public KeyUsage() {
        super(KEY_USAGE_TYPE);
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to that array show
     * through this object.
     */
    public KeyUsage(boolean[] content) {
        super(KEY_USAGE_TYPE);
        this.content = content;
    }

    public KeyUsage(Input in)
        throws IOException {
        super(KEY_USAGE_TYPE, in);
    }

    public KeyUsage(ASN1EncodingRule encodingRule, Input in)
        throws IOException {
        super(KEY_USAGE_TYPE, encodingRule, in);
    }

    @Override
    protected KeyUsage copyImpl(BitArray proxy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public KeyUsage copy()
        throws IOException {
        // The copy gets its own content array, so set() or clean() on one leaves the other as it is.
        return new KeyUsage(content == null ? null : content.clone());
    }

    /**
     * Get a flag in KeyUsage
     *
     * @param index the ID of flag (i.e. KeyUsage.CRL_SIGN_ID);
     * @return the status of flag in KeyUsage
     */
    public boolean get(int index) {
        if (content == null) {
            return false;
        }
        if (index < 0 || index >= content.length) {
            return false;
        }
        return content[index];
    }

    /**
     * Ensures content can hold index: a null array becomes MAX + 1 = 9 false entries, and a
     * shorter array grows to max(index + 1, 9) with its old bits copied. Example: a decoded array
     * of length 3 with set(5) grows to length 9, keeping bits 0 to 2.
     */
    private void checkSize(int index) {
        if (content == null) {
            content = new boolean[MAX + 1];
            return;
        }
        if (index < content.length) {
            return;
        }
        boolean[] nc;
        nc = new boolean[index > MAX ? index + 1 : MAX + 1];
        System.arraycopy(content, 0, nc, 0, content.length);
        content = nc;
    }

    public void set(int index) {
        // canModify() runs first, even when the index is then ignored.
        canModify();
        // Indexes outside 0..MAX are silently dropped, so set(9) or set(-1) changes nothing.
        if (index < 0 || index > MAX) {
            return;
        }
        checkSize(index);
        content[index] = true;
    }

    public void clean(int index) {
        canModify();
        // Clearing never allocates: with no array, or with an index past its end, the bit already
        // reads as false through get.
        if (content == null) {
            return;
        }
        if (index < 0 || index >= content.length) {
            return;
        }
        content[index] = false;
    }

    @Override
    protected BitArray _getProxy() {
        // Pads content to at least nine entries before wrapping it, which also replaces content
        // itself. A null array encodes as nine clear bits, and a decoded array of length 3 becomes
        // length 9.
        checkSize(MAX);
        return new BitArray(content);
    }

    @Override
    protected void _setProxy(BitArray proxy)
        throws IOException {
        // Takes the decoded length as it is; no padding happens until set or _getProxy runs.
        content = proxy.toBoolean();
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n\t");
        if (content != null) {
            // Only set bits with a known name are printed, one per line. For example, bits 0 and 5
            // give "KeyUsage [", then "DigitalSignature" and "Key_CertSign" on tab-indented lines,
            // then "]".
            int max = Math.min(content.length, NAMES.length);
            for (int i = 0; i < max; i++) {
                if (content[i]) {
                    sb.append(NAMES[i]).append("\n\t");
                }
            }
        }
        sb.append("]\n");
        return sb.toString();
    }

}
