/*
 * Stand-in for the circular seek bar library the app was written against, which is not published
 * in any repository this build can reach. Written here from the members the app calls; it is not
 * a copy of that library. No custom XML attributes.
 */
package com.devadvance.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ring-shaped seek bar. Progress runs clockwise from the top; the arc shows it and a round pointer
 * marks its end. Dragging on the ring changes it.
 */
public class CircularSeekBar extends View {

    private static final float STROKE_DIPS = 4f;
    private static final float POINTER_DIPS = 8f;
    private static final float TOUCH_TOLERANCE_DIPS = 24f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int max = 100;
    private int progress;
    private boolean tracking;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float stroke = dp(STROKE_DIPS);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFBDBDBD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(0xFF2196F3);
    }

    public void setMax(int max) {
        // This stub accepts any max, including zero or a negative value, and leaves progress
        // untouched even when it is now above max. The library instead ignores a max that is not
        // above zero. When the new max is at or below the current progress, the library also
        // resets progress to zero and reports that to the listener with fromUser false.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps to [0, max]; the listener hears only real changes.
     */
    private void setProgress(int value, boolean fromUser) {
        int clamped = Math.max(0, Math.min(value, max));
        if (clamped != progress) {
            progress = clamped;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    private float dp(float dips) {
        return dips * getResources().getDisplayMetrics().density;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /**
     * Leaves room for the pointer, which is wider than the ring.
     */
    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(width, height) / 2f - dp(POINTER_DIPS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        canvas.drawCircle(cx, cy, radius, ringPaint);

        float sweep = max > 0 ? 360f * progress / max : 0f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is the top of the ring.
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint);

        double angle = Math.toRadians(sweep - 90f);
        float px = cx + (float) (radius * Math.cos(angle));
        float py = cy + (float) (radius * Math.sin(angle));
        canvas.drawCircle(px, py, dp(POINTER_DIPS), pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double distance = Math.sqrt(dx * dx + dy * dy);
                if (Math.abs(distance - radius()) > dp(TOUCH_TOLERANCE_DIPS)) {
                    return false;
                }
                tracking = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressForAngle(dx, dy), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgress(progressForAngle(dx, dy), true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    return true;
                }
                return false;
            default:
                return tracking;
        }
    }

    /**
     * Angle of the touch from the top of the ring, clockwise, as a share of max.
     */
    private int progressForAngle(float dx, float dy) {
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        return (int) Math.round(degrees / 360d * max);
    }

    public interface OnCircularSeekBarChangeListener {

        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }
}
