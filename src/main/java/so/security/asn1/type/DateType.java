/*
 * Defines the DATE type as a TimeType; every instance shares one static settings object holding
 * only date and year entries, with no time-of-day part.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;

/**
 * DATE ASN1Type.
 */
public class DateType extends TimeType {

    private static final TAVBasic SETTINGS = new TAVBasic(T_Basic.DATE, TAVDate.YMD, TAVYear.BASIC);
    
    public static final DateType DATE_TYPE = new DateType();

    public DateType() {
        this((String) null);
    }

    public DateType(String name) {
        super(name, ASN1Type.BuiltinType.DATE, SETTINGS);
    }

}
