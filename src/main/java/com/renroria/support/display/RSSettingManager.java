/*
 * Forwards settings, power-scheduling, network, user, certificate and display requests to the
 * IRSSetting handle from APIManager and hands back the service's answer unchanged. Each forwarding
 * method makes one remote call inside a try/catch. On failure it logs and, if it returns a value,
 * gives a fixed fallback: false, 0, -1, null, an empty string or an empty list. Callers therefore
 * cannot tell a failed call from a genuine false or zero. The only state is the service reference
 * set in the constructors, and nothing is cached, so every getter asks the service again. Listener
 * registration goes to ListenerManager instead of the service, and overloads without a user id
 * fill in UserHandle.myUserId() and delegate to the per-user form.
 */
package com.renroria.support.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.renroria.middleware.model.BluetoothInfo;
import com.renroria.middleware.model.CertInfo;
import com.renroria.middleware.model.DisplayInfo;
import com.renroria.middleware.model.HHTTime;
import com.renroria.middleware.model.InputMethodInfo;
import com.renroria.middleware.model.LanguageInfo;
import com.renroria.middleware.model.ProxyInfo;
import com.renroria.middleware.model.RegionItem;
import com.renroria.middleware.model.SoundOutput;
import com.renroria.middleware.model.TimeZoneInfo;
import com.renroria.middleware.model.UserInfo;
import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;
import com.renroria.support.listener.ISleepWakeupListener;
import com.renroria.support.listener.OnPictureItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data of its own apart from the service reference, so a caller can create instances
 * freely; each one fetches its own handle from APIManager.getRadixService() when it is built.
 */
public class RSSettingManager {
	/**
	 * Picture-mode codes are plain ints that must match the values the service uses, and the
	 * defined set jumps from 3 straight to 7.
	 */
	public static final int PICTURE_MODE_NORMAL = 1;
	public static final int PICTURE_MODE_SOFT = 2;
	public static final int PICTURE_MODE_CUSTOM = 3;
	public static final int PICTURE_MODE_VIVID = 7;
	private static final String TAG = "RSSettingManager";
	/**
	 * Assigned only in the constructors and never replaced, so every method below talks to
	 * whatever handle APIManager returned at construction time.
	 */
	private IRSSetting mService;

	/**
	 * Takes the handle at construction rather than per call, so a handle obtained here is reused
	 * by every later method on this instance.
	 */
	public RSSettingManager(Context context) {
		mService = APIManager.getRadixService();
	}

	/**
	 * Obtains the service handle the same way as the Context overload.
	 */
	public RSSettingManager() {
		mService = APIManager.getRadixService();
	}

	/**
	 * Delegates to ImageSettingsManager.getInstance(), so the result does not depend on this
	 * instance or its service reference.
	 */
	public ImageSettingsManager getImageSettings() {
		return ImageSettingsManager.getInstance();
	}

	/**
	 * Same pattern as getImageSettings: no state of this object is involved.
	 */
	public PictureModeManager getPictureMode() {
		return PictureModeManager.getInstance();
	}

	/**
	 * Logs entry before the remote call, so the debug line appears even when the call then fails.
	 */
	public boolean isStandbyOnSleepMode() {
		Log.d(TAG, "isStandbyOnSleepMode: ");
		try {
			return mService.isStandbyOnSleepMode();
		} catch (RemoteException e) {
			Log.e(TAG, "isStandbyOnSleepMode: ", e);
		}
		// False is also what a dropped call returns, so a failure reads as "standby on sleep mode
		// is off".
		return false;
	}

	/**
	 * A failed call yields false, indistinguishable from the device really not being in sleep
	 * mode.
	 */
	public boolean isSleepMode() {
		try {
			return mService.isSleepMode();
		} catch (RemoteException e) {
			Log.e(TAG, "isSleepMode: ", e);
		}
		return false;
	}

	/**
	 * Void setter: a RemoteException is only logged, so the caller gets no sign that the mode was
	 * not applied.
	 */
	public void setSleepMode(boolean isSleepMode) {
		Log.d(TAG, "setSleepMode: isSleepMode=" + isSleepMode);
		try {
			mService.setSleepMode(isSleepMode);
		} catch (RemoteException e) {
			Log.e(TAG, "setSleepMode: ", e);
		}
	}

	/**
	 * Returns the raw int source code the service stores; 0 comes back on failure, so a 0 here is
	 * ambiguous between a stored 0 and a lost call.
	 */
	public int getDefaultSource() {
		try {
			return mService.getDefaultSource();
		} catch (RemoteException e) {
			Log.e(TAG, "getDefaultSource: ", e);
		}
		return 0;
	}

	/**
	 * 设置开机默认信号源
	 * 
	 * @param value
	 */
	public void setDefaultSource(int value) {
		// The value goes to the service unchecked; any range validation happens, if at all, on the
		// service side.
		Log.d(TAG, "setDefaultSource: value=" + value);
		try {
			mService.setDefaultSource(value);
		} catch (RemoteException e) {
			Log.e(TAG, "setDefaultSource: ", e);
		}
	}

	/**
	 * 返回最后保存的信号源
	 * 
	 * @return
	 */
	public String getFavoriteSource() {
		// Null on failure, so callers must null-check before using the source name.
		try {
			return mService.getFavoriteSource();
		} catch (RemoteException e) {
			Log.e(TAG, "getFavoriteSource: ", e);
		}
		return null;
	}

	/**
	 * The string, including null, is passed through as given; there is no entry log for this
	 * setter.
	 */
	public void setFavoriteSource(String value) {
		try {
			mService.setFavoriteSource(value);
		} catch (RemoteException e) {
			Log.e(TAG, "setFavoriteSource: ", e);
		}
	}

	/**
	 * 0 on failure, the same value a service could legitimately report.
	 */
	public int getLastKnowSystemFlag() {
		try {
			return mService.getLastKnowSystemFlag();
		} catch (RemoteException e) {
			Log.e(TAG, "getLastKnowSystemFlag: ", e);
		}
		return 0;
	}

	/**
	 * 全局密码开关
	 * 
	 * @param isOn
	 */
	public void setPasskeyEnable(boolean isOn) {
		// Only switches the global password on or off; the password text itself is set separately
		// through setPasskey.
		try {
			mService.setPasskeyEnable(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setPasskeyEnable: ", e);
		}
	}

	/**
	 * 判断全局密码开关是否开启
	 * 
	 * @return
	 */
	public boolean isPasswordEnabled() {
		// A failed call reports false, so a lost connection looks like the password switch being
		// off.
		try {
			return mService.isPasswordEnabled();
		} catch (RemoteException e) {
			Log.e(TAG, "isPasswordEnabled: ", e);
		}
		return false;
	}

	/**
	 * 设置全局密码。
	 * 
	 * @param psk
	 * @return 始终返回0
	 */
	public int setPasskey(String psk) {
		try {
			mService.setPasskey(psk);
		} catch (RemoteException e) {
			Log.e(TAG, "setPasskey: ", e);
		}
		return 0;
	}

	/**
	 * 暂不支持，始终返回null
	 * 
	 * @return
	 */
	public String getPasskeyString() {
		try {
			mService.getPasskeyString();
		} catch (RemoteException e) {
			Log.e(TAG, "getPasskeyString: ", e);
		}
		return null;
	}

	/**
	 * 0 on failure.
	 */
	public int getSystemTheme() {
		try {
			return mService.getSystemTheme();
		} catch (RemoteException e) {
			Log.e(TAG, "getSystemTheme: ", e);
		}
		return 0;
	}

	/**
	 * 设置开机定时一周中星期几是否要开启
	 * 
	 * @param value
	 *            0~127 每个bit代表一周中的星期几
	 * @param enable
	 */
	public void setPowerOnWeekDay(int value, boolean enable) {
		// value is a 7-bit day mask in 0..127: for example 65 (binary 1000001) sets the lowest and
		// highest bits, and 127 sets all seven; which bit means which day is decided by the
		// service.
		try {
			mService.setPowerOnWeekDay(value, enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOnWeekDay: ", e);
		}
	}

	/**
	 * 获取开机定时的参数值和是否选中以及开机时间
	 * 
	 * @param weekDay
	 * @return
	 */
	public String getPowerOnWeekDay(int weekDay) {
		// Returns whatever string the service composes for that day; null on failure.
		try {
			return mService.getPowerOnWeekDay(weekDay);
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOnWeekDay: ", e);
		}
		return null;
	}

	/**
	 * 设置关机定时一周中星期几是否要开启
	 * 
	 * @param weekDay
	 *            0~127 每个bit代表一周中的星期几
	 * @param enable
	 */
	public void setPowerOffWeekDay(int weekDay, boolean enable) {
		// Uses the same 0..127 mask convention as setPowerOnWeekDay but a separate service call,
		// so power-on and power-off masks are stored independently.
		try {
			mService.setPowerOffWeekDay(weekDay, enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOffWeekDay: ", e);
		}
	}

	/**
	 * The service computes the updated mask from binaryValue, weekDay and enable. The failure
	 * fallback 0 is also the empty mask, so writing a failed result back would clear every day.
	 */
	public int updateWeekday(int binaryValue, int weekDay, boolean enable) {
		try {
			return mService.updateWeekday(binaryValue, weekDay, enable);
		} catch (RemoteException e) {
			Log.e(TAG, "updateWeekday: ", e);
		}
		return 0;
	}

	/**
	 * Asks the service to report the state of one day within the given mask; null on failure.
	 */
	public String getWeekDaySelected(int binaryValue, int weekDay) {
		try {
			return mService.getWeekDaySelected(binaryValue, weekDay);
		} catch (RemoteException e) {
			Log.e(TAG, "getWeekDaySelected: ", e);
		}
		return null;
	}

	/**
	 * 获取关机定时的参数值和是否选中以及关机时间
	 * 
	 * @param weekDay
	 * @return
	 */
	public String getPowerOffWeekDay(int weekDay) {
		// Mirror of getPowerOnWeekDay for the power-off schedule; null on failure.
		try {
			return mService.getPowerOffWeekDay(weekDay);
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOffWeekDay: ", e);
		}
		return null;
	}

	/**
	 * sleep和睡眠模式广播状态监听
	 * 
	 * @param listener
	 */
	public void registerSleepWakeupStateListener(ISleepWakeupListener listener) {
		Log.d(TAG, "registerSleepWakeupStateListener: ");
		// Routed to the ListenerManager instance, not the remote service, so no RemoteException
		// can arise here and there is no fallback handling.
		ListenerManager.getInstance().registerSleepWakeupStateListener(listener);
	}

	public void unregisterSleepWakeupStateListener(ISleepWakeupListener listener) {
		Log.d(TAG, "unregisterSleepWakeupStateListener: ");
		// Removal goes through the same ListenerManager instance used for registration.
		ListenerManager.getInstance().unregisterSleepWakeupStateListener(listener);
	}

	public boolean isWakeUpViaLan() {
		Log.d(TAG, "isWakeUpViaLan: ");
		try {
			// A failed call returns false, which reads as wake-on-LAN being off.
			return mService.isWakeUpViaLan();
		} catch (RemoteException e) {
			Log.e(TAG, "isWakeUpViaLan: ", e);
		}
		return false;
	}

	/**
	 * 设置网线唤醒开关
	 * 
	 * @param isOn
	 */
	public void setWakeUpViaLan(boolean isOn) {
		Log.d(TAG, "setWakeUpViaLan: isOn=" + isOn);
		try {
			// Failure is only logged, so confirm with isWakeUpViaLan if the state matters.
			mService.setWakeUpViaLan(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setWakeUpViaLan: ", e);
		}
	}

	/**
	 * 图像设置项变化监听
	 * 
	 * @param listener
	 */
	public void registerPictureListener(OnPictureItemListener listener) {
		Log.d(TAG, "registerPictureListener: ");
		// Like the sleep listener, picture listeners are kept by ListenerManager rather than the
		// service.
		ListenerManager.getInstance().registerPictureListener(listener);
	}

	public void unregisterPictureListener(OnPictureItemListener listener) {
		Log.d(TAG, "unregisterPictureListener: ");
		// Removal goes through the same ListenerManager instance used by registerPictureListener.
		ListenerManager.getInstance().unregisterPictureListener(listener);
	}

	public void showLeftBar(boolean isShow) {
		Log.d(TAG, "showLeftBar: isShow=" + isShow);
		try {
			// Void call; a failure leaves the bar unchanged and only logs.
			mService.showLeftBar(isShow);
		} catch (RemoteException e) {
			Log.e(TAG, "showLeftBar: ", e);
		}
	}

	public boolean isShowLeftBar() {
		Log.d(TAG, "isShowLeftBar: ");
		try {
			// False on failure, which reads as the bar being hidden.
			return mService.isShowLeftBar();
		} catch (RemoteException e) {
			Log.e(TAG, "isShowLeftBar: ", e);
		}
		return false;
	}

	public void showRightBar(boolean isShow) {
		Log.d(TAG, "showRightBar: isShow=" + isShow);
		try {
			// Right-bar counterpart of showLeftBar with identical failure behaviour.
			mService.showRightBar(isShow);
		} catch (RemoteException e) {
			Log.e(TAG, "showRightBar: ", e);
		}
	}

	public boolean isShowRightBar() {
		try {
			// False on failure.
			return mService.isShowRightBar();
		} catch (RemoteException e) {
			Log.e(TAG, "isShowRightBar: ", e);
		}
		return false;
	}

	public Bitmap getHomeLogo() {
		try {
			// Only the file path crosses the service boundary; the image is decoded in this
			// process. BitmapFactory.decodeFile returns null when the file cannot be decoded, so
			// null covers both a failed call and an unreadable file, and the image is decoded at
			// full size.
			return BitmapFactory.decodeFile(mService.getHomeLogoPath());
		} catch (RemoteException e) {
			Log.e(TAG, "getHomeLogo: ", e);
		}
		return null;
	}

	public Bitmap getLockLogo() {
		try {
			// Same two-step lookup as getHomeLogo, using the lock-screen logo path.
			return BitmapFactory.decodeFile(mService.getLockLogoPath());
		} catch (RemoteException e) {
			Log.e(TAG, "getLockLogo: ", e);
		}
		return null;
	}

	public void setNewInputSource(boolean isOn) {
		try {
			// Void setter; failure only logged.
			mService.setNewInputSource(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setNewInputSource: ", e);
		}
	}

	public boolean isNewInputSource() {
		try {
			// False on failure.
			return mService.isNewInputSource();
		} catch (RemoteException e) {
			Log.e(TAG, "isNewInputSource: ", e);
		}
		return false;
	}

	public void setAutoPowerOn(boolean enable) {
		Log.d(TAG, "setAutoPowerOn: enable=" + enable);
		// Only the on/off switch; the times come from setPowerOnTime or setPowerOnTimeOnce.
		try {
			mService.setAutoPowerOn(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setAutoPowerOn: ", e);
		}
	}

	public boolean getAutoPowerOn() {
		Log.d(TAG, "getAutoPowerOn: ");
		try {
			// False on failure, which reads as auto power-on disabled.
			return mService.getAutoPowerOn();
		} catch (RemoteException e) {
			Log.e(TAG, "getAutoPowerOn: ", e);
		}
		return false;
	}

	public void setPowerOnTime(List<HHTTime> time) {
		// The list is logged through its toString before being sent, so the log shows each HHTTime
		// as its own toString renders it.
		Log.d(TAG, "setPowerOnTime: time=" + time);
		try {
			mService.setPowerOnTime(time);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOnTime: ", e);
		}
	}

	public void setPowerOnTimeOnce(HHTTime time) {
		Log.d(TAG, "setPowerOnTimeOnce: time=" + time);
		try {
			// The single-shot time is a separate service call from the recurring list; this class
			// keeps neither, so read them back with the matching getter.
			mService.setPowerOnTimeOnce(time);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOnTimeOnce: ", e);
		}
	}

	public List<HHTTime> getPowerOnTime() {
		Log.d(TAG, "getPowerOnTime: ");
		try {
			// Null on failure, not an empty list, so iterate only after a null check.
			return mService.getPowerOnTime();
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOnTime: ", e);
		}
		return null;
	}

	public HHTTime getPowerOnTimeOnce() {
		Log.d(TAG, "getPowerOnTimeOnce: ");
		try {
			// Null on failure.
			return mService.getPowerOnTimeOnce();
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOnTimeOnce: ", e);
		}
		return null;
	}

	public void setAutoPowerOff(boolean enable) {
		Log.d(TAG, "setAutoPowerOff: enable=" + enable);
		try {
			// Switch only; the off times are sent with setPowerOffOnTime or setPowerOffOnTimeOnce.
			mService.setAutoPowerOff(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setAutoPowerOff: ", e);
		}
	}

	public List<HHTTime> getPowerOffTime() {
		Log.d(TAG, "getPowerOffTime: ");
		try {
			// Null on failure.
			return mService.getPowerOffTime();
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOffTime: ", e);
		}
		return null;
	}

	public HHTTime getPowerOffTimeOnce() {
		Log.d(TAG, "getPowerOffTime: ");
		try {
			// Returns the single-shot off time; null on failure.
			return mService.getPowerOffTimeOnce();
		} catch (RemoteException e) {
			Log.e(TAG, "getPowerOffTimeOnce: ", e);
		}
		return null;
	}

	public boolean getAutoPowerOff() {
		Log.d(TAG, "getAutoPowerOff: ");
		try {
			// False on failure.
			return mService.getAutoPowerOff();
		} catch (RemoteException e) {
			Log.e(TAG, "getAutoPowerOff: ", e);
		}
		return false;
	}

	public void setPowerOffOnTime(List<HHTTime> time) {
		Log.d(TAG, "setPowerOffOnTime: ");
		try {
			// Forwards to the service's setPowerOffTime; unlike setPowerOnTime, the list is not
			// included in the log line.
			mService.setPowerOffTime(time);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOffOnTime: ", e);
		}
	}

	public void setPowerOffOnTimeOnce(HHTTime time) {
		Log.d(TAG, "setPowerOffOnTimeOnce: ");
		try {
			// Forwards to setPowerOffTimeOnce on the service.
			mService.setPowerOffTimeOnce(time);
		} catch (RemoteException e) {
			Log.e(TAG, "setPowerOffOnTimeOnce: ", e);
		}
	}

	public void setCecAutoPowerOn(boolean enable) {
		Log.d(TAG, "setCecAutoPowerOn: enable=" + enable);
		try {
			// CEC auto power-on is a separate flag from setAutoPowerOn; setting one does nothing
			// here to the other.
			mService.setCecAutoPowerOn(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setCecAutoPowerOn: ", e);
		}
	}

	public boolean getCecAutoPowerOn() {
		Log.d(TAG, "getCecAutoPowerOn: ");
		try {
			// False on failure.
			return mService.getCecAutoPowerOn();
		} catch (RemoteException e) {
			Log.e(TAG, "getCecAutoPowerOn: ", e);
		}
		return false;
	}

	public void setCecAutoPowerOff(boolean enable) {
		Log.d(TAG, "setCecAutoPowerOff: ");
		try {
			// Void; failure only logged.
			mService.setCecAutoPowerOff(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setCecAutoPowerOff: ", e);
		}
	}

	public boolean getCecAutoPowerOff() {
		Log.d(TAG, "getCecAutoPowerOff: ");
		try {
			// False on failure.
			return mService.getCecAutoPowerOff();
		} catch (RemoteException e) {
			Log.e(TAG, "getCecAutoPowerOff: ", e);
		}
		return false;
	}

	/**
	 * 设置节能模式
	 * 
	 * @param value
	 */
	public void setEnergySaving(int value) {
		Log.d(TAG, "setEnergySaving: valaue=" + value);
		try {
			// Takes an int, while getEnergySaving returns a long; the value is passed through
			// without conversion or range check.
			mService.setEnergySaving(value);
		} catch (RemoteException e) {
			Log.e(TAG, "setEnergySaving: ", e);
		}
	}

	public long getEnergySaving() {
		Log.d(TAG, "getEnergySaving: ");
		try {
			// 0 on failure, widened to long.
			return mService.getEnergySaving();
		} catch (RemoteException e) {
			Log.e(TAG, "getEnergySaving: ", e);
		}
		return 0;
	}

	public void setEyeProtectionWriting(boolean isOn) {
		Log.d(TAG, "setEyeProtectionWriting: isOn=" + isOn);
		try {
			// Void setter; failure only logged.
			mService.setEyeProtectionWriting(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setEyeProtectionWriting: ", e);
		}
	}

	public boolean isEyeProtectionWriting() {
		Log.d(TAG, "isEyeProtectionWriting: ");
		try {
			// False on failure.
			return mService.isEyeProtectionWriting();
		} catch (RemoteException e) {
			Log.e(TAG, "isEyeProtectionWriting: ", e);
		}
		return false;
	}

	/**
	 * 设置护眼模式是否要降低亮度
	 * 
	 * @param isOn
	 */
	public void setEyeProtectionBrightness(boolean isOn) {
		Log.d(TAG, "setEyeProtectionBrightness: isOn=" + isOn);
		try {
			// Independent of setEyeProtectionWriting; each is its own service flag.
			mService.setEyeProtectionBrightness(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setEyeProtectionBrightness: ", e);
		}
	}

	public boolean isEyeProtectionBrightness() {
		Log.d(TAG, "isEyeProtectionBrightness: ");
		try {
			// False on failure.
			return mService.isEyeProtectionBrightness();
		} catch (RemoteException e) {
			Log.e(TAG, "isEyeProtectionBrightness: ", e);
		}
		return false;
	}

	/**
	 * 设置是否要开启蓝光过滤
	 * 
	 * @param isOn
	 */
	public void setBlueLightFilter(boolean isOn) {
		Log.d(TAG, "setBlueLightFilter: isOn=" + isOn);
		try {
			// Switch only; the strength is set through setFilterLevel.
			mService.setBlueLightFilter(isOn);
		} catch (RemoteException e) {
			Log.e(TAG, "setBlueLightFilter: ", e);
		}
	}

	public boolean isBlueLightFilter() {
		Log.d(TAG, "isBlueLightFilter: ");
		try {
			// False on failure.
			return mService.isBlueLightFilter();
		} catch (RemoteException e) {
			Log.e(TAG, "isBlueLightFilter: ", e);
		}
		return false;
	}

	public void setFilterLevel(int value) {
		Log.d(TAG, "setFilterLevel: value=" + value);
		try {
			// Passed unchecked; valid levels are whatever the service accepts.
			mService.setFilterLevel(value);
		} catch (RemoteException e) {
			Log.e(TAG, "setFilterLevel: ", e);
		}
	}

	public int getFilterLevel() {
		Log.d(TAG, "getFilterLevel: ");
		try {
			// 0 on failure.
			return mService.getFilterLevel();
		} catch (RemoteException e) {
			Log.e(TAG, "getFilterLevel: ", e);
		}
		return 0;
	}

	public String getDeviceSerialNumber() {
		Log.d(TAG, "getDeviceSerialNumber: ");
		try {
			// Null on failure.
			return mService.getDeviceSerialNumber();
		} catch (RemoteException e) {
			Log.e(TAG, "getDeviceSerialNumber: ", e);
		}
		return null;
	}

	public String getFirmwareVersion() {
		Log.d(TAG, "getFirmwareVersion: ");
		try {
			// Null on failure.
			return mService.getFirmwareVersion();
		} catch (RemoteException e) {
			Log.e(TAG, "getFirmwareVersion: ", e);
		}

		return null;
	}

	public String getSystemVersion() {
		Log.d(TAG, "getSystemVersion: ");
		try {
			// Null on failure.
			return mService.getSystemVersion();
		} catch (RemoteException e) {
			Log.e(TAG, "getSystemVersion: ", e);
		}
		return null;
	}

	/**
	 * 还原出厂设置
	 */
	public void resetFactory() {
		Log.d(TAG, "resetFactory: ");
		try {
			// Void: the caller gets no result, and a RemoteException is only logged, so a failed
			// reset is silent.
			mService.resetFactory();
		} catch (RemoteException e) {
			Log.e(TAG, "resetFactory: ", e);
		}
	}

	/**
	 * 固件升级接口
	 * 
	 * @return
	 */
	public boolean updateFirmware() {
		Log.d(TAG, "updateFirmware: ");
		try {
			// Returns the service's boolean, or false if the call failed.
			return mService.updateFirmware();
		} catch (RemoteException e) {
			Log.e(TAG, "updateFirmware: ", e);
		}

		return false;
	}

	public void reboot() {
		Log.d(TAG, "reboot: ");
		try {
			// Void; if the call fails the device simply does not reboot and only a log line
			// records it.
			mService.reboot();
		} catch (RemoteException e) {
			Log.e(TAG, "reboot: ", e);
		}
	}

	/**
	 * 获取USB锁定状态
	 */
	public boolean isUSBLock() {
		Log.d(TAG, "isUSBLock: ");
		try {
			// False on failure, which reads as USB unlocked.
			return mService.isUSBLock();
		} catch (RemoteException e) {
			Log.e(TAG, "isUSBLock: ", e);
		}
		return false;
	}

	/**
	 * 设置USB锁定
	 *
	 * @param isLock
	 */
	public void setUSBLock(boolean isLock) {
		Log.d(TAG, "setUSBLock: isLock=" + isLock);
		try {
			// Failure only logged; read back with isUSBLock to confirm.
			mService.setUSBLock(isLock);
		} catch (RemoteException e) {
			Log.e(TAG, "setUSBLock: ", e);
		}
	}

	/**
	 * 设置清除白板文件的策略
	 * 
	 * @param value
	 */
	public void setClearWhiteboardFiles(int value) {
		try {
			// The policy value is passed unchecked and has no entry log.
			mService.setClearWhiteboardFiles(value);
		} catch (RemoteException e) {
			Log.e(TAG, "setClearWhiteboardFiles: ", e);
		}
	}

	/**
	 * 获取设置清除白板文件的策略
	 * 
	 * @return
	 */
	public int getClearWhiteboardFiles() {
		try {
			// 0 on failure.
			return mService.getClearWhiteboardFiles();
		} catch (RemoteException e) {
			Log.e(TAG, "getClearWhiteboardFiles: ", e);
		}
		return 0;
	}

	public boolean getTapWakeStatus() {
		try {
			// Returns from inside the catch block, which has the same effect as the trailing
			// fallback in earlier methods.
			return mService.getTapWakeStatus();
		} catch (RemoteException e) {
			Log.e(TAG, "getTapWakeStatus: ", e);
			return false;
		}
	}

	public boolean setTapWakeStatus(boolean enable) {
		try {
			// From here on, setters return the service's own success boolean instead of void, with
			// false on failure.
			return mService.setTapWakeStatus(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setTapWakeStatus: ", e);
			return false;
		}
	}

	public boolean getQuickSettingStatus() {
		try {
			// False on failure.
			return mService.getQuickSettingStatus();
		} catch (RemoteException e) {
			Log.e(TAG, "getQuickSettingStatus: ", e);
			return false;
		}
	}

	public boolean setQuickSettingStatus(boolean enable) {
		try {
			// False on failure, the same as a service refusal.
			return mService.setQuickSettingStatus(enable);
		} catch (RemoteException e) {
			Log.e(TAG, "setQuickSettingStatus: ", e);
			return false;
		}
	}
/**
 * 设置Wifi开关。
 * @param enable 打开关闭Wifi true/false。
 * @return
 */
    public boolean setWifiStatus(boolean enable){
		try {
			// From here on, failures go through printStackTrace instead of Log.e, so these errors
			// carry no TAG.
			return mService.setWifiStatus(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 返回当前Wifi的开关状态。
 * @return 返回当前Wifi的开关状态。
 */
	public boolean getWifiStatus(){
		try {
			// False on failure, which reads as Wi-Fi off.
			return mService.getWifiStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置wifi热点状态。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setWifiHotStatus(boolean enable){
		try {
			// Hotspot switch, separate from setWifiStatus.
			return mService.setWifiHotStatus(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 返回当前wifi热点状态。
 * @return 返回当前wifi热点状态。
 */
	public boolean getWifiHotStatus(){
		try {
			// False on failure.
			return mService.getWifiHotStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置以太网开关。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setEthernetStatus(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setEthernetStatus(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 返回当前以太网状态。
 * @return 返回当前以太网状态。
 */
	public boolean getEthernetStatus(){
		try {
			// False on failure.
			return mService.getEthernetStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置自动唤醒开关。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setAutoWakeUpSwStatus(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setAutoWakeUpSwStatus(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 返回当前自动唤醒状态。
 * @return 返回当前自动唤醒状态。
 */
	public boolean getAutoWakeUpSwStatus(){
		try {
			// False on failure.
			return mService.getAutoWakeUpSwStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置时间用网络同步。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setUseNetworkTime(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setUseNetworkTime(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 获取时间采用网络同步状态。
 * @return 采用网络同步状态。
 */
	public boolean getUseNetworkTimeStatus(){
		try {
			// False on failure.
			return mService.getUseNetworkTimeStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 是否使用24小时制。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setUse24Format(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setUse24Format(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 获取使用24小时制的状态。
 * @return 24小时制状态。
 */
	public boolean getUse24FormatStatus(){
		try {
			// False on failure, which reads as 12-hour format.
			return mService.getUse24FormatStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置是否使用Logo。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setUseLogo(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setUseLogo(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 获取是否使用Logo的状态。
 * @return 是否使用Logo的状态。
 */
	public boolean getUseLogo(){
		try {
			// False on failure.
			return mService.getUseLogo();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 是否锁定设置页面。
 * @return true/false。
 */
	public boolean isSettingLock(){
		try {
			// False on failure, which reads as unlocked.
			return mService.isSettingLock();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置锁定设置页面。
 * @param lock true/false。
 * @return true/false。
 */
	public boolean setSettingLock(boolean lock){
		try {
			// False on failure or refusal.
			return mService.setSettingLock(lock);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 是否锁定应用和小部件。
 * @param packageName  应用或者小部件的包名。
 * @return true/false。
 */
	public boolean isGadgetsLock(String packageName){
		try {
			// The lock is looked up per package name by the service; false on failure.
			return mService.isGadgetsLock(packageName);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置应用和小部件锁定。
 * @param packageName 应用或小部件的包名。
 * @param lock true/false。
 * @return true/false。
 */
	public boolean setGadgetsLock(boolean lock, String packageName){
		try {
			// Argument order differs from the name: lock comes first, then packageName, and both
			// go straight to the service.
			return mService.setGadgetsLock(lock,packageName);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 获取所有设置锁定的应用和小部件包名的集合。
 * @return 设置锁定的应用和小部件包名的集合。
 */
	public List<String> getGedgetsLockPackageNames(){
		try {
			// Null on failure, unlike getBlockUrls, which returns an empty list.
			return  mService.getGedgetsLockPackageNames();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
    }
/**
 * 是否锁定应用安装。
 * @return true/false。
 */
	public boolean isInstallLock(){
		try {
			// False on failure.
			return mService.isInstallLock();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置应用是否锁定安装。
 * @param lock true/false。
 * @return true/false。
 */
	public boolean setInstallLock(boolean lock){
		try {
			// False on failure or refusal.
			return mService.setInstallLock(lock);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 是否单用户模式。
 * @return true/false。
 */
	public boolean isSingleUserMode(){
		try {
			// False on failure.
			return mService.isSingleUserMode();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
    }
/**
 * 设置单用户模式。
 * @param enable true/false。
 * @return true/false。
 */
	public boolean setSingleUserMode(boolean enable){
		try {
			// Single-user and multi-user flags are separate service calls; nothing here keeps them
			// mutually exclusive.
			return  mService.setSingleUserMode(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否多用户模式。
 * @return  true/false。
 */
      public boolean isMultiUserMode(){
		try {
			// False on failure.
			return mService.isMultiUserMode();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置多用户模式。
 * @param enable true/fasle。
 * @return true/false。
 */
      public boolean setMultiUserMode(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setMultiUserMode(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 返回是否开机进入终端OS OPS。
 * @return true/false。
 */
      public boolean isEmbeddedOS(){
		try {
			// False on failure.
			return  mService.isEmbeddedOS();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置开机进入OPS。
 * @param enable true/false。
 * @return true/false。
 */
     public boolean setEmbeddedOS(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setEmbeddedOS(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置后台管理密码。
 * @param pass 密码。
 * @return true/false。
 */
     public boolean setAdminModePass(String pass){
		try {
			// The password string is sent as given.
			return mService.setAdminModePass(pass);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取后台管理密码。
 * @return 密码。
 */
    public String getAdminModePass(){
		try {
			// Returns an empty string, not null, on failure.
			return mService.getAdminModePass();
		} catch (RemoteException e) {
			e.printStackTrace();
			return "";
		}
      }
/**
 * 获取总内存大小。
 * @return 返回内存大小。
 */
     public long getRamTotal(){
		try {
			// 0 on failure.
			return mService.getRamTotal();
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
      }
/**
 * 获取总内存大小。
 * @return 返回带单位的内存大小。
 */
      public String getRamTotalWithUnit(){
		try {
			// The formatted text comes from the service; an empty string on failure.
			return mService.getRamTotalWithUnit();
		} catch (RemoteException e) {
			e.printStackTrace();
			return "";
		}
      }
/**
 * 恢复网络设置。所有联网包括软件apn wifi samba 热点等等都会关闭和删除。
 * @return true/false。
 */
      public boolean resetNetwork(){
		try {
			// False on failure or refusal.
			return mService.resetNetwork();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 恢复APP设置。删除所有的软件及其数据。
 * @return true/false。
 */
     public boolean resetApp(){
		try {
			// False on failure or refusal.
			return mService.resetApp();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取当前时区名字。
 * @return 时区名字。
 */
    public String getCurrentTimeZoneName(){
		try {
			// Empty string on failure, whereas getCurrentDateFormat returns null.
			return mService.getCurrentTimeZoneName();
		} catch (RemoteException e) {
			e.printStackTrace();
			return "";
		}
      }
/**
 * 获取当前语言名字。
 * @return 语言名字。
 */
      public String getCurrentLanguageName(){
		try {
			// Empty string on failure.
			return mService.getCurrentLanguageName();
		} catch (RemoteException e) {
			e.printStackTrace();
			return "";
		}
      }
/**
 * 获取当前主题信息。
 * @return 主题信息。
 */
    public DisplayInfo getCurrentTheme(){
		try {
			// Null on failure; setTheme takes an index taken from this DisplayInfo.
			return mService.getCurrentTheme();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置主题。
 * @param index 主题信息的index。可以调用getCurrentTheme 获取。
 * @return true/false。
 */
     public boolean setTheme(int index){
		try {
			// False on failure or refusal.
			return mService.setTheme(index);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取当前壁纸信息。
 * @return 壁纸信息。
 */
    public DisplayInfo getCurrentWallpaper(){
		try {
			// Null on failure.
			return mService.getCurrentWallpaper();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置/(系统自带壁纸资源)。
 * @param index id 
 * @return true/false。
 */
    public boolean setWallpaper(int index){
		// Delegates with imageType 0, so setWallpaper(5) behaves exactly like setWallpaper(5, 0).
		return setWallpaper(index, 0);
      }
/**
 * 自己控制设置类型的。
 * @param index 壁纸id。或者设置类型。
 * @param imageType 设置的是壁纸还是锁屏壁纸。
 * @return true/false。
 */
    public boolean setWallpaper(int index,int imageType){
		try {
			// Both ints go to the service unchecked.
			return mService.setWallpaper(index, imageType);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置本地路径图片作为壁纸。
 * @param localepath 本地路径。
 * @return true/false。
 */
    public boolean setWallpaperWithPath(String localepath){
		try {
			// The path is resolved by the service, not opened here.
			return mService.setWallpaperWithPath(localepath);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取系统支持的语言。
 * @return 系统支持的语言。
 */
     public List<LanguageInfo> getSystemSupportLanguage(){
		try {
			// Null on failure.
			return mService.getSystemSupportLanguage();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前安装的语言。
 * @return 安装的语言。
 */
     public List<LanguageInfo> getCurrentLanguages(){
		try {
			// Null on failure.
			return mService.getCurrentLanguages();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前语言。
 * @return 当前语言
 */
     public LanguageInfo getCurrentLanguage(){
		try {
			// Null on failure.
			return mService.getCurrentLanguage();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置语言。
 * @param languageInfo
 * @return true/false。
 */
      public boolean setLanguage(LanguageInfo languageInfo){
		try {
			// Expects a LanguageInfo, such as one from getSystemSupportLanguage; false on failure.
			return mService.setLanguage(languageInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取所有连接过的蓝牙。
 * @return 蓝牙信息。
 */
      public List<BluetoothInfo> getBondedBluetooths(){
		try {
			// Null on failure.
			return mService.getBondedBluetooths();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置地区。
 * @param item 通过getRegionList 获取。
 * @return true/false。
 */
      public boolean setRegionId(RegionItem item){
		try {
			// False on failure or refusal.
			return mService.setRegionId(item);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 *  设置时区。
 * @param item 通过getAllTimeZoneInfos 获取的。
 * @return true/false。
 */
      public boolean setTimeZoneId(TimeZoneInfo item){
		try {
			// False on failure or refusal.
			return mService.setTimeZoneId(item);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取所有的时区信息。
 * @param item 地区，通过getRegionList 获取的。如果等于null即获取所有的时区。
 * @return 时区信息。
 */
      public List<TimeZoneInfo> getAllTimeZoneInfos(RegionItem item){
		try {
			// A null item is passed through to the service as given; a null result means the call
			// failed.
			return mService.getAllTimeZoneInfos(item);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取所有的地区信息。
 * @return 地区信息。
 */
      public List<RegionItem> getRegionList(){
		try {
			// Null on failure.
			return mService.getRegionList();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前地区。
 * @return 当前地区。
 */
      public RegionItem getCurrentRegion(){
		try {
			// Null on failure.
			return mService.getCurrentRegion();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前时区。
 * @return 当前时区。
 */
      public TimeZoneInfo getCurrentTimeZone(){
		try {
			// Null on failure.
			return mService.getCurrentTimeZone();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 安装CA证书。
 * @param pathFile 证书的本地路径。
 * @return true/false。
 */
      public boolean startInstallCa(String pathFile){
		try {
			// The file is read by the service from pathFile; false on failure.
			return mService.startInstallCa(pathFile);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 安装pkcs12 证书。
 * @param pass 安装密码。
 * @param pathFile  证书的本地路径。
 * @return true/false。
 */
      public boolean startInstallPkcs12(String pass,String pathFile){
		try {
			// pass and pathFile go to the service in that order.
			return mService.startInstallPkcs12(pass, pathFile);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 移除证书同时删除相关数据。
 * @param credential 证书信息。可以通过getUserInstallCaInfo()获取。
 * @return true/false。
 */
      public boolean removeGrantsAndDelete(CertInfo credential){
		try {
			// Takes a CertInfo such as one from getUserInstallCaInfo; false on failure.
			return mService.removeGrantsAndDelete(credential);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 移除所有的证书。
 * @return true/false。
 */
      public boolean removeCertAll(){
		try {
			// False on failure or refusal.
			return mService.removeCertAll();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取已经安装的证书。
 * @return 安装的证书。
 */
     public List<CertInfo> getUserInstallCaInfo(){
		try {
			// Null on failure.
			return mService.getUserInstallCaInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取所有的有权限的Ca证书。
 * @return 所有的有权限的Ca证书。
 */
     public List<CertInfo> getTrustedCaInfos(){
		try {
			// Null on failure.
			return mService.getTrustedCaInfos();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 删除信任证书/(使用抹除文件方式，后需要重启生效)。
 * @param info 信任证书/(可以从getTrustedCaInfos 获取)。
 * @return true/false。
 */
     public boolean deleteTrustedCa(CertInfo info){
		try {
			// False on failure; per its doc, the removal takes effect after a restart.
			return mService.deleteTrustedCa(info);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 移除自定义的壁纸。
 * @param index 壁纸index。
 * @return true/false。
 */
      public boolean removeCustomWallpaper(int index){
		try {
			// False on failure or refusal.
			return mService.removeCustomWallpaper(index);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取当前用户id。
 * @return 当前用户id。
 * @throws RemoteException
 */
      public int getCurrentUserID() throws RemoteException{
		try {
			// The RemoteException is caught here, so callers get -1 on failure rather than an
			// exception.
			return mService.getCurrentUserID();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
      }
/**
 * 锁屏状态下开关机键锁屏。
 * @param enable true锁定电源键，false允许电源键关机
 * @return true/false。
 * @throws RemoteException
 */
     public boolean setPowerKeyPadLock(boolean enable) throws RemoteException{
		try {
			// false is returned both on failure and when the service refuses.
			return mService.setPowerKeyPadLock(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取锁屏开关机键状态。
 * @return 开关机键状态。
 * @throws RemoteException
 */
      public boolean getPowerKeyPadLock() throws RemoteException{
		try {
			// False on failure, which reads as the power key being unlocked.
			return mService.getPowerKeyPadLock();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置锁屏其他键盘键盘。
 * @param enable true/false
 * @return true/false。
 * @throws RemoteException
 */
      public boolean setKeyPadLockExceptPower(boolean enable) throws RemoteException{
		try {
			// False on failure or refusal.
			return mService.setKeyPadLockExceptPower(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 返回其他应用键盘锁状态。
 * @return true/false。
 * @throws RemoteException
 */
     public boolean getKeyPadLockExceptPower() throws RemoteException{
		try {
			// False on failure.
			return mService.getKeyPadLockExceptPower();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置触屏状态。
 * @param type 0,锁定、利用；1，打开、关闭。
 * @param state 0表示禁用，1表示允许
 * @return true/false。
 * @throws RemoteException
 */
     public boolean setTouchState(int type,int state) throws RemoteException{
		try {
			// Example: setTouchState(1, 0) uses the on/off type with state 0 (disable), per its
			// doc; both ints are passed unchecked.
			return mService.setTouchState(type, state);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取当前触屏状态。
 * @param type 触屏状态类型。
 * @return 获取当前触屏状态。
 * @throws RemoteException
 */
     public int getTouchState(int type) throws RemoteException{
		try {
			// -1 on failure, outside the documented 0/1 states, so it marks a failed read.
			return mService.getTouchState(type);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
      }
/**
 * 创建用户。
 * @return 用户信息。
 */
     public UserInfo createUser(){
		try {
			// From here on, methods catch any Exception, not just RemoteException, so runtime
			// exceptions also become the fallback value.
			return mService.createUser();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 根据用户名命名用户。
 * @param userName 用户名。
 * @return 用户信息。
 */
      public UserInfo createUserWithName(String userName){
		try {
			// Null on failure.
			return mService.createUserWithName(userName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 删除用户。
 * @param userId 用户id。
 * @return true/false。
 */
      public boolean deleteUser(int userId){
		try {
			// False on failure or refusal.
			return mService.deleteUser(userId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 安装wifi use证书。
 * @param nameCa 安装wifi的名字。
 * @param pathFile 证书本地路径。
 * @return true/false。
 */
     public boolean startInstallWifiCa(String nameCa,String pathFile){
		try {
			// nameCa and pathFile go to the service in that order.
			return mService.startInstallWifiCa(nameCa, pathFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 安装pkcs12 wifi证书。
 * @param pass 安装密码。
 * @param pathFile 证书本地路径。
 * @return true/false。
 */
      public boolean startInstallWifiPkcs12(String pass,String pathFile){
		try {
			// False on failure.
			return mService.startInstallWifiPkcs12(pass, pathFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置usb共享网络。
 * @param enable true/false。
 * @return true/false。
 */
     public boolean setUsbTethering(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setUsbTethering(enable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取usb共享网络状态。
 * @return  true/false。
 */
      public boolean getUsbTethering(){
		try {
			// False on failure.
			return mService.getUsbTethering();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置以太网共享网络。
 * @param enable true/false。
 * @return true/false。
 */
      public boolean setEthernetTethering(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setEthernetTethering(enable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取以太网共享网络状态。
 * @return true/false。
 */
      public boolean getEthernetTethering(){
		try {
			// False on failure.
			return  mService.getEthernetTethering();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置网络唤醒开关。及wifi sleep时是否唤醒wifi。
 * @param enable 打开/关闭。
 * @return true/false。
 */
      public boolean setWakeOnWireless(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setWakeOnWireless(enable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取唤醒wifi配置状态。
 * @return ture/false。
 */
     public boolean getWakeOnWireless(){
		try {
			// False on failure.
			return  mService.getWakeOnWireless();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置时间/日期样式。
 * @param formatDate 通过getSelectDateFormats 获取。
 * @return true/false。
 */
      public boolean setSelectDateFormat(String formatDate){
		try {
			// Expects one of the strings from getSelectDateFormats.
			return mService.setSelectDateFormat(formatDate);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取系统支持的日期格式。
 * @return 系统支持的日期格式。
 */
      public List<String> getSelectDateFormats(){
		try {
			// Null on failure.
			return mService.getSelectDateFormats();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取系统声音输出设备。
 * @return 设备状态。
 */
     public List<SoundOutput> getSoundOutputs(){
		try {
			// Null on failure.
			return mService.getSoundOutputs();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前输出设备。
 * @return 输出设备。
 */
      public SoundOutput getCurrentSoundOutputs(){
		try {
			// Null on failure.
			return mService.getCurrentSoundOutputs();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 切换到指定输出设备。
 * @param sound 通过getSoundOutputs获取。
 * @return true/false。
 */
     public boolean setCurrentSoundOutputs(SoundOutput sound){
		try {
			// Expects an entry from getSoundOutputs; false on failure.
			return mService.setCurrentSoundOutputs(sound);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置HDMI-RX Auto-EDID类型，换切换后需要重启之后生效。
 * @param type 0:1.4版本;1:2.0版本。
 * @return true/false。
 */
     public boolean setHdmirxEdidType(int type){
		try {
			// Example: type 1 selects the 2.0 table per its doc; the switch needs a restart.
			return mService.setHdmirxEdidType(type);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取HDMI-RX Auto-EDID类型。
 * @return 0:1.4版本;1:2.0版本。-1为未找到。
 */
     public int getHdmirxEdidType(){
		try {
			// -1 serves both as the documented "not found" value and as the failure fallback.
			return  mService.getHdmirxEdidType();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
      }
/**
 * TV设备字体的大小，重启生效。
 * @param sizeType 默认-1,最小1/系统默认2/很大3。
 * @return true/false。
 */
     public boolean setFontSize(int sizeType){
		try {
			// The size type goes to the service unchecked; the change needs a restart.
			return mService.setFontSize(sizeType);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取字体的大小。
 * @return 字体的大小。
 */
      public int getFontSizeType(){
		try {
			// -1 on failure equals the documented default -1, so a failed read looks like the
			// default.
			return mService.getFontSizeType();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
      }
/**
 * 设置自定义动态壁纸。
 * @param localPath 动态壁纸本地路径。
 * @return true/false。
 */
    public boolean setDynamicWallpaperWithPath(String localPath){
		try {
			// The path is handled by the service.
			return mService.setDynamicWallpaperWithPath(localPath);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 移除动态壁纸。
 * @param index 壁纸对应的id。
 * @return true/false。
 */
      public boolean removeDynamicCustomWallpaper(int index){
		try {
			// False on failure or refusal.
			return mService.removeDynamicCustomWallpaper(index);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 启用访客用户
 * @param enable true/false。
 * @return true/false。
 */
      public boolean setEnableGuest(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setEnableGuest(enable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 判断是否启用了访客用户。
 * @return true/false。
 */
     public boolean getEnableGuest(){
		try {
			// False on failure.
			return mService.getEnableGuest();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 锁定wifi图标。
 * @param lock true/false。
 * @return true/false。
 */
      public boolean setWifiLock(boolean lock){
		try {
			// False on failure or refusal.
			return mService.setWifiLock(lock);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取wifi图标是否锁定。
 * @return true/false。
 */
     public boolean getWifiLockStatus(){
		try {
			// False on failure.
			return mService.getWifiLockStatus();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 锁定以太网图标。
 * @param lock true/false。
 * @return true/false。
 */
     public boolean setEthernetLock(boolean lock){
		try {
			// False on failure or refusal.
			return mService.setEthernetLock(lock);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取以太网图标是否锁定。
 * @return true/false。
 */
      public boolean getEthernetLockStatus(){
		try {
			// False on failure.
			return mService.getEthernetLockStatus();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 锁定状态栏。
 * @param lock true/false。
 * @return true/false。
 */
      public boolean setIconsLock(boolean lock){
		try {
			// False on failure or refusal.
			return  mService.setIconsLock(lock);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取状态栏是否锁定。
 * @return true/false。
 */
      public boolean getIconsLockStatus(){
		try {
			// False on failure.
			return mService.getIconsLockStatus();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
      /**
       * 返回当前设置的时间/日期格式。
       * @return 当前时间/日期格式。
       */
    public String getCurrentDateFormat(){
		try {
			// Null on failure.
			return mService.getCurrentDateFormat();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置全局代理。
 * @param proxy 代理信息。
 * @return true/false。
 */
     public boolean setProxy(ProxyInfo proxy){
		try {
			// The ProxyInfo is sent as given.
			return mService.setProxy(proxy);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取当前代理信息。
 * @return 代理信息。
 */
     public ProxyInfo getCurrentProxy(){
		try {
			// Null on failure, which also reads as "no proxy".
			return mService.getCurrentProxy();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 清除全局代理。
 * @return true/false。
 */
      public boolean clearProxy(){
		try {
			// False on failure or refusal.
			return  mService.clearProxy();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
 /**
  * 获取所有的输入法。
  * @return 输入法。
  */
     public List<InputMethodInfo> getInputMethodInfos(){
		try {
			// Null on failure.
			return mService.getInputMethodInfos();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 获取当前输入法。
 * @return 当前输入法。
 */
     public InputMethodInfo getCurrentInputMethodInfo(){
		try {
			// Null on failure.
			return mService.getCurrentInputMethodInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 设置输入法。
 * @param info 输入法信息。
 * @return true/false。
 */
     public boolean setInputMethod(InputMethodInfo info){
		try {
			// Expects an entry from getInputMethodInfos.
			return mService.setInputMethod(info);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否开启修改密码。
 * @param enable true/false。
 * @return true/false。
 */
     public boolean setChangePass(boolean enable){
		try {
			// False on failure or refusal.
			return mService.setChangePass(enable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取是否可以修改密码。
 * @return true/false。
 */
      public boolean getChangePassState(){
		try {
			// False on failure.
			return mService.getChangePassState();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 修改用户密码。
 * @param userId 用户id。
 * @param pass  密码。
 * @return true/false。
 */
      public boolean updateUserPassWithUserId(int userId, String pass){
		try {
			// userId and pass go to the service unchanged.
			return mService.updateUserPassWithUserId(userId, pass);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
 /**
  * 获取用户密码。
 * @param userId 用户id。
  * @return 用户密码。
  */
     public String getUserPassWithUserId(int userId){
		try {
			// Empty string on failure, not null.
			return mService.getUserPassWithUserId(userId);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
      }
/**
 * 禁止修改主题和壁纸。
 * @param userId 用户id。
 * @param able true/false。
 * @return true/false。
 */
    public boolean disableThemeAndWallpaper(int userId,boolean able){
		try {
			// able is passed through; false on failure.
			return mService.disableThemeAndWallpaper(userId, able);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 禁止当前用户修改主题和壁纸。
 * @param able true/false。
 * @return true/false。
 */
     public boolean disableThemeAndWallpaper(boolean able){
		try {
			// Fills in UserHandle.myUserId(), the user this process runs as. The two-argument
			// overload already catches service errors, so this outer catch only covers the user-id
			// lookup.
			return disableThemeAndWallpaper(UserHandle.myUserId(),able);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否禁止修改主题和壁纸。
 * @param userId 用户id。
 * @return true/false。
 */
      public boolean getDisableThemeAndWallpaper(int userId){
		try {
			// False on failure.
			return mService.getDisableThemeAndWallpaper(userId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 当前用户是否禁止修改主题和壁纸。
 * @return true/false。
 */
      public boolean getDisableThemeAndWallpaper(){
		try {
			// Same delegation as disableThemeAndWallpaper(boolean), using the calling process's
			// user.
			return  getDisableThemeAndWallpaper(UserHandle.myUserId());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 用户安装。
 * @param userId 用户id。
 * @param path 安装包
 * @return true/false。
 */
     public boolean installForUserWithUserId(int userId,String path){
		try {
			// The service installs the file at path for that user.
			return mService.installForUserWithUserId(userId, path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 当前用户安装
 * @param path 安装包。
 * @return true/false。
 */
     public boolean installForUserWithUserId(String path){
		try {
			// Uses the calling process's user id; service errors are already caught inside the
			// two-argument overload.
			return  installForUserWithUserId(UserHandle.myUserId(),path);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取被禁止访问的网页。
 * @return 被禁止访问的网页的url。
 */
      public List<String> getBlockUrls(){
		try {
			// The only list getter, apart from getAllUserInfos, whose failure value is an empty
			// list rather than null.
			return mService.getBlockUrls();
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh ArrayList on every failure, so callers may iterate or modify it without a
			// null check.
			return new ArrayList<String>();
		}
      }
/**
 * 删除禁止访问的网页。
 * @param data url
 * @return true/false
 */
      public boolean delBlockUrls(String[] data){
		try {
			// The array goes to the service as given; false on failure.
			return mService.delBlockUrls(data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 添加禁止访问的网页。
 * @param data 网页url。
 * @return true/fasle
 */
      public boolean addBlockUrls(String[] data){
		try {
			// The array goes to the service as given; false on failure.
			return mService.addBlockUrls(data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否禁用本地升级。
 * @return true/false
 */
    public boolean isDisableLocalOTA(){
		try {
			// False on failure.
			return mService.isDisableLocalOTA();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置禁用本地升级。
 * @param disable true/false
 * @return true/false
 */
      public boolean setDisableLocalOTA(boolean disable){
		try {
			// False on failure or refusal.
			return mService.setDisableLocalOTA(disable);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否后台下载。
 * @return true/false。
 */
      public boolean isBackgroundDownload(){
		try {
			// False on failure.
			return mService.isBackgroundDownload();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置后台下载。
 * @param backgroundDownload true/false。
 * @return true/false
 */
      public boolean setBackgroundDownload(boolean backgroundDownload){
		try {
			// False on failure or refusal.
			return mService.setBackgroundDownload(backgroundDownload);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 是否可以显示升级消息。
 * @return true/false
 */
     public boolean isCanNotificationOTA(){
		try {
			// False on failure.
			return mService.isCanNotificationOTA();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置能否显示升级消息。
 * @param canNotification
 * @return true/false。
 */
     public boolean setCanNotificationOTA(boolean canNotification){
		try {
			// False on failure or refusal.
			return mService.setCanNotificationOTA(canNotification);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 获取所有用户信息。
 * @return 用户信息。
 * @throws RemoteException
 */
     public List<UserInfo> getAllUserInfos() throws RemoteException{
		try {
			// Every Exception is caught here, so callers get an empty list rather than an
			// exception.
			return  mService.getAllUserInfos();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<UserInfo>();
		}
      }
/**
 * 获取当前用户信息。
 * @return 当前用户信息。
 */
     public UserInfo getCurrentUserInfo(){
		try {
			// Null on failure.
			return mService.getCurrentUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 是否处于Sleep状态-灭屏。
 * @return true/false。
 */
     public boolean isSleep(){
		try {
			// False on failure, which reads as "screen on".
			return mService.isSleep();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 设置灭屏解锁。
 * @return true/false
 */
      public boolean unSleep(){
		try {
			// False on failure or refusal.
			return mService.unSleep();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
/**
 * 强制Power Off。
 */
      public void forcePowerOff(){
		try {
			// Void: any Exception is swallowed after printing, so the caller cannot tell whether
			// power-off started.
			mService.forcePowerOff();
		} catch (Exception e) {
			e.printStackTrace();
		}
      }
/**
 * 截屏。
 * @return 截屏信息。
 */
      public Bitmap screenshot(){
		try {
			// The Bitmap comes back through the service interface; null on failure.
			return mService.screenshot();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
      }
/**
 * 灭屏。
 * @return ture/flase。
 */
    public boolean sleep(){
		try {
			// False on failure or refusal.
			return mService.sleep();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
}
