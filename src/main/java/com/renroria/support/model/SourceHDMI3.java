/*
 * Sets the inherited ordinal to HDMI3_ORDINAL (24) and the name to "HDMI3".
 */
package com.renroria.support.model;

public class SourceHDMI3 extends SourceBean{

    public SourceHDMI3(){
        super.ordinal = SourceValue.HDMI3_ORDINAL;
        super.name = "HDMI3";
    }

}
