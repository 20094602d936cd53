/*
 * Packs many small callbacks into one Function1. The constructor stores a kind number and a
 * captured payload, and invoke casts both the payload and the call's argument to the types that
 * kind expects before doing its work. Kinds cover list lookups, notification text, view
 * visibility, serialization descriptors, request timeouts, channel cancellation, a ticket query
 * and filling in defaults. Kinds 0, 1, 9, 14 and 15 return a value; the rest return Unit. Any
 * throwable leaves invoke unchanged through rethrow, so checked exceptions are not wrapped.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import android.text.Html;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.ticket.reminder.models.Cliente;
import cu.ticket.reminder.models.Notification;
import cu.ticket.reminder.models.Ticket;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.ui.notifications.NotificationsFragment;
import cu.ticket.reminder.ui.user.UserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;

public final class TaskDispatcher implements Function1 {
    public final int kind;
    public final Object payload;

    public TaskDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Builds a kind 2 callback; the owner argument is not kept, only the pending callback.
     */
    public TaskDispatcher(PendingCallback callback, CallbackOwner owner) {
        this.kind = 2;
        this.payload = callback;
    }

    @Override
    public final Object invoke(Object success) {
        try {
            int i = this.kind;
            Unit unit = Unit.INSTANCE;
            Object target = this.payload;
            switch (i) {
                case 0:
                    return ((ItemProvider) target).itemAt((Integer) success);
                case 1:
                    StorageConfig holder = (StorageConfig) target;
                    File file = (File) success;
                    // getClass acts as a null check, so a null file throws NullPointerException
                    // before the entry is built; later kinds use the same idiom on their argument.
                    file.getClass();
                    return new FileEntry(holder.source, file);
                case 2:
                    PendingCallback handler = (PendingCallback) target;
                    Throwable ignoredCause = (Throwable) success;
                    // The failure itself is ignored: the pending callback is completed with null
                    // whatever the argument, including null.
                    handler.complete(null);
                    return unit;
                case 3:
                    User user = (User) target;
                    NotificationContent holder2 = (NotificationContent) success;
                    holder2.getClass();
                    // Fills the title, short text and expanded text of an account-problem
                    // notification, each naming the user's email; only the expanded text adds the
                    // user's status message.
                    holder2.title = Texts.concat("Problema con la cuenta de ", user.getEmail());
                    holder2.text = TextJoiner.join("Existe un problema con la cuenta de ", user.getEmail(), " que necesita resolverlo para que las tareas se ejecuten correctamente.");
                    holder2.bigText = Texts.concatAll("Existe el siguiente problema con la cuenta de ", user.getEmail(), ": ", user.getStatusMsg(), "\nNecesita resolverlo para que las tareas se ejecuten correctamente. Vaya al apartado de usuarios para más información.");
                    return unit;
                case 4:
                    Notification not = (Notification) target;
                    NotificationContent holder3 = (NotificationContent) success;
                    String type = not.getType();
                    String typeLabel;
                    // A null type throws NullPointerException from the string switch. Any type
                    // other than the three listed gets the generic label, so the title reads
                    // "Tienes una nueva noticia".
                    switch (type) {
                        case "TICKET":
                            typeLabel = "ticket";
                            break;
                        case "INFO":
                            typeLabel = "notificaci\u00f3n";
                            break;
                        case "ALERTA":
                            typeLabel = "alerta";
                            break;
                        default:
                            typeLabel = "noticia";
                            break;
                    }
                    holder3.title = "Tienes una nueva ".concat(typeLabel);
                    holder3.text = not.getEmail();
                    holder3.bigText = Html.fromHtml(not.getContent(), 63);
                    return unit;
                case 5:
                    NotificationsFragment fragment = (NotificationsFragment) target;
                    Boolean loading = (Boolean) success;
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the bar shows only while
                    // loading is true and takes no layout space otherwise; a null Boolean throws
                    // on unboxing.
                    Visitor binding = fragment.binding;
                    binding.getClass();
                    ((ProgressBar) binding.progress).setVisibility(!loading.booleanValue() ? 8 : 0);
                    return unit;
                case 6:
                    ResourceHandle resource = (ResourceHandle) target;
                    Throwable ignoredFailure = (Throwable) success;
                    // Closes the resource on any completion, whether the argument is a failure or
                    // null.
                    resource.close();
                    return unit;
                case 7:
                    // For each entry, the default is stored only when the store has no value for
                    // the argument. An existing value is kept even if it differs, since the equals
                    // result is discarded.
                    Iterator<DefaultEntry> entries = ((ArrayList<DefaultEntry>) ((Defaults) target).entries).iterator();
                    while (entries.hasNext()) {
                        DefaultEntry entry = entries.next();
                        ValueKey key = entry.type;
                        Object defaultValue = entry.value;
                        ValueStore store = key.store;
                        Object current = store.get(success);
                        if (current == null) {
                            store.putValue(success, defaultValue);
                        } else {
                            current.equals(defaultValue);
                        }
                    }
                    return unit;
                case 8:
                    ReminderScreen screen = (ReminderScreen) target;
                    boolean hidden = ((Boolean) success).booleanValue();
                    ReminderSyncHelper helper = screen.binding;
                    // Hidden uses 4, View.INVISIBLE, which keeps the button's layout space, unlike
                    // the 8 used by kind 5.
                    if (hidden) {
                        helper.getClass();
                        ((MaterialButton) helper.actionButton).setVisibility(4);
                    } else {
                        helper.getClass();
                        ((MaterialButton) helper.actionButton).setVisibility(0);
                    }
                    return unit;
                case 9:
                    Descriptor descriptor = (Descriptor) target;
                    int index = ((Integer) success).intValue();
                    // Renders one element as its name, a colon and its serial name; for example,
                    // element 0 named id with serial name kotlin.Int gives "id: kotlin.Int".
                    return descriptor.elementName(index) + ": " + descriptor.elementDescriptor(index).serialName();
                case 10:
                    PolymorphicType polymorphic = (PolymorphicType) target;
                    DescriptorBuilder builder = (DescriptorBuilder) success;
                    builder.getClass();
                    // Describes a polymorphic value as two elements: a string "type" and a "value"
                    // whose serial name embeds the base class. For example, base class Shape gives
                    // "kotlinx.serialization.Polymorphic<Shape>". Annotations are then set to an
                    // empty list.
                    builder.element("type", StringDescriptors.descriptor);
                    builder.element("value", Descriptors.build("kotlinx.serialization.Polymorphic<" + polymorphic.baseClass.simpleName() + '>', DescriptorKinds.valueKind, new Descriptor[0]));
                    builder.annotations = EmptyLists.INSTANCE;
                    return unit;
                case 11:
                    TimeoutRequest request = (TimeoutRequest) target;
                    RequestBuilder install = (RequestBuilder) success;
                    install.getClass();
                    ClientPlugin timeoutPlugin = TimeoutPlugins.instance;
                    TimeoutConfig timeoutConfig = new TimeoutConfig();
                    // The duration is converted to milliseconds and checked before it becomes the
                    // request timeout. The capabilities map is created on first use through a
                    // BoundedQueue of kind 18, and Map.put replaces any earlier timeout entry.
                    Long timeoutMillis = Durations.toMillis(request.settings.duration);
                    TimeoutConfig.checkTimeout(timeoutMillis);
                    timeoutConfig.requestTimeout = timeoutMillis;
                    ((Map) install.attributes.computeIfAbsent(EngineKeys.CAPABILITIES, new BoundedQueue(18))).put(TimeoutCapability.INSTANCE, timeoutConfig);
                    return unit;
                case 12:
                    ChannelReader reader = (ChannelReader) target;
                    Throwable failure = (Throwable) success;
                    // A null failure means normal completion and changes nothing.
                    if (failure != null) {
                        CancellationException cause = failure instanceof CancellationException ? (CancellationException) failure : null;
                        if (cause == null) {
                            // A failure that is not already a CancellationException is wrapped in
                            // one, with the failure as cause. Its message is the failure's
                            // message, or "Channel was cancelled" when there is none.
                            cause = FragmentKt.cancellation(failure.getMessage() == null ? "Channel was cancelled" : failure.getMessage(), failure);
                        }
                        // Only the first cancellation records a close cause and closes the
                        // channel; later calls leave that first cause in place.
                        if (reader.closeCause == null) {
                            reader.closeCause = new ClosedToken(cause);
                            reader.channel.close();
                        }
                    }
                    return unit;
                case 13:
                    ScopeHolder holder6 = (ScopeHolder) target;
                    ScopeContext scope = (ScopeContext) success;
                    scope.getClass();
                    holder6.scope = scope;
                    return unit;
                case 14:
                    ReminderSyncHelper helper2 = (ReminderSyncHelper) target;
                    LogLevel level = (LogLevel) success;
                    level.getClass();
                    // The log level is only null-checked; the helper's same logger is returned for
                    // every level.
                    return (KermitSupabaseLogger) helper2.tertiary;
                case 15:
                    UserConverters userConverters = ((TicketDao) target).converters;
                    DatabaseConnection _connection = (DatabaseConnection) success;
                    _connection.getClass();
                    // Reads every ticket row, ordered by email descending, into a new list.
                    SqlStatement _stmt = _connection.prepare("SELECT * FROM tickets ORDER BY email DESC");
                    AutoCloseable _stmt2 = null;
                    ArrayList _collectionDestination;
                    try {
                        _stmt2 = _stmt;
                        // Column indices are looked up by name once, before the loop, and reused
                        // for each row.
                        int _columnIndexOfCachedKey = CursorColumns.columnIndex(_stmt, "id_sala_espera");
                        int _columnIndexOfCachedKey2 = CursorColumns.columnIndex(_stmt, "email");
                        int _columnIndexOfCachedKey3 = CursorColumns.columnIndex(_stmt, "local_denominacion");
                        int _columnIndexOfCachedKey4 = CursorColumns.columnIndex(_stmt, "servicio_denominacion");
                        int _columnIndexOfCachedKey5 = CursorColumns.columnIndex(_stmt, "fecha_desde");
                        int _columnIndexOfCachedKey6 = CursorColumns.columnIndex(_stmt, "id_local");
                        int _columnIndexOfCachedKey7 = CursorColumns.columnIndex(_stmt, "id_cliente");
                        int _columnIndexOfCachedKey8 = CursorColumns.columnIndex(_stmt, "provincia");
                        int _columnIndexOfCachedKey9 = CursorColumns.columnIndex(_stmt, "municipio");
                        int _columnIndexOfCachedKey10 = CursorColumns.columnIndex(_stmt, "id_local_servicio");
                        int _columnIndexOfCachedKey11 = CursorColumns.columnIndex(_stmt, "cantidad_reservada");
                        int _columnIndexOfCachedKey12 = CursorColumns.columnIndex(_stmt, "cliente");
                        int _columnIndexOfCachedKey13 = CursorColumns.columnIndex(_stmt, "turnos");
                        _collectionDestination = new ArrayList();
                        while (_stmt.step()) {
                            // The id and email columns are read without a null check; the other
                            // columns give null for SQL NULL. Integer columns are read as long and
                            // narrowed to int, so a value past the int range wraps.
                            int _tmpId_sala_espera2 = (int) _stmt.getLong(_columnIndexOfCachedKey);
                            String _tmpEmail2 = _stmt.getText(_columnIndexOfCachedKey2);
                            String _tmpLocal_denominacion2 = _stmt.isNull(_columnIndexOfCachedKey3) ? null : _stmt.getText(_columnIndexOfCachedKey3);
                            String _tmpServicio_denominacion2 = _stmt.isNull(_columnIndexOfCachedKey4) ? null : _stmt.getText(_columnIndexOfCachedKey4);
                            String _tmpFecha_desde2 = _stmt.isNull(_columnIndexOfCachedKey5) ? null : _stmt.getText(_columnIndexOfCachedKey5);
                            Integer _tmpId_local2 = _stmt.isNull(_columnIndexOfCachedKey6) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfCachedKey6));
                            Integer _tmpId_cliente2 = _stmt.isNull(_columnIndexOfCachedKey7) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfCachedKey7));
                            String _tmpProvincia2 = _stmt.isNull(_columnIndexOfCachedKey8) ? null : _stmt.getText(_columnIndexOfCachedKey8);
                            String _tmpMunicipio2 = _stmt.isNull(_columnIndexOfCachedKey9) ? null : _stmt.getText(_columnIndexOfCachedKey9);
                            Integer _tmpId_local_servicio2 = _stmt.isNull(_columnIndexOfCachedKey10) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfCachedKey10));
                            Integer _tmpCantidad_reservada2 = _stmt.isNull(_columnIndexOfCachedKey11) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfCachedKey11));
                            // The cliente and turnos columns are stored as text and turned into
                            // objects by the DAO's converters, which receive null for a NULL
                            // column.
                            Cliente _tmpCliente2 = userConverters.clienteFromString(_stmt.isNull(_columnIndexOfCachedKey12) ? null : _stmt.getText(_columnIndexOfCachedKey12));
                            String _tmp_2 = _stmt.isNull(_columnIndexOfCachedKey13) ? null : _stmt.getText(_columnIndexOfCachedKey13);
                            _collectionDestination.add(new Ticket(_tmpId_sala_espera2, _tmpEmail2, _tmpLocal_denominacion2, _tmpServicio_denominacion2, _tmpFecha_desde2, _tmpId_local2, _tmpId_cliente2, _tmpProvincia2, _tmpMunicipio2, _tmpId_local_servicio2, _tmpCantidad_reservada2, _tmpCliente2, userConverters.turnosFromString(_tmp_2)));
                        }
                    } catch (Throwable error) {
                        // On any failure the statement is closed before the throwable is rethrown;
                        // on success it is closed after the loop.
                        _stmt2.close();
                        throw error;
                    }
                    Iterable _result = _collectionDestination;
                    _stmt.close();
                    return _result;
                case 16:
                    Ref.ObjectRef userState = (Ref.ObjectRef) target;
                    Payload newPayload = (Payload) success;
                    newPayload.getClass();
                    // Replaces the value in the shared reference, so other code holding the same
                    // ObjectRef sees the new payload.
                    userState.element = newPayload;
                    return unit;
                case 17:
                    TripleParts triple = (TripleParts) target;
                    DescriptorBuilder builder2 = (DescriptorBuilder) success;
                    builder2.getClass();
                    // Describes a triple as three elements in the order first, second, third, each
                    // using its part's descriptor.
                    builder2.element("first", triple.first.getDescriptor());
                    builder2.element("second", triple.second.getDescriptor());
                    builder2.element("third", triple.third.getDescriptor());
                    return unit;
                default:
                    UserFragment userFragment = (UserFragment) target;
                    String message = (String) success;
                    // A null message shows nothing; otherwise a message bar made with the
                    // binding's floating action button shows the text.
                    if (message != null) {
                        FragmentUserBinding purchaseFlowHolder = userFragment.binding;
                        purchaseFlowHolder.getClass();
                        MessageBar.make(null, (FloatingActionButton) purchaseFlowHolder.fab, message).show();
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the given throwable through an unchecked type parameter, so invoke passes checked
     * exceptions on without wrapping or declaring them; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
