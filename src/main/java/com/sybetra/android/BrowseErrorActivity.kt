package com.sybetra.android

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Shows a spinner for a moment, then replaces it with the error content of [ErrorFragment].
 */
class BrowseErrorActivity : Activity() {
    private lateinit var mErrorFragment: ErrorFragment
    private lateinit var mSpinnerFragment: SpinnerFragment
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        testError()
    }

    override fun onDestroy() {
        // The pending spinner removal would otherwise run on the destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The error fragment is added before the spinner so the spinner sits on top of it in the same
     * container until it is removed.
     */
    private fun testError() {
        mErrorFragment = ErrorFragment()
        fragmentManager.beginTransaction()
                .add(R.id.main_browse_fragment, mErrorFragment)
                .commit()
        mSpinnerFragment = SpinnerFragment()
        fragmentManager.beginTransaction()
            .add(R.id.main_browse_fragment, mSpinnerFragment)
            .commit()

        // After TIMER_DELAY (3000 ms) the spinner is removed and the error content is filled in,
        // so the spinner covers the error view for three seconds. The activity may be stopped by
        // then, with its state saved, so the removal allows state loss.
        handler.postDelayed({
            fragmentManager.beginTransaction()
                .remove(mSpinnerFragment)
                .commitAllowingStateLoss()
            mErrorFragment.setErrorContent()
        }, TIMER_DELAY)
    }

    class SpinnerFragment: Fragment() {

        @Deprecated("Deprecated in Java")
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The context is null when no container is given, so the ProgressBar is then built
            // with a null context.
            val progressBar = ProgressBar(container?.context)
            // Layout params are set only for a FrameLayout parent, where Gravity.CENTER centers
            // the 100 by 100 spinner.
            if (container is FrameLayout) {
                // Center the spinner inside the frame
                val layoutParams = FrameLayout.LayoutParams(
                    SPINNER_WIDTH, SPINNER_HEIGHT, Gravity.CENTER
                )
                progressBar.layoutParams = layoutParams
            }
            return progressBar
        }
    }

    companion object {
        private const val TIMER_DELAY: Long = 1000 * 3

        private const val SPINNER_HEIGHT = 100
        private const val SPINNER_WIDTH = 100
    }
}
