package app.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

/**
 * Client of a bound service. Its caller hands in the service descriptor and how to make the
 * service interface from a binder; ServiceConnector feeds it Android's bind callbacks, and the
 * tasks it posts run on its handler.
 *
 * <p>States: 1 disconnected, 2 connecting (bind asked for), 3 bound (broker held, connect step
 * started), 4 connected (service interface held).
 */
public abstract class ServiceClient {

    private static final int DISCONNECTED = 1;
    private static final int CONNECTING = 2;
    private static final int BOUND = 3;

    /** Message whose obj is a ClientTask to run. */
    private static final int RUN_TASK = 1;
    /** Message sent by ServiceConnector when the service went away. */
    static final int SERVICE_LOST = 6;

    public interface ConnectedListener {
        void onConnected(Bundle connectionHint);
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Receives the result of each connect step and each error. */
    public interface ResultCallbacks {
        void deliver(ConnectionResult result);
    }

    final Handler handler;
    final ResultCallbacks resultCallbacks;
    private final ConnectedListener connectedListener;
    private final ConnectionFailedListener connectionFailedListener;
    private final boolean reportErrors;
    /** Guards the broker, the state and the service interface. */
    private final Object serviceLock = new Object();
    ServiceBroker broker;
    private int state = DISCONNECTED;
    private IInterface serviceInterface;

    /**
     * The client's tasks run on {@code looper}. The listeners may be null. With
     * {@code reportErrors}, a failure while connected or connecting ends the connection as error 16.
     */
    protected ServiceClient(Looper looper, ResultCallbacks resultCallbacks, ConnectedListener connectedListener,
            ConnectionFailedListener connectionFailedListener, boolean reportErrors) {
        // Every message on this handler goes to handleMessage on the given looper's thread.
        this.handler = new Handler(looper, this::handleMessage);
        this.resultCallbacks = resultCallbacks;
        this.connectedListener = connectedListener;
        this.connectionFailedListener = connectionFailedListener;
        this.reportErrors = reportErrors;
    }

    /** The interface descriptor the service's binder must have. */
    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    /** Extras handed to the connected listener; none unless a subclass gives some. */
    protected Bundle getConnectionHint() {
        return null;
    }

    public boolean isConnectedOrConnecting() {
        synchronized (serviceLock) {
            // Counts connecting and bound as well as connected.
            return state != DISCONNECTED;
        }
    }

    /** Starts the connect step once the broker is held; its task runs on the handler. */
    void beginConnect(int code, Bundle bundle, int clientId) {
        // The move to BOUND only happens from CONNECTING, and it clears the service interface. The
        // task below is posted whether or not the move happened.
        compareAndSetState(this, CONNECTING, BOUND, null);
        // The client id travels as arg1; arg2 is unused (-1).
        handler.sendMessage(handler.obtainMessage(RUN_TASK, clientId, -1, new NoServiceTask(this, code, bundle)));
    }

    /** A failed connect leaves the client disconnected. */
    void notifyConnectionFailed(ConnectionResult result) {
        // The result itself is not used here. Moving to DISCONNECTED also drops the service
        // interface.
        moveTo(DISCONNECTED);
    }

    static ConnectedListener getConnectedListener(ServiceClient client) {
        return client.connectedListener;
    }

    static ConnectionFailedListener getConnectionFailedListener(ServiceClient client) {
        return client.connectionFailedListener;
    }

    static Object getServiceLock(ServiceClient client) {
        return client.serviceLock;
    }

    /** Called with the service lock held. */
    static void setBroker(ServiceClient client, ServiceBroker broker) {
        // Not synchronized itself; the caller must hold the service lock.
        client.broker = broker;
    }

    /** Moves from state {@code from} to {@code to} with {@code iface}; false if not in {@code from}. */
    static boolean compareAndSetState(ServiceClient client, int from, int to, IInterface iface) {
        synchronized (client.serviceLock) {
            if (client.state != from) {
                return false;
            }
            client.state = to;
            // Replaces the interface even with null, so a transition given null clears it.
            client.serviceInterface = iface;
            return true;
        }
    }

    static void setServiceInterface(ServiceClient client, IInterface iface) {
        synchronized (client.serviceLock) {
            // Changes the interface only; the state stays as it is.
            client.serviceInterface = iface;
        }
    }

    static boolean shouldReportError(ServiceClient client) {
        return client.reportErrors;
    }

    /** Ends the connection and reports {@code code} through a NoServiceTask on the handler. */
    static void signalError(ServiceClient client, int code) {
        // The state is cleared before the task is posted, so the client already reads as
        // disconnected when the error is delivered.
        client.moveTo(DISCONNECTED);
        // No client id is given here, so arg1 is 0.
        client.handler.sendMessage(client.handler.obtainMessage(RUN_TASK, new NoServiceTask(client, code, null)));
    }

    private void moveTo(int newState) {
        synchronized (serviceLock) {
            state = newState;
            serviceInterface = null;
        }
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == RUN_TASK) {
            ((ClientTask) msg.obj).run();
        } else if (msg.what == SERVICE_LOST && isConnectedOrConnecting()) {
            // The binding stays and Android connects it again once the service is back.
            moveTo(CONNECTING);
        }
        // Returning true for every message means the Handler's own handleMessage never runs, even
        // for unknown codes.
        return true;
    }
}
