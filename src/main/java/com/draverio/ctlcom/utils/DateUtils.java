/*
 * Converts between java.util.Date, LocalDateTime and text, and computes period boundaries and
 * differences, all in the JVM default time zone captured in ZONE_ID. Most methods turn a Date into
 * a LocalDateTime with convertdatetoldt, adjust it, and turn it back with convertldttodate, so
 * results depend on that zone. Parsing failures are logged and rethrown as BaseException, while
 * null input to the two parsers yields null.
 */
package com.draverio.ctlcom.utils;

import com.draverio.ctlcom.base.exception.BaseException;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils {

    private static final Logger log = LoggerFactory.getLogger(DateUtils.class);

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Read once when the class loads, so a later change of the default zone does not affect these
     * methods.
     */
    public static final ZoneId ZONE_ID = ZoneId.systemDefault();

    /**
     * Each thread builds its own formatter on its first get() call; the date-only formatter below
     * works the same way.
     */
    private static ThreadLocal<DateTimeFormatter> DEF_DATE_TIME = new ThreadLocal<DateTimeFormatter>() {
        @Override
        protected DateTimeFormatter initialValue() {
            return DateTimeFormatter.ofPattern(DEFAULT_DATETIME_FORMAT);
        }
    };

    private static ThreadLocal<DateTimeFormatter> DEF_DATE = new ThreadLocal<DateTimeFormatter>() {
        @Override
        protected DateTimeFormatter initialValue() {
            return DateTimeFormatter.ofPattern(DEFAULT_DATE_FORMAT);
        }
    };

    /**
     * 日期转本地时间
     */
    public static LocalDateTime convertdatetoldt(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZONE_ID);
    }

    /**
     * 本地时间转日期
     */
    public static Date convertldttodate(LocalDateTime time) {
        // For a local time inside a daylight-saving gap atZone shifts it forward, and in an
        // overlap it takes the earlier offset.
        return Date.from(time.atZone(ZONE_ID).toInstant());
    }

    /**
     * 日期转字符串
     */
    public static String toString(Date date, String format) {
        // Returns null for a null date or a null or empty pattern instead of throwing; an invalid
        // pattern still throws IllegalArgumentException from ofPattern.
        if (date != null && format != null && format.length() != 0) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            return convertdatetoldt(date).format(formatter);
        } else {
            return null;
        }
    }

    public static String toString(String format) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        return LocalDateTime.now().format(formatter);
    }

    /**
     * 字符串转日期
     */
    public static Date stringToDate(String date) throws BaseException {
        if (null == date) {
            return null;
        }
        try {
            // Accepts only the yyyy-MM-dd form and returns midnight at the start of that day; a
            // value that also carries a time fails to parse and ends in BaseException.
            return convertldttodate(LocalDate.parse(date, DEF_DATE.get()).atStartOfDay());
        } catch (Exception e) {
            log.error("时间格式转换错误 date={}", date);
            throw new BaseException("时间格式错误");
        }
    }

    public static Date stringToDateTime(String date) throws BaseException {
        if (null == date) {
            return null;
        }
        try {
            return convertldttodate(LocalDateTime.parse(date, DEF_DATE_TIME.get()));
        } catch (Exception e) {
            log.error("时间格式转换错误 date={}", date);
            throw new BaseException("时间格式错误");
        }
    }

    public static Date getDate() throws BaseException {
        try {
            return Date.from(LocalDate.now().atStartOfDay().atZone(ZONE_ID).toInstant());
        } catch (Exception e) {
            log.error("时间格式转换错误 p={}", e);
            throw new BaseException("时间格式错误");
        }
    }

    public static Date getDateTime() throws BaseException {
        try {
            return Date.from(LocalDateTime.now().atZone(ZONE_ID).toInstant());
        } catch (Exception e) {
            log.error("时间格式转换错误 p={}", e);
            throw new BaseException("时间格式错误");
        }
    }


    public static Date getStartMounth() {
        return convertldttodate(LocalDateTime.now()
                .withDayOfMonth(1)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0));
    }

    /**
     * Date keeps only milliseconds, so the 999999999 nanoseconds come out as .999 of the last
     * second of the month.
     */
    public static Date getEndMounth() {
        return convertldttodate(LocalDateTime.now()
                .with(TemporalAdjusters.lastDayOfMonth())
                .withHour(23)
                .withMinute(59)
                .withSecond(59)
                .withNano(999999999));
    }

    public static Date getStartWeek() {
        // DayOfWeek used as an adjuster stays inside the current Monday-to-Sunday week: on a
        // Wednesday the start is the Monday two days earlier and getEndWeek gives the Sunday four
        // days later; minusWeeks(0L) leaves the date as it is.
        return convertldttodate(LocalDateTime.now()
                .minusWeeks(0L)
                .with(DayOfWeek.MONDAY)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0));
    }

    public static Date getEndWeek() {
        return convertldttodate(LocalDateTime.now()
                .minusWeeks(0L)
                .with(DayOfWeek.SUNDAY)
                .withHour(23)
                .withMinute(59)
                .withSecond(59)
                .withNano(999999999));
    }


    /**
     * Description: 计算两个时间之间按指定单位的差值
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param field     时间单位
     * @return 差值
     */
    public static long betweenTwoTime(Date startTime, Date endTime, ChronoUnit field) {
        // YEARS and MONTHS come from a Period between the two calendar dates, so time of day is
        // ignored; every other unit is measured between the full date-times and counts only
        // complete units. From 23:00 one day to 01:00 the next, DAYS gives 0 and HOURS gives 2,
        // while a span from the 10th to the 9th of the next month gives MONTHS 0.
        Period period = Period.between(LocalDate.from(convertdatetoldt(startTime)),
                LocalDate.from(convertdatetoldt(endTime)));
        if (field == ChronoUnit.YEARS) {
            return period.getYears();
        }
        if (field == ChronoUnit.MONTHS) {
            return period.getYears() * 12 + period.getMonths();
        }
        return field.between(convertdatetoldt(startTime), convertdatetoldt(endTime));
    }

    public static Date addDay(Date date, int day) {
        LocalDateTime dateTime = convertdatetoldt(date);
        return convertldttodate(dateTime.plus(day, ChronoUnit.DAYS));
    }

    /**
     * Negative counts move backwards; a unit LocalDateTime cannot add, such as FOREVER, throws
     * UnsupportedTemporalTypeException.
     */
    public static Date addTime(Date date, int count, ChronoUnit unit) {
        LocalDateTime dateTime = convertdatetoldt(date);
        return convertldttodate(dateTime.plus(count, unit));
    }

    public static Date getDayStart(Date time) {
        return convertldttodate(convertdatetoldt(time)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .withNano(0));
    }

    public static Date getDayEnd(Date time) {
        return convertldttodate(convertdatetoldt(time)
                .withHour(23)
                .withMinute(59)
                .withSecond(59)
                .withNano(999999999));
    }

    public static List<Date> getHourList(Date startTime, Date endTime) {
        LocalDateTime startDateTime = convertdatetoldt(startTime);
        LocalDateTime dateTime = convertdatetoldt(endTime);
        List<Date> list = new ArrayList<>();
        log.info("startDateTime={}", startDateTime);
        int i = 0;
        // Walks back from endTime in one-hour steps while still after startTime, so the list is
        // newest first, includes endTime and excludes startTime: start 10:00 and end 13:00 give
        // 13:00, 12:00, 11:00. An end that is not after the start gives an empty list.
        while (dateTime.isAfter(startDateTime)) {
            list.add(convertldttodate(dateTime));
            dateTime = dateTime.minus(1, ChronoUnit.HOURS);
        }
        return list;
    }

}
