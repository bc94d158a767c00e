package org.chromium.base.library_loader;

/**
 * Stand-in for Chromium's base library (used by Crosswalk): whether Crosswalk's native library is
 * loaded (the app sets mLoaded through reflection).
 */
public class LibraryLoader {

    private static LibraryLoader loader;

    private boolean mLoaded;

    /**
     * Ignores libraryProcessType; Chromium's throws when a later call asks for another type.
     */
    public static synchronized LibraryLoader get(int libraryProcessType) {
        if (loader == null) {
            loader = new LibraryLoader();
        }
        return loader;
    }
}
