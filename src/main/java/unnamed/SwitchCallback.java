/*
 * Packs many small one‑argument callbacks into one `Function1`. The `kind` set at construction
 * picks the callback, and two captured values, `first` and `second`, supply its data. `invoke`
 * casts those values and its argument to the types that branch expects. Most branches take a
 * `DatabaseConnection` and then do one of three things: insert captured rows through a DAO, run a
 * prepared query that maps rows into `Ticket` or `User` objects, or update the `workspec` table.
 * The other branches chain two callbacks, release a handle under a receiver's lock, cancel an
 * event on a handler, write key/value pairs, signal a channel when a file name matches, reset
 * navigation snapshot state, or resolve a navigation request. If a kind is paired with the wrong
 * captured types, `invoke` fails with a `ClassCastException`.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import cu.ticket.reminder.models.Alarm;
import cu.ticket.reminder.models.Ticket;
import cu.ticket.reminder.models.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SwitchCallback implements Function1 {

    /**
     * Kinds 0 to 21 each have their own case. Any other value, including a negative one, falls
     * through to the default branch, which inserts a pending asset.
     */
    public final int kind;
    /**
     * The type of each captured value depends on `kind`. For example, kind 16 expects an email
     * `String` in `first` and a `TicketRepository` in `second`, while kind 18 expects the same
     * email `String` with a `UserRepository`.
     */
    public final Object first;


    /**
     * Note the argument order: the first parameter becomes `first`, the middle `int` is `kind`,
     * and the last becomes `second`.
     */
    public SwitchCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public final Object second;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AlarmRepository alarmRepository = (AlarmRepository) this.first;
                List list = (List) this.second;
                DatabaseConnection database = (DatabaseConnection) obj;
                // The whole captured list goes to the DAO in one call on the given connection.
                // `Unit` is returned because `Function1` must produce a result.
                alarmRepository.dao.insertAll(database, list);
                return Unit.INSTANCE;
            case 1:
                AlarmRepository alarmRepository2 = (AlarmRepository) this.first;
                Alarm alarm = (Alarm) this.second;
                DatabaseConnection database2 = (DatabaseConnection) obj;
                alarmRepository2.dao.insert(database2, alarm);
                return Unit.INSTANCE;
            case 2:
                AuthenticatedRequest authenticatedRequest = (AuthenticatedRequest) this.first;
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.second;
                RequestContext context = (RequestContext) obj;
                // The client's optional callback runs before the dispatcher, so it sees the
                // request context first; a null callback is skipped and only the dispatcher runs.
                Function1 callback = authenticatedRequest.config.client.callback;
                if (callback != null) {
                    callback.invoke(context);
                }
                taskDispatcher.invoke(context);
                return Unit.INSTANCE;
            case 3:
                TicketListLoader ticketListLoader = (TicketListLoader) this.first;
                CacheEntry cacheEntry = (CacheEntry) this.second;
                DatabaseConnection database3 = (DatabaseConnection) obj;
                ticketListLoader.dao.insert(database3, cacheEntry);
                return Unit.INSTANCE;
            case 4:
                Receiver receiver = (Receiver) this.first;
                ResourceHandle resourceHandle = (ResourceHandle) this.second;
                // The release happens while holding the receiver's monitor, so it cannot
                // interleave with other code that synchronizes on the same receiver.
                synchronized (receiver) {
                    resourceHandle.release();
                }
                return Unit.INSTANCE;
            case 5:
                HandlerHolder handlerHolder = (HandlerHolder) this.first;
                ErrorEvent errorEvent = (ErrorEvent) this.second;
                // Cancels the captured event on the holder's handler; `Unit` is returned whatever
                // the argument was.
                handlerHolder.handler.removeCallbacks(errorEvent);
                return Unit.INSTANCE;
            case 6:
                Function1 before = (Function1) this.first;
                Function1 after = (Function1) this.second;
                // Only `before` is optional. `after` is always invoked, so it must be non-null for
                // this kind.
                if (before != null) {
                    before.invoke(obj);
                }
                after.invoke(obj);
                return Unit.INSTANCE;
            case 7:
                KeyValue keyValue = (KeyValue) this.first;
                KeyValue keyValue2 = (KeyValue) this.second;
                PairWriter pairWriter = (PairWriter) obj;
                // Each value is read from its `KeyValue` at the moment of the call and written
                // under the fixed names "key" and "value".
                pairWriter.put("key", keyValue.get());
                pairWriter.put("value", keyValue2.get());
                return Unit.INSTANCE;
            case 8:
                File file = (File) this.first;
                ChannelJob fileJob = (ChannelJob) this.second;
                String fileName = (String) obj;
                Unit unit = Unit.INSTANCE;
                // Only a file name equal to the captured file's name signals the job; every other
                // name is ignored and `Unit` is returned.
                if (NullSafeEquals.areEqual(fileName, file.getName())) {
                    // Falls back to a blocking send when the immediate offer fails
                    if (fileJob.channel.offer(unit) instanceof ChannelFailure) {
                        // `runBlocking` holds the calling thread until the suspending send in
                        // `SuspendBlock` completes.
                        CoroutineBuilders.runBlocking(EmptyContext.instance, new SuspendBlock(fileJob, null, 8));
                    }
                }
                return unit;
            case 9:
                NavigationEntry navigationEntry = (NavigationEntry) this.first;
                NavigationController navigationController = ((NavigationHolder) this.second).controller;
                Snapshot snapshot = (Snapshot) obj;
                StateHolder snapshotState = snapshot.state;
                // Count and depth are reset to zero on every call, even when the entry is not a
                // dialog.
                snapshotState.count = 0;
                snapshotState.depth = 0;
                if (navigationEntry instanceof NavigationDialog) {
                    // Only applies when no entry of the chain matches the current entry's parent
                    Iterator it = SequenceUtils.generate(new ChildSelector(0), navigationEntry).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            NavigationDialog currentDialog = navigationController.currentDialog();
                            // The snapshot index becomes the route id of the last entry that
                            // `ChildSelector(1)` generates from the current dialog, and the
                            // snapshot is then marked initialized.
                            snapshot.index = ((NavigationEntry) SequenceUtils.last(SequenceUtils.generate(new ChildSelector(1), currentDialog))).route.id;
                            snapshot.initialized = true;
                            break;
                        }
                        NavigationEntry entry = (NavigationEntry) it.next();
                        NavigationEntry current = navigationController.currentEntry();
                        // If there is no current entry, the chain is compared against null; a
                        // match on any chain element ends the loop without touching the index.
                        if (NullSafeEquals.areEqual(entry, current != null ? current.parent : null)) {
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            case 10:
                Resolver resolver = (Resolver) this.first;
                Matcher matcher = (Matcher) this.second;
                NavigationRequest request = (NavigationRequest) obj;
                RouteInfo routeInfo = request.route;
                NavigationEntry navigationEntry2 = request.entry;
                if (navigationEntry2 == null) {
                    navigationEntry2 = null;
                }
                if (navigationEntry2 != null) {
                    // The entry is resolved against the route's parameters and the captured
                    // matcher. A null result, like a request with no entry, makes this branch
                    // return null.
                    NavigationEntry resolve = resolver.resolve(navigationEntry2, routeInfo.params(), matcher);
                    if (resolve != null) {
                        // If resolution gives back an equal entry, the original request is
                        // returned unchanged. Otherwise the resolver's factory builds a new
                        // request from the resolved entry and its match against the same route
                        // parameters.
                        return resolve.equals(navigationEntry2) ? request : resolver.factory().create(resolve, resolve.matchRoute(routeInfo.params()));
                    }
                }
                return null;
            case 11:
                Job channel = (Job) this.first;
                ChannelJob channelJob = (ChannelJob) this.second;
                ClosedCause closedCause = (ClosedCause) obj;
                // The job is cancelled before the close cause is passed on, and the cause is sent
                // with `trySend`, so this branch does not wait for a receiver.
                channel.cancel(null);
                channelJob.trySend(closedCause);
                return Unit.INSTANCE;
            case 12:
                SettingsStore settingsStore = (SettingsStore) this.first;
                SettingsEntry settingsEntry = (SettingsEntry) this.second;
                DatabaseConnection database4 = (DatabaseConnection) obj;
                settingsStore.dao.insert(database4, settingsEntry);
                return Unit.INSTANCE;
            case 13:
                InvocationInterceptor interceptor = (InvocationInterceptor) this.first;
                Object argument = this.second;
                Invocation invocation = (Invocation) obj;
                // The interceptor's own result is returned, unlike the `Unit` that most branches
                // return.
                return interceptor.apply(invocation, argument);
            case 14:
                MigrationStore migrationStore = (MigrationStore) this.first;
                MigrationEntry migrationEntry = (MigrationEntry) this.second;
                DatabaseConnection database5 = (DatabaseConnection) obj;
                migrationStore.dao.insert(database5, migrationEntry);
                return Unit.INSTANCE;
            case 15:
                TicketRepository ticketRepository = (TicketRepository) this.first;
                List list2 = (List) this.second;
                DatabaseConnection database6 = (DatabaseConnection) obj;
                ticketRepository.dao.insertAll(database6, list2);
                return Unit.INSTANCE;
            case 16:
                String str = (String) this.first;
                UserConverters userConverters = ((TicketRepository) this.second).converters;
                DatabaseConnection database7 = (DatabaseConnection) obj;
                // The email bound below is the captured string in `first`; the statement is closed
                // in the `finally` block even if mapping throws.
                SQLiteStatement compileStatement = database7.compileStatement("SELECT * FROM tickets where email=? ORDER BY email DESC");
                try {
                    compileStatement.bindText(1, str);
                    // Every column index is looked up by name before the first step, so the
                    // mapping does not depend on the table's column order.
                    int idSalaEsperaColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "id_sala_espera");
                    int emailColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "email");
                    int localDenominacionColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "local_denominacion");
                    int servicioDenominacionColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "servicio_denominacion");
                    int fechaDesdeColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "fecha_desde");
                    int idLocalColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "id_local");
                    int idClienteColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "id_cliente");
                    int provinciaColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "provincia");
                    int municipioColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "municipio");
                    int idLocalServicioColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "id_local_servicio");
                    int cantidadReservadaColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "cantidad_reservada");
                    int clienteColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "cliente");
                    int turnosColumn = SQLiteAdapter.getColumnIndexOf(compileStatement, "turnos");
                    ArrayList arrayList = new ArrayList();
                    while (compileStatement.step()) {
                        // One `Ticket` is built per row. The id and email are read without null
                        // checks. Each nullable text column becomes null when NULL, and integer
                        // columns are narrowed from long to `Integer`. The `cliente` and `turnos`
                        // text goes through the converters, which receive null for a NULL column.
                        arrayList.add(new Ticket((int) compileStatement.getLong(idSalaEsperaColumn), compileStatement.getText(emailColumn), compileStatement.isNull(localDenominacionColumn) ? null : compileStatement.getText(localDenominacionColumn), compileStatement.isNull(servicioDenominacionColumn) ? null : compileStatement.getText(servicioDenominacionColumn), compileStatement.isNull(fechaDesdeColumn) ? null : compileStatement.getText(fechaDesdeColumn), compileStatement.isNull(idLocalColumn) ? null : Integer.valueOf((int) compileStatement.getLong(idLocalColumn)), compileStatement.isNull(idClienteColumn) ? null : Integer.valueOf((int) compileStatement.getLong(idClienteColumn)), compileStatement.isNull(provinciaColumn) ? null : compileStatement.getText(provinciaColumn), compileStatement.isNull(municipioColumn) ? null : compileStatement.getText(municipioColumn), compileStatement.isNull(idLocalServicioColumn) ? null : Integer.valueOf((int) compileStatement.getLong(idLocalServicioColumn)), compileStatement.isNull(cantidadReservadaColumn) ? null : Integer.valueOf((int) compileStatement.getLong(cantidadReservadaColumn)), userConverters.toCliente(compileStatement.isNull(clienteColumn) ? null : compileStatement.getText(clienteColumn)), userConverters.toTurnos(compileStatement.isNull(turnosColumn) ? null : compileStatement.getText(turnosColumn))));
                    }
                    // With no matching rows the result is an empty list, not null.
                    return arrayList;
                } finally {
                    compileStatement.close();
                }
            case 17:
                UserRepository userDatabase = (UserRepository) this.first;
                List list3 = (List) this.second;
                DatabaseConnection database8 = (DatabaseConnection) obj;
                userDatabase.dao.insertAll(database8, list3);
                return Unit.INSTANCE;
            case 18:
                String str2 = (String) this.first;
                UserRepository userDatabase2 = (UserRepository) this.second;
                DatabaseConnection database9 = (DatabaseConnection) obj;
                // `limit 1` means at most one row is read; if several users shared the email, only
                // the first returned row is mapped.
                SQLiteStatement compileStatement2 = database9.compileStatement("SELECT * FROM users where email = ? limit 1");
                try {
                    compileStatement2.bindText(1, str2);
                    int userEmailColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "email");
                    int passwordColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "password");
                    int userDataColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "user_data");
                    int profileColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "profile");
                    int avatarColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "avatar");
                    int statusColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "status");
                    int statusMsgColumn = SQLiteAdapter.getColumnIndexOf(compileStatement2, "status_msg");
                    // Stays null when no row matches, so callers get null for an unknown email.
                    User user = null;
                    if (compileStatement2.step()) {
                        String text = compileStatement2.getText(userEmailColumn);
                        String text2 = compileStatement2.getText(passwordColumn);
                        String text3 = compileStatement2.isNull(userDataColumn) ? null : compileStatement2.getText(userDataColumn);
                        UserConverters userConverters2 = userDatabase2.converters;
                        // The email and password are read without null checks. The status integer
                        // becomes a boolean that is true for any non‑zero value, so 2 gives true
                        // and 0 gives false.
                        user = new User(text, text2, userConverters2.toUserData(text3), userConverters2.toProfile(compileStatement2.isNull(profileColumn) ? null : compileStatement2.getText(profileColumn)), userConverters2.toAvatar(compileStatement2.isNull(avatarColumn) ? null : compileStatement2.getText(avatarColumn)), ((int) compileStatement2.getLong(statusColumn)) != 0, compileStatement2.isNull(statusMsgColumn) ? null : compileStatement2.getText(statusMsgColumn));
                    }
                    return user;
                } finally {
                    compileStatement2.close();
                }
            case 19:
                WorkSpecStore workSpecStore = (WorkSpecStore) this.first;
                WorkSpecEntry workSpecEntry = (WorkSpecEntry) this.second;
                DatabaseConnection database10 = (DatabaseConnection) obj;
                workSpecStore.dao.insert(database10, workSpecEntry);
                return Unit.INSTANCE;
            case 20:
                WorkInfoState workInfoState = (WorkInfoState) this.first;
                String str3 = (String) this.second;
                DatabaseConnection database11 = (DatabaseConnection) obj;
                SQLiteStatement compileStatement3 = database11.compileStatement("UPDATE workspec SET state=? WHERE id=?");
                int changes;
                try {
                    // The state enum is stored as the integer that `WorkTypeConverters.toInt`
                    // returns for it.
                    compileStatement3.bindLong(1, WorkTypeConverters.toInt(workInfoState));
                    compileStatement3.bindText(2, str3);
                    compileStatement3.step();
                    // The change count is read after the step and before the statement closes, so
                    // it reflects this update: 1 when the id exists, 0 when it does not.
                    changes = SQLiteDatabaseKt.getChanges(database11);
                } finally {
                    compileStatement3.close();
                }
                // This is the only database branch that returns a count instead of `Unit`.
                return Integer.valueOf(changes);
            case 21:
                DataHolder dataHolder = (DataHolder) this.first;
                String str4 = (String) this.second;
                DatabaseConnection database12 = (DatabaseConnection) obj;
                SQLiteStatement compileStatement4 = database12.compileStatement("UPDATE workspec SET output=? WHERE id=?");
                try {
                    // The output data is serialized to a blob by `DataConverter`; unlike kind 20,
                    // no change count is read.
                    compileStatement4.bindBlob(1, DataConverter.toBlob(dataHolder));
                    compileStatement4.bindText(2, str4);
                    compileStatement4.step();
                } finally {
                    compileStatement4.close();
                }
                return Unit.INSTANCE;
            default:
                AssetSubmitter assetSubmitter = (AssetSubmitter) this.first;
                PendingAsset pendingAsset = (PendingAsset) this.second;
                DatabaseConnection database13 = (DatabaseConnection) obj;
                // Every kind not listed above lands here and stores the captured pending asset
                // through the submitter's `pending` DAO on the given connection.
                assetSubmitter.pending.insert(database13, pendingAsset);
                return Unit.INSTANCE;
        }
    }
}
