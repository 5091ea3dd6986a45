package com.solrelia.module.lib.natives.adapters;

/**
 * Each flag starts true and is cleared after its first report, so one ad reports at most one
 * click and one impression.
 */
public abstract class LibNativeAdapterCountListeneParent {

	protected boolean isSendClick = true;

	protected boolean isSendShow = true;
}
