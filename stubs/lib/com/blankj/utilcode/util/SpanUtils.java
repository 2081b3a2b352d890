// Stand-in for AndroidUtilCode's SpanUtils, written from this app's calls.
package com.blankj.utilcode.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

/**
 * Builds styled text piece by piece: each style call applies to the part appended just before it.
 */
public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int partStart;

    public SpanUtils append(CharSequence text) {
        partStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setStrikethrough() {
        return span(new StrikethroughSpan());
    }

    /** The size is in pixels. */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /** The size is in sp when isSp is true, otherwise in pixels. */
    public SpanUtils setFontSize(int size, boolean isSp) {
        int px = size;
        if (isSp) {
            px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    Resources.getSystem().getDisplayMetrics()));
        }
        return span(new AbsoluteSizeSpan(px));
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    private SpanUtils span(Object what) {
        if (builder.length() > partStart) {
            builder.setSpan(what, partStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
