package unnamed;

// Date-based fields are answered by the date when one is present, the rest by the wrapped accessor
public final class FormatterTemporal extends NullSafeEquals {
    public final Chronology chronology;
    public final NullSafeEquals fallbackAccessor;
    public final DateTemporal dateTemporal;
    public final ZoneId zone;

    public FormatterTemporal(ChronoDate chronoDate, NullSafeEquals temporalAccessor, ZoneId zone, Chronology chronology) {
        super(0);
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
}
