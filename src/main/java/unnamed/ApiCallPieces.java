package unnamed;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import io.github.jan.supabase.auth.FlowType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
 * The pieces ApiCallContinuation's three bodies work with: the licence service's HTTP call (OkHttp)
 * and its results, a key-value edit, and an OAuth sign-in URL with its PKCE verifier (supabase-kt's
 * Auth).
 */

/** The licence API's client: JSON parser, request content type and HTTP client. */
final class ApiContext {
    final Gson parser;
    final ContentType contentType;
    final ApiHttpClient client;

    ApiContext(Gson parser, ContentType contentType, ApiHttpClient client) {
        this.parser = parser;
        this.contentType = contentType;
        this.client = client;
    }
}

/** A request body's content type. */
final class ContentType {
    final MediaType mediaType;

    ContentType(String mediaType) {
        this.mediaType = MediaType.get(mediaType);
    }
}

final class RequestBodies {
    static final int flags = 0;
}

final class RequestBodyUtils {
    static RequestBody create(String content, ContentType contentType) {
        return RequestBody.create(content, contentType.mediaType);
    }
}

/** The OkHttp client of the licence API. */
final class ApiHttpClient extends OkHttpClient {
}

/** One call of a request. */
final class HttpCall {
    private final ApiHttpClient client;
    private final Request request;

    HttpCall(ApiHttpClient client, Request request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
    }

    HttpResponse execute() throws IOException {
        return new HttpResponse(client.newCall(request).execute());
    }
}

/** A response's status, message, headers and body. */
final class HttpResponse {
    final int code;
    final String message;
    final boolean isSuccessful;
    final Headers headers;
    final ResponseBody body;

    HttpResponse(Response response) {
        this.code = response.code();
        this.message = response.message();
        this.isSuccessful = response.isSuccessful();
        this.headers = response.headers();
        this.body = response.body();
    }
}

final class HeaderUtils {
    /** Each header name with its last value. */
    static Map toMap(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }
}

/** The licence the service answers with. */
final class LicenseDto {
}

/** A call's outcome: the parsed body with the response headers. */
final class ApiSuccess {
    final Object data;
    final Map headers;

    ApiSuccess(Object data, Map headers) {
        this.data = data;
        this.headers = headers;
    }
}

/** A call the server refused: its status and message. */
final class ApiFailure {
    final Integer code;
    final String message;

    ApiFailure(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}

/** A call that failed before an answer. */
final class ApiError {
    final Exception exception;

    ApiError(Exception exception) {
        this.exception = exception;
    }
}

/** The key a value is stored under. */
final class LicenseKey {
    final String name;

    LicenseKey(String name) {
        this.name = name;
    }
}

/** Produces the value to store for a name. */
interface LicenseProvider {
    String load(String name);
}

/** Values being edited, by key. */
final class LicenseMap {
    final Map<LicenseKey, String> values = new LinkedHashMap<>();

    void store(LicenseKey key, String value) {
        values.put(key, value);
    }
}

/** The OAuth provider to sign in with, and the Auth plugin that signs in. */
final class AuthRequest {
    final String provider;
    final AuthPlugin auth;

    AuthRequest(String provider, AuthPlugin auth) {
        this.provider = provider;
        this.auth = auth;
    }
}

/** How the sign-in opens. */
final class OAuthOptions {
}

/** The sign-in's extra scopes and query parameters. */
final class AuthParams {
    final ArrayList scopes = new ArrayList<>();
    final LinkedHashMap queryParams = new LinkedHashMap<>();
}

/** The Auth plugin's settings. */
final class AuthProviderConfig {
    final FlowType flowType;

    AuthProviderConfig(FlowType flowType) {
        this.flowType = flowType;
    }
}

/** supabase-kt's Auth: its flow type, scope, code-verifier store and URL opening. */
abstract class AuthPlugin {
    final AuthProviderConfig providerConfig;
    final CoroutineScope scope;

    AuthPlugin(AuthProviderConfig providerConfig, CoroutineScope scope) {
        this.providerConfig = providerConfig;
        this.scope = scope;
    }

    abstract void saveCodeVerifier(String verifier);

    /** Opens the authorize URL (relative to the auth server); the sign-in continues in the browser. */
    abstract Object authorize(String url);
}

final class OAuthProviderResolver {
    static AuthPlugin resolve(AuthRequest request) {
        return request.auth;
    }
}

/** A random source: a secure generator. */
final class DefaultRandom {
    final SecureRandom generator = new SecureRandom();
}

final class RandomSource {
    static final DefaultRandom DEFAULT = new DefaultRandom();
}

/** Base64 URL-safe text without padding, as PKCE verifiers and challenges are written. */
final class PkceCodec {
    static final PkceCodec DEFAULT = new PkceCodec();

    static String encode(PkceCodec codec, byte[] bytes) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}

/** Stores a new PKCE code verifier in the Auth plugin, as a coroutine. */
final class SessionTask extends SuspendLambda implements Function2 {
    final AuthPlugin session;
    final String verifier;

    SessionTask(AuthPlugin session, String verifier, Continuation completion, int arity) {
        super(2, completion);
        this.session = session;
        this.verifier = verifier;
    }

    @Override
    public Continuation create(Continuation completion, Object value) {
        return new SessionTask(session, verifier, completion, 2);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((SessionTask) create((Continuation) completion, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        session.saveCodeVerifier(verifier);
        return Unit.INSTANCE;
    }
}
