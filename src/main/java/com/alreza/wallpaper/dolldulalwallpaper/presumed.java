/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads,
 * picking the network by matching the string from setNetwork against network names that init reads
 * from the "lies" preferences. Two flows exist: load prepares a stored ad that show, or onResult
 * after the index countdown activity, later displays through showNow; loadAndShow loads a separate
 * instance and displays it from its own load callback. Every field is static and shared between
 * calls and callbacks, above all prefs, which most methods reassign, and directShow, which decides
 * which instance showNow uses. Per-day counters of show attempts ("solids") and clicks
 * ("gemstones") are kept in the same preferences, and isCallDue gates calls with a lasting per-key
 * counter. init must run first, since it sets the separator, the empty string and the network
 * names that the other methods compare against.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class presumed {


    /**
     * Key from the latest loadAndShow. The auto-show click counters read it when their callback
     * fires, so a newer loadAndShow moves those clicks to its own key.
     */
    public static String autoShowKey;
    /**
     * Set only by show, from the activity it is given; isLoaded, showNow and show itself use it
     * for toasts.
     */
    private static Context appContext;
    /**
     * AdMob instance created by load and shown by showNow when directShow is false; release sets
     * it to null.
     */
    public static InterstitialAd admobAd;
    /**
     * Facebook instance created by load; release calls destroy on it but keeps the reference.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;

    /**
     * Auto-show instances created by loadAndShow, one per network; each call replaces the previous
     * one.
     */
    private static InterstitialAd admobAutoShowAd;
    private static com.facebook.ads.InterstitialAd facebookAutoShowAd;

    /**
     * Unity ids split out of "gameId#placementId" by load; both are reset to "" before each split,
     * so a malformed id leaves them empty.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * Unity ids for the auto-show flow, filled by loadAndShow and reset to "" by isLoaded.
     */
    public static String unityAutoShowGameId = "";
    public static String unityAutoShowPlacementId = "";

    /**
     * Parsed once in init; show and showAutoLoaded start index with it and onResult accepts only
     * results carrying it.
     */
    private static int requestCode;
    /**
     * Network names read in init from "morse", "scary" and "termed". facebookNetwork also marks
     * init as done, since getString with a "" default never returns null.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    /**
     * Lower-cased by setNetwork, while the stored names are compared as stored, so a stored name
     * with capitals never matches; for example setNetwork("AdMob") gives "admob", which equals
     * only a stored "admob".
     */
    private static String adNetwork;
    /**
     * Counts load and loadAndShow calls since init; isLoaded only tests it against zero.
     */
    private static int adRequestCount;
    private static Activity hostActivity;
    /**
     * Activity from the latest load or loadAndShow, used for toasts in their callbacks and as the
     * Intent context in showAutoLoaded.
     */
    private static Context toastContext;
    /**
     * String stored under "collar", appended to logged error messages.
     */
    private static String errorSuffix;
    /**
     * String stored under "task", used by init as the fallback text for the request code.
     */
    private static String taskValue;
    private static String emptyString;
    /**
     * Written as false by show and true by showAutoLoaded; showNow reads it to choose the stored
     * or the auto-show instance.
     */
    private static boolean directShow;
    /**
     * Removed from the java.sql.Date text to build the day part of counter keys.
     */
    private static String dateSeparator;

    /**
     * Shared handle to the "lies" preferences. It is reassigned by most methods, so a callback
     * reads whichever handle the latest call left here.
     */
    private static SharedPreferences prefs;

    /**
     * Activity from the latest load or loadAndShow. isLoaded and show compare its class name with
     * the caller's, and Unity initialize and show run on it.
     */
    private static Activity currentActivity;
    private static AdRequest adRequest;

    /**
     * Key of the latest load; the AdMob and Facebook click counters created by load read it.
     */
    public static String loadedKey;
    /**
     * Key of the latest show or showAutoLoaded call.
     */
    public static String shownKey;
    /**
     * Key of the latest load or loadAndShow call, whichever flow ran last.
     */
    public static String lastKey;



    /**
     * Returns today's "solids" count for pKey, or 0 if there is none. show and showAutoLoaded add
     * to this count each time they try to show an ad.
     */
    public static long showsToday(Activity ac,String pKey){
        // Building the key from java.sql.Date makes the counter per day: toString gives
        // "yyyy-mm-dd", and removing dateSeparator leaves "yyyymmdd", so each day starts from 0.
        // dateSeparator and emptyString are set only in init, so init must run before this.
        String key = "solids" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString) + pKey;
        // Besides reading, this replaces the shared prefs field, so later callbacks use this
        // activity's handle.
        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    /**
     * Returns today's "gemstones" count for pKey, or 0. It rises when an ad click is reported:
     * AdMob onAdLeftApplication, Facebook onAdClicked, or a Unity finish that is COMPLETED or
     * ERROR; with pKey "home" the key is "gemstones", eight date digits, then "home".
     */
    public static long clicksToday(Activity ac,String pKey){
        String key = "gemstones" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString) + pKey;
        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);
        return prefs.getLong(key,0);
    }

    // Counts a call for pKey and returns true once past the offset, every interval calls, while the
    // launch's slot is under slotLimit
    public static Boolean isCallDue(Activity ac,String pKey,Long offset,Long interval,Long slotLimit){
        // The "lightning" counter is never reset here, so it keeps counting across launches and
        // days.
        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        String key = "lightning" + pKey;
        // The call is counted before the check, so even calls that return false move the sequence
        // forward.
        Long currentValue = prefs.getLong(key,0) + 1;
        editor.putLong(key,currentValue);
        editor.apply();

        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);
        // rated.onCreate stores a random slot in 1..honor under "sleep" + pKey at each launch, so
        // only a slot under slotLimit lets the call through.
        Long randomSlot = prefs.getLong("sleep" + pKey,0);
        // With offset 2 and interval 3, calls 1 and 2 fail the offset test, call 3 gives diff 0
        // and passes, calls 4 and 5 give 1 and 2, and call 6 gives 3 and passes again.
        Long iterationDiff = currentValue - offset - 1;

        // An interval of 0 makes the remainder throw ArithmeticException, and a null argument
        // throws NullPointerException on unboxing; neither is caught here.
        if (currentValue > offset && iterationDiff % interval == 0 && randomSlot < slotLimit){
            return true;
        }
        else return false;
    }

    public static void setNetwork(String network){
        // A null network throws here. Lower-casing means every later equals against a stored name
        // needs that name in lower case to select a network.
        adNetwork = network.toLowerCase();
    }

    public static void  init(Activity context){
        // Runs its body once per process: after the first pass facebookNetwork holds at least "",
        // so later calls, and calls from other activities, change nothing.
        if (facebookNetwork == null){
            prefs = context.getSharedPreferences("lies",Context.MODE_PRIVATE);
            // The request count starts at zero here, so isLoaded returns false until load or
            // loadAndShow runs.
            adRequestCount = 0;
            emptyString = "";

            errorSuffix = prefs.getString("collar",emptyString);
            taskValue = prefs.getString("task",emptyString);

            // These three strings identify the networks; setNetwork must be given one of them to
            // select that network.
            facebookNetwork = prefs.getString("morse",emptyString);
            admobNetwork = prefs.getString("scary",emptyString);
            unityNetwork = prefs.getString("termed",emptyString);

            // This falls back to the "task" string. If neither key is stored, parseInt("") throws
            // NumberFormatException, and init leaves facebookNetwork set, so a later call does
            // not retry.
            requestCode = Integer.parseInt(prefs.getString("sizeof",taskValue));
            // Set after the parse, so when the parse throws, dateSeparator stays null and later
            // date-key building through replace throws NullPointerException.
            dateSeparator = "-";
        }
    }

    // Loads an interstitial and shows it as soon as it is loaded
    public static void loadAndShow(String adUnitId, final Activity context, final Long countdown, String pKey){
        // Reading prefs first gives the catch block below a handle even when the try fails early.
        prefs = context.getSharedPreferences("lies",Context.MODE_PRIVATE);
        try {

            // These statics are what the listeners below read when they fire, which can be after
            // later calls have changed them.
            currentActivity = context;
            toastContext = context;
            autoShowKey = pKey;
            lastKey = pKey;
            // Counted before the network check, so even an unmatched network makes isLoaded go
            // past its zero test.
            adRequestCount++;
            // With no network set, adNetwork is null and this throws; the catch below prints the
            // message and may show it as a toast.
            if(adNetwork.equals(admobNetwork)){

                // A new instance each call; the listener tests the field, not its own ad, so a
                // newer call or release changes what it sees.
                admobAutoShowAd = new InterstitialAd(context);
                admobAutoShowAd.setAdUnitId(adUnitId);

                adRequest = new AdRequest.Builder().build();

                admobAutoShowAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        // release may have set the field to null while loading, and then the load
                        // is ignored.
                        if (admobAutoShowAd != null){
                            // The ad is shown from the load callback through showAutoLoaded, which
                            // sets directShow, so showNow shows admobAutoShowAd and not admobAd.
                            showAutoLoaded(currentActivity,countdown,pKey);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Load errors print the code with errorSuffix and show a toast only when
                        // the "adjacent" flag is true.
                        System.out.println(i + errorSuffix);
                        if(prefs.getBoolean("adjacent",false)){
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app after an AdMob ad is counted as a click, once under the
                        // auto-show key and once under the key stored in "bored", both for today.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today =  new Date(System.currentTimeMillis()).toString();
                        String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                        editor.putLong(key,prefs.getLong(key,0)+1);

                        key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();

                        // Takes a fresh handle from currentActivity, which may be a different
                        // activity than the one that started this load.
                        prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                admobAutoShowAd.loadAd(adRequest);
            }
            else if(adNetwork.equals(facebookNetwork)){
                // Unlike AdMob, the Facebook auto-show ad is shown straight from its load
                // callback, so it skips showAutoLoaded, the countdown, the "solids" counters and
                // directShow.
                facebookAutoShowAd = new com.facebook.ads.InterstitialAd(context, adUnitId);
                facebookAutoShowAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("adjacent",false)){
                            Toast.makeText(toastContext,adError.getErrorMessage(),  Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAutoShowAd != null){
                            facebookAutoShowAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same double click count as the AdMob branch, under autoShowKey and the
                        // "bored" key.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today =  new Date(System.currentTimeMillis()).toString();
                        String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                        editor.putLong(key,prefs.getLong(key,0)+1);

                        key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        //impression made
                    }
                });

                facebookAutoShowAd.loadAd();

            }
            else if (adNetwork.equals(unityNetwork))
            {
                // Unity ids come as "gameId#placementId"
                String[] net = adUnitId.split("#");

                // Cleared before parsing so a malformed id leaves no ids from an earlier call.
                unityAutoShowGameId = "";
                unityAutoShowPlacementId = "";

                // An id without exactly one "#", such as "123", gives a length other than 2 and
                // ends in the else branch, which can toast the "useless" string.
                if (net.length == 2) {
                    unityAutoShowGameId = net[0];
                    unityAutoShowPlacementId = net[1];

                    if (!UnityAds.isReady(unityAutoShowPlacementId)) {
                        // The last argument turns on Unity test mode when the "adjacent" flag is
                        // set, the same flag that enables error toasts.
                        UnityAds.initialize(currentActivity, unityAutoShowGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                                // Readiness of other placements is ignored, so only the placement
                                // parsed in this call is shown.
                                if (placementId.equals(unityAutoShowPlacementId)) {
                                    UnityAds.show(currentActivity, unityAutoShowPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR add to today's click counters; SKIPPED
                                // adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //ad has been skipped
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity errors print only the message, without errorSuffix.
                                System.out.println(s);
                                if(prefs.getBoolean("adjacent",false)){
                                    Toast.makeText(toastContext,s,  Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("adjacent",false));
                    }
                }
                else {
                    if(prefs.getBoolean("adjacent",false)){
                        Toast.makeText(toastContext, prefs.getString("useless",emptyString),Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception in the load setup lands here, including the null adNetwork case, and
            // is printed and possibly shown as a toast.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Loads an interstitial to be shown later
    public static void load(String adUnitId, final Activity context, String pKey){
        // Read before the try so the catch below can check the "adjacent" flag.
        prefs = context.getSharedPreferences("lies",Context.MODE_PRIVATE);
        try {
            currentActivity = context;
            toastContext = context;
            // loadedKey records the key for this load. The admob and facebook click counters below
            // use it, so a later loadAndShow call, which sets autoShowKey, does not change them.
            loadedKey = pKey;
            lastKey = pKey;
            // isLoaded requires this count to be nonzero before it checks any network.
            adRequestCount++;

            if(adNetwork.equals(admobNetwork)) {
                // Replaces any earlier stored AdMob ad; only the newest one can be shown.
                admobAd = new InterstitialAd(context);
                admobAd.setAdUnitId(adUnitId);

                adRequest = new AdRequest.Builder().build();

                // onAdLoaded does nothing here, so the ad waits until isLoaded or show is called.
                admobAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Logged under the "honey" tag with errorSuffix; the auto-show flow prints
                        // to stdout instead.
                        Log.e("honey",i + errorSuffix);
                        if(prefs.getBoolean("adjacent",false)){
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Uses loadedKey from the latest load, so a newer load moves clicks on an
                        // older ad to the new key.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today =  new Date(System.currentTimeMillis()).toString();
                        String key = "gemstones" + today.replace(dateSeparator,emptyString) + loadedKey;
                        editor.putLong(key,prefs.getLong(key,0)+1);

                        key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                admobAd.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookNetwork)){
                // As with AdMob, only the latest stored Facebook ad is kept.
                facebookAd = new com.facebook.ads.InterstitialAd(context, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("honey",adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("adjacent",false)){
                            Toast.makeText(toastContext,adError.getErrorMessage(),  Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook clicks from the stored ad count under loadedKey and the "bored"
                        // key.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today =  new Date(System.currentTimeMillis()).toString();
                        String key = "gemstones" + today.replace(dateSeparator,emptyString) + loadedKey;
                        editor.putLong(key,prefs.getLong(key,0)+1);

                        key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                        editor.putLong(key,prefs.getLong(key,0)+1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        //impression made
                    }
                });

                facebookAd.loadAd();
            }
            else if (adNetwork.equals(unityNetwork))
            {
                // Unity ids come as "gameId#placementId"
                String[] net = adUnitId.split("#");

                unityGameId = "";
                unityPlacementId = "";

                if (net.length == 2) {
                    unityGameId = net[0];
                    unityPlacementId = net[1];

                    // Unity initializes here without showing anything. onUnityAdsReady does
                    // nothing, so the ad waits for showNow.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Unlike the AdMob and Facebook listeners in load, these Unity
                                // counters use autoShowKey, the key of the latest loadAndShow.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //ad has been skipped
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "gemstones" + today.replace(dateSeparator,emptyString) + autoShowKey;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "gemstones" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("lies",Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("adjacent",false)){
                                    Toast.makeText(toastContext,s,  Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("adjacent",false));
                    }
                }
            }
            else {
                // Reached only for an unmatched network; the "useless" message is read through
                // toastContext rather than the prefs field.
                if(prefs.getBoolean("adjacent",false)){
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("lies",Context.MODE_PRIVATE).getString("useless",emptyString),Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Errors are both printed and logged under "honey" before the optional toast.
            System.out.println(e.getMessage());
            Log.e("honey",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isLoaded(Activity ac){
        // No load has happened yet in this process, so there is nothing to report.
        if(currentActivity == null){
            return false;
        }

        if (ac == null){
            return false;
        }

        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);

        // An ad loaded from one activity class is reported as not loaded to any other class; show
        // applies the same class-name test.
        if(!currentActivity.getLocalClassName().equals(ac.getLocalClassName())){
            return false;
        }
        try
        {
            // Zero requests means no load or loadAndShow since init, so the stored instances can't
            // be from this session.
            if (adRequestCount == 0)
                return false;
            else if(adNetwork.equals(admobNetwork)) {
                if(admobAd == null)
                    return false;
                else
                    return admobAd.isLoaded();
            }
            else if(adNetwork.equals(facebookNetwork)) {
                if (facebookAd == null)
                    return false;
                else
                    return facebookAd.isAdLoaded();
            }
            else if(adNetwork.equals(unityNetwork)) {
                // This readiness query also writes: it empties both auto-show Unity ids.
                unityAutoShowGameId = "";
                unityAutoShowPlacementId = "";
                // Reports readiness of the placement from load, not the auto-show one.
                return UnityAds.isReady(unityPlacementId);
            }
            else {
                // Unmatched network: returns false and may toast the "useless" string through
                // appContext.
                if(prefs.getBoolean("adjacent",false)){
                    Toast.makeText(appContext, prefs.getString("useless",emptyString),Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch (Exception e) {
            // Any exception, such as a null adNetwork, is logged and reported as not loaded.
            Log.e("honey",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(appContext, e.getMessage(),Toast.LENGTH_LONG ).show();
            }
            return false;
        }

    }

    /**
     * Shows the ad stored by load. A nonzero countdown first opens index, and the ad is shown only
     * after onResult gets RESULT_OK. A zero countdown shows it at once.
     */
    public static void show(final Activity ac,final long countdown,final String pKey) {

        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);
        // directShow set to false makes showNow pick admobAd, facebookAd or unityPlacementId, not
        // the auto-show instances.
        directShow = false;
        try
        {
            hostActivity = ac;
            appContext = hostActivity.getApplicationContext();

            // A null currentActivity, when nothing was loaded, throws here and ends in the catch;
            // a class mismatch toasts "amid" and returns before anything is counted.
            if (!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())){
                if(prefs.getBoolean("adjacent",false)){
                    Toast.makeText(appContext, prefs.getString("amid",emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            shownKey = pKey;

            // The attempt is counted before any ad appears, so with pKey "home" a countdown that
            // is later cancelled still adds 1 to the "home" key and 1 to the "bored" key for
            // today.
            SharedPreferences.Editor editor = prefs.edit();
            String today =  new Date(System.currentTimeMillis()).toString();
            String key = "solids" + today.replace(dateSeparator,emptyString) + pKey;
            editor.putLong(key,prefs.getLong(key,0)+1);

            key = "solids" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
            editor.putLong(key,prefs.getLong(key,0)+1);
            editor.apply();

            prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);

            if(countdown != 0){
                // The countdown goes to index as the long extra "samudragupta", along with the
                // "indians" string from prefs.
                Intent intent = new Intent(appContext, index.class);
                intent.putExtra("samudragupta",countdown);
                intent.putExtra("indians",prefs.getString("indians",emptyString));
                // The result goes back through the activity's onActivityResult. It is expected to
                // pass it to onResult with the same requestCode.
                hostActivity.startActivityForResult(intent, requestCode);
            }
            else {
                // A zero countdown skips index and shows the stored ad at once.
                showNow();
            }

        }
        catch (Exception e) {
            // Errors are logged under "honey" and can be toasted through appContext.
            Log.e("honey",e.getMessage() + errorSuffix);
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG ).show();
            }

        }

    }

    /**
     * Called from the auto-show load callback. It counts the attempt like show does, but it uses
     * currentActivity and toastContext from the load and does not check the class name.
     */
    public static void showAutoLoaded(final Activity ac,final long countdown,final String pKey) {

        prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);
        // Set before the try, so even a failed call leaves showNow choosing the auto-show instance
        // next time.
        directShow = true;
        try
        {

            shownKey = pKey;

            SharedPreferences.Editor editor = prefs.edit();
            String today =  new Date(System.currentTimeMillis()).toString();
            // Counts show attempts exactly as show does, per key and under the "bored" key.
            String key = "solids" + today.replace(dateSeparator,emptyString) + pKey;
            editor.putLong(key,prefs.getLong(key,0)+1);

            key = "solids" + today.replace(dateSeparator,emptyString) + prefs.getString("bored",emptyString);
            editor.putLong(key,prefs.getLong(key,0)+1);
            editor.apply();

            prefs = ac.getSharedPreferences("lies",Context.MODE_PRIVATE);

            if(countdown != 0){
                // Only this path copies "welding" into "jagadev" before index opens. showNow
                // later overwrites it with "franc" when the ad is shown.
                prefs.edit().putString("jagadev",prefs.getString("welding",emptyString)).apply();
                // Intent context and launching activity come from the last load or loadAndShow,
                // not from the ac argument, so the result goes to currentActivity.
                Intent intent = new Intent(toastContext, index.class);
                intent.putExtra("samudragupta",countdown);
                intent.putExtra("indians",prefs.getString("indians",emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else {
                // A zero countdown shows the auto-show instance at once, because directShow is
                // already true.
                showNow();
            }

        }
        catch (Exception e) {
            // Errors here are only toasted, never logged.
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(toastContext,e.getMessage(),Toast.LENGTH_LONG ).show();
            }
        }

    }

    public static  void release(Activity ac){
        try {
            // With no network set, nothing is released and no error is raised.
            if(adNetwork != null) {
                if (adNetwork.equals(admobNetwork)) {
                    if(admobAd != null){

                        // AdMob instances are only dropped, so callbacks that test these fields
                        // ignore their loads afterwards.
                        admobAd = null;
                    }
                    if (admobAutoShowAd != null){

                        admobAutoShowAd = null;
                    }
                }
                else if (adNetwork.equals(facebookNetwork))
                {
                    // Facebook instances get destroy but stay assigned, so isLoaded and showNow
                    // can still reach them.
                    if(facebookAd != null)
                        facebookAd.destroy();

                    if (facebookAutoShowAd != null)
                        facebookAutoShowAd.destroy();
                }
                else if(!adNetwork.equals(unityNetwork)){
                    if(prefs.getBoolean("adjacent",false)){
                        Toast.makeText(ac, prefs.getString("useless",emptyString),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e){
            // Errors are logged and can be toasted through the ac argument.
            Log.e("honey",e.getMessage());
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(ac,e.getMessage(),Toast.LENGTH_LONG ).show();
            }
        }
    }

    /**
     * Shows the ad only when the request code matches the one from init and index returned
     * RESULT_OK. A cancel drops the ad without showing it.
     */
    static void  onResult(int code, int resultCode, Intent data){
        // Results with other request codes are ignored, so a host activity can pass every result
        // here.
        if(code == requestCode){
            // Any result other than RESULT_OK, such as RESULT_CANCELED, leaves the ad unshown.
            if(resultCode == Activity.RESULT_OK){
                showNow();
            }
        }
    }

    /**
     * Shows the instance chosen by directShow for the last network set by setNetwork. It uses the
     * static prefs from the most recent caller.
     */
    static void showNow(){
        try {


            // The "franc" string is copied into "jagadev" just before any show below, replacing
            // what showAutoLoaded may have written.
            String jagadev = prefs.getString("franc",emptyString);
            if(adNetwork.equals(admobNetwork)){
                // The ad to show depends on directShow, left by the latest show or showAutoLoaded
                // call.
                if (directShow){
                    if(admobAutoShowAd != null) {
                        prefs.edit().putString("jagadev", jagadev).apply();
                        admobAutoShowAd.show();
                    }
                }
                else {
                    // A null instance, as after release, means nothing is shown and nothing is
                    // written to prefs.
                    if(admobAd != null) {
                        prefs.edit().putString("jagadev", jagadev).apply();
                        admobAd.show();
                    }
                }
            }
            else if(adNetwork.equals(facebookNetwork)){
                if(directShow){
                    if (facebookAutoShowAd != null) {
                        prefs.edit().putString("jagadev", jagadev).apply();
                        facebookAutoShowAd.show();
                    }
                }

                else {
                    // The Facebook instance is shown without a readiness check here; isLoaded is
                    // the place where readiness is tested.
                    if (facebookAd != null) {
                        prefs.edit().putString("jagadev", jagadev).apply();
                        facebookAd.show();
                    }
                }
            }
            else if (adNetwork.equals(unityNetwork)){
                // Unity is shown without a readiness check. unityAutoShowPlacementId comes from the
                // auto-show load and unityPlacementId from the stored load, and isLoaded clears
                // only unityAutoShowPlacementId.
                if(directShow) {
                    // An empty placement id is passed as is when the auto-show ids were never
                    // filled or have been cleared.
                    prefs.edit().putString("jagadev", jagadev).apply();
                    UnityAds.show(currentActivity, unityAutoShowPlacementId);
                }
                else {
                    prefs.edit().putString("jagadev", jagadev).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                }
            }
            else{
                // Unmatched network toasts "useless" through appContext, which only show sets.
                if(prefs.getBoolean("adjacent",false)){
                    Toast.makeText(appContext, prefs.getString("useless",emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            // Failures while showing are logged under "honey" without errorSuffix.
            Log.e("honey",e.getMessage());
            if(prefs.getBoolean("adjacent",false)){
                Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG ).show();
            }
        }
    }
}
