// Stand-in for the service library's connection result value (outside code that can't be had
// here): an error code.
package n1;

public final class ConnectionResult {

    /** The connect attempt yielded no service. */
    public static final ConnectionResult NO_SERVICE = new ConnectionResult(1);

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
