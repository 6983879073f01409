package com.sybetra.android

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Hosts [PlaybackVideoFragment], which plays the Movie given as the "Movie" extra.
 */
class PlaybackActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, and adding another
        // here would stack a second player.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PlaybackVideoFragment())
                .commit()
        }
    }
}
