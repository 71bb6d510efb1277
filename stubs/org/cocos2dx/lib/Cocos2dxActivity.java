// Stand-in for the Cocos2d-x engine's activity: the engine and its renderer are not here. It keeps
// itself for getContext(), sets the writable path, loads the native libraries as the engine does,
// and shows a frame holding the game's GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Activity getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.sWritablePath = getFilesDir().getAbsolutePath();
        onLoadNativeLibraries();

        FrameLayout frameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mGLSurfaceView.setFocusable(true);
        mGLSurfaceView.setFocusableInTouchMode(true);
        frameLayout.addView(mGLSurfaceView);
        setContentView(frameLayout);
        mGLSurfaceView.requestFocus();
    }

    protected void onLoadNativeLibraries() {
    }

    public void runOnGLThread(final Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
