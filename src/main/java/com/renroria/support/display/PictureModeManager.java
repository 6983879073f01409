/*
 * Reads and sets the picture mode through the shared remote service, as a lazily created
 * singleton. The mode values match the PICTURE_MODE constants in SourceManager.
 */
package com.renroria.support.display;

import android.os.RemoteException;
import android.util.Log;

import com.renroria.support.APIManager;
import com.renroria.support.IRSSetting;

public class PictureModeManager {
    private static volatile PictureModeManager INSTANCE;
    private IRSSetting mService;
    private static final String TAG = "PictureMode";

    public static PictureModeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageSettingsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PictureModeManager();
                }
            }
        }
        return INSTANCE;
    }

    private PictureModeManager() {
        mService = APIManager.getRadixService();
    }

    /**
     * True only when the service reports 3; a failed read yields 0 and so counts as not custom.
     */
    private boolean isCustomMode() {
        return SourceManager.PICTURE_MODE_CUSTOM == getPictureMode();
    }

    /**
     * 获取当前图像效果，当前支持 正常模式，剧烈模式，柔和模式，自定义模式
     */
    public int getPictureMode() {
        try {
            return mService.getPictureMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The failure value 0 equals PICTURE_MODE_NORMAL, so a failed read looks the same as
        // normal mode.
        return 0;
    }

    /**
     * 设置图像模式，值value的范围为0，1，2，3，分别对应正常模式，剧烈模式，柔和模式，自定义模式
     * 设置成自定义模式，用户设置图片属性效果参数，及亮度、对比度、色调、饱和度、清晰度
     */
    public void setPictureMode(int mode) {
        try {
            // The mode is not range-checked here, and a failure is only logged.
            mService.setPictureMode(mode);
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "setPictureMode: ", e1);
        }
    }
}
