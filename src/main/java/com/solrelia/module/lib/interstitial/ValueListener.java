/*
 * Callback that receives a named value together with a double level.
 */
package com.solrelia.module.lib.interstitial;

public abstract interface ValueListener
{
  public abstract void onValueReady(String name, double observerLevel);
}
