/*
 * Defines UTCTime as a Date-valued time type with two-digit years, reusing the parent's parsing
 * while overriding the format, year and time-zone steps. Through getTaggedType it also offers an
 * IMPLICIT UNIVERSAL tag over VisibleString with the UTC_TIME tag number, for handling the text
 * form.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.UTCTimeValue;

/**
 * <p>
 * Java: UTCTimeType.java
 * </p>
 *
 * <p>
 * ASN.1: UTCTime ::= [UNIVERSAL 23] IMPLICIT VisibleString -- format "yymmddhhmmZ"<br>
 * </p>
 *
 *
 */
public class UTCTimeType extends AbstractTimeType {

    public static final UTCTimeType UTC_TIME_TYPE = new UTCTimeType();

    private final TaggedType<String> taggedType = new TaggedType<String>(VisibleStringType.VISIBLE_STRING_TYPE,
            TaggedType.TagType.IMPLICIT, CLASS.UNIVERSAL, BuiltinType.UTC_TIME.getTag().getTag());

    private UTCTimeType() {
        super(BuiltinType.UTC_TIME);
    }

    public UTCTimeType(String name) {
        super(name, BuiltinType.UTC_TIME);
    }

    @Override
    public Class<? extends ASN1Value<Date>> getASN1ValueClass() {
        return UTCTimeValue.class;
    }

    @Override
    public ASN1Value<Date> getASN1Value() {
        return new UTCTimeValue(this);
    }

    @Override
    public String toString() {
        return "UTC_TIME";
    }

    public TaggedType<String> getTaggedType() {
        return taggedType;
    }

    /**
     * Returns a new instance on each call, so callers never share one SimpleDateFormat, which is
     * not thread-safe; seconds are always part of the pattern.
     */
    @Override
    protected SimpleDateFormat getFormeter() {
        return new SimpleDateFormat("yyMMddHHmmss");
    }

    /**
     * Two digits are read and windowed: values below 50 map to 20xx and the rest to 19xx, so "49"
     * gives 2049 and "50" gives 1950.
     */
    @Override
    protected int decodeYear(String str, int[] pos) throws IOException {
        int year = super.decode(str, pos, 2);
        if (year < 50) {
            year += 2000;
        } else {
            year += 1900;
        }
        return year;
    }

    /**
     * Defers to the parent only when pos[1] is 1 and the character at pos[0] is Z; every other
     * case, numeric offsets included, throws IOException.
     */
    @Override
    protected TimeZone decodeTimeZone(String str, int[] pos) throws IOException {
        if (pos[1] == 1) {
            if (str.charAt(pos[0]) == 'Z')
                return super.decodeTimeZone(str, pos);
        }
        throw new IOException("Incorrect time zone");
    }

}
