package com.mivorio.dev727768.app789051.ads;

/**
 * Where on a screen an ad goes.
 */
public enum AdPlacement {
    CONTENT
}
