/*
 * Runs one of three suspended tasks, chosen by the constructor used. Variant 0 posts a license
 * request as JSON and wraps the reply in ApiSuccess, ApiFailure or ApiError. Variant 1 loads a
 * license string through a provider and stores it in a map under a key. Variant 2 builds an OAuth
 * authorize path for the google provider, adding a PKCE challenge when the flow type asks for it.
 * The coroutine machinery calls invoke, which calls create to copy the captured fields into a
 * fresh instance bound to the completion, then runs invokeSuspend on that copy.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import io.github.jan.supabase.auth.FlowType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ApiCallContinuation extends SuspendLambda implements Function2 {
   // Selects which of the three suspended bodies this instance runs.
   public final int variant;
   /**
    * subject, extra and value change meaning by variant. Variant 0 holds the LicenseRequest,
    * language and bearer token; variant 1 the LicenseKey, LicenseProvider and name; variant 2 the
    * AuthRequest, AuthParams and OAuthOptions. The constructors, create and invokeSuspend must all
    * cast them the same way.
    */
   public final Object subject;
   public final Object extra;
   public final Object value;
   /**
    * For variant 0 the constructor sets this to the ApiContext. For variants 1 and 2, create sets
    * it to the argument given to invoke: the LicenseMap or the redirect URL.
    */
   public Object receiver;

   /**
    * The token goes to value and the language to extra, the reverse of their parameter order;
    * create passes them back in constructor order.
    */
   public ApiCallContinuation(ApiContext context, LicenseRequest request, String token, String language, Continuation continuation) {
      super(2, continuation);
      this.variant = 0;
      this.receiver = context;
      this.subject = request;
      this.value = token;
      this.extra = language;
   }

   public ApiCallContinuation(LicenseKey key, LicenseProvider provider, String name, Continuation continuation) {
      super(2, continuation);
      this.variant = 1;
      this.subject = key;
      this.extra = provider;
      this.value = name;
   }

   public ApiCallContinuation(AuthRequest request, OAuthOptions options, AuthParams params, Continuation continuation) {
      super(2, continuation);
      this.variant = 2;
      this.subject = request;
      this.value = options;
      this.extra = params;
   }

   /**
    * Variant 0 ignores argument and keeps its context, so the CoroutineScope that invoke receives
    * is not stored.
    */
   @Override
   public final Continuation create(Continuation completion, Object argument) {
      switch (this.variant) {
         case 0:
            return new ApiCallContinuation((ApiContext) this.receiver, (LicenseRequest) this.subject, (String) this.value, (String) this.extra, completion);
         case 1: {
            ApiCallContinuation continuation = new ApiCallContinuation((LicenseKey) this.subject, (LicenseProvider) this.extra, (String) this.value, completion);
            continuation.receiver = argument;
            return continuation;
         }
         default: {
            ApiCallContinuation continuation = new ApiCallContinuation((AuthRequest) this.subject, (OAuthOptions) this.value, (AuthParams) this.extra, completion);
            continuation.receiver = argument;
            return continuation;
         }
      }
   }

   /**
    * Each call builds a fresh instance through create and runs its body at once; variant 1 returns
    * Unit instead of that body's result.
    */
   @Override
   public final Object invoke(Object first, Object completion) {
      Unit unit = Unit.INSTANCE;
      switch (this.variant) {
         case 0: {
            kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) first;
            return ((ApiCallContinuation) this.create((Continuation) completion, scope)).invokeSuspend(unit);
         }
         case 1: {
            LicenseMap map = (LicenseMap) first;
            ((ApiCallContinuation) this.create((Continuation) completion, map)).invokeSuspend(unit);
            return unit;
         }
         default: {
            String redirectUrl = (String) first;
            return ((ApiCallContinuation) this.create((Continuation) completion, redirectUrl)).invokeSuspend(unit);
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.variant) {
         case 0: {
            ApiContext context = (ApiContext) this.receiver;
            Gson parser = (Gson) context.parser;
            ResultUtils.throwOnFailure(result);
            try {
               String jsonPayload = parser.toJson((LicenseRequest) this.subject);
               int flags = RequestBodies.flags;
               RequestBody body = RequestBodyUtils.create(jsonPayload, (ContentType) context.contentType);
               okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
               builder.url("https://api.apklis.cu/license/v1/license/verify/");
               builder.method("POST", body);
               builder.addHeader("Authorization", "Bearer ".concat((String) this.value));
               builder.addHeader("Accept-Language", (String) this.extra);
               builder.addHeader("Content-Type", "application/json");
               okhttp3.Request request = builder.build();
               ApiHttpClient client = (ApiHttpClient) context.client;
               HttpResponse response = new HttpCall(client, request, false).execute();
               int code = response.code;
               ResponseBody responseBody = response.body;
               if (response.isSuccessful) {
                  String text = null;
                  if (responseBody != null) {
                     text = responseBody.string();
                  }

                  // A successful status with no body text gives ApiFailure with the status code,
                  // while text that cannot be parsed into LicenseDto gives ApiError.
                  if (text != null) {
                     try {
                        Map headers = HeaderUtils.toMap(response.headers);
                        LicenseDto license = (LicenseDto) parser.fromJson(text, TypeToken.get(LicenseDto.class));
                        return new ApiSuccess(license, headers);
                     } catch (Exception e) {
                        return new ApiError(e);
                     }
                  } else {
                     return new ApiFailure(new Integer(code), "Empty response body");
                  }
               } else {
                  String text = null;
                  if (responseBody != null) {
                     text = responseBody.string();
                  }

                  // Body text is preferred as the message; without it, a 500 reply with message
                  // Internal Server Error becomes "HTTP 500: Internal Server Error".
                  String errorMsg = text == null ? "HTTP " + code + ": " + response.message : text;
                  return new ApiFailure(new Integer(code), errorMsg);
               }
            } catch (IOException e) {
               // Failures while serializing, sending or reading the body are returned as ApiError
               // rather than thrown, so callers must inspect the result type.
               return new ApiError(e);
            } catch (Exception e) {
               return new ApiError(e);
            }
         }
         case 1: {
            LicenseMap map = (LicenseMap) this.receiver;
            ResultUtils.throwOnFailure(result);
            LicenseKey key = (LicenseKey) this.subject;
            // The provider's string for name is stored under key in the map that invoke received.
            String license = ((LicenseProvider) this.extra).load((String) this.value);
            map.store(key, license);
            return Unit.INSTANCE;
         }
         default: {
            String redirectUrl = (String) this.receiver;
            ResultUtils.throwOnFailure(result);
            AuthPlugin plugin = OAuthProviderResolver.resolve((AuthRequest) this.subject);
            AuthParams authParams = (AuthParams) this.extra;
            AuthPlugin session = plugin;
            // Scopes and query parameters are copied into new collections, so adding the PKCE
            // entries leaves authParams unchanged.
            ArrayList scopes = new ArrayList<>();
            LinkedHashMap queryParams = new LinkedHashMap<>();
            scopes.addAll((ArrayList) authParams.scopes);
            queryParams.putAll((LinkedHashMap) authParams.queryParams);
            String codeChallenge;
            if (session.providerConfig.flowType != FlowType.PKCE) {
               codeChallenge = null;
            } else {
               // PKCE: a random verifier is kept by the session, its challenge goes into the URL
               byte[] verifierBytes = new byte[64];
               // A new verifier is drawn on every call, so each authorize path carries a different
               // challenge while PKCE is on.
               DefaultRandom random = RandomSource.DEFAULT;
               random.generator.nextBytes(verifierBytes);
               String verifier = PkceCodec.encode(PkceCodec.DEFAULT, verifierBytes);
               CoroutineBuilders.launch(session.scope, null, null, new SessionTask(session, verifier, null, 3), 3);
               codeChallenge = ListUtils.toChallenge(verifier);
            }

            // codeChallenge is non-null only in the PKCE branch, so other flow types add neither
            // parameter.
            if (codeChallenge != null) {
               queryParams.put("code_challenge", codeChallenge);
               queryParams.put("code_challenge_method", "s256");
            }

            StringBuilder builder = new StringBuilder();
            builder.append("authorize?provider=google");
            if (redirectUrl != null) {
               builder.append("&redirect_to=").append(UrlEncoder.encode(redirectUrl, false));
            }
            if (!scopes.isEmpty()) {
               // Scopes are joined with plus signs, so email and profile give
               // "&scopes=email+profile"; scope text is not URL-encoded.
               builder.append("&scopes=".concat(CollectionUtils.joinToString(scopes, "+", null, null, null, 62)));
            }

            if (!queryParams.isEmpty()) {
               // LinkedHashMap keeps insertion order, so entries from authParams come before the
               // code challenge pair unless those keys were already present. Keys are appended raw
               // and only values are encoded.
               for (Map.Entry entry : (Set<Map.Entry>) queryParams.entrySet()) {
                  builder.append("&" + (String) entry.getKey() + "=" + UrlEncoder.encode((String) entry.getValue(), false));
               }
            }

            // The path is relative, starting at "authorize?provider=google", then "&redirect_to=..." when given.
            return session.authorize(builder.toString());
         }
      }
   }
}
