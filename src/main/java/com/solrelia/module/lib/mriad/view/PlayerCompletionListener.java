/*
 * Player callback that restores the web view once playback ends. Completion and errors take the
 * same path: it removes the player layout from the root view, shows the web view again and resets
 * its player state. Prepared events are ignored.
 */
package com.solrelia.module.lib.mriad.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.mriad.util.LibPlayerListener;

final class PlayerCompletionListener implements LibPlayerListener {

	private LibRMWebView webView;
	
	PlayerCompletionListener(LibRMWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public final void onPrepared() {
	}

	@Override
	public final void onError() {
		// A failed playback gets the same cleanup as a finished one, so the web view is never left
		// hidden behind a broken player.
		this.onComplete();
	}
	
	@Override
	public final void onComplete() {
		// Any exception is printed and swallowed, so the player never receives an exception from
		// this callback.
		try {
			// Layout that hosts the player, attached to the root view
			RelativeLayout counterView = (RelativeLayout) this.webView
					.getRootView().findViewById(LibRMWebView.PLAYER_LAYOUT_ID);
			// Null means no player layout is attached; removal is skipped, but the web view is
			// still shown and reset.
			if (counterView != null) {
				((ViewGroup) counterView.getParent()).removeView(counterView);
			}

			this.webView.setVisibility(View.VISIBLE);
			this.webView.resetPlayerState(false, false);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
