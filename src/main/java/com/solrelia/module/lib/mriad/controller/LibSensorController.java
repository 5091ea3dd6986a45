package com.solrelia.module.lib.mriad.controller;

import android.content.Context;

import com.solrelia.module.lib.mriad.view.LibRMWebView;

/**
 * Sensor bridge. The page is offered no sensor feature (see LibUtilityController.getSupports), so
 * no listener is ever started.
 */
public class LibSensorController extends LibController
{

    public LibSensorController(LibRMWebView view, Context context) {
        super(view, context);
    }

    @Override
    public void stopAllListeners() {
    }
}
