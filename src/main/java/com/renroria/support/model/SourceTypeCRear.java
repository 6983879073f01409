/*
 * Sets the inherited ordinal to TYPEC2_ORDINAL (37) and the name to "TYPEC2".
 */
package com.renroria.support.model;

public class SourceTypeCRear extends SourceBean{

    public SourceTypeCRear() {
        super.ordinal = SourceValue.TYPEC2_ORDINAL;
        super.name = "TYPEC2";
    }
}
