package com.solrelia.module.lib.util;

/**
 * Ad type
 *
 */
public enum LibType {
    Banner,
    Custom
}
