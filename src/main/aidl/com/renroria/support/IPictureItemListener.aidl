package com.renroria.support;

/** Called by the settings service when a picture item changes. */
interface IPictureItemListener {
    void onChange(int type);
}
