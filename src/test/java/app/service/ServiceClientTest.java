/*
 * Checks how a ServiceClient reacts to the connector callbacks and to posted result tasks, driving
 * the main looper by hand under Robolectric. Every client routes its three callbacks into this
 * test instance's lists and counter. Clients made in one test therefore add to the same records,
 * and later asserts count what earlier steps left. Results posted through the client's handler
 * only appear after the looper is idled.
 */
package app.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.common.ConnectionResult;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private static final String DESCRIPTOR = "test.Service";

    private final List<ConnectionResult> results = new ArrayList<>();
    private final List<ConnectionResult> failures = new ArrayList<>();
    private int connections;

    /** A client that has asked for the bind (state 2). */
    private ServiceClient connectingClient(boolean reportErrors) {
        // Results, connection calls and failures go to separate records, and the second callback
        // only counts its calls; the last argument sets whether errors are reported.
        ServiceClient client = new ServiceClient(getMainLooper(), results::add, hint -> connections++, failures::add,
                reportErrors) {
            @Override
            protected String getServiceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            protected IInterface createServiceInterface(IBinder binder) {
                // The interface wraps the binder it is given and returns it from asBinder.
                return () -> binder;
            }
        };
        ServiceClient.compareAndSetState(client, 1, 2, null);
        return client;
    }

    private static Binder binder(String descriptor) {
        Binder binder = new Binder();
        // Attaching with no owner only sets the descriptor; the tasks below accept or refuse the
        // binder by that descriptor.
        binder.attachInterface(null, descriptor);
        return binder;
    }

    @Test
    public void connectorStoresBrokerAndPostsDisconnect() {
        ServiceClient client = connectingClient(false);
        ServiceConnector connector = new ServiceConnector(client, 7);
        Binder binder = new Binder();
        connector.onServiceConnected(null, binder);
        assertSame(binder, client.broker.asBinder());
        // The connection result is posted rather than delivered inline, so it appears only after
        // idling.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(new ConnectionResult(ConnectionResult.SERVICE_MISSING)), results);

        connector.onServiceDisconnected(null);
        assertNull(client.broker);
        // Message 6 is still queued because the looper has not been idled since the disconnect.
        assertTrue(client.handler.hasMessages(6));

        ServiceClient failing = connectingClient(false);
        new ServiceConnector(failing, 8).onServiceConnected(null, null);
        assertFalse(failing.isConnectedOrConnecting());
        shadowOf(getMainLooper()).idle();
        // The check reads index 1 because the first connector's result sits at index 0.
        assertEquals(16, results.get(1).getErrorCode());
    }

    @Test
    public void binderResultTaskAcceptsOnlyTheExpectedDescriptor() {
        ServiceClient client = connectingClient(false);
        new BinderResultTask(client, 0, binder(DESCRIPTOR), null).run();
        assertEquals(1, connections);
        assertTrue(failures.isEmpty());

        ServiceClient other = connectingClient(false);
        new BinderResultTask(other, 0, binder("test.Other"), null).run();
        assertEquals(List.of(new ConnectionResult(ConnectionResult.SERVICE_MISSING)), failures);
        // A descriptor mismatch also drops the client out of the connecting state.
        assertFalse(other.isConnectedOrConnecting());

        // A client no longer connecting refuses even the expected binder.
        new BinderResultTask(other, 0, binder(DESCRIPTOR), null).run();
        assertEquals(1, connections);
        assertEquals(2, failures.size());
    }

    @Test
    public void noServiceTaskReportsNoService() {
        ServiceClient client = connectingClient(true);
        new NoServiceTask(client, 0, null).run();
        assertEquals(List.of(new ConnectionResult(ConnectionResult.SERVICE_MISSING)), results);

        // A failure while connecting, with errors reported, ends the connection as error 16.
        new NoServiceTask(client, 8, null).run();
        assertFalse(client.isConnectedOrConnecting());
        // The error-16 result is posted, so the looper must be idled before it can be read.
        shadowOf(getMainLooper()).idle();
        assertEquals(16, results.get(1).getErrorCode());
    }
}
