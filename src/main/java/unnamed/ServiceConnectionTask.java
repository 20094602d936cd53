/*
 * Runs on a connection event to attach a remote service to the owner's client. Both kinds take the
 * owner's lock and clear its connecting flag. When the client is not yet connected, they log,
 * check they run on the worker thread, store the service, notify the client and flush its queued
 * work. Kind 0 logs at verbose level and stops there. Any other kind logs at debug level, then
 * shuts down and drops the client's executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectionTask implements Runnable {
    public final RemoteService connection;
    public final ConnectionCallbacks owner;
    public final int kind;

    public ServiceConnectionTask(ConnectionCallbacks owner, RemoteService connection, int kind) {
        this.kind = kind;
        this.connection = connection;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        RemoteService service = this.connection;
        ConnectionCallbacks owner = this.owner;
        switch (i) {
            case 0:
                synchronized (owner) {
                    owner.connecting = false;
                    ServiceClient client = owner.client;
                    // If the client is already connected, the new service is not stored and the
                    // lock is released on return.
                    if (client.isConnected()) {
                        return;
                    }
                    ServiceLog serviceLog = ((ServiceHost) client.host).log;
                    ServiceHost.checkInitialized(serviceLog);
                    serviceLog.verbose.write("Connected to service");
                    client.checkOnWorkerThread();
                    client.service = service;
                    client.onServiceAttached();
                    client.flushQueue();
                    return;
                }
            default:
                synchronized (owner) {
                    owner.connecting = false;
                    ServiceClient client2 = owner.client;
                    if (!client2.isConnected()) {
                        ServiceLog serviceLog2 = ((ServiceHost) client2.host).log;
                        ServiceHost.checkInitialized(serviceLog2);
                        serviceLog2.debug.write("Connected to remote service");
                        client2.checkOnWorkerThread();
                        client2.service = service;
                        client2.onServiceAttached();
                        client2.flushQueue();
                    }
                }
                // The executor shutdown happens after the lock is released and runs even when the
                // client was already connected; a null executor is skipped.
                ServiceClient client3 = owner.client;
                ExecutorService executorService = client3.executor;
                if (executorService != null) {
                    executorService.shutdownNow();
                    client3.executor = null;
                    return;
                }
                return;
        }
    }
}
