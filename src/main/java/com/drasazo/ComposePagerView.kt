/*
 * Hosts a Compose HorizontalPager or VerticalPager whose pages are ordinary Android views, and
 * reports page scroll, page selection and scroll state as React events for this view's id. Pages
 * added through addView go into a snapshot list rather than becoming children; only composeView is
 * a real child, added on attach and removed on detach. Property setters write snapshot state that
 * PagerContent reads, so each change recomposes the pager, and scrollToPage posts a ScrollCommand
 * that a LaunchedEffect carries out. Touch dispatch coordinates with ancestor pagers of the same
 * orientation, turning off their user scrolling while this one drags and stepping the nearest one
 * when this pager is at its edge. currentPage mirrors the settled page so these edge checks work
 * on the view side without the pager state.
 */
package com.drasazo

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import event.PageScrollEvent
import event.PageSelectedEvent
import event.ScrollStateEvent
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class ComposePagerView(context: Context) : FrameLayout(context) {
  private val reactContext = context as ReactContext
  private val composeView = ComposeView(context)
  /**
   * Snapshot list, so adding or removing a page recomposes the pager; each page view is hosted in
   * a PageHost container, not in this layout.
   */
  private val pages = mutableStateListOf<View>()
  private val scrollEnabled = mutableStateOf(value = true)
  private val orientationState = mutableStateOf(Orientation.Horizontal)
  private val layoutDirectionState = mutableStateOf(LayoutDirection.Ltr)
  private val pageMargin = mutableStateOf(0)
  /**
   * -1 means unset and becomes one page beyond the viewport in PagerContent.
   */
  private val offscreenPageLimit = mutableStateOf(-1)
  private val overScrollModeState = mutableStateOf(OverScrollMode.Auto)
  /**
   * Set by a same-orientation descendant pager while it owns a drag; it turns off user scrolling
   * here.
   */
  private val childGestureActive = mutableStateOf(value = false)
  /**
   * The increasing id makes two requests for the same page unequal, so the keyed LaunchedEffect
   * runs again for each.
   */
  private val scrollCommand = mutableStateOf<ScrollCommand?>(null)
  /**
   * Set once the initial selection has been emitted; after that setInitialPage is ignored until
   * resetState clears it.
   */
  private var initialized = false
  private var initialPage = 0
  private var currentPage = 0
  private var nextCommandId = 0
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var touchStartX = 0f
  private var touchStartY = 0f
  private var gestureHandled = false
  /**
   * Last emitted values, used to suppress duplicate scroll-state and selection events; resetState
   * clears them so a fresh page set reports again.
   */
  private var lastScrollState: String? = null
  private var lastSelectedPage: Int? = null
  /**
   * True while composeView has content set; cleared on detach because the composition is disposed
   * then.
   */
  private var contentAttached = false

  private enum class Orientation {
    Horizontal,
    Vertical
  }

  private enum class LayoutDirection {
    Ltr,
    Rtl
  }

  private enum class OverScrollMode {
    Auto,
    Always,
    Never
  }

  private data class ScrollCommand(val id: Int, val page: Int, val animated: Boolean)

  init {
    /**
     * DisposeOnDetachedFromWindow drops the composition on detach, which is why setupComposePager
     * sets content again on every attach.
     */
    id = View.generateViewId()
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    isSaveEnabled = false
    composeView.layoutParams =
      LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    composeView.isSaveEnabled = false
    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    updateOverScrollMode()
  }

  /**
   * super.addView(composeView) in setupComposePager is routed back into this override, so the
   * identity check keeps composeView from becoming a page.
   */
  override fun addView(child: View?, index: Int) {
    if (child === composeView) {
      super.addView(child, index)
      return
    }
    addPageAt(child, index)
  }

  val pageCount: Int
    get() = pages.size

  fun addPageAt(child: View?, index: Int) {
    if (child == null) return
    // A negative index, such as -1 from addView(View), appends, as does anything past the end.
    val clamped = if (index < 0) pages.size else index.coerceAtMost(pages.size)
    pages.add(clamped, child)
  }

  fun getPageAt(index: Int): View = pages[index]

  /**
   * Each page is first removed from its PageHost container, so the view is free to be added to
   * another parent.
   */
  fun removeAllPages() {
    for (page in pages) {
      page.parent?.let { parent ->
        if (parent is ViewGroup) parent.removeView(page)
      }
    }
    pages.clear()
    resetState()
  }

  fun removePage(child: View) {
    val idx = pages.indexOf(child)
    if (idx >= 0) removePageAt(idx)
  }

  /**
   * Only removing the last page resets state; otherwise an index past the new end is clamped later
   * by the LaunchedEffect keyed on count.
   */
  fun removePageAt(index: Int) {
    if (index !in pages.indices) return
    val page = pages.removeAt(index)
    page.parent?.let { parent ->
      if (parent is ViewGroup) parent.removeView(page)
    }
    if (pages.isEmpty()) resetState()
  }

  /**
   * Negative values become 0; the upper bound is applied in PagerContent once the page count is
   * known.
   */
  fun setInitialPage(page: Int) {
    if (!initialized) {
      initialPage = page.coerceAtLeast(0)
      currentPage = initialPage
    }
  }

  fun setPageMargin(margin: Int) {
    pageMargin.value = margin
  }

  /**
   * Anything other than "rtl" selects LTR. The direction is set on both this view and composeView
   * so the Compose pager lays pages out in the matching order.
   */
  fun setLayoutDirection(value: String) {
    layoutDirectionState.value = if (value == "rtl") LayoutDirection.Rtl else LayoutDirection.Ltr
    val rtl = layoutDirectionState.value == LayoutDirection.Rtl
    super.setLayoutDirection(if (rtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR)
    composeView.layoutDirection = if (rtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
  }

  fun setOffscreenPageLimit(limit: Int) {
    offscreenPageLimit.value = limit
  }

  fun setOrientation(value: String) {
    orientationState.value =
      if (value == "vertical") Orientation.Vertical else Orientation.Horizontal
  }

  fun setOverScrollMode(value: String) {
    overScrollModeState.value =
      when (value) {
        "always" -> OverScrollMode.Always
        "never" -> OverScrollMode.Never
        else -> OverScrollMode.Auto
      }
    updateOverScrollMode()
  }

  fun setScrollEnabled(value: Boolean) {
    scrollEnabled.value = value
  }

  /**
   * Out-of-range indices are ignored here, and a command that goes out of range before it runs is
   * dropped in PagerContent.
   */
  fun scrollToPage(index: Int, animated: Boolean) {
    if (index < 0 || index >= pages.size) return
    scrollCommand.value =
      ScrollCommand(id = nextCommandId++, page = index, animated = animated)
  }

  /**
   * composeView is measured and laid out to this view's size explicitly on every size change and
   * layout.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    measureComposePager()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    setupComposePager()
  }

  override fun onDetachedFromWindow() {
    // Runs while parent is still set, so ancestor pagers get their gesture flag cleared before
    // this view leaves the hierarchy.
    notifySameOrientationChildGesture(false)
    if (composeView.parent === this) {
      super.removeView(composeView)
      contentAttached = false
    }
    super.onDetachedFromWindow()
  }

  private fun setupComposePager() {
    if (composeView.parent == null) {
      super.addView(composeView)
      // Measures again after the current work, when this view may have a size that it lacked at
      // attach time.
      post { measureComposePager() }
    }
    if (!contentAttached) {
      contentAttached = true
      composeView.setContent {
        PagerContent()
      }
    }
  }

  /**
   * Reports scrollability only on the pager's own axis, using the same edge logic as touch
   * handling.
   */
  override fun canScrollHorizontally(direction: Int): Boolean {
    if (orientationState.value != Orientation.Horizontal) return false
    return canScrollPager(direction)
  }

  override fun canScrollVertically(direction: Int): Boolean {
    if (orientationState.value != Orientation.Vertical) return false
    return canScrollPager(direction)
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        touchStartX = ev.x
        touchStartY = ev.y
        gestureHandled = false
        // Every same-orientation ancestor pager turns off user scrolling (see userScrollEnabled)
        // and its own steps below, so this pager gets the drag first. The flag is cleared on an
        // orthogonal drag, when this pager can't advance, on up/cancel, and on detach.
        notifySameOrientationChildGesture(true)
      }
      // Worked example, horizontal, slop 16: dx 30 and dy 20 give xDistance 15 and yDistance 20,
      // so the slop is passed and the drag counts as orthogonal. The drag must move about twice as
      // far along the axis as across it to count as paging.
      MotionEvent.ACTION_MOVE -> {
        val dx = ev.x - touchStartX
        val dy = ev.y - touchStartY
        val isHorizontal = orientationState.value == Orientation.Horizontal
        // Movement along the paging axis counts half toward the slop and direction checks
        val xDistance = abs(dx) * (if (isHorizontal) 0.5f else 1f)
        val yDistance = abs(dy) * (if (isHorizontal) 1f else 0.5f)
        if (xDistance > touchSlop || yDistance > touchSlop) {
          val isOrthogonal = (yDistance > xDistance) == isHorizontal
          if (isOrthogonal) {
            notifySameOrientationChildGesture(false)
          } else if (!childGestureActive.value) {
            val axisDelta = if (isHorizontal) dx else dy
            // Dragging toward lower coordinates gives +1, toward the next page in LTR;
            // canScrollPager flips it for horizontal RTL.
            val scrollBy = -sign(axisDelta).toInt()
            val canAdvance = canScrollPager(scrollBy)
            notifySameOrientationChildGesture(canAdvance)
            // In horizontal RTL this pager steps itself once per gesture when it can advance;
            // gestureHandled stops repeated steps on later moves.
            if (shouldHandleRtlEdge(canAdvance)) {
              gestureHandled = scrollPager(scrollBy)
            } else if (!canAdvance && !gestureHandled) {
              gestureHandled = delegateScrollToParent(scrollBy)
            }
          }
        }
      }
      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        gestureHandled = false
        notifySameOrientationChildGesture(false)
      }
    }
    // Returning super's result means touch handling above only adds side effects and never
    // consumes events itself.
    return super.dispatchTouchEvent(ev)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    measureComposePager()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    if (composeView.parent === this && measuredWidth > 0 && measuredHeight > 0) {
      composeView.measure(
        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
      )
    }
  }

  private fun measureComposePager() {
    // Layout width and height are still 0 before the first layout pass, so the measured size is
    // used instead.
    val width = if (width > 0) width else measuredWidth
    val height = if (height > 0) height else measuredHeight
    if (composeView.parent !== this || width <= 0 || height <= 0) return
    composeView.measure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    )
    composeView.layout(0, 0, width, height)
  }

  private fun resetState() {
    initialized = false
    // Returns to initialPage, so a later page set starts where setInitialPage asked.
    currentPage = initialPage
    scrollCommand.value = null
    lastScrollState = null
    lastSelectedPage = null
    gestureHandled = false
    childGestureActive.value = false
  }

  /**
   * Example: 3 pages, currentPage 2. LTR direction +1 gives false; horizontal RTL direction +1
   * becomes -1 and gives true because currentPage > 0.
   */
  private fun canScrollPager(direction: Int): Boolean {
    if (!scrollEnabled.value || pages.size <= 1 || direction == 0) return false
    // Horizontal RTL pagers advance against the view's direction
    val effectiveDirection = if (orientationState.value == Orientation.Horizontal &&
      layoutDirectionState.value == LayoutDirection.Rtl
    ) {
      -direction
    } else {
      direction
    }
    return if (effectiveDirection < 0) {
      currentPage > 0
    } else {
      currentPage < pages.size - 1
    }
  }

  private fun scrollPager(direction: Int): Boolean {
    if (!canScrollPager(direction)) return false
    val effectiveDirection = if (orientationState.value == Orientation.Horizontal &&
      layoutDirectionState.value == LayoutDirection.Rtl
    ) {
      -direction
    } else {
      direction
    }
    // Only posts a command; currentPage changes when the pager settles on the new page.
    scrollToPage(currentPage + (if (effectiveDirection < 0) -1 else 1), animated = true)
    return true
  }

  private fun delegateScrollToParent(direction: Int): Boolean {
    val orientation = orientationState.value
    var current: ViewParent? = parent
    while (current != null) {
      // Only the nearest same-orientation ancestor is tried. Its result is returned even if it
      // can't scroll, and ancestors with the other orientation are skipped. A step marks the
      // gesture handled there too, so that ancestor doesn't also step itself in this gesture.
      if (current is ComposePagerView && current.orientationState.value == orientation) {
        return current.scrollPager(direction).also { current.gestureHandled = it }
      }
      current = (current as? View)?.parent
    }
    return false
  }

  private fun shouldHandleRtlEdge(canAdvance: Boolean): Boolean {
    return canAdvance &&
      !gestureHandled &&
      orientationState.value == Orientation.Horizontal &&
      layoutDirectionState.value == LayoutDirection.Rtl
  }

  /**
   * Unlike delegateScrollToParent, this reaches every same-orientation ancestor, not just the
   * nearest.
   */
  private fun notifySameOrientationChildGesture(active: Boolean) {
    val orientation = orientationState.value
    var current: ViewParent? = parent
    while (current != null) {
      if (current is ComposePagerView && current.orientationState.value == orientation) {
        current.setSameOrientationChildGestureActive(active)
      }
      current = (current as? View)?.parent
    }
  }

  private fun setSameOrientationChildGestureActive(active: Boolean) {
    childGestureActive.value = active
  }

  @OptIn(ExperimentalFoundationApi::class)
  @Composable
  private fun PagerContent() {
    // Reading pages.size subscribes this composable to the list, so the pager is rebuilt when
    // pages change; with none, nothing is composed.
    val count = pages.size
    if (count == 0) return
    // currentPage is initialPage until the first selection, and keeps a re-attached view on its
    // page. For example, initialPage 5 with 3 pages starts on page 2.
    val initial = currentPage.coerceIn(0, count - 1)
    val pagerState = rememberPagerState(
      initialPage = initial,
      initialPageOffsetFraction = 0f,
      pageCount = { pages.size }
    )

    // Emits the first selection once pages exist, and moves to the last page when removals leave
    // the current page past the end.
    LaunchedEffect(count) {
      if (!initialized) {
        initialized = true
        currentPage = pagerState.currentPage
        emitPageSelected(pagerState.currentPage)
      }
      if (pagerState.currentPage >= count) {
        val target = count - 1
        pagerState.scrollToPage(target)
        currentPage = target
        emitPageSelected(target)
      }
    }

    // Keyed on the command, so every new id reruns it, and on count. A command out of range for
    // the current pages is dropped at once, not kept for pages that arrive later.
    LaunchedEffect(scrollCommand.value, count) {
      val command = scrollCommand.value ?: return@LaunchedEffect
      if (command.page !in 0 until count) {
        if (scrollCommand.value == command) scrollCommand.value = null
        return@LaunchedEffect
      }
      if (command.animated) {
        // Settling is reported only when the pager will actually move.
        if (command.page != pagerState.currentPage) emitScrollState("settling")
        pagerState.animateScrollToPage(command.page)
      } else {
        pagerState.scrollToPage(command.page)
      }
      // The command is cleared only if no newer one replaced it while the animation ran.
      if (scrollCommand.value == command) scrollCommand.value = null
    }

    LaunchedEffect(pagerState) {
      launch {
        // drop(1) skips the value each snapshotFlow emits on collection, so only changes after
        // composition produce events.
        snapshotFlow { pagerState.settledPage }
          .drop(1)
          .collect {
            currentPage = it
            emitPageSelected(it)
          }
      }
      launch {
        snapshotFlow { pagerState.currentPage to pagerState.currentPageOffsetFraction }
          .drop(1)
          .collect { (page, offset) ->
            val normalized = normalizeScroll(page, offset)
            // A negative offset before the first page would give position -1, so the position is
            // clamped to 0.
            emitPageScroll(normalized.first.coerceAtLeast(0), normalized.second)
          }
      }
      launch {
        snapshotFlow { pagerState.isScrollInProgress }
          .drop(1)
          .collect { inProgress ->
            if (!inProgress) {
              // When motion stops, a final scroll event at the settled page with zero offset
              // precedes the idle state.
              emitPageScroll(pagerState.settledPage, 0f)
              emitScrollState("idle")
            }
          }
      }
      launch {
        pagerState.interactionSource.interactions.collect { interaction ->
          when (interaction) {
            is DragInteraction.Start -> emitScrollState("dragging")
            is DragInteraction.Stop, is DragInteraction.Cancel ->
              if (pagerState.currentPageOffsetFraction != 0f) emitScrollState("settling") else emitScrollState("idle")
          }
        }
      }
    }

    val margin = pageMargin.value.dp
    // Examples: -1 gives 1, 3 gives 3, and -5 gives 0.
    val beyondViewportPageCount =
      if (offscreenPageLimit.value == -1) 1 else offscreenPageLimit.value.coerceAtLeast(0)
    // Reading childGestureActive here makes a descendant pager's drag recompose this pager with
    // user scrolling off.
    val userScrollEnabled = scrollEnabled.value && !childGestureActive.value
    // Providing null for the overscroll configuration turns off the pager's overscroll effect in
    // Never mode.
    val overscrollConfiguration = if (overScrollModeState.value != OverScrollMode.Never) {
      LocalOverscrollConfiguration.current
    } else {
      null
    }

    CompositionLocalProvider(LocalOverscrollConfiguration provides overscrollConfiguration) {
      if (orientationState.value == Orientation.Vertical) {
        VerticalPager(
          state = pagerState,
          modifier = Modifier.fillMaxSize(),
          beyondViewportPageCount = beyondViewportPageCount,
          pageSpacing = margin,
          userScrollEnabled = userScrollEnabled,
          pageContent = { index -> PageHost(pages[index]) },
        )
      } else {
        HorizontalPager(
          state = pagerState,
          modifier = Modifier.fillMaxSize(),
          beyondViewportPageCount = beyondViewportPageCount,
          pageSpacing = margin,
          userScrollEnabled = userScrollEnabled,
          pageContent = { index -> PageHost(pages[index]) },
        )
      }
    }
  }

  @Composable
  private fun PageHost(child: View) {
    // Each page view sits in its own FrameLayout container; update re-attaches it if the view was
    // moved to another parent since the container was made.
    AndroidView(
      factory = { context ->
        FrameLayout(context).apply {
          layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
          isSaveEnabled = false
          attachPage(this, child)
        }
      },
      modifier = Modifier.fillMaxSize(),
      update = { container -> attachPage(container, child) },
    )
  }

  // Moves the page view into the given container, detaching it from any previous parent
  private fun attachPage(container: FrameLayout, child: View) {
    if (child.parent !== container) {
      (child.parent as? ViewGroup)?.removeView(child)
      // Clears a container that held a different page, so each container keeps exactly one page
      // view.
      container.removeAllViews()
      container.addView(child, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
  }

  /**
   * Auto maps to OVER_SCROLL_IF_CONTENT_SCROLLS, and the mode is applied to both this view and
   * composeView.
   */
  private fun updateOverScrollMode() {
    val mode = when (overScrollModeState.value) {
      OverScrollMode.Always -> View.OVER_SCROLL_ALWAYS
      OverScrollMode.Never -> View.OVER_SCROLL_NEVER
      OverScrollMode.Auto -> View.OVER_SCROLL_IF_CONTENT_SCROLLS
    }
    overScrollMode = mode
    composeView.overScrollMode = mode
  }

  /**
   * Converts a negative offset to the previous page with a positive fraction: page 3 with -0.25
   * becomes page 2 with 0.75.
   */
  private fun normalizeScroll(page: Int, offset: Float): Pair<Int, Float> {
    return if (offset >= 0f) page to offset else page - 1 to offset + 1f
  }

  /**
   * Scroll events are not deduplicated, since each offset change is meant to be reported.
   */
  private fun emitPageScroll(position: Int, offset: Float) {
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)
      ?.dispatchEvent(PageScrollEvent(id, position, offset))
  }

  /**
   * Skips repeats, so the initial emission and later settled-page updates don't report the same
   * page twice in a row.
   */
  private fun emitPageSelected(position: Int) {
    if (lastSelectedPage == position) return
    lastSelectedPage = position
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)
      ?.dispatchEvent(PageSelectedEvent(id, position))
  }

  private fun emitScrollState(state: String) {
    if (lastScrollState == state) return
    lastScrollState = state
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)
      ?.dispatchEvent(ScrollStateEvent(id, state))
  }
}
