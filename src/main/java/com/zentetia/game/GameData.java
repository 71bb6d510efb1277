/*
 * Bridges the native game engine and Android for in-app purchase results, small file storage,
 * device identifiers and an update check. The engine registers a callback index through a setter,
 * and the matching ...CB method later queues a Runnable on the Cocos2d-x GL thread. That Runnable
 * passes the index, a result code and a message to the native callbackResult. Indices live in
 * static fields and are read only when the queued Runnable runs, so a newer index set before then
 * receives the answer. Purchases are held as JSON strings in a list that the engine fills, prunes
 * by order ID and reads back as one string.
 */
package com.zentetia.game;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameData {

    private static GameData gameData = null;
    private static Activity gameActivity = null;

    /**
     * Callback indices handed in by the engine. getPurchaseListCB, getSkuDetailsCB and hsUpDateApp
     * treat zero as unset and send nothing, while payProductCB and consumeCB send whatever index
     * is stored.
     */
    private static long payProductIndex = 0;
    private static long consumeIndex = 0;
    private static long purchaseListIndex = 0;
    private static long restorePurchaseIndex = 0;
    private static long skuDetailsIndex = 0;

    /**
     * Raw purchase JSON strings in insertion order, with duplicates kept; getPurchaseListCB sends
     * the list's toString, so two entries a and b arrive as "[a, b]".
     */
    private List<String> purchaseList = new ArrayList<>();
    /**
     * Stays null until setSkuDetails is called, and getSkuDetailsCB sends nothing while it is
     * null.
     */
    private String skuDetails = null;

    public String fcmToken = "";
    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static GameData getInstance() {
        if (gameData == null) {
            gameData = new GameData();
        }
        return gameData;
    }

    public void setGameActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("main activity is null");
        }
        // Kept static because the static getUniquePsuedoID reads it for the ANDROID_ID lookup when
        // no serial is available.
        gameActivity = activity;
    }

    private static String TAG = "FlowersTag GameData";

    public void setPayProductIndex(long callbackIndex) {
        payProductIndex = callbackIndex;
    }

    public void payProductCB(final int result, final String errDetail)
    {
        // queueEvent runs the callback on the GL thread, and payProductIndex is read there when
        // the event runs, not when it is queued.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                GameData.callbackResult(payProductIndex, result, errDetail);
            }
        });
    }

    public void setConsumeIndex(long callbackIndex) {
        consumeIndex = callbackIndex;
    }

    public void consumeCB(final int result, final String errDetail)
    {

        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                GameData.callbackResult(consumeIndex, result, errDetail);
            }
        });
    }

    public void addPurchaseString(String pch) {
        purchaseList.add(pch);
    }

    /**
     * Only the first entry whose orderId matches is removed, and the break right after remove
     * keeps the shifted indices from mattering. An entry that is not valid JSON, or that has no
     * orderId, throws JSONException; it is printed and the scan goes on.
     */
    public void removePurchaseByID(String pid) {
        Log.d(TAG, "removePurchaseByID: id:" + pid);
        for (int i = 0; i < purchaseList.size(); ++i) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseList.get(i));
                String orderId = jsonObject.getString("orderId");
                if (orderId.equals(pid)) {
                    purchaseList.remove(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearPurchaseList() {
        purchaseList.clear();
    }

    public void getPurchaseListCB() {
        Log.d(TAG, "getPurchaseListCB: purchaseList:" + purchaseList.toString());
        // Nothing is sent until setPurchaseListIndex has stored an index above zero. Result code
        // 100 carries the list text, which is built only when the event runs on the GL thread.
        if (purchaseListIndex > 0) {

            Log.d(TAG, "getPurchaseListCB: id:" + purchaseList.toString());
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    GameData.callbackResult(purchaseListIndex, 100, purchaseList.toString());
                }
            });
        }
    }

    public void getRestorePurchaseCB() {
        Log.d(TAG, "getRestorePurchaseCB");
    }

    public void setPurchaseListIndex(long callbackIndex) {
        purchaseListIndex = callbackIndex;
    }

    public void setRestorePurchaseIndex(long callbackIndex) {
        restorePurchaseIndex = callbackIndex;
    }

    public void setSkuDetails(String str) {
        skuDetails = str;
    }

    public void getSkuDetailsCB() {
        Log.d(TAG, "getSkuDetailsCB: skuDetails:" + skuDetails);
        if (skuDetailsIndex > 0 && skuDetails != null) {
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {

                    GameData.callbackResult(skuDetailsIndex, 100, skuDetails);
                }
            });
        }
    }

    public void setSkuDetailsIndex(long callbackIndex) {
        skuDetailsIndex = callbackIndex;
        // Registering the index sends at once if details are already stored, so calling
        // setSkuDetails first gives an immediate reply; otherwise getSkuDetailsCB must be called
        // again once the details arrive.
        getSkuDetailsCB();
    }

    public void writeFile(String fileName, byte[] contents) {
        String filePath = getFilePath(fileName);
        try {
            File f = new File(filePath);
            // A missing file is created first, and FileOutputStream then replaces any existing
            // contents. IO failures are printed, not thrown, so the caller cannot tell that a
            // write failed.
            if (!isFileExist(fileName)) {
                f.createNewFile();
            }
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(contents);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] readFile(String fileName) {
        // The same empty array is returned for a missing file and for a failed read.
        byte[] ret = "".getBytes();
        if (!isFileExist(fileName)) return ret;

        Log.d(TAG, "readFile isFileExist=true");
        try {
            String filePath = getFilePath(fileName);
            File f = new File(filePath);
            // The buffer is sized from the file's current length cast to int, and a single read
            // call fills it.
            byte[] data = new byte[(int) f.length()];
            try (InputStream in = new FileInputStream(f)) {
                in.read(data);
            }
            ret = data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean isFileExist(String fileName) {
		String filePath = getFilePath(fileName);
		Log.d(TAG, "isFileExist: file:" + filePath);
		return new File(filePath).exists();
	}

	private String getFilePath(String fileName) {
		String path = Cocos2dxHelper.getCocos2dxWritablePath();
		Log.d(TAG, "isFileExist: writablePath:" + path);

		// Joins the engine's writable directory and the name with exactly one slash, so
		// "/data/files" and "save.dat" give "/data/files/save.dat", and a path already ending in
		// '/' gets nothing added. The writable path must be non-empty, since its last character is
		// read.
		if (path.charAt(path.length() - 1) != '/')
			path += '/';
		path += fileName;
		return path;
	}

    /**
     * Encodes the bytes in the platform default charset. Base64.DEFAULT wraps lines and ends the
     * output with a newline, so a 36-character UUID becomes 48 characters plus "\n".
     */
    public static String getBase64String(String dst) {
        return Base64.encodeToString(dst.getBytes(), Base64.DEFAULT);
    }

    public static String getLocalUUID(){
        // With isLocal true, a device without a readable serial gets the fixed base "didnotexist",
        // so all such devices share one value.
        String uuidBase = getUniquePsuedoID(true);
        return getBase64String(uuidBase);
    }
    public static String getLocalUUID2(){
        // With isLocal false, the ANDROID_ID fallback is used instead, which needs setGameActivity
        // to have run first.
        String uuidBase = getUniquePsuedoID(false);
        return getBase64String(uuidBase);
    }

    public static String getUUID(){
        // Uses the did value from MyboApplication once its isInit flag is set, and otherwise falls
        // back to the local identifier.
        if (MyboApplication.isInit){
            return getBase64String(MyboApplication.did);
        }
        return getLocalUUID2();
    }
    public static String getUniquePsuedoID(boolean isLocal) {
        // Builds a 15-character string: "35" followed by 13 digits, each the length of one Build
        // field modulo 10. For example, a BOARD of 7 characters adds 7 and a MODEL of 12 adds 2.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length()%10) + (Build.BRAND.length()%10) +
                (Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) +
                (Build.DISPLAY.length()%10) + (Build.HOST.length()%10) +
                (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) +
                (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) +
                (Build.TAGS.length()%10) + (Build.TYPE.length()%10) +
                (Build.USER.length()%10); //13 digits
        Log.d(TAG, "getUniquePsuedoID: m_szDevIDShort:" + m_szDevIDShort);
        String serial = null;
        try {
            serial = Build.SERIAL;
            // A null serial, the literal "unknown" and any exception thrown while reading it all
            // become the sentinel "serial", which is tested below.
            if (serial==null || serial.equals("unknown")){
                serial = "serial";
            }
        } catch (Exception exception){
            serial = "serial";
        }
        if (serial.equals("serial")) {
            Log.d(TAG, "getUniquePsuedoID: serial equals");
            if(isLocal) return "didnotexist";
            serial = Settings.System.getString(gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        Log.d(TAG, "getUniquePsuedoID: serial:" + serial);

        // The two String hash codes become the UUID's high and low 64 bits, each int widened with
        // its sign. The result is a 36-character hyphenated string that stays stable as long as
        // the Build fields and serial do.
        String uuidBefore = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        Log.i(TAG, "getUniquePsuedoID uuidBaseBefore " + uuidBefore);

        return uuidBefore;
    }
    /**
     * Work runs on a new thread because versionChecker.execute().get() blocks until the latest
     * version string is ready; a null result ends the check silently.
     */
    public static void hsUpDateApp(final long callbackIndex) throws ExecutionException, InterruptedException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VersionChecker versionChecker = new VersionChecker();
                try {
                    Log.d(TAG, "debug app latestVersion 1");
                    String latestVersion = versionChecker.execute().get();
                    Log.d(TAG, "debug app latestVersion 2" + latestVersion);
                    if (latestVersion == null) {
                        return;
                    }
                    // The running version is written in here rather than read from the package,
                    // and latestVersion is compared against it.
                    String currentVersion = "1.0.8";
                    String[] parts = latestVersion.split("\\.");
                    int latestValue = 0;
                    if (parts.length > 0) {
                        int length = parts.length;
                        for (int i = 0; i < length; i++) {
                            if(parts[i].matches("\\d+")) {
                                // Part i is weighted by 1000^(2-i) whatever the number of parts,
                                // so "1.0.8" becomes 1000008 and "1.1" 1001000. Parts past the
                                // third add under 1, which the int sum drops. Non-numeric parts
                                // add 0 but keep their position.
                                latestValue += (Integer.parseInt(parts[i]) * (Math.pow(1000, Double.valueOf(2 - i))));
                            }
                        }
                    }
                    System.out.println(latestValue);

                    // The fixed current version goes through the same weighting, so "1.0.8" gives
                    // 1000008.
                    parts = currentVersion.split("\\.");
                    int currentValue = 0;
                    if (parts.length > 0) {
                        int length = parts.length;
                        for (int i = 0; i < length; i++) {
                            if(parts[i].matches("\\d+")) {
                                currentValue += (Integer.parseInt(parts[i]) * (Math.pow(1000, Double.valueOf(2 - i))));
                            }
                        }
                    }
                    System.out.println(currentValue);

                    // Only a strictly newer version gets an answer, with result code 1 and the
                    // latest version string. "1.1.0" (1001000) against 1000008 sends, an equal
                    // "1.0.8" sends nothing, and nothing is sent without an index above zero.
                    if(latestValue > currentValue) {
                        if(callbackIndex > 0) {
                            // Queued to the GL thread, as every other answer is.
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    GameData.callbackResult(callbackIndex, 1, latestVersion);
                                }
                            });
                        }
                    }
                } catch (ExecutionException e) {
                    // A failed version fetch is printed and ends the thread without any callback.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public static void initCloud(long callbackIndex) {
    }

    public void runCloud(int type) {
    }
    public static String getFirebaseToken(){
        // Wraps the stored token as a one-key JSON object, so token abc gives {"FcmToken":"abc"};
        // the token is empty until fcmToken is assigned.
        return "{\"FcmToken\":\""+GameData.getInstance().fcmToken+"\"}";
    }
    /**
     * Implemented in native code. Every answer in this class goes through it, and each call here
     * is made from a Runnable queued on the GL thread.
     */
    public static native void callbackResult(long callbackIndex, int result, String message);
}
