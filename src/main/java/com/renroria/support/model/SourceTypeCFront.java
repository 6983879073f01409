/*
 * Sets the inherited ordinal to TYPEC1_ORDINAL (36) and the name to "TYPEC1".
 */
package com.renroria.support.model;

public class SourceTypeCFront extends SourceBean{

    public SourceTypeCFront() {
        super.ordinal = SourceValue.TYPEC1_ORDINAL;
        super.name = "TYPEC1";
    }
}
