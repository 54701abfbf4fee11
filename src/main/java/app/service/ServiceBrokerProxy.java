package app.service;

import android.os.IBinder;

/**
 * Broker on the far side of a binder.
 */
final class ServiceBrokerProxy implements ServiceBroker {
    private final IBinder remote;

    ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder this proxy was made with, unchanged.
        return remote;
    }
}
