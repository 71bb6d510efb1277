/*
 * Drives AdsManage with the IronSource class in this test setup, whose static fields record the
 * units that were set up and capped placements, say whether a rewarded video is available, and
 * hold the listeners AdsManage registers. Each test starts the game, calls AdsManage, then reads
 * what reached the native side as "index result message" strings through idle(). Listener
 * callbacks are fired by hand on those fields to act out the ad's life. Each answer carries the
 * index of the show or segment request it belongs to, so the assertions check both which callback
 * fired and whom it answers.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSource.AD_UNIT;
import com.ironsource.mediationsdk.model.Placement;

import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;

/** AdsManage: the ad units, readiness, shows and their results, and the user segment. */
public class AdsManageTest extends AppTest {

    @Before
    public void startGameWithNoAds() {
        // The reset comes after startGame, so any unit or placement recorded while the activity
        // starts cannot leak into a test's assertions.
        startGame();
        IronSource.initUnits.clear();
        IronSource.cappedPlacements.clear();
        // Every test begins with no video available; a test that needs one turns it on itself.
        IronSource.rewardedVideoAvailable = false;
    }

    @Test
    public void loadShowAndResultToShowIndex() {
        AdsManage.initAdSDK("all");
        // loadAd ties the game's name "RewardedAD" to the unit; isReady is false until IronSource
        // reports a video, then true.
        AdsManage.loadAd("RewardedAD", "rv_unit", 3);
        assertFalse(AdsManage.isReady("RewardedAD"));
        IronSource.rewardedVideoAvailable = true;
        assertTrue(AdsManage.isReady("RewardedAD"));

        // The expected answer is a show failure at index 9 with result 0 and the callback's name
        // as message, and it arrives only after idle(), since it waits on the main looper.
        AdsManage.showAd("RewardedAD", 9);
        assertEquals("[9 0 onRewardedVideoAdShowFailed]", idle().toString());
        AdsManage.showAd("InterstitialAD", 10);
        idle();
        AdsManage.showAd("OfferwallAD", 103);
        // Nothing clears nativeCalls between the idle() calls, so the list holds all three
        // failures in call order, each with the index from its own showAd.
        assertEquals("[9 0 onRewardedVideoAdShowFailed, 10 0 onInterstitialAdShowFailed, 103 0 onOfferwallShowFailed]",
                idle().toString());
    }

    @Test
    public void unitsChosenByNameLengthAndWords() {
        // The expected sets show the choice: "ads" sets up every unit, "rewarded" only rewarded
        // video, and a name with "interstitial" or "offerwall" adds that unit beside rewarded
        // video.
        AdsManage.initAdSDK("ads");
        assertEquals(EnumSet.allOf(AD_UNIT.class), IronSource.initUnits);
        // Cleared between calls so that each assertion sees the units of one initAdSDK call only.
        IronSource.initUnits.clear();
        AdsManage.initAdSDK("rewarded");
        assertEquals(EnumSet.of(AD_UNIT.REWARDED_VIDEO), IronSource.initUnits);
        IronSource.initUnits.clear();
        AdsManage.initAdSDK("rv_interstitial");
        assertEquals(EnumSet.of(AD_UNIT.REWARDED_VIDEO, AD_UNIT.INTERSTITIAL), IronSource.initUnits);
        IronSource.initUnits.clear();
        AdsManage.initAdSDK("rv_offerwall");
        assertEquals(EnumSet.of(AD_UNIT.REWARDED_VIDEO, AD_UNIT.OFFERWALL), IronSource.initUnits);
    }

    @Test
    public void readinessNeedsALoadedNameAndNoCapping() {
        AdsManage.initAdSDK("all");
        IronSource.rewardedVideoAvailable = true;
        // A name never passed to loadAd is not ready, even though a video is available.
        assertFalse(AdsManage.isReady("NeverLoadedAD"));
        AdsManage.loadAd("VideoAD", "capped_unit", 1);
        // Capping the placement a name was loaded with makes that name not ready, although
        // IronSource still reports a video.
        IronSource.cappedPlacements.add("capped_unit");
        assertFalse(AdsManage.isReady("VideoAD"));
    }

    /** Shows an ad, with its show-failed answer left out. */
    private static void show(String name, long index) {
        AdsManage.showAd(name, index);
        idle();
        // Clearing after idle() drops that failure answer, so the caller's assertion sees only
        // what its listener callbacks send.
        nativeCalls.clear();
    }

    @Test
    public void closeReportsWhetherTheAdWasWatched() {
        // The answers of all these callbacks go to index 21, the index of the last showAd for this
        // ad type.
        show("RewardedAD", 21);
        IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
        IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        // Traced: open, reward, close gives "21 1" on close; open, close with no reward gives "21
        // 0"; the reward that comes after that close is sent on its own with result 1.
        assertEquals("[21 1 onRewardedVideoAdClosed, 21 0 onRewardedVideoAdClosed, 21 1 onRewardedVideoAdRewarded]",
                idle().toString());

        show("InterstitialAD", 22);
        IronSource.interstitialListener.onInterstitialAdOpened();
        // For an interstitial, a show that succeeded between open and close makes the close answer
        // 1; the second open and close, without it, answers 0.
        IronSource.interstitialListener.onInterstitialAdShowSucceeded();
        IronSource.interstitialListener.onInterstitialAdClosed();
        IronSource.interstitialListener.onInterstitialAdOpened();
        IronSource.interstitialListener.onInterstitialAdClosed();
        assertEquals("[22 1 onInterstitialAdClosed, 22 0 onInterstitialAdClosed]", idle().toString());

        show("OfferwallAD", 23);
        IronSource.offerwallListener.onOfferwallOpened();
        // A credit between open and close plays the same part for the offerwall: the first close
        // answers 1 and the second 0.
        IronSource.offerwallListener.onOfferwallAdCredited(5, 5, true);
        IronSource.offerwallListener.onOfferwallClosed();
        IronSource.offerwallListener.onOfferwallOpened();
        IronSource.offerwallListener.onOfferwallClosed();

        assertEquals("[23 1 onOfferwallClosed, 23 0 onOfferwallClosed]", idle().toString());
    }

    @Test
    public void segmentFromJsonAndItsListener() {
        // Clears any segment left from an earlier test, so the null check below means this JSON
        // set none.
        IronSource.setSegment(null);
        // The test expects no segment from this JSON, though it holds an age.
        AdsManage.initSegmentByJson("{\"age\":30,\"level\":\"x\"}", 4);
        assertNull(IronSource.segment);

        AdsManage.initSegmentByJson("{\"age\":30,\"gender\":1,\"paying\":true,\"team\":\"red\"}", 5);
        // Here a segment is set: age stays the number 30, gender 1 becomes "male", paying stays
        // true, and the other key, "team", is stored as "custom_team".
        assertEquals(30, IronSource.segment.values.get("age"));
        assertEquals("male", IronSource.segment.values.get("gender"));
        assertEquals(true, IronSource.segment.values.get("paying"));
        assertEquals("red", IronSource.segment.values.get("custom_team"));

        // The segment listener answers to index 5 from the last initSegmentByJson: an empty
        // segment name gives result 0, a name gives 1 with the name. nativeCalls is read without
        // idle(), so these answers are sent at once.
        IronSource.segmentListener.onSegmentReceived("");
        IronSource.segmentListener.onSegmentReceived("whales");
        assertEquals("[5 0 , 5 1 whales]", nativeCalls.toString());
    }
}
