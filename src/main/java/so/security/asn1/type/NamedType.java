package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.value.NamedValue;

/**
 * Class used to add name to ASN.1 Type in struct.
 * 
 * @param <V> Value type of ASN1Type
 */
public class NamedType<V> implements ASN1Type<V> {

    private final String identifier;
    private final ASN1Type<V> type;

    public NamedType(String identifier, ASN1Type<V> type) {
        this.identifier = identifier;
        this.type = type;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public ASN1Type<V> getAsn1Type() {
        return this.type;
    }

    @Override
    public String getName() {
        // The name is the field identifier, not the name of the wrapped type.
        return this.getIdentifier();
    }

    @Override
    public ASN1Type.Type getType() {
        // Tag, class and constructed flag all come from the wrapped type, so naming adds no tag.
        return this.type.getType();
    }

    @Override
    public ASN1Type.CLASS getAsn1Class() {
        return this.type.getAsn1Class();
    }

    @Override
    public boolean isConstructed() {
        return this.type.isConstructed();
    }

    @Override
    public String toString() {
        return this.identifier + " " + this.type;
    }

    @Override
    public Class<V> getValueClass() {
        return this.type.getValueClass();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Class<? extends ASN1Value<V>> getASN1ValueClass() {
        Class rval = NamedValue.class;
        return (Class<? extends ASN1Value<V>>) rval;
    }

    @Override
    public ASN1Value<V> getASN1Value() {
        return new NamedValue<>(this);
    }

    @Override
    public ASN1Value<V> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException {
        // Decoding goes through NamedValue, so the inherited getValue path with its freeze step is
        // not used.
        return new NamedValue<>(this, encodingRule, in);
    }

    @Override
    public ASN1Value<V> getValue(V value) throws IOException {
        // The wrapped type builds the inner value, and NamedValue only attaches the identifier.
        return new NamedValue<>(this, this.type.getValue(value));
    }

    /**
     * Encode {@code value} into {@code out} using {@code encodingRule}
     * 
     * @param encodingRule
     * @param out
     * @param value
     * @throws IOException
     */
    @Override
    public void encode(ASN1EncodingRule encodingRule, Output out, V value) throws IOException {
        this.getValue(value).encode(encodingRule, out);
    }

    /**
     * Decode {@code value} from {@code in} using {@code encodingRule}
     * 
     * @param encodingRule
     * @param in
     * @param value
     * @throws IOException
     */
    @Override
    public void decode(ASN1EncodingRule encodingRule, Input in, V value) throws IOException {
        this.getValue(value).decode(encodingRule, in);
    }

    /**
     * Check is given {@code Type} can be decoded by this
     * {@link NamedType} value.
     * 
     * @param other to be compared type
     * @return
     */
    public boolean equalsType(ASN1Type.Type other) {
        // A Choice has no single tag of its own, so matching is left to its alternatives.
        if (this.type instanceof Choice) {
            return ((Choice)this.type).contains(other);
        } else {
            // The constructed flag is compared as well, so primitive and constructed forms of one
            // tag do not match.
            return this.getAsn1Class() == other.getAsn1Class()
                    && this.isConstructed() == other.isConstructed()
                    && this.getType().getTag().getTag() == other.getTag().getTag();
        }
    }

}
