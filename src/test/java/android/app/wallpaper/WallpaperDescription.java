/*
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager declares methods that take this
 * SDK 36 class, so on SDK 35 the shadow cannot be read without it. Nothing here uses it.
 */
package android.app.wallpaper;

/**
 * Only the class name has to resolve for the shadow's method signatures to load, so the class is
 * empty.
 */
public final class WallpaperDescription {
}
