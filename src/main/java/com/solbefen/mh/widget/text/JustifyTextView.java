/*
 * Replaces TextView's text rendering with its own per-line pass, which justifies wrapped lines by
 * spreading the spare width evenly between characters. onDraw walks the lines of the view's Layout
 * and measures each one. It sends soft-wrapped lines that are not the last to drawJustifiedLine,
 * and draws every other line plainly at x 0. viewWidth and baselineY are fields that onDraw sets
 * before each line, and drawJustifiedLine reads them, so that method depends on being called from
 * inside onDraw. super.onDraw is not called, so all visible text comes from this pass.
 */
package com.solbefen.mh.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class JustifyTextView extends AppCompatTextView {

    //the width of text view
    private int viewWidth;
    private int baselineY;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws one line a character at a time from x 0, adding the same gap after each character. The
     * gap is the view width minus the measured line width, divided by one less than the character
     * count.
     */
    private void drawJustifiedLine(Canvas canvas, int start, String line, float width) {
        int i;
        String character;
        float x = 0;
        // A leading pair of ASCII spaces, on a line longer than three characters, is drawn as one
        // block and removed from the line so the indent is not stretched.
        if (isIndented(start, line)) {
            canvas.drawText("  ", x, baselineY, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }
        i = 0;
        int textSpaceCount = line.length() - 1;
        //呵呵 ，特意处理一下出现两个全角空格情况
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String text = line.substring(0, 2);
            float tempWidth = StaticLayout.getDesiredWidth(text, getPaint());
            canvas.drawText(text, x, baselineY, getPaint());
            x += tempWidth;
            i = 2;
        }
        // Worked example: a view 300 wide, a line measured at 280, and 11 characters give
        // textSpaceCount 10 and a gap of 20 / 10 = 2 px.
        float xDistance = (viewWidth - width) / textSpaceCount;
        while (i < line.length()) {
            character = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, x, baselineY, getPaint());
            // Each character advances x by its own measured width plus the shared gap, so the last
            // one ends near the right edge.
            x += cw + xDistance;
            i++;
        }
    }

    //Whether header need indented
    private boolean isIndented(int start, String text) {
        return text.length() > 3 && text.charAt(0) == ' '
                && text.charAt(1) == ' ';
    }

    //Whether the line is non-empty and does not end with "\n"
    private boolean isSoftWrapped(String line) {
        // Layout lines end in '\n' only at hard breaks, so false marks the end of a paragraph or
        // an empty line.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Color and drawable state are copied onto the paint by hand, because this pass draws the
        // text itself rather than through the base class.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baselineY = 0;
        // The first baseline is placed one text size in pixels from the top; for example, 14sp at
        // density 3 gives 42.
        baselineY += getTextSize();
        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The line step is the font height, rounded up, times the layout's spacing multiplier
            // plus its extra spacing. For example, height 40, multiplier 1.2 and add 4 give 52.
            int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier()
                    + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // Only soft-wrapped lines that are not the last are justified, so paragraph ends
                // and the final line keep their natural spacing.
                if (isSoftWrapped(line) && i < layout.getLineCount() - 1) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, baselineY, paint);
                }
                baselineY += textHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
