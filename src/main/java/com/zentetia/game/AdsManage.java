/*
 * Connects the game's native code to the ironSource mediation SDK for rewarded video, interstitial
 * and offerwall ads. setGameActivity, reached through getInstance, stores the activity and
 * registers one listener per ad type. initAdSDK then initialises the chosen units, loadAd stores a
 * unit id per ad name, isReady checks availability and showAd displays the ad. Listener callbacks
 * report 1 or 0 through the native callbackResult under the index saved by the latest showAd, and
 * each such call is queued on the Cocos2d-x GL thread. initSegmentByJson separately builds a user
 * segment from JSON and reports its callback under a separate index.
 */
package com.zentetia.game;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.SegmentListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManage {

    /**
     * Activity passed to every IronSource.init call in initAdSDK; it stays null until
     * setGameActivity runs, so that call has to come first.
     */
    private static Activity gameActivity = null;

    /**
     * Single instance created lazily by getInstance; setGameActivity reaches the listener setup
     * through this field, so it must be set before then.
     */
    private static AdsManage adsManage = null;

    private static  String TAG = "FlowersTag AdsManage";

    /**
     * App key passed to every IronSource.init call.
     */
    private static String ISAppKey = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Each flag is set to true by initAdSDK for the unit it initialises and is never reset here;
     * loadAd and isReady do nothing or return false for a unit whose flag is still false.
     */
    private static boolean isInitRewardedVideo;
    private static boolean isInitInterstitial;
    private static boolean isInitOfferwall;

    /**
     * Showing flags are set by the open or start callbacks and cleared by the reward, show-success
     * or credit callback; each close callback reports 0 while its flag is still true and 1 once it
     * has been cleared.
     */
    private static boolean isRewardedVideoShowing;
    /**
     * True after the rewarded close callback and false again when the next video opens, so a late
     * reward callback can tell that the close has already reported.
     */
    private static boolean isRewardedVideoClosed;
    private static boolean isInterstitialShowing;
    private static boolean isOfferwallShowing;

    /**
     * Each map is keyed by the ad name and holds the unit id that loadAd last stored under it;
     * getISADByName reads the map that matches the name.
     */
    static Map<String,String> interstitialAdMap = new HashMap<>();
    static Map<String,String> rewardedAdMap = new HashMap<>();
    static Map<String,String> offerwallAdMap = new HashMap<>();

    /**
     * Callback index from the latest loadAd call.
     */
    private static long loadAdIndex = 0;
    /**
     * Holds the callback index of the most recent showAd call. Every close or fail callback reports
     * to this value, so only one show at a time can be matched to its caller.
     */
    private static long showAdIndex = 0;

    /**
     * Holds the callback index of the latest initSegmentByJson call. It is reported when the
     * segment callback fires.
     */
    private static long segmentIndex = 0;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AdsManage getInstance() {
        if (adsManage == null) {
            adsManage = new AdsManage();
        }
        return adsManage;
    }

    /**
     * Registers the three listeners through the static adsManage field, so obtain the instance
     * through getInstance first; each call registers new listeners with the SDK.
     */
    public void setGameActivity(Activity activity) {
        gameActivity = activity;

        adsManage.initInterstitialListener();
        adsManage.initRewardedVideoListener();
        adsManage.initOfferwallListener();
    }


    /**
     * Records the index and registers the segment listener before the segment is sent, so the
     * callback reports to this call. For {"age":20,"gender":1,"vip":"gold"} the segment gets age
     * 20, gender male and the custom value vip=gold. A JSONException, from bad JSON or from a
     * value of the wrong type for a typed key, is printed and ends the loop, and setSegment is
     * then never called.
     */
    public static void initSegmentByJson(String segmentJson, long callbackIndex) {
        segmentIndex = callbackIndex;
        regSegmentListener();

        IronSourceSegment segment = new IronSourceSegment();
        try {
            JSONObject jsonObject = new JSONObject(segmentJson);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                if (key.equals("age")) {
                    segment.setAge(jsonObject.getInt(key));
                } else if (key.equals("level")) {
                    segment.setLevel(jsonObject.getInt(key));
                } else if (key.equals("iapTotal")) {
                    segment.setIAPTotal(jsonObject.getDouble(key));
                } else if (key.equals("paying")) {
                    segment.setIsPaying(jsonObject.getBoolean(key));
                } else if (key.equals("gender")) {
                    int gender = jsonObject.getInt(key);
                    // Only 1 gives male; 0, 2 or any other number gives female.
                    segment.setGender(gender == 1 ? "male" : "female");
                } else if (key.equals("createDate")) {
                    segment.setUserCreationDate(jsonObject.getLong(key));
                } else if (key.equals("segmentName")) {
                    segment.setSegmentName(jsonObject.getString(key));
                } else {
                    // Every key not matched above is stored as a custom segment value.
                    segment.setCustom(key, jsonObject.getString(key));

                }
            }
            IronSource.setSegment(segment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void regSegmentListener() {
        IronSource.setSegmentListener(new SegmentListener() {
            @Override
            public void onSegmentReceived(String s) {
                // An empty string reports 0 with an empty message; anything else reports 1 and
                // passes the received string on.
                if (s.isEmpty()){
                    callbackResult(segmentIndex,0,"");
                }else{
                    callbackResult(segmentIndex,1,s);
                }

            }
        });
    }

    /**
     * The unit set depends on the length of adUnits. Under 5 characters initialises every unit. 5
     * to 10 characters initialises rewarded video only. Over 10 characters always adds rewarded
     * video, and also adds interstitial and offerwall when those words appear. For example,
     * "rv_interstitial" (15 chars) gives rewarded video plus interstitial.
     */
    public static void initAdSDK(final String adUnits){

        Log.d(TAG,"initAdSDK:"+adUnits);
        // Under 5 characters, the plain init call initialises every unit.
        if(adUnits.length()< 5){
            IronSource.init(gameActivity,ISAppKey);
            isInitRewardedVideo = true;
            isInitInterstitial = true;
            isInitOfferwall = true;
        }else if(adUnits.length() > 10){
            // Offerwall gets its own init call, made before the rewarded video one.
            if(adUnits.contains("offerwall")){
                IronSource.init( gameActivity, ISAppKey, IronSource.AD_UNIT.OFFERWALL);
                isInitOfferwall = true;
            }
            if(adUnits.contains("interstitial")){
                // Interstitial is initialised together with rewarded video; without that word,
                // rewarded video is initialised alone.
                IronSource.init(gameActivity, ISAppKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
                isInitInterstitial = true;
            }else{
                IronSource.init( gameActivity, ISAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            }
            isInitRewardedVideo = true;

        }else{
            // From 5 to 10 characters, only rewarded video is initialised, whatever the text
            // contains.
            IronSource.init( gameActivity, ISAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            isInitRewardedVideo = true;
        }
    }

    /**
     * Opened and started mark the video as showing, and the reward callback clears the mark. Close
     * reads the flag to decide the result. A reward that the SDK delivers after the close reports 1
     * itself.
     */
    private void initRewardedVideoListener() {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "onRewardedVideoAdOpened: ");
                // Also clears the closed flag, so a reward from this show is matched to this close
                // and not to an earlier one.
                isRewardedVideoShowing = true;
                isRewardedVideoClosed = false;
            }

            // Reports 1 if the reward callback cleared the showing flag, otherwise 0
            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "onRewardedVideoAdClosed: "+isRewardedVideoShowing);
                // Set before the result is queued, so a reward arriving afterwards sends its own
                // report.
                isRewardedVideoClosed = true;
                // Trace: opened, rewarded, closed sends a single 1 from here. Opened, closed,
                // rewarded sends 0 from here and then 1 from the reward callback, so the caller
                // can receive two results for one show.
                if(isRewardedVideoShowing == true){
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,0,"onRewardedVideoAdClosed");
                        }
                    });
                }else{
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,1,"onRewardedVideoAdClosed");
                        }
                    });

                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

                // Availability changes are only logged and report nothing to the caller.
                Log.d(TAG, "onRewardedVideoAvailabilityChanged: "+available);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(TAG, "onRewardedVideoAdStarted: ");
                // Sets the flag as open does, so the close still reports 0 unless the reward has
                // come.
                isRewardedVideoShowing = true;
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(TAG, "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdRewarded: ");
                // Clearing the flag makes a close that arrives afterwards report 1.
                isRewardedVideoShowing = false;
                if (isRewardedVideoClosed) {
                    // The close came first and reported 0, so the reward is reported here.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,1,"onRewardedVideoAdRewarded");
                        }
                    });
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.d(TAG, "onRewardedVideoAdShowFailed: ");
                // A failed show reports 0 under the same index that a close would use.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(showAdIndex,0,"onRewardedVideoAdShowFailed");
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdClicked: ");
            }

        });
    }

    /**
     * Interstitial results: open sets the showing flag, show-success clears it, and a show failure
     * reports 0. Ready and load-failed are only logged.
     */
    private void initInterstitialListener() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d(TAG, "onInterstitialAdReady: ");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.d(TAG, "onInterstitialAdLoadFailed: ");
            }

            @Override
            public void onInterstitialAdOpened() {
                Log.d(TAG, "onInterstitialAdOpened: ");
                isInterstitialShowing = true;
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d(TAG, "onInterstitialAdClosed: ");

                // Opened, show-succeeded, closed reports 1; opened then closed without
                // show-succeeded reports 0.
                if(isInterstitialShowing == true){
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,0,"onInterstitialAdClosed");
                        }
                    });
                }else{
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,1,"onInterstitialAdClosed");
                        }
                    });

                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d(TAG, "onInterstitialAdShowSucceeded: ");
                isInterstitialShowing = false;
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d(TAG, "onInterstitialAdShowFailed: ");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(showAdIndex,0,"onInterstitialAdShowFailed");
                    }
                });
            }

            @Override
            public void onInterstitialAdClicked() {
                Log.d(TAG, "onInterstitialAdClicked: ");
            }
        });
    }

    /**
     * Offerwall follows the same pattern: open sets the flag, a credit callback clears it, close
     * reports 0 without a credit and 1 after one, and a show failure reports 0.
     */
    private void initOfferwallListener() {
        IronSource.setOfferwallListener(new OfferwallListener() {

            @Override
            public void onOfferwallAvailable(boolean available) {
                Log.d(TAG, "onOfferwallAvailable: ");
            }

            @Override
            public void onOfferwallOpened() {
                Log.d(TAG, "onOfferwallOpened: ");
                isOfferwallShowing = true;
            }

            @Override
            public void onOfferwallShowFailed(IronSourceError error) {
                Log.d(TAG, "onOfferwallShowFailed: ");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(showAdIndex,0,"onOfferwallShowFailed");
                    }
                });
            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                Log.d(TAG, "onOfferwallAdCredited: ");
                isOfferwallShowing = false;
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError error) {
                Log.d(TAG, "onGetOfferwallCreditsFailed: ");
            }

            @Override
            public void onOfferwallClosed() {
                Log.d(TAG, "onOfferwallClosed: ");
                if(isOfferwallShowing == true){
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,0,"onOfferwallClosed");
                        }
                    });
                }else{
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(showAdIndex,1,"onOfferwallClosed");
                        }
                    });

                }

            }
        });

    }

    /**
     * Picks the map by name, then looks up that same name in it, so a name never passed to loadAd
     * gives null. Any name other than the two fixed ones is read from the rewarded map.
     */
    private static String getISADByName(String adName){
        Log.d(TAG, "getISADByName: name: "+adName);
        if(adName.equals("InterstitialAD")){
            return interstitialAdMap.get(adName);
        }else if(adName.equals("OfferwallAD")){
            return offerwallAdMap.get(adName);
        }
        return rewardedAdMap.get(adName);
    }

    /**
     * Stores the unit id under its name. Only interstitial starts a load, and only once it is
     * initialised; offerwall and rewarded video just store the id. The interstitial id is stored
     * even before init, so isReady can still find it later.
     */
    public static void loadAd(String adName,final String unitId,long callbackIndex){
        Log.d(TAG, "loadAd: name: "+adName+" unitID: "+unitId+" callbackIndex: "+callbackIndex);
        loadAdIndex = callbackIndex;
        if(adName.equals("InterstitialAD")){
            interstitialAdMap.put(adName,unitId);
            if(isInitInterstitial ==false ){
                return;
            }
            IronSource.loadInterstitial();
        }else if(adName.equals("OfferwallAD")){
            offerwallAdMap.put(adName,unitId);
        }else{
            rewardedAdMap.put(adName,unitId);
        }

    }

    /**
     * Returns false when loadAd stored no unit id for the name or the unit is not initialised. The
     * stored unit id is passed as the placement name to the capped checks, so a capped placement
     * reports false even when an ad is loaded.
     */
    public static boolean isReady(String adName){
        Log.d(TAG, "isReady: name: "+adName);
        String unitId = getISADByName(adName);
        if(unitId == null){
            return false;
        }
        if(adName.equals("InterstitialAD")){
            if(isInitInterstitial ==false ){
                return false;
            }
            Log.d(TAG, "isReady: name: "+adName+" "+IronSource.isInterstitialReady());
            if (IronSource.isInterstitialPlacementCapped(unitId)) {
                return false;
            }
            return  IronSource.isInterstitialReady();
        }else if(adName.equals("OfferwallAD")){
            Log.d(TAG, "isReady: name: "+adName+" "+IronSource.isOfferwallAvailable());
            if(isInitOfferwall ==false ){
                return false;
            }
            return  IronSource.isOfferwallAvailable();
        }else{
            if(isInitRewardedVideo==false){
                Log.d(TAG, "isReady: isInitRewardedVideo false");
                return false;
            }
            if (IronSource.isRewardedVideoPlacementCapped(unitId)) {
                Log.d(TAG, "isReady: isRewardedVideoPlacementCapped false");
                return false;
            }
            Log.d(TAG, "isReady: name: "+adName+" unitId: "+unitId+" "+IronSource.isRewardedVideoAvailable());
            return IronSource.isRewardedVideoAvailable();
        }
    }

    /**
     * Records callbackIndex first, so the callbacks raised by this show report to it. The show call
     * then runs on the GL thread.
     */
    public static void showAd(String adName,long callbackIndex){
        Log.d(TAG, "showAd: name: "+adName+" callbackIndex: "+callbackIndex);
        showAdIndex = callbackIndex;

        if(adName.equals("InterstitialAD")){
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    // The unit id is looked up when the queued task runs, not when showAd is
                    // called, and is passed as the placement name; the same holds for the two
                    // branches below.
                    IronSource.showInterstitial(getISADByName(adName));
                }
            });
        }else if(adName.equals("OfferwallAD")){
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    IronSource.showOfferwall(getISADByName(adName));
                }
            });

        }else{
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                public void run() {
                    IronSource.showRewardedVideo(getISADByName(adName));
                }
            });

        }
    }

    /**
     * Implemented on the native side. callbackIndex is the caller's index, result is 0 or 1, and
     * message names the triggering event.
     */
    public static native void callbackResult(long callbackIndex,int result,String message);

}
