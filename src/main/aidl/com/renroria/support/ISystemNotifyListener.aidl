package com.renroria.support;

/**
 * Declaration only, so that IRSSetting.aidl can import it: the Java of this interface is the
 * hand-written ISystemNotifyListener.java. Do not run aidl on this file.
 */
interface ISystemNotifyListener {
    void onLocalOtaCheckProgress(int otaCheckState, int otaProgress, in List errorMsg);
    void onKeyEventCallBack(int keyCode, int action);
    void onMultiWindowCallBack(int type, int is_enable);
    void onSleepWakeupStateCallBack(int state);
}
