/*
 * Tests the time types in both directions. GeneralizedTime and UTCTime values are encoded with DER
 * and decoded from hand-built elements. DateTime and year-week layouts are formatted from a
 * Calendar, and the week form is parsed back. Expected Date values come from Instant.parse with a
 * Z suffix, so they name fixed instants.
 */
package so.security.asn1.type;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static so.security.asn1.Asn1RoundTripTest.hex;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.x690.der.DerEncodingRule;

class TimeTypesTest {

    /**
     * Builds a GeneralizedTime element as tag 0x18 and a single length octet. That octet is the
     * short form only while the text stays under 128 characters.
     */
    private static byte[] generalizedTime(String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        byte[] der = new byte[t.length + 2];
        der[0] = 0x18;
        der[1] = (byte) t.length;
        System.arraycopy(t, 0, der, 2, t.length);
        return der;
    }

    private static Date decode(String text) throws Exception {
        return GeneralizedTimeType.GENERALIZE_TIME_TYPE
                .getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(generalizedTime(text))).getValue();
    }

    @Test
    void generalizedTimeIsWrittenOnA24HourClock() throws Exception {
        Date evening = Date.from(Instant.parse("2023-11-14T22:13:20Z"));
        Date night = Date.from(Instant.parse("2023-11-14T00:30:00Z"));

        // The hours must come out as 22 and 00, not 10 and 12, which only a 24-hour field gives.
        assertArrayEquals(generalizedTime("20231114221320Z"),
                DerEncodingRule.derEncode(GeneralizedTimeType.GENERALIZE_TIME_TYPE, evening));
        assertArrayEquals(generalizedTime("20231114003000Z"),
                DerEncodingRule.derEncode(GeneralizedTimeType.GENERALIZE_TIME_TYPE, night));
        assertEquals(evening, decode("20231114221320Z"));
    }

    @Test
    void generalizedTimeReadsFractions() throws Exception {
        // A fraction applies to the last unit present: .5 of a second is 500 ms, .5 of a minute is
        // 30 seconds and .25 of an hour is 15 minutes.
        assertEquals(Date.from(Instant.parse("2023-11-14T22:13:20.500Z")), decode("20231114221320.5Z"));
        assertEquals(Date.from(Instant.parse("2023-11-14T22:13:20.123Z")), decode("20231114221320.123Z"));
        assertEquals(Date.from(Instant.parse("2023-11-14T22:13:30Z")), decode("202311142213.5Z"));
        assertEquals(Date.from(Instant.parse("2023-11-14T22:15:00Z")), decode("2023111422.25Z"));
    }

    @Test
    void utcTimeRoundTrips() throws Exception {
        Date d = Date.from(Instant.parse("2049-12-31T23:59:59Z"));
        byte[] der = DerEncodingRule.derEncode(UTCTimeType.UTC_TIME_TYPE, d);
        // UTCTime tag 0x17 with 13 characters. The year is written as the two digits 49, and the
        // round trip holds only if reading gives back 2049.
        assertArrayEquals(hex("17 0D 34 39 31 32 33 31 32 33 35 39 35 39 5A"), der);
        assertEquals(d, UTCTimeType.UTC_TIME_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue());
    }

    @Test
    void dateTimeAndYearWeekTextFollowTheirLayouts() throws Exception {
        Calendar cal = new GregorianCalendar(2024, Calendar.FEBRUARY, 1, 9, 5, 2);

        assertEquals("2024-02-01T09:05:02", DateTimeType.DATE_TIME_TYPE.getSettings().encode(cal));
        TimeType.TAVBasic yearWeek = new TimeType.TAVBasic(TimeType.T_Basic.DATE, TimeType.TAVDate.YW,
                TimeType.TAVYear.BASIC);
        assertEquals("2024-W05", yearWeek.encode(cal));
        Calendar back = new GregorianCalendar();
        // clear() unsets every field, so the week that decode sets is the only date data and the
        // result does not depend on today's date.
        back.clear();
        yearWeek.decode(back, "2024-W05");
        assertEquals(5, back.get(Calendar.WEEK_OF_YEAR));
    }
}
