/*
 * Converts between Date and the text form of a time value. encode prints through a subclass
 * formatter in UTC and appends 'Z'. decode reads the year through the subclass's decodeYear, then
 * two-digit month, day and hour, then optional minutes, seconds and fraction, then an optional
 * time zone. The parsers share an int[2] cursor pos, where pos[0] is the next index and pos[1] the
 * number of characters left, and each reader advances both. Decoded fields are range-checked
 * before they are set on a cleared Calendar in the parsed zone.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import so.security.asn1.ASN1Type;

public abstract class AbstractTimeType extends AbstractASN1Type<Date> {

	protected AbstractTimeType(ASN1Type.Type type) {
		super(Date.class, type);
	}
	
	protected AbstractTimeType(String name, ASN1Type.Type type) {
		super(Date.class, name, type);
	}
	
	/**
	 * The formatter's zone is set to UTC by encode each time it is used.
	 */
	protected abstract SimpleDateFormat getFormeter();
	
	/**
	 * Must read the year at pos[0] and advance the cursor past it, as decode continues from there.
	 */
	protected abstract int decodeYear(String str, int[] pos) throws IOException;
	
	/**
	 * The output is always UTC with a trailing 'Z', whatever the formatter's previous zone was.
	 */
	public String encode(Date date) {
		SimpleDateFormat formatter = getFormeter();
		
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		return formatter.format(date) + "Z";
	}
	
	/**
	 * Counts characters from pos up to the first 'Z', '+' or '-', or up to len; for "25Z" it gives
	 * 2.
	 */
	private int findPrecesion(String str, int pos, int len) throws IOException {
		int precision = 0;
		
		for (; pos < len; pos++) {
			char c = str.charAt(pos);
			if (c != 'Z' && c != '+' && c != '-') {
				precision++;
			}
			else {
				break;
			}
		}
		
		return precision;
	}
	
	// Parses the len decimal digits that start at index pos
	protected int str2val(String str, int pos, int len) throws IOException {
		if (pos + len > str.length()) throw new IOException("There are no enoght characters to read " + len + " chars.");
		
		int value = 0;
		
		// Any non-digit throws; for "0930" with pos 0 and len 2 the value is 0*10+9 = 9.
		for (int i = pos; i < pos + len; i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				value *= 10;
				value += (c - '0');
			}
			else throw new IOException("Wrong digit content " + c);
		}
		
		return value;
	}
	
	/**
	 * Scales the digits by ten to the power len; for "25" the result is 25/100 = 0.25.
	 */
	protected double str2frac(String str, int pos, int len) throws IOException {
		if (pos + len > str.length()) throw new IOException("There are no enoght characters to read " + len + " chars.");

		int val = str2val(str, pos, len);
		
		long mul = 1;
		
		for (int i = 0; i < len; i++) {
			mul *= 10;
		}
		
		return (double)val / mul;
	}
	
	/**
	 * Returns the character at pos[0] and moves the cursor one step, failing when no characters
	 * remain.
	 */
	private char nextChar(String str, int pos[]) throws IOException {
		if (pos[1] > 0) {
			// Decrement number of characters to read
			pos[1]--;
			return str.charAt(pos[0]++);
		}
		
		throw new IOException("Cannot read next char");
	}
	
	/**
	 * Reads len digits through nextChar; every two-digit field uses this, not only the year.
	 */
	protected int decode(String str, int[] pos, int len) throws IOException {
		if (pos[1] < len) {
			throw new IOException("Parse GeneralizedTime - cannot get year");
		}
		
		int rval = 0;
		
		for (int i = 0; i < len; i++) {
			rval *= 10;
			rval += Character.digit(nextChar(str, pos), 10);
		}
		
		return rval;
	}
	
	/**
	 * Returns true only when two minute digits were read, which lets decodeSecond run; a fraction
	 * here is a fraction of an hour, and a zone character or end of input leaves the minutes at
	 * zero.
	 */
	private boolean decodeMinute(String str, int pos[], int minsecms[]) throws IOException {
		// No more data
		if (pos[1] <= 0) return false;
		
		char c = str.charAt(pos[0]);
		
		if (c == '.' || c == ',') {
			nextChar(str, pos);
			
			int precision = findPrecesion(str, pos[0], pos[0] + pos[1]);
			if (precision == 0) {
				throw new IOException("Parse GeneralizedTime - wrong fraction of hour");
			}
			double d = str2frac(str, pos[0], precision);
			pos[0] += precision;
			pos[1] -= precision;
			// For ".5" the result is 0.5*3600000 = 1800000 ms, which gives ms 0, then 1800 s, so
			// second 0 and minute 30.
			int total = (int)(d * 3600000);
			int ms = total % 1000;
			total /= 1000;
			int second = total % 60;
			int minute = total / 60;
			
			minsecms[0] = minute;
			minsecms[1] = second;
			minsecms[2] = ms;
		}
		else if (c == 'Z' || c == '+' || c == '-') {
		}
		else {
			minsecms[0] = decode(str, pos, 2);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same scheme one level down: a fraction here is a fraction of a minute, and true means two
	 * second digits were read.
	 */
	private boolean decodeSecond(String str, int pos[], int minsecms[]) throws IOException {
		// No more data
		if (pos[1] <= 0) return false;
		
		char c = str.charAt(pos[0]);
		
		if (c == '.' || c == ',') {
			nextChar(str, pos);
			
			int precision = findPrecesion(str, pos[0], pos[0] + pos[1]);
			if (precision == 0) {
				throw new IOException("Parse GeneralizedTime - wrong fraction of hour");
			}
			double d = str2frac(str, pos[0], precision);
			pos[0] += precision;
			pos[1] -= precision;
			// For ".25" the result is 0.25*60000 = 15000 ms, which gives ms 0 and second 15.
			int total = (int)(d * 60000);
			int ms = total % 1000;
			total /= 1000;
			int second = total;
			
			minsecms[1] = second;
			minsecms[2] = ms;
		}
		else if (c == 'Z' || c == '+' || c == '-') {
		}
		else {
			minsecms[1] = decode(str, pos, 2);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only a fraction of a second is taken here; any other character is left for decodeTimeZone.
	 */
	private void decodeMs(String str, int pos[], int minsecms[]) throws IOException {
		// No more data
		if (pos[1] <= 0) return;
		
		char c = str.charAt(pos[0]);
		
		if (c == '.' || c == ',') {
			nextChar(str, pos);
			
			int precision = findPrecesion(str, pos[0], pos[0] + pos[1]);
			if (precision == 0) {
				throw new IOException("Parse GeneralizedTime - wrong fraction of hour");
			}
			double d = str2frac(str, pos[0], precision);
			pos[0] += precision;
			pos[1] -= precision;
			// For ".5" the result is 500 ms.
			int total = (int)(d * 1000);
			int ms = total;
			
			minsecms[2] = ms;
		}
	}
	
	/**
	 * With no input left the JVM default zone is used, and 'Z' gives UTC; otherwise a sign and
	 * HHMM follow, with hour at most 15 and minute at most 59.
	 */
	protected TimeZone decodeTimeZone(String str, int pos[]) throws IOException {
		if (pos[1] <= 0) return TimeZone.getDefault();
		
		char c = nextChar(str, pos);
		
		if (c == 'Z') return TimeZone.getTimeZone("UTC");
		if (c != '+' && c != '-') throw new IOException("Wrong time zone.");
		
		int hour = decode(str, pos, 2);
		int minute = decode(str, pos, 2);
		
		if (hour > 15) throw new IOException("Illegal hour value in local time zone difference. " + hour);
		if (minute > 59) throw new IOException("Illegal minute value in local time zone difference. " + minute);

		// Rebuilds the offset from the four digits just read, so "+0530" becomes "+05:30" and the
		// zone id "GMT+05:30".
		String s = Character.toString(c) + str.substring(pos[0]-4, pos[0]-2) + ":" + str.substring(pos[0]-2, pos[0]);

		return TimeZone.getTimeZone("GMT" + s);
	}
	
	public Date decode(String str) throws IOException {
		int pos[] = new int[] {0, str.length()};
		
		int year = decodeYear(str, pos);
		int month = decode(str, pos, 2);
		int day = decode(str, pos, 2);
		int hour = decode(str, pos, 2);
		
		int minsecms[] = new int[3];
		
		// Short-circuit order matters: seconds are tried only when minute digits were read, and a
		// fraction of a second only when second digits were read.
		if (decodeMinute(str, pos, minsecms) && decodeSecond(str, pos, minsecms)) {
			decodeMs(str, pos, minsecms);
		}
		
		TimeZone tz = decodeTimeZone(str, pos);
		
		// Any character left after the zone makes the whole string invalid.
		if (pos[1] > 0) {
			throw new IOException("Have additional information in GeneralizedTime");
		}
		
		Calendar cal = Calendar.getInstance(tz);
		// Clearing makes every field not set below start at zero instead of the current time.
		cal.clear();
		
		cal.set(Calendar.YEAR, year);
		if (month < 1 || month > 12) throw new IOException("Wrong month value " + month);
		cal.set(Calendar.MONTH, month-1);
		// Checked after year and month are set so the maximum fits that month; February in a
		// non-leap year allows at most 28.
		if (day < cal.getActualMinimum(Calendar.DAY_OF_MONTH) || day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			throw new IOException("Wrong day of month value " + day);
		}
		cal.set(Calendar.DAY_OF_MONTH, day);
		if (hour < 0 || hour > 23) throw new IOException("Wrong hour of day value " + hour);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		if (minsecms[0] < 0 || minsecms[0] > 59) throw new IOException("Wrong minute value " + minsecms[0]);
		cal.set(Calendar.MINUTE, minsecms[0]);
		if (minsecms[1] < 0 || minsecms[1] > 59) throw new IOException("Wrong second value " + minsecms[1]);
		cal.set(Calendar.SECOND, minsecms[1]);
		if (minsecms[2] < 0 || minsecms[2] > 999) throw new IOException("Wrong millisecond value " + minsecms[2]);
		cal.set(Calendar.MILLISECOND, minsecms[2]);
		
		return cal.getTime();
	}

}
