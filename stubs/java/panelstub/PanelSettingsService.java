/*
 * Plain stand-in for the panel's settings service, which on a panel is a system service registered
 * with the service manager under APIManager.SERVICE_NAME. It keeps what is set and gives it back,
 * and calls the registered listeners when the sleep state, the source or the picture mode changes.
 * It drives no hardware.
 */
package panelstub;

import android.os.Binder;
import android.os.IInterface;

import com.renroria.support.IAudio;
import com.renroria.support.IImageSettings;
import com.renroria.support.IPictureItemListener;
import com.renroria.support.IRSSetting;
import com.renroria.support.ISleepWakeupStateListener;
import com.renroria.support.ISource;
import com.renroria.support.ISourceChangeListener;
import com.renroria.support.ISystemNotifyListener;
import com.renroria.support.model.SourceBean;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One service per process. setX/showX store a value under X, getX/isX read it back; arguments
 * other than the value (a type, a key, a package name) become part of the name. Names that differ
 * only in a Status/Statue/State ending, and the pairs in ALIASES, share one value. Unset values
 * read as 0, false, null or an empty list.
 */
public final class PanelSettingsService {

    private static final Map<String, String> ALIASES = Map.of(
            "PasswordEnabled", "PasskeyEnable",
            "PasskeyString", "Passkey",
            "Sleep", "SleepMode",
            "FontSizeType", "FontSize",
            "CurrentDateFormat", "SelectDateFormat",
            "CurrentLanguage", "Language",
            "CurrentRegion", "RegionId",
            "CurrentTimeZone", "TimeZoneId",
            "CurrentProxy", "Proxy",
            "CurrentInputMethodInfo", "InputMethod");

    private static PanelSettingsService sInstance;

    private final Map<String, Object> mValues = new HashMap<>();
    private final List<ISleepWakeupStateListener> mSleepListeners = new CopyOnWriteArrayList<>();
    private final List<IPictureItemListener> mPictureListeners = new CopyOnWriteArrayList<>();
    private final List<ISourceChangeListener> mSourceListeners = new CopyOnWriteArrayList<>();
    private final List<ISystemNotifyListener> mNotifyListeners = new CopyOnWriteArrayList<>();

    private final IRSSetting mSetting = localInterface(IRSSetting.class);
    private final IAudio mAudio = localInterface(IAudio.class);
    private final IImageSettings mImageSettings = localInterface(IImageSettings.class);
    private final ISource mSource = localInterface(ISource.class);

    /**
     * The service as the panel would register it; the binder of the returned interface answers
     * queryLocalInterface, so IRSSetting.Stub.asInterface hands back this object.
     */
    public static synchronized IRSSetting get() {
        if (sInstance == null) {
            sInstance = new PanelSettingsService();
        }
        return sInstance.mSetting;
    }

    private <T extends IInterface> T localInterface(Class<T> type) {
        Binder binder = new Binder();
        T service = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> "asBinder".equals(method.getName())
                        ? binder : call(method, args == null ? new Object[0] : args)));
        binder.attachInterface(service, type.getName());
        return service;
    }

    private synchronized Object call(Method method, Object[] args) throws Exception {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        switch (name) {
            case "getIAudio":
                return mAudio;
            case "getIImageSettings":
                return mImageSettings;
            case "getISource":
                return mSource;
            case "registerSleepWakeupStateListener":
                mSleepListeners.add((ISleepWakeupStateListener) args[0]);
                return null;
            case "registerPictureListener":
                mPictureListeners.add((IPictureItemListener) args[0]);
                return null;
            case "registerSourceChange":
                mSourceListeners.add((ISourceChangeListener) args[0]);
                return null;
            case "registerNotifyListener":
                mNotifyListeners.add((ISystemNotifyListener) args[0]);
                return true;
            case "setSleepMode":
                sleep((Boolean) args[0]);
                return null;
            case "sleep":
            case "unSleep":
                sleep("sleep".equals(name));
                return true;
            case "setMuteOn":
            case "setMuteOff":
                mValues.put("Mute", "setMuteOn".equals(name));
                return null;
            case "setPictureMode":
                mValues.put("PictureMode", args[0]);
                for (IPictureItemListener listener : mPictureListeners) {
                    listener.onChange((Integer) args[0]);
                }
                return null;
            case "startSource":
                SourceBean bean = (SourceBean) args[0];
                mValues.put("CurrentTvInputSource", bean.getOrdinal());
                for (ISourceChangeListener listener : mSourceListeners) {
                    listener.onSourceChange(bean);
                }
                return null;
            case "changeToSource":
                mValues.put("CurrentTvInputSource", args[0]);
                return true;
            case "isSourceWithSignal":
                // Only the source on screen is taken to have a signal.
                return Integer.valueOf(((SourceBean) args[0]).getOrdinal())
                        .equals(mValues.get("CurrentTvInputSource"));
            case "startBootSource":
                mValues.put("StartBootSource", args[0]);
                return true;
            case "updateWeekday":
                int bit = 1 << (Integer) args[1];
                return (Boolean) args[2] ? (Integer) args[0] | bit : (Integer) args[0] & ~bit;
            case "getWeekDaySelected":
                return String.valueOf(((Integer) args[0] >> (Integer) args[1] & 1) == 1);
            default:
                break;
        }
        if (name.startsWith("show")) {
            name = "setS" + name.substring(1);
        }
        if (name.startsWith("set") && args.length > 0) {
            int valueAt = args.length - 1;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Boolean) {
                    valueAt = i;
                }
            }
            mValues.put(key(name.substring(3), args, valueAt), args[valueAt]);
            return type == boolean.class ? Boolean.TRUE : fallback(type);
        }
        if (name.startsWith("get") || name.startsWith("is")) {
            Object value = mValues.get(key(name.substring(name.startsWith("is") ? 2 : 3), args, -1));
            if (value == null) {
                return fallback(type);
            }
            if (type == long.class) {
                return ((Number) value).longValue();
            }
            return type == String.class ? String.valueOf(value) : value;
        }
        // Anything else (reboot, reset, install, ...) is not carried out here.
        return fallback(type);
    }

    private void sleep(boolean sleep) throws Exception {
        mValues.put("SleepMode", sleep);
        for (ISleepWakeupStateListener listener : mSleepListeners) {
            // The listener is told whether the panel is awake.
            listener.onSleep(!sleep);
        }
        for (ISystemNotifyListener listener : mNotifyListeners) {
            // The state is 1 while the panel sleeps and 0 while it is awake.
            listener.onSleepWakeupStateCallBack(sleep ? 1 : 0);
        }
    }

    private static String key(String name, Object[] args, int skip) {
        StringBuilder key = new StringBuilder(name.replaceAll("(Status|Statue|State)$", ""));
        String alias = ALIASES.get(key.toString());
        if (alias != null) {
            key = new StringBuilder(alias);
        }
        for (int i = 0; i < args.length; i++) {
            if (i != skip) {
                key.append('#').append(args[i]);
            }
        }
        return key.toString();
    }

    private static Object fallback(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == List.class) {
            return new ArrayList<>();
        }
        return null;
    }
}
