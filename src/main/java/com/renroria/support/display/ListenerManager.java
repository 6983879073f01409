/*
 * Registers one binder callback each for picture changes, sleep/wakeup state and source changes
 * with the remote service. This happens once, when the shared instance is first built. Each
 * incoming event is then passed to the local listeners kept in three lists. The register and
 * unregister methods only edit those lists and never call the service.
 */
package com.renroria.support.display;

import android.os.RemoteException;
import android.util.Log;

import com.renroria.support.APIManager;
import com.renroria.support.IPictureItemListener;
import com.renroria.support.IRSSetting;
import com.renroria.support.ISleepWakeupStateListener;
import com.renroria.support.ISourceChangeListener;
import com.renroria.support.listener.ISleepWakeupListener;
import com.renroria.support.listener.OnPictureItemListener;
import com.renroria.support.model.SourceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    private static volatile ListenerManager INSTANCE;
    private static final String TAG = "ListenerManager";
    /**
     * Copy-on-write lists: binder callbacks iterate them on binder threads while
     * register/unregister may change them from other threads.
     */
    private List<ISleepWakeupListener> mSleepWakeupListenerList = new CopyOnWriteArrayList<>();
    private List<OnPictureItemListener> mOnPictureItemListenerList = new CopyOnWriteArrayList<>();
    private List<SourceManager.OnSourceCallback> mOnSourceChangeList = new CopyOnWriteArrayList<>();

    /**
     * The first call triggers the remote registrations in the constructor; nothing is registered
     * with the service before then.
     */
    public static ListenerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ListenerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ListenerManager();
                }
            }
        }
        return INSTANCE;
    }

    private ISleepWakeupStateListener mServiceSleepListener = new ISleepWakeupStateListener.Stub() {
        @Override
        public void onSleep(boolean sleep) throws RemoteException {
            Log.d(TAG, "onChange: enable=" + sleep);
            for (ISleepWakeupListener item : mSleepWakeupListenerList) {
                if (sleep) {
                    item.onWakeup();
                } else {
                    item.onSleep();
                }
            }
        }
    };

    private IPictureItemListener mServicePictureListener = new IPictureItemListener.Stub() {
        @Override
        public void onChange(int type) throws RemoteException {
            Log.d(TAG, "onChange: value=" + type);
            for (OnPictureItemListener item : mOnPictureItemListenerList) {
                item.onUpdateItem();
            }
        }
    };

    private IRSSetting mService;

    private ISourceChangeListener mISourceChangeListener = new ISourceChangeListener.Stub() {

        @Override
        public void onSourceChange(SourceBean bean) throws RemoteException {
            // Only onSourceChanged is called on the callbacks: the ordinal comes from the bean and
            // autoPlay is always true.
            Log.d(TAG, "onSourceChange: source=" + bean);
            for (SourceManager.OnSourceCallback item : mOnSourceChangeList) {
                item.onSourceChanged(bean.getOrdinal(), true);
            }
        }
    };

    /**
     * Instance field initializers, including the three stubs, run before this body, so the stubs
     * exist when they are registered. The registrations run in order inside one try, so if the
     * picture registration throws, the sleep and source registrations are skipped and the failure
     * is only logged.
     */
    private ListenerManager() {
        mService = APIManager.getRadixService();
        try {
            mService.registerPictureListener(mServicePictureListener);
            mService.registerSleepWakeupStateListener(mServiceSleepListener);
            mService.getISource().registerSourceChange(mISourceChangeListener);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "RSSettingManager: ", e);
        }
    }

    public void registerSleepWakeupStateListener(com.renroria.support.listener.ISleepWakeupListener
                                                         listener) {
        Log.d(TAG, "registerSleepWakeupStateListener: ");
        // The list accepts duplicates, so adding the same listener twice delivers each event to it
        // twice.
        mSleepWakeupListenerList.add(listener);
    }

    public void unregisterSleepWakeupStateListener(com.renroria.support.listener.ISleepWakeupListener
                                                           listener) {
        Log.d(TAG, "unregisterSleepWakeupStateListener: ");
        // remove drops only the first matching entry, so a listener added twice needs two
        // unregister calls; an unknown or null listener is ignored.
        mSleepWakeupListenerList.remove(listener);
    }

    public void registerPictureListener(com.renroria.support.listener.OnPictureItemListener listener) {
        Log.d(TAG, "registerPictureListener: ");
        mOnPictureItemListenerList.add(listener);
    }

    public void unregisterPictureListener(com.renroria.support.listener.OnPictureItemListener listener) {
        Log.d(TAG, "unregisterPictureListener: ");
        mOnPictureItemListenerList.remove(listener);
    }

    public void registerSourceChanged(SourceManager.OnSourceCallback onSourceCallback) {
        Log.d(TAG, "registerSourceChanged: ");
        mOnSourceChangeList.add(onSourceCallback);
    }

    public void unregisterSourceChanged(SourceManager.OnSourceCallback onSourceCallback) {
        Log.d(TAG, "unregisterSourceChanged: ");
        mOnSourceChangeList.remove(onSourceCallback);
    }

}
