/*
 * Integer ordinals that the SourceBean subclasses write into their inherited ordinal field. The
 * values are not sequential and do not follow declaration order, so always use the constant and
 * never a position or an arithmetic offset.
 */
package com.renroria.support.model;

public class SourceValue {

    public static final int VGA_ORDINAL = 0;

    public static final int HDMI1_ORDINAL = 31;

    public static final int HDMI2_ORDINAL = 30;

    public static final int HDMI3_ORDINAL = 24;

    public static final int FRONT_ORDINAL = 25;

    public static final int OPS_ORDINAL = 29;

    public static final int DP_ORDINAL = 32;

    public static final int ANDROID_ORDINAL = 34;

    public static final int SDM_ORDINAL = 35;

    public static final int TYPEC1_ORDINAL = 36;

    public static final int TYPEC2_ORDINAL = 37;

}
