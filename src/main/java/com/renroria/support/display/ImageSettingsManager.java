/*
 * Passes picture settings (brightness, contrast, hue, saturation, sharpness) and backlight level
 * and mode to the IImageSettings binder that the constructor obtains once. getInstance offers a
 * lazily created shared instance, but the constructor is also public, so each separate instance
 * fetches its own binder. Each method catches only RemoteException. On failure, getters return 0
 * (or -1 for the backlight mode), and setters either return false or do nothing.
 */
package com.renroria.support.display;

import android.os.RemoteException;
import android.util.Log;

import com.renroria.support.APIManager;
import com.renroria.support.IImageSettings;

/**
 * @Description: 图片设置
 */
public class ImageSettingsManager {
    private IImageSettings mService;
    private static final String TAG = "ImageSettings";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageSettingsManager INSTANCE;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building one.
     */
    public static ImageSettingsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageSettingsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageSettingsManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * A failed lookup is only logged and leaves mService null, with no later retry.
     */
    public ImageSettingsManager() {
        try {
            mService = APIManager.getRadixService().getIImageSettings();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "ImageSettingsManager: ", e);
        }
    }

    /**
     * 获取亮度
     */
    public int getPictureBrightness() {
        Log.d(TAG, "getPictureBrightness: ");
        try {
            // On failure 0 is returned, which is also a possible real brightness, so the two
            // cannot be told apart here.
            return mService.getPictureBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置背光
     */
    public boolean setBacklight(int brightness) {
        Log.d(TAG, "setBacklight: ");
        try {
            // false means either that the service refused the value or that the call failed.
            return mService.setBacklight(brightness);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取背光
     */
    public int getBacklight() {
        Log.d(TAG, "getBacklight: ");
        try {
            return mService.getBacklight();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 亮度
     */
    public void setPictureBrightness(int value) {
        try {
            // No result is reported; a failed call is only printed to stderr, so the caller cannot
            // detect it.
            mService.setPictureBrightness(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对比度
     */
    public int getPictureContrast() {
        try {
            return mService.getPictureContrast();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置对比度
     */
    public void setPictureContrast(int value) {
        Log.d(TAG, "setPictureContrast: value=" + value);
        try {
            mService.setPictureContrast(value);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureContrast: ", e);
        }
    }
    /**
     * 设置背光模式
     */

    public boolean setBacklightMode(int mode) {
        try {
            // The mode is passed through unchecked here.
            return mService.setBacklightMode(mode);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureContrast: ", e);
        }
        return false;
    }

    public int getBacklightMode() {
        try {
            // The failure value here is -1 rather than the 0 used by the other getters.
            return mService.getBacklightMode();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureContrast: ", e);
        }
        return -1;
    }

    /**
     * 获取色调
     */
    public int getPictureHue() {
        Log.d(TAG, "getPictureHue: ");
        try {
            return mService.getPictureHue();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getPictureHue: ", e);
        }
        return 0;
    }

    /**
     * 设置色调
     */
    public void setPictureHue(int value) {
        try {
            mService.setPictureHue(value);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureHue: ", e);
        }
    }

    /**
     * 获取饱和度
     */
    public int getPictureSaturation() {
        Log.d(TAG, "getPictureSaturation: ");
        try {
            // As with the other picture getters, a failed read yields 0.
            return mService.getPictureSaturation();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getPictureSaturation: ", e);
        }
        return 0;
    }

    /**
     * 设置饱和度
     */
    public void setPictureSaturation(int value) {
        try {
            mService.setPictureSaturation(value);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureSaturation: ", e);
        }
    }

    /**
     * 获取清晰度
     */
    public int getPictureSharpness() {
        Log.d(TAG, "getPictureSharpness: ");
        try {
            return mService.getPictureSharpness();
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getPictureSharpness: ", e);
        }
        return 0;
    }

    /**
     * 设置清晰度
     */
    public void setPictureSharpness(int value) {
        Log.d(TAG, "setPictureSharpness: value=" + value);
        try {
            // The value is logged before the call, so the request appears in the log even when the
            // remote call fails.
            mService.setPictureSharpness(value);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "setPictureSharpness: ", e);
        }
    }

}
