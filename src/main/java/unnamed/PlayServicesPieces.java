package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

/*
 * Play services client pieces of the copies GmsServiceConnection (a GMS client's service
 * connection) and ServiceConnectionTask (a measurement service client's connected callback).
 */

/** A GMS client: its connection state, handler and service broker. */
class GmsClientBase {
    final Object lock = new Object();
    final Object serviceBrokerLock = new Object();
    final AtomicInteger disconnectCount = new AtomicInteger(0);
    final Handler handler;
    int connectionState = 1;
    boolean bindingFailed;
    IInterface serviceBroker;

    GmsClientBase(Looper looper) {
        this.handler = new Handler(looper);
    }
}

/** The remote IGmsServiceBroker. */
final class ServiceBrokerProxy implements IInterface {
    private final IBinder remote;

    ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

/** The message a client posts once its service is connected. */
final class PostInitMessage {
    final GmsClientBase client;
    final int statusCode;
    final Bundle resolution;

    PostInitMessage(GmsClientBase client, int statusCode, Bundle resolution) {
        this.client = client;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}

/** A client of a remote service: the bound service, its host and its worker executor. */
class ServiceClient {
    Object host;
    RemoteService service;
    ExecutorService executor;

    boolean isConnected() {
        return service != null;
    }

    void checkOnWorkerThread() {
    }

    void onServiceAttached() {
    }

    void flushQueue() {
    }
}

/** The connection callbacks of a ServiceClient. */
final class ConnectionCallbacks {
    final ServiceClient client;
    boolean connecting;

    ConnectionCallbacks(ServiceClient client) {
        this.client = client;
    }
}

/** The host of a service client: its log. */
final class ServiceHost {
    ServiceLog log;

    static void checkInitialized(ServiceLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}

/** A client's log, one channel per level. */
final class ServiceLog {
    final ServiceLogChannel verbose = new ServiceLogChannel(Log.VERBOSE);
    final ServiceLogChannel debug = new ServiceLogChannel(Log.DEBUG);
}

final class ServiceLogChannel {
    private final int priority;

    ServiceLogChannel(int priority) {
        this.priority = priority;
    }

    void write(String message) {
        Log.println(priority, "FA", message);
    }
}
