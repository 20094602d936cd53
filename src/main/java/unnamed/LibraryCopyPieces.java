package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Small pieces of the library copies TypeAdapterRegistry (a JSON encoder registry), IndexIterator
 * (a script interpreter's string and array values) and Utf8Utils (protobuf's UTF-8 helpers).
 */

/** A registry of encoders by type. */
interface TypeAdapterFactory {
}

/** An encoder of objects of one type. */
interface ObjectEncoder {
}

/** The encoder used for a type without one: there is none (kind 0). */
final class DefaultObjectEncoder implements ObjectEncoder {
    final int kind;

    DefaultObjectEncoder(int kind) {
        this.kind = kind;
    }
}

/** The encoder of a primitive value: 0 strings, 1 booleans. */
final class PrimitiveValueEncoder {
    final int kind;

    PrimitiveValueEncoder(int kind) {
        this.kind = kind;
    }
}

/** The encoder of dates: RFC 3339 in UTC. */
final class DateValueEncoder {
    private final SimpleDateFormat format;

    DateValueEncoder() {
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    synchronized String encode(Date date) {
        return format.format(date);
    }
}

/** A string value of the interpreter. */
final class ScriptString {
    final String text;

    ScriptString(String text) {
        this.text = text;
    }
}

/** An array value of the interpreter. */
final class ScriptArray {
    final List<Object> values = new ArrayList<>();

    int size() {
        return values.size();
    }

    Object get(int index) {
        return values.get(index);
    }
}

final class BufferUtils {
    static void raise(String message) {
        throw new java.util.NoSuchElementException(message);
    }
}

/** Encodes and validates UTF-8. */
abstract class Utf8Processor {
}

/** 0: on arrays only; 1: with unsafe memory access. */
final class Utf8ProcessorImpl extends Utf8Processor {
    final int kind;

    Utf8ProcessorImpl(int kind) {
        this.kind = kind;
    }
}

/** Unsafe memory access: not used here. */
final class UnsafeSupport {
    static final boolean arrayOpsAvailable = false;
    static final boolean memoryOpsAvailable = false;
}

final class PlatformCheck {
    /** Whether this runs on Android's runtime. */
    static boolean restricted() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}

final class UnpairedSurrogateException extends IllegalArgumentException {
    UnpairedSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}

final class TextJoiner {
    /** The parts' strings, one after another. */
    static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
