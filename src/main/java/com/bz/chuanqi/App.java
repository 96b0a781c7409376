/*
 * Application class that turns on SDK logging before the SDK base class runs its own onCreate.
 */
package com.bz.chuanqi;

import com.bstsdk.usrcck.BstApp;
import com.bstsdk.usrcck.units.BstLog;

public class App extends BstApp {
    @Override
    public void onCreate() {
        BstLog.enable();
        super.onCreate();
    }
}
