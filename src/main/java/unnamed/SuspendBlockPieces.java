package unnamed;

import android.content.Context;
import android.util.Log;

// Pieces of SuspendBlock's library kinds 5, 6 and 8 (a flow scope, a connector's close, a pub/sub
// socket client whose placeholder address the code names): only the members those kinds use.

/** The scope a flow block runs in (kind 5). */
final class FlowScope {
}

/** A connection that closes (kind 6). */
interface Connector {
}

/** The connector's implementation: close and its status. */
final class ConnectorImpl implements Connector {
    public Status status = Status.DEFAULT;
    private boolean closed;

    public void close() {
        closed = true;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}

enum Status {
    DEFAULT, CONNECTING, CONNECTED, CLOSED
}

/** Opens a socket for a request with a listener. */
interface SocketOpener {
    Object open(Object request, SocketListener listener);
}

/** Hands socket events to its client. */
final class SocketListener {
    public final PubSubClient client;

    SocketListener(PubSubClient client) {
        this.client = client;
    }
}

/** A connection state change: connected or not, a code and a message. */
final class ConnectionEvent {
    public final boolean connected;
    public final int code;
    public final String message;

    ConnectionEvent(boolean connected, int code, String message) {
        this.connected = connected;
        this.code = code;
        this.message = message;
    }
}

interface PubSubListener {
    void onError(String message);
}

/** The client's event stream: emit hands on the event (its first argument is unused). */
final class PubSubEvents {
    public Object last;

    public void emit(Object unused, Object event) {
        last = event;
    }
}

/** A pub/sub client over a socket (kind 8). */
final class PubSubClient {
    public SocketOpener socketOpener;
    public Object socket;
    public final PubSubEvents events = new PubSubEvents();
    public PubSubListener listener;
    public boolean debug;

    public static void log(PubSubClient client, String message) {
        Log.d("PubSubClient", message);
    }
}

/** The alarm being edited and the lazily opened alarm DAO it is saved through (kind 0). */
class AlarmScreen {
    public cu.ticket.reminder.models.Alarm alarm;
    public LazyValue alarmDaoLazy;
}

/** The notice SuspendBlock's kind 7 shows once the task worker has notified; show() does nothing, and nothing starts kind 7. */
final class NoticeDialog {
    static final Object shared = new Object();
    final Context context;
    final int kind;

    NoticeDialog(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    void show() {
    }
}

/** The pub-sub socket's request: the builder that holds its URL. */
final class SocketRequest {
    final Object builder;

    SocketRequest(Object builder) {
        this.builder = builder;
    }
}
