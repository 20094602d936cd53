package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;


/*
 * The format-building pieces of kotlinx-datetime's ISO formats (ServiceFactory kinds 8-11: the
 * LocalDate, basic LocalDate, LocalDateTime and LocalTime ISO format lazies). A builder records its
 * directives (fields, literal characters, alternatives, nested formats) in order into a
 * FormatStructure.
 */

/** The directive list a builder appends to. */
final class EventBuffer {
    final List<Object> directives = new ArrayList<>();

    EventBuffer(int kind) {
    }
}

/** A finished, ordered list of directives. */
final class FormatStructure {
    final List<Object> directives;

    FormatStructure(List<Object> directives) {
        this.directives = directives;
    }
}

abstract class BaseFormatBuilder {
    final EventBuffer buffer;

    BaseFormatBuilder(EventBuffer buffer) {
        this.buffer = buffer;
    }

    final void append(Object directive) {
        buffer.directives.add(directive);
    }

    final FormatStructure build() {
        return new FormatStructure(new ArrayList<>(buffer.directives));
    }
}

final class DateFormatBuilder extends BaseFormatBuilder {
    DateFormatBuilder(EventBuffer buffer) {
        super(buffer);
    }
}

final class TimeFormatBuilder extends BaseFormatBuilder {
    TimeFormatBuilder(EventBuffer buffer) {
        super(buffer);
    }

    void appendFormat(FieldFormat format) {
        append(format);
    }
}

/** The LocalDateTime builder: a date format, then a time format. */
final class SjDelegate extends BaseFormatBuilder {
    SjDelegate(EventBuffer buffer) {
        super(buffer);
    }

    void appendDate(FormatStructure structure) {
        append(structure);
    }

    void appendTime(FormatStructure structure) {
        append(structure);
    }
}

enum PadMode {
    NONE, ZERO, SPACE
}

final class HourField {
    final PadMode padding;

    HourField(PadMode padding) {
        this.padding = padding;
    }
}

final class MinuteField {
    final PadMode padding;

    MinuteField(PadMode padding) {
        this.padding = padding;
    }
}

/** One field directive (year, month, day, hour, minute, second...). */
final class FieldFormat {
    final Object field;

    FieldFormat(Object field) {
        this.field = field;
    }
}

/** Parsing alternatives: the other formats are accepted, the primary one is also written. */
final class FormatAlternatives {
    final List<Function1<Object, Object>> others;
    final Function1<Object, Object> primary;

    FormatAlternatives(List<Function1<Object, Object>> others, Function1<Object, Object> primary) {
        this.others = others;
        this.primary = primary;
    }
}

final class DateFields {
    static void year(BaseFormatBuilder builder) {
        builder.append(new FieldFormat("year"));
    }

    static void month(BaseFormatBuilder builder) {
        builder.append(new FieldFormat("monthNumber"));
    }
}

final class LifecycleCallback {
    static void day(BaseFormatBuilder builder) {
        builder.append(new FieldFormat("dayOfMonth"));
    }
}

abstract class BaseFormat {
    final FormatStructure structure;

    BaseFormat(FormatStructure structure) {
        this.structure = structure;
    }
}

final class DatePattern extends BaseFormat {
    DatePattern(FormatStructure structure) {
        super(structure);
    }
}

final class TimePattern extends BaseFormat {
    TimePattern(FormatStructure structure) {
        super(structure);
    }
}

final class DateTimePattern extends BaseFormat {
    DateTimePattern(FormatStructure structure) {
        super(structure);
    }
}

