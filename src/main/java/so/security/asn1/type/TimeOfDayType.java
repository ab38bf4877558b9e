package so.security.asn1.type;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: TimeOfDayType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;TIME-OF-DAY ::= TIME ( SETTINGS "Basic=Time Y=H M=MS
 * Local/UTC=local" )<br>
 * &nbsp;&nbsp;-- hours, minutes, seconds - in local time<br>
 * </p>
 *
 *
 */
public class TimeOfDayType extends TimeType {

    /**
     * Fixed settings: plain time of day with hours, minutes and seconds, in local time.
     */
    private static final TimeType.TAVBasic SETTINGS = new TimeType.TAVBasic(T_Basic.TIME, TAVTime.HMS, TAVLocalOrUTC.L);

    /**
     * Shared instance with no name.
     */
    public static final TimeOfDayType TIME_OF_DAY_TYPE = new TimeOfDayType();

    public TimeOfDayType() {
        this(null);
    }

    public TimeOfDayType(String name) {
        super(name, BuiltinType.TIME_OF_DAY, SETTINGS);
    }
}
