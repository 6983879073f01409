package com.sybetra.android

import android.os.Bundle
import android.view.View

/**
 * Leanback error screen (platform fragment) shown by [BrowseErrorActivity]; its content is filled
 * in by setErrorContent(), and its button closes it.
 */
@Suppress("DEPRECATION")
class ErrorFragment : androidx.leanback.app.ErrorFragment() {

    @Deprecated("Deprecated in Java")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is set after super.onCreate, which the platform fragment requires before its
        // views are built.
        title = resources.getString(R.string.app_name)
    }

    fun setErrorContent() {
        // The platform fragment's activity is null until attached, so setErrorContent must be
        // called only after attachment.
        imageDrawable = activity.getDrawable(androidx.leanback.R.drawable.lb_ic_sad_cloud)
        message = resources.getString(R.string.error_fragment_message)
        setDefaultBackground(true)
        buttonText = resources.getString(R.string.dismiss_error)
        buttonClickListener = View.OnClickListener {
            // The button only removes this fragment; the hosting activity stays open and decides
            // what follows.
            fragmentManager.beginTransaction().remove(this@ErrorFragment).commit()
        }
    }
}
