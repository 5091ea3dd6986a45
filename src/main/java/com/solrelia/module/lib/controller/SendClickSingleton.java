package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击适配器登记表: 内置浏览器 (LibWebView) 通过 "sendClickSingleton" 参数找到对应的适配器
 */
public class SendClickSingleton {
	private static SendClickSingleton instance;
	private static Map<String, LibAdapter> adapters = new HashMap<String, LibAdapter>();

	private SendClickSingleton() {
	}

	public static synchronized SendClickSingleton getInstance() {
		if (instance == null) {
			instance = new SendClickSingleton();
		}
		return instance;
	}

	public static Map<String, LibAdapter> getAdapters() {
		return adapters;
	}
}
