/*
 * Gathers app, device and network facts for the game and offers string crypto helpers, all through
 * static state: setGameActivity stores one Activity in a static field that the device queries
 * read, so most of them return fallback values until it is set. AES128Encrpt and AES128Decrypt
 * wrap AES/CBC with zero padding, and the key and IV strings they receive are first passed through
 * randomDecode, which undoes the byte shifting of randomEncode. AES128Encrpt prefixes its Base64
 * ciphertext with an uppercase hex HMAC-SHA256 computed with the key string exactly as passed.
 */
package com.zentetia.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameVersion {
    private static String TAG = "FlowersTag GameVersion";
    /**
     * Static, so the Activity set through any instance is also seen by the static helpers; null
     * until setGameActivity runs.
     */
    private static Activity gameActivity = null;
    private static GameVersion gameVersion = null;

    /**
     * Lazily creates the single instance on first call; the instance holds no state of its own.
     */
    public static GameVersion getInstance() {
        if (gameVersion == null) {
            gameVersion = new GameVersion();
        }
        return gameVersion;
    }

    public void setGameActivity(Activity act) {
        gameActivity = act;
    }

    /**
     * Returns the external files directory path, or an empty string when no Activity is set or the
     * lookup throws, for example when getExternalFilesDir returns null because external storage is
     * unavailable.
     */
    public static String getCachePath() {
        String cache = "";
        if (gameActivity != null) {
            try {
                cache = gameActivity.getExternalFilesDir(null).getAbsolutePath();
            } catch (Exception ex) {
                Log.i(TAG, "获取路径失败");
            }
        }
        return cache;

    }

    /**
     * Falls back to 1.0.0 both before an Activity is set and when the package lookup fails.
     */
    public String getAppVersion() {
        if (gameActivity == null) {
            return "1.0.0";
        }
        try {
            PackageInfo packInfo = gameActivity.getPackageManager().getPackageInfo(gameActivity.getPackageName(),
                    0);
            return packInfo.versionName.trim();
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "getAppVersion: ex:" + ex.getMessage());
        }
        return "1.0.0";
    }

    /**
     * Returns an empty string without an Activity even though the value itself comes only from
     * Build.
     */
    public String getDeviceVersion() {
        if (gameActivity == null) {
            return "";
        }

        // Keeps only the major part of the release string: 8.1.0 splits into 8, 1, 0 and yields 8;
        // a release of R becomes 11, and anything else that is not an integer becomes 1.
        String[] versionArr = Build.VERSION.RELEASE.split("\\.");
        String v = Build.VERSION.RELEASE;
        if (versionArr.length > 0) {
            v = versionArr[0];
        }
        if (v.equals("R")) {
            v = "11";
        }
        try {
            Integer.parseInt(v);
        } catch (NumberFormatException ex) {
            v = "1";
        }
        return v;
    }

    /**
     * Total device memory in bytes as a decimal string; requires setGameActivity to have run,
     * since gameActivity is used here without a null check.
     */
    private String getSystemTotalMemorySize() {
        ActivityManager am = (ActivityManager) gameActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem + "";
    }

    /**
     * Same as the total-memory helper but reports the memory currently available, in bytes, with
     * the same precondition.
     */
    private String getSystemAvailableMemorySize() {
        ActivityManager am = (ActivityManager) gameActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem + "";
    }

    public String getDeviceModel() {
        if (gameActivity == null) {
            return "Android";
        }
        String brand = Build.BRAND + ' ' + Build.MODEL;
        Log.i(TAG, "getDeviceModel before" + brand);
        // Base64.DEFAULT ends the output with a newline, which trim removes; output longer than 76
        // characters would also carry inner line breaks that trim keeps.
        String bs = Base64.encodeToString(brand.getBytes(), Base64.DEFAULT);
        Log.i(TAG, "getDeviceModel after" + bs);
        return bs.trim();
    }

    /**
     * GameData.getUUID() is expected to hold Base64 text; the decoded bytes are turned into a
     * String with the platform charset.
     */
    public String getDeviceId() {
        return new String(Base64.decode(GameData.getUUID().getBytes(), Base64.DEFAULT));
    }

    /**
     * The numeric versionCode as text, or an empty string when no Activity is set or the lookup
     * fails.
     */
    public String getBuildVersion() {
        if (gameActivity == null) {
            return "";
        }
        try {
            PackageInfo packInfo = gameActivity.getPackageManager().getPackageInfo(gameActivity.getPackageName(),
                    0);
            return String.valueOf(packInfo.versionCode).trim();
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "getBuildVersion: ex" + ex.getMessage());
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the package name, or an empty string when no Activity is set or the lookup fails.
     */
    public String getBuildID() {
        if (gameActivity == null) {
            return "";
        }
        try {
            PackageInfo packInfo = gameActivity.getPackageManager().getPackageInfo(gameActivity.getPackageName(),
                    0);
            return packInfo.packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "getBuildID: ex:" + ex.getMessage());
        }
        return "";
    }

    private static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Returns null for input that fails isBase64, which also rejects the line breaks that the
     * DEFAULT flag of base64Encode inserts.
     */
    private static byte[] base64Decode(String data) {
        if (!isBase64(data)) {
            return null;
        }
        return Base64.decode(data.getBytes(), Base64.DEFAULT);
    }

    private static byte[] getIV() {
        return "".getBytes();
    }

    /**
     * Builds a 16-byte AES-128 key: a shorter key leaves the remaining bytes zero and a longer one
     * is cut at 16, so abc gives a, b, c followed by thirteen zero bytes.
     */
    private static SecretKeySpec getAESKey(String key) {
        byte[] src = key.getBytes();
        byte[] dest = new byte[16];
        for (int i = 0; i < src.length && i < dest.length; i++) {
            dest[i] = src[i];
        }
        return new SecretKeySpec(dest, "AES");
    }

    /**
     * Returns the HMAC-SHA256 of data as 64 uppercase hex characters, two per byte; %02x formats a
     * negative byte as unsigned, so 0xAB becomes AB. Returns an empty string if the algorithm or
     * key is rejected.
     */
    public static String crypto_hmac(String data, String key) {
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            byte[] array = mac.doFinal(data.getBytes());
            String result = "";
            for (int i = 0; i < array.length; ++i) {
              result = String.format("%s%02x", result, array[i]);
            }
            return result.toUpperCase();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The result is the 64-character signature followed directly by the Base64 ciphertext, which
     * therefore starts at index 64. If encryption throws, encrypt stays an empty array and only
     * the signature of an empty ciphertext is returned.
     */
    public static String AES128Encrpt(String content, String key, String iv) {
        byte[] encrypt = new byte[0];
        try {
            encrypt = AESEncrypt(content, key, iv);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String crypt = Base64.encodeToString(encrypt, Base64.NO_WRAP);
        // The HMAC key is the key string as received, not the randomDecode result used for AES.
        String sign = crypto_hmac(crypt, key);
        return sign + crypt;
    }

    private static byte[] AESEncrypt(String content, String ekey, String eiv) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // Key and IV arrive in randomEncode form; a string with no comma passes through
        // randomDecode unchanged.
        String key = randomDecode(ekey);
        String iv = randomDecode(eiv);
        SecretKeySpec skey = getAESKey(key);
        // AES/CBC needs exactly 16 IV bytes, otherwise init throws
        // InvalidAlgorithmParameterException.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = cipher.getBlockSize();
        byte[] dataBytes = content.getBytes();
        int plaintextLength = dataBytes.length;
        // NoPadding accepts only whole blocks, so the length is rounded up and the extra bytes
        // stay zero: 20 bytes with a block size of 16 becomes 32, while 32 stays 32 and empty
        // content stays empty.
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }
        byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        cipher.init(Cipher.ENCRYPT_MODE, skey, ivParameterSpec);
        return cipher.doFinal(plaintext);
    }

    /**
     * Expects bare Base64 ciphertext without the signature prefix AES128Encrpt adds, and returns
     * null when the text fails isBase64 or decryption throws.
     */
    public static String AES128Decrypt(String crypt, String ekey, String eiv) {
        if (!isBase64(crypt)) {
            return null;
        }
        byte[] bytes = Base64.decode(crypt, Base64.NO_WRAP);
        String original = null;
        try {
            // Key and IV go through randomEncode here because AESDecrypt runs randomDecode on
            // them, so the pair hands AES the strings given to this method.
            original = AESDecrypt(bytes, randomEncode(ekey), randomEncode(eiv));
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return original;
    }

    private static String AESDecrypt(byte[] crypt, String ekey, String eiv) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        String key = randomDecode(ekey);
        String iv = randomDecode(eiv);
        SecretKeySpec skey = getAESKey(key);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);
        byte[] output = cipher.doFinal(crypt);
        return processDecodedString(output);
    }

    /**
     * Strips the trailing zero bytes AESEncrypt added as padding: h, i, 0, 0 gives hi, all-zero
     * input gives an empty string and empty input gives null. Zero bytes that ended the real
     * plaintext are removed the same way.
     */
    private static String processDecodedString(byte[] bytes) {
        if (bytes.length == 0) {
            return null;
        }
        int last = bytes.length;
        while (last > 0) {
            if (bytes[last - 1] != 0) {
                break;
            }
            last -= 1;
        }
        byte[] decode = new byte[last];
        for (int i = 0; i < last; i++) {
            decode[i] = bytes[i];
        }
        return new String(decode);
    }

    /**
     * Lowers the bytes round robin by one, x times in total, and appends a comma and x. t starts
     * at 127 and becomes the smallest byte; bytes above 127 are negative in Java, so non-ASCII
     * text, like text with any byte below 2, is returned unchanged. Because x is below t times the
     * length, no byte drops by more than t. Example: ab has t = 97 and length 2, so x is drawn
     * from 0 to 193; with x = 5 the bytes 97, 98 become 94, 96, giving ^`,5.
     */
    public static String randomEncode(String input) {
        byte[] bytes = input.getBytes();
        int t = 127;
        for (int i = 0; i < bytes.length; i++) {
            if (t > bytes[i]) {
                t = bytes[i];
            }
        }
        if (t < 2) {
            return input;
        }
        int l = t * bytes.length;
        int x = new Random().nextInt(l);
        int c = 0;
        while (c < x) {
            int index = c % bytes.length;
            bytes[index] -= 1;
            c += 1;
        }
        String result = new String(bytes);
        result = result + "," + x;
        return result;
    }

    /**
     * Reverses randomEncode: splits at the last comma, adds one to the bytes round robin as many
     * times as the number says, then recurses until no comma is left. With ^`,5 the bytes 94, 96
     * gain 3 and 2, giving ab, which has no comma and is returned. A tail after the last comma
     * that is not an integer throws NumberFormatException.
     */
    public static String randomDecode(String input) {
        int index = input.lastIndexOf(",");
        if (index == -1) {
            return input;
        }
        String lString = input.substring(index + 1);
        int l = Integer.parseInt(lString);
        String bString = input.substring(0, index);
        byte[] bytes = bString.getBytes();
        // Counting down from l - 1 visits each index as often as the encoder's counting up did, so
        // every byte regains exactly what it lost.
        int c = l - 1;
        while (c >= 0) {
            int index2 = c % bytes.length;
            bytes[index2] = (byte)((int)bytes[index2] + 1);
            c -= 1;
        }
        String result = new String(bytes);
        return randomDecode(result);
    }

    /**
     * Returns - when no active network is connected, WIFI for Wi-Fi, 2G, 3G or 4G for the listed
     * mobile subtypes, and ? for every other case, including before an Activity is set.
     */
    public static String getNetworkClass() {
        if (gameActivity == null) {
            return "?";
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) gameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "?";
                }
            } else {
                return "?";
            }
        } else {
            return "-";
        }
    }

    /**
     * Unlike getDeviceVersion, returns the full release string, such as 8.1.0.
     */
    public static String getBuildSDK() {
        if (gameActivity == null) {
            return "?";
        }
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads the aid column from the content provider at this URI; the result stays ? when no
     * Activity is set, no row comes back or the query throws.
     */
    public static String getFacebookAttributionId() {
        Uri uri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
        if (gameActivity == null) {
            return "?";
        }
        Cursor cursor = null;
        String result = "?";
        try {
            cursor = gameActivity.getContentResolver().query(uri, new String[]{"aid"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("aid"));
                // Nulling the cursor after closing keeps the finally block from closing it a
                // second time.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Accepts only complete 4-character groups with optional = or == padding at the end, so empty
     * text, spaces and line breaks all fail.
     */
    private static boolean isBase64(String str) {
       String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
       return Pattern.matches(base64Pattern, str);
    }
}
