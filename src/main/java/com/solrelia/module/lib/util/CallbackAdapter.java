/*
 * Adapts a shake callback so that each shake reported to it unregisters the ShakeDetector passed
 * in at construction.
 */
package com.solrelia.module.lib.util;

/**
 * 回调时注销ShakeDetector
 */
final class CallbackAdapter implements ShakeListener {

	CallbackAdapter(LibJavascriptInterface jsInterface, ShakeDetector callback) {
		this.callback = callback;
	}

	@Override
	public final void onShake() {
		callback.unregister();
	}

	private ShakeDetector callback;
}
