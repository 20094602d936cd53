/*
 * Adapts one upstream flow to one downstream collector in one of three ways, chosen by kind. Kind
 * 0 looks up a stored string and emits its decoded form or a default. Kind 1 and any other kind
 * turn change or response events into ApiResult values. Kind 2 compares table version arrays and
 * emits the names of tables whose versions moved. Each branch of emit casts the three untyped
 * slots differently, so each constructor must fill them in the order its branch expects. Kinds 1
 * and 2 keep a UserState across emissions, so each event builds on the earlier ones.
 */
package unnamed

import java.util.UUID
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] whose behaviour is chosen by [kind]:
 * 0 emits a decoded stored value or its default, 1 and 3 turn incoming events into
 * [ApiResult]s, and 2 emits the names of tables whose versions changed.
 */
class AppsEventCollector(
    val downstream: FlowCollector<Any?>,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Builds kind 1, placing the operation, adapters and state in primary, secondary and tertiary,
     * which is the order the kind-1 branch of emit casts them in.
     */
    constructor(
        downstream: FlowCollector<Any?>,
        operation: Operation,
        adapters: Adapters,
        options: RequestOptions,
        state: UserState
    ) : this(downstream, operation, adapters, state, 1)

    /**
     * Builds kind 2, placing the state, table names and table ids in primary, secondary and
     * tertiary for onVersions.
     */
    constructor(
        state: UserState,
        downstream: FlowCollector<Any?>,
        tableNames: Array<String>,
        tableIds: IntArray
    ) : this(downstream, state, tableNames, tableIds, 2)

    /**
     * With no stored versions, every table name is emitted; otherwise a name is emitted only when
     * the version at its id differs. Example: names [a, b], ids [0, 2], stored [1, 1, 1] and
     * incoming [1, 1, 2] emit {b}.
     */
    suspend fun onVersions(versions: IntArray) {
        val tableNames = secondary as Array<String>
        val state = primary as UserState
        if (state.value == null) {
            downstream.emit(tableNames.toSet())
        } else {
            val tableIds = tertiary as IntArray
            val changed = ArrayList<String>()
            // i walks tableIds in step with tableNames, so tableIds needs an entry for each name
            // and every id must be a valid index into both version arrays.
            var i = 0
            for (name in tableNames) {
                val previous = checkNotNull(state.value) as IntArray
                val id = tableIds[i]
                if (previous[id] != versions[id]) {
                    changed.add(name)
                }
                i++
            }
            // A call in which no version changed emits nothing.
            if (changed.isNotEmpty()) {
                downstream.emit(changed.toSet())
            }
        }
        // The versions are stored only after the comparison, so the next call is measured against
        // them.
        state.value = versions
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The default stays in place when the key is absent or decoding throws.
                var result = tertiary as String
                val stored = (value as StoredValues).get(primary as StoredKey) as String?
                if (stored != null) {
                    try {
                        result = (secondary as StoredValueDecoder).decode(stored)
                    } catch (e: Exception) {
                        // A value that cannot be decoded falls back to the default
                    }
                }
                downstream.emit(result)
                return Unit
            }
            1 -> {
                val state = tertiary as UserState
                val event = value as ChangeEvent
                // The holder is created on the first event and kept in state, so later events
                // merge into the same holder.
                if (state.value == null) {
                    state.value = FactorHolder()
                }
                val holder = state.value as FactorHolder
                val entries = CoroutineLauncher.collectMap(ChangeEntries(event)) as Map<String, Any?>
                val map = holder.merge(entries)
                val current = state.value as FactorHolder
                val keys = current.keys
                // Results are marked partial until the holder has been initialized.
                val partial = !current.initialized
                var result: ApiResult? = null
                // A paused holder still takes in the merged entries above, but no result is
                // emitted.
                if (!current.paused) {
                    val builder = Results.create(
                        MapPayload(map),
                        primary as Operation,
                        null,
                        secondary as Adapters,
                        keys
                    ).toBuilder()
                    builder.partial = partial
                    result = builder.build()
                }
                if (result != null) {
                    downstream.emit(result)
                }
                return Unit
            }
            2 -> return onVersions(value as IntArray)
            else -> {
                val fetcher = tertiary as AppsFetcher
                val holder = secondary as FactorHolder
                val request = primary as RequestInfo
                val event = value as ResponseEvent
                val result: ApiResult
                if (event is DataEvent) {
                    val payload = event.payload
                    val adapters = (request.context as ContextMap).get(Adapters.KEY) as Adapters
                    // Only payloads that carry a hasNext key are merged into the holder and paired
                    // with its keys; any other payload is used as it arrives, with no keys.
                    val (fields, keys) = if (payload.keys.contains("hasNext")) {
                        Pair(holder.merge(payload), holder.keys)
                    } else {
                        Pair(payload, null)
                    }
                    result = Results.create(
                        MapPayload(fields),
                        request.operation as Operation,
                        request.id as UUID,
                        adapters,
                        keys
                    )
                    // The first data event clears the holder's items and extras and marks it
                    // initialized and unpaused; later data events skip this reset.
                    if (!holder.initialized) {
                        holder.items.clear()
                        holder.extras.clear()
                        holder.initialized = true
                        holder.paused = false
                    }
                } else if (event is ErrorEvent) {
                    // An error event becomes a failure result for the request and is emitted
                    // downstream rather than thrown.
                    result = AppsFetcher.failure(
                        fetcher,
                        request,
                        OperationError("Operation error " + "GetApps", null)
                    )
                } else {
                    // Start, progress and done events go to Checks.unexpected, and any other
                    // unmatched event goes to Failures.noMatch; neither path emits anything.
                    if (event !is FailureEvent) {
                        if (event !is StartEvent && event !is ProgressEvent && event !is DoneEvent) {
                            Failures.noMatch()
                            return
                        }
                        Checks.unexpected(event, "Unexpected event ")
                        return
                    }
                    // The failure event's cause is wrapped in a NetworkError whose message names
                    // GetApps.
                    result = AppsFetcher.failure(
                        fetcher,
                        request,
                        NetworkError(event.cause, "Network error while executing GetApps")
                    )
                }
                downstream.emit(result)
                return Unit
            }
        }
    }
}
