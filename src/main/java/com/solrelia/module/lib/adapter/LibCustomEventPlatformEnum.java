/*
 * Names three custom event platform slots, numbered 1 to 3.
 */
package com.solrelia.module.lib.adapter;

/**
 * CustomEventPlatform Enum.
 *
 */

public enum LibCustomEventPlatformEnum {
    LibCustomEventPlatform_1, 
    LibCustomEventPlatform_2,
    LibCustomEventPlatform_3
}
