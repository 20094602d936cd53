package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of protobuf-lite generated messages (GeneratedMessageLite, new style): a message answers
 * the generated operations through dispatch(method), where method is the operation's ordinal + 1
 * (1 memoized is-initialized, 3 message info, 4 new mutable instance, 5 new builder, 6 default
 * instance, 7 parser). Default instances are registered per class.
 */
public abstract class GeneratedMessageBase {
    private static final Map<Class<?>, GeneratedMessageBase> defaultInstances = new ConcurrentHashMap<>();

    protected static void registerDefaultInstance(Class<?> type, GeneratedMessageBase defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    static GeneratedMessageBase getDefaultInstance(Class<?> type) {
        return defaultInstances.get(type);
    }

    public abstract Object dispatch(int method);

    public final Object createBuilder() {
        return dispatch(5);
    }
}
