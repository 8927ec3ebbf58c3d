package com.mivorio.dev880850.app1011919;

/**
 * Where the screens place their ads.
 */
final class AdConfig {

    enum AdPlacement {
        /** The banner in a screen's contentAdLayout. */
        CONTENT
    }
}
