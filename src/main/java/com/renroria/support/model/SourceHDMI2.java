/*
 * Sets the inherited ordinal to HDMI2_ORDINAL (30) and the name to "HDMI2".
 */
package com.renroria.support.model;

public class SourceHDMI2 extends SourceBean {

    public SourceHDMI2() {
        super.ordinal = SourceValue.HDMI2_ORDINAL;
        super.name = "HDMI2";
    }
}
