/*
 * Base class for a display panel backend. Subclasses must implement starting a source, opening the
 * preview, checking a source for signal, and reading the serial number and firmware version.
 * Firmware update, auto power on/off times, their enable flags and wake-on-network have defaults
 * that return false or null or do nothing, so a subclass overrides only what its hardware
 * supports. Each Context parameter is handed through to the subclass, which may ignore it.
 */
package com.renroria.support.panel;

import android.content.Context;

import com.renroria.middleware.model.HHTTime;
import com.renroria.support.model.SourceBean;

public abstract class AbsPanel {

    /**
     * Lowercase source keys available to subclasses; they differ in case from the uppercase names
     * in Constants, for example "hdmi1" here versus "HDMI1" there.
     */
    protected static final String VGA = "vga";
    protected static final String HDMI1 = "hdmi1";
    protected static final String HDMI2 = "hdmi2";
    protected static final String HDMI3 = "hdmi3";
    protected static final String DP = "dp";
    protected static final String OPS = "ops";
    protected static final String PC = "pc";
    protected static final String FRONT = "front";

    /**
     * 启动信号源，VGA HDMI1等
     * @param sourceBean 信号源
     * @param context 上下文
     */
    public abstract void startSource(Context context, SourceBean sourceBean);

    /**
     * 打开信号源预览
     * @param context 上下文
     */
    public abstract void startPreview(Context context);

    /**
     * 判断信号源是否有信号
     * @param source  :VGA/HDMI1/HDMI2...
     * @return 有信号返回true
     */
    public abstract boolean isSourceWithSignal(SourceBean source);

    /**
     * 获取设备序列号
     */
    public abstract String getDeviceSerialNumber();

    /**
     * 获取固件版本号
     */
    public abstract String getFirmwareVersion();

    /**
     * 更新/升级固件版本
     */
    public boolean updateFirmware(Context context) {
        // The default reports that no update took place; only an override can perform one.
        return false;
    }


    /**
     * Both time getters return null by default, so callers must check for null before reading
     * fields of the result.
     */
    public HHTTime getAutoPowerOnTime(Context context){
        return null;
    }
    public HHTTime getAutoPowerOffTime(Context context){
        return null;
    }

    /**
     * Default no-op: without an override the given time is discarded and a later get still returns
     * null.
     */
    public void setAutoPowerOnTime(Context context, HHTTime time){
    }
    public void setAutoPowerOffTime(Context context, HHTTime time){

    }

    /**
     * Without an override both schedules report as disabled, and the enable setters below do
     * nothing.
     */
    public boolean getAutoPowerOnTimeEnable(Context context){

        return false;
    }

    public boolean getAutoPowerOffTimeEnable(Context context){
        return false;
    }

    public void setAutoPowerOnTimeEnable(Context context, boolean flag){
    }

    public void setAutoPowerOffTimeEnable(Context context, boolean flag){
    }


    /**
     * Defaults to off, and setNetWakeUpStatus does nothing, so the status stays false unless a
     * subclass overrides both.
     */
    public boolean isNetWakeUp(Context context) {
        return false;
    }

    public void setNetWakeUpStatus(Context context, boolean isOn){
    }
}
