package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.sequences.Sequence;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.datetime.Clock;
import kotlinx.datetime.Instant;

// Library copies reached through LicenseActionCoroutine's kinds 5, 6 and 8 (supabase-kt's session
// refresh, kotlinx.serialization's JSON stream decoding, a lifecycle-bound scope observer): the
// members those kinds use, nothing more.

/** The session a refresh runs for (kind 5). */
final class SessionHolder {
    public final Object session;

    SessionHolder(Object session) {
        this.session = session;
    }
}

final class SessionClock {
    public static final SessionClock INSTANCE = new SessionClock();

    private SessionClock() {
    }

    public Instant now() {
        return Clock.System.INSTANCE.now();
    }
}

final class SessionExpiredUpdate {
    public final SessionHolder holder;

    SessionExpiredUpdate(SessionHolder holder) {
        this.holder = holder;
    }
}

final class SessionStatusUpdate {
    public final SessionHolder holder;

    SessionStatusUpdate(SessionHolder holder) {
        this.holder = holder;
    }
}

/** Reports decoding errors (kind 6). */
interface ErrorHandler {
}

/** Reads characters for the lexer from its source. */
final class ReaderAdapter {
    public final int kind;
    public final ErrorHandler source;

    ReaderAdapter(int kind, ErrorHandler source) {
        this.kind = kind;
        this.source = source;
    }
}

final class ValueType {
}

final class CharsetInfo {
    public final Charset charset;

    CharsetInfo(Charset charset) {
        this.charset = charset;
    }
}

/** The JSON format's module and charset. */
final class DecodeConfig {
    public final Object module;
    public final CharsetInfo charset;

    DecodeConfig(Object module, CharsetInfo charset) {
        this.module = module;
        this.charset = charset;
    }
}

interface ValueDeserializer {
}

interface Serializers {
    static Object serializerFor(Object module, ValueType type) {
        throw new IllegalArgumentException("No serializer for the type in this module");
    }
}

/** A JSON token reader over a character source. */
final class StreamLexer {
    public final Object reader;
    public final char[] buffer;
    public final CharsetInfo charset;
    private byte token = 12;

    StreamLexer(Object reader, char[] buffer, CharsetInfo charset) {
        this.reader = reader;
        this.buffer = buffer;
        this.charset = charset;
    }

    public byte peekToken() {
        return token;
    }

    public void consumeToken(byte expected) {
        token = 12;
    }
}

enum StreamFormat {
    WHITESPACE_SEPARATED, ARRAY_WRAPPED, AUTO_DETECT
}

final class MatchErrors {
    private MatchErrors() {
    }

    public static void noBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}

/** Values of a JSON array, decoded one by one. */
final class ArrayWrappedIterator implements Iterator {
    public final DecodeConfig config;
    public final StreamLexer lexer;
    public final ValueDeserializer deserializer;

    ArrayWrappedIterator(DecodeConfig config, StreamLexer lexer, ValueDeserializer deserializer) {
        this.config = config;
        this.lexer = lexer;
        this.deserializer = deserializer;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new java.util.NoSuchElementException();
    }
}

/** Whitespace-separated JSON values, decoded one by one. */
final class WhitespaceSeparatedIterator implements Iterator {
    public final DecodeConfig config;
    public final StreamLexer lexer;
    public final ValueDeserializer deserializer;

    WhitespaceSeparatedIterator(DecodeConfig config, StreamLexer lexer, ValueDeserializer deserializer) {
        this.config = config;
        this.lexer = lexer;
        this.deserializer = deserializer;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new java.util.NoSuchElementException();
    }
}

/** The iterator a sequence hands out (kind 0: the given one). */
final class IteratorWrapper implements Function0 {
    public final Iterator iterator;
    public final int kind;

    IteratorWrapper(Iterator iterator, int kind) {
        this.iterator = iterator;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return iterator;
    }
}

/** A sequence that can be iterated once. */
final class IteratorSequence implements Sequence {
    private final IteratorWrapper source;

    IteratorSequence(IteratorWrapper source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return (Iterator) source.invoke();
    }
}

/** A lifecycle that takes observers (kind 8). */
interface ObserverHost {
    void addObserver(Object observer);
}

interface ScopeOwner {
}

/** Cancels the scope when its owner ends. */
final class ScopeObserver {
    public final ScopeOwner owner;
    public final CoroutineScope scope;

    ScopeObserver(ScopeOwner owner, CoroutineScope scope) {
        this.owner = owner;
        this.scope = scope;
    }
}

/** A dialog's holder (kind 9): its listener gets the two texts the dialog returns. */
final class DialogHolder {
    public final Listener listener;

    DialogHolder(Listener listener) {
        this.listener = listener;
    }

    interface Listener {
        void dispatch(String first, String second);
    }
}

/**
 * The login's follow-up (kind 10, launched on the IO dispatcher once the token is on the account):
 * an account the ticket service accepted is posted on the view model's loginResult.
 */
final class LoginStatusAction extends SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final LoginViewModel viewModel;
    public final cu.ticket.reminder.models.User user;
    public final int kind;

    LoginStatusAction(LoginViewModel viewModel, cu.ticket.reminder.models.User user, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion, Object value) {
        return new LoginStatusAction(viewModel, user, completion, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        if (user.getStatus()) {
            viewModel.getLoginResult().postValue(user);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginStatusAction) create((kotlin.coroutines.Continuation) completion, scope)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
