/*
 * Keeps one phone number as a shared mutable static string, empty until assigned.
 */
package com.solrelia.module.lib.util;

/**
 * 电话类参数设置
 * 
 */
public class LibPone {
	public static String PONE_NUM = "";
}
