// Stand-in for the phone's EGL context (the device: Robolectric has no GPU driver). Plain Java, on
// the test classpath ahead of android-all.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        // Gives null, unlike Android's, which gives a GL object.
        return null;
    }
}
