/*
 * Holds the field names of a settings content provider reached at SETTING_CONTENT_PROVIDER_URI.
 * The names cover screen lock, blue-light filter, eye protection, float bars, whiteboard file
 * cleanup, input sources, theme and weekday power schedules, and subclasses such as SettingDAO
 * inherit them.
 */
package com.renroria.support.dao;

public class HHTContentProvider {

    protected static final String FIELD_STR_LOCK_PASSKEY = "strLockPassword";

    /**
     * ENABLE_SCREEN_LOCK and B_ENABLE_SCREEN_LOCK hold the same key, one public and one protected.
     * Changing one without the other makes them refer to different fields.
     */
    public static final String ENABLE_SCREEN_LOCK = "bEnableScreenLock";

    protected static final String B_ENABLE_SCREEN_LOCK = "bEnableScreenLock";

    /**
     * Every key in this class names a field under this single URI.
     */
    public static final String SETTING_CONTENT_PROVIDER_URI = "content://mstar.hv.usersetting/functionsetting";

        protected static final String FILED_IS_FILTER = "bEnableBlueLightFilter";

    protected static final String FILED_FILTER_LEVEL = "nBlueLightFilterValue";

    protected static final String FILED_FILTER_EYE = "bEnableECO";

    protected static final String FILED_LEFT_SHOW = "bEnableLeftFloatBar";

    protected static final String FILED_RIGHT_SHOW = "bEnableRightFloatBar";

    protected static final String FILED_CLEAR_WHITEBROAD_SCREENSHOT = "nCleanFilesPeriod";

    public static final String DEFAULT_INPUT_SOURCE_TYPE_NAME = "nDefaultInputSourceType";

    protected static final String LAST_KNOW_SYSTEM_FLAG = "last_know_system_flag";

    protected static final String FILED_WRITE_PROTECT = "bWriteProtection"; //Limited2ReadOnly（1）_No Limited（0）

    protected static final String B_NEW_INPUT_SOURCE = "bNewInpputSource";

public static final String FAVORITE_SOURCE_NAME = "strFavoriteSource";

    protected static final String FILED_D_MODE = "curECOMode";

    protected static final String FILED_SYSTEM_THEME = "system_theme"; // bc_launcher_transparent（0）_bc_launcher_black(1)

    /**
     * Each weekday has a separate power-on and power-off key, fourteen in all. These are non-final
     * statics, so subclasses and classes in this package can reassign them at runtime.
     */
    protected static String onMonFiledName = "bEnableOnMon";

    protected static String onTuesFiledName = "bEnableOnTues";

    protected static String onWedFiledName = "bEnableOnWed";

    protected static String onThurFiledName = "bEnableOnThur";

    protected static String onFriFiledName = "bEnableOnFri";

    protected static String onSatFiledName = "bEnableOnSat";

    protected static String onSunFiledName = "bEnableOnSun";

    protected static String offMonFiledName = "bEnableOffMon";

    protected static String offTuesFiledName = "bEnableOffTues";

    protected static String offWedFiledName = "bEnableOffWed";

    protected static String offThurFiledName = "bEnableOffThur";

    protected static String offFriFiledName = "bEnableOffFri";

    protected static String offSatFiledName = "bEnableOffSat";

    protected static String offSunFiledName = "bEnableOffSun";
}
