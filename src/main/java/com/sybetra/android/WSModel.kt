package com.sybetra.android

import androidx.lifecycle.MutableLiveData

/**
 * Carries the latest [WSData] to its observers.
 */
class WSModel : MutableLiveData<WSData>()
