/*
 * Full-screen screen that installs MultiDex on a background task, then records the second dex
 * digest through MyboApplication.installFinish, which lets the needWait polling in
 * MyboApplication.waitForDexopt end, and finally exits its process.
 */
package com.zentetia.game;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.ohana.flowers.R;

public class LoadResActivity extends Activity {
    private static String TAG = "FlowersTag LoadResActivity";

    /**
     * Back is ignored so the screen cannot be left before the install finishes.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        Log.d(TAG, "onCreate");
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load);
        new LoadDexTask().execute();
    }

    class LoadDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            Log.d(TAG, "doInBackground");
            // A failed install is only logged and installFinish is skipped, so the waiting side
            // stops only at its 10-second limit.
            try {
                MultiDex.install(getApplication());
                Log.d(TAG, "doInBackground: install finish");
                ((MyboApplication) getApplication()).installFinish(getApplication());
            } catch (Exception ex) {
                Log.e(TAG, String.valueOf(ex.getLocalizedMessage()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            finish();
            // System.exit ends the whole process hosting this activity once it is finished.
            System.exit(0);
        }
    }
}
