/*
 * Defines the DATE-TIME type as a TimeType; the shared instance and every named one pass the same
 * static settings, which unlike DateType add TAVTime and TAVLocalOrUTC entries.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;

/**
 * DATE-TIME ASN1Type
 */
public class DateTimeType extends TimeType {

    private static final TAVBasic SETTINGS = new TAVBasic(T_Basic.DATE_TIME, TAVDate.YMD, TAVYear.BASIC, TAVTime.HMS,
            TAVLocalOrUTC.L);

    public static final DateTimeType DATE_TIME_TYPE = new DateTimeType();

    private DateTimeType() {
        this((String) null);
    }

    public DateTimeType(String name) {
        super(name, ASN1Type.BuiltinType.DATE_TIME, SETTINGS);
    }

}
