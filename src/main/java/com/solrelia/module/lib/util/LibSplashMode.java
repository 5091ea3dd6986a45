/*
 * Three placements for a splash ad: full screen, top or bottom.
 */
package com.solrelia.module.lib.util;

/**
 * Splash mode
 * 
 */
public enum LibSplashMode {
    FULLSCREEN,

    TOP,

    BOTTOM
}
