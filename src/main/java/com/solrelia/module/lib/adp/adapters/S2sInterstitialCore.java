package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tries a queue of server-to-server rations one SDK adapter at a time, moving to the next ration
 * on failure. Each kind of tracking URL is reported at most once per instance.
 */
public final class S2sInterstitialCore extends LibInterstitialCore
{
  private String adId = "0";

  private boolean clickUrlsSent = false;

  private boolean impUrlsSent = false;

  private ArrayList<Ration> listRation;
  private int nextType;
  final LibItlAdapter itlAdapter;
  public boolean adLoaded;
  public boolean interstitialEnded;

  public S2sInterstitialCore(LibItlAdapter paramS2sSDKAdapter, LibInterstitial paramInterstitial, ArrayList<Ration> paramArrayList)
  {
    super(paramInterstitial);
    this.itlAdapter = paramS2sSDKAdapter;
    // Cloned so that removing rations as they are tried leaves the caller's list untouched.
    this.listRation = ((ArrayList)paramArrayList.clone());
    // Saved so that onInterstitialEnd can restore the ration type after requestAdSuccess has
    // overwritten it.
    this.nextType = paramS2sSDKAdapter.getRation().type;
  }

  /**
   * Drops the current adapter and starts the next ration. An empty or null queue ends the core
   * with adLoaded false.
   */
  public final void removeCurrentAdapter()
  {
    if ((this.listRation != null) && (this.listRation.size() > 0))
    {
      if (this.itlAdapter.configInterface != null)
      {
        // The old adapter leaves adapterMap at once, so tryShow can no longer reach it. Its
        // teardown is posted to the config handler rather than run on this call stack.
        WeakReference localWeakReference = this.adapterMap.remove(this.curReqKey);
        Handler localHandler = this.itlAdapter.configInterface.getHandler();
        if (localHandler != null)
          localHandler.post(new AdapterCleanupTask(this, localWeakReference));
      }
      Ration localRation = this.listRation.remove(0);
      L.i("AdsMOGO SDK", "S2sSDKAdapterCore bulidAndRequestAdapter");
      // The original type stays in `type` while the ration's own type is rewritten in place.
      // Example: 2031 becomes 31 and 1231 becomes 31. Types up to 1200 are left as they are.
      int type = localRation.type;
      // s2s ration types carry an offset; strip it to get the SDK adapter type
      if (type > 2000)
        localRation.type = type - 2000;
      else if ((type > 1200) && (localRation.type < 2000))
        localRation.type = type - 1200;
      LibAdapter localLibAdapter = AdHelper.createAdapter(this.itlAdapter.configInterface, localRation, false);
      if (localLibAdapter == null)
      {
        // A type with no adapter counts as a failure, which moves on to the next ration.
        requestAdFail(null);
        return;
      }
      L.i("AdsMOGO SDK", String.format("s2s request interstitial sdkad info: \nkey: %s\ntype: %s", localRation.key, Integer.valueOf(localRation.type)));
      // remember which original type the SDK adapter type stands for
      this.count.getNidAndType().put(localRation.type + "", type + "");
      // The adapter's toString is the key that tryShow and the cleanup task look it up by.
      this.curReqKey = localLibAdapter.toString();
      WeakReference localReference = new WeakReference<>(localLibAdapter);
      this.adapterMap.put(this.curReqKey, localReference);
      // Every listener is set before handle() so that callbacks fired during the request reach
      // this core.
      localLibAdapter.setLibCoreListener(this);
      localLibAdapter.setLibInterstitialShowListener(this);
      localLibAdapter.setLibCorePlayEndListener(this);
      localLibAdapter.setLibInterstitialCloseedListener(this);
      localLibAdapter.setLibVideoReward(this);
      localLibAdapter.setLibInterstitialCore(this);
      localLibAdapter.handle();
    }
    else
    {
      this.adLoaded = false;
      this.itlAdapter.onCoreFinished();
    }
  }

  @Override
  public final void tryShow(boolean paramBoolean)
  {
    try
    {
      WeakReference localWeakReference = this.adapterMap.get(this.curReqKey);
      if (localWeakReference == null)
      {
        L.i("AdsMOGO SDK", "showInterstitialAD curReqWeak is null");
        onInterstitialEnd();
      }
      else
      {
        L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
        LibAdapter localLibAdapter = (LibAdapter)localWeakReference.get();
        if (localLibAdapter == null)
        {
          L.i("AdsMOGO SDK", "showInterstitialAD curReqAdapter is null");
          onInterstitialEnd();
        }
        else
        {
          String str = null;
          // Adapters without load support report their impression here, at show time. Adapters
          // with load support report it from showInterstitialAd.
          if (!localLibAdapter.isSupportLoad())
            str = joinNidAndTypes();
          if (str != null)
            sendImpUrls(true, str, this.adId);
          this.interstitial.handler.post(new ShowAdTask(this, localLibAdapter));
        }
      }
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "showInterstitialAD e:" + localException.getMessage());
      onInterstitialEnd();
    }
  }

  /**
   * Sends the success impression unless the current adapter is alive and lacks load support;
   * tryShow covers that case. A missing map entry or a collected adapter still sends.
   */
  public final void showInterstitialAd()
  {
    String str = null;
    try
    {
      WeakReference localWeakReference = this.adapterMap.get(this.curReqKey);
      if (localWeakReference != null)
      {
        L.d("AdsMOGO SDK", "requestAdSuccess curReqWeak not is null");
        LibAdapter localLibAdapter = (LibAdapter)localWeakReference.get();
        if ((localLibAdapter != null) && (!localLibAdapter.isSupportLoad()))
          return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    str = joinNidAndTypes();
    if (str != null)
      sendImpUrls(true, str, this.adId);
  }

  /**
   * Joins the original types recorded in nidAndType with '_'. Example: values "2031" and "1205"
   * give "2031_1205", in HashMap iteration order. Returns null when there is no tracking info or
   * nothing was recorded.
   */
  private String joinNidAndTypes()
  {
    String str = null;
    try
    {
      if (this.count != null)
      {
        HashMap localHashMap = this.count.getNidAndType();
        StringBuffer localStringBuffer = new StringBuffer();
        if (localHashMap != null)
          for (Iterator localIterator = localHashMap.keySet().iterator(); localIterator.hasNext(); )
          {
            Object localObject = localIterator.next();
            localStringBuffer.append((String)localHashMap.get(localObject) + "_");
          }
        // A single entry such as "5_" has length 2 and passes. An empty buffer yields null.
        if ((this.itlAdapter.adInfo != null) && (localStringBuffer.length() > 1))
          str = localStringBuffer.substring(0, localStringBuffer.length() - 1);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * [m_succeed] becomes "0" when paramBoolean is true and "2" when it is false. Only a false call
   * sets impUrlsSent, so a true call can repeat. Each URL gets its own thread.
   */
  public final void sendImpUrls(boolean paramBoolean, String paramString1, String paramString2)
  {
    if (paramString2 == null)
      paramString2 = "0";
    if ((this.itlAdapter.adInfo == null) || (this.itlAdapter.adInfo.getSdk_imp_url() == null) || (this.impUrlsSent))
      return;
    for (int i = 0; i < this.itlAdapter.adInfo.getSdk_imp_url().size(); i++)
    {
      String localObject1 = this.itlAdapter.adInfo.getSdk_imp_url().get(i);
      String localObject2 = localObject1.replace("[m_sdkver]", "337").replace("[m_adid]", paramString2).replace("[m_nwid]", paramString1).replace("[m_succeed]", paramBoolean ? "0" : "2");
      new Thread(new ImpUrlRequestTask(this, localObject2)).start();
    }
    if (!paramBoolean)
      this.impUrlsSent = true;
  }

  /**
   * The ad id comes first and the network id second, the reverse of sendImpUrls.
   */
  public final void sendClickUrls(String paramString1, String paramString2)
  {
    if (paramString1 == null)
      paramString1 = "0";
    if ((this.itlAdapter.adInfo == null) || (this.itlAdapter.adInfo.getSdk_clk_url() == null) || (this.clickUrlsSent))
      return;
    for (int i = 0; i < this.itlAdapter.adInfo.getSdk_clk_url().size(); i++)
    {
      String str = this.itlAdapter.adInfo.getSdk_clk_url().get(i);
      String localObject2 = str.replace("[m_sdkver]", "337").replace("[m_adid]", paramString1).replace("[m_nwid]", paramString2);
      new Thread(new ClickUrlRequestTask(this, localObject2)).start();
    }
    this.clickUrlsSent = true;
  }

  @Override
  public final void countClick(Ration paramRation)
  {
    if (paramRation != null)
      sendClickUrls(this.adId, this.count.getNidAndType().get(paramRation.type + ""));
    this.itlAdapter.sendInterstitialClickCount();
  }

  @Override
  public final void onShowSucceed(Ration paramRation)
  {
    if (paramRation != null)
      sendImpUrls(false, this.count.getNidAndType().get(paramRation.type + ""), this.adId);
    this.itlAdapter.sendInterstitialShowSucceed();
  }

  @Override
  public final void onInterstitialShowed()
  {
  }

  @Override
  public final void onInterstitialCloseed()
  {
    this.itlAdapter.sendInterstitialCloseed(false);
  }

  @Override
  public final void onInterstitialAutomaticClosingCloseed()
  {
    this.itlAdapter.sendInterstitialCloseed(true);
  }

  @Override
  public final void onInterstitialEnd()
  {
    // Puts back the ration type saved in the constructor before handing control back.
    this.interstitialEnded = true;
    this.itlAdapter.getRation().type = this.nextType;
    this.itlAdapter.onCoreFinished();
  }

  @Override
  public final void onValueReady(String paramString, double paramDouble)
  {
  }

  @Override
  public final void requestAdFail(ViewGroup paramViewGroup)
  {
    this.adLoaded = false;
    removeCurrentAdapter();
  }

  @Override
  public final void requestAdSuccess(ViewGroup paramViewGroup, int paramInt)
  {
    L.i("AdsMOGO SDK", "s2s Interstitial sdk requestAdSuccess type:" + paramInt);
    this.adLoaded = true;
    // Maps the adapter's stripped type back to the original, e.g. 31 -> 2031.
    this.itlAdapter.getRation().type = Integer.parseInt(this.count.getNidAndType().get(paramInt+""));
    this.itlAdapter.sendInterstitialRequestResult(true);
  }

  @Override
  public final void requestAdSuccess(ViewGroup paramViewGroup, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void playEnd()
  {
  }

  @Override
  public final void ErrorPlayEnd()
  {
  }
}
