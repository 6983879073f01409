/*
 * Scrolls a vertical stack of feed text views without end inside a FrameLayout parent by animating
 * the parent's scrollY. Setting feeds appends one text view per feed and starts the animator after
 * a delay. When a pass ends, the listener moves children that have scrolled fully out of view back
 * to the bottom, then resets scrollY and starts the next pass. While viewsToRemove counts views
 * left from an older feed list, those children are dropped instead of moved.
 */
package com.sybetra.android.ui.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children

import com.sybetra.android.data.model.Feed
import com.sybetra.android.util.Log
import com.sybetra.android.util.Synchronize

import kotlin.math.abs

class FeedLayout @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = -1
) : LinearLayout(context, attributeSet, defStyleAttr) {

  private val animationListener = object : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
      // Walks the children from the top, summing their heights, to collect those lying wholly
      // above the scroll. Example: heights 300, 300, 300 and scrollY 700 collect the first two and
      // leave adjust at 100, the offset into the third.
      val parent = parent as FrameLayout
      val scroll = parent.scrollY
      var total = 0
      val childrenToRemove = mutableListOf<View>()
      var adjust = 0
      var counter = 0
      for (child in children) {
        if (total + child.measuredHeight > scroll) {
          adjust = scroll - total
          break
        }
        total += child.measuredHeight
        counter++
        childrenToRemove.add(child)
      }
      Log.d("FEED LAYOUT", "views $counter")
      Log.d("FEED LAYOUT", "views $childrenToRemove")
      if (childrenToRemove.isNotEmpty()) {
        for (child in childrenToRemove) {
          removeView(child)
          Log.d("FEED LAYOUT", "remove view $child")
          // While viewsToRemove is above zero the child is dropped; otherwise it is appended again
          // at the bottom, so the loop goes on.
          if (viewsToRemove == 0) {
            addView(child)
            Log.d("FEED LAYOUT", "add view $child")
          } else {
            viewsToRemove--
          }
        }
      } else if (childCount > 0) {
        viewsToRemove++
        val head = getChildAt(0)
        addView(createTextView((head as TextView).text.toString()))
      }
      // A lone remaining child of a one-item feed list gets a second copy.
      if (childCount == 1) {
        feeds?.let {
          if (it.count() == 1) {
            addView(createTextView(it[0]))
          }
        }
      }
      // The removed heights sat above the viewport, so shrinking scrollY to adjust keeps the
      // visible text in place.
      parent.scrollY = adjust
      Log.d("FEED LAYOUT", "adjust $adjust")

      // Reset the animator
      post {
        startAnimator(initScroll = adjust)
      }
    }
  }

  val runnable = Runnable { startAnimator() }

  var fontSize: Float = 25.0f
    set(value) {
      // Scales by screen height against 720 px: 25 on a 1080 px tall screen gives 25 / 1.6 * 1.5 =
      // 23.4375 px. Views made before any change use the unscaled 25 px default.
      val heightScale = resources.displayMetrics.heightPixels / 720f
      val newSize = (value / 1.6f) * heightScale
      // The stored field is the scaled size, so it is compared with the scaled input.
      if (abs(field - newSize) > 0.05) {
        post {
          for (child in children) {
            (child as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
          }
          field = newSize
          stop()
          start()
        }
      }
    }

  var feeds: List<Feed>? = null
    set(value) {
      Log.d("FEED LAYOUT", "$value")
      if (value != null) {
        if (field == value) {
          Log.d("FEED LAYOUT", "equal feeds")
        } else {
          Log.d("FEED LAYOUT", "new feeds")
          // Existing children are all marked to be dropped as they scroll out, so old feed views
          // are not recycled.
          viewsToRemove = childCount
          field = value
          post {
            if (value.isEmpty()) {
              removeAllViews()
              if (animator.isStarted) { stop() }
            } else {
              for (feed in value) {
                addView(createTextView(feed))
              }
              if (!animator.isStarted) { start() }
            }
          }
        }
      }
    }

  private var viewsToRemove by Synchronize(0)
  var speed: Int = 80

  var animator = ObjectAnimator()

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Children are measured with no height limit, so each reports its natural text height despite
    // MATCH_PARENT, and this layout's height is their sum, which can exceed the parent.
    val unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED)
    children.forEach { it.measure(widthMeasureSpec, unspecifiedHeightSpec) }
    if (children.count() == 0) {
      setMeasuredDimension(0, 0)
    } else {
      var width = children.maxOf { it.measuredWidth }
      width = resolveSizeAndState(width, widthMeasureSpec, 0)
      var totalHeight = 0
      children.forEach { totalHeight += it.measuredHeight }
      setMeasuredDimension(width, totalHeight)
    }
    Log.v("VIEW MEASURE", "${measuredWidth} x ${measuredHeight}")
  }

  fun start() {
    postDelayed(runnable , 500)
  }

  fun stop() {
    // A start still waiting for its delay is dropped too.
    removeCallbacks(runnable)
    stopAnimator()
  }

  fun startAnimator(initScroll: Int = 0) {
    Log.v("VIEW START", "${(parent as FrameLayout).height}  ${measuredHeight}")
    val height = (parent as FrameLayout).height
    val dy = measuredHeight - height
    // Content that overflows the parent by less than one parent height gets another copy of all
    // feeds and is checked again; feeds must not be null here. Example: parent 400 and content 600
    // give dy 200, so the feeds are appended again.
    if (dy in 1..(height - 1)) {
      post {
        feeds!!.forEach { addView(createTextView(it)) }
        startAnimator(initScroll = initScroll)
      }
    } else {
      Log.v("VIEW HEIGHT", "animate $dy px")
      // Overflowing content scrolls to dy and loops through the listener; content that fits gets
      // dy / 2, a negative target that shifts it down by half the spare space, with no repeat.
      // Duration is speed ms per pixel, so 80 over 800 px takes 64 s.
      animator = ObjectAnimator.ofInt(
        parent as FrameLayout,
        "scrollY",
        initScroll,
        if (dy > 0) dy else dy / 2
      ).apply {
        interpolator = LinearInterpolator()
        duration = abs(speed * dy).toLong()
        if (dy > 0) {
          addListener(animationListener)
        }
        start()
      }
    }
  }

  fun stopAnimator() {
    // cancel() also ends the animation; without its listener that end does not restart the ticker.
    animator.removeAllListeners()
    animator.cancel()
  }

  override fun onDetachedFromWindow() {
    // Drops any pending start and the running animation before the view leaves the window.
    stop()
    super.onDetachedFromWindow()
  }

  override fun onAttachedToWindow() {
    onAttach()
    super.onAttachedToWindow()
  }

  override fun onViewAdded(child: View?) {
    super.onViewAdded(child)
  }

  override fun onViewRemoved(child: View?) {
    super.onViewRemoved(child)
  }

  private fun createTextView(feed: Feed): AppCompatTextView {
    return createTextView(feed.text)
  }

  private fun createTextView(text: String): AppCompatTextView {
    return AppCompatTextView(context).also { view ->
      view.layoutParams = generateDefaultLayoutParams().also {
        it.height = ViewGroup.LayoutParams.MATCH_PARENT
        it.width = ViewGroup.LayoutParams.MATCH_PARENT
      }
      view.text = text
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
      view.setPadding(0, 0, 0, 5)
    }
  }

  fun onAttach() {}
}
