package com.renroria.support.utils;

import android.app.Application;

/**
 * Holds the application, kept by APIManager.init when the application starts.
 */
public class ApplicationUtils {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
