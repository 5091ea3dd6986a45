/*
 * Nine positions forming a three-by-three grid: left, center or right by top, middle or bottom.
 */
package com.solrelia.module.lib.util;

/**
 * 广告的摆放位置
 * 
 */

public enum LibLayoutPosition {
	LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_MIDDLE, CENTER_MIDDLE, RIGHT_MIDDLE, LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM;
}
