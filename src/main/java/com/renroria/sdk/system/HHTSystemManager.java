package com.renroria.sdk.system;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.renroria.middleware.model.HHTTime;
import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;
import com.renroria.support.ISystemNotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over the IRSSetting service from APIManager. Every method catches RemoteException,
 * logs it and returns a default (null, false, 0 or -1). A failed call therefore looks like an
 * "off", empty or zero answer, so callers can't tell a failure from a real false or 0.
 */
public class HHTSystemManager {

    private IRSSetting mService;
    private static final String TAG = "HHTSystemManager";

    /**
     * The service is fetched once here and kept. The Context argument is not used.
     */
    public HHTSystemManager(Context context) {
        mService = APIManager.getRadixService();
    }

    /**
     * Sends the command and always returns null, whether the call works or fails; callers get no
     * result array from here.
     */
    public int[] setTvosCommonCommand(String strCMD) {
        Log.d(TAG, "setTvosCommonCommand: command=" + strCMD);
        try {
            mService.setTvosCommonCommand(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setTvosCommonCommand: ", e);
        }
        return null;
    }

    public boolean setTvosInterfaceCommand(String strCMD) {
        Log.d(TAG, "setTvosInterfaceCommand: " + strCMD);
        try {
            return mService.setTvosInterfaceCommand(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setTvosInterfaceCommand: ", e);
        }
        return false;
    }

    public String getEnvironment(String key) {
        Log.d(TAG, "getEnvironment: " + key);
        try {
            return mService.getEnvironment(key);
        } catch (RemoteException e) {
            Log.e(TAG, "getEnvironment: ", e);
        }
        return null;
    }

    public void setEnvironment(String key, String value) {
        Log.d(TAG, "setEnvironment: command1=" + key + " command2=" + value);
        try {
            mService.setEnvironment(key, value);
        } catch (RemoteException e) {
            Log.e(TAG, "setEnvironment: ", e);
        }
    }

    /**
     * 获取电视机开机时间
     */
    public HHTTime getAutoPowerOnTime() {
        try {
            return mService.getPowerOnTimeOnce();
        } catch (RemoteException e) {
            Log.e(TAG, "getAutoPowerOnTime: ", e);
            return null;
        }
    }

    /**
     * One-off power-off time; null on remote failure.
     */
    public HHTTime getAutoPowerOffTime() {
        try {
            return mService.getPowerOffTimeOnce();
        } catch (RemoteException e) {
            Log.e(TAG, "getAutoPowerOffTime: ", e);
            return null;
        }
    }

    public void setAutoPowerOnTime(HHTTime powerTime) {
        setAutoPowerOnTime(powerTime, null);
    }

    /**
     * Expands one time into one entry per selected day: index i of repeatDays becomes weekDay i on
     * a copy of hhtTime. With repeatDays {false, true, false, true}, two copies are sent, with
     * weekDay 1 and weekDay 3. A null array sets a single one-off time instead.
     */
    public void setAutoPowerOnTime(HHTTime hhtTime, boolean[] repeatDays) {
        try {
            if (repeatDays == null) {
                mService.setPowerOnTimeOnce(hhtTime);
            } else {
                List<HHTTime> hhtTimes = new ArrayList<>();
                HHTTime dayTime;
                for (int i = 0; i < repeatDays.length; i++) {
                    if (repeatDays[i]) {
                        // Each day gets its own copy, so the caller's hhtTime keeps its weekDay
                        // and the list entries don't share one object.
                        dayTime = new HHTTime(hhtTime);
                        dayTime.weekDay = i;
                        hhtTimes.add(dayTime);
                    }
                }
                // An all-false or empty repeatDays still reaches the service, as an empty list.
                mService.setPowerOnTime(hhtTimes);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setAutoPowerOnTime: ", e);
        }
    }

    public void setAutoPowerOffTime(HHTTime hhtTime) {
        setAutoPowerOffTime(hhtTime, null);
    }

    /**
     * Same expansion as setAutoPowerOnTime: each true index in repeatDays becomes one copy with
     * that weekDay, and null means a single one-off time.
     */
    public void setAutoPowerOffTime(HHTTime hhtTime, boolean[] repeatDays) {
        try {
            if (repeatDays == null) {
                mService.setPowerOffTimeOnce(hhtTime);
            } else {
                List<HHTTime> hhtTimes = new ArrayList<>();
                HHTTime dayTime;
                for (int i = 0; i < repeatDays.length; i++) {
                    if (repeatDays[i]) {
                        dayTime = new HHTTime(hhtTime);
                        dayTime.weekDay = i;
                        hhtTimes.add(dayTime);
                    }
                }
                mService.setPowerOffTime(hhtTimes);
            }
        } catch (RemoteException e) {
            // This log tag reads setAutoPowerOnTime although the failure came from the power-off
            // call.
            Log.e(TAG, "setAutoPowerOnTime: ", e);
        }
    }

    public void setAutoPowerOnTimeEnable(boolean enable) {
        try {
            mService.setAutoPowerOn(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "setAutoPowerOnTimeEnable: ", e);
        }
    }

    public void setAutoPowerOffTimeEnable(boolean enable) {
        try {
            mService.setAutoPowerOff(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "setAutoPowerOffTimeEnable: ", e);
        }
    }

    /**
     * False is returned both when the feature is off and when the remote call fails.
     */
    public boolean getAutoPowerOnTimeEnable() {
        try {
            return mService.getAutoPowerOn();
        } catch (RemoteException e) {
            Log.e(TAG, "getAutoPowerOnTimeEnable: ", e);
        }
        return false;
    }

    public boolean getAutoPowerOffTimeEnable() {
        try {
            return mService.getAutoPowerOff();
        } catch (RemoteException e) {
            Log.e(TAG, "getAutoPowerOffTimeEnable: ", e);
        }
        return false;
    }

    public void closeGpioDeviceStatus() {
        try {
            mService.closeGpioDeviceStatus();
        } catch (RemoteException e) {
            Log.e(TAG, "closeGpioDeviceStatus: ", e);
        }
    }

    public boolean isTopCamera() {
        try {
            return mService.isTopCamera();
        } catch (RemoteException e) {
            Log.e(TAG, "isTopCamera: ", e);
        }
        return false;
    }

    public void setTopCamera() {
        try {
            mService.setTopCamera();
        } catch (RemoteException e) {
            Log.e(TAG, "setTopCamera: ", e);
        }
    }

    public void setBottomCamera() {
        try {
            mService.setBottomCamera();
        } catch (RemoteException e) {
            Log.e(TAG, "setBottomCamera: ", e);
        }
    }

    public void setNetWakeUpStatus(boolean status) {
        try {
            mService.setWakeUpViaLan(status);
        } catch (RemoteException e) {
            Log.e(TAG, "setNetWakeUpStatus: ", e);
        }
    }

    public boolean isNetWakeUp() {
        try {
            return mService.isWakeUpViaLan();
        } catch (RemoteException e) {
            Log.e(TAG, "isNetWakeUp: ", e);
        }
        return false;
    }

    public void setMicOnOff(boolean enable) {
        try {
            mService.setMicOnOff(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "setMicOnOff: ", e);
        }
    }

    public boolean isMicOff() {
        try {
            return mService.isMicOff();
        } catch (RemoteException e) {
            Log.e(TAG, "isMicOff: ", e);
        }
        return false;
    }

    public void updateSystemPrepare() {
        Log.d(TAG, "updateSystemPrepare: ");
        try {
            mService.updateFirmware();
        } catch (RemoteException e) {
            Log.e(TAG, "updateSystemPrepare: ", e);
        }
    }

    public void initFlatFrogDisableRectTouchCMD(String strCMD) {
        try {
            mService.initFlatFrogDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "initFlatFrogDisableRectTouchCMD: ", e);
        }
    }

    public void updateFlatFrogDisableRectTouchCMD(String strCMD) {
        try {
            mService.updateFlatFrogDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "updateFlatFrogDisableRectTouchCMD: ", e);
        }
    }

    public void cancelFlatFrogDisableRectTouchCMD(String strCMD) {
        try {
            mService.cancelFlatFrogDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "cancelFlatFrogDisableRectTouchCMD: ", e);
        }
    }

    public void setFlatFrogSourceDisableTouch(String strCMD) {
        Log.d(TAG, "setFlatFrogSourceDisableTouch: " + strCMD);
        try {
            mService.setFlatFrogSourceDisableTouch(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setFlatFrogSourceDisableTouch: ", e);
        }
    }

    public void setFlatFrogSourceEnableTouch(String strCMD) {
        Log.d(TAG, "setFlatFrogSourceEnableTouch: " + strCMD);
        try {
            mService.setFlatFrogSourceEnableTouch(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setFlatFrogSourceEnableTouch: ", e);
        }
    }

    /**
     * Always returns -1, whether or not the remote call throws, so the value gives no success
     * signal.
     */
    public int initIstDisableRectTouchCMD(String strCMD) {
        Log.d(TAG, "initIstDisableRectTouchCMD: " + strCMD);
        try {
            mService.initIstDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "initIstDisableRectTouchCMD: ", e);
        }
        return -1;
    }

    public void updateIstDisableRectTouchCMD(String strCMD) {
        Log.d(TAG, "updateIstDisableRectTouchCMD: " + strCMD);
        try {
            mService.updateIstDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "updateIstDisableRectTouchCMD: ", e);
        }
    }

    public void cancelIstDisableRectTouchCMD(String strCMD) {
        Log.d(TAG, "cancelIstDisableRectTouchCMD: " + strCMD);
        try {
            mService.cancelIstDisableRectTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "cancelIstDisableRectTouchCMD: ", e);
        }
    }

    public void setIstSourceDisableTouchCMD(String strCMD) {
        Log.d(TAG, "setIstSourceDisableTouchCMD: " + strCMD);
        try {
            mService.setIstSourceDisableTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setIstSourceDisableTouchCMD: ", e);
        }
    }

    public void setIstSourceEnableTouchCMD(String strCMD) {
        Log.d(TAG, "setIstSourceEnableTouchCMD: " + strCMD);
        try {
            mService.setIstSourceEnableTouchCMD(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "setIstSourceEnableTouchCMD: ", e);
        }
    }

    /**
     * Returns 0 on failure, so a caller can't tell a failure from a stored 0.
     */
    public int getCECAutoSwichtSource() {
        try {
            return mService.getCECAutoSwichtSource();
        } catch (RemoteException e) {
            Log.e(TAG, "getCECAutoSwichtSource: ", e);
        }
        return 0;
    }

    public void setCECAutoSwichtSource(int switchFlag) {
        try {
            mService.setCECAutoSwichtSource(switchFlag);
        } catch (RemoteException e) {
            Log.e(TAG, "setCECAutoSwichtSource: ", e);
        }
    }

    public boolean getCecAutoPowerOn() {
        try {
            return mService.getCecAutoPowerOn();
        } catch (RemoteException e) {
            Log.e(TAG, "getCecAutoPowerOn: ", e);
        }
        return false;
    }

    public boolean getCecAutoPowerOff() {
        try {
            return mService.getCecAutoPowerOff();
        } catch (RemoteException e) {
            Log.e(TAG, "getCecAutoPowerOff: ", e);
        }
        return false;
    }

    public void setCecAutoPowerOn(boolean enable) {
        try {
            mService.setCecAutoPowerOn(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "setCecAutoPowerOn: ", e);
        }
    }

    public void setCecAutoPowerOff(boolean enable) {
        try {
            mService.setCecAutoPowerOff(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "setCecAutoPowerOff: ", e);
        }
    }

    /**
     * Maps the service boolean to 1 when on and 0 when off. A RemoteException also gives 0, the
     * same as off.
     */
    public int getEyeWarmControlmode() {
        try {
            return mService.isEyeProtectionBrightness() ? 0x01 : 0x00;
        } catch (RemoteException e) {
            Log.e(TAG, "getEyeWarmControlmode: ", e);
        }
        return 0;
    }

    /**
     * Only mode 1 turns this on; 0 and any other value turn it off.
     */
    public void setEyeWarmControlMode(int mode) {
        try {
            mService.setEyeProtectionBrightness(mode == 0x01);
        } catch (RemoteException e) {
            Log.e(TAG, "setEyeWarmControlMode: ", e);
        }
    }

    /**
     * Int form of isEyeWriteMode: 1 when on, 0 when off or when the call fails.
     */
    public int getEyeWriteMode() {
        try {
            return mService.isEyeProtectionWriting() ? 0x01 : 0x00;
        } catch (RemoteException e) {
            Log.e(TAG, "getEyeWriteMode: ", e);
        }
        return 0;
    }

    /**
     * Boolean form of getEyeWriteMode. Its failure log reuses the getEyeWriteMode tag.
     */
    public boolean isEyeWriteMode() {
        try {
            return mService.isEyeProtectionWriting();
        } catch (RemoteException e) {
            Log.e(TAG, "getEyeWriteMode: ", e);
        }
        return false;
    }

    /**
     * Only mode 1 turns it on; every other value turns it off.
     */
    public void setEyeWriteMode(int mode) {
        Log.d(TAG, "setEyeWriteMode: value=" + mode);
        try {
            mService.setEyeProtectionWriting(mode == 0x01);
        } catch (RemoteException e) {
            Log.e(TAG, "setEyeWriteMode: ", e);
        }
    }

    public void setEyeWriteMode(boolean mode) {
        Log.d(TAG, "setEyeWriteMode: value=" + mode);
        try {
            mService.setEyeProtectionWriting(mode);
        } catch (RemoteException e) {
            Log.e(TAG, "setEyeWriteMode: ", e);
        }
    }

    public int getOPSUsbStatus() {
        try {
            return mService.getOPSUsbStatus();
        } catch (RemoteException e) {
            Log.e(TAG, "getOPSUsbStatus: ", e);
        }
        return 0;
    }

    public int getIsNLIn() {
        try {
            return mService.getIsNLIn();
        } catch (RemoteException e) {
            Log.e(TAG, "getIsNLIn: ", e);
        }
        return 0;
    }

    public int getIsOpsIn() {
        try {
            return mService.getIsOpsIn();
        } catch (RemoteException e) {
            Log.e(TAG, "getIsOpsIn: ", e);
        }
        return 0;
    }

    public void setMuteOn() {
        try {
            mService.setMuteOn();
        } catch (RemoteException e) {
            Log.e(TAG, "setMuteOn: ", e);
        }
    }

    public void setMuteOff() {
        try {
            mService.setMuteOff();
        } catch (RemoteException e) {
            Log.e(TAG, "setMuteOff: ", e);
        }
    }

    public void SetHdmiTxResolution(String strCMD) {
        try {
            mService.SetHdmiTxResolution(strCMD);
        } catch (RemoteException e) {
            Log.e(TAG, "SetHdmiTxResolution: ", e);
        }
    }

    public void startOpsApp(String pkgName) {
        try {
            mService.startOpsApp(pkgName);
        } catch (RemoteException e) {
            Log.e(TAG, "startOpsApp: ", e);
        }
    }

    /**
     * Reads the source through the service's getISource() object rather than a direct call on the
     * service.
     */
    public int getCurrentTvInputSource() {
        try {
            return mService.getISource().getCurrentTvInputSource();
        } catch (RemoteException e) {
            Log.e(TAG, "getCurrentTvInputSource: ", e);
        }
        return 0;
    }

    public boolean updateSystem(String strFilePath, boolean isFull) {
        try {
            return mService.updateSystem(strFilePath, isFull);
        } catch (RemoteException e) {
            // The log tag names getCurrentTvInputSource, not updateSystem. Searches of the log
            // should use that tag.
            Log.e(TAG, "getCurrentTvInputSource: ", e);
        }
        return false;
    }

    public boolean registerNotifyListener(ISystemNotifyListener listener) {
        try {
            return mService.registerNotifyListener(listener);
        } catch (RemoteException e) {
            // Same reused tag as updateSystem; failures here are logged under
            // getCurrentTvInputSource.
            Log.e(TAG, "getCurrentTvInputSource: ", e);
        }
        return false;
    }

    /**
     * On RemoteException the stack trace goes to standard error instead of this class's log tag,
     * and the method returns false.
     */
    public boolean checkUpdateWithOTA() {
        boolean result;
        try {
            result = mService.checkUpdateWithOTA();
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * True only when the service returns 0. Any other return value or a RemoteException gives
     * false.
     */
    public boolean setPassKey(String passKey) {
        boolean accepted;
        try {
            accepted = mService.setPasskey(passKey) == 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            accepted = false;
        }
        return accepted;
    }

    /**
     * Returns null when the remote call fails.
     */
    public String getPassKey() {
        String passKey = null;
        try {
            passKey = mService.getPasskeyString();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return passKey;
    }

}
