/*
 * onDraw does all the work on each frame. It counts text and layout lines, sizes a left gutter by
 * widening the left padding, draws the highlights and numbers, then lets EditText draw the text
 * over them. The setters only store flags and invalidate, so their effect appears on the next
 * draw. goToLine and lineOf count '\n' in the plain text, regardless of wrapping.
 */
package com.landavio.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.EditText;

/** The editor view of the text window and the template editor: line numbers in a left margin,
 *  the cursor line and the line under it highlighted on request, and a jump to a line. */
public class MyEditText extends EditText {
    /** Lines of the text as last drawn, and how many of them are wrapped continuations. */
    public int lineCountTotal = 0;
    public int lineCountOffset = 0;
    boolean showLines = false;
    boolean numberParagraphs = true;
    boolean highlightCursorLine = false;
    boolean highlightBottomLine = false;
    int maxLines = 5000;
    final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint linePaint = new Paint();
    /**
     * The left padding before any gutter, captured on the first draw so every later gutter width
     * is added to it; -1 means not yet captured.
     */
    int basePadding = -1;

    public MyEditText(Context context) { super(context); }
    public MyEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public MyEditText(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** Line numbers on or off, with the default colours and limit. */
    public void init(boolean showLineNumbers) {
        setup(showLineNumbers, true, maxLines);
    }

    /** @param light true for dark text on a light background */
    public void setup(boolean showLineNumbers, boolean light, int maxLineNumbers) {
        showLines = showLineNumbers;
        maxLines = maxLineNumbers;
        numberPaint.setColor(light ? Color.GRAY : Color.LTGRAY);
        linePaint.setColor(light ? 0x2200AAFF : 0x3300AAFF);
        invalidate();
    }

    public void setNumberParagraphs(boolean on) { numberParagraphs = on; invalidate(); }
    public void setHighlightCursorLine(boolean on) { highlightCursorLine = on; invalidate(); }
    public void setHighlightBottomLine(boolean on) { highlightBottomLine = on; invalidate(); }

    /** Puts the cursor at the start of line n (counted from 1; 0 and 1 both mean the first). */
    public void goToLine(int n) {
        String s = getText().toString();
        int pos = 0;
        for (int line = 1; line < n; line++) {
            // If the text has fewer lines than n, the loop stops at the start of the last line:
            // "a\nb" with n = 5 puts the cursor at offset 2.
            int p = s.indexOf('\n', pos);
            if (p < 0) break;
            pos = p + 1;
        }
        requestFocus();
        setSelection(pos);
    }

    /** Number of the text line (counted from 1) that holds the given offset. */
    public int lineOf(int offset) {
        String s = getText().toString();
        int n = 1;
        // Counts the newlines before offset, so an offset on a '\n' belongs to the line that
        // newline ends, and offsets past the end count the whole text. For "a\nb", offset 1 gives
        // 1 and offset 2 gives 2.
        for (int i = 0; i < offset && i < s.length(); i++)
            if (s.charAt(i) == '\n') n++;
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (basePadding < 0) basePadding = getPaddingLeft();
        // Before the first layout there is no Layout, and only EditText's own drawing runs.
        if (layout != null) {
            lineCountTotal = layout.getLineCount();
            int textLines = 1;
            CharSequence t = getText();
            for (int i = 0; i < t.length(); i++) if (t.charAt(i) == '\n') textLines++;
            // A text of two lines whose first wraps over two rows gives lineCountTotal 3,
            // textLines 2 and lineCountOffset 1.
            lineCountOffset = lineCountTotal - textLines;
            // Numbers and their gutter are dropped entirely once the layout has more rows than
            // maxLines.
            boolean numbers = showLines && lineCountTotal <= maxLines;
            numberPaint.setTextSize(getTextSize() * 0.8f);
            // The gutter fits the largest number drawn, with a space on each side: the text line
            // count when numbering paragraphs, the row count otherwise. For example, 120 lines
            // measure " 120 ".
            int gutter = numbers ? (int) numberPaint.measureText(" " + (numberParagraphs ? textLines : lineCountTotal) + " ") : 0;
            // setPadding is called only when the width changes, since it requests a new layout and
            // redraw.
            if (getPaddingLeft() != basePadding + gutter)
                setPadding(basePadding + gutter, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            int top = getTotalPaddingTop();
            // The layout row of the cursor, or -1 without a selection, in which case neither
            // highlight is drawn.
            int cur = getSelectionStart() >= 0 ? layout.getLineForOffset(getSelectionStart()) : -1;
            if (highlightCursorLine && cur >= 0)
                canvas.drawRect(getScrollX(), top + layout.getLineTop(cur), getScrollX() + getWidth(), top + layout.getLineBottom(cur), linePaint);
            // The bottom strip is 2 pixels high and painted with numberPaint, so it takes the
            // number colour rather than linePaint's.
            if (highlightBottomLine && cur >= 0)
                canvas.drawRect(getScrollX(), top + layout.getLineBottom(cur) - 2, getScrollX() + getWidth(), top + layout.getLineBottom(cur), numberPaint);
            if (numbers) {
                int number = 1;
                for (int i = 0; i < lineCountTotal; i++) {
                    int start = layout.getLineStart(i);
                    // A row starts a text line when it is the first row or the character before
                    // its start is '\n'.
                    boolean newLine = i == 0 || t.charAt(start - 1) == '\n';
                    // With paragraph numbering, only rows that start a text line get a number:
                    // lines "abc" wrapped over two rows and then "d" show 1, nothing, 2. Otherwise
                    // every row shows i + 1.
                    if (!numberParagraphs || newLine)
                        canvas.drawText(String.valueOf(numberParagraphs ? number : i + 1), getScrollX() + basePadding, top + layout.getLineBaseline(i), numberPaint);
                    if (newLine) number++;
                }
            }
        }
        // Called last so the text is drawn over the highlight rectangles and beside the numbers.
        super.onDraw(canvas);
    }
}
