/*
 * Sets the inherited ordinal to DP_ORDINAL (32) and the name to "DP".
 */
package com.renroria.support.model;

public class SourceDP extends SourceBean {

    public SourceDP() {
        super.ordinal = SourceValue.DP_ORDINAL;
        super.name = "DP";
    }
}
