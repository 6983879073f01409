/*
 * Callback pair that is notified when the device goes to sleep and when it wakes.
 */
package com.renroria.support.listener;

public interface ISleepWakeupListener {

    public void onSleep();
    
    public void onWakeup();
    
}
