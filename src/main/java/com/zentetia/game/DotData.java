/*
 * Keeps two ints and a string, stored under the keys init, load and actions, in one lazily built
 * instance, and mirrors them to a JSON text file in the cache directory that GameVersion reports.
 * The constructor reads that file once and copies the three keys into fields. Each setter changes
 * its field, then save writes all three into the held JSONObject and rewrites the whole file.
 * Until loaded or set, the fields read 0, 0 and an empty string.
 */
package com.zentetia.game;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

public class DotData {
    private static final String TAG = "DotData";
    private static DotData dotData = null;
    private static final String fileName = "dotData.txt";
    /**
     * Static and set by the constructor; once a cache path exists it ends with the separator, and
     * save checks it before writing.
     */
    private static String path = "";

    private int init = 0;
    private int load = 0;
    private String actions = "";
    /**
     * Null when no cache path was set, because readFile then never runs; save returns early in
     * that case.
     */
    private JSONObject jsonObject = null;

    /**
     * The first call runs the constructor, which reads the file; every later call returns that
     * same object.
     */
    public static  DotData getInstance() {
        if (dotData == null) {
            dotData = new DotData();
        }
        return dotData;
    }

    private DotData () {
        GameVersion.getInstance();
        path = GameVersion.getCachePath();
        if (path != "") {
            path += File.separator;
            readFile();
        }
    }

    private void readFile () {
        String jsonStr = readTxtToFile(path, fileName);
        Log.i(TAG, jsonStr);
        Log.i(TAG, "hahahha");
        // A freshly created file reads as an empty string, which is swapped for an empty object so
        // parsing succeeds.
        if (jsonStr.isEmpty()) {
            jsonStr = "{}";
        }
        try {
            jsonObject = new JSONObject(jsonStr);
        }catch (JSONException e) {
            Log.i(TAG, "JsonObject 创建失败:"+e);
            // Content that doesn't parse starts over from an empty object, so saves still write.
            jsonObject = new JSONObject();
        }
        if (jsonStr != "{}") {
            initData(jsonObject);
        }
    }

    /**
     * Keys are read in the order init, load, actions, and the first missing or mistyped key
     * throws. Fields before it keep their new values and the rest keep the old ones. Example:
     * {"init":2} sets init to 2 and leaves load and actions unchanged.
     */
    private void initData (JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            init = jsonObject.getInt("init");
            load = jsonObject.getInt("load");
            actions = jsonObject.getString("actions");
        }catch (JSONException e) {
            Log.i(TAG, "获取参数失败:"+e);
        }
    }

    /**
     * Returns the whole file as UTF-8 text. It returns an empty string when the file had to be
     * created or any read step threw. A missing file and its parent directories are created here,
     * so a later write finds them.
     */
    private String readTxtToFile (String path, String fileName) {
        String filePath = path + fileName;
        String txtString = "";
        try {
            File fp = new File(filePath);
            if (!fp.exists()) {
                fp.getParentFile().mkdirs();
                fp.createNewFile();
                return txtString;
            }
            RandomAccessFile rfile = new RandomAccessFile(fp, "r");
            rfile.seek(0);
            // The buffer size comes from the file length, cast to int.
            byte[] buffer = new byte[(int) rfile.length()];
            rfile.read(buffer);
            rfile.close();

            txtString = new String(buffer, "UTF-8");
        }catch (Exception e) {
            Log.e("TestFile", "Error on read File:" + e);
        }
        return txtString;
    }

    private void writeTxtToFile (String strcontent, String path, String fileName) {
        makeFilePath(path, fileName);  //生成文件
        String strFilePath = path+fileName;         //文件路径
        try {
            File fp = new File(strFilePath);
            if (!fp.exists()) {
                fp.getParentFile().mkdirs();
                fp.createNewFile();
            }
            // "rwd" makes each content write reach storage before the call returns. The old content
            // is cut off, and writing starts at offset 0.
            RandomAccessFile rfile = new RandomAccessFile(fp, "rwd");
            rfile.setLength(0);
            rfile.seek(0);
            rfile.write(strcontent.getBytes("UTF-8"));
            rfile.close();
        }catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    private File makeFilePath (String filePath, String fileName) {
        File file = null;
        try {
            file = new File(filePath+fileName);
            if(!file.exists()) {
                file.createNewFile();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The held object keeps any other keys read from the file, so they are written back with the
     * three fields.
     */
    private void save () {
        if (jsonObject == null) {
            return;
        }
        setJsonValue(jsonObject, "init", init);
        setJsonValue(jsonObject, "load", load);
        setJsonValue(jsonObject, "actions", actions);
        if (path != "") {
            writeTxtToFile(jsonObject.toString(), path, fileName);
        }
    }

    /**
     * Overloads for string and int values; a failing put is only logged, and the key keeps its
     * previous value.
     */
    private void setJsonValue (JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        }catch (JSONException e) {
            Log.i(TAG, "获取参数失败:"+e);
        }
    }

    private void setJsonValue (JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        }catch (JSONException e) {
            Log.i(TAG, "获取参数失败:"+e);
        }
    }

    public  int getInit () {
        return init;
    }

    /**
     * Each setter persists at once, so every call rewrites the whole file on the calling thread.
     */
    public void setInit (int _init) {
        init = _init;
        save();
    }

    public int getLoad () {
        return load;
    }

    public void setLoad (int _load) {
        load = _load;
        save();
    }

    public String getActions () {
        return actions;
    }

    public void setActions (String _actions) {
        actions = _actions;
        save();
    }

}
