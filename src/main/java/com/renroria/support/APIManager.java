package com.renroria.support;

import android.app.Application;
import android.content.Context;
import android.os.ServiceManager;

import com.renroria.support.utils.ApplicationUtils;

/**
 * Entry to the panel's settings service, which the panel registers with the service manager.
 */
public class APIManager {

    /**
     * Name the settings service is registered under.
     */
    public static final String SERVICE_NAME = "rssetting";

    /**
     * Called once from the application's onCreate; keeps the application for the helpers that need
     * a context.
     */
    public static void init(Context context) {
        ApplicationUtils.setApplication((Application) context.getApplicationContext());
    }

    /**
     * Looked up on every call, so a restarted service is found again; null when there is none.
     */
    public static IRSSetting getRadixService() {
        return IRSSetting.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
    }
}
