/*
 * Passes the application object to APIManager.init when the process creates it.
 */
package com.renroria.support.Lango;

import android.app.Application;

import com.renroria.support.APIManager;

public class WOTApplication extends Application {



    @Override
    public void onCreate() {
        super.onCreate();

        APIManager.init(this);
    }


}
