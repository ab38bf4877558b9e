/*
 * Wraps another type under a tag of its own class and number, either IMPLICIT or EXPLICIT. The
 * constructor fixes that tag identity once through TagHelper, and getType, getAsn1Class and
 * isConstructed report it, while the name comes from the inner type. Values pass through
 * TaggedValue: value turns a plain Java value into the inner type's value and then wraps it, and
 * encode, decode and encodeValue all work through such a wrapper.
 */
package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.value.TaggedValue;
import so.security.asn1.x690.TagHelper;

/**
 * <p>
 * Java: TaggedType.java
 * </p>
 *
 * <p>
 * User types (points from [APPLICATION xxx] to [APPLICATION ooo] for
 * IMPLICIT).
 * </p>
 *
 * <p>
 * A basic (universal class, not a built-in) type is used as reference as
 * interface implementation
 * </p>
 *
 *
 */

public class TaggedType<V> implements ASN1Type<ASN1Value<V>> {

    public static enum TagType {
        IMPLICIT, EXPLICIT

    };

    private final ASN1Type<V> type;
    private final TagType tagType;
    private final ASN1Type.CLASS asn1Clazz;
    private final int tag;
    private final Type myType;

    public TaggedType(ASN1Type<V> type, TagType tagType, ASN1Type.CLASS asn1Clazz, int tag) {
        super();
        this.type = type;
        this.tagType = tagType;
        this.asn1Clazz = asn1Clazz;
        this.tag = tag;
        // An EXPLICIT tag wraps the inner encoding and so is always constructed, while an IMPLICIT
        // tag takes the inner type's form, so IMPLICIT over a primitive string stays primitive.
        boolean constructed = (tagType != TagType.IMPLICIT) || type.isConstructed();
        this.myType = TagHelper.getType(asn1Clazz, constructed, tag);
    }

    @Override
    public String toString() {
        // The CONTEXT class and the word EXPLICIT are both left out, so context tag 0, EXPLICIT,
        // over OIDType prints "[0] OID".
        StringBuilder sb = new StringBuilder("[");
        if (asn1Clazz != CLASS.CONTEXT)
            sb.append(asn1Clazz).append(' ');
        sb.append(tag).append("] ");
        if (tagType == TagType.IMPLICIT)
            sb.append(tagType).append(' ');
        sb.append(type);
        return sb.toString();
    }

    public boolean isImplicit() {
        return tagType == TagType.IMPLICIT;
    }

    public int getTagValue() {
        return tag;
    }

    public ASN1Type<V> getTaggedType() {
        return type;
    }

    @Override
    public String getName() {
        return type.getName();
    }

    @Override
    public Type getType() {
        return myType;
    }

    @Override
    public CLASS getAsn1Class() {
        return asn1Clazz;
    }

    @Override
    public boolean isConstructed() {
        return myType.isConstructed();
    }

    /**
     * The value class is the inner type's ASN1Value class, because a tagged value carries an inner
     * ASN1Value rather than a plain Java value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<ASN1Value<V>> getValueClass() {
        return (Class<ASN1Value<V>>) type.getASN1ValueClass();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends ASN1Value<ASN1Value<V>>> getASN1ValueClass() {
        return (Class<? extends ASN1Value<ASN1Value<V>>>) (Class<?>) TaggedValue.class;
    }

    @Override
    public ASN1Value<ASN1Value<V>> getASN1Value() {
        return new TaggedValue<V>(this);
    }

    @Override
    public ASN1Value<ASN1Value<V>> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException {
        return new TaggedValue<V>(this, encodingRule, in);
    }

    @Override
    public ASN1Value<ASN1Value<V>> getValue(ASN1Value<V> value) throws IOException {
        return new TaggedValue<V>(this, value);
    }

    /**
     * Builds a short-lived TaggedValue around the given inner value and lets it write itself;
     * decode does the same to read into that inner value.
     */
    @Override
    public void encode(ASN1EncodingRule encodingRule, Output out, ASN1Value<V> value) throws IOException {
        getValue(value).encode(encodingRule, out);
    }

    @Override
    public void decode(ASN1EncodingRule encodingRule, Input in, ASN1Value<V> value) throws IOException {
        getValue(value).decode(encodingRule, in);
    }

    /**
     * Any IOException from the inner type's getValue propagates before wrapping happens.
     */
    public ASN1Value<ASN1Value<V>> value(V value) throws IOException {
        ASN1Value<V> asn1Value = getTaggedType().getValue(value);
        return getValue(asn1Value);
    }

    public void encodeValue(ASN1EncodingRule encodingRule, Output out, V value) throws IOException {
        value(value).encode(encodingRule, out);
    }

}
