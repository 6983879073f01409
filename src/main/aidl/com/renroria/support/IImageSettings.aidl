package com.renroria.support;

/** Picture values and backlight of the panel; got from IRSSetting.getIImageSettings(). */
interface IImageSettings {
    boolean changeToSource(int srcIdx);
    int getPictureBrightness();
    void setPictureBrightness(int value);
    boolean setBacklight(int brightness);
    int getBacklight();
    int getPictureContrast();
    void setPictureContrast(int value);
    boolean setBacklightMode(int mode);
    int getBacklightMode();
    int getPictureHue();
    void setPictureHue(int value);
    int getPictureSaturation();
    void setPictureSaturation(int value);
    int getPictureSharpness();
    void setPictureSharpness(int value);
}
