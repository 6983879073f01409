/*
 * Deprecated holder that pairs one source's name and key with the ImageView and TextView showing
 * it, an icon resource id and two flags. The fields are public and mutable, and nothing in the
 * class sets them. toString prints every field under the label "SourceBean", so its log output
 * reads like the non-deprecated bean.
 */
package com.renroria.support.model;

import android.widget.ImageView;
import android.widget.TextView;

@Deprecated
public class V811SourceBean {

    public String sourceName;
    public String sourceKey;
    public ImageView imageview;
    public TextView textview;
    public int iconId;
    public boolean isCurrentSource;
    public boolean isPositiveSource;//源是否存在。

    @Override
    public String toString() {
        return "SourceBean{" +
                "sourceName='" + sourceName + '\'' +
                ", sourceKey='" + sourceKey + '\'' +
                ", imageview=" + imageview +
                ", textview=" + textview +
                ", iconId=" + iconId +
                ", isCurrentSource=" + isCurrentSource +
                ", isPositiveSource=" + isPositiveSource +
                '}';
    }

}
