/*
 * Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this SDK 36 type, which
 * android-all 15 lacks; an empty class lets WallpaperManager work under the tests.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
