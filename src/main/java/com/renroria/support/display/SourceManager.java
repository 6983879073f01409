/*
 * Groups calls to the shared remote service: input source switching and preview, boot source,
 * signal detection, firmware update and version, serial number, and the one-shot scheduled
 * power-on and power-off times with their enable switches. It also defines the picture mode
 * constants and the source-change callback interface. Callback registration goes through the
 * ListenerManager singleton, and the last registered callback is remembered so it can be removed
 * later. Context parameters are never read, so each power-schedule overload with a Context makes
 * the same remote call as the one without. Every RemoteException is logged and mapped to false, 0,
 * null or no effect.
 */
package com.renroria.support.display;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.renroria.middleware.model.HHTTime;
import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;
import com.renroria.support.model.SourceBean;

/**
 * @Description: 信号源管理
 */
public class SourceManager {
    /**
     * Source calls go through mService.getISource() on each use rather than caching its result.
     */
    private IRSSetting mService;
    private static final String TAG = "SourceManager";
    /**
     * Holds only the most recently registered callback; unregisterSourceCallback removes that one
     * from ListenerManager.
     */
    private OnSourceCallback mOnSourceCallback;

    /**
     * 普通模式
     */
    public static final int PICTURE_MODE_NORMAL = 0;
    /**
     * 剧烈模式
     */
    public static final int PICTURE_MODE_VIVID = 1;
    /**
     * 柔和模式
     */
    public static final int PICTURE_MODE_SOFT = 2;
    /**
     * 自定义
     */
    public static final int PICTURE_MODE_CUSTOM = 3;

    public SourceManager() {
        mService = APIManager.getRadixService();
    }

    /**
     * The Context is not read; the bean is handed straight to the remote source interface.
     */
    public void startSource(Context context, SourceBean bean) {
        Log.d(TAG, "startSource: bean=" + bean);
        try {
            mService.getISource().startSource(bean);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "startSource: ", e);
        }
    }

    public void startPreview() {
        Log.d(TAG, "startPreview: ");
        try {
            // Failures are only logged; the caller gets no result either way.
            mService.getISource().startPreview();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "startPreview: ", e);
        }
    }

    /**
     * false covers both a source without signal and a failed call.
     */
    public boolean isSourceWithSignal(SourceBean sourceBean) {
        try {
            return mService.getISource().isSourceWithSignal(sourceBean);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "isSourceWithSignal: ", e);
        }
        return false;
    }

    /**
     * 注册信号源改变广播
     */
    public void registerSourceBroadcast(Context context, OnSourceCallback onSourceCallback) {
        Log.d(TAG, "registerSourceChanged: ");
        // Registering a second callback overwrites this field, so the earlier callback stays in
        // ListenerManager's list and can no longer be removed through this class.
        mOnSourceCallback = onSourceCallback;
        // Through ListenerManager the callback receives only onSourceChanged, with autoPlay set to
        // true.
        ListenerManager.getInstance().registerSourceChanged(onSourceCallback);
    }

    /**
     * Implemented by callers; ListenerManager calls onSourceChanged with the new source's ordinal.
     */
    public interface OnSourceCallback {
        void onSourceChanged(int ordinal,boolean autoPlay);
        void onSourceDone();
        void onX10DBoxChanged(int port);
    }

    /**
     * 注销信号源改变广播
     */
    public void unregisterSourceCallback(Context context) {
        Log.d(TAG, "unregisterSourceChanged: ");
        // If nothing was registered, the field is null and the remove has no effect.
        ListenerManager.getInstance().unregisterSourceChanged(mOnSourceCallback);
    }

    /**
     * 升级固件 建议放在其他线程中
     */
    public boolean updateFirmware(Context context) {
        try {
            // false means either that the service reported failure or that the call threw
            // RemoteException.
            return mService.updateFirmware();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "updateFirmware: ", e);
        }
        return false;
    }

    /**
     * 获取一次性开机时间，始终返回 null
     */
    public HHTTime getAutoPowerOnTime(Context context) {
        try {
            // The remote time is fetched and then discarded; a RemoteException is only logged.
            mService.getPowerOnTimeOnce();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getAutoPowerOnTime: ", e);
        }
        return null;
    }

    /**
     * 获取一次性开机时间，始终返回 null
     */
    public HHTTime getAutoPowerOnTime() {
        try {
            mService.getPowerOnTimeOnce();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getAutoPowerOnTime: ", e);
        }
        return null;
    }

    public HHTTime getAutoPowerOffTime(Context context) {
        try {
            // Same as the overload without a Context: the remote result is dropped and null is
            // returned.
            mService.getPowerOffTimeOnce();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getAutoPowerOffTime: ", e);
        }
        return null;
    }

    /**
     * 获取一次性关机时间，始终返回 null
     */
    public HHTTime getAutoPowerOffTime() {
        try {
            mService.getPowerOffTimeOnce();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getAutoPowerOffTime: ", e);
        }
        return null;
    }

    /**
     * 设置定时开机时间
     */
    public void setAutoPowerOnTime(HHTTime time, Context context) {
        try {
            // Identical to the overload without a Context; a failure is only logged.
            mService.setPowerOnTimeOnce(time);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOnTime: ", e1);
        }
    }

    /**
     * 设置定时开机时间
     */
    public void setAutoPowerOnTime(HHTTime time) {
        try {
            mService.setPowerOnTimeOnce(time);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOnTime: ", e1);
        }
    }

    /**
     * 设置定时关机时间
     */
    public void setAutoPowerOffTime(HHTTime time, Context context) {
        try {
            mService.setPowerOffTimeOnce(time);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOffTime: ", e1);
        }
    }

    /**
     * 设置定时关机时间
     */
    public void setAutoPowerOffTime(HHTTime time) {
        try {
            mService.setPowerOffTimeOnce(time);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOffTime: ", e1);
        }
    }

    /**
     * 设置定时开机时间开关
     *
     * @param enable  允许true， 否则false
     */
    public void setAutoPowerOnTimeEnable(Context context, boolean enable) {
        try {
            // Only toggles scheduled power-on; the time itself is stored separately by
            // setAutoPowerOnTime.
            mService.setAutoPowerOn(enable);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOnTimeEnable: ", e1);
        }
    }

    /**
     * 设置定时开机时间开关
     *
     * @param enable 允许true， 否则false
     */
    public void setAutoPowerOnTimeEnable(boolean enable) {
        try {
            mService.setAutoPowerOn(enable);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOnTimeEnable: ", e1);
        }
    }

    /**
     * 设置定时关机时间开关
     *
     * @param enable  允许true， 否则false
     */
    public void setAutoPowerOffTimeEnable(Context context, boolean enable) {
        try {
            mService.setAutoPowerOff(enable);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOffTimeEnable: ", e1);
        }
    }

    /**
     * 设置定时关机时间开关
     *
     * @param enable 允许true， 否则false
     */
    public void setAutoPowerOffTimeEnable(boolean enable) {
        try {
            // The overload without a Context; both forms call setAutoPowerOff.
            mService.setAutoPowerOff(enable);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setAutoPowerOffTimeEnable: ", e1);
        }
    }

    /**
     * 获取定时开机是否开启，true为开启，反之关闭
     */
    public boolean getAutoPowerOnTimeEnable(Context context) {
        try {
            // false means either disabled or a failed call; the two are not distinguished.
            return mService.getAutoPowerOn();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getAutoPowerOnTimeEnable: ", e1);
        }
        return false;
    }

    /**
     * 获取定时开机是否开启，true为开启，反之关闭
     */
    public boolean getAutoPowerOnTimeEnable() {
        try {
            return mService.getAutoPowerOn();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getAutoPowerOnTimeEnable: ", e1);
        }
        return false;
    }

    /**
     * 获取是否开启定时关机
     */
    public boolean getAutoPowerOffTimeEnable(Context context) {
        try {
            // Same mapping as getAutoPowerOnTimeEnable: false for disabled or for a failed call.
            return mService.getAutoPowerOff();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getAutoPowerOffTimeEnable: ", e1);
        }
        return false;
    }

    /**
     * 获取定时关机是否开启，true为开启，反之关闭
     */
    public boolean getAutoPowerOffTimeEnable() {
        try {
            return mService.getAutoPowerOff();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getAutoPowerOffTimeEnable: ", e1);
        }
        return false;
    }


    /**
     * 获取序列号
     */
    public String getDeviceSerialNumber() {
        try {
            // null on failure, so callers must null-check the string before using it.
            return mService.getDeviceSerialNumber();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getDeviceSerialNumber: ", e1);
        }
        return null;
    }

    /**
     * 获取固件版本
     */
    public String getFirmwareVersion() {
        try {
            // null on failure, as with the serial number.
            return mService.getFirmwareVersion();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getFirmwareVersion: ", e1);
        }
        return null;
    }

    /**
     * 获取当前信号源
     */
    public int getCurrentTvInputSource() {
        try {
            // 0 on failure, which cannot be told apart from a reported 0.
            return mService.getISource().getCurrentTvInputSource();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getCurrentTvInputSource: ", e1);
        }
        return 0;
    }

    /**
     * 切换信号源
     */
    public boolean changeToSource(int srcIdx) {
        try {
            // Switches by index through the image-settings interface, not through getISource()
            // like the other source calls.
            return mService.getIImageSettings().changeToSource(srcIdx);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getCurrentTvInputSource: ", e1);
        }
        return false;
    }

    /**
     * 设置开机信号源
     */
    public boolean startBootSource(SourceBean bean) {
        try {
            // false when the service refuses the bean or the call fails.
            return mService.getISource().startBootSource(bean);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getCurrentTvInputSource: ", e1);
        }
        return false;
    }

    /**
     * 获取开机信号源
     */
    public SourceBean getStartBootSource() {
        try {
            // null on failure, so callers need a null check.
            return mService.getISource().getStartBootSource();
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "getCurrentTvInputSource: ", e1);
        }
        return null;
    }
}
