package com.mivorio.dev880850.app1011919;

/**
 * Kinds of interstitial ad request.
 */
final class RequestTypes {

    static final int NONE = 0;
}
