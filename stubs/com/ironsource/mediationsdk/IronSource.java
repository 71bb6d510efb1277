// Stand-in for IronSource's mediation SDK: an ad network with no ads. init records the units;
// nothing is ready, available or capped unless a test sets it, and a show answers its unit's
// show-failed callback. The listeners, the segment and the user id are kept.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.SegmentListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL }

    private static final int NO_ADS = 509;

    public static final Set<AD_UNIT> initUnits = EnumSet.noneOf(AD_UNIT.class);
    public static final Set<String> cappedPlacements = new HashSet<>();
    public static boolean interstitialReady;
    public static boolean rewardedVideoAvailable;
    public static boolean offerwallAvailable;
    public static int interstitialLoads;

    public static RewardedVideoListener rewardedVideoListener;
    public static InterstitialListener interstitialListener;
    public static OfferwallListener offerwallListener;
    public static SegmentListener segmentListener;
    public static IronSourceSegment segment;
    public static String userId;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initUnits.addAll(adUnits.length == 0 ? Arrays.asList(AD_UNIT.values()) : Arrays.asList(adUnits));
    }

    /**
     * Empty here; IronSource uses onResume and onPause to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setSegment(IronSourceSegment ironSourceSegment) {
        segment = ironSourceSegment;
    }

    public static void setSegmentListener(SegmentListener listener) {
        segmentListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    /**
     * Only counts the call: no ad loads and the listener hears nothing, where IronSource reports a
     * ready ad or a failed load.
     */
    public static void loadInterstitial() {
        interstitialLoads++;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    /**
     * Fails even when interstitialReady is true, where IronSource shows a ready ad.
     */
    public static void showInterstitial(String placementName) {
        interstitialListener.onInterstitialAdShowFailed(noAds(placementName));
    }

    /**
     * Fails even when rewardedVideoAvailable is true.
     */
    public static void showRewardedVideo(String placementName) {
        rewardedVideoListener.onRewardedVideoAdShowFailed(noAds(placementName));
    }

    public static void showOfferwall(String placementName) {
        offerwallListener.onOfferwallShowFailed(noAds(placementName));
    }

    private static IronSourceError noAds(String placementName) {
        return new IronSourceError(NO_ADS, "no ads to show for " + placementName);
    }
}
