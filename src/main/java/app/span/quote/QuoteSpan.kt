/*
 * Styles quoted text and paints a blockquote's background and its vertical stripes, one stripe per
 * nesting level from 0 up to level. Measuring and drawing both pass the paint through
 * applyTextStyle. The layout calls drawBackground and drawLeadingMargin for each line, and a span
 * skips any line where a deeper quote starts, leaving that line to the inner span.
 * drawLeadingMargin reads the left/right bounds stored by this instance's latest drawBackground
 * call. It skips clipping to the outer background while those bounds are still both 0. Both draw
 * methods clear the shared position cache first.
 */
package app.span.quote

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import android.text.style.MetricAffectingSpan

import kotlin.math.max
import kotlin.math.min

import theme.BlockquoteStyle
import styles.StyleCache
import styles.TextStyle
import spans.SpanStyles

class QuoteSpan(
    private val blockquoteStyle: BlockquoteStyle,
    val level: Int,
    private val context: Context,
    private val styleCache: StyleCache
) : MetricAffectingSpan(), LeadingMarginSpan, LineBackgroundSpan {

    /**
     * Horizontal step per nesting level. For example, stripeWidth 4 and stripeGap 12 give 16,
     * which getLeadingMargin truncates to an Int.
     */
    private val marginWidth = blockquoteStyle.stripeWidth + blockquoteStyle.stripeGap

    // 缓存文本样式
    private val textStyle = TextStyle(
        blockquoteStyle.fontSize,
        blockquoteStyle.fontFamily,
        blockquoteStyle.fontWeight,
        blockquoteStyle.color
    )

    // 最后绘制背景的 left/right 边界（由 drawBackground 记录，用于 drawLeadingMargin 裁切）
    private var lastLeft = 0f
    /**
     * Both start at 0, so the lastRight > lastLeft check in drawLeadingMargin fails until a
     * background has been drawn.
     */
    private var lastRight = 0f

    // 查询缓存：按位置缓存 getSpans 结果，text 实例变化时和每次绘制调用开始时清空
    private var spanCache: MutableMap<Int, Array<QuoteSpan>> = mutableMapOf()
    private var lastText: CharSequence? = null

    // 绘制工作对象，复用避免重复分配
    private val path = Path()
    private val rect = RectF()
    /**
     * Follows Path.addRoundRect's layout of x/y pairs per corner: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private val radii = FloatArray(8)

    /**
     * Keeps the incoming bold/italic bits across SpanStyles.applyStyle. For example, an incoming
     * BOLD_ITALIC typeface gives referenceStyle 3, and the new typeface is recreated with style 3.
     */
    private fun applyTextStyle(textPaint: TextPaint) {
        textPaint.textSize = textStyle.textSize

        // 记录当前字体的粗体/斜体
        val oldStyle = textPaint.typeface?.style ?: Typeface.NORMAL
        val referenceStyle = oldStyle and (Typeface.BOLD or Typeface.ITALIC)

        // 应用样式
        SpanStyles.applyStyle(textPaint, textStyle, context)

        // 保留原有的粗体/斜体
        if (referenceStyle != Typeface.NORMAL) {
            val base = textPaint.typeface ?: Typeface.DEFAULT
            textPaint.typeface = Typeface.create(base, referenceStyle)
        }

        // 应用颜色
        SpanStyles.applyColors(textPaint, textStyle.color, *styleCache.colors)
    }

    /**
     * 构建圆角 Path（复用 path/rect 避免分配）
     */
    private fun buildRoundRect(
        spanned: Spanned, start: Int, end: Int, quote: QuoteSpan,
        left: Float, top: Float, right: Float, bottom: Float
    ) {
        val isFirst = start == spanned.getSpanStart(quote)
        val isLast = isAtQuoteEnd(spanned, end, quote)
        val radius = blockquoteStyle.radius

        // 复用 radii 数组
        radii.fill(0f)
        // A first line rounds both top corners and a last line rounds both bottom corners, so a
        // one-line quote rounds all four.
        if (isFirst) { radii[0] = radius; radii[1] = radius; radii[2] = radius; radii[3] = radius }
        if (isLast)  { radii[4] = radius; radii[5] = radius; radii[6] = radius; radii[7] = radius }

        rect.set(left, top, right, bottom)
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    /**
     * 绘制各层竖线
     */
    private fun drawStripes(canvas: Canvas, x: Int, dir: Int, top: Int, bottom: Int, paint: Paint) {
        val topF = top.toFloat()
        val bottomF = bottom.toFloat()

        // Inclusive range, so level 1 draws two stripes. With x=100, dir=-1, marginWidth 16 and
        // stripeWidth 4, they are [96,100] and [80,84].
        for (i in 0..level) {
            val left = x + marginWidth * i * dir
            val right = left + blockquoteStyle.stripeWidth * dir
            // min/max order the edges when dir is negative.
            val leftStripe = min(left, right)
            val rightStripe = max(left, right)
            canvas.drawRect(leftStripe, topF, rightStripe, bottomF, paint)
        }
    }

    /**
     * 此行是否为该引用的首行或末行。
     */
    private fun isFirstOrLastQuoteLine(spanned: Spanned, here: Int, seqEnd: Int, quote: QuoteSpan): Boolean {
        val start = spanned.getSpanStart(quote)
        val end = spanned.getSpanEnd(quote)
        // A detached span (start -1) or an empty one counts as neither first nor last.
        if (start < 0 || start >= end) return false
        return here == start || isAtQuoteEnd(spanned, seqEnd, quote)
    }

    /**
     * 此行是否为该引用的末行（忽略引用末尾的换行符）。
     */
    private fun isAtQuoteEnd(spanned: Spanned, seqEnd: Int, quote: QuoteSpan): Boolean {
        var last = spanned.getSpanEnd(quote)
        // For a span over "ab\ncd\n" at [0,6), last becomes 5, so the line ending at 6 is last and
        // the line ending at 3 is not.
        while (last > 0 && spanned[last - 1] == '\n') last--
        return seqEnd >= last
    }

    /**
     * 当前位置有比本 span 更深层的引用时返回 true。
     */
    private fun hasNestedQuoteAt(text: CharSequence?, here: Int): Boolean {
        // Text without spans holds no deeper quote, so this span draws.
        if (text !is Spanned) return false
        // With no spans found, -1 can never exceed a level of 0 or more.
        val deepestLevel = getQuotesAt(text, here).maxOfOrNull { it.level } ?: -1
        return deepestLevel > level
    }

    /**
     * 查找 level == targetLevel 的引用
     */
    private fun findQuoteWithLevel(spanned: Spanned, at: Int, targetLevel: Int): QuoteSpan? {
        // If several spans share the target level, the first one in getSpans order wins.
        return getQuotesAt(spanned, at).firstOrNull { it.level == targetLevel }
    }

    /**
     * 找最外层 QuoteSpan：线性扫描 level 最小者
     */
    private fun findOutermostQuote(spanned: Spanned, at: Int): QuoteSpan? {
        val spans = getQuotesAt(spanned, at)
        if (spans.isEmpty()) return null
        if (spans.size == 1) return spans[0]
        var outer = spans[0]
        for (i in 1..spans.lastIndex) {
            // A strict comparison, so on equal levels the earlier span is kept.
            if (spans[i].level < outer.level) outer = spans[i]
        }
        return outer
    }

    /**
     * 返回 at 位置所有 QuoteSpan，
     * 若 text 实例变化则清空缓存重新读取
     */
    private fun getQuotesAt(spanned: Spanned, at: Int): Array<QuoteSpan> {
        // Identity check: the position cache is also cleared when a different CharSequence
        // instance is passed in. Each draw call starts it empty (see drawBackground).
        if (lastText !== spanned) {
            lastText = spanned
            spanCache.clear()
        }
        return spanCache.getOrPut(at) {
            // Reads spans overlapping the single character at `at`. Empty results are cached too.
            spanned.getSpans(at, at + 1, QuoteSpan::class.java)
        }
    }

    // ========== 复用 Paint 实例 ==========
    companion object {
        /**
         * Shared by every instance; callers set the color just before each use.
         */
        private val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        private val colorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    /** 复用 colorPaint 绘制背景色 */
    private fun getColorPaint(color: Int) = colorPaint.apply { this.color = color }

    /** 复用 stripePaint 绘制竖线 — 每次只需更新颜色 */
    private fun getStripePaint() = stripePaint.apply { color = blockquoteStyle.stripeColor }

    /**
     * Measuring and drawing use the same styling, so measured widths match drawn text.
     */
    override fun updateDrawState(tp: TextPaint) = applyTextStyle(tp)

    override fun updateMeasureState(tp: TextPaint) = applyTextStyle(tp)

    override fun drawBackground(
        canvas: Canvas, paint: Paint,
        left: Int, right: Int, top: Int,
        baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lnum: Int
    ) {
        // An editable text keeps its instance while its quotes move, so each draw call reads them anew.
        spanCache.clear()
        // 存在更深层引用时由内层负责绘制
        if (hasNestedQuoteAt(text, start)) return

        // 记录 left/right 以供 drawLeadingMargin 使用
        lastLeft = left.toFloat()
        lastRight = right.toFloat()

        // The bounds above are already recorded, so stripes can still clip even when no background
        // is painted.
        val bgColor = blockquoteStyle.backgroundColor ?: return
        if (bgColor == Color.TRANSPARENT) return

        val bgPaint = getColorPaint(bgColor)
        val radius = blockquoteStyle.radius

        val spanned = text as? Spanned
        // Corners follow the outermost quote's first and last lines, even though the deepest span
        // does the drawing.
        val quote = spanned?.let { findOutermostQuote(it, start) }

        // With no radius, or no Spanned text, or no quote at start, the background falls back to a
        // plain rectangle.
        if (radius <= 0f || quote == null || spanned == null) {
            // 无圆角或找不到引用 — 矩形背景
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), bgPaint)
            return
        }

        // 圆角背景
        buildRoundRect(spanned, start, end, quote, left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        canvas.drawPath(path, bgPaint)
    }

    override fun drawLeadingMargin(
        c: Canvas, p: Paint,
        x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence?, start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // Each draw call reads the quotes anew, as in drawBackground.
        spanCache.clear()
        // 存在更深层引用时由内层负责绘制
        if (hasNestedQuoteAt(text, start)) return

        val paint = getStripePaint()
        val radius = blockquoteStyle.radius

        val spanned = text as? Spanned
        // Without spans there are no quote bounds, so the stripes are drawn unclipped.
        if (spanned == null) {
            // text 非 Spanned — 只画竖线
            drawStripes(c, x, dir, top, bottom, paint)
            return
        }

        // 最外层引用用于圆角
        val outerQuote = findOutermostQuote(spanned, start)

        // 外层引用的首/末行需按背景圆角裁切
        val needOuterRound = radius > 0f && lastRight > lastLeft && outerQuote != null &&
            isFirstOrLastQuoteLine(spanned, start, end, outerQuote)

        // 逐层累加的上下间距修正
        val lineSpacing = blockquoteStyle.lineSpacing
        var topCorrection = 0f
        var bottomCorrection = 0f

        for (i in 0..level) {
            // Same edge math as drawStripes, normalized for negative dir.
            val lineLeft = min(
                x + marginWidth * i * dir,
                x + marginWidth * i * dir + blockquoteStyle.stripeWidth * dir
            )
            val lineRight = max(
                x + marginWidth * i * dir,
                x + marginWidth * i * dir + blockquoteStyle.stripeWidth * dir
            )

            // 首层用最外层引用，其余层按 level 查找
            val quote = if (i == 0) outerQuote else findQuoteWithLevel(spanned, start, i)

            // 内层引用的首/末行需按其自身圆角裁切
            val needRound = radius > 0f && i > 0 && quote != null &&
                isFirstOrLastQuoteLine(spanned, start, end, quote)

            // Each stripe saves and restores its own canvas state, so one stripe's clips never
            // reach the next stripe.
            if (needOuterRound || needRound) {
                val saveCount = c.save()
                try {
                    if (needOuterRound) {
                        buildRoundRect(
                            spanned, start, end, outerQuote!!,
                            lastLeft, top.toFloat(), lastRight, bottom.toFloat()
                        )
                        c.clipPath(path)
                    }
                    if (needRound) {
                        // dir < 0 时竖线在右侧，裁切区改为 lastLeft 到 lineRight
                        val cellLeft = if (dir >= 0) lineLeft else lastLeft
                        val cellRight = if (dir >= 0) lastRight else lineRight
                        buildRoundRect(
                            spanned, start, end, quote!!,
                            cellLeft, top.toFloat() + topCorrection, cellRight, bottom.toFloat() - bottomCorrection
                        )
                        c.clipPath(path)
                    }
                    c.drawRect(lineLeft, top.toFloat() + topCorrection, lineRight, bottom.toFloat() - bottomCorrection, paint)
                } finally {
                    c.restoreToCount(saveCount)
                }
            } else {
                // 无需裁切 → 直接 drawRect
                c.drawRect(lineLeft, top.toFloat() + topCorrection, lineRight, bottom.toFloat() - bottomCorrection, paint)
            }

            // 引用首行/末行时，后续各层竖线按 lineSpacing 收缩
            if (lineSpacing > 0f && quote != null) {
                if (start == spanned.getSpanStart(quote)) {
                    topCorrection += lineSpacing
                }
                if (isAtQuoteEnd(spanned, end, quote)) {
                    bottomCorrection += lineSpacing
                }
            }
        }
    }

    /**
     * The width is truncated, so a fractional stripe-plus-gap loses its fraction.
     */
    override fun getLeadingMargin(first: Boolean) = marginWidth.toInt()
}
