/*
 * Shows a full-screen splash for SLEEP_TIME seconds, then opens GameActivity and finishes.
 * onCreate first registers this activity with GameVersion and GameData and reports the launch
 * through ServerDot. A background IntentLauncher waits, then on the UI thread sets isActionSleeped
 * and starts the game if not paused; if it was paused, onResume starts the game when the user
 * returns.
 */
package com.zentetia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ohana.flowers.R;

public class SplashActivity extends Activity {
    private boolean isPause = false;
    private boolean isActionSleeped = false;
    private static long SLEEP_TIME = 1;    // 闪屏的时间 1秒
    private static String TAG = "FlowersTag SplashActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // 先把当前Activity的引用传给GameVersion
        GameVersion.getInstance().setGameActivity(this);
        GameData.getInstance().setGameActivity(this);
        // 上报打开游戏事件
        ServerDot.getInstance().dotStartGame();
        // When this splash is not the task's root, an existing task is already running, so this
        // copy closes instead of stacking a second launch.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();
        setContentView(R.layout.splash);
        // 跳转到主界面
        IntentLauncher launcher = new IntentLauncher();
        launcher.start();
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + value);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 控制Android虚拟按键是否显示
        hideBottomUIMenu();
        // Covers the case where the timer finished while paused: the launch was skipped then and
        // happens on return.
        if (isActionSleeped && isPause) {
            startActivity(new Intent(SplashActivity.this,
                    GameActivity.class));
            finish();
        }
        // Cleared after the check so the deferred launch sees the earlier pause.
        isPause = false;
    }

    /**
     * 控制Android虚拟按键是否显示
     */
    protected void hideBottomUIMenu() {
        // This snippet hides the system bars.
        View mDecorView = getWindow().getDecorView();
        mDecorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Only changes views whose layout params carry margins; others are left as they are.
     */
    public void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private class IntentLauncher extends Thread {
        @Override
        /**
         * Sleep for some time and than start new activity.
         */
        public void run() {
            try {
                // 等待闪屏
                Thread.sleep(SLEEP_TIME * 1000);
            } catch (Exception e) {
                // On interruption the wait ends early and the launch still proceeds.
                Log.e(TAG, e.getMessage());
            }
            // Start main activity. This runs on the UI thread, so it can't interleave with
            // onResume and onPause.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isActionSleeped = true;
                    // While paused, only isActionSleeped is recorded and onResume starts the game
                    // later.
                    if (!isPause) {
                        Intent intent = new Intent(SplashActivity.this,
                                GameActivity.class);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    }
                }
            });
        }
    }
}
