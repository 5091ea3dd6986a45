/*
 * Drives a waterfall of SDK ad adapters behind one server-to-server interstitial slot.
 * removeCurrentAdapter drops the current adapter and builds the next one from a private copy of
 * the ration list. requestAdFail loops back into it, while a success or an empty list is reported
 * to the owning LibItlAdapter. Each adapter calls back into this core as its listener, and
 * adapterMap with curReqKey finds the live one. count's nid-and-type map pairs each stripped SDK
 * type with its original type; it feeds the tracking URLs and sets the slot's ration type on
 * success, which nextType later restores.
 */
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

public final class S2sInterstitialCore extends LibInterstitialCore
{
  /**
   * Sent as [m_adid] in tracking URLs; the shown code never changes it from "0".
   */
  private String adId = "0";

  /**
   * Set by the first click batch, so each core sends click tracking at most once.
   */
  private boolean clickUrlsSent = false;

  /**
   * Set only by a post-show impression batch, after which every later impression batch is blocked,
   * before-show ones included.
   */
  private boolean impUrlsSent = false;

  private ArrayList<Ration> listRation;
  /**
   * The slot's original ration type, restored by onInterstitialEnd after requestAdSuccess has
   * overwritten it.
   */
  private int nextType;
  final LibItlAdapter itlAdapter;
  /**
   * True after a successful SDK load; false after a failure or once the list runs out.
   */
  public boolean adLoaded;
  public boolean interstitialEnded;

  public S2sInterstitialCore(LibItlAdapter adapter, LibInterstitial interstitial, ArrayList<Ration> rations)
  {
    super(interstitial);
    this.itlAdapter = adapter;
    // ArrayList.clone is shallow: popping entries leaves the caller's list intact, but the type
    // rewrite below changes the shared Ration objects.
    this.listRation = ((ArrayList)rations.clone());
    this.nextType = adapter.getRation().type;
  }

  public final void removeCurrentAdapter()
  {
    if ((this.listRation != null) && (this.listRation.size() > 0))
    {
      if (this.itlAdapter.configInterface != null)
      {
        // The entry is removed before cleanup is posted, so later lookups by the old key find
        // nothing. The cleanup task does nothing when no reference was stored.
        WeakReference removedRef = this.adapterMap.remove(this.curReqKey);
        Handler handler = this.itlAdapter.configInterface.getHandler();
        if (handler != null)
          handler.post(new AdapterCleanupTask(this, removedRef));
      }
      // Each call consumes the first ration for good and moves one step down the list.
      Ration ration = this.listRation.remove(0);
      L.i("AdsMOGO SDK", "S2sSDKAdapterCore bulidAndRequestAdapter");
      // The original type is kept here. For example, 2045 becomes 45 and 1230 becomes 30, while
      // 2000, 1200 and anything lower stay unchanged.
      int type = ration.type;
      // s2s ration types carry an offset; strip it to get the SDK adapter type
      if (type > 2000)
        ration.type = type - 2000;
      else if ((type > 1200) && (ration.type < 2000))
        ration.type = type - 1200;
      LibAdapter adapter = AdHelper.createAdapter(this.itlAdapter.configInterface, ration, false);
      if (adapter == null)
      {
        // A ration that yields no adapter counts as a failure, which re-enters this method with
        // the next ration.
        requestAdFail(null);
        return;
      }
      L.i("AdsMOGO SDK", String.format("s2s request interstitial sdkad info: \nkey: %s\ntype: %s", ration.key, Integer.valueOf(ration.type)));
      // remember which original type the SDK adapter type stands for
      this.count.getNidAndType().put(ration.type + "", type + "");
      // The adapter's toString is its key in adapterMap, so tryShow and showInterstitialAd reach
      // only the most recently built adapter.
      this.curReqKey = adapter.toString();
      WeakReference adapterRef = new WeakReference<>(adapter);
      this.adapterMap.put(this.curReqKey, adapterRef);
      adapter.setLibCoreListener(this);
      adapter.setLibInterstitialShowListener(this);
      adapter.setLibCorePlayEndListener(this);
      adapter.setLibInterstitialCloseedListener(this);
      adapter.setLibVideoReward(this);
      adapter.setLibInterstitialCore(this);
      // The listeners are set before handle, so even an early callback reaches this core.
      adapter.handle();
    }
    else
    {
      // The list is used up: the slot is reported finished without an ad.
      this.adLoaded = false;
      this.itlAdapter.onCoreFinished();
    }
  }

  @Override
  public final void tryShow(boolean isWait)
  {
    try
    {
      WeakReference adapterRef = this.adapterMap.get(this.curReqKey);
      if (adapterRef == null)
      {
        L.i("AdsMOGO SDK", "showInterstitialAD curReqWeak is null");
        onInterstitialEnd();
      }
      else
      {
        L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
        LibAdapter adapter = (LibAdapter)adapterRef.get();
        if (adapter == null)
        {
          L.i("AdsMOGO SDK", "showInterstitialAD curReqAdapter is null");
          onInterstitialEnd();
        }
        else
        {
          String nidAndTypes = null;
          // Adapters that cannot preload get their before-show impressions here;
          // showInterstitialAd skips them.
          if (!adapter.isSupportLoad())
            nidAndTypes = joinNidAndTypes();
          if (nidAndTypes != null)
            sendImpUrls(true, nidAndTypes, this.adId);
          // Showing is posted to the interstitial's handler, where ShowAdTask picks between
          // interstitial and video.
          this.interstitial.handler.post(new ShowAdTask(this, adapter));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure ends the interstitial rather than leaving the slot waiting.
      L.e("AdsMOGO SDK", "showInterstitialAD e:" + e.getMessage());
      onInterstitialEnd();
    }
  }

  /**
   * Sends before-show impressions unless the current adapter exists and cannot preload; a missing
   * reference or a collected adapter still sends.
   */
  public final void showInterstitialAd()
  {
    String nidAndTypes = null;
    try
    {
      WeakReference adapterRef = this.adapterMap.get(this.curReqKey);
      if (adapterRef != null)
      {
        L.d("AdsMOGO SDK", "requestAdSuccess curReqWeak not is null");
        LibAdapter adapter = (LibAdapter)adapterRef.get();
        if ((adapter != null) && (!adapter.isSupportLoad()))
          return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    nidAndTypes = joinNidAndTypes();
    if (nidAndTypes != null)
      sendImpUrls(true, nidAndTypes, this.adId);
  }

  private String joinNidAndTypes()
  {
    // Joins the map's original types with underscores. For example, {"30":"1230","45":"2045"}
    // gives "1230_2045" in HashMap order. Returns null when count or adInfo is missing or the map
    // is empty.
    String joined = null;
    try
    {
      if (this.count != null)
      {
        HashMap nidAndType = this.count.getNidAndType();
        StringBuffer buffer = new StringBuffer();
        if (nidAndType != null)
          for (Iterator iterator = nidAndType.keySet().iterator(); iterator.hasNext(); )
          {
            Object key = iterator.next();
            buffer.append((String)nidAndType.get(key) + "_");
          }
        // The length check rejects an empty buffer; a single entry such as "5_" still passes and
        // trims to "5".
        if ((this.itlAdapter.adInfo != null) && (buffer.length() > 1))
          joined = buffer.substring(0, buffer.length() - 1);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return joined;
  }

  /**
   * [m_succeed] becomes "0" when beforeShown is true and "2" when it is false. Only a false call
   * sets impUrlsSent, so a true call can repeat. Each URL gets its own thread.
   */
  public final void sendImpUrls(boolean beforeShown, String nwId, String adId)
  {
    // A null adId falls back to "0", so [m_adid] is always filled.
    if (adId == null)
      adId = "0";
    if ((this.itlAdapter.adInfo == null) || (this.itlAdapter.adInfo.getSdk_imp_url() == null) || (this.impUrlsSent))
      return;
    for (int i = 0; i < this.itlAdapter.adInfo.getSdk_imp_url().size(); i++)
    {
      String template = this.itlAdapter.adInfo.getSdk_imp_url().get(i);
      // [m_sdkver] is a fixed value, and [m_nwid] takes the joined or single original type passed
      // in as nwId.
      String url = template.replace("[m_sdkver]", "337").replace("[m_adid]", adId).replace("[m_nwid]", nwId).replace("[m_succeed]", beforeShown ? "0" : "2");
      new Thread(new ImpUrlRequestTask(this, url)).start();
    }
    if (!beforeShown)
      this.impUrlsSent = true;
  }

  public final void sendClickUrls(String adId, String nwId)
  {
    if (adId == null)
      adId = "0";
    if ((this.itlAdapter.adInfo == null) || (this.itlAdapter.adInfo.getSdk_clk_url() == null) || (this.clickUrlsSent))
      return;
    for (int i = 0; i < this.itlAdapter.adInfo.getSdk_clk_url().size(); i++)
    {
      String template = this.itlAdapter.adInfo.getSdk_clk_url().get(i);
      // Click URLs have no [m_succeed] placeholder; every URL in the list is fired, each on its
      // own thread.
      String url = template.replace("[m_sdkver]", "337").replace("[m_adid]", adId).replace("[m_nwid]", nwId);
      new Thread(new ClickUrlRequestTask(this, url)).start();
    }
    // Set even when the list is empty, so any later call returns at once.
    this.clickUrlsSent = true;
  }

  @Override
  public final void countClick(Ration ration)
  {
    // The ration's stripped type is looked up to recover the original type used as [m_nwid]. The
    // slot's click count is sent even when ration is null.
    if (ration != null)
      sendClickUrls(this.adId, this.count.getNidAndType().get(ration.type + ""));
    this.itlAdapter.sendInterstitialClickCount();
  }

  @Override
  public final void onShowSucceed(Ration ration)
  {
    // Post-show impressions use "2" for [m_succeed] and lock out all later impression batches.
    if (ration != null)
      sendImpUrls(false, this.count.getNidAndType().get(ration.type + ""), this.adId);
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
    this.interstitialEnded = true;
    // Undoes the type switch made in requestAdSuccess.
    this.itlAdapter.getRation().type = this.nextType;
    this.itlAdapter.onCoreFinished();
  }

  @Override
  public final void onValueReady(String name, double amount)
  {
  }

  @Override
  public final void requestAdFail(ViewGroup viewGroup)
  {
    this.adLoaded = false;
    // Moves on to the next ration; the failed adapter is removed and cleaned up there.
    removeCurrentAdapter();
  }

  @Override
  public final void requestAdSuccess(ViewGroup viewGroup, int netType)
  {
    L.i("AdsMOGO SDK", "s2s Interstitial sdk requestAdSuccess type:" + netType);
    this.adLoaded = true;
    // netType is the stripped SDK type, and the map turns it back into the original, so 30 becomes
    // 1230 and the slot reports under the s2s type.
    this.itlAdapter.getRation().type = Integer.parseInt(this.count.getNidAndType().get(netType+""));
    this.itlAdapter.sendInterstitialRequestResult(true);
  }

  @Override
  public final void requestAdSuccess(ViewGroup viewGroup, int netType, int width, int height)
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
