/*
 * Shows a countdown tile: a title and the time left until the tile's stop time, in colours taken
 * from the tile data. The init block inflates the layout and applies the colours. Attaching to a
 * window starts a coroutine that updates the time about once per second, and detaching cancels it.
 * Each value is computed on a background dispatcher and then posted to the UI thread.
 */
package com.sybetra.android.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import android.widget.TextView
import com.sybetra.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@SuppressLint("ViewConstructor")
class TardyView(context: Context, val data: LeftBreakTile) : LinearLayout(context), CoroutineScope {

  /**
   * Adds the current job to the context, so cancelling that job stops every coroutine launched
   * from this view.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Default + job

  private val timeTextView: TextView

  /**
   * A new job is made on each attach, because a cancelled Job cannot start new children. The job
   * must be set before any launch reads coroutineContext.
   */
  private lateinit var job: Job

  /**
   * Reused by formatElapsedTime so that each tick does not allocate a new builder.
   */
  private val sBuilder = StringBuilder()

  override fun onAttachedToWindow() {
    job = Job()
    // first wait for the next whole second, then refresh at around 50ms before each following second
    launch {
      // Waits until the next whole second. For example, at 12345 ms the wait is 12000 + 1000 -
      // 12345 = 655 ms.
      delay(System.currentTimeMillis().let {
        (it / 1000) * 1000 +
            1000 - it
      })
      while (isActive) {
        refreshText()
        // Targets 950 ms into the current second. For example, at 13010 ms the wait is 13950 -
        // 13010 = 940 ms, so the update lands just before 14000.
        val t = System.currentTimeMillis().let {
          (it / 1000) * 1000L +
              950L - it
        }
        // If the loop is already past the 950 ms mark, t is zero or negative. A 50 ms wait then
        // keeps the loop from spinning.
        delay(if (t > 0) t else 50)
      }
    }

    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    job.cancel()
    super.onDetachedFromWindow()
  }

  init {
    inflate(context, R.layout.tardy_view, this)
    // parseColor throws IllegalArgumentException for any colour string it cannot read.
    val textColor = Color.parseColor(data.fgColor)

    val titleTextView = this.findViewById<TextView>(R.id.titleTextView)
    titleTextView.text = data.text
    titleTextView.setTextColor(textColor)
    // Keeps the title to one line when it has no line break and either has no space or is under 12
    // characters. For example, "Late" stays on one line, while "Late arrival", which has 12
    // characters and a space, may wrap.
    if (
      !data.text.contains('\n') &&
      (
          !data.text.contains(' ') ||
              data.text.length < 12
          )
    ) {
      titleTextView.setMaxLines(1)
    }

    timeTextView = this.findViewById<TextView>(R.id.timeTextView)
    timeTextView.setTextColor(textColor)

    setBackground(ColorDrawable(Color.parseColor(data.bgColor)))
  }

  private fun refreshText() {
    // Goes negative once the wall clock passes stopAt.
    val msLeft = data.stopAt - System.currentTimeMillis()
    // Division truncates toward zero, so 1500 ms gives 1 and -1500 ms gives -1. A value such as
    // -999 ms gives 0, which shows "00:00" without a minus sign.
    val secondsLeft = msLeft / 1000
    val text = formatElapsedTime(secondsLeft)
    // post hands the text update to the UI thread, because this code runs on Dispatchers.Default.
    post {
      timeTextView.text = text
    }
  }

  /**
   * Format seconds to the time format MM:SS, prefixed with the hours when there are any, and with
   * a minus sign once the time is past
   */
  private fun formatElapsedTime(seconds: Long): String {
    // Formats the absolute value and adds the sign in front, so -75 gives "-01:15".
    if (seconds < 0) return "-" + formatElapsedTime(-seconds)
    val hr = seconds / 3600
    //remaining seconds within the hour, converted to minutes
    val min = seconds.mod(3600L) / 60
    //remaining seconds within the minute
    val sec = seconds.mod(60L).toInt()
    sBuilder.clear()
    // Hours appear unpadded and only when nonzero: 3725 gives "1:02:05", while 125 gives "02:05".
    if (hr > 0) {
      sBuilder.append(hr).append(':')
    }
    if (min < 10) {
      sBuilder.append(0)
    }
    sBuilder.append(min).append(':')
    if (sec < 10) {
      sBuilder.append(0)
    }
    sBuilder.append(sec)
    return sBuilder.toString()
  }
}
