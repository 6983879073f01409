/*
 * Wraps the IAudio binder interface that the constructor fetches from the shared service, and
 * passes volume, mute, sound-mode and microphone calls straight through to it. Every method
 * catches any Exception, not only RemoteException. On failure, int reads return -1 and the other
 * methods return false, so callers cannot tell a failed call from a real false.
 */
package com.renroria.support.display;

import android.os.RemoteException;

import com.renroria.support.APIManager;
import com.renroria.support.IAudio;

/**
 * @Description: 声音管理
 */
public class AudioManager {
    private IAudio mService;

    /**
     * Unlike the other managers, a failed lookup is not caught here: the RemoteException reaches
     * the caller and no instance is created.
     */
    public AudioManager() throws RemoteException {
        mService = APIManager.getRadixService().getIAudio();
    }

    /**
     * 获取当前音量
     *
     * @return 当前音量，失败返回 -1
     */
    public int getVolume() {
        try {
            // Because Exception is caught, a runtime failure inside the call also yields -1.
            return mService.getVolume();
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 设置音量
     */
    public boolean setVolume(int volume){
        try {
            return mService.setVolume(volume);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 获取静音状态 true-静音 ， false-非静音
     *
     * @return true-静音 ， false-非静音
     */
    public boolean getMuteStatue() {
        try {
            return mService.getMuteStatue();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置静音状态 true-静音 ， false-非静音
     */
    public boolean setMuteStatus(boolean status){
        try {
            return mService.setMuteStatus(status);
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 获取声音模式，失败返回 -1
     */
    public int getSoundMode(int type){
        try {
            return mService.getSoundMode(type);
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 获取MIC状态
     */
    public boolean getMicDisabledStatus() {
        try {
            return mService.getMicDisabledStatus();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置MIC禁用
     */
    public boolean setMicDisabled(boolean disable) {
        try {
            return mService.setMicDisabled(disable);
        } catch (Exception e) {

        }
        return false;
    }
}
