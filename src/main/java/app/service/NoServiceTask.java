/*
 * ClientTask variant for an attempt with no binder; the bundle given to its constructor is
 * discarded.
 */
package app.service;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Task for a connect attempt that yielded no service; it always reports SERVICE_MISSING.
 */
public final class NoServiceTask extends ClientTask {
    final ServiceClient client;
    // 基类走的null,这里默认为null
    public NoServiceTask(ServiceClient client, int code, Bundle bundle) {
        super(client, code, null);
        this.client = client;
    }

    @Override
    protected final void deliverResult(ConnectionResult result) {
        // While the client is still connected or connecting and shouldReportError allows it, the
        // failure becomes error signal 16 instead of reaching the callbacks and the failure
        // listener.
        if (this.client.isConnectedOrConnecting() && ServiceClient.shouldReportError(this.client)) {
            ServiceClient.signalError(this.client, 16);
        } else {
            // 交付结果
            client.resultCallbacks.deliver(result);
            // 通知连接错误
            client.notifyConnectionFailed(result);
        }
    }

    @Override
    protected final boolean verifyBinder() {
        client.resultCallbacks.deliver(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        // Returning true marks the step as handled even though no service was obtained.
        return true;
    }
}
