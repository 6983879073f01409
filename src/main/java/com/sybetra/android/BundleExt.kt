/*
 * Joins every key:value pair of the bundle, each followed by a space.
 */
package com.sybetra.android

import android.os.Bundle

fun Bundle.toStringAll(): String {
    var result = ""
    for (key in this.keySet()) {
        result += "$key:${this.get(key)?.toString()} "
    }
    return result
}
