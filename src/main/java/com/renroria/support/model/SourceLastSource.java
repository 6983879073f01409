/*
 * Sets ordinal ANDROID_ORDINAL (34) and name "ANDROID", the same values as SourceAndroid.
 */
package com.renroria.support.model;

public class SourceLastSource extends SourceBean {

    public SourceLastSource() {
        super.ordinal = SourceValue.ANDROID_ORDINAL;
        super.name = "ANDROID";
    }
}
