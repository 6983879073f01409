/*
 * Sets the inherited ordinal to HDMI1_ORDINAL (31) and the name to "HDMI1".
 */
package com.renroria.support.model;

public class SourceHDMI1 extends SourceBean {

    public SourceHDMI1() {
        super.ordinal = SourceValue.HDMI1_ORDINAL;
        super.name = "HDMI1";
    }
}
