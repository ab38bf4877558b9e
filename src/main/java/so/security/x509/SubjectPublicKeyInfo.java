/*
 * Holds a certificate's subject public key information: an AlgorithmIdentifier followed by the key
 * as a BIT STRING, encoded and decoded as a two-component SEQUENCE through MyType and MyValue.
 * Encoding reads the fields through MyValue.getValues. Decoding goes through MyValue.decodeValue,
 * which either fills an existing instance or creates a new one. A JCA PublicKey is turned into
 * this form by parsing its encoded bytes, and loadPublicKey goes the other way by re-encoding the
 * structure for a KeyFactory.
 */
package so.security.x509;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

/**
 * Subject 公钥信息
 */

public class SubjectPublicKeyInfo extends AbstractSeqObject<SubjectPublicKeyInfo> {

    private static final String T_NAME = "SubjectPublicKeyInfo";
    public static final ASN1Type<SubjectPublicKeyInfo> SUBJECT_PUBLIC_KEY_INFO_TYPE = new MyType();

    // algorithm            AlgorithmIdentifier
    private AlgorithmIdentifier alg;
    // subjectPublicKey     BIT STRING
    private byte[] publicKey;

    public SubjectPublicKeyInfo() {
        super(SUBJECT_PUBLIC_KEY_INFO_TYPE);
    }

    public SubjectPublicKeyInfo(AlgorithmIdentifier alg, byte[] publicKey) {
        super(SUBJECT_PUBLIC_KEY_INFO_TYPE);
        this.alg = alg;
        // This constructor keeps its own clone of the key bytes, while setPublicKey and the
        // in-place path of decodeValue store the array as given.
        this.publicKey = publicKey != null ? publicKey.clone() : null;
    }

    public SubjectPublicKeyInfo(PublicKey publicKey) throws IOException {
        super(SUBJECT_PUBLIC_KEY_INFO_TYPE);
        // Standard JCA public keys encode in X.509 format, which is the same SubjectPublicKeyInfo
        // SEQUENCE that this type parses.
        byte[] key = publicKey.getEncoded();
        derDecode(key); // 会自动根据 T 解析的
    }

    public SubjectPublicKeyInfo(Input in) throws IOException {
        super(SUBJECT_PUBLIC_KEY_INFO_TYPE, in);
    }

    public SubjectPublicKeyInfo(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(SUBJECT_PUBLIC_KEY_INFO_TYPE, encodingRule, in);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("algorithm", alg);
        visitor.element("subjectPublicKey", copy(publicKey));
    }

    @Override
    public SubjectPublicKeyInfo copy() throws IOException {
        // The parts are produced by copy(alg) and copy(publicKey), and the two-argument
        // constructor then clones the byte array once more.
        return new SubjectPublicKeyInfo(copy(alg), copy(publicKey));
    }

    public AlgorithmIdentifier getAlgorithm() {
        return alg;
    }

    public void setAlgorithm(AlgorithmIdentifier alg) {
        canModify();
        this.alg = alg;
    }

    public byte[] getPublicKey() {
        // A null key stays null; otherwise the caller receives a clone it may change without
        // touching this object.
        return publicKey != null ? publicKey.clone() : null;
    }

    public void setPublicKey(byte[] publicKey) {
        canModify();
        this.publicKey = publicKey;
    }

    /**
     * 获取公钥对象
     * @return 公钥对象；算法或公钥为空时返回 null
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    public PublicKey loadPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
        if (publicKey != null && alg != null) {
            // The KeyFactory is chosen by the algorithm's name, so getName must return a name an
            // installed provider knows, or NoSuchAlgorithmException is thrown.
            KeyFactory keyFactory = KeyFactory.getInstance(alg.getName());
            // X509EncodedKeySpec expects the full SubjectPublicKeyInfo DER encoding. That is why
            // the whole structure is re-encoded instead of passing just the key bits.
            byte[] key = derEncode();
            return keyFactory.generatePublic(new X509EncodedKeySpec(key));
        }
        return null;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        String s = "";
        if (publicKey != null) {
            // The hex dump uses a tab as its line prefix. With no key, s stays empty and only the
            // algorithm is printed.
            s = WellFormater.printHex("\t", false, 0, publicKey, 0, publicKey.length);
        }
        return "SubjectPublicKey: \n\t" + alg + "\n\t" + s;
    }

    private static class MyType extends AbstractMyType<SubjectPublicKeyInfo> {
        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The component order, algorithm then subjectPublicKey, fixes the wire order.
            // getValues and decodeValue follow it with positions 0 and 1.
            super(SubjectPublicKeyInfo.class, name,
                    AbstractComponentsASN1Type.comp("algorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                    AbstractComponentsASN1Type.comp("subjectPublicKey", BitStringType.BYTES_TYPE));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SubjectPublicKeyInfo>, SubjectPublicKeyInfo>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SubjectPublicKeyInfo>, SubjectPublicKeyInfo> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SubjectPublicKeyInfo> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, SubjectPublicKeyInfo value) throws IOException {
            // The order of this array must match the components declared in MyType.
            return new Object[]{
                    value.alg,
                    value.publicKey
            };
        }

        @Override
        protected SubjectPublicKeyInfo decodeValue(ASN1EncodingRule encodingRule, SubjectPublicKeyInfo value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            AlgorithmIdentifier alg = seqType.get(AlgorithmIdentifier.class, 0, false, it);
            byte[] subjectPublicKey = seqType.get(byte[].class, 1, false, it);
            // An existing instance is updated in place after canModify, keeping the decoded array
            // as is. Without one, a new instance is built, and that constructor clones the key
            // bytes.
            if (value != null) {
                value.canModify();
                value.alg = alg;
                value.publicKey = subjectPublicKey;
            } else {
                value = new SubjectPublicKeyInfo(alg, subjectPublicKey);
            }
            return value;
        }
    }

}
