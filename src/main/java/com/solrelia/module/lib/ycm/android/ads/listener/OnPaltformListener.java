package com.solrelia.module.lib.ycm.android.ads.listener;

/**
 * Click listener of a share platform entry.
 */
public interface OnPaltformListener {
}
