/*
 * Process-wide singleton that reads and writes Android Settings.Global and Settings.System entries
 * through a saved Context's ContentResolver. Each call picks the storage type from the runtime
 * class of the value or default. String, Integer and Long map directly, Boolean is stored as the
 * int 1 or 0, and any other type, including null, throws IllegalArgumentException. The System
 * methods can target a given user id or fall back to the current one. getSystemDataWithType
 * returns the same results as getSystemData, cast to the default's type.
 */
package com.renroria.support.utils;

import android.content.Context;
import android.os.UserHandle;
import android.provider.Settings;

/**
 * <p>description：数据存储工具类</p>
 */
public class DataUtil {

    /**
     * Set once in the constructor and kept for the singleton's lifetime, so every later call uses
     * this context's resolver.
     */
    private Context mContext;
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile DataUtil dataUtil;

    /**
     * A null context falls back to the application from ApplicationUtils, so getInstance(null)
     * still yields a usable instance.
     */
    private DataUtil(Context context) {
        mContext = context;
        if (context == null) {
            mContext = ApplicationUtils.getApplication();
        }
    }

    /**
     * Only the context from the first call is kept; the context passed on any later call is
     * ignored once the instance exists.
     */
    public static DataUtil getInstance(Context context) {
        if (dataUtil == null) {
            synchronized (DataUtil.class) {
                if (dataUtil == null) {
                    dataUtil = new DataUtil(context);
                }
            }
        }

        return dataUtil;
    }

    /**
     * 存储全局数据
     * @param key key
     * @param value value
     * @return 如果存储失败则返回false, 不能存储的数据类型则抛出异常
     */
    public boolean putGlobalData(String key, Object value) {
        // Dispatch follows the runtime class of value; a null value matches no branch and reaches
        // the exception.
        if (value instanceof String) {
            return Settings.Global.putString(mContext.getContentResolver(), key, (String) value);
        } else if (value instanceof Integer) {
            return Settings.Global.putInt(mContext.getContentResolver(), key, (int) value);
        } else if (value instanceof Long) {
            return Settings.Global.putLong(mContext.getContentResolver(), key, (long) value);
        } else if (value instanceof Boolean) {
            // Booleans are stored as ints, true as 1 and false as 0, so they read back through
            // getInt and compare with 1.
            return Settings.Global.putInt(mContext.getContentResolver(), key, (boolean) value ? 1 : 0);
        } else {
            throw new IllegalArgumentException("not support value type!");
        }
    }

    /**
     * 获取全局数据
     * @param key key
     * @param defValue default value
     * @return 返回获取到的值
     */
    public Object getGlobalData(String key, Object defValue) {
        // The default's runtime class picks the getter and the type of the result; a null default
        // throws, even if the key exists.
        if (defValue instanceof String) {
            String tmp = Settings.Global.getString(mContext.getContentResolver(), key);
            // getString returns null for a missing key, so the default is substituted here. An
            // existing empty string is returned as is.
            if (tmp == null) {
                return defValue;
            } else {
                return tmp;
            }
        } else if (defValue instanceof Integer) {
            // getInt with a default returns that default when the key is absent, so no null check
            // is needed here or for Long.
            return Settings.Global.getInt(mContext.getContentResolver(),
                    key,
                    (int) defValue);
        } else if (defValue instanceof Long) {
            return Settings.Global.getLong(mContext.getContentResolver(), key, (long) defValue);
        } else if (defValue instanceof Boolean) {
            // Only a stored 1 reads as true. For example, a stored 2 reads as false, and a missing
            // key with default true gives 1, which reads as true.
            return Settings.Global.getInt(mContext.getContentResolver(), key, (boolean) defValue ? 1 : 0) == 1;
        } else {
            throw new IllegalArgumentException("not support value type!");
        }
    }

    /**
     * 存储系统数据
     * @param key key
     * @param value value
     * @return 如果存储失败则返回false, 不能存储的数据类型则抛出异常
     */
    public boolean putSystemData(String key, Object value) {
        // Uses the calling process's user from UserHandle.myUserId().
        return putSystemData(key, value, UserHandle.myUserId());
    }

    /**
     * 存储系统数据
     * @param key key
     * @param value value
     * @param userId 用户编号
     * @return 如果存储失败则返回false, 不能存储的数据类型则抛出异常
     */
    public boolean putSystemData(String key, Object value, int userId) {
        // Same type mapping as putGlobalData, but written per user into Settings.System.
        if (value instanceof String) {
            return Settings.System.putStringForUser(mContext.getContentResolver(), key, (String) value, userId);
        } else if (value instanceof Integer) {
            return Settings.System.putIntForUser(mContext.getContentResolver(), key, (Integer) value, userId);
        } else if (value instanceof Long) {
            return Settings.System.putLongForUser(mContext.getContentResolver(), key, (long) value, userId);
        } else if (value instanceof Boolean) {
            return Settings.System.putIntForUser(mContext.getContentResolver(), key, (boolean) value ? 1 : 0, userId);
        } else {
            throw new IllegalArgumentException("not support value type!");
        }
    }

    /**
     * 获取系统数据
     * @param key key
     * @param defValue default value
     * @return 返回值
     */
    public Object getSystemData(String key, Object defValue) {
        // Uses the calling process's user, as putSystemData does.
        return getSystemData(key, defValue, UserHandle.myUserId());
    }

    /**
     * 获取系统数据
     * @param key key
     * @param defValue default value
     * @param userId 用户编号
     * @return 返回值
     */
    public Object getSystemData(String key, Object defValue, int userId) {
        // The rules for a missing key and a Boolean match getGlobalData, but this reads the given
        // user's System settings.
        if (defValue instanceof String) {
            String tmp =  Settings.System.getStringForUser(mContext.getContentResolver(), key, userId);
            if (tmp == null) {
                return defValue;
            } else {
                return tmp;
            }
        } else if (defValue instanceof Integer) {
            return Settings.System.getIntForUser(mContext.getContentResolver(), key, (Integer) defValue, userId);
        } else if (defValue instanceof Long) {
            return Settings.System.getLongForUser(mContext.getContentResolver(), key, (long) defValue, userId);
        } else if (defValue instanceof Boolean) {
            return Settings.System.getIntForUser(mContext.getContentResolver(), key, (boolean) defValue ? 1 : 0, userId) == 1;
        } else {
            throw new IllegalArgumentException("not support value type!");
        }
    }

    /**
     * 获取泛型返回值
     * @param key key
     * @param defValue default value
     * @param <T> T extends String, Integer, Long, Boolean
     * @return 返回值
     */
    public <T> T getSystemDataWithType(String key, T defValue) {
        // Takes the user id from the saved context rather than from UserHandle.myUserId(), which
        // the untyped overloads use.
        return getSystemDataWithType(key, defValue, mContext.getUserId());
    }

    /**
     * 根据类型和用户编号获取数据
     * @param key key
     * @param defValue default value
     * @param userId 用户编号
     * @param <T> T extends String, Integer, Long, Boolean
     * @return 返回值
     */
    public <T> T getSystemDataWithType(String key, T defValue, int userId) {
        // T comes from the static type of defValue, and the casts to T are unchecked. For example,
        // passing 5 yields an Integer, and a String default yields the stored string or the
        // default.
        if (defValue instanceof String) {
            String tmp =  Settings.System.getStringForUser(mContext.getContentResolver(), key, userId);
            if (tmp == null) {
                return defValue;
            } else {
                return (T) tmp;
            }
        } else if (defValue instanceof Integer) {
            return (T) (Integer) Settings.System.getIntForUser(mContext.getContentResolver(), key, (Integer) defValue, userId);
        } else if (defValue instanceof Long) {
            return (T) (Long) Settings.System.getLongForUser(mContext.getContentResolver(), key, (long) defValue, userId);
        } else if (defValue instanceof Boolean) {
            // The comparison result is boxed to Boolean before the cast to T; only a stored 1
            // gives true.
            return (T) (Boolean) (Settings.System.getIntForUser(mContext.getContentResolver(), key, (boolean) defValue ? 1 : 0, userId) == 1);
        } else {
            throw new IllegalArgumentException("not support value type!");
        }
    }
}
