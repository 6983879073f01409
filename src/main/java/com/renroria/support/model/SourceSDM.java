/*
 * Sets the inherited ordinal to SDM_ORDINAL (35) and the name to "SDM".
 */
package com.renroria.support.model;

public class SourceSDM extends SourceBean {

    public SourceSDM() {
        super.ordinal = SourceValue.SDM_ORDINAL;
        super.name = "SDM";
    }
}
