/*
 * Holds a lazily created singleton and one process-wide map from string keys to LibAdapter
 * objects. Each getter creates its object on the first call, without locking, and returns that
 * same object afterwards. getInstance also logs the instance on every call.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.util.L;

import java.util.HashMap;

public final class SendCountManager
{

	
  
  private static SendCountManager instance = null;
  private static HashMap<String, LibAdapter> adapters =null;
  /**交叉推广广告展示发送类 使用单例模式*/
  public static SendCountManager getInstance()
  {
    if (instance == null)
    {
      instance = new SendCountManager();
    }
    L.d("AdsMOGO SDK", "LibInterstitialVideoSendCount : "+instance);
    return instance;
  }

  

  /**交叉推广广告使用的适配器集合*/
  public static HashMap<String, LibAdapter> getAdapters()
  {
    if (adapters == null)
    {
        adapters = new HashMap<String, LibAdapter>();
    }
    return adapters;
  }


}
