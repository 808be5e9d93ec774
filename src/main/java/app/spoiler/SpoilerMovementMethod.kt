package app.spoiler

import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.TextView
import app.span.quote.ImageUrlSpan
import app.span.quote.LongPressClickSpan
import app.span.quote.SpoilerSpan
import app.spoiler.widget.SpoilerTextView
import kotlin.math.abs

/**
 * Movement method that reveals tapped spoilers, runs clicks and long presses
 * on clickable spans and forwards image span clicks to the hosting view.
 *
 * Touches are only matched against spans when they land inside the laid-out
 * text of a line.
 */
class SpoilerMovementMethod : ArrowKeyMovementMethod() {

    companion object Factory {
        fun create(): SpoilerMovementMethod = SpoilerMovementMethod()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var longPressRunnable: Runnable? = null
    private var downX = 0f
    private var downY = 0f
    private var pressedClickSpan: LongPressClickSpan? = null
    private var pressedImageSpan: ImageUrlSpan? = null

    private fun cancelPendingLongPress() {
        longPressRunnable?.let { handler.removeCallbacks(it) }
        longPressRunnable = null
    }

    /** Shared coordinate-to-offset math for tap and long-press lookups; null outside the text. */
    private fun offsetAt(widget: TextView, event: MotionEvent): Int? {
        // Turn view coordinates into layout coordinates. For example, event.x 50 with
        // totalPaddingLeft 16 and scrollX 0 gives x 34.
        val x = event.x - widget.totalPaddingLeft + widget.scrollX
        val y = event.y - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return null
        if (y < 0 || y > layout.height) return null
        val line = layout.getLineForVertical(y.toInt())
        val lineLeft = layout.getLineLeft(line)
        val lineRight = layout.getLineRight(line)
        // getOffsetForHorizontal clamps to the nearest character, so without this check a tap in
        // the blank space beside a short line would hit the span at its end.
        if (x < lineLeft || x > lineRight) return null
        return layout.getOffsetForHorizontal(line, x)
    }

    /**
     * Expand [tapped] to every spoiler span that touches or overlaps it,
     * directly or through other such spans, ordered by span start.
     */
    private fun findOverlappingSpans(
        spannable: Spannable,
        tapped: SpoilerSpan
    ): List<SpoilerSpan> {
        val allSpans = spannable.getSpans(0, spannable.length, SpoilerSpan::class.java)
        // With one span or none, the only spoiler is the tapped one.
        if (allSpans.size <= 1) return listOf(tapped)

        val result = mutableSetOf(tapped)
        var minStart = spannable.getSpanStart(tapped)
        var maxEnd = spannable.getSpanEnd(tapped)
        var changed = true

        // Repeat until a full pass adds nothing, because a span checked before the range widened
        // can overlap it afterwards.
        while (changed) {
            changed = false
            for (candidate in allSpans) {
                if (candidate in result) continue
                val start = spannable.getSpanStart(candidate)
                val end = spannable.getSpanEnd(candidate)
                // Touching counts as overlapping (end == minStart), and each candidate is tested
                // against the merged range, not against single spans. For example, tapped 5..10
                // and spans 14..20 and 10..15: 10..15 joins and widens the range to 5..15, and
                // only then does 14..20 overlap.
                if (end >= minStart && start <= maxEnd) {
                    result.add(candidate)
                    if (start < minStart) minStart = start
                    if (end > maxEnd) maxEnd = end
                    changed = true
                }
            }
        }

        return result.sortedBy { spannable.getSpanStart(it) }
    }

    private fun imageSpanAt(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): ImageUrlSpan? {
        val offset = offsetAt(widget, event) ?: return null
        return buffer.getSpans(offset, offset, ImageUrlSpan::class.java).firstOrNull()
    }

    private fun clickSpanAt(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): LongPressClickSpan? {
        val offset = offsetAt(widget, event) ?: return null
        return buffer.getSpans(offset, offset, LongPressClickSpan::class.java).firstOrNull()
    }

    /**
     * Reveals an unrevealed spoiler under [event]'s coordinates.
     * Returns true if a reveal was started.
     */
    private fun handleSpoilerTap(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        val offset = offsetAt(widget, event) ?: return false
        val spans = buffer.getSpans(offset, offset, SpoilerSpan::class.java)
        // Skip spoilers that are revealed or already revealing, so a second tap does not start the
        // reveal again.
        val span = spans.firstOrNull { !it.isRevealed && !it.isPending } ?: return false
        val drawer = (widget as? SpoilerTextView)?.spoilerOverlayDrawer ?: return false

        val overlapping = findOverlappingSpans(buffer, span)
        // Counts the reveals still running, so the widget is redrawn once more when the last
        // callback arrives.
        var pending = overlapping.size
        fun onRevealDone() {
            pending--
            if (pending <= 0) widget.invalidate()
        }

        for (s in overlapping) {
            drawer.reveal(s) { onRevealDone() }
        }
        // Redraw right away so the reveal shows before any callback runs.
        widget.invalidate()
        return true
    }

    /** Returns [view] or its nearest ancestor that is an [ImageClickView]. */
    private fun findImageHost(view: View): ImageClickView? {
        if (view is ImageClickView) return view
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is ImageClickView) return parent
            parent = parent.parent
        }
        return null
    }

    private fun scheduleLongPress(
        widget: TextView,
        clickSpan: LongPressClickSpan
    ) {
        // Only one long press is ever pending.
        cancelPendingLongPress()
        val runnable = Runnable {
            // When the span handles the long press, the widget's own pending long press is
            // cancelled so both do not run, and the press is spent: the lift clicks nothing.
            if (clickSpan.onLongClick(widget)) {
                widget.cancelLongPress()
                pressedClickSpan = null
            }
            longPressRunnable = null
        }
        longPressRunnable = runnable
        handler.postDelayed(runnable, ViewConfiguration.getLongPressTimeout().toLong())
    }

    private var hasPressedTarget = false
    private var touchInText = true

    /** Whether the current press started on a clickable or image span. */
    fun hasPressedTarget(): Boolean = hasPressedTarget

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                pressedClickSpan = clickSpanAt(widget, buffer, event)
                // Click spans win over image spans at the same spot.
                pressedImageSpan = if (pressedClickSpan == null) {
                    // Image presses only count when the host enables them.
                    findImageHost(widget)
                        ?.takeIf { it.imagePressEnabled }
                        ?.let { imageSpanAt(widget, buffer, event) }
                } else null
                hasPressedTarget = pressedClickSpan != null || pressedImageSpan != null
                // Track whether the press started on the text itself; when it
                // did not, the event is left unhandled for the parent views.
                touchInText = offsetAt(widget, event) != null
                pressedClickSpan?.let { scheduleLongPress(widget, it) }
            }
            MotionEvent.ACTION_UP -> {
                cancelPendingLongPress()
                val hadClickTarget = pressedClickSpan
                val hadImageTarget = pressedImageSpan
                hasPressedTarget = false
                pressedClickSpan = null
                pressedImageSpan = null

                // Spoiler reveal comes first, so a tap on a hidden spoiler never also clicks a
                // span inside it.
                if (handleSpoilerTap(widget, buffer, event)) return true

                // The click fires only if the finger lifts on the same span instance it went down
                // on.
                if (hadClickTarget != null && clickSpanAt(widget, buffer, event) === hadClickTarget) {
                    hadClickTarget.onClick(widget)
                    return true
                }
                if (hadImageTarget != null && imageSpanAt(widget, buffer, event) === hadImageTarget) {
                    findImageHost(widget)?.onImageClick(
                        hadImageTarget.imageUrl,
                        hadImageTarget.altText
                    )
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(widget.context).scaledTouchSlop
                // Once the finger moves past touch slop from the down point, the press is dropped
                // and no click or long press fires.
                if (abs(event.x - downX) > slop ||
                    abs(event.y - downY) > slop
                ) {
                    cancelPendingLongPress()
                    hasPressedTarget = false
                    pressedClickSpan = null
                    pressedImageSpan = null
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelPendingLongPress()
                hasPressedTarget = false
                pressedClickSpan = null
                pressedImageSpan = null
            }
        }
        // Presses that started outside the text skip ArrowKeyMovementMethod.
        if (!touchInText) return false
        return super.onTouchEvent(widget, buffer, event)
    }
}
