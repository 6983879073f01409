/*
 * Sets the inherited ordinal to HDMI1_ORDINAL (31) and the name to "HDMI".
 */
package com.renroria.support.model;

public class SourceHDMI extends SourceBean {

    public SourceHDMI() {
        super.ordinal = SourceValue.HDMI1_ORDINAL;
        super.name = "HDMI";
    }
}
