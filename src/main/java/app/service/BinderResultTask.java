/*
 * Handles a bind attempt that produced a binder for a ServiceClient. verifyBinder checks that the
 * binder's interface descriptor matches the one the client expects and wraps the binder through
 * the client. It then moves the client's state from 2 or 3 to 4 and notifies the connected
 * listener. A descriptor mismatch, a missing interface or a failed state change returns false.
 * deliverResult passes a ConnectionResult to the optional failure listener and then to the client
 * itself.
 */
package app.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class BinderResultTask extends ClientTask {
    // 客户端服务核心类
   final ServiceClient client;
    // binder核心结果
    public final IBinder binder;

    public BinderResultTask(ServiceClient client, int code, IBinder binder, Bundle bundle) {
        super(client, code, bundle);
        this.client = client;
        this.binder = binder;
    }

    @Override
    protected final void deliverResult(ConnectionResult result) {
        if (ServiceClient.getConnectionFailedListener(this.client) != null) {
            ServiceClient.getConnectionFailedListener(this.client).onConnectionFailed(result);
        }
        client.notifyConnectionFailed(result);
    }

    @Override
    protected final boolean verifyBinder() {
        try {
            Checks.checkNotNull(this.binder);
            // getInterfaceDescriptor is a remote call and throws RemoteException if the service
            // process has died, which the catch below turns into false.
            String interfaceDescriptor = this.binder.getInterfaceDescriptor();
            if (this.client.getServiceDescriptor().equals(interfaceDescriptor)) {
                IInterface service = this.client.createServiceInterface(this.binder);
                // One of the two compare-and-sets must succeed; if the state has already moved
                // away from 2 and 3, the new interface is not installed and the task fails.
                if (service != null && (ServiceClient.compareAndSetState(this.client, 2, 4, service) || ServiceClient.compareAndSetState(this.client, 3, 4, service))) {
                    ServiceClient.setServiceInterface(this.client, null);
                    Bundle bundle = this.client.getConnectionHint();
                    if (ServiceClient.getConnectedListener(this.client) != null) {
                        ServiceClient.getConnectedListener(this.client).onConnected(bundle);
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                Log.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + interfaceDescriptor);
                return false;
            }
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }
}
