/*
 * Groups fixed names for ad container properties, events, features, orientations and states as
 * nested enums. Most constants are lower-case, so name() gives lower-case words.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

/**
 * 枚举类 - 工具类
 *
 */

public class EnumUtil {

	public enum CALENDAR_EVENT_PARAMETERS {
		description, location, summary, start, end
	}

	public enum EVENTS {
		ready, error, stateChange, viewableChange, calendarAddedEvent, pictureAdded, sizeChange
	}

	public enum EXPAND_PROPERTIES {
		width, height, useCustomClose, isModal
	}

	public enum FEATURES {
		sms, tel, calendar, storePicture, inlineVideo
	}

	public enum FORCE_ORIENTATION_PROPERTIES {
		portrait, landscape, none
	}

	public enum ORIENTATION_PROPERTIES {
		allowOrientationChange, forceOrientation
	}

	public enum PLACEMENT_TYPES {
		inline, interstitial
	}

	public enum RESIZE_CUSTOM_CLOSE_POSITION {
		top_left, top_right, top_center, center, bottom_left, bottom_right, bottom_center
	}

	public enum RESIZE_PROPERTIES {
		width, height, customClosePosition, offsetX, offsetY, allowOffscreen
	}

	public enum STATES {
		/**
		 * DEFAULT is upper-case because default is a reserved word in Java, so its name() differs
		 * in case from the other states.
		 */
		loading, DEFAULT, expanded, resized, hidden
	}
}
