/*
 * Draws a ring with a coloured liquid fill inside it. The fill level follows progressRate, clamped
 * to 0..100. The liquid's surface is a sine wave clipped to an inner circle. While the view is
 * partly filled and moveSpeed is non-zero, each draw shifts the wave and schedules another draw 30
 * ms later, so the view animates itself.
 */
package com.pritera.healthscale.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波圆：圆环内按进度 (0~100) 灌水，水面是不断平移的正弦波
 */
public class CircleWaveView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int color = Color.parseColor("#39c9dc");
    private float strokeWidth = 6f;
    /** 圆环与水面之间的间隔（px） */
    private int padding = 5;
    /** 每帧水波平移的距离（px） */
    private float moveSpeed = 1f;
    private float progressRate = 0;
    private float offset = 0;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /** 圆环与水之间的间隔 */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    /** 水位 0~100，超出范围时取边界值 */
    public void setProgressRate(float progressRate) {
        this.progressRate = Math.max(0, Math.min(100, progressRate));
        invalidate();
    }

    public float getProgressRate() {
        return progressRate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by half the stroke so the whole ring stays inside the view; a
        // view too small for the stroke draws nothing.
        float ringRadius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2;
        if (ringRadius <= 0) {
            return;
        }
        ringPaint.setColor(color);
        ringPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);

        // The liquid circle sits inside the ring's inner edge with padding to spare; a 200 px view
        // with stroke 6 and padding 5 gives ring radius 97 and liquid radius 89.
        float radius = ringRadius - strokeWidth / 2 - padding;
        if (radius <= 0 || progressRate <= 0) {
            return;
        }
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Water line in view coordinates: 0 lies at the circle's bottom (cy + radius), 100 at its
        // top, and 25 at cy + radius/2.
        float level = cy + radius - 2 * radius * progressRate / 100f;
        // A full circle gets a flat surface, and that is also when the animation stops.
        float amplitude = progressRate >= 100 ? 0 : radius / 10;
        // One wavelength spans the diameter; adding offset to x slides the curve sideways without
        // changing its shape.
        float waveLength = 2 * radius;
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        // The curve is sampled every 2 px between the bottom corners, and closing the path gives a
        // filled shape that the circle clip then trims.
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            double angle = 2 * Math.PI * (x + offset) / waveLength;
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        canvas.save();
        canvas.clipPath(circlePath);
        wavePaint.setColor(color);
        wavePaint.setAlpha(160);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (moveSpeed != 0 && progressRate < 100) {
            // Wrapping offset to one wavelength keeps it bounded while giving the same phase.
            offset = (offset + moveSpeed) % waveLength;
            postInvalidateDelayed(30);
        }
    }
}
