package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 适配器登记表: 内置浏览器 (LibWebView) 通过同一个 key 找到执行 JS 的适配器
 */
public class JsSingleton {
	private static JsSingleton instance;
	private static Map<String, LibAdapter> adapters = new HashMap<String, LibAdapter>();

	private JsSingleton() {
	}

	public static synchronized JsSingleton getInstance() {
		if (instance == null) {
			instance = new JsSingleton();
		}
		return instance;
	}

	public static Map<String, LibAdapter> getAdapters() {
		return adapters;
	}
}
