/*
 * A static facade that exposes device settings as ints and strings, forwarding each read and write
 * to one shared RSSettingManager. Boolean settings use a 1/0 integer convention: the int getters
 * return 1 for true and 0 for false, and the matching setters treat exactly 1 as true and every
 * other value as false. Numeric and string settings pass through unchanged, with no range checks
 * in this class.
 */
package com.renroria.support.dao;

import android.content.Context;
import android.util.Log;

import com.renroria.support.display.RSSettingManager;

public abstract class SettingDAO extends HHTContentProvider {



    private static final String TAG = "SettingDAO";

    // 0:Every time;1:Once a day;2:once a month
    public static final int CLEAR_TYPE_EVERY_TIME = 0;

    /**
     * The DEFAULT_ and OEM_ sets overlap numerically (values 0 to 2 appear in both), so a stored
     * int does not show which set it belongs to. Compare it only against the set the caller uses.
     */
    public static final int DEFAULT_HOME_SCREEN = 0;

    public static final int DEFAULT_WINDOWS_TYPE = 1;

    public static final int DEFAULT_LAST_KNOW_SOURCE = 2;


    public static final int OEM_HOME_SCREEN = 0;

    public static final int OEM_LAST_KNOW_SOURCE = 1;

    public static final int OEM_FOVARITE_SOURCE = 2;

    public static final int DEFAULT_FOVARITE_SOURCE = 3;


    /**
     * Created when the class loads and shared by every static method here, so all reads and writes
     * go to the same manager.
     */
    private static RSSettingManager sRSSettingManager = new RSSettingManager();

    public static int getNewInputSourceEnable(Context context)
    {
        // Worked case: the manager reports true, giving 1; it reports false, giving 0.
        int newInputSource = 0;
        if (sRSSettingManager.isNewInputSource())
        {
            newInputSource = 1;
        }
        return newInputSource;
    }

    public static void setNewInputSourceEnable(Context context, int newInputSource)
    {
        boolean newInput = false;
        // Only 1 enables the setting; 0, 2 or -1 all store false.
        if (newInputSource == 1)
        {
            newInput = true;
        }
        sRSSettingManager.setNewInputSource(newInput);
    }

    public static String getFavoriteSourceFlag(Context context)
    {
        return sRSSettingManager.getFavoriteSource();
    }

    public static void setFavoriteSourceFlag(Context context, String favoriteSource)
    {
        // Logs only the method name, not the favorite-source value.
        Log.d(TAG, "setFavoriteSourceFlag: ");
        sRSSettingManager.setFavoriteSource(favoriteSource);
    }

    public static int getDefaultSource(Context context)
    {
        return sRSSettingManager.getDefaultSource();
    }

    public static void setDefaultSource(Context context, int defaultSourceType)
    {
        Log.d(TAG, "setDefaultSource: value="+defaultSourceType);
        // defaultSourceType is forwarded as is; whether it holds a DEFAULT_ or an OEM_ value is
        // left to the caller.
        sRSSettingManager.setDefaultSource(defaultSourceType);
    }

     /**
      * Reads the same manager value as getClearWhiteboardFiles, so both return identical results.
      */
     public static int getClearDateFromProvide(Context context)
    {
        return sRSSettingManager.getClearWhiteboardFiles();
    }

    public static int getLastKnowSystemFlag(Context context)
    {
        return sRSSettingManager.getLastKnowSystemFlag();
    }

    public static boolean isPasswordEnabled(Context context)
    {
        return sRSSettingManager.isPasswordEnabled();
    }

    public static int getSystemTheme(Context context)
    {
        return sRSSettingManager.getSystemTheme();
    }

    public static int getEyeProtectionWriting(Context context)
    {
        boolean enable = sRSSettingManager.isEyeProtectionWriting();
        return enable ? 1 : 0;
    }

    public static void setEyeProtectionWriting(Context context, int value)
    {
        Log.d(TAG, "setEyeProtectionWriting: value="+value);
        boolean enable = value == 1;
        sRSSettingManager.setEyeProtectionWriting(enable);
    }

    public static int getBlueFilterEnable(Context context)
    {
        return sRSSettingManager.isBlueLightFilter()? 1:0;
    }

    public static void setBlueFilterEnable(Context context, int value)
    {
        Log.d(TAG, "setBlueFilterEnable: value="+value);
        boolean enable = value == 1;
        sRSSettingManager.setBlueLightFilter(enable);
    }

    public static int getBlueFilterLevel(Context context)
    {
        // The level passes through unmodified in both directions; any bounds are up to the
        // manager.
        return sRSSettingManager.getFilterLevel();
    }

    public static void setBlueFilterLevel(Context context, int value)
    {
        Log.d(TAG, "setBlueFilterLevel: value="+value);
        sRSSettingManager.setFilterLevel(value);
    }

    public static void setPowerOnWeekDay(Context context, int weekDay,
                                         boolean isChecked)
    {
        sRSSettingManager.setPowerOnWeekDay(weekDay,isChecked);
    }

    /**
     * weekDay is passed through without a range check, and the returned string comes straight from
     * the manager.
     */
    public static String getPowerOnWeekDay(Context context, int weekDay)
    {
        return sRSSettingManager.getPowerOnWeekDay(weekDay);
    }

    public static void setPowerOffWeekDay(Context context, int weekDay,
                                          boolean isChecked)
    {
        sRSSettingManager.setPowerOffWeekDay(weekDay,isChecked);
    }

    public static String getPowerOffWeekDay(Context context, int weekDay)
    {
        return sRSSettingManager.getPowerOffWeekDay(weekDay);
    }

    private static int updateWeekday(int binaryValue, int weekDay,
                                     boolean isChecked)
    {
        return sRSSettingManager.updateWeekday(binaryValue,weekDay,isChecked);
    }

    private static String getWeekDaySelected(int binaryValue, int weekDay)
    {
        return sRSSettingManager.getWeekDaySelected(binaryValue,weekDay);
    }


    public static void setEyeProtectionBrightness(Context context,
                                                  int value)
    {
        Log.d(TAG, "setEyeProtectionBrightness: value="+value);
        // Evaluated inline: 1 turns brightness eye protection on, and anything else turns it off.
        sRSSettingManager.setEyeProtectionBrightness(value == 1);
    }

    public static int getEyeProtectionBrightness(Context context)
    {
        return sRSSettingManager.isEyeProtectionBrightness()?1:0;
    }


    public static void setLeftFloatBarShow(Context context, int value)
    {

        Log.d(TAG, "setLeftFloatBarShow: value="+value);
        sRSSettingManager.showLeftBar( value == 1);
    }

    public static int getLeftFloatBarShowStatus(Context context)
    {
        return sRSSettingManager.isShowLeftBar()?1:0;
    }

    /**
     * Reads the right bar's current state as 1/0 through isShowRightBar and changes nothing.
     */
    public static int setRightFloatBarShowStatus(Context context)
    {
        return sRSSettingManager.isShowRightBar()?1:0;
    }


    public static void setRightFloatBarShow(Context context, int value)
    {

        Log.d(TAG, "setRightFloatBarShow: value="+value);
        sRSSettingManager.showRightBar(value == 1);
    }


    public static void setPasskeyEnable(Context context, int value)
    {
        Log.d(TAG, "setPasskeyEnable: value="+value);
        boolean enable = value == 1;
        sRSSettingManager.setPasskeyEnable(enable);
    }

    public static int isPasskeyEnable(Context context)
    {

        // Reads the same isPasswordEnabled flag that isPasswordEnabled(Context) returns as a
        // boolean, mapped to 1/0.
        return sRSSettingManager.isPasswordEnabled() ? 1 : 0;
    }

    public static void setPasskey(Context context, String value)
    {
        // Unlike the numeric setters, this log line omits the passkey value.
        Log.d(TAG, "setPasskey: ");
        sRSSettingManager.setPasskey(value);
    }

    public static String getPasskeyString(Context context)
    {
        return sRSSettingManager.getPasskeyString();
    }

    public static void setClearWhiteboardFiles(Context context,
                                               int value)
    {
        Log.d(TAG, "setClearWhiteboardFiles: value="+value);
        // The period is forwarded unchanged; nothing here checks it against CLEAR_TYPE_EVERY_TIME
        // or any other code.
        sRSSettingManager.setClearWhiteboardFiles(value);
    }

    public static int getClearWhiteboardFiles(Context context)
    {
        return sRSSettingManager.getClearWhiteboardFiles();
    }

}
