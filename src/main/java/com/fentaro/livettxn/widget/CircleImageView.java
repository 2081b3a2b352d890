/*
 * onDraw turns the drawable into a bitmap: the drawable's own bitmap when it is a BitmapDrawable,
 * otherwise a cached rendering. It scales that bitmap with a matrix so it covers a square of the
 * smaller padded side, then paints a circle with a clamped BitmapShader. The border is drawn as a
 * stroke around the same centre, but only when its colour has a nonzero alpha. The rendered bitmap
 * and its drawable are kept in fields, so the same non-bitmap drawable is not redrawn on every
 * frame.
 */
package com.fentaro.livettxn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: draws its drawable centre-cropped into a circle, with a border of 2 dp in the
 * colour given by setBorderColor (none until then).
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final int mBorderWidth;
    private Drawable mCachedDrawable;
    private Bitmap mCachedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp rounded to the nearest pixel, for example 2 × 3.0 density + 0.5 = 6.5, which is
        // cut to 6 px.
        mBorderWidth = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = getBitmap(drawable, width, height);
        float size = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Taking the larger ratio makes the bitmap cover the circle and centre-crops it: a 200×100
        // bitmap in a 100 px circle gets max(0.5, 1.0) = 1.0, so it stays 200×100 and is cropped
        // left and right.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, mBitmapPaint);
        if (Color.alpha(mBorderPaint.getColor()) != 0) {
            // The radius is pulled in by half the stroke width, so the stroke, which is centred on
            // the path, stays inside the view.
            canvas.drawCircle(cx, cy, (size - mBorderWidth) / 2f, mBorderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable != mCachedDrawable || mCachedBitmap == null) {
            // Drawables without an intrinsic size, such as a ColorDrawable, which reports -1, are
            // rendered at the view's padded size.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            mCachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mCachedBitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            mCachedDrawable = drawable;
        }
        return mCachedBitmap;
    }
}
