/*
 * Shared source identifiers in two forms: integer codes and uppercase string names. The integer
 * codes are numbered separately from the SourceValue ordinals. For example, HDMI1 is 11 here but
 * 31 in SourceValue, so the two sets must not be mixed. The strings match the names set by several
 * SourceBean subclasses, such as "HDMI1" and "DP".
 */
package com.renroria.support.utils;

public class Constants {

    public static final int SDK_HDMI2 = 10;//HDMI2
    public static final int SDK_HDMI1 = 11;//HDMI1
    public static final int SDK_HDMI = 15;//HDMI
    public static final int SDK_DP = 17;//DP
    public static final int SDK_PC = 19;//PC
    public static final int SDK_DEFAULT_ANDROID = 21;//ANDROID
    public static final int SDK_TYPEC1 = 29;
    public static final int SDK_TYPEC2 = 29;
    public static final int SDK_SDM = 31;

    public static final String HDMI1 = "HDMI1";//HDMI1
    public static final String HDMI2 = "HDMI2";//HDMI2
    public static final String HDMI = "HDMI";//HDMI
    public static final String DP = "DP";//DP
    public static final String OPS = "OPS";//OPS
    public static final String TYPEC1 = "TYPEC1";
    public static final String TYPEC2 = "TYPEC2";
    public static final String ANDROID = "ANDROID";//ANDROID
    public static final String VGA = "VGA";
    public static final String SDM = "SDM";//SDM
    public static final String SMART_SYSTEM = "SMART_SYSTEM";
}
