package com.zentetia.game;

import android.os.AsyncTask;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the newest version of the app from its store page, the page that goToComment opens. The
 * result is null when the page can't be had or states no version. The system property
 * "storePage" replaces the store's address, up to the package name.
 */
public class VersionChecker extends AsyncTask<String, Void, String> {
    private static String TAG = "FlowersTag VersionChecker";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    // The page states the version as "Current Version", then the number, with tags between.
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version(?:\\s|<[^>]*>)*(\\d+(?:\\.\\d+)*)");

    @Override
    protected String doInBackground(String... params) {
        String url = System.getProperty("storePage", STORE_PAGE) + GameVersion.getInstance().getBuildID();
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.d(TAG, "store page answered " + response.code());
                return null;
            }
            Matcher matcher = CURRENT_VERSION.matcher(response.body().string());
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            Log.d(TAG, "store page not read: " + e);
            return null;
        }
    }
}
