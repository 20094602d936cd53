package unnamed;

import kotlin.ResultKt;

/** The raw form of a kotlin.Result that the state machines receive: a value, or a failure that carries its exception. */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
