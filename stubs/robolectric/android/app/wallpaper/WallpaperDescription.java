package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names in a
 * method; SDK 35 lacks it, and the shadow cannot be loaded without it.
 */
public final class WallpaperDescription {
}
