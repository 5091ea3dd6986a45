/*
 * Decides on each touch-down whether the tap counts as an ad click. The tap must fall inside the
 * view less a margin on each side, read from the custom ad's cc in dp and converted to pixels with
 * the adapter's density. Inside that area, the integer tap point goes into the ration's cc and
 * handleClick runs, unless clickButtonLayout is showing. Outside it, the point goes to
 * reportTouchPoint. Down and up positions also go to the webView's touch tracker.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

final class PublicCustomClickHandler implements OnTouchListener {
	private PublicCustomAdapter adapter;
	PublicCustomClickHandler(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			float touchY = event.getY();
			if(adapter.webView != null) {
				((AdViewContainer)adapter.webView).touchTracker.trackTouchDown(touchX, touchY, "", adapter.getRation().type + "");
			}
			
			touchX = event.getX();
			touchY = event.getY();
			
			// These defaults apply when cc is missing or has fewer than four parts. They also
			// apply when any part fails to parse, and then all four are reset, even ones already
			// read.
			int left = 32;
			int right = 32;
			int top = 10;
			int below = 10;
				
			try {
				if(adapter.custom != null && !TextUtils.isEmpty(adapter.custom.cc)) {
					String[] arr = adapter.custom.cc.split(",");
					// The order in cc is left, top, right, below, which differs from the order of
					// the variables above. Parts beyond the fourth are ignored.
					if(arr.length > 3) {
						left = Integer.parseInt(arr[0]);
						top = Integer.parseInt(arr[1]);
						right = Integer.parseInt(arr[2]);
						below = Integer.parseInt(arr[3]);	
					}
				}
			} catch (Exception e) {
				L.i("AdsMOGO SDK", "get xy err:" + e);
				left = 32;
				top = 10;
				right = 32;
				below = 10;
			}
				
			left = LibScreenCalc.convertToScreenPixels(left, adapter.density);
			top = LibScreenCalc.convertToScreenPixels(top, adapter.density);
			right = LibScreenCalc.convertToScreenPixels(right, adapter.density);
			below = LibScreenCalc.convertToScreenPixels(below, adapter.density);
			
			L.i("AdsMOGO SDK", "ad onTouch , touchX:" + touchX + ",touchY:" + touchY + ",left：" + left + ",top:" + top + ",right:" + right + ",below:" + below);
			
			// If the conversion yields margins of 32, 10, 32 and 10 px on a 320x50 view, a tap
			// counts only with x from 32 to 288 and y from 10 to 40. For example, (100, 25) is a
			// click and (20, 25) is reported as a touch point.
			if(touchX >= left && touchX <= (v.getWidth() - right) && touchY >= top && touchY <= (v.getHeight() - below)) {
				if(adapter.clickButtonLayout != null && adapter.clickButtonLayout.getVisibility() == View.VISIBLE) {
					// While the button layout is visible, a tap inside the area reports (0,0) and
					// no click.
					adapter.reportTouchPoint(0, 0);
					return false;
				}
				// The cast truncates, so a tap at (100.7, 25.2) gives cc "/0?cp=100,25&".
				adapter.getRation().cc = "/0?cp=" + (int)touchX + "," + (int)touchY + "&";
				if(adapter.webView != null) {
					((AdViewContainer)adapter.webView).touchTracker.trackClick((int)touchX + "," + (int)touchY, "", adapter.getRation().type + "", "1");
				}
				adapter.handleClick();
			} else {
				adapter.reportTouchPoint((int)touchX, (int)touchY);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float touchX = event.getX();
			float touchY = event.getY();
			if(adapter.webView != null) {

				((AdViewContainer)adapter.webView).touchTracker.trackTouchUp(touchX, touchY, "", adapter.getRation().type + "");
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		}
		
		return false;
	}
}
