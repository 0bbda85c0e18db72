/*
 * Formats message times for the chat screen relative to the current clock in the default time
 * zone, and decides whether two messages are close enough to share one timestamp. Every day and
 * year comparison goes through a Calendar built from epoch milliseconds.
 */
package core.chat.utils.other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class DateUtils {
    /** 两条消息相隔不超过30秒时不再显示时间 */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /**
     * 今天显示“HH:mm”，昨天“昨天 HH:mm”，今年“M月d日 HH:mm”，更早“yyyy年M月d日 HH:mm”
     */
    public static String getTimestampString(Date messageDate) {
        long time = messageDate.getTime();
        long now = System.currentTimeMillis();
        String pattern;
        // The branch order matters. Today wins first, and yesterday is tested before same-year, so
        // a message from 31 December viewed on 1 January reads as "昨天" rather than with its full
        // date.
        if (isSameDay(time, now)) {
            pattern = "HH:mm";
        } else if (isYesterday(time, now)) {
            pattern = "昨天 HH:mm";
        } else if (isSameYear(time, now)) {
            pattern = "M月d日 HH:mm";
        } else {
            pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(messageDate);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        // The bound is inclusive and the argument order does not matter: times 30000 ms apart are
        // close enough, while 30001 ms apart are not.
        return Math.abs(time1 - time2) <= INTERVAL_IN_MILLISECONDS;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = calendar(time1);
        Calendar c2 = calendar(time2);
        // Year and DAY_OF_YEAR are compared together so that the same calendar date in two
        // different years does not match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * time是否是now的前一天
     */
    public static boolean isYesterday(long time, long now) {
        Calendar yesterday = calendar(now);
        // Calendar.add rolls across month and year boundaries. For example, 1 January 2020 becomes
        // 31 December 2019, and that date is then compared by its year and day of year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(time, yesterday.getTimeInMillis());
    }

    private static boolean isSameYear(long time1, long time2) {
        return calendar(time1).get(Calendar.YEAR) == calendar(time2).get(Calendar.YEAR);
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }
}
