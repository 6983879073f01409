/*
 * Defines a Binder IPC callback contract for four notifications (OTA check progress, key events,
 * multi-window changes and sleep/wakeup state), together with the stub and proxy pair that carries
 * them between processes. A caller holding an IBinder goes through Stub.asInterface. That returns
 * the local object when it lives in the same process, and otherwise wraps it in a Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends a transaction
 * code; the receiving Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the matching method. A process-wide default, set through setDefaultImpl, receives calls
 * whose transaction the remote side reported as unhandled.
 */
package com.renroria.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Receivers extend Stub to get these callbacks, and senders call asInterface on the binder they
 * were given; Default supplies empty bodies.
 */
public interface ISystemNotifyListener extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ISystemNotifyListener
    {
        /**
         * Written first into every request and checked by enforceInterface on receipt, which
         * throws if the two sides disagree, so both ends must use this exact string.
         */
        private static final String DESCRIPTOR = "com.renroria.support.ISystemNotifyListener";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR makes queryLocalInterface on this binder return this
            // object, which is what lets asInterface skip the proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.renroria.support.ISystemNotifyListener
         * interface, generating a proxy if needed.
         */
        public static ISystemNotifyListener asInterface(IBinder obj)
        {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the binder is already a Stub of this interface, so calls become
            // direct method calls with no parceling.
            if (((iin!=null)&&(iin instanceof ISystemNotifyListener))) {
                return ((ISystemNotifyListener)iin);
            }
            // Remote case: every method call on the returned object is marshalled through
            // transact.
            return new ISystemNotifyListener.Stub.Proxy(obj);
        }

        /**
         * Once a default is stored, any further call throws, even with null. Passing null while
         * none is set stores nothing and returns false.
         */
        public static boolean setDefaultImpl(ISystemNotifyListener impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISystemNotifyListener getDefaultImpl() {
            return ISystemNotifyListener.Stub.Proxy.sDefaultImpl;
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Proxy and onTransact both use these offsets from FIRST_CALL_TRANSACTION. Reordering or
         * inserting a method changes the codes, so peers built against the old numbering would
         * dispatch to the wrong method.
         */
        static final int TRANSACTION_onLocalOtaCheckProgress = (IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_onKeyEventCallBack = (IBinder.FIRST_CALL_TRANSACTION+1);
        static final int TRANSACTION_onMultiWindowCallBack = (IBinder.FIRST_CALL_TRANSACTION+2);
        static final int TRANSACTION_onSleepWakeupStateCallBack = (IBinder.FIRST_CALL_TRANSACTION+3);

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
                // the token and no token check.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onLocalOtaCheckProgress:
                {
                    // Arguments must be read in exactly the order Proxy wrote them (two ints, then
                    // the list), or the values shift into the wrong parameters.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.List _arg2;
                    // The list is read with this class's loader so that any Parcelable elements in
                    // it can be instantiated on this side.
                    ClassLoader cl = (ClassLoader)this.getClass().getClassLoader();
                    _arg2 = data.readArrayList(cl);
                    this.onLocalOtaCheckProgress(_arg0, _arg1, _arg2);
                    // Marks success in the reply header; Proxy's readException depends on this
                    // header being present.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKeyEventCallBack:
                {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onKeyEventCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMultiWindowCallBack:
                {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onMultiWindowCallBack(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSleepWakeupStateCallBack:
                {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onSleepWakeupStateCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes not listed here go to Binder's own handling, which covers the
                    // framework's built-in codes and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side view of a remote listener. It holds only the remote binder and turns each
         * call into a synchronous transaction.
         */
        private static class Proxy implements ISystemNotifyListener
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void onLocalOtaCheckProgress(int otaCheckState, int otaProgress, List errorMsg) throws RemoteException
            {
                // Parcels come from a pool and are returned in the finally block, so they are
                // recycled even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(otaCheckState);
                    _data.writeInt(otaProgress);
                    _data.writeList(errorMsg);
                    // Flag 0 makes this a two-way call that waits for the reply. A false status
                    // means the remote did not handle the code. In that case the default
                    // implementation gets the call if one is set; otherwise execution falls
                    // through to readException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLocalOtaCheckProgress, _data, _reply, 0);
                    if (!_status && ISystemNotifyListener.Stub.getDefaultImpl() != null) {
                        ISystemNotifyListener.Stub.getDefaultImpl().onLocalOtaCheckProgress(otaCheckState, otaProgress, errorMsg);
                        return;
                    }
                    // Rethrows, on this side, any exception the remote method recorded in the
                    // reply header.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onKeyEventCallBack(int keyCode, int action) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyCode);
                    _data.writeInt(action);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onKeyEventCallBack, _data, _reply, 0);
                    if (!_status && ISystemNotifyListener.Stub.getDefaultImpl() != null) {
                        ISystemNotifyListener.Stub.getDefaultImpl().onKeyEventCallBack(keyCode, action);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * is_enable travels as a raw int, and neither side maps it to a boolean.
             */
            @Override public void onMultiWindowCallBack(int type, int is_enable) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(is_enable);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMultiWindowCallBack, _data, _reply, 0);
                    if (!_status && ISystemNotifyListener.Stub.getDefaultImpl() != null) {
                        ISystemNotifyListener.Stub.getDefaultImpl().onMultiWindowCallBack(type, is_enable);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onSleepWakeupStateCallBack(int state) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSleepWakeupStateCallBack, _data, _reply, 0);
                    if (!_status && ISystemNotifyListener.Stub.getDefaultImpl() != null) {
                        ISystemNotifyListener.Stub.getDefaultImpl().onSleepWakeupStateCallBack(state);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Every proxy method reads this field after an unhandled transaction;
             * Stub.setDefaultImpl is what sets it.
             */
            public static ISystemNotifyListener sDefaultImpl;
        }
    }

    /**
     * errorMsg is a raw List written with writeList and rebuilt on the receiving side by
     * readArrayList, so its elements must be types Parcel can write.
     */
    void onLocalOtaCheckProgress(int otaCheckState, int otaProgress, List errorMsg)
            throws RemoteException;

    /**
     * Called on key event
     *
     * @param keyCode
     *                Key code
     * @param action
     *                Key action
     */
    void onKeyEventCallBack(int keyCode, int action)
            throws RemoteException;

    /**
     * Called on multi window action
     *
     * @param type
     *                Window type
     * @param is_enable
     *                is enable or disable multi window
     */
    void onMultiWindowCallBack(int type, int is_enable)
            throws RemoteException;

    /**
     * Called on sleep state action
     *
     * @param state
     *                sleep/wakeup state
     */
    void onSleepWakeupStateCallBack(int state)
            throws RemoteException;

    /** Default implementation for ISystemNotifyListener. */
    public static class Default implements ISystemNotifyListener {
        /**
         * Every method here is empty, so a Default installed as the fallback silently drops
         * unhandled calls.
         */
        @Override public void onLocalOtaCheckProgress(int otaCheckState, int otaProgress, List errorMsg) throws RemoteException {
        }
        /**
         * Called on key event
         *
         * @param keyCode
         *                Key code
         * @param action
         *                Key action
         */
        @Override public void onKeyEventCallBack(int keyCode, int action) throws RemoteException {
        }
        /**
         * Called on multi window action
         *
         * @param type
         *                Window type
         * @param is_enable
         *                is enable or disable multi window
         */
        @Override public void onMultiWindowCallBack(int type, int is_enable) throws RemoteException {
        }
        /**
         * Called on sleep state action
         *
         * @param state
         *                sleep/wakeup state
         */
        @Override public void onSleepWakeupStateCallBack(int state) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so it cannot itself be passed across processes.
            return null;
        }
    }
}
