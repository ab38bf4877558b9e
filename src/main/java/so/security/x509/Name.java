/*
 * Represents an X.509 distinguished name as an RDNSequence and, after decoding, also keeps the
 * generic ASN.1 object that was read, so that encoding reproduces that object rather than
 * re-encoding the sequence. MyValue.decode narrows the input to this type's tag, reads a generic
 * object, interprets it with the RDNSequence codec and stores both in a frozen Name. Names built
 * in code, whether from an RDNSequence or from an RFC 1779 string via createRFC1779, carry no raw
 * object and encode through the RDNSequence type. The three public type instances share one tag
 * and codec and differ only in type name.
 */
package so.security.x509;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Map;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractTypeType;
import so.security.asn1.type.Choice;
import so.security.asn1.value.AbstractObjectASN1Value;
import so.security.x509.x520.RFC1779Parser;

/**
 * 总体模型为：RDNSequence <br>
 * RDNSequence(1) --> RDN(1) -> ATV(OID, ANY)&lt;AVA&gt; <br>
 * -------------------> RDN(2) -> ATV&lt;AVA&gt; <br>
 * ...
 *
 * @see RDN
 */
public class Name
        extends AObject<Name> {

    private static final String T_NAME = "";

    public static final ASN1Type<Name> NAME_TYPE = new MyType();

    /**
     * Same universal SEQUENCE tag and decoding as NAME_TYPE; only the type name reported, for
     * example to visit(), differs.
     */
    public static final ASN1Type<Name> ISSUER_TYPE = new MyType("Issuer");

    public static final ASN1Type<Name> SUBJECT_TYPE = new MyType("Subject");

    // 解码时得到的原始对象，存在时按原样编码输出
    private ASN1Object raw;

    private RDNSequence rdnSequence;

    public Name() {
        super(NAME_TYPE);
    }

    /**
     * Used only by decoding, to store the raw object together with the sequence decoded from it.
     */
    private Name(ASN1Object raw, RDNSequence rdnSequence) {
        super(NAME_TYPE);
        this.raw = raw;
        this.rdnSequence = rdnSequence;
    }

    /**
     * raw stays null here, so MyValue.encode goes through the RDNSequence type.
     */
    public Name(RDNSequence rdnSequence) {
        super(NAME_TYPE);
        this.rdnSequence = rdnSequence;
    }

    public Name(Input in)
            throws IOException {
        super(NAME_TYPE, in);
    }

    public Name(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(NAME_TYPE, encodingRule, in);
    }

    @Override
    public Name copy()
            throws IOException {
        // The copy carries only a copy of rdnSequence; raw is not carried over, so the copy
        // encodes from its sequence.
        return new Name(copy(rdnSequence));
    }

    @Override
    public void visit(Visitor visitor) {
        // When visitor.start returns false, neither child is visited and end is not called.
        if (visitor.start(type.getName(), this)) {
            visitor.element("raw", raw);
            visitor.element("rdnSequence", rdnSequence);
            visitor.end(this);
        }
    }

    public RDNSequence getRdnSequence() {
        return rdnSequence;
    }

    public void setRdnSequence(RDNSequence rdnSequence) {
        // raw is not touched here, and MyValue.encode prefers raw whenever it is non-null.
        canModify();
        this.rdnSequence = rdnSequence;
    }

    @Override
    public String toString() {
        return rdnSequence.toString();
    }

    /**
     * 创建一个 Name 对象。使用RFC1779Parser进行解析。
     *
     * @param name DN 字符串
     * @return Name object
     * @throws ParseException in parse error
     */
    public static Name createRFC1779(String name)
            throws ParseException {
        // Delegates with an empty keyMaps map.
        return createRFC1779(name, Collections.EMPTY_MAP);
    }

    public static Name createRFC1779(String name, Map<String, OID> keyMaps)
            throws ParseException {
        // keyMaps goes to the parser together with the DN string; the resulting RDN array is
        // wrapped in a new RDNSequence, and raw stays null.
        RDN[] rdn = RFC1779Parser.parseDN(name, keyMaps);
        return new Name(new RDNSequence(rdn));
    }

    private static class MyType
            extends AbstractTypeType<Name>
            implements Choice {

        /**
         * The RDNSequence codec shared by encode and decode.
         */
        private final ASN1Type<RDNSequence> seqType = RDNSequence.RDN_SEQUENCE_TYPE;

        MyType() {
            this(T_NAME);
        }

        /**
         * Every instance carries the universal SEQUENCE tag, the outer tag of an RDNSequence.
         */
        MyType(String name) {
            super(Name.class, name, ASN1Type.CLASS.UNIVERSAL, true,
                    ASN1Type.Universal.SEQUENCE.getTag());
        }

        @Override
        public Class<? extends ASN1Value<Name>> getASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        public ASN1Value<Name> getASN1Value() {
            return new MyValue(this);
        }

        @Override
        public boolean contains(Type other) {
            return true;
        }

        @Override
        public boolean isReplaceTAG() {
            return false;
        }
    }

    private static class MyValue
            extends AbstractObjectASN1Value<MyType, Name> {

        MyValue(MyType type) {
            super(type);
        }

        MyValue(MyType type, Name value) {
            super(type, value);
        }

        MyValue(MyType type, ASN1EncodingRule encodingRule, Input in)
                throws IOException {
            this(type);
            // The decoded Name is frozen inside decode, and then the value holder itself is
            // frozen.
            decode(encodingRule, in);
            freeze();
        }

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out)
                throws IOException {
            Name value = getValue();
            if (value.raw != null) {
                value.raw.encode(encodingRule, out);
                return;
            }
            ((MyType) type).seqType.encode(encodingRule, out, value.rdnSequence);
        }

        @Override
        public final Name decode(ASN1EncodingRule encodingRule
                , Input in)
                throws IOException {
            // getInputForTag narrows the input to this type's tag, getASN1Object reads it as a
            // generic object, and raw.decode interprets that object with the RDNSequence codec.
            Input ctx = encodingRule.getInputForTag(in, type);
            ASN1Object raw = encodingRule.getASN1Object(ctx);
            ASN1Value<RDNSequence> asnValue = raw.decode(((MyType) type)
                    .seqType);
            RDNSequence rdnSequence = asnValue.getValue();
            Name value = getValue();
            // An existing Name held by this value is refilled in place between canModify and
            // freeze; otherwise a new Name is built with both parts and frozen before being
            // stored.
            if (value != null) {
                setValue(value);
                value.canModify();
                value.raw = raw;
                value.rdnSequence = rdnSequence;
                value.freeze();
            }
            else {
                value = new Name(raw, rdnSequence);
                value.freeze();
                setValue(value);
            }
            return value;
        }
    }
}
