/*
 * Sets the inherited ordinal to OPS_ORDINAL (29) and the name to "OPS".
 */
package com.renroria.support.model;

public class SourceOPS extends SourceBean{

    public SourceOPS() {
        super.ordinal = SourceValue.OPS_ORDINAL;
        super.name = "OPS";
    }
}
