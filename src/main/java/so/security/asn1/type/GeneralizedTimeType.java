/*
 * Defines GeneralizedTime with Date values, created as GeneralizedTimeValue objects. Each instance
 * also holds a VisibleString type implicitly re-tagged with the universal GeneralizedTime tag
 * number, so the text form travels under the same tag as this type. It overrides the date pattern
 * and year reading of its time base class.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.GeneralizedTimeValue;

/**
 * Generalized Time ASN1 type.
 */
public class GeneralizedTimeType extends AbstractTimeType {

    public static final GeneralizedTimeType GENERALIZE_TIME_TYPE = new GeneralizedTimeType();

    /**
     * The tag number is taken from the GeneralizedTime builtin, so the wrapped string carries the
     * same universal tag as this type.
     */
    private final TaggedType<String> taggedType;

    private GeneralizedTimeType() {
        super(ASN1Type.BuiltinType.GENERALIZED_TIME);
        this.taggedType = new TaggedType<>(VisibleStringType.VISIBLE_STRING_TYPE, TaggedType.TagType.IMPLICIT,
                ASN1Type.CLASS.UNIVERSAL, ASN1Type.BuiltinType.GENERALIZED_TIME.getTag().getTag());
    }

    public GeneralizedTimeType(String name) {
        super(name, ASN1Type.BuiltinType.GENERALIZED_TIME);
        this.taggedType = new TaggedType<>(VisibleStringType.VISIBLE_STRING_TYPE, TaggedType.TagType.IMPLICIT,
                ASN1Type.CLASS.UNIVERSAL, ASN1Type.BuiltinType.GENERALIZED_TIME.getTag().getTag());
    }

    @Override
    public Class<? extends ASN1Value<Date>> getASN1ValueClass() {
        return GeneralizedTimeValue.class;
    }

    @Override
    public ASN1Value<Date> getASN1Value() {
        return new GeneralizedTimeValue(this);
    }

    @Override
    public String toString() {
        return "GENERALIZED_TIME";
    }

    public TaggedType<String> getTaggedType() {
        return taggedType;
    }

    /**
     * A new formatter per call keeps callers from sharing one SimpleDateFormat, which holds
     * mutable state.
     */
    @Override
    protected SimpleDateFormat getFormeter() {
        // The pattern has no fractional seconds or zone.
        return new SimpleDateFormat("yyyyMMddHHmmss");
    }

    @Override
    protected int decodeYear(String srt, int[] pos) throws IOException {
        // Years are read as four characters, passed as the width to the base decode helper.
        return super.decode(srt, pos, 4);
    }

}
