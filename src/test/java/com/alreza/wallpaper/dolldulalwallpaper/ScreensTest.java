/*
 * Exercises tahir, reached by setting a wallpaper on rated, and squeeze, the more-apps screen
 * tahir can open. tahir's texts, button visibility and the target of its primary button follow the
 * stored config and preference counters, so most tests change a counter and rebuild tahir with
 * follow. The "jagadev" preference carries a marker across screens that decides on resume whether
 * tahir finishes. The gates neglect31, neglect32 and neglect41 are checked through presumed's
 * static fields and the countdown screen.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The follow-up screen tahir and the more-apps screen squeeze. */
public class ScreensTest extends AppHarness {

    /**
     * Package of the store app that installStore registers.
     */
    static final String STORE = "com.android.vending";

    /** Sets a wallpaper on the launcher screen and follows it to tahir. */
    static ActivityController<tahir> openTahir() {
        rated home = launch().get();
        home.findViewById(R.id.fender).performClick();
        // tahir is built from the intent rated started after set, as the system would.
        return follow(tahir.class, shadowOf(home).getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Puts the store app on the device, able to show the page of pkg. */
    static void installStore(String pkg) {
        // A resolvable activity for the market details URI of pkg, so that intent finds the store
        // app instead of falling back to the web.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = STORE + ".Details";
        info.activityInfo.packageName = STORE;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = STORE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), info);
    }

    @Test
    public void tahirShowsTheSettingsTextsAndTheRateBranchOnlyBeforeAClick() {
        // Defaults from config(): damaged "rate" shows the rate branch and both buttons.
        tahir screen = openTahir().get();
        assertEquals("Rate us", text(screen, R.id.prasun));
        assertEquals("Next", text(screen, R.id.easily));
        assertEquals("Wallpaper set", text(screen, R.id.caffeine));
        assertEquals("Enjoy your new wallpaper", text(screen, R.id.placebo));
        assertEquals("Do you like these wallpapers?", text(screen, R.id.anytime));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.symposium).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.easily).getVisibility());

        // Once "clips" is set the rate prompt becomes thanks and its group is gone.
        prefs().edit().putLong("clips", 1).commit();
        screen = follow(tahir.class, new Intent()).get();
        assertEquals("Thank you", text(screen, R.id.anytime));
        assertEquals(View.GONE, screen.findViewById(R.id.symposium).getVisibility());
    }

    @Test
    public void buttonsCollapseByConfigOrByFixedCountsUpToFiveTimes() {
        openTahir();
        // At marquis 4 the secondary button collapses, the primary moves from the right edge to
        // the centre, and "hollywood" counts the collapse.
        prefs().edit().putLong("marquis", 4).commit();
        tahir screen = follow(tahir.class, new Intent()).get();
        assertEquals(View.GONE, screen.findViewById(R.id.easily).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.prasun)
                .getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs().getLong("hollywood", 0));

        vibhore config = config();
        // A damaged value other than "rate" keeps the secondary button at the same marquis.
        config.damaged = "other";
        storeConfig(config, 100);
        screen = follow(tahir.class, new Intent()).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.easily).getVisibility());

        // These counts collapse the button whatever the config, on each of the next four openings
        // with "hollywood" rising 2 to 5; after the fifth collapse the button returns on the sixth
        // opening.
        prefs().edit().putLong("marquis", 1).putLong("compute", 1).putLong("delay", 10)
                .putLong("pals", 6).commit();
        for (int shown = 2; shown <= 5; shown++) {
            screen = follow(tahir.class, new Intent()).get();
            assertEquals(View.GONE, screen.findViewById(R.id.easily).getVisibility());
            assertEquals(shown, prefs().getLong("hollywood", 0));
        }
        screen = follow(tahir.class, new Intent()).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.easily).getVisibility());
        assertEquals("Thank you", text(screen, R.id.anytime));
    }

    @Test
    public void primaryButtonOpensThisAppsStorePageOnceThenTheWebPageOrMoreApps() {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // With the store app installed, the first primary click opens its page and sets "clips".
        installStore(own);
        tahir screen = openTahir().get();
        screen.findViewById(R.id.prasun).performClick();
        assertEquals(STORE, next(screen).getComponent().getPackageName());
        assertEquals(1, prefs().getLong("clips", 0));

        // After that click the primary opens squeeze.
        screen.findViewById(R.id.prasun).performClick();
        assertEquals(squeeze.class.getName(), next(screen).getComponent().getClassName());

        // marquis 2 sends the primary to the web page ending in alle's "dolls.html", with only the
        // new-task flag, and marks "markweb".
        prefs().edit().putLong("marquis", 2).commit();
        screen = follow(tahir.class, new Intent()).get();
        screen.findViewById(R.id.prasun).performClick();
        Intent web = next(screen);
        assertEquals("https://www.example.com/dolls.html", web.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags());
        assertEquals("markweb", prefs().getString("jagadev", null));
    }

    @Test
    public void primaryButtonUsesTheWebStoreWithoutTheStoreAppAndInstructedVersaAlone() {
        tahir screen = openTahir().get();
        // No store app resolves, so the store page opens on the web.
        screen.findViewById(R.id.prasun).performClick();
        assertEquals("https://play.google.com/store/apps/details?id="
                + screen.getPackageName(), next(screen).getDataString());

        vibhore config = config();
        // versa "ALWAYS" sends even the first click to the web page.
        config.versa = "ALWAYS";
        storeConfig(config, 100);
        screen = follow(tahir.class, new Intent()).get();
        screen.findViewById(R.id.prasun).performClick();
        assertEquals("https://www.example.com/dolls.html", next(screen).getDataString());
    }

    @Test
    public void actionButtonHoldsTheLoadedAdElseCloses() {
        tahir screen = openTahir().get();
        // With no ad loaded, the secondary button and vines both just finish.
        screen.findViewById(R.id.easily).performClick();
        assertTrue(screen.isFinishing());
        screen = follow(tahir.class, new Intent()).get();
        screen.findViewById(R.id.vines).performClick();
        assertTrue(screen.isFinishing());

        vibhore config = config();
        // With neglect32 loaded, the secondary button shows the ad instead of finishing, records
        // "adaction" as shownKey and marks "markshown".
        config.neglect32 = "5,0,5,0,1,1000,admob,unit-action";
        storeConfig(config, 100);
        screen = follow(tahir.class, new Intent()).get();
        assertTrue(presumed.admobAd.isLoaded());
        screen.findViewById(R.id.easily).performClick();
        assertFalse(screen.isFinishing());
        assertFalse(presumed.admobAd.isLoaded());
        assertEquals("adaction", presumed.shownKey);
        assertEquals("markshown", prefs().getString("jagadev", null));
    }

    @Test
    public void returningStaysOnlyForAnAcceptedMarker() {
        ActivityController<tahir> controller = openTahir();
        // No marker and "markwait" both keep tahir open on resume.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        prefs().edit().putString("jagadev", "markwait").commit();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // A shown marker finishes tahir only when the ad shown was under "adaction"; under
        // "adnext" it stays.
        presumed.shownKey = "adnext";
        prefs().edit().putString("jagadev", "markshown").commit();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        presumed.shownKey = "adaction";
        prefs().edit().putString("jagadev", "markshown").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = follow(tahir.class, new Intent());
        // "markweb" finishes on resume and is replaced by "markstay".
        prefs().edit().putString("jagadev", "markweb").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals("markstay", prefs().getString("jagadev", null));
    }

    @Test
    public void stayingReArmsTheSecondaryPreload() throws Exception {
        vibhore config = config();
        config.neglect32 = "5,0,5,0,1,1000,facebook,fb-action";
        storeConfig(config, 100);
        ActivityController<tahir> controller = openTahir();
        Object first = field(null, presumed.class, "facebookAd");
        // A plain resume keeps the same Audience Network object.
        controller.pause().resume();
        assertSame(first, field(null, presumed.class, "facebookAd"));

        // When the loaded key is "adnext", resuming destroys that ad and loads a fresh one under
        // "adaction".
        presumed.loadedKey = "adnext";
        controller.pause().resume();
        idle();
        com.facebook.ads.InterstitialAd again = (com.facebook.ads.InterstitialAd)
                field(null, presumed.class, "facebookAd");
        assertNotSame(first, again);
        assertFalse(((com.facebook.ads.InterstitialAd) first).isAdLoaded());
        assertTrue(again.isAdLoaded());
        assertEquals("adaction", presumed.loadedKey);
    }

    /** Shows an ad that the screen auto-loads through the countdown and hands its result back. */
    static void countdownShows(Activity screen) {
        ShadowActivity.IntentForResult countdown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(index.class.getName(), countdown.intent.getComponent().getClassName());
        // The marker is "markwait" while the countdown is pending, and an OK result, here with no
        // extras, turns it into "markshown".
        assertEquals("markwait", prefs().getString("jagadev", null));
        shadowOf(screen).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals("markshown", prefs().getString("jagadev", null));
    }

    @Test
    public void tahirsPrimaryAdComesThroughTheCountdownInsteadOfTheRateBranch() {
        vibhore config = config();
        // neglect31 with a 1500 ms countdown shows on opening, counted under "adnext", and tahir
        // shows thanks instead of the rate prompt.
        config.neglect31 = "5,1500,5,0,1,1000,admob,unit-next";
        storeConfig(config, 100);
        tahir screen = openTahir().get();
        assertEquals("Thank you", text(screen, R.id.anytime));
        assertEquals(1, presumed.showsToday(screen, "adnext"));
        countdownShows(screen);
    }

    @Test
    public void moreAppsOpensEachRowsPackageSharesAndCloses() {
        String[] rows = {"one", "two", "three", "four", "five", "six", "seven", "eight"};
        int[] images = {R.id.created, R.id.subjected, R.id.books, R.id.park, R.id.terrier,
                R.id.mexico, R.id.sigma, R.id.finn};
        // Only row eight's package has a store app, so rows one to seven open web store pages and
        // row eight the store app.
        installStore("com.alreza.wallpaper.roweight");
        tahir follow = openTahir().get();
        // With "clips" set the primary opens squeeze, which marks "markmore".
        prefs().edit().putLong("clips", 1).commit();
        follow = follow(tahir.class, new Intent()).get();
        follow.findViewById(R.id.prasun).performClick();
        squeeze screen = follow(squeeze.class, next(follow)).get();
        assertEquals("markmore", prefs().getString("jagadev", null));
        assertEquals("More apps", text(screen, R.id.bags));
        assertEquals("Doll Wallpapers One", text(screen, R.id.polynomial));
        assertEquals("Doll Wallpapers Eight", text(screen, R.id.mike));
        assertEquals("Install", text(screen, R.id.flawed));

        for (int row = 0; row < 7; row++) {
            screen.findViewById(images[row]).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.alreza.wallpaper.row"
                    + rows[row], next(screen).getDataString());
        }
        screen.findViewById(R.id.finn).performClick();
        Intent store = next(screen);
        assertEquals(STORE, store.getComponent().getPackageName());
        assertEquals("market://details?id=com.alreza.wallpaper.roweight", store.getDataString());

        // The share menu item sends this app's web store link as plain text.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = next(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The install button and the title each close the screen.
        screen.findViewById(R.id.installing).performClick();
        assertTrue(screen.isFinishing());
        screen = follow(squeeze.class, new Intent()).get();
        screen.findViewById(R.id.bags).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsAdGateShowsThroughTheCountdown() {
        vibhore config = config();
        // neglect41 with a 2000 ms countdown shows as squeeze starts, counted under "admore", and
        // goes through the countdown.
        config.neglect41 = "5,2000,5,0,1,1000,admob,unit-more";
        storeConfig(config, 100);
        launch();
        squeeze screen = follow(squeeze.class, new Intent()).get();
        assertEquals(1, presumed.showsToday(screen, "admore"));
        countdownShows(screen);
    }
}
