/*
 * A LibCore that drives SDK-network fallback for one LibS2sAdapter instead of rotating ads itself.
 * buildAndRequestAdapter creates the network adapter for a ration, stores it by its toString key
 * in adapterMap through a weak reference, and starts it with this core as its listener. Success
 * callbacks promote requestAdapterKey to currentAdapterKey, restore the original ration type and
 * hand the view back to the adapter. Failure removes the entry and posts cleanup plus
 * NextNetworkRunnable, so the adapter moves on. The core also fills and fires the entity's SDK
 * impression and click tracking URLs.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class S2sAdapterCore extends LibCore {
    /**
     * Set once the first batch of SDK click URLs has been sent; later reportClick calls on this
     * core send nothing.
     */
    private boolean sdkClickSent;

    public S2sAdapterCore(LibS2sAdapter s2sAdapter, LibLayout libLayout) {
        super(libLayout);
        adapter = s2sAdapter;
    }

    @Override
    protected final void buildAndRequestAdapter(Ration ration) {
        int type;
        L.i("AdsMOGO SDK", "s2s bulidAndRequestAdapter");
        // AdsCount is created lazily from the layout's activity on the first request and then
        // reused.
        if (ac == null)
            ac = new AdsCount(layout.activityReference.get());
        // The original type is kept in type, while ration.type is reduced: above 2000 it loses
        // 2000, and from 1201 to 1999 it loses 1200. For example, 2027 becomes 27 and 1227 becomes
        // 27; 2000 and anything up to 1200 stay unchanged.
        type = ration.type;
        if (type > 2000)
            ration.type = type - 2000;
        else if (type > 1200 && ration.type < 2000)
            ration.type = type - 1200;
        LibAdapter newAdapter = AdHelper.createAdapter(layout, ration, true);
        if (newAdapter != null) {
            L.i("AdsMOGO SDK", String.format("s2s request sdkad info: \nkey: %s\ntype: %s", new Object[]{
                    ration.key, Integer.valueOf(ration.type)
            }));
            // Maps the reduced type back to the original, e.g. "27" to "2027", so requestAdSuccess
            // can restore it from the netType it receives. A later request with the same reduced
            // type overwrites the entry.
            ac.getNidAndType().put((new StringBuilder()).append(ration.type).toString(), (new StringBuilder()).append(type).toString());
            WeakReference adapterRef;
            if (adapterMap != null && adapterMap.size() > 0) {
                String oldAdapterKey = null;
                // take the last key in the map
                for (Iterator iterator = adapterMap.keySet().iterator(); iterator.hasNext(); oldAdapterKey = (String) iterator.next()) ;
                // oldAdapterKey ends as the last key adapterMap's iterator yields, so which
                // adapter that is depends on the map's iteration order. That adapter is finished
                // before the new one starts, but its entry stays in the map.
                if (!TextUtils.isEmpty(oldAdapterKey)) {
                    WeakReference oldAdapterWeakReference = (WeakReference) adapterMap.get(oldAdapterKey);
                    LibAdapter oldAdapter;
                    if ((oldAdapter = (LibAdapter) oldAdapterWeakReference.get()) != null)
                        oldAdapter.finish();
                }
            }
            // requestAdapterKey is set only here, so it names the adapter most recently started,
            // keyed by its toString.
            requestAdapterKey = newAdapter.toString();
            adapterRef = new WeakReference(newAdapter);
            if (adapterMap != null)
                adapterMap.put(requestAdapterKey, adapterRef);
            // Listener and core are set before handle(), so any result the adapter reports arrives
            // at this core.
            newAdapter.setLibCoreListener(this);
            newAdapter.setLibCore(this);
            newAdapter.handle();
            return;
        } else {
            // Having no adapter for this ration counts as a failure and moves on to the next
            // network through requestAdFail.
            requestAdFail(null);
            return;
        }
    }

    public final AdsCount getAdsCount() {
        return ac;
    }

    /**
     * Returns null when no request has succeeded yet or when the weakly held adapter has been
     * collected.
     */
    public final LibAdapter getCurrentAdapter() {
        if (!TextUtils.isEmpty(currentAdapterKey) && adapterMap != null) {
            WeakReference reference = (WeakReference) adapterMap.get(currentAdapterKey);
            return (LibAdapter) reference.get();
        }
        return null;
    }

    /**
     * Works like getCurrentAdapter but also drops the map entry; currentAdapterKey itself is not
     * cleared.
     */
    public final LibAdapter removeCurrentAdapter() {
        if (!TextUtils.isEmpty(currentAdapterKey) && adapterMap != null) {
            WeakReference reference = (WeakReference) adapterMap.remove(currentAdapterKey);
            return (LibAdapter) reference.get();
        }
        return null;
    }

    @Override
    public final void pauseRotate() {
    }

    @Override
    public final void requestAdFail(ViewGroup viewGroup) {
        L.i("AdsMOGO SDK", "S2sAdapterCore (requestAdFail)");
        if (viewGroup != null && layout != null)
            layout.handler.post(new RemoveAdViewRunnable(this, viewGroup));
        // This removes the entry of the adapter that was being requested, not the current one, so
        // the adapter of an ad already shown stays in the map.
        WeakReference oldReference = (WeakReference) adapterMap.remove(requestAdapterKey);
        if (layout != null) {
            layout.handler.post(new AdapterCleanupRunnable(this, oldReference));
            layout.handler.post(new NextNetworkRunnable(adapter));
        }
    }

    @Override
    public final void requestAdSuccess(ViewGroup viewGroup, int netType) {
        adapter.skipClick = false;
        currentAdapterKey = requestAdapterKey;
        adapter.getRation().type = Integer.parseInt(ac.getNidAndType().get((new StringBuilder()).append(netType).toString()));
        adapter.handleAdResult(true, viewGroup, true);
    }

    @Override
    public final void requestAdSuccess(ViewGroup viewGroup, int netType, int width, int height) {
        adapter.skipClick = false;
        currentAdapterKey = requestAdapterKey;
        adapter.getRation().type = Integer.parseInt(ac.getNidAndType().get((new StringBuilder()).append(netType).toString()));
        adapter.notifyAdListener(true, viewGroup, width, height);
    }

    @Override
    public final void startRotate(boolean byManualLoad) {
    }

    @Override
    public final void adwoPuseRotate() {
    }

    @Override
    public final void flushAdsCount() {
    }

    /**
     * Always returns null, and setListener ignores its argument, so no listener can be attached
     * through this core.
     */
    @Override
    public final LibListener getListener() {
        return null;
    }

    @Override
    public final void setListener(LibListener libListener) {
    }

    @Override
    public final void countClick(Ration ration) {
        L.i("AdsMOGO SDK", "s2s SDK countClick");
        if (ration != null)
            reportClick("0", (new StringBuilder()).append(ration.type).toString());
    }

    @Override
    public final void clickCurrentAd() {
    }

    /**
     * Fires one request per SDK impression URL template, each on a new thread. Placeholders are
     * filled as follows: [m_sdkver] with 337, [m_adid] with adId ("0" when null), [m_nwid] with
     * nwId, and [m_succeed] with 1 for a cached ad and 0 otherwise. Unlike reportClick, this fires
     * on every call.
     */
    public final void reportImpression(String adId, String nwId, boolean isCache) {
        int k;
        if (adId == null)
            adId = "0";
        if (adapter.s2sEntity != null && adapter.s2sEntity.getSdk_imp_url() != null) {
            for (k = 0; k < adapter.s2sEntity.getSdk_imp_url().size(); k++) {
                final String tempImpUrl = adapter.s2sEntity.getSdk_imp_url().get(k).replace("[m_sdkver]", "337").replace("[m_adid]", adId).replace("[m_nwid]", nwId).replace("[m_succeed]", isCache ? "1" : "0");
                (new Thread(new ImpressionReportRunnable(this, tempImpUrl))).start();
            }

        }
    }

    public final void reportClick(String adId, String nwId) {
        int k;
        if (adId == null)
            adId = "0";
        // Because of the sdkClickSent guard, click URLs are sent at most once per core, even if
        // the entity changes later, and [m_succeed] is left unfilled here.
        if (adapter.s2sEntity != null && adapter.s2sEntity.getSdk_clk_url() != null && !sdkClickSent) {
            for (k = 0; k < adapter.s2sEntity.getSdk_clk_url().size(); k++) {
                final String tempClkUrl = adapter.s2sEntity.getSdk_clk_url().get(k).replace("[m_sdkver]", "337").replace("[m_adid]", adId).replace("[m_nwid]", nwId);
                (new Thread(new ClickReportRunnable(this, tempClkUrl))).start();
            }
            sdkClickSent = true;
        }
    }

    private LibS2sAdapter adapter;
}
