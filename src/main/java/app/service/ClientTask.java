package app.service;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Result of a connect attempt, run on its client's handler. The client and bundle are kept by the
 * subclasses that need them.
 */
public abstract class ClientTask {
    private final int code;

    protected ClientTask(ServiceClient client, int code, Bundle bundle) {
        // Only the code is kept here, because run needs nothing else.
        this.code = code;
    }

    protected abstract void deliverResult(ConnectionResult result);

    /** Checks what the attempt brought; false if it can't be used. */
    protected abstract boolean verifyBinder();

    /** Code 0 is a success to verify; any other code is delivered as the failure it names. */
    final void run() {
        // Any nonzero code skips verifyBinder entirely.
        if (code != 0) {
            deliverResult(new ConnectionResult(code));
        } else if (!verifyBinder()) {
            deliverResult(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }
}
