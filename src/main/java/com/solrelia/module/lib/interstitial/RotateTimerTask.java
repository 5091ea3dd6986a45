/*
 * Timer task that runs on the Timer's thread and calls LibInterstitialCore.rotateNext with the
 * core and the index given at construction. Exceptions are caught and logged, because an uncaught
 * exception would end the Timer's thread and its later tasks.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

/**
 * Timer task that passes its stored index to core.requestNextRation (through rotateNext).
 */
final class RotateTimerTask extends TimerTask
{
  private LibInterstitialCore core;
  private int index = 0;

  
  public RotateTimerTask(LibInterstitialCore core, int index)
  {
    this.core = core;
    this.index = index;
  }

  public final void run()
  {
	  
          try
          {   
    	          
              LibInterstitialCore.rotateNext(core, index);
              
          }catch (Exception excetpion )
          {
        	  L.e("AdsMOGO SDK", "full or video Core RotateTimerTask err:"+excetpion);
          }
    
  }
}
