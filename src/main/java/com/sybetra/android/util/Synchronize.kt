package com.sybetra.android.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate whose get and set are synchronized on the delegate, so a property shared by
 * the UI thread and animator callbacks is read and written under one lock.
 */
class Synchronize<T>(private var value: T) : ReadWriteProperty<Any?, T> {
    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    /**
     * Each get or set is atomic and visible across threads, but a read followed by a write is not.
     */
    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
