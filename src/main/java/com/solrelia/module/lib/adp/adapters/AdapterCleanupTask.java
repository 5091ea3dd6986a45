/*
 * Tears down an adapter that was removed from the core's map, running on the config handler. If
 * the weak reference still holds the adapter, JS counting is switched off on the slot's config
 * center and the adapter is finished and its cache cleared; the reference is then cleared.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupTask
  implements Runnable
{
  private WeakReference curReqWeak;
  private S2sInterstitialCore core;

  AdapterCleanupTask(S2sInterstitialCore driver, WeakReference weakReference)
  {
    this.core = driver;
    this.curReqWeak = weakReference;
  }

  @Override
  public final void run()
  {
    if (this.curReqWeak != null)
    {
      LibAdapter adapter = (LibAdapter)this.curReqWeak.get();
      if (adapter != null)
      {
        this.core.itlAdapter.configCenter.setIsJsCount(false);
        adapter.finish();
        adapter.clearCache();
      }
      this.curReqWeak.clear();
    }
  }
}
