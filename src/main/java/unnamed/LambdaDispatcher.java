/*
 * Implements one Kotlin Function1 whose behaviour is picked by an integer label, each label
 * pairing the captured object with a different callback. The callbacks include completion handlers
 * that close channels, scopes or resources when given a cause, per-element formatters and URL
 * encoders, JSON-to-package-metadata parsing, cursor reading and statement binding, and UI
 * toggles. invoke casts captured and its argument to the types the chosen case expects and mostly
 * returns Unit.INSTANCE. Anything thrown, checked exceptions included, is rethrown unchanged.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.net.Uri;
import android.util.Log;
import okhttp3.Request;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.ticket.reminder.MainActivity;
import cu.ticket.reminder.ui.dashboard.AlarmFragment;

import androidx.datastore.core.CorruptionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LambdaDispatcher implements Function1 {
    public final int label;
    public final Object captured;

    /**
     * Fixes label 20, so invoke signals FINISH on this owner's job when it is given a non-null
     * cause; the ScopeConfig argument is not kept.
     */
    public LambdaDispatcher(Owner actor, ScopeConfig scopeConfig) {
        this.label = 20;
        this.captured = actor;
    }

    /**
     * captured must have the type that label's branch casts it to, otherwise invoke fails with
     * ClassCastException.
     */
    public LambdaDispatcher(int label, Object captured) {
        this.label = label;
        this.captured = captured;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            switch (this.label) {
                case 0: {
                    Throwable cause = (Throwable) obj;
                    ClosedCauseHolder holder = (ClosedCauseHolder) this.captured;
                    // The holder closes only on a non-null cause and only while no closed cause is
                    // recorded, so any cause arriving after _closedCause is set is ignored.
                    if (cause != null && holder._closedCause == null) {
                        holder.close(cause);
                    }
                    return Unit.INSTANCE;
                }
                case 1:
                    // An element that is the captured collection itself renders as a placeholder
                    // rather than printing the collection inside itself. Every other element goes
                    // through String.valueOf, so null renders as "null".
                    return obj == ((Collection) this.captured) ? "(this Collection)" : String.valueOf(obj);
                case 2: {
                    Sink sink = (Sink) this.captured;
                    TreeElement element = (TreeElement) obj;
                    // The element is stored under the current tag, taken as the last entry of
                    // sink.tagStack.
                    sink.putElement(element, (String) CollectionUtils.last(sink.tagStack));
                    return Unit.INSTANCE;
                }
                case 3: {
                    AlarmFragment fragment = (AlarmFragment) this.captured;
                    boolean enabled = (Boolean) obj;
                    ButtonState binding = fragment.binding;
                    // A true value hides the floating action button, and false shows it.
                    if (enabled) {
                        ((FloatingActionButton) binding.fab).hide();
                    } else {
                        ((FloatingActionButton) binding.fab).show();
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    Function1 consumer = (Function1) this.captured;
                    ResultValue currentJob = (ResultValue) obj;
                    // A null job is skipped, so the consumer only ever receives non-null values.
                    if (currentJob != null) {
                        consumer.invoke(currentJob);
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    Uri uri = (Uri) this.captured;
                    String parameterName = (String) obj;
                    // Returns the decoded value of the named query parameter, or null when the URI
                    // has none.
                    return uri.getQueryParameter(parameterName);
                }
                case 6: {
                    LinkedHashMap licensesById = (LinkedHashMap) this.captured;
                    JSONObject jsonObject = (JSONObject) obj;
                    List emptyList = EmptyCollections.LIST;
                    // Each license id is looked up in licensesById. Ids with no entry yield null,
                    // which the next loop drops, so unknown licenses vanish without an error.
                    JSONArray licensesJson = jsonObject.optJSONArray("licenses");
                    Iterable licenses;
                    if (licensesJson == null) {
                        licenses = emptyList;
                    } else {
                        ArrayList licenseList = new ArrayList();
                        licenses = licenseList;
                        int length = licensesJson.length();
                        for (int index = 0; index < length; index++) {
                            String licenseId = licensesJson.getString(index);
                            licenseList.add((Dependency) licensesById.get(licenseId));
                        }
                    }
                    ArrayList knownLicenses = new ArrayList();
                    for (Object license : licenses) {
                        if (((Dependency) license) != null) {
                            knownLicenses.add(license);
                        }
                    }
                    // Copying into a set removes duplicate licenses.
                    HashSet licenseSet = CollectionUtils.toHashSet(knownLicenses);
                    JSONArray developersJson = jsonObject.optJSONArray("developers");
                    List developers;
                    if (developersJson != null) {
                        ArrayList developerList = new ArrayList();
                        int length = developersJson.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject devJson = developersJson.getJSONObject(index);
                            // Developer name and organisationUrl may each be null when missing.
                            developerList.add(new Developer(JsonUtils.optStringOrNull(devJson, "name"), JsonUtils.optStringOrNull(devJson, "organisationUrl")));
                        }
                        developers = developerList;
                    } else {
                        developers = emptyList;
                    }
                    Organization organization = null;
                    JSONObject organizationJson = jsonObject.optJSONObject("organization");
                    if (organizationJson != null) {
                        // A missing organization name becomes an empty string, while url may be
                        // null.
                        String organizationName = organizationJson.optString("name");
                        organization = new Organization(organizationName != null ? organizationName : "", JsonUtils.optStringOrNull(organizationJson, "url"));
                    }
                    ScmInfo scmInfo = null;
                    JSONObject scmJson = jsonObject.optJSONObject("scm");
                    if (scmJson != null) {
                        scmInfo = new ScmInfo(JsonUtils.optStringOrNull(scmJson, "connection"), JsonUtils.optStringOrNull(scmJson, "developerConnection"), JsonUtils.optStringOrNull(scmJson, "url"));
                    }
                    List funding = emptyList;
                    JSONArray fundingJson = jsonObject.optJSONArray("funding");
                    if (fundingJson != null) {
                        ArrayList fundingList = new ArrayList();
                        funding = fundingList;
                        int length = fundingJson.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject fundingEntry = fundingJson.getJSONObject(index);
                            // platform and url are required: getString throws JSONException when
                            // either is missing, and that escapes invoke through sneakyThrow.
                            fundingList.add(new Funding(Objects.requireNonNull(fundingEntry.getString("platform")), Objects.requireNonNull(fundingEntry.getString("url"))));
                        }
                    }
                    Set fundingSet = CollectionUtils.toSet(funding);
                    // uniqueId is required, and name falls back to it. For example,
                    // {"uniqueId":"a:b"} alone yields name "a:b", empty licenses, developers and
                    // funding, and null organization and scm.
                    String uniqueId = jsonObject.getString("uniqueId");
                    return new PackageMetadata(Objects.requireNonNull(uniqueId), JsonUtils.optStringOrNull(jsonObject, "artifactVersion"), Objects.requireNonNull(jsonObject.optString("name", uniqueId)), JsonUtils.optStringOrNull(jsonObject, "description"), JsonUtils.optStringOrNull(jsonObject, "website"), developers, organization, scmInfo, licenseSet, fundingSet, JsonUtils.optStringOrNull(jsonObject, "tag"));
                }
                case 7: {
                    MappedSource provider = (ResolutionAnchorProvider) this.captured;
                    String factor = (String) obj;
                    // Factor "x" becomes key "factors/x", and the result is whatever keyMapper
                    // maps that key to.
                    return (String) provider.keyMapper.invoke("factors/".concat(factor));
                }
                case 8: {
                    CloseableChannel channel = (CloseableChannel) this.captured;
                    Throwable cause = (Throwable) obj;
                    // Only a non-null cause closes the channel; null leaves it untouched.
                    if (cause != null) {
                        channel.close(cause);
                    }
                    return Unit.INSTANCE;
                }
                case 9: {
                    Byte b = (Byte) obj;
                    byte value = b.byteValue();
                    StringBuilder sb = (StringBuilder) this.captured;
                    // Space becomes "%20" rather than '+'. Bytes in either safe set are copied as
                    // characters, and every other byte is percent-encoded.
                    if (value == 32) {
                        sb.append("%20");
                    } else if (UrlEncoder.unreservedBytes.contains(b) || UrlEncoder.extraSafeBytes.contains(b)) {
                        sb.append((char) value);
                    } else {
                        sb.append(UrlEncoder.percentEncode(value));
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    ProducerState producerState = (ProducerState) this.captured;
                    LazyValue resource = producerState.resource;
                    Throwable cause = (Throwable) obj;
                    // A failure is offered to output as an ErrorEvent before cleanup. The resource
                    // is closed only if the lazy value was already created, so cleanup never
                    // creates it just to close it.
                    if (cause != null) {
                        producerState.output.offer(new ErrorEvent(cause));
                    }
                    if (resource.isInitialized()) {
                        ((ClosableResource) resource.getValue()).close();
                    }
                    return Unit.INSTANCE;
                }
                case 11:
                    ((TerminalChainNode) this.captured).clearChain();
                    return Unit.INSTANCE;
                case 12:
                    ((Sender) this.captured).close(1001, null);
                    return Unit.INSTANCE;
                case 13: {
                    Receiver receiver = (Receiver) this.captured;
                    TimeZone timeZone = TimeZones.zone;
                    // Ignores its argument and only marks the receiver as having errors.
                    receiver.hasErrors = true;
                    return Unit.INSTANCE;
                }
                case 14: {
                    ArrayList values = (ArrayList) this.captured;
                    Cursor2 query = (Cursor2) obj;
                    // Drains the cursor from its current position, reading column 0 of each row
                    // and storing null as "". The loop ends when moveToNext returns false.
                    while (query.cursor.moveToNext()) {
                        String value = query.getString(0);
                        if (value == null) {
                            value = "";
                        }
                        values.add(value);
                    }
                    return new SuccessResult(Unit.INSTANCE);
                }
                case 15: {
                    SessionRepository sessionStore = (SessionRepository) this.captured;
                    CorruptionException exception = (CorruptionException) obj;
                    // On corrupted stored data, logs a warning and replaces it with a state built
                    // from a freshly generated session, leaving the other two fields null.
                    Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                    return new SessionState(sessionStore.getSessionGenerator().generate(null), null, null);
                }
                case 16: {
                    Request request = (Request) obj;
                    return new PendingCall((Cache) this.captured, 1, request);
                }
                case 17: {
                    String apiName = (String) obj;
                    // Returns null both for an unknown API name and for a name mapped to null.
                    return (String) ((Map) this.captured).get(apiName);
                }
                case 18: {
                    ScopeRef clientScope = (ScopeRef) this.captured;
                    Throwable cause = (Throwable) obj;
                    // A shared scope is reference counted: every call decrements refCount, and
                    // only a call that brings it to zero or below goes on to tear the scope down.
                    if (clientScope instanceof SharedScopeRef) {
                        SharedScopeRef sharedScope = (SharedScopeRef) clientScope;
                        if (SharedScopeRef.refCount.decrementAndGet(sharedScope) > 0) {
                            return Unit.INSTANCE;
                        }
                    }
                    // A null cause closes the scope. A failure cancels it, reusing the cause if it
                    // already is a CancellationException and wrapping it otherwise.
                    if (cause == null) {
                        clientScope.close();
                    } else {
                        Scopes.cancel(clientScope, cause instanceof CancellationException ? (CancellationException) cause : CancellationErrors.create("Client scope is canceled", cause));
                    }
                    return Unit.INSTANCE;
                }
                case 19: {
                    Stage stage = (Stage) this.captured;
                    Owner actor = (Owner) obj;
                    // Creates the owner's ResultMap on first use. The stage's installer entry,
                    // null if absent, is prepared and installed before being recorded, so a
                    // failing install leaves resultMap unchanged.
                    ResultMap resultMap = (ResultMap) actor.attributes.computeIfAbsent(DispatcherKey.KEY, new DefaultFactory(15));
                    Object task = ((LinkedHashMap) actor.config.installers).get(stage.getKey());
                    Object prepared = stage.prepare((Function1) task);
                    stage.install(prepared, actor);
                    resultMap.put(stage.getKey(), prepared);
                    return Unit.INSTANCE;
                }
                case 20: {
                    Throwable cause = (Throwable) obj;
                    // Only a non-null cause signals FINISH; a null argument does nothing.
                    if (cause != null) {
                        ((Owner) this.captured).job.signal(JobSignals.FINISH);
                    }
                    return Unit.INSTANCE;
                }
                case 21: {
                    Throwable cause = (Throwable) obj;
                    RequestHandle requestHandle = (RequestHandle) this.captured;
                    EngineLogger logger = EngineLogger.LOGGER;
                    // Both outcomes are logged: a failure cancels the request with an "Engine
                    // failed" wrapper of the cause, and otherwise the request is completed.
                    if (cause != null) {
                        logger.log("Cancelling request because engine Job failed with error: " + cause);
                        requestHandle.cancel(CancellationErrors.create("Engine failed", cause));
                    } else {
                        logger.log("Cancelling request because engine Job completed");
                        requestHandle.complete();
                    }
                    return Unit.INSTANCE;
                }
                case 22:
                    ((Disposable) this.captured).dispose();
                    return Unit.INSTANCE;
                case 23: {
                    Cancelable node = (TreeNode) this.captured;
                    // Cancels the node with a null cause.
                    node.cancel(null);
                    return Unit.INSTANCE;
                }
                case 24: {
                    Cursor2 query = (Cursor2) obj;
                    // Labels 24 and 25 run the same code. It reads columns 0 and 1 of the current
                    // row without moving the cursor, so the caller must position it first.
                    return ((Engine) this.captured).create(query.getString(0), query.getString(1));
                }
                case 25: {
                    Cursor2 query = (Cursor2) obj;
                    return ((Engine) this.captured).create(query.getString(0), query.getString(1));
                }
                case 26: {
                    WorkDatabaseWriter statement = (WorkDatabaseWriter) obj;
                    // Here args holds a single string, bound at index 0.
                    statement.bindString(0, (String) ((OptionsBuilder) this.captured).args);
                    return Unit.INSTANCE;
                }
                case 27: {
                    WorkDatabaseWriter statement = (WorkDatabaseWriter) obj;
                    int index = 0;
                    // Binds each list element at its position, so ["a","b"] binds "a" at 0 and "b"
                    // at 1. The negative-index check can only trip after int overflow, which
                    // ListUtils.throwIndexOverflow reports.
                    for (Object argument : (List) ((OptionsBuilder) this.captured).args) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        statement.bindString(index, (String) argument);
                        index = nextIndex;
                    }
                    return Unit.INSTANCE;
                }
                case 28: {
                    BaseDialogFragment resources = (BaseDialogFragment) this.captured;
                    Dependency dependency = (Dependency) obj;
                    String version = dependency.version;
                    // A dependency without a version shows a string resource instead.
                    if (version == null) {
                        version = resources.getString(2131886568);
                    }
                    return version;
                }
                default:
                    // Every label not matched above, negative ones included, opens the update
                    // prompt on the captured MainActivity with the Event argument.
                    MainActivity.showUpdatePrompt((MainActivity) this.captured, (Event) obj);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Rethrows every throwable unchanged, so checked exceptions such as JSONException from
            // the metadata case escape invoke, which cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is. The RuntimeException
        // return type is never produced; it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
