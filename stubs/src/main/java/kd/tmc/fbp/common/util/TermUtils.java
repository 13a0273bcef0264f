// Replaces the host's treasury base library: terms such as "3m", a count and a unit y, m or d.
package kd.tmc.fbp.common.util;

import java.util.Calendar;
import java.util.Date;

public class TermUtils {

    private static final int[] UNITS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};

    public static Date getLastDateByBaseDate4ymd(String term, Date base) {
        int last = term.length() - 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        calendar.add(UNITS["ymd".indexOf(term.charAt(last))], -Integer.parseInt(term.substring(0, last)));
        return calendar.getTime();
    }
}
