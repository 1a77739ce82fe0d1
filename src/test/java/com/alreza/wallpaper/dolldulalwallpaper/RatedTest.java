/*
 * Covers rated as started from the launcher: first-start seeding of preferences, the gallery of
 * four images, the preview decode, and the set, save and share buttons. Thumbnails are drawn on
 * the main thread while the full-size preview is decoded in a background task that the test
 * releases with runBackground; the colour constants identify which image reached the preview or
 * the wallpaper by sampling pixel (5,5). Save and share both pass through a storage permission
 * request, and set and save each open tahir, writing a message under "hussain" and counters that
 * tahir reads later.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Browsing, set, save and share on the wallpaper screen, started from the launcher. */
public class RatedTest extends AppHarness {

    /**
     * Opaque colours of the first three gallery images at the sampled pixel, in gallery order:
     * selection 0 is rose, 1 sky, 2 mint.
     */
    static final int ROSE = 0xFFD63384, SKY = 0xFF3388D6, MINT = 0xFF2EB06E;

    static int previewColour(rated activity) {
        ImageView preview = activity.findViewById(R.id.migrate);
        // Works only once the preview holds a BitmapDrawable, that is, after a decode has landed.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops on a read of 0 or -1 and closes the stream, so the caller cannot reuse it.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void startSeedsSettingsShowsThumbnailsAndDecodesTheSelectionLatestFirst() {
        rated activity = launch().get();
        // First start seeds "hiring" with "drawable", the version 100 and the config JSON with
        // entries 100.
        assertEquals("drawable", prefs().getString("hiring", null));
        assertEquals(100, prefs().getLong("tunnels", 0));
        assertTrue(prefs().getString("march", "").contains("\"entries\":100"));
        Gallery gallery = activity.findViewById(R.id.maadhav);
        assertEquals(4, gallery.getCount());
        // Thumbnails are already drawn before any background work runs.
        assertTrue(gallery.getChildCount() > 0);
        assertTrue(((ImageView) gallery.getChildAt(0)).getDrawable() != null);
        // The decode for the initial selection 0 gives rose.
        runBackground();
        assertEquals(ROSE, previewColour(activity));

        // Two selections queue two decodes; runBackground runs the one for selection 2 first and
        // the stale one for selection 1 last, so mint in the preview shows a stale decode does not
        // overwrite a newer one.
        gallery.setSelection(1);
        idle();
        gallery.setSelection(2);
        idle();
        runBackground();
        assertEquals(MINT, previewColour(activity));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheNextScreen() {
        rated activity = launch().get();
        ((Gallery) activity.findViewById(R.id.maadhav)).setSelection(1);
        idle();
        // Selection 1 is sky, which the system wallpaper must carry after the click.
        activity.findViewById(R.id.fender).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(SKY, wallpaper.getPixel(5, 5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(tahir.class.getName(), next.getComponent().getClassName());
        // Set writes its message for tahir and puts "marquis" and "delay" at 1 each.
        assertEquals("Wallpaper set", prefs().getString("hussain", null));
        assertEquals(1, prefs().getLong("marquis", 0));
        assertEquals(1, prefs().getLong("delay", 0));
    }

    @Test
    public void saveCopiesTheImageUnderDownloadsOnceGrantedAndAgainWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission already held, save writes at once with no request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rated activity = launch().get();
        activity.findViewById(R.id.mumbai).performClick();
        // Two saves must leave one file equal byte for byte to the raw resource, so the second
        // replaces the first rather than appending, and "compute" and "pals" reach 2.
        activity.findViewById(R.id.mumbai).performClick();

        File saved = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "DollWallpaper_doll_rose.png");
        assertArrayEquals(read(app.getResources().openRawResource(R.drawable.doll_rose)),
                Files.readAllBytes(saved.toPath()));
        // The first MediaStore insert records the saved file's absolute path and a generic image
        // type.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(tahir.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Saved in Download/DollWallpaper_doll_rose.png",
                prefs().getString("hussain", null));
        assertEquals(2, prefs().getLong("compute", 0));
        assertEquals(2, prefs().getLong("pals", 0));
    }

    @Test
    public void saveAsksForStorageAndGoesOnOnlyWhenGranted() {
        rated activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        // Without the permission the click asks for storage write access, which shows up as a
        // started permission activity.
        activity.findViewById(R.id.mumbai).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadow.getNextStartedActivity().getAction());

        // Denied results start nothing, so save does not go on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // The grant is recorded on the application as well as passed in the results, so the save
        // that follows finds it.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        // A granted result performs the save and then opens tahir.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "DollWallpaper_doll_rose.png").exists());
        assertEquals(tahir.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws Exception {
        rated activity = launch().get();
        activity.findViewById(R.id.suspension).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Share needs the same grant before it builds its intent.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The content URI goes through the app's FileProvider authority, and the shared_images
        // path maps to images/image.png in the cache dir, where the PNG is written.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.alreza.wallpaper.dolldulalwallpaper/shared_images/image.png",
                uri.toString());
        assertEquals("image/png", share.getType());
        byte[] png = read(activity.getContentResolver().openInputStream(uri));
        assertArrayEquals(Files.readAllBytes(
                new File(activity.getCacheDir(), "images/image.png").toPath()), png);
        // A non-empty PNG shows the file was written before the chooser started.
        assertFalse(png.length == 0);
    }
}
