package unnamed;

import java.io.Serializable;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.chrono.IsoChronology;
import org.threeten.bp.temporal.TemporalAdjusters;

/*
 * The threetenbp values of the copies ProviderBase and StandardZoneRules (a zone's offset rules),
 * under the names they use, each on the real threetenbp class: an offset, an instant, a local
 * date and date-time, an offset transition and the rule that makes a year's transitions.
 */

/** A zone offset from UTC (ZoneOffset). */
final class ResolvedItem implements Serializable {
    static final ResolvedItem UTC = new ResolvedItem(0);

    final int totalSeconds;

    ResolvedItem(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    ZoneOffset toZoneOffset() {
        return ZoneOffset.ofTotalSeconds(totalSeconds);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResolvedItem && ((ResolvedItem) other).totalSeconds == totalSeconds;
    }

    @Override
    public int hashCode() {
        return totalSeconds;
    }

    @Override
    public String toString() {
        return toZoneOffset().toString();
    }
}

/** An instant (Instant): seconds from the epoch. */
final class TypeKey implements Serializable {
    static final TypeKey EPOCH = new TypeKey(0L);

    final long epochSecond;

    TypeKey(long epochSecond) {
        this.epochSecond = epochSecond;
    }

    Instant toInstant() {
        return Instant.ofEpochSecond(epochSecond);
    }
}

/** A local date-time that can be placed on the time-line with an offset. */
abstract class ChronoDateTime {
    abstract long toEpochSecond(ResolvedItem offset);
}

/** A local date (LocalDate). */
final class ChronoDate implements Serializable {
    final LocalDate value;
    final int year;

    ChronoDate(LocalDate value) {
        this.value = value;
        this.year = value.getYear();
    }

    static ChronoDate ofEpochDay(long epochDay) {
        return new ChronoDate(LocalDate.ofEpochDay(epochDay));
    }

    static ChronoDate of(int year, Month month, int dayOfMonth) {
        return new ChronoDate(LocalDate.of(year, month, dayOfMonth));
    }

    ChronoDate with(DateAdjuster adjuster) {
        return new ChronoDate(value.with(adjuster.adjuster()));
    }

    ChronoDate plusDays(long days) {
        return new ChronoDate(value.plusDays(days));
    }

    long toEpochDay() {
        return value.toEpochDay();
    }
}

/** A local date-time (LocalDateTime): its date and time. */
final class ItemKey extends ChronoDateTime implements Comparable<ItemKey>, Serializable {
    final LocalDateTime value;
    final ChronoDate date;
    final LocalTime time;

    ItemKey(LocalDateTime value) {
        this.value = value;
        this.date = new ChronoDate(value.toLocalDate());
        this.time = value.toLocalTime();
    }

    static ItemKey ofEpochSecond(long epochSecond, int nanoOfSecond, ResolvedItem offset) {
        return new ItemKey(LocalDateTime.ofEpochSecond(epochSecond, nanoOfSecond, offset.toZoneOffset()));
    }

    static ItemKey of(ChronoDate date, LocalTime time) {
        return new ItemKey(LocalDateTime.of(date.value, time));
    }

    ItemKey plusSeconds(long seconds) {
        return new ItemKey(value.plusSeconds(seconds));
    }

    boolean isBefore(ItemKey other) {
        return value.isBefore(other.value);
    }

    int compareDateTime(ItemKey other) {
        return value.compareTo(other.value);
    }

    @Override
    long toEpochSecond(ResolvedItem offset) {
        return value.toEpochSecond(offset.toZoneOffset());
    }

    @Override
    public int compareTo(ItemKey other) {
        return compareDateTime(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemKey && ((ItemKey) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}

/** An offset transition (ZoneOffsetTransition): when, and the offsets before and after. */
final class ResolvedFactory implements Serializable {
    final ItemKey dateTime;
    final ResolvedItem offsetBefore;
    final ResolvedItem offsetAfter;

    ResolvedFactory(ItemKey dateTime, ResolvedItem offsetBefore, ResolvedItem offsetAfter) {
        this.dateTime = dateTime;
        this.offsetBefore = offsetBefore;
        this.offsetAfter = offsetAfter;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ResolvedFactory)) {
            return false;
        }
        ResolvedFactory transition = (ResolvedFactory) other;
        return dateTime.equals(transition.dateTime) && offsetBefore.equals(transition.offsetBefore) && offsetAfter.equals(transition.offsetAfter);
    }

    @Override
    public int hashCode() {
        return dateTime.hashCode() ^ offsetBefore.hashCode() ^ Integer.rotateLeft(offsetAfter.hashCode(), 16);
    }
}

/** A day of the week (DayOfWeek). */
final class Rule implements Serializable {
    final DayOfWeek day;

    Rule(DayOfWeek day) {
        this.day = day;
    }
}

/** Moves a date to a day of the week: 0 the next or same, 1 the previous or same. */
final class DateAdjuster {
    final int kind;
    final Rule dayOfWeek;

    DateAdjuster(int kind, Rule dayOfWeek) {
        this.kind = kind;
        this.dayOfWeek = dayOfWeek;
    }

    org.threeten.bp.temporal.TemporalAdjuster adjuster() {
        return kind == 0 ? TemporalAdjusters.nextOrSame(dayOfWeek.day) : TemporalAdjusters.previousOrSame(dayOfWeek.day);
    }
}

/** The ISO calendar (IsoChronology). */
final class DayOfMonth {
    static final DayOfMonth INSTANCE = new DayOfMonth();

    static boolean isLeapYear(long year) {
        return IsoChronology.INSTANCE.isLeapYear(year);
    }
}

/**
 * The rule that makes a year's transition (ZoneOffsetTransitionRule): month, day indicator
 * (negative counts from the month's end), optional day of week, day adjustment, local time, time
 * definition (0 UTC, 1 wall, 2 standard) and the offsets.
 */
final class TransitionRule implements Serializable {
    final Month month;
    final byte dayOfMonthIndicator;
    final Rule weekday;
    final int dayAdjustment;
    final LocalTime localTime;
    final int timeDefinition;
    final ResolvedItem standardOffset;
    final ResolvedItem offsetBefore;
    final ResolvedItem offsetAfter;

    TransitionRule(Month month, byte dayOfMonthIndicator, Rule weekday, int dayAdjustment, LocalTime localTime, int timeDefinition, ResolvedItem standardOffset, ResolvedItem offsetBefore, ResolvedItem offsetAfter) {
        this.month = month;
        this.dayOfMonthIndicator = dayOfMonthIndicator;
        this.weekday = weekday;
        this.dayAdjustment = dayAdjustment;
        this.localTime = localTime;
        this.timeDefinition = timeDefinition;
        this.standardOffset = standardOffset;
        this.offsetBefore = offsetBefore;
        this.offsetAfter = offsetAfter;
    }
}
