package unnamed;

import java.util.List;

import androidx.room.RoomDatabase;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's listOf for the Java callers. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> of(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> single(T element) {
        return CollectionsKt.listOf(element);
    }

    /** Math.floorDiv. */
    public static long floorDiv(long dividend, long divisor) {
        return Math.floorDiv(dividend, divisor);
    }

    /** The PKCE S256 challenge of a code verifier: its SHA-256, Base64 URL-safe without padding. */
    public static String toChallenge(String verifier) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> List<T> listOfAll(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /**
     * Room's DBUtil.performBlocking: runs block on a connection to db's database, inside a transaction
     * when inTransaction is set, and returns its result.
     */
    public static Object performBlocking(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        j24 connection = new j24(db.getOpenHelper().getWritableDatabase());
        if (!inTransaction) {
            return block.invoke(connection);
        }
        return db.runInTransaction(() -> block.invoke(connection));
    }

    /** Kotlin's index overflow error (CollectionsKt.throwIndexOverflow). */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** performBlocking under the name TicketListLoader calls. */
    public static Object runInDatabase(RoomDatabase db, boolean readOnly, boolean inTransaction, Function1 block) {
        return performBlocking(db, readOnly, inTransaction, block);
    }
}
