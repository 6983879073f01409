package com.renroria.support;

/**
 * Called by the settings service when the panel's sleep state changes: true when it wakes up,
 * false when it goes to sleep.
 */
interface ISleepWakeupStateListener {
    void onSleep(boolean sleep);
}
