/*
 * Deprecated helper whose lookup returns null, so any caller must handle null.
 */
package com.renroria.support.model;

import java.util.List;

@Deprecated
public class V811SourceInfoUtils {

    public static List<V811SourceBean> getCurrentSourceInfo() {
        return null;
    }
}
