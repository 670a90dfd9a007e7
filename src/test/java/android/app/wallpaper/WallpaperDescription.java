package android.app.wallpaper;

/**
 * Test support, not a test: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which
 * the SDK 35 jar lacks, so WallpaperManager cannot load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
