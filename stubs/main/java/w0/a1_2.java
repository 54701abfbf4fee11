// Stand-in for an ad library's binder interface (outside code that can't be had here).
package w0;

import android.os.IInterface;

public interface a1_2 extends IInterface {
}
