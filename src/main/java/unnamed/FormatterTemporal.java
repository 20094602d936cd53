package unnamed;

import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.ValueRange;

// Date-based fields are answered by the date when one is present, the rest by the wrapped accessor
public final class FormatterTemporal extends org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor {
    public final Chronology chronology;
    public final NullSafeEquals fallbackAccessor;
    public final DateTemporal dateTemporal;
    public final ZoneId zone;

    public FormatterTemporal(ChronoDate chronoDate, NullSafeEquals temporalAccessor, ZoneId zone, Chronology chronology) {
        super();
        this.dateTemporal = chronoDate;
        this.fallbackAccessor = temporalAccessor;
        this.zone = zone;
        this.chronology = chronology;
    }

    @Override
    public final ValueRange range(TemporalField temporalField) {
        NullSafeEquals dateTemporal = this.dateTemporal;
        return (dateTemporal == null || !temporalField.isDateBased()) ? this.fallbackAccessor.range(temporalField) : dateTemporal.range(temporalField);
    }

    @Override
    public final Object query(TemporalQuery temporalQuery) {
        if (temporalQuery == TemporalQueries.ZONE_ID) {
            return this.zone;
        }
        if (temporalQuery == TemporalQueries.CHRONO) {
            return this.chronology;
        }
        if (temporalQuery == TemporalQueries.PRECISION) {
            return this.fallbackAccessor.query(temporalQuery);
        }
        return temporalQuery.queryFrom(this);
    }

    @Override
    public final long getLong(TemporalField temporalField) {
        DateTemporal dateTemporal = this.dateTemporal;
        return (dateTemporal == null || !temporalField.isDateBased()) ? this.fallbackAccessor.getLong(temporalField) : ((ChronoDate) dateTemporal).getLong(temporalField);
    }

    @Override
    public final boolean isSupported(TemporalField temporalField) {
        DateTemporal dateTemporal = this.dateTemporal;
        return (dateTemporal == null || !temporalField.isDateBased()) ? this.fallbackAccessor.isSupported(temporalField) : dateTemporal.isSupported(temporalField);
    }

    // threetenbp's names under the ones this class uses (nested, apart from the package's
    // NullSafeEquals): a temporal accessor, a date that is one, and the standard queries.

    /** A temporal accessor. */
    public interface NullSafeEquals extends TemporalAccessor {
    }

    /** A date, as an accessor. */
    public interface DateTemporal extends NullSafeEquals {
    }

    /** A date of some calendar system (ChronoLocalDate). */
    public abstract static class ChronoDate extends ChronoLocalDate implements DateTemporal {
    }

    /** The standard queries: zone, chronology, precision. */
    static final class TemporalQueries {
        static final TemporalQuery ZONE_ID = org.threeten.bp.temporal.TemporalQueries.zoneId();
        static final TemporalQuery CHRONO = org.threeten.bp.temporal.TemporalQueries.chronology();
        static final TemporalQuery PRECISION = org.threeten.bp.temporal.TemporalQueries.precision();
    }
}
