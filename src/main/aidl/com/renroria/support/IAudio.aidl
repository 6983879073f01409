package com.renroria.support;

/** Volume, mute and microphone of the panel; got from IRSSetting.getIAudio(). */
interface IAudio {
    int getVolume();
    boolean setVolume(int volume);
    boolean getMuteStatue();
    boolean setMuteStatus(boolean status);
    int getSoundMode(int type);
    boolean getMicDisabledStatus();
    boolean setMicDisabled(boolean disable);
}
