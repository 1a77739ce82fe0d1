/*
 * Drives the ad gates through rated's launch and checks what presumed records. Each test stores a
 * config whose gate strings are parsed as ghosts, starts rated, and then reads presumed's per-key
 * daily counters (showsToday, clicksToday), its static ad fields, and the "jagadev" preference
 * that marks how a show ended. Clicks and leaves are simulated by pulling an ad's private listener
 * out with field() and calling it directly. AppHarness clears presumed's static state before each
 * test, so an ad loaded in one test never carries into the next.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The ad gates of rated, presumed's networks and the countdown screen. */
public class AdsTest extends AppHarness {

    /** Stores a current config whose gates open with the given ghosts limits. */
    static void storeGates(String diet, String gallery) {
        vibhore config = config();
        // Zero makes the gallery gate open after the fewest thumbnails, five by browse's rule.
        config.quietly = 0;
        config.neglect21 = diet;
        config.neglect22 = gallery;
        // Version 100 matches what rated seeds on first start, so the stored config counts as
        // current.
        storeConfig(config, 100);
    }

    /** Browses the gallery until the thumbnails drawn pass quietly + 5. */
    static void browse(rated activity) {
        Gallery gallery = activity.findViewById(R.id.maadhav);
        // Stops as soon as a show raises adCount, or after 39 moves, so a gate that never opens
        // ends the test instead of looping; the modulo wraps the selection round the gallery's
        // items.
        for (int i = 1; activity.adCount == 0 && i < 40; i++) {
            gallery.setSelection(i % gallery.getCount());
            // The relayout redraws thumbnails and idle runs it, so each step adds to the drawn
            // count.
            gallery.requestLayout();
            idle();
        }
    }

    @Test
    public void galleryPreloadIsShownThroughTheCountdownAndRearmedOnResume() throws Exception {
        // Fields in order: show limit 5, countdown 3000 ms, click limit 5, offset 0, interval 1,
        // slot limit 1000, network, unit id; the network is kept in lower case, as the ghosts test
        // shows.
        storeGates("", "5,3000,5,0,1,1000,AdMob,unit-gallery");
        ActivityController<rated> controller = launch();
        rated activity = controller.get();
        InterstitialAd preload = presumed.admobAd;
        // The gallery interstitial is preloaded at start, before any browsing.
        assertTrue(preload.isLoaded());
        browse(activity);

        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(index.class.getName(), countdown.intent.getComponent().getClassName());
        // The countdown screen is started for a result with request code 4242, and the show is
        // counted at that moment under the gallery key and the shared "adall" key.
        assertEquals(4242, countdown.requestCode);
        assertEquals(1, presumed.showsToday(activity, "adgallery"));
        assertEquals(1, presumed.showsToday(activity, "adall"));

        index countdownScreen = follow(index.class, countdown.intent).get();
        assertEquals("Your ad is coming", message(countdownScreen));
        // Advancing the clock by the 3000 ms countdown finishes the screen with RESULT_OK and a
        // "markresult" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(countdownScreen.isFinishing());
        Intent result = shadowOf(countdownScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(countdownScreen).getResultCode());
        assertTrue(result.hasExtra("markresult"));

        // A cancelled result leaves the preload untouched; only an OK result carrying the extra
        // shows it, which unloads it and writes "markshown".
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        assertTrue(preload.isLoaded());
        shadowOf(activity).receiveResult(countdown.intent, Activity.RESULT_OK, result);
        assertFalse(preload.isLoaded());
        assertEquals("markshown", prefs().getString("jagadev", null));

        // Resuming after a show loads a fresh interstitial object; destroying the screen then
        // clears the static reference.
        controller.pause().resume();
        idle();
        assertNotSame(preload, presumed.admobAd);
        assertTrue(presumed.admobAd.isLoaded());
        controller.pause().stop().destroy();
        assertNull(presumed.admobAd);
    }

    @Test
    public void dietKeyAutoShowsAndAnAdMobLeaveCounts() throws Exception {
        // The auto gate takes neglect21 and is shown during launch, with no browsing.
        storeGates("5,0,5,0,1,1000,admob,unit-diet", "");
        rated activity = launch().get();
        assertEquals(1, presumed.showsToday(activity, "adauto"));
        assertEquals("markshown", prefs().getString("jagadev", null));

        // The auto-show ad sits in a private static field; its listener's leave callback is what
        // counts a click under both "adauto" and "adall".
        Object ad = field(null, presumed.class, "admobAutoShowAd");
        ((AdListener) field(ad, InterstitialAd.class, "listener")).onAdLeftApplication();
        assertEquals(1, presumed.clicksToday(activity, "adauto"));
        assertEquals(1, presumed.clicksToday(activity, "adall"));
    }

    @Test
    public void audienceNetworkPreloadIsShownAtOnceAndAClickCounts() throws Exception {
        // Audience Network gate with countdown 0: browsing shows the preload directly, so no
        // countdown screen is started and the ad is no longer loaded afterwards.
        storeGates("", "5,0,5,0,1,1000,facebook,fb-gallery");
        ActivityController<rated> controller = launch();
        rated activity = controller.get();
        com.facebook.ads.InterstitialAd ad = (com.facebook.ads.InterstitialAd)
                field(null, presumed.class, "facebookAd");
        assertTrue(ad.isAdLoaded());
        browse(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(ad.isAdLoaded());
        assertEquals("markshown", prefs().getString("jagadev", null));

        ((InterstitialAdListener) field(ad, com.facebook.ads.InterstitialAd.class, "listener"))
                .onAdClicked(ad);
        assertEquals(1, presumed.clicksToday(activity, "adgallery"));
        assertEquals(1, presumed.clicksToday(activity, "adall"));
    }

    @Test
    public void unityAutoShowCountsItsCompletedFinish() {
        // The Unity unit holds a game id and a placement split at '#'; the placement is what
        // becomes ready, and its completed finish counts as a click without the test calling any
        // listener.
        storeGates("5,0,5,0,1,1000,unity,game#diet-placement", "");
        rated activity = launch().get();
        assertTrue(UnityAds.isReady("diet-placement"));
        assertEquals(1, presumed.clicksToday(activity, "adauto"));
        assertEquals(1, presumed.clicksToday(activity, "adall"));
    }

    @Test
    public void aRandomSlotAboveEntriesOrDebugMakersKeepAdsOff() {
        // With entries 0 the launch turns "jwalia" off and no auto show is counted, even though
        // neglect21 would open.
        vibhore config = config();
        config.entries = 0;
        config.neglect21 = "5,0,5,0,1,1000,admob,unit-diet";
        storeConfig(config, 100);
        rated activity = launch().get();
        assertFalse(prefs().getBoolean("jwalia", true));
        assertEquals(0, presumed.showsToday(activity, "adauto"));

        config.entries = 100;
        // A "debug" makers value sets "adjacent" and leaves "jwalia" on, yet still no show is
        // counted.
        config.makers = "debug";
        storeConfig(config, 100);
        activity = launch().get();
        assertTrue(prefs().getBoolean("adjacent", false));
        assertTrue(prefs().getBoolean("jwalia", false));
        assertEquals(0, presumed.showsToday(activity, "adauto"));
    }

    @Test
    public void isCallDueCountsCallsPastTheOffsetEveryIntervalUnderTheSlotLimit() {
        rated activity = launch().get();
        // The stored slot value 5 is under limit 6, so offset and interval decide: after offset 2
        // every third call is due, giving calls 3, 6 and 9.
        prefs().edit().putLong("sleepkey", 5).commit();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            if (presumed.isCallDue(activity, "key", 2L, 3L, 6L)) shown.append(call);
        }
        assertEquals("369", shown.toString());
        // Slot 5 is not under limit 5, so the call is not due even with interval 1.
        assertFalse(presumed.isCallDue(activity, "key", 2L, 1L, 5L));
    }

    @Test
    public void ghostsNeedsEightFieldsAndNumericLimits() {
        // Parsing trims each field, lower-cases the network and drops spaces inside the unit id.
        ghosts parsed = new ghosts(" 4, 2000 ,3,1,0,7, AdMob ,unit 1");
        assertEquals(4, parsed.showLimit);
        assertEquals(2000, parsed.countdown);
        assertEquals(3, parsed.clickLimit);
        assertEquals(1, parsed.offset);
        // An interval field of 0 is read as 1.
        assertEquals(1, parsed.interval);
        assertEquals(7, parsed.slotLimit);
        assertEquals("admob", parsed.network);
        assertEquals("unit1", parsed.adUnitId);

        // Seven fields, a non-numeric countdown or offset, a blank slot limit, or an empty string
        // each leave every limit 0 and network and unit empty.
        for (String bad : new String[]{"4,2000,3,1,1,7,admob", "4,x,3,1,1,7,admob,unit", "",
                "4,2000,3,x,1,7,admob,unit", "4,2000,3,1,1, ,admob,unit"}) {
            parsed = new ghosts(bad);
            assertEquals(0, parsed.showLimit + parsed.countdown + parsed.clickLimit
                    + parsed.interval);
            assertEquals("", parsed.network + parsed.adUnitId);
        }
    }

    @Test
    public void countdownWithoutExtrasOrTimeoutStays() {
        index plain = Robolectric.buildActivity(index.class).setup().get();
        // A long extra of 0 keeps the screen open through the full minute and the string extra
        // becomes its message; with no extras the message is empty.
        Intent zero = new Intent().putExtra("samudragupta", 0L).putExtra("indians", "wait");
        index zeroTimeout = follow(index.class, zero).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(plain.isFinishing());
        assertEquals("", message(plain));
        assertFalse(zeroTimeout.isFinishing());
        assertEquals("wait", message(zeroTimeout));
    }

    static String message(index screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The message is the first child of the layout that fills the content view.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
