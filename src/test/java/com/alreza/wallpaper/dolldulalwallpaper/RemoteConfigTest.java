/*
 * Checks how rated's start reconciles the stored config (JSON under "march", version under
 * "tunnels") with the Firebase node, which holds a biological: a version in flagship and a config
 * in goldberg. The node is emptied and Play services set to available before each test; each test
 * then writes the node, launches, and reads the outcome from the stored config, the stored version
 * and the "jwalia" flag, which is on under config() and off once entries is 0.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The remote config node chittaranjan + misery, read from rated's start. */
@Config(shadows = RemoteConfigTest.PlayServices.class)
public class RemoteConfigTest extends AppHarness {

    /** The device's Play services, which Robolectric lacks. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        static int state;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return state;
        }
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference("config/dolldulalwallpaper");
    }

    static void seedNode(long flagship, vibhore goldberg) {
        biological remote = new biological();
        remote.flagship = flagship;
        remote.goldberg = goldberg;
        node().setValue(remote);
    }

    static biological readNode() {
        // A one-element array lets the listener hand back its value; idle runs the callback on the
        // main looper, and an empty node leaves null.
        final biological[] read = new biological[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(biological.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static vibhore adsOff() {
        vibhore config = config();
        config.entries = 0;
        return config;
    }

    static vibhore stored() {
        return new Gson().fromJson(prefs().getString("march", ""), vibhore.class);
    }

    @Before
    public void emptyNodeAndPlayServices() {
        node().setValue(null);
        PlayServices.state = ConnectionResult.SUCCESS;
    }

    @Test
    public void noNodeYetUploadsTheLocalConfig() {
        // Empty node: start uploads the local config under version 100, with the unset gate
        // neglect21 written as an empty string.
        assertNull(readNode());
        launch();
        biological remote = readNode();
        assertEquals(100, remote.flagship);
        assertEquals(100, remote.goldberg.entries);
        assertEquals(10, remote.goldberg.quietly);
        assertEquals("release", remote.goldberg.makers);
        assertEquals("", remote.goldberg.neglect21);
        assertTrue(prefs().getBoolean("jwalia", false));
    }

    @Test
    public void sameVersionAppliesTheStoredConfig() {
        // Equal versions: the stored config applies and the node's is not fetched over it.
        storeConfig(adsOff(), 100);
        seedNode(100, config());
        launch();
        assertEquals(0, stored().entries);
        assertFalse(prefs().getBoolean("jwalia", true));
    }

    @Test
    public void anotherVersionIsFetchedStoredAndApplied() {
        // A different version is fetched even when lower: 7 replaces 100, and its config applies.
        storeConfig(config(), 100);
        seedNode(7, adsOff());
        launch();
        assertEquals(7, prefs().getLong("tunnels", 0));
        assertEquals(0, stored().entries);
        assertFalse(prefs().getBoolean("jwalia", true));
    }

    @Test
    public void version999KeepsAStoredConfigOnlyWhenItIsCurrent() {
        // Version 999 keeps a stored config at 100; a stored version of 50 is not current, so the
        // node's config is fetched and 999 stored.
        storeConfig(adsOff(), 100);
        seedNode(999, config());
        launch();
        assertEquals(0, stored().entries);
        assertFalse(prefs().getBoolean("jwalia", true));

        storeConfig(config(), 50);
        seedNode(999, adsOff());
        launch();
        assertEquals(999, prefs().getLong("tunnels", 0));
        assertEquals(0, stored().entries);
    }

    @Test
    public void withoutNetworkOrPlayServicesOnlyACurrentStoredConfigApplies() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network a stored version 50 is not applied, so "jwalia" stays on; at version
        // 100 the stored config applies.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        storeConfig(adsOff(), 50);
        launch();
        assertTrue(prefs().getBoolean("jwalia", false));
        storeConfig(adsOff(), 100);
        launch();
        assertFalse(prefs().getBoolean("jwalia", true));

        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getActiveNetworkInfo());
        // With Play services unavailable the node's version 7 is ignored and the stored 100 stays.
        PlayServices.state = ConnectionResult.SERVICE_INVALID;
        seedNode(7, config());
        launch();
        assertFalse(prefs().getBoolean("jwalia", true));
        assertEquals(100, prefs().getLong("tunnels", 0));
    }
}
