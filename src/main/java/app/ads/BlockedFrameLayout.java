/*
 * Declares a final FrameLayout subtype that can only be created from its own package, since its
 * sole constructor is protected and passes a null Context to FrameLayout.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Every member throws; the class only exists as a placeholder type.
@Deprecated
public final class BlockedFrameLayout extends FrameLayout {
    protected BlockedFrameLayout() {
        super(null);
    }

    @Override
    public final void addView(View view, int index, ViewGroup.LayoutParams params) {
        // A throw of null makes the JVM raise a NullPointerException, so adding, removing or
        // reordering children, touch dispatch and visibility changes all end in that exception.
        throw null;
    }

    @Override
    public final void bringChildToFront(View view) {
        throw null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        throw null;
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        throw null;
    }

    @Override
    public final void removeAllViews() {
        throw null;
    }

    @Override
    public final void removeView(View view) {
        throw null;
    }
}
