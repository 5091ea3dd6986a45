/*
 * Tracks whether the layout's own activity is in the foreground, using application-wide lifecycle
 * callbacks. A resume sets activityStateFlag to true and a pause sets it to false, each followed
 * by updateAdState; the other callbacks do nothing.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solrelia.module.lib.util.L;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private LibLayout layout;

    public LifecycleCallbacks(LibLayout layout) {
        super();

        this.layout = layout;
    }


    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
        L.d("AdsMOGO SDK","onActivityPaused " + activity.getClass().getName());
        L.d("AdsMOGO SDK","activityReference.get()  " + this.layout.activityReference.get().getClass().getName());
        // Activities are matched by class name, not by instance, so a pause of any activity of the
        // same class as the layout's activity also clears the flag.
        if (this.layout.activityReference.get().getClass() != null && this.layout.activityReference.get().getClass()
                .getName().equals(activity.getClass().getName())) {
            // The flag is set before updateAdState so that call sees the new state.
            this.layout.activityStateFlag = false;
            this.layout.updateAdState();
        }

    }

    public final void onActivityResumed(Activity activity) {
        L.d("AdsMOGO SDK","onActivityResumed " + activity.getClass().getName());
        L.d("AdsMOGO SDK","activityReference.get()  " + this.layout.activityReference.get().getClass().getName());
        // Same class-name match as on pause, here setting the flag.
        if (this.layout.activityReference.get().getClass() != null && this.layout.activityReference.get().getClass()
                .getName().equals(activity.getClass().getName())) {
            this.layout.activityStateFlag = true;
            this.layout.updateAdState();
        }

    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }
}
