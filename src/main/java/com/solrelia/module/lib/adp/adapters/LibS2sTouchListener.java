/*
 * Forwards touch-down and touch-up positions, with the s2s entity's sid and type, to the
 * container's libWebView. On touch-up for entities with cc set, it also flags the ration, stores
 * the touch point and updates loaded. It always returns false, so the view still receives the
 * events.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.AdViewContainer;

/**
 * S2s 广告的触摸事件
 */
final class LibS2sTouchListener implements View.OnTouchListener {
	private LibS2sAdapter adapter;
	
	LibS2sTouchListener(LibS2sAdapter libS2sAdapter) {
		this.adapter = libS2sAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			// 发送touchUp事件到web端
			final float x = event.getX();
			final float y = event.getY();
			if (adapter.webView != null
					&& adapter.webView instanceof AdViewContainer) {
				((AdViewContainer) adapter.webView).libWebView.handleTouchUp(x, y,
						adapter.s2sEntity.getSid(),
						adapter.s2sEntity.getType() + "");
			}
			
			// With cc set, the ration flag and touch point are recorded first; a touch-up while
			// expandLayout is visible then calls toggleConfirmButton(0, 0) and clears loaded, and
			// otherwise loaded becomes true.
			if (adapter.s2sEntity.isCc()) {
				adapter.getRation().isCc = true;
				adapter.touchX = event.getX();
				adapter.touchY = event.getY();
				if (adapter.expandLayout != null && adapter.expandLayout.getVisibility() == View.VISIBLE) {
					 adapter.toggleConfirmButton(0, 0);
					 adapter.loaded = false;
					 return false;
				}
				adapter.loaded = true;
			} 
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			final float x = event.getX();
			final float y = event.getY();
			if (adapter.webView != null
					&& adapter.webView instanceof AdViewContainer) {
				((AdViewContainer) adapter.webView).libWebView.handleTouchDown(x, y,
						adapter.s2sEntity.getSid(),
						adapter.s2sEntity.getType() + "");
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		} else {
			
		}
		
		return false;
	};
}
