package com.sybetra.android

import android.net.Uri
import android.os.Bundle
import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.MediaPlayerAdapter
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.PlaybackControlsRow

class PlaybackVideoFragment : VideoSupportFragment() {
    private lateinit var mTransportControlGlue: PlaybackTransportControlGlue<MediaPlayerAdapter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the activity, its intent or the "Movie" extra is missing, so callers
        // must pass a Movie under that key.
        val selectedMovie: Movie =
            activity?.intent?.getSerializableExtra("Movie") as Movie
        // Positions follow Movie's constructor order: second is title, third subtitle, sixth the
        // video URL.
        val (_, title, subtitle, _, _, videoUrl) = selectedMovie

        val glueHost = VideoSupportFragmentGlueHost(this)

        val playerAdapter = MediaPlayerAdapter(activity)
        playerAdapter.setRepeatAction(PlaybackControlsRow.RepeatAction.INDEX_NONE)

        // Use the Leanback media helper to create and manage a MediaPlayer
        // and expose the standard single-stream playback UI. We could create
        // our own standalone components, like a SurfaceView and MediaPlayer,
        // but media helpers are the easiest way to get all the bells and
        // whistles that Android TV provides.
        mTransportControlGlue = PlaybackTransportControlGlue(activity, playerAdapter)
        mTransportControlGlue.host = glueHost
        mTransportControlGlue.title = title
        mTransportControlGlue.subtitle = subtitle

        // Set before the data source so playback starts as soon as preparation completes.
        mTransportControlGlue.playWhenPrepared()

        playerAdapter.setDataSource(Uri.parse(videoUrl))
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback whenever the fragment leaves the foreground.
        mTransportControlGlue.pause()
    }
}
