/*
 * Sets the inherited ordinal to the literal 17 and the name to "VGA".
 */
package com.renroria.support.model;

public class SourceVGA extends SourceBean {
    public SourceVGA() {
        super.ordinal = 17;
        super.name = "VGA";
    }
}
