/*
 * Runnable that, when run, passes the ration's key to the static loadAdForKey with its adapter;
 * the key is read at run time, not at construction.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.model.obj.Ration;

final class AdapterKeyTask implements Runnable {
private Ration ration;

private FXrXaXcXtXaXlAdapter adapter;

public AdapterKeyTask(FXrXaXcXtXaXlAdapter adapter, Ration ration) {
	super();
	this.adapter = adapter;
	this.ration = ration;
}

@Override
public void run() {
	FXrXaXcXtXaXlAdapter.loadAdForKey(adapter,ration.key);
}

}
