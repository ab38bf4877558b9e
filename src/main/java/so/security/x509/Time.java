package so.security.x509;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.UTCTimeType;

/**
 * RFC 5280
 * <pre>
 *    Time ::= CHOICE {
 *      utcTime        UTCTime,
 *      generalTime    GeneralizedTime }
 *</pre>
 *
 * A time built from a Date is written as UTCTime when its UTC year lies in 1950 to 2049 and as
 * GeneralizedTime otherwise (RFC 5280 4.1.2.5, 5.1.2.4). A decoded time keeps the alternative it
 * was read as, so it is written back the same way.
 */
public class Time extends AbstractChoiceAutoObject<Time, Time.MyTime> {

	private static final String T_NAME = "Time";

	/**
	 * Codes for the alternative stored in MyTime; AUTO is used for a time built from a Date, which
	 * leaves the alternative to be picked from the year at encoding time.
	 */
	private static final int AUTO = 0;
	private static final int UTC = 1;
	private static final int GENERAL = 2;

	private static final String UTC_TIME = "utcTime";
	private static final String GENERAL_TIME = "generalTime";

	/**
	 * Must be initialized before the constructors run, since they pass it to the superclass.
	 */
	public static final ASN1Type<Time> TIME_TYPE = new MyType();

	/**
	 * Returns a new Time type carrying the given name, for types that wrap a Time under their own
	 * name.
	 */
	public static ASN1Type<Time> getType(String name) {
		// Each call builds a new type. TIME_TYPE is the one named T_NAME.
		return new MyType(name);
	}

	private Time(MyTime choice) {
		super(TIME_TYPE, choice);
	}

	/**
	 * The date is copied, so later changes to the caller's Date do not reach this time. A null date
	 * is kept and fails at encoding.
	 */
	public Time(Date date) {
		this(new MyTime(AUTO, date));
	}

	@Override
	protected Time copyImpl(MyTime choice) {
		// MyTime is immutable, so the copy may share it.
		return new Time(choice);
	}

	/**
	 * Returns a copy of the held date, or null when none is set.
	 */
	public Date getTime() {
		// choice is read once into a local so both null checks see the same MyTime.
		MyTime current = choice;
		return current != null && current.date != null ? new Date(current.date.getTime()) : null;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	/**
	 * True when the UTC year of the date can be written as UTCTime, which reads YY below 50 as 20YY
	 * and the rest as 19YY.
	 */
	private static boolean isUTCYear(Date date) {
		// The year is taken in UTC, not in the default zone. For example, 2049-12-31 23:30 local
		// time at UTC-1 is already 2050 in UTC and must use GeneralizedTime.
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		// ERA is checked because YEAR counts up from 1 in both eras, so 1950 BC would otherwise
		// pass. For example, 2050 written as UTCTime would be read back as 1950.
		return cal.get(Calendar.ERA) == GregorianCalendar.AD && year >= 1950 && year <= 2049;
	}

	private static class MyType extends AbstractMyType<Time, MyTime> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// buildChoice maps these alternative names to the kind codes, so the names here must
			// stay UTC_TIME and GENERAL_TIME.
			super(Time.class, name,
					new NamedType<Date>(UTC_TIME, UTCTimeType.UTC_TIME_TYPE),
					new NamedType<Date>(GENERAL_TIME, GeneralizedTimeType.GENERALIZE_TIME_TYPE));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<Time, MyTime>, Time, MyTime>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<Time, MyTime>, Time, MyTime> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, Time, MyTime> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected ASN1Value findSutable(ChoiceType choiceType, Time value, MyTime choice) throws IOException {
			// A time with no date cannot be encoded, so it fails here rather than producing an
			// empty CHOICE.
			if (choice == null || choice.date == null) {
				throw new IOException("Missing time");
			}

			NamedType<Date> timeType;
			// UTC or GENERAL from decoding is kept even for a year outside 1950 to 2049. Only AUTO
			// looks at the year.
			switch (choice.kind) {
			case UTC:
				timeType = choiceType.get(UTC_TIME);
				break;
			case GENERAL:
				timeType = choiceType.get(GENERAL_TIME);
				break;
			default:
				timeType = choiceType.get(isUTCYear(choice.date) ? UTC_TIME : GENERAL_TIME);
				break;
			}

			return timeType.getValue(choice.date);
		}

		@Override
		protected MyTime buildChoice(ChoiceType choiceType, ASN1Value asnv) throws IOException {
			ASN1Type<Date> asnt = asnv.getType();
			String name = asnt.getName();
			int kind;

			if (UTC_TIME.equals(name)) {
				kind = UTC;
			} else if (GENERAL_TIME.equals(name)) {
				kind = GENERAL;
			} else {
				// An alternative other than the two declared ones is refused.
				throw new IOException("Unknown choice " + asnt);
			}

			// MyTime copies this date, so the decoded Time shares no Date with the decoder.
			Date date = (Date) asnv.getValue();

			return new MyTime(kind, date);
		}

		@Override
		protected Time build(MyTime choice) {
			return new Time(choice);
		}
	}

	/**
	 * Pairs the date with the alternative it was decoded as, or AUTO when it was set from a plain
	 * Date. Immutable: the date is copied on the way in and never handed out.
	 */
	static class MyTime {
		private final int kind;
		private final Date date;

		MyTime(int kind, Date date) {
			this.kind = kind;
			// A null date is kept here and refused by findSutable at encoding.
			this.date = date != null ? new Date(date.getTime()) : null;
		}

		@Override
		public String toString() {
			// Prints the date only, not the alternative. A missing date prints as "null".
			return String.valueOf(date);
		}
	}
}
