/*
 * Panel backend that passes every AbsPanel operation to one of two managers. It sends starting a
 * source, opening the preview and checking for signal to a SourceManager. Serial number, firmware
 * version, the one-time power on/off times, their enable flags and wake-on-LAN go to an
 * RSSettingManager. Only startSource forwards its Context; the other overrides ignore it.
 * updateFirmware is not overridden, so it still returns false from AbsPanel.
 */
package com.renroria.support.panel;

import android.content.Context;

import com.renroria.middleware.model.HHTTime;
import com.renroria.support.display.RSSettingManager;
import com.renroria.support.display.SourceManager;
import com.renroria.support.model.SourceBean;

public class OEMPanel extends AbsPanel {
    private RSSettingManager mRSSettingManager;
    private SourceManager mSourceManager;

    /**
     * Each instance builds its own pair of managers, so two OEMPanel objects do not share manager
     * state held in these objects.
     */
    public OEMPanel() {
        mRSSettingManager = new RSSettingManager();
        mSourceManager = new SourceManager();
    }

    @Override
    public void startSource(Context context, SourceBean source) {
        mSourceManager.startSource(context, source);
    }

    @Override
    public void startPreview(Context context) {
        // The context is not forwarded; SourceManager.startPreview takes no arguments.
        mSourceManager.startPreview();
    }

    @Override
    public boolean isSourceWithSignal(SourceBean source) {
        return mSourceManager.isSourceWithSignal(source);
    }

    @Override
    public String getDeviceSerialNumber() {
        return mRSSettingManager.getDeviceSerialNumber();
    }

    @Override
    public String getFirmwareVersion() {
        return mRSSettingManager.getFirmwareVersion();
    }


    /**
     * The getters read the "once" power-on and power-off times, so they pair with the "once"
     * setters below and not with another schedule.
     */
    @Override
    public HHTTime getAutoPowerOnTime(Context context) {
        return mRSSettingManager.getPowerOnTimeOnce();
    }

    @Override
    public HHTTime getAutoPowerOffTime(Context context) {
        return mRSSettingManager.getPowerOffTimeOnce();
    }

    @Override
    public void setAutoPowerOnTime(Context context, HHTTime time) {
        mRSSettingManager.setPowerOnTimeOnce(time);
    }

    @Override
    public void setAutoPowerOffTime(Context context, HHTTime time) {
        // The power-off time is stored through setPowerOffOnTimeOnce, the counterpart of
        // getPowerOffTimeOnce above.
        mRSSettingManager.setPowerOffOnTimeOnce(time);
    }

    /**
     * The enable flags are set separately from the times; setting a time here does not turn its
     * schedule on.
     */
    @Override
    public void setAutoPowerOnTimeEnable(Context context, boolean flag) {
        mRSSettingManager.setAutoPowerOn(flag);
    }

    @Override
    public void setAutoPowerOffTimeEnable(Context context, boolean flag) {
        mRSSettingManager.setAutoPowerOff(flag);
    }

    @Override
    public boolean getAutoPowerOnTimeEnable(Context context) {
        return mRSSettingManager.getAutoPowerOn();
    }

    @Override
    public boolean getAutoPowerOffTimeEnable(Context context) {
        return mRSSettingManager.getAutoPowerOff();
    }

    /**
     * Wake-on-network is read and written through the manager's wake-up-via-LAN setting.
     */
    @Override
    public boolean isNetWakeUp(Context context) {
        return mRSSettingManager.isWakeUpViaLan();
    }

    @Override
    public void setNetWakeUpStatus(Context context, boolean isOn) {
      mRSSettingManager.setWakeUpViaLan(isOn);
    }

    /**
     * Both static lifecycle hooks are empty, so calling init or release has no effect and no state
     * depends on them.
     */
    public static void init(Context context) {
    }

    public static void release(Context context) {
    }

}
