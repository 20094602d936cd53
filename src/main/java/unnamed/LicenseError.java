/*
 * Immutable value describing a license failure as a code, a message and an optional exception,
 * with value-based equality, hashing and a readable string form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LicenseError {

    public final String code;

    public final String message;

    public final Exception exception;

    public LicenseError(String code, String message, Exception exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    /**
     * Code and message are compared with equals, so this object's code and message must be
     * non-null, while the exception is compared null-safely through Kotlin's areEqual.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o
                || o instanceof LicenseError
                && code.equals(((LicenseError) o).code)
                && message.equals(((LicenseError) o).message)
                && Intrinsics.areEqual(exception, ((LicenseError) o).exception);
    }

    /**
     * A null exception adds 0 to the hash, which keeps two errors with null exceptions equal in
     * hash as well as in equals.
     */
    @Override
    public final int hashCode() {
        int i = code.hashCode() * 31;
        int hash = StringSteps.hashStep(message, i, 31);
        Exception exc = exception;
        return hash + (exc == null ? 0 : exc.hashCode());
    }

    @Override
    public final String toString() {
        String codeValue = code;
        String messageValue = message;
        Exception exc = exception;
        StringBuilder sb = new StringBuilder("LicenseError(code=").append(codeValue).append(", message=").append(messageValue).append(", exception=");
        sb.append(exc);
        sb.append(")");
        return sb.toString();
    }
}
