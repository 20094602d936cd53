/*
 * Turns Android service-binding callbacks into messages on the client's handler, each carrying
 * this connection's generation or the current disconnect count. On connect, the binder is wrapped
 * as a service-broker proxy stored under serviceBrokerLock. On disconnect, the proxy is cleared
 * under the same lock before the handler is told.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
   public final GmsClientBase connectionManager;
   public final int generation;

   public GmsServiceConnection(GmsClientBase connectionManager, int generation) {
      this.connectionManager = connectionManager;
      this.generation = generation;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      GmsClientBase manager = this.connectionManager;
      // A null binder is reported instead of stored. State 3 also sets bindingFailed and picks
      // message 5, any other state picks 4, and arg1 carries the current disconnect count.
      if (binder == null) {
         int state;
         synchronized(manager.lock) {
            state = manager.connectionState;
         }

         int what;
         if (state == 3) {
            manager.bindingFailed = true;
            what = 5;
         } else {
            what = 4;
         }

         Handler handler = manager.handler;
         handler.sendMessage(handler.obtainMessage(what, manager.disconnectCount.get(), 16));
         return;
      }

      synchronized(manager.serviceBrokerLock) {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
         // An in-process proxy returned by queryLocalInterface is reused; otherwise the remote
         // binder is wrapped in a new proxy.
         manager.serviceBroker = localInterface != null && localInterface instanceof ServiceBrokerProxy ? (ServiceBrokerProxy) localInterface : new ServiceBrokerProxy(binder);
      }

      GmsClientBase client = this.connectionManager;
      int generation = this.generation;
      client.getClass();
      PostInitMessage postInit = new PostInitMessage(client, 0, null);
      Handler handler = client.handler;
      // Message 7 carries this connection's generation and a PostInitMessage for the handler to
      // process.
      handler.sendMessage(handler.obtainMessage(7, generation, -1, postInit));
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      GmsClientBase manager = this.connectionManager;
      synchronized(manager.serviceBrokerLock) {
         manager.serviceBroker = null;
      }

      GmsClientBase client = this.connectionManager;
      int generation = this.generation;
      Handler handler = client.handler;
      // Message 6 carries the generation and is posted only after the broker has been cleared.
      handler.sendMessage(handler.obtainMessage(6, generation, 1));
   }
}
