/*
 * Loads the splash image for the entity parsed by its S2sRequestRunnable. It uses the same appid +
 * "MOGO" + rationType name under which that request cached the splash fields.
 */
package com.solrelia.module.lib.adp.adapters;

final class SplashImageRunnable implements Runnable {
    SplashImageRunnable(S2sRequestRunnable requestRunnable) {
        owner = requestRunnable;
    }

    @Override
    public final void run() {
        owner.adapter.loadSplashImage(owner.adapter.s2sEntity.getImgUrl(), (new StringBuilder()).append(owner.adapter.configCenter.getAppid()).append("MOGO").append(owner.adapter.rationType).toString());
    }

    private S2sRequestRunnable owner;
}
