/*
 * Describes a textual date and time format and uses it to turn Calendar values into strings and
 * back, as an ASN.1 type whose values are Dates. A TAVBasic holds an ordered list of TAV
 * components, such as the date part, the time part and the zone suffix, and also an EnumMap of
 * every setting keyed by T_Types. Encoding runs the components in list order, each appending to
 * one shared StringBuilder. Decoding runs them in the same order, each reading from the string at
 * a shared int[] cursor and setting Calendar fields. Components read the map to find settings they
 * depend on, such as the year format or whether the value is a time or a date-time. Before any
 * component runs, the Local_or_UTC setting, if present, sets the calendar's time zone.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.TimeValue;

/**
 * Binds an ASN.1 type name to one TAVBasic format description; values created for the type are
 * TimeValue objects holding a Date.
 */
public class TimeType extends AbstractASN1Type<Date> {
    /**
     * Common view of every setting enum: getName gives a short code and getHumanName a readable
     * label, and each TAV exposes its constant through getTypeValue.
     */
    public static interface T_Enum {
        public String getName();
        public String getHumanName();
    }
    
    /**
     * Keys of the settings map; TAVBasic accepts at most one component per key, so a format has at
     * most one date part, one time part and so on.
     */
    public static enum T_Types {
        Basic,
        Date,
        Year,
        Time,
        Local_or_UTC;
    }
    
    /**
     * Whether the value is a date, a time or a date-time; TAVTime reads it from the map to decide
     * whether the hour is preceded by a 'T'.
     */
    public static enum T_Basic implements T_Enum {
        DATE("Date"),
        TIME("Time"),
        DATE_TIME("Date-Time"),
        INTERVAL("Interval"),
        REC_INTERVAL("Rec-Interval");
        
        private final String humanName;
        
        private T_Basic(String humanName) {
            this.humanName = humanName;
        }

        /**
         * Returns the readable label rather than the constant name, unlike the other setting
         * enums; TAVBasic.getName uses basic.name() instead.
         */
        @Override
        public String getName() {
            return humanName;
        }
        
        @Override
        public String getHumanName() {
            return humanName;
        }
    }
    
    /**
     * Selects which date fields are written and in what order; TAVDate.encode and decode switch on
     * it.
     */
    public static enum T_Date implements T_Enum {
        C("Centure"),
        Y("Year only"),
        YM("Year-Month"),
        YMD("Year-Month-Day"),
        YD("Year-Day"),
        YW("Year-Week"),
        YWD("Year-Week-Day");
        
        private final String humanName;
        
        private T_Date(String humanName) {
            this.humanName = humanName;
        }
    
        @Override
        public String getName() {
            return name();
        }
        
        @Override
        public String getHumanName() {
            return humanName;
        }
    }
    
    /**
     * Selects the allowed year range and whether the year is written with a sign; TAVDate checks
     * the range and TAVYear picks signed or unsigned digits.
     */
    public static enum T_Year implements T_Enum {
        BASIC("Basic"),
        PROLEPTIC("Proleptic"),
        NEGATIVE("Negative"),
        /**
         * The short name is "L"; TAVLongYear appends its digit count to it, so a five-digit format
         * is named "L5".
         */
        L("L", "Large");
        
        private final String name;
        private final String humanName;
        
        /**
         * Uses the same string as both the short name and the label.
         */
        private T_Year(String name) {
            this(name, name);
        }
        
        private T_Year(String name, String humanName) {
            this.name = name;
            this.humanName = humanName;
        }

        @Override
        public String getName() {
            return name;
        }
        
        @Override
        public String getHumanName() {
            return humanName;
        }
    }
    
    /**
     * Selects the time fields; the F variants end in a comma and a decimal fraction of the last
     * field, with the digit count held by TAVTimeFraction.
     */
    public static enum T_Time implements T_Enum {
        H("Hour"),
        HM("Hour-Minute"),
        HMS("Hour-Minute-Second"),
        HF("Hour-decimal-fraction"),
        HMF("Hour-Minute-fraction"),
        HMSF("Hour-Minute-Second-fraction");

        private final String humanName;
        
        private T_Time(String humanName) {
            this.humanName=humanName;
        }
    
        @Override
        public String getName() {
            return name();
        }
        
        @Override
        public String getHumanName() {
            return humanName;
        }
    }
    
    /**
     * Selects the zone suffix: L writes none, Z writes 'Z', LD writes a signed hour offset with
     * optional minutes.
     */
    public static enum T_LocalOrUTC implements T_Enum {
        L("Local time only"),
        Z("UTC only"),
        LD("Local time and the difference from UTC");
        
        private final String humanName;
        
        private T_LocalOrUTC(String humanName) {
            this.humanName=humanName;
        }
    
        @Override
        public String getName() {
            return name();
        }
        
        @Override
        public String getHumanName() {
            return humanName;
        }
    }
    
    /**
     * One piece of the format. encode appends its text; decode reads from str starting at pos[0]
     * and must advance pos[0] past what it consumed. The map holds the whole format so a piece can
     * look up the others.
     */
    public static interface TAV {
        public T_Types getType();
        public T_Enum getTypeValue();
        public String getName();
        public String getHumanName();
        
        /**
         * Callers pass the same StringBuilder and map to every component, so the output is the
         * concatenation of the components in order.
         */
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException;
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException;
    }
    
    /**
     * Holds the setting constant and the digit, sign, fraction and separator helpers shared by the
     * concrete components.
     */
    public static abstract class AbstractTAV<T extends T_Enum> implements TAV {
        protected final T type;
        
        public AbstractTAV(T type) {
            this.type = type;
        }

        @Override
        public T_Enum getTypeValue() {
            return type;
        }
    
        @Override
        public String getName() {
            return type.getName();
        }
        
        @Override
        public String getHumanName() {
            return type.getHumanName();
        }
        
        @Override
        public String toString() {
            return getType()+" = "+getName();
        }
        
        /**
         * Writes a non-negative value zero-padded to exactly len digits. For example, 5 with len 2
         * gives "05". A value with more digits than len, such as 123 with len 2, throws instead of
         * being truncated.
         */
        protected String val2str(int value, int len) throws IOException {
            if(value<0) {
                throw new IOException("The value cannot be negative");
            }
            String str = Integer.toString(value);
            int max = len-str.length();
            if(max<0) {
                throw new IOException("The value is bigger than allocated space in string");
            } else if(max>0) {
                StringBuilder sb = new StringBuilder();
                for(int i=0;i<max;i++) {
                    sb.append('0');
                }
                sb.append(str);
                str = sb.toString();
            }
            return str;
        }
        
        /**
         * Like val2str, but always writes a sign first, '+' for zero and positive values, then the
         * absolute value padded to len digits. For example, -44 with len 4 gives "-0044" and 7
         * with len 2 gives "+07". The sign is not counted in len.
         */
        protected String nval2str(int value, int len) throws IOException {
            int val = Math.abs(value);
            String str = Integer.toString(val);
            int max = len-str.length();
            if(max<0) {
                throw new IOException("The value is bigger than allocated space in string");
            }
            StringBuilder sb = new StringBuilder();
            if(value<0) {
                sb.append('-');
            } else {
                sb.append("+");
            }
            if(max>0) {
                for(int i=0;i<max;i++) {
                    sb.append('0');
                }
            }
            sb.append(str);
            return sb.toString();
        }
        /**
         * Reads exactly len decimal digits at pos[0] and advances pos[0] by len. For example,
         * "2023-05" at 0 with len 4 returns 2023 and leaves pos at 4. Any non-digit or a short
         * string throws, and pos is left unchanged when that happens.
         */
        protected int str2val(String str, int[] pos, int len) throws IOException {
            if(pos[0]+len>str.length()) {
                throw new IOException("There are no enoght characters to read "+len+" chars.");
            }
            int value=0;
            for(int i=pos[0];i<pos[0]+len;i++) {
                char c=str.charAt(i);
                if(c<'0' || c>'9') {
                    throw new IOException("Wrong digit content "+c);
                }
                value *= 10;
                value += c-'0';
            }
            pos[0] += len;
            return value;
        }
        
        /**
         * Reads a mandatory '+' or '-' followed by len digits, so it needs len+1 characters. For
         * example, "+0530" with len 2 returns 5 and moves pos past "+05".
         */
        protected int nstr2val(String str, int[] pos, int len) throws IOException {
            if(pos[0]+len+1>str.length()) {
                throw new IOException("There is no information to read "+len+" chars.");
            }
            char c=str.charAt(pos[0]++);
            if(c!='+' && c!='-') {
                throw new IOException("Wrong sign char (+/-). "+c);
            }
            boolean negative = c=='-';
            int val = str2val(str, pos, len);
            return negative?-val:val;
        }
        
        /**
         * Writes a fraction in [0,1) as its first len decimal digits, rounded to nearest. For
         * example, 0.25 with len 2 gives "25", and 0.04 with len 1 gives "0".
         */
        protected String frac2str(double value, int len) throws IOException {
            if(value<0.0) {
                throw new IOException("The value cannot be negative");
            }
            if(!(value<1.0)) {
                throw new IOException("The value has to be smaller then 1");
            }
            long mul=1;
            for(int i=0;i<len;i++) {
                mul *= 10;
            }
            double scaled = value*mul;
            long rounded = Math.round(scaled);
            // Rounding can reach the next whole unit: 0.9996 with len 3 scales to 999.6 and rounds
            // to 1000, which has no room in three digits, so it is clamped to 999.
            if(rounded==mul) {
                rounded--;
            }
            // val2str takes an int, so a scaled value above the int range cannot be written.
            if(rounded>Integer.MAX_VALUE) {
                throw new IOException("The value is bigger then integer value");
            }
            return val2str((int)rounded, len);
        }
        
        /**
         * Reads len digits as a decimal fraction: "5" with len 1 gives 0.5 and "025" with len 3
         * gives 0.025.
         */
        protected double str2frac(String str, int[] pos, int len) throws IOException {
            if(pos[0]+len>str.length()) {
                throw new IOException("There are no enoght characters to read "+len+" chars.");
            }
            int val = str2val(str, pos, len);
            long mul=1;
            for(int i=0;i<len;i++) {
                mul *= 10;
            }
            return (double)val / mul;
        }

        /**
         * Checks the value against the calendar's actual minimum and maximum before setting it.
         * The actual maximum depends on fields already set, for example the day-of-month limit
         * follows the current month, so callers set larger units first.
         */
        protected void set(Calendar cal, int field, String fName, int val) throws IOException {
            if(val<cal.getActualMinimum(field) || val>cal.getActualMaximum(field)) {
                throw new IOException("Wrong "+fName+" value "+val);
            }
            cal.set(field, val);
        }

        /**
         * Compares by identity the setting constant stored under key with value; returns def when
         * the format has no setting for that key.
         */
        protected boolean isTEnum(Map<T_Types, TAV> tavs, T_Types key, T_Enum value, boolean def) {
            TAV tav = tavs.get(key);
            if(tav==null) {
                return def;
            } else {
                T_Enum t = tav.getTypeValue();
                return t==value;
            }
        }
        
        /**
         * Returns the setting constant stored under key, or def if there is none. The cast is
         * unchecked, so T must match the enum type used for that key.
         */
        protected<T extends T_Enum> T getTEnum(Map<T_Types, TAV> tavs, T_Types key, T def) {
            TAV tav = tavs.get(key);
            T rval = def;
            if(tav!=null) {
                rval = (T) tav.getTypeValue();
            }
            return rval;
        }
        
        /**
         * Returns the component object stored under key, unchecked-cast to T, or def when the
         * format has none; TAVDate uses it to find the year formatter.
         */
        protected<T extends TAV> T getFormatter(Map<T_Types, TAV> tavs, T_Types key, T def) {
            T rval=(T) tavs.get(key);
            if(rval==null) {
                rval=def;
            }
            return rval;
        }

        /**
         * Consumes one character at pos[0] and throws unless it equals separator; pos advances
         * even when the character is wrong.
         */
        protected void loadSep(String str, int[] pos, char separator) throws IOException {
            if(str.length()-pos[0]<1) {
                throw new IOException("There are no enoght characters to read separator.");
            }
            char c = str.charAt(pos[0]++);
            if(c!=separator) {
                throw new IOException("Missing '"+separator+"' separator.");
            }
        }
    }

    /**
     * Root of a format: holds the Basic kind, the ordered components and the map that every
     * component consults during encode and decode.
     */
    public static class TAVBasic implements TAV {
        private final T_Basic basic;
        private final TAV[] tavs;
        private final Map<T_Types, TAV> mTavs;
        
        /**
         * The array order is the order of fields in the text. Registering this object under Basic
         * first means a second Basic component in the arguments is rejected as a duplicate.
         */
        public TAVBasic(T_Basic basic, TAV ... tavs) {
            this.basic = basic;
            this.tavs = tavs;
            mTavs = new EnumMap<T_Types,TAV>(T_Types.class);
            mTavs.put(getType(), this);
            for(TAV tav : tavs) {
                T_Types tn = tav.getType();
                // Each T_Types key may appear once; for example, two date components in one format
                // throw IllegalArgumentException.
                if(mTavs.get(tn)!=null) {
                    throw new IllegalArgumentException("Duplicated type "+tn+" 1:"+mTavs.get(tn)+" 2:"+tav);
                }
                mTavs.put(tn, tav);
            }
        }
        
        @Override
        public T_Types getType() {
            return T_Types.Basic;
        }

        @Override
        public T_Enum getTypeValue() {
            return basic;
        }
        
        @Override
        public String getName() {
            return basic.name();
        }
        
        @Override
        public String getHumanName() {
            return basic.getHumanName();
        }
    
        @Override
        public String toString() {
            StringBuilder sb=new StringBuilder();
            sb.append("Basic=").append(basic.getHumanName());
            for(TAV tav : tavs) {
                sb.append(" , ").append(tav);
            }
            return sb.toString();
        }
        
        /**
         * Entry point for encoding: runs the components against this format's own map and returns
         * the finished text.
         */
        public String encode(Calendar cal) throws IOException {
            StringBuilder sb=new StringBuilder();
            encode(cal, sb, mTavs);
            return sb.toString();
        }

        @Override
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException {
            // The time zone must be applied before any component reads fields, so that hours and
            // days are reported in the zone the format declares.
            TAVLocalOrUTC local=(TAVLocalOrUTC) tavs.get(T_Types.Local_or_UTC);
            if(local!=null) {
                local.setCalendar(cal);
            }
            // Iterates this.tavs, the ordered list, and not the map, so output follows
            // construction order.
            for(TAV tav : this.tavs) {
                tav.encode(cal, sb, tavs);
            }
        }
        
        /**
         * Entry point for decoding: parses from position 0 with this format's own map and then
         * requires that the whole string was consumed.
         */
        public void decode(Calendar cal, String str) throws IOException {
            int[] position = new int[] { 0 };
            decode(cal, str, position, mTavs);
            // Components stop after their own fields, so trailing text would otherwise be ignored
            // silently.
            if(position[0]<str.length()) {
                throw new IOException("There is extra elements after");
            }
        }
        
        @Override
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            // Same zone setup as encode, so fields parsed from the text are set in the declared
            // zone; a Z or LD component may later replace the zone when it reads its suffix.
            TAVLocalOrUTC local=(TAVLocalOrUTC) tavs.get(T_Types.Local_or_UTC);
            if(local!=null) {
                local.setCalendar(cal);
            }
            for(TAV tav : this.tavs) {
                tav.decode(cal, str, pos, tavs);
            }
        }
    }
    
    /**
     * Writes and reads the date part, delegating the year digits and sign to the TAVYear found in
     * the map.
     */
    public static class TAVDate extends AbstractTAV<T_Date> {
        /**
         * Shared instances, one per date layout; they hold no state besides the constant.
         */
        public static final TAVDate C = new TAVDate(T_Date.C);
        public static final TAVDate Y = new TAVDate(T_Date.Y);
        public static final TAVDate YM = new TAVDate(T_Date.YM);
        public static final TAVDate YMD = new TAVDate(T_Date.YMD);
        public static final TAVDate YD = new TAVDate(T_Date.YD);
        public static final TAVDate YW = new TAVDate(T_Date.YW);
        public static final TAVDate YWD = new TAVDate(T_Date.YWD);
        
        public TAVDate(T_Date type) {
            super(type);
        }

        @Override
        public T_Types getType() {
            return T_Types.Date;
        }

        /**
         * A format without a Year setting behaves as BASIC.
         */
        private T_Year getTYear(Map<T_Types, TAV> tavs) {
            return getTEnum(tavs, T_Types.Year, T_Year.BASIC);
        }
        
        /**
         * Falls back to the BASIC year formatter, which writes unsigned digits.
         */
        private TAVYear getYearFormatter(Map<T_Types, TAV> tavs) {
            return getFormatter(tavs, T_Types.Year, TAVYear.BASIC);
        }
        
        /**
         * Writes the century as year/100 in two digits through the year formatter, for example
         * 2023 gives 20 and "20" in the BASIC format.
         */
        private void putCenture(StringBuilder sb, Calendar cal, Map<T_Types,TAV> tavs) throws IOException {
            int year=cal.get(Calendar.YEAR);
            int centure=year/100;
            TAVYear formater = getYearFormatter(tavs);
            sb.append(formater.format(centure, 2));
        }
        
        /**
         * Reads two century digits and sets the year to its first year, so "20" sets 2000.
         */
        private void loadCenture(Calendar cal, String str, int[] pos, Map<T_Types,TAV> tavs) throws IOException {
            TAVYear formater=getYearFormatter(tavs);
            int centure=formater.parse(str, pos, 2);
            int year=centure*100;
            cal.set(Calendar.YEAR, year);
        }
        
        /**
         * Checks the year against the range of the selected year format, then writes it through
         * the formatter with four base digits; a long-year formatter adds its extra digits and a
         * sign.
         */
        private void putYear(StringBuilder sb, Calendar cal, Map<T_Types,TAV> tavs) throws IOException {
            int year=cal.get(Calendar.YEAR);
            TAVYear formater = getYearFormatter(tavs);
            T_Year tYear = getTYear(tavs);
            switch(tYear) {
                case BASIC:
                    if(year<1582 || year>9999) {
                        throw new IOException("The value is out of range [1582, 9999] but the value is "+year);
                    }
                    break;
                case PROLEPTIC:
                    if(year<-1 || year>1581) {
                        throw new IOException("The value is out of range [0, 1581] but the value is "+year);
                    }
                    // Shifts negative years up by one before writing, so -1 is written as 0;
                    // loadYear maps 0 back to -1.
                    if(year<0) {
                        year++;
                    }
                    break;
                case NEGATIVE:
                    if(year<-9999 || year>-1) {
                        throw new IOException("The value is out of range [-9999, -1] but the value is "+year);
                    }
                    break;
                // The long format accepts any year and applies the same shift, so -5 is written as
                // -4, for example "-00004" with L5.
                case L:
                    if(year<0) {
                        year++;
                    }
                    break;
                default:
                    throw new AssertionError();
            }
            sb.append(formater.format(year, 4));
        }
        
        /**
         * Reads the year through the formatter, checks it against the same ranges as putYear and
         * reverses the shift putYear applied before storing it.
         */
        private void loadYear(Calendar cal, String str, int[] pos, Map<T_Types,TAV> tavs) throws IOException {
            TAVYear formater = getYearFormatter(tavs);
            int year=formater.parse(str, pos, 4);
            T_Year tYear = getTYear(tavs);
            switch(tYear) {
                case BASIC:
                    if(year<1582 || year>9999) {
                        throw new IOException("The value is out of range [1582, 9999] but the value is "+year);
                    }
                    break;
                case PROLEPTIC:
                    if(year<0 || year>1581) {
                        throw new IOException("The value is out of range [0, 1581] but the value is "+year);
                    }
                    // Undoes the PROLEPTIC shift: a written 0 is stored as -1.
                    if(year==0) {
                        year--;
                    }
                    break;
                case NEGATIVE:
                    if(year<-9999 || year>-1) {
                        throw new IOException("The value is out of range [-9999, -1] but the value is "+year);
                    }
                    break;
                case L:
                    // Undoes the long-format shift for zero and negative years: "-00004" is stored
                    // as -5, matching the encode example.
                    if(year<=0) {
                        year--;
                    }
                    break;
                default:
                    throw new AssertionError();
            }
            cal.set(Calendar.YEAR, year);
        }
        
        /**
         * Calendar.MONTH counts from 0, so one is added: January, stored as 0, is written "-01".
         */
        private void putMonth(StringBuilder sb, Calendar cal, Map<T_Types,TAV> tavs) throws IOException {
            int month=cal.get(Calendar.MONTH);
            month++;
            sb.append('-');
            sb.append(val2str(month, 2));
        }
        
        /**
         * Consumes "-MM" and subtracts one to return to Calendar's zero-based month; "13" becomes
         * 12, which is above the actual maximum and throws.
         */
        private void loadMonth(Calendar cal, String str, int[] pos, Map<T_Types,TAV> tavs) throws IOException {
            loadSep(str, pos, '-');
            int month=str2val(str, pos, 2);
            month--;
            set(cal, Calendar.MONTH, "month", month);
        }
        
        /**
         * WEEK_OF_YEAR follows the calendar's first-day-of-week and minimal-days settings, so the
         * same date can give different week numbers under different calendars.
         */
        private void putWeek(StringBuilder sb, Calendar cal, Map<T_Types,TAV> tavs) throws IOException {
            int week = cal.get(Calendar.WEEK_OF_YEAR);
            sb.append("-W");
            // The week number is written in two digits after "-W", e.g. week 5 gives "-W05".
            sb.append(val2str(week, 2));
        }
        
        /**
         * Consumes "-W" and two week digits, and checks the week against the range the calendar
         * allows for the current year.
         */
        private void loadWeek(Calendar cal, String str, int[] pos, Map<T_Types,TAV> tavs) throws IOException {
            loadSep(str, pos, '-');
            loadSep(str, pos, 'W');
            int week=str2val(str, pos, 2);
            set(cal, Calendar.WEEK_OF_YEAR, "week of year", week);
        }

        private void putYearMonth(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putYear(sb, cal, tavs);
            putMonth(sb, cal, tavs);
        }
        
        private void loadYearMonth(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadYear(cal, str, pos, tavs);
            loadMonth(cal, str, pos, tavs);
        }

        /**
         * Writes year, "-MM" and then "-DD", for example "2023-05-07".
         */
        private void putYearMonthDay(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putYear(sb, cal, tavs);
            putMonth(sb, cal, tavs);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            sb.append('-');
            sb.append(val2str(day, 2));
        }
        
        /**
         * Year and month are set before the day so that set checks the day against the right month
         * length; for example, 30 fails for February.
         */
        private void loadYearMonthDay(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadYear(cal, str, pos, tavs);
            loadMonth(cal, str, pos, tavs);
            loadSep(str, pos, '-');
            int day = str2val(str, pos, 2);
            set(cal, Calendar.DAY_OF_MONTH, "day of month", day);
        }
        
        /**
         * Writes the day of year in three digits, for example day 45 gives "-045".
         */
        private void putYearDay(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putYear(sb, cal, tavs);
            int day = cal.get(Calendar.DAY_OF_YEAR);
            sb.append('-');
            sb.append(val2str(day, 3));
        }
        
        /**
         * The year is loaded before the day so the actual maximum of 365 or 366 applies.
         */
        private void loadYearDay(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadYear(cal, str, pos, tavs);
            loadSep(str, pos, '-');
            int day = str2val(str, pos, 3);
            set(cal, Calendar.DAY_OF_YEAR, "day of year", day);
        }
        
        private void putYearWeek(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putYear(sb, cal, tavs);
            putWeek(sb, cal, tavs);
        }
        
        private void loadYearWeek(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadYear(cal, str, pos, tavs);
            loadWeek(cal, str, pos, tavs);
        }
        
        /**
         * Writes year, "-Wnn", and then the Calendar day-of-week number in a single digit, where
         * Calendar numbers Sunday as 1 and Saturday as 7.
         */
        private void putYearWeekDay(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putYear(sb, cal, tavs);
            putWeek(sb, cal, tavs);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            sb.append('-');
            sb.append(val2str(day, 1));
        }
        
        /**
         * Reads the single weekday digit after the week and checks it against Calendar's 1 to 7
         * range.
         */
        private void loadYearWeekDay(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadYear(cal, str, pos, tavs);
            loadWeek(cal, str, pos, tavs);
            loadSep(str, pos, '-');
            int day = str2val(str, pos, 1);
            set(cal, Calendar.DAY_OF_WEEK, "day of week", day);
        }

        /**
         * Picks the writer for this component's layout; every layout starts with the year or
         * century.
         */
        @Override
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                case C:
                    putCenture(sb, cal, tavs);
                    break;
                case Y:
                    putYear(sb, cal, tavs);
                    break;
                case YM:
                    putYearMonth(sb, cal, tavs);
                    break;
                case YMD:
                    putYearMonthDay(sb, cal, tavs);
                    break;
                case YD:
                    putYearDay(sb, cal, tavs);
                    break;
                case YW:
                    putYearWeek(sb, cal, tavs);
                    break;
                case YWD:
                    putYearWeekDay(sb, cal, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Mirror of encode: each layout reads exactly the characters its writer produces, in the
         * same order.
         */
        @Override
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                case C:
                    loadCenture(cal, str, pos, tavs);
                    break;
                case Y:
                    loadYear(cal, str, pos, tavs);
                    break;
                case YM:
                    loadYearMonth(cal, str, pos, tavs);
                    break;
                case YMD:
                    loadYearMonthDay(cal, str, pos, tavs);
                    break;
                case YD:
                    loadYearDay(cal, str, pos, tavs);
                    break;
                case YW:
                    loadYearWeek(cal, str, pos, tavs);
                    break;
                case YWD:
                    loadYearWeekDay(cal, str, pos, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }
    
    /**
     * Carries the year format in the settings map; TAVDate calls format and parse, so this
     * component writes nothing itself.
     */
    public static class TAVYear extends AbstractTAV<T_Year> {
        public static final TAVYear BASIC = new TAVYear(T_Year.BASIC);
        public static final TAVYear PROLEPTIC = new TAVYear(T_Year.PROLEPTIC);
        public static final TAVYear NEGATIVE = new TAVYear(T_Year.NEGATIVE);
        /**
         * Shared long-year formats with 5, 6 and 7 year digits.
         */
        public static final TAVYear L5 = L(5);
        public static final TAVYear L6 = L(6);
        public static final TAVYear L7 = L(7);
        
        /**
         * Builds a long-year format with rank digits; getRepunits makes the four base year digits
         * grow to rank.
         */
        public static TAVYear L(int rank) {
            return new TAVLongYear(rank);
        }

        protected TAVYear(T_Year type) {
            super(type);
        }
        
        @Override
        public T_Types getType() {
            return T_Types.Year;
        }
        
        @Override
        public T_Enum getTypeValue() {
            return type;
        }
        
        @Override
        public String getHumanName() {
            return type.getHumanName();
        }
        
        @Override
        public String getName() {
            return type.getName();
        }
        
        @Override
        public String toString() {
            return getType()+"="+getName();
        }

        /**
         * Writes nothing: the year digits are produced by the date component, which calls format.
         */
        @Override
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException {
        }

        /**
         * Reads nothing for the same reason; parse does the work when the date component asks for
         * it.
         */
        @Override
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
        }
        
        /**
         * Number of digits added to every year or century field; zero outside the long format.
         */
        protected int getRepunits() {
            return 0;
        }
        
        /**
         * BASIC and PROLEPTIC write unsigned digits; NEGATIVE and L write a sign plus
         * len+getRepunits() digits. For example, a century of 20 with L5 gives "+020".
         */
        protected String format(int value, int len) throws IOException {
            switch(type) {
                case BASIC:
                case PROLEPTIC:
                    return val2str(value, len);
                case NEGATIVE:
                case L:
                    return nval2str(value, len+getRepunits());
                default:
                    throw new AssertionError();
            }
        }
        
        /**
         * Must match format digit for digit, since parsing reads a fixed width: for L6 a
         * four-digit year field takes a sign and six digits.
         */
        protected int parse(String str, int[] pos, int len) throws IOException {
            switch(type) {
                case BASIC:
                case PROLEPTIC:
                    return str2val(str, pos, len);
                case NEGATIVE:
                case L:
                    return nstr2val(str, pos, len+getRepunits());
                default:
                    throw new AssertionError();
            }
        }
    }
    
    /**
     * Long-year format whose width comes from its rank rather than from the enum constant.
     */
    private static class TAVLongYear extends TAVYear {
        private final static String Large="Large";
        
        private final int rank;
        
        TAVLongYear(int rank) {
            super(T_Year.L);
            this.rank=rank;
        }
        
        @Override
        public String getName() {
            // Adds the rank to the short name, for example "L" with rank 7 gives "L7".
            return super.getName()+rank;
        }
        
        /**
         * Rank 5 gives 1, so four-digit year fields become five digits wide.
         */
        protected int getRepunits() {
            return rank-4;
        }
    }
    
    /**
     * Writes and reads the time part. A leading 'T' or none is chosen from the Basic setting, and
     * fractions are written after a comma.
     */
    public static class TAVTime extends AbstractTAV<T_Time> {
        public static final TAVTime H = new TAVTime(T_Time.H);
        public static final TAVTime HM = new TAVTime(T_Time.HM);
        public static final TAVTime HMS = new TAVTime(T_Time.HMS);
        public static final TAVTime HF1 = HF(1);
        public static final TAVTime HF2 = HF(2);
        public static final TAVTime HF3 = HF(3);
        public static final TAVTime HMF1 = HMF(1);
        public static final TAVTime HMF2 = HMF(2);
        public static final TAVTime HMF3 = HMF(3);
        /**
         * Instances with 1 to 3 fraction digits on the seconds field.
         */
        public static final TAVTime HMFS1 = HMSF(1);
        public static final TAVTime HMFS2 = HMSF(2);
        public static final TAVTime HMFS3 = HMSF(3);
        
        /**
         * The fraction argument is the number of decimal digits written after the comma.
         */
        public static TAVTime HF(int fraction) {
            return new TAVTimeFraction(T_Time.HF, T_Time.H, fraction); 
        }
        
        public static TAVTime HMF(int fraction) {
            return new TAVTimeFraction(T_Time.HMF, T_Time.HM, fraction); 
        }
        
        public static TAVTime HMSF(int fraction) {
            return new TAVTimeFraction(T_Time.HMSF, T_Time.HMS, fraction); 
        }
        
        /**
         * A plain time component has no fraction digits; fractional layouts are built through the
         * HF, HMF and HMSF factories.
         */
        TAVTime(T_Time type) {
            super(type);
        }

        @Override
        public T_Types getType() {
            return T_Types.Time;
        }
        
        /**
         * Digits written after the comma; zero here, overridden by TAVTimeFraction.
         */
        protected int getFractionLen() {
            return 0;
        }
        
        /**
         * Writes the hour in two digits, preceded by 'T' only for a date-time format. A format
         * whose Basic setting is neither TIME nor DATE_TIME, or which has none, throws.
         */
        private void putHour(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The default is null, so when no Basic setting is present, neither branch matches and
            // the method throws.
            T_Basic basic=getTEnum(tavs, T_Types.Basic, null);
            if(basic==T_Basic.TIME) {
            } else if(basic==T_Basic.DATE_TIME) {
                sb.append('T');
            } else {
                throw new IOException("The format is not Time");
            }
            sb.append(val2str(hour, 2));
        }
        
        /**
         * Requires the same prefix putHour writes: 'T' for date-time and nothing for time.
         */
        private void loadHour(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            T_Basic basic=getTEnum(tavs, T_Types.Basic, null);
            if(basic==T_Basic.TIME) {
            } else if(basic==T_Basic.DATE_TIME) {
                loadSep(str, pos, 'T');
            } else {
                throw new IOException("The format is not Time");
            }
            int hour=str2val(str, pos, 2);
            set(cal, Calendar.HOUR_OF_DAY, "hour", hour);
        }
        
        /**
         * Minutes and seconds follow with a ':' separator and two digits.
         */
        private void putMinute(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            sb.append(':');
            int minute = cal.get(Calendar.MINUTE);
            sb.append(val2str(minute, 2));
        }
        
        private void loadMinute(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadSep(str, pos, ':');
            int minute=str2val(str, pos, 2);
            set(cal, Calendar.MINUTE, "minute", minute);
        }

        private void putSecond(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            sb.append(':');
            int second = cal.get(Calendar.SECOND);
            sb.append(val2str(second, 2));
        }
        
        private void loadSecond(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadSep(str, pos, ':');
            int second=str2val(str, pos, 2);
            set(cal, Calendar.SECOND, "second", second);
        }
        
        private void putHourMinute(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putHour(sb, cal, tavs);
            putMinute(sb, cal, tavs);
        }
        
        private void loadHourMinute(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadHour(cal, str, pos, tavs);
            loadMinute(cal, str, pos, tavs);
        }
        
        private void putHourMinuteSecond(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putHour(sb, cal, tavs);
            putMinute(sb, cal, tavs);
            putSecond(sb, cal, tavs);
        }
        
        private void loadHourMinuteSecond(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadHour(cal, str, pos, tavs);
            loadMinute(cal, str, pos, tavs);
            loadSecond(cal, str, pos, tavs);
        }
        
        /**
         * Writes the minutes, seconds and milliseconds as a fraction of an hour. For example,
         * 10:30:00.000 gives 1,800,000 ms out of 3,600,000, which is 0.5, written "10,5" with one
         * digit.
         */
        private void putHourFraction(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putHour(sb, cal, tavs);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int ms = cal.get(Calendar.MILLISECOND);
            int totalMs = minute*60*1000+second*1000+ms;
            double d = totalMs/(60*60*1000.0);
            // The comma is written even with zero fraction digits, so loadHourFraction always
            // expects it.
            sb.append(',');
            int fl=getFractionLen();
            if(fl>0) {
                sb.append(frac2str(d, fl));
            }
        }
        
        /**
         * Turns the fraction back into minutes, seconds and milliseconds. For example, ",333"
         * gives 0.333 hours, 1,198,800 ms, which is 19 min 58 s 800 ms.
         */
        private void loadHourFraction(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadHour(cal, str, pos, tavs);
            loadSep(str, pos, ',');
            int fl=getFractionLen();
            if(fl>0) {
                double d=str2frac(str, pos, fl);
                // The cast truncates, so any sub-millisecond part of the fraction is dropped.
                int totalMs=(int)(d*60*60*1000);
                int ms=totalMs%1000;
                totalMs /= 1000;
                int second = totalMs%60;
                int minute = totalMs/60;
                set(cal, Calendar.MINUTE, "minute", minute);
                set(cal, Calendar.SECOND, "second", second);
                set(cal, Calendar.MILLISECOND, "millisecond", ms);
            }
        }
        
        /**
         * Writes seconds and milliseconds as a fraction of a minute. For example, 15 s 0 ms is
         * 15,000 out of 60,000, which is 0.25, written ",25" with two digits.
         */
        private void putHourMinuteFraction(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putHour(sb, cal, tavs);
            putMinute(sb, cal, tavs);
            int second = cal.get(Calendar.SECOND);
            int ms = cal.get(Calendar.MILLISECOND);
            int totalMs = second*1000+ms;
            double d = totalMs/60000.0;
            sb.append(',');
            int fl=getFractionLen();
            if(fl>0) {
                sb.append(frac2str(d, fl));
            } 
        }
        
        /**
         * Reads the minute fraction back into seconds and milliseconds. For example, ",25" gives
         * 15,000 ms, which is second 15 and millisecond 0.
         */
        private void loadHourMinuteFraction(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadHour(cal, str, pos, tavs);
            loadMinute(cal, str, pos, tavs);
            loadSep(str, pos, ',');
            int fl=getFractionLen();
            if(fl>0) {
                double d=str2frac(str, pos, fl);
                int totalMs=(int)(d*60000);
                int ms=totalMs%1000;
                int second = totalMs/1000;
                set(cal, Calendar.SECOND, "second", second);
                set(cal, Calendar.MILLISECOND, "millisecond", ms);
            }
        }
        
        /**
         * Writes the milliseconds as a fraction of a second, for example 123 ms with three digits
         * gives ",123".
         */
        private void putHourMinuteSecondFraction(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            putHour(sb, cal, tavs);
            putMinute(sb, cal, tavs);
            putSecond(sb, cal, tavs);
            int ms = cal.get(Calendar.MILLISECOND);
            double d = ms/1000.0;
            sb.append(',');
            int fl=getFractionLen();
            if(fl>0) {
                sb.append(frac2str(d, fl));
            } 
        }
        
        /**
         * With fewer than three digits the milliseconds are scaled, for example ",5" with one
         * digit sets 500 ms.
         */
        private void loadHourMinuteSecondFraction(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadHour(cal, str, pos, tavs);
            loadMinute(cal, str, pos, tavs);
            loadSecond(cal, str, pos, tavs);
            loadSep(str, pos, ',');
            int fl=getFractionLen();
            if(fl>0) {
                double d=str2frac(str, pos, fl);
                int ms=(int)(d*1000);
                set(cal, Calendar.MILLISECOND, "millisecond", ms);
            }
        }

        /**
         * Picks the writer for the time layout; the fractional layouts differ only in which unit
         * the fraction covers.
         */
        @Override
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                case H:
                    putHour(sb, cal, tavs);
                    break;
                case HM:
                    putHourMinute(sb, cal, tavs);
                    break;
                case HMS:
                    putHourMinuteSecond(sb, cal, tavs);
                    break;
                case HF:
                    putHourFraction(sb, cal, tavs);
                    break;
                case HMF:
                    putHourMinuteFraction(sb, cal, tavs);
                    break;
                case HMSF:
                    putHourMinuteSecondFraction(sb, cal, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Mirror of encode; each reader consumes exactly what the matching writer produced.
         */
        @Override
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                case H:
                    loadHour(cal, str, pos, tavs);
                    break;
                case HM:
                    loadHourMinute(cal, str, pos, tavs);
                    break;
                case HMS:
                    loadHourMinuteSecond(cal, str, pos, tavs);
                    break;
                case HF:
                    loadHourFraction(cal, str, pos, tavs);
                    break;
                case HMF:
                    loadHourMinuteFraction(cal, str, pos, tavs);
                    break;
                case HMSF:
                    loadHourMinuteSecondFraction(cal, str, pos, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }
    
    /**
     * Time component whose only difference is the number of fraction digits returned by
     * getFractionLen.
     */
    public static class TAVTimeFraction extends TAVTime {
        private final T_Time fractionOf;
        private final int fraction;
        
        private TAVTimeFraction(T_Time type, T_Time fractionOf, int fraction) {
            super(type);
            this.fractionOf=fractionOf;
            this.fraction=fraction;
        }
        
        /**
         * Used by every fractional writer and reader to choose the digit count.
         */
        protected int getFractionLen() {
            return this.fraction;
        }
    }
    
    /**
     * Chooses the calendar time zone and writes or reads the zone suffix; TAVBasic calls
     * setCalendar before any component runs.
     */
    public static class TAVLocalOrUTC extends AbstractTAV<T_LocalOrUTC> {
        public static final TAVLocalOrUTC L = new TAVLocalOrUTC(T_LocalOrUTC.L);
        public static final TAVLocalOrUTC Z = new TAVLocalOrUTC(T_LocalOrUTC.Z);
        public static final TAVLocalOrUTC LD = new TAVLocalOrUTC(T_LocalOrUTC.LD);

        private TAVLocalOrUTC(T_LocalOrUTC type) {
            super(type);
        }
        
        @Override
        public T_Types getType() {
            return T_Types.Local_or_UTC;
        }
        
        /**
         * L selects the JVM's default zone and Z selects UTC.
         */
        void setCalendar(Calendar cal) {
            TimeZone tz;
            switch(type) {
                case L:
                    tz = TimeZone.getDefault();
                    break;
                case Z:
                    tz = TimeZone.getTimeZone("UTC");
                    break;
                // LD leaves the caller's zone in place, so the encoded offset is that of the
                // calendar as given.
                case LD:
                    return;
                default:
                    throw new AssertionError();
            }
            cal.setTimeZone(tz);
        }
        
        /**
         * UTC is marked by a single 'Z' after the time.
         */
        private void putUTC(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            sb.append('Z');
        }
        
        /**
         * After the 'Z' is consumed, the zone is set to UTC again, so later field reads use UTC.
         */
        private void loadUTC(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            loadSep(str, pos, 'Z');
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        
        /**
         * Converts the zone offset at the calendar's instant, including any daylight saving, to
         * minutes and splits it into hours and minutes. For example, +5:30 is 19,800,000 ms, which
         * is 330 minutes and gives "+05:30".
         */
        private void putLocalDifference(StringBuilder sb, Calendar cal, Map<T_Types, TAV> tavs) throws IOException {
            TimeZone tz=cal.getTimeZone();
            // A negative offset gives negative hour and minute parts, for example -210 minutes
            // gives -3 and -30, written "-03:30".
            int offset=tz.getOffset(cal.getTime().getTime());
            offset /= 60*1000;
            int hour=offset/60;
            int minute=offset%60;
            sb.append(nval2str(hour, 2));
            // Whole-hour offsets omit the minutes, for example "+01".
            if(minute!=0) {
                sb.append(':');
                sb.append(val2str(Math.abs(minute), 2));
            }
        }
        
        /**
         * Reads a signed two-digit hour and an optional ":MM" part, checks them, and builds the
         * zone from the exact text consumed.
         */
        private void loadLocalDifference(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            int start=pos[0];
            int hour=nstr2val(str, pos, 2);
            int minute=0;
            // The minutes are optional, so this checks the next character before consuming it
            // rather than calling loadSep.
            if(pos[0]<str.length() && str.charAt(pos[0])==':') {
                pos[0]++;
                minute=str2val(str, pos, 2);
                // A written ":00" is rejected because putLocalDifference never writes zero
                // minutes.
                if(minute==0) {
                    throw new IOException(":00 cannot be added after hour of time zone.");
                }
            }
            if(hour<-15 || hour>15) {
                throw new IOException("Illegal hour value in local time zone difference. "+hour);
            } else if(minute>59) {
                throw new IOException("Illegal minute value in local time zone difference. "+minute);
            }
            // The consumed text is used as a custom zone ID, for example "+05:30" becomes
            // "GMT+05:30".
            String s=str.substring(start, pos[0]);
            TimeZone tz=TimeZone.getTimeZone("GMT"+s);
            cal.setTimeZone(tz);
        }

        @Override
        public void encode(Calendar cal, StringBuilder sb, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                // Local time has no suffix, so nothing is written; the zone was already applied by
                // setCalendar.
                case L: {
                } break;
                case Z:
                    putUTC(sb, cal, tavs);
                    break;
                case LD:
                    putLocalDifference(sb, cal, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Mirror of encode: L consumes nothing, Z consumes 'Z' and LD consumes the offset.
         */
        @Override
        public void decode(Calendar cal, String str, int[] pos, Map<T_Types, TAV> tavs) throws IOException {
            switch(type) {
                case L: {
                } break;
                case Z:
                    loadUTC(cal, str, pos, tavs);
                    break;
                case LD:
                    loadLocalDifference(cal, str, pos, tavs);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }
    
    /**
     * Format description used by values of this type to convert between Date and text.
     */
    private final TAVBasic settings;

    /**
     * Uses the built-in TIME tag as the ASN.1 type.
     */
    public TimeType(String name, TAVBasic settings) {
        super(Date.class, name, ASN1Type.BuiltinType.TIME);
        this.settings=settings;
    }
    
    /**
     * Allows another ASN.1 type identity with the same format settings.
     */
    public TimeType(String name, ASN1Type.Type type, TAVBasic settings) {
        super(Date.class, name, type);
        this.settings=settings;
    }
    
    public TAVBasic getSettings() {
        return settings;
    }
    
    @Override
    public Class<? extends ASN1Value<Date>> getASN1ValueClass() {
        return TimeValue.class;
    }

    /**
     * Each call creates a new TimeValue bound to this type and its settings.
     */
    @Override
    public ASN1Value<Date> getASN1Value() {
        return new TimeValue(this);
    }
    
    @Override
    public String toString() {
        // Prints "TIME" for the built-in tag, otherwise "TIME" followed by the other type.
        return getType()==ASN1Type.BuiltinType.TIME ? "TIME" : "TIME "+getType();
    }

}
