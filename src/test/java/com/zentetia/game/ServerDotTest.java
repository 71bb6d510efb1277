/*
 * Sends dots through ServerDot to a MockWebServer whose URL goes into the "logServer" system
 * property, and decrypts each request body to check its fields. It also checks DotData's JSON
 * file, dotData.txt, in the external files directory. Each DotData test clears the static
 * singleton by reflection so that the next getInstance reads the file again, as a new process
 * would.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The dots to the log server, and DotData's file. */
public class ServerDotTest extends AppTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer logServer = new MockWebServer();

    @Before
    public void startLogServer() throws Exception {
        logServer.start();
        System.setProperty("logServer", logServer.url("/v1").toString());
    }

    @After
    public void stopLogServer() throws Exception {
        logServer.shutdown();
    }

    /** The body past its 64-character signature, decrypted with ServerDot's key and IV. */
    private static JSONObject decrypt(RecordedRequest dot) throws Exception {
        String body = dot.getBody().readUtf8();
        return new JSONObject(GameVersion.AES128Decrypt(body.substring(64), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY"));
    }

    private static JSONArray command(JSONObject dot) throws Exception {
        JSONObject commands = dot.getJSONObject("commands");
        // The commands object is read by its first key. Its array holds the route, the action, the
        // event id and a parameter object, at indexes 0 to 3.
        return commands.getJSONArray(commands.keys().next());
    }

    private List<Integer> eventIds() throws Exception {
        List<Integer> ids = new ArrayList<>();
        RecordedRequest dot;
        // takeRequest gives null after 3 s with no request, which ends the collection.
        while ((dot = logServer.takeRequest(3, TimeUnit.SECONDS)) != null) {
            ids.add(command(decrypt(dot)).getInt(2));
        }
        return ids;
    }

    @Test
    public void dotReachesLogServerEncryptedWithUserAndCommand() throws Exception {
        startGame();
        ServerDot.getInstance().dotGameLoadNative(2);
        RecordedRequest request;
        JSONObject dot;
        // Dots sent by startGame can arrive first, so requests are skipped until one carries the
        // LoadNativeError event id.
        do {
            request = logServer.takeRequest(5, TimeUnit.SECONDS);
            dot = decrypt(request);
        } while (command(dot).getInt(2) != ServerDot.EVENT.Event_Game_LoadNativeError.getIndex());
        assertEquals("POST", request.getMethod());
        assertEquals("1.0.8.24337", dot.getString("appVersion"));
        assertEquals(GameVersion.getInstance().getDeviceVersion(), dot.getString("osVersion"));
        assertEquals(GameVersion.getInstance().getDeviceModel(), dot.getString("deviceModel"));
        // Only the length of the device id, 36 characters, is checked.
        assertEquals(36, dot.getString("deviceId").length());
        JSONArray command = command(dot);
        assertEquals("log/write", command.getString(0));
        assertEquals("dot", command.getString(1));
        // The argument 2 comes back under "loadNative" in the parameter object.
        assertEquals(2, command.getJSONObject(3).getInt("loadNative"));
    }

    @Test
    public void firstLaunchDotSentOnceAndLoadCountKept() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "dotData.txt");
        file.delete();
        // Clearing the singleton before each splash makes it read the file again: the first splash
        // finds no file and sends the init dot, while the second reads init 1 and skips it. Load
        // is counted each time, giving 2.
        ReflectionHelpers.setStaticField(DotData.class, "dotData", null);
        Robolectric.buildActivity(SplashActivity.class).create();
        ReflectionHelpers.setStaticField(DotData.class, "dotData", null);
        Robolectric.buildActivity(SplashActivity.class).create();

        List<Integer> ids = eventIds();
        assertEquals(1, ids.stream().filter(id -> id == ServerDot.EVENT.Event_User_Init.getIndex()).count());
        assertEquals(2, ids.stream().filter(id -> id == ServerDot.EVENT.Event_Game_Load.getIndex()).count());
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, saved.getInt("init"));
        assertEquals(2, saved.getInt("load"));
    }

    @Test
    public void missingKeyInDotDataKeepsTheDefaultsAfterIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "dotData.txt");
        // The file has init and actions but no load key, so the test shows how DotData reads a
        // file with a key missing.
        Files.write(file.toPath(), "{\"init\":1,\"actions\":\"a\"}".getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(DotData.class, "dotData", null);

        // init is read as 1, while load keeps 0 and actions keeps "" even though the file has "a":
        // reading stops at the first missing key.
        assertEquals(1, DotData.getInstance().getInit());
        assertEquals(0, DotData.getInstance().getLoad());
        assertEquals("", DotData.getInstance().getActions());
    }

    @Test
    public void dotDataRewritesItsFileWholeAndReadsItBackInUtf8() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "dotData.txt");
        file.delete();
        ReflectionHelpers.setStaticField(DotData.class, "dotData", null);
        // The longer value is written first, so the exact file checked below proves that the
        // second write replaces the whole file and leaves nothing of the first. The non-ASCII
        // characters check the UTF-8 encoding.
        DotData.getInstance().setActions("\u82b1\u56ed-level-12");
        DotData.getInstance().setActions("\u82b1\u56ed");

        // The keys are written in the order init, load, actions, and unset counters are 0.
        assertEquals("{\"init\":0,\"load\":0,\"actions\":\"\u82b1\u56ed\"}",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(DotData.class, "dotData", null);
        assertEquals("\u82b1\u56ed", DotData.getInstance().getActions());
    }

    @Test
    public void transportFailureRetriedThreeTimesAtMost() throws Exception {
        // Five failures are queued although only three requests are expected, so a fourth request
        // would fail as well and still be counted.
        for (int i = 0; i < 5; i++) {
            // A broken status line fails the call without okhttp's own retry.
            logServer.enqueue(new MockResponse().setStatus("broken"));
        }
        // The activity is built but not created; it is only handed to GameVersion before the dot.
        GameVersion.getInstance().setGameActivity(Robolectric.buildActivity(GameActivity.class).get());
        ServerDot.getInstance().dotGameActivity(7);
        // Three requests arrive and no fourth comes within 1 s, so a failed dot is sent at most
        // three times in all.
        for (int i = 0; i < 3; i++) {
            assertNotNull(logServer.takeRequest(5, TimeUnit.SECONDS));
        }
        assertNull(logServer.takeRequest(1, TimeUnit.SECONDS));
    }
}
