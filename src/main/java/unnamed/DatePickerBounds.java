package unnamed;

import java.util.Calendar;

public final class DatePickerBounds {
    public Long eui64Address;

    // Computes the supported date range; the results are not kept
    static {
        // The range runs from January 1900 through December 2100. Each bound goes through
        // Calendars.normalize.
        long firstGMT = MonthInfo.create(1900, Calendar.JANUARY).timeInMillis;
        Calendar firstCalendar = Calendars.newCalendar(null);
        firstCalendar.setTimeInMillis(firstGMT);
        Calendars.normalize(firstCalendar).getTimeInMillis();
        long lastGMT = MonthInfo.create(2100, Calendar.DECEMBER).timeInMillis;
        Calendar lastCalendar = Calendars.newCalendar(null);
        lastCalendar.setTimeInMillis(lastGMT);
        Calendars.normalize(lastCalendar).getTimeInMillis();
    }
}
