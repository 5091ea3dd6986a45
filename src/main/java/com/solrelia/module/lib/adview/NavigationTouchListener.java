/*
 * Drives the landing page toolbar from raw touches. A press shows the button's pressed background.
 * A release hides that background and runs the button's action, chosen by view id, but only when
 * the finger lifts inside the button's visible bounds. Ids 1, 2, 3 and 6 act on the plain web view
 * and on the ad web view, on each one that exists. Id 4 opens a popup and id 5 closes the screen.
 */
package com.solrelia.module.lib.adview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.solrelia.module.lib.splash.LibSplash;
import com.solrelia.module.lib.util.L;

final class NavigationTouchListener implements OnTouchListener {
    
    private LibWebView webView;
    
    public NavigationTouchListener(LibWebView activity) {
        webView = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LibWebView.showPressedBackground(webView, v.getId());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            LibWebView.hidePressedBackground(webView, v.getId());
            // The visible rect uses the view's own coordinates, the same ones getX and getY use,
            // so a finger dragged off the button and lifted outside only logs the coordinates.
            Rect rect = new Rect();
            v.getLocalVisibleRect(rect);
            if (event.getX() >= rect.left && event.getX() <= rect.right && event.getY() >= rect.top && event.getY() <= rect.bottom) {
                // No action runs unless at least one of the two web views exists.
                if (webView.webView != null || webView.adWebView != null) {
                    int action = v.getId();
                    if (action == 1) {
                        if (webView.webView != null) {
                            webView.webView.goBack();
                        }
                        if (webView.adWebView != null) {
                            webView.adWebView.goBack();
                        }
                    } else if (action == 2) {
                        if (webView.webView != null) {
                            webView.webView.goForward();
                        }
                        if (webView.adWebView != null) {
                            webView.adWebView.goForward();
                        }
                    } else if (action == 4) {
                        LibWebView.showPopup(webView);
                    } else if (action == 3) {
                        if (webView.webView != null) {
                            webView.webView.reload();
                        }
                        if (webView.adWebView != null) {
                            webView.adWebView.reload();
                        }
                    } else if (action == 6) {
                        try {
                            // Button 6 changes meaning by its tag: tag 6 stops loading and
                            // refreshes the matching toolbar, and any other number reloads. A null
                            // or non-numeric tag throws and is caught below.
                            if (Integer.parseInt(v.getTag().toString()) == 6) {
                                if (webView.webView != null) {
                                    webView.webView.stopLoading();
                                    LibWebView.updateToolbar(webView);
                                }
                                if (webView.adWebView != null) {
                                    webView.adWebView.stopLoading();
                                    LibWebView.updateAdToolbar(webView);
                                }
                            } else {
                                if (webView.webView != null) {
                                    webView.webView.reload();
                                }
                                if (webView.adWebView != null) {
                                    webView.adWebView.reload();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action == 5) {
                        // The splash listener hears about the close only when this screen was
                        // opened as a splash.
                        if (null != LibSplash.listener && webView.isSplash) {
                            LibSplash.listener.onSplashClose();
                        }
                        webView.closeView();
                    }
                }
            } else {
                L.d("ExampleKit", event.getX() + "," + rect.left + "," + rect.right + "," + rect.top + "," + rect.bottom + ","
                        + event.getY());
            }
        }
        // Returning true claims the whole gesture, so the release after a press also reaches this
        // listener.
        return true;
    }
}
