/*
 * Tests GameData, the singleton that keeps purchase and store data for the game and answers its
 * requests. Each request stores an index; a later callback call sends the data to that index, so
 * the order of calls matters. It also checks the game files, the device ids and the update check,
 * which reads a store page served by MockWebServer.
 */
package com.zentetia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.Base64;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;

/** GameData: the purchase bridge, game files, ids and the update check. */
public class GameDataTest extends AppTest {
    private GameActivity game;
    private final GameData data = GameData.getInstance();

    @Before
    public void startGameScreen() {
        // GameData is a singleton, so its purchase list, store details and both waiting indexes
        // are reset for each test.
        game = startGame();
        data.clearPurchaseList();
        data.setSkuDetails(null);
        data.setSkuDetailsIndex(0);
        data.setPurchaseListIndex(0);
    }

    @Test
    public void purchaseBridgeAnswersToIndexes() throws Exception {
        // Traced: payProduct stores index 7 and payProductCB(1, "paid") answers "7 1 paid"; the
        // consume works the same way with index 8. Purchase list and store details are answered
        // with result 100.
        game.payProduct("gem_1", "o1", 7);
        data.payProductCB(1, "paid");
        game.consumePurchase("token", 8);
        data.consumeCB(1, "consumed");
        data.addPurchaseString("{\"orderId\":\"a\"}");
        game.getUnconsumePurchase(9);
        data.setSkuDetails("[{\"sku\":\"gem_1\"}]");
        game.getSkuDetails(10);
        assertEquals("[7 1 paid, 8 1 consumed, 9 100 [{\"orderId\":\"a\"}], 10 100 [{\"sku\":\"gem_1\"}]]", idle().toString());
    }

    @Test
    public void purchaseListRemovalAndDeliveryRules() {
        data.addPurchaseString("{\"orderId\":\"a\"}");
        data.addPurchaseString("not json");
        data.addPurchaseString("{\"orderId\":\"b\"}");
        data.addPurchaseString("{\"orderId\":\"b\"}");
        // Removing "b" takes out both copies and keeps the entry that is not JSON.
        data.removePurchaseByID("b");
        data.getPurchaseListCB();
        // With index 0 no request is waiting, so nothing is sent.
        assertTrue(idle().isEmpty());
        data.setPurchaseListIndex(3);
        data.getPurchaseListCB();
        // Once index 3 is set, the list goes out in order, comma-separated in brackets.
        assertEquals("[3 100 [{\"orderId\":\"a\"}, not json, {\"orderId\":\"b\"}]]", idle().toString());
    }

    @Test
    public void skuDetailsDeliveredOnceBothArePresent() {
        game.getSkuDetails(4);
        // A request with no store details waits; it is answered once details are set and
        // getSkuDetailsCB is called.
        assertTrue(idle().isEmpty());
        data.setSkuDetails("first");
        data.getSkuDetailsCB();
        assertEquals("[4 100 first]", idle().toString());
    }

    @Test
    public void gameFilesInWritablePath() {
        assertFalse(data.isFileExist("save.dat"));
        assertArrayEquals(new byte[0], data.readFile("save.dat"));
        data.writeFile("save.dat", new byte[]{1, 2, 3});
        // The second write replaces the first, so only {4} is read back.
        data.writeFile("save.dat", new byte[]{4});
        assertTrue(data.isFileExist("save.dat"));
        assertTrue(new java.io.File(game.getFilesDir(), "save.dat").exists());
        assertArrayEquals(new byte[]{4}, data.readFile("save.dat"));
    }

    @Test
    public void localIdsWithoutSerial() {
        // Without a serial, getLocalUUID gives Base64 of "didnotexist".
        assertEquals("didnotexist", new String(Base64.decode(GameData.getLocalUUID(), Base64.DEFAULT)));
        Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String id = new String(Base64.decode(GameData.getLocalUUID2(), Base64.DEFAULT));
        // getLocalUUID2 is Base64 of the pseudo id, 36 characters long.
        assertEquals(GameData.getUniquePsuedoID(false), id);
        assertEquals(36, id.length());
        // getUUID is Base64 of MyboApplication.did.
        assertEquals(MyboApplication.did, new String(Base64.decode(GameData.getUUID(), Base64.DEFAULT)));
    }

    /** Serves the page to one update check, and gives the path that the check asked for. */
    private static String checkUpdate(MockWebServer store, String page, long index) throws Exception {
        store.enqueue(new MockResponse().setBody(page));
        GameData.hsUpDateApp(index);
        // Waits up to 5 seconds for the check's request, which runs off the test thread.
        return store.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    @Test
    public void updateCheckReportsOnlyANewerStoreVersion() throws Exception {
        MockWebServer store = new MockWebServer();
        store.start();
        // The storePage property points the check at the local server; the package id is appended
        // to it.
        System.setProperty("storePage", store.url("/store?id=").toString());
        try {
            // The page says 1.0.7, older than the app's 1.0.8, so no answer is expected.
            String path = checkUpdate(store, "<div>Current Version</div><span><div><span>1.0.7</span></div></span>", 1);
            assertEquals("/store?id=com.ohana.flowers", path);
            checkUpdate(store, "<html>no version here</html>", 2);
            // A page with no version gives no answer either; the sleep gives both checks time to
            // finish before the list is checked.
            Thread.sleep(500);
            assertTrue(nativeCalls.isEmpty());
            checkUpdate(store, "<div>Current Version</div><span><div><span>1.1.0</span></div></span>", 3);
            // The answer waits for the GL thread (the main looper here), so it comes only in idle().
            for (int i = 0; i < 100 && nativeCalls.isEmpty(); i++) {
                Thread.sleep(50);
                // The list is still empty before each idle(), so the answer waits on the main
                // looper; the loop tries for at most 100 × 50 ms, 5 seconds.
                assertTrue(nativeCalls.isEmpty());
                idle();
            }
            // 1.1.0 is newer than 1.0.8, so index 3 gets result 1 with the store's version.
            assertEquals("[3 1 1.1.0]", nativeCalls.toString());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            store.shutdown();
        }
    }
}
