/*
 * Sets the inherited ordinal to FRONT_ORDINAL (25) and the name to "hdmi front".
 */
package com.renroria.support.model;

public class SourceFront extends SourceBean{

    public SourceFront() {
        super.ordinal = SourceValue.FRONT_ORDINAL;
        super.name = "hdmi front";
    }
}
