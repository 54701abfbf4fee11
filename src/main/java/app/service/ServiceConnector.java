/*
 * Android ServiceConnection that turns a bind to the broker service into a ServiceClient
 * connection. On connect it installs a broker under the client's service lock and then starts the
 * connection with its clientId. On disconnect it clears the broker and hands the loss to the
 * client's handler. A null binder is signalled as error 16.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceConnector implements ServiceConnection {
     private final int clientId;
     final ServiceClient client;

    public ServiceConnector(ServiceClient client, int clientId) {
        this.client = client;
        this.clientId = clientId;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            ServiceClient.signalError(this.client, 16);
        } else {
            // 接收到服务端的IBinder，包装为服务代理
            synchronized(ServiceClient.getServiceLock(this.client)) {
                // queryLocalInterface returns the broker object itself when the service runs in
                // this process; otherwise a proxy wraps the binder, so the cast below holds in
                // both cases.
                IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                if (!(iface instanceof ServiceBroker)) {
                    iface = new ServiceBrokerProxy(binder);
                }
                ServiceClient.setBroker(this.client, (ServiceBroker) iface);
            }

            // Runs after the lock is released, so beginConnect does not execute while holding it.
            this.client.beginConnect(0, null, this.clientId);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized(ServiceClient.getServiceLock(client)) {
            ServiceClient.setBroker(client, null);
        }
        // 通知处理器服务已断开
        Handler handler = this.client.handler;
        // The message carries clientId in arg1 and 1 in arg2; the handler does the disconnect work
        // on its own thread.
        handler.sendMessage(handler.obtainMessage(ServiceClient.SERVICE_LOST, this.clientId, 1));
    }
}
