/*
 * Covers GameVersion's static crypto helpers, its parsing of the Android release string, and the
 * network class it reads from the connectivity shadow. Static fields changed by a test are put
 * back in finally, since later tests share them.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** GameVersion's crypto helpers and device facts. */
public class GameVersionTest extends AppTest {

    @Test
    public void cryptoHelpers() {
        // AES128Encrpt takes the encoded key and IV, while the AES128Decrypt call below takes the
        // plain 16-character ones, so the round trip shows that encryption decodes its arguments
        // first.
        String key = GameVersion.randomEncode("0123456789abcdef");
        String iv = GameVersion.randomEncode("fedcba9876543210");
        String sealed = GameVersion.AES128Encrpt("{\"level\":7}", key, iv);
        // The sealed text is a 64-character signature followed by the ciphertext, and the
        // signature is crypto_hmac of that ciphertext under the encoded key.
        assertEquals(GameVersion.crypto_hmac(sealed.substring(64), key), sealed.substring(0, 64));
        assertEquals("{\"level\":7}", GameVersion.AES128Decrypt(sealed.substring(64), "0123456789abcdef", "fedcba9876543210"));

        assertEquals("secret-key", GameVersion.randomDecode(GameVersion.randomEncode("secret-key")));
        // crypto_hmac returns 64 uppercase hex characters.
        assertEquals("F7BC83F430538424B13298E6AA6FB143EF4D59A14946175997479DBC2D1A3CD8",
                GameVersion.crypto_hmac("The quick brown fox jumps over the lazy dog", "key"));
    }

    @Test
    public void deviceVersionParsing() {
        startGame();
        String release = Build.VERSION.RELEASE;
        try {
            // "12.1.0" yields only its leading number, "12"; the code name "R" yields "11" and
            // "Tiramisu" yields "1".
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "12.1.0");
            assertEquals("12", GameVersion.getInstance().getDeviceVersion());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "R");
            assertEquals("11", GameVersion.getInstance().getDeviceVersion());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "Tiramisu");
            assertEquals("1", GameVersion.getInstance().getDeviceVersion());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
        }
    }

    @Test
    public void networkClassAndBuildFacts() {
        GameActivity game = startGame();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, the subtype, availability and
        // the state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", GameVersion.getNetworkClass());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile network with the LTE subtype reports "4G", and no active network reports "-".
        assertEquals("4G", GameVersion.getNetworkClass());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-", GameVersion.getNetworkClass());

        assertEquals(Build.VERSION.RELEASE, GameVersion.getBuildSDK());
        // In the test environment no attribution id is available, and the getter answers "?".
        assertEquals("?", GameVersion.getFacebookAttributionId());
    }
}
