/*
 * Turns power-on and power-off requests into sleep-mode changes on one static RSSettingManager.
 */
package com.renroria.support.broadcast;

import android.content.Context;

import com.renroria.support.display.RSSettingManager;

public class BroadcastSender {

    // HHT Custom actions start
    private static final String ACTION_HHT_POWER_ON = "com.renroria.action.power.on";

    private static final String ACTION_HHT_POWER_OFF = "com.renroria.action.power.off";

    /**
     * Created when the class loads and shared by both methods.
     */
    private static RSSettingManager sRSSettingManager = new RSSettingManager();

    public static void sendTOPowerOn(Context context)
    {
        // Power on clears sleep mode, and power off sets it.
        sRSSettingManager.setSleepMode(false);
    }

    public static void sendTOPowerOff(Context context)
    {
        sRSSettingManager.setSleepMode(true);
    }
}
