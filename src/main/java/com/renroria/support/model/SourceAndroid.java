/*
 * Sets the inherited ordinal to ANDROID_ORDINAL (34) and the name to "ANDROID".
 */
package com.renroria.support.model;

public class SourceAndroid extends SourceBean {

    public SourceAndroid() {
        super.ordinal = SourceValue.ANDROID_ORDINAL;
        super.name = "ANDROID";
    }
}
