package app.auth.ui;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the server sends them ("yyyy-MM-dd HH:mm:ss"), as the date pickers give
 * them ("yyyy-MM-dd", "yyyy年MM月dd日") and as millisecond strings (what SpCache keeps), turned
 * into the forms the screens show. All in the device's time zone.
 */
public class DateUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";
    public static final String CHINESE_DATE = "yyyy年MM月dd日";
    public static final String DOT_DATE = "yyyy.MM.dd";

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    /** Tried in this order; each needs only to match the start of the text. */
    private static final String[] PATTERNS = {
            DATE_TIME, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", DATE,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", DOT_DATE, CHINESE_DATE
    };

    /**
     * Reads a date, a date-time or a millisecond string (digits only). Null when the text is
     * null, empty or none of these.
     */
    private static Date toDate(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.isEmpty()) return null;
        if (s.matches("\\d{9,}")) return new Date(Long.parseLong(s));
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(s, new ParsePosition(0));
            if (date != null) return date;
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** text in another pattern; "" for null, and the text itself when it is not a date. */
    private static String reformat(String text, String pattern) {
        if (text == null) return "";
        Date date = toDate(text);
        return date == null ? text : format(date, pattern);
    }

    /** Milliseconds of a date, date-time or millisecond string; 0 when it is none of these. */
    private static long millis(String text) {
        Date date = toDate(text);
        return date == null ? 0L : date.getTime();
    }

    /** Midnight of the day that date falls on. */
    private static long dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // ---- now ----

    /** The current year, e.g. "2024". */
    public static String currentYear() {
        return format(new Date(), "yyyy");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateTime() {
        return format(new Date(), DATE_TIME);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form createTime has when it comes from the server. */
    public static String getNewStringToday() {
        return currentDateTime();
    }

    /** The same day one year from today, as "yyyy.MM.dd". */
    public static String getNextYearDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        return format(cal.getTime(), DOT_DATE);
    }

    // ---- parsing ----

    /**
     * "yyyy-MM-dd", with or without a time, to a Date. Text that is not a date gives today,
     * so a picker seeded with it opens at today.
     */
    public static Date parseDate(String date) {
        Date parsed = toDate(date);
        return parsed == null ? new Date() : parsed;
    }

    /** "yyyy年MM月dd日" to a Date; text that is not a date gives today. */
    public static Date parseChineseDate(String date) {
        return parseDate(date);
    }

    /** Milliseconds of a date-time such as "2024-03-01 10:00:00"; 0 for empty or bad text. */
    public static long parseTimestamp(String dateTime) {
        return millis(dateTime);
    }

    /** Milliseconds of a date-time; 0 for empty or bad text. */
    public static long dateToStamp(String dateTime) {
        return millis(dateTime);
    }

    /** Milliseconds of a date-time; 0 for empty or bad text. */
    public static long toTimestamp(String dateTime) {
        return millis(dateTime);
    }

    // ---- comparing ----

    /**
     * Compares the day of date ("yyyy-MM-dd") with today: -1 when it is after today, 0 for today,
     * 1 when it is before today.
     */
    public static int compareDateToNow(String date) {
        long day = dayStart(parseDate(date));
        long today = dayStart(new Date());
        return day > today ? -1 : day == today ? 0 : 1;
    }

    /** As compareDateToNow, for "yyyy年MM月dd日". */
    public static int compareChineseDateToNow(String date) {
        return compareDateToNow(date);
    }

    /** Whole hours from then to now; both are millisecond strings (or date-times). */
    public static long hoursBetween(String now, String then) {
        return (millis(now) - millis(then)) / HOUR;
    }

    /** Whole hours from then to now; both are millisecond strings (or date-times). */
    public static long hoursBetweenTimestamps(String now, String then) {
        return hoursBetween(now, then);
    }

    /** Whole hours from then to now; both are millisecond strings (or date-times). */
    public static long getTimeDiff(String now, String then) {
        return hoursBetween(now, then);
    }

    /** Whole days from the second date to the first (negative once the first has passed). */
    public static long daysBetween(String later, String earlier) {
        return (millis(later) - millis(earlier)) / DAY;
    }

    // ---- formatting ----

    /** A millisecond string as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimestamp(String millis) {
        return reformat(millis, DATE_TIME);
    }

    /** A millisecond string as "yyyy.MM.dd". */
    public static String formatTimestampDate(String millis) {
        return reformat(millis, DOT_DATE);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(String date) {
        return reformat(date, DATE);
    }

    /** "yyyy年MM月dd日". */
    public static String formatChineseDate(String date) {
        return reformat(date, CHINESE_DATE);
    }

    /** "yyyy年MM月dd日". */
    public static String getStringDates5(String date) {
        return formatChineseDate(date);
    }

    /** "yyyy.MM.dd". */
    public static String toDotDate(String date) {
        return reformat(date, DOT_DATE);
    }

    /** "yyyy.MM.dd" from a date-time. */
    public static String toDotDateFromDateTime(String dateTime) {
        return toDotDate(dateTime);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTimeToMinutes(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm");
    }

    /** "MM-dd HH:mm". */
    public static String formatMonthDayTime(String dateTime) {
        return reformat(dateTime, "MM-dd HH:mm");
    }

    /** "MM-dd HH:mm". */
    public static String formatShortDateTime(String dateTime) {
        return formatMonthDayTime(dateTime);
    }

    /** "MM-dd". */
    public static String formatMonthDay(String dateTime) {
        return reformat(dateTime, "MM-dd");
    }

    /** "MM月dd日 HH:mm". */
    public static String formatChineseMonthDayTime(String dateTime) {
        return reformat(dateTime, "MM月dd日 HH:mm");
    }

    /** The month (1 to 12) of a date; 0 when it is not a date. */
    public static int getMonthOfDateTime(String date) {
        Date parsed = toDate(date);
        if (parsed == null) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsed);
        return cal.get(Calendar.MONTH) + 1;
    }
}
