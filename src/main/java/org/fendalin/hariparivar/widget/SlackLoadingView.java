/*
 * start posts a Runnable that advances the active index every 150 ms and redraws, and onDraw
 * enlarges that dot. reset stops the loop, clears the index and redraws all dots at equal size.
 * The running flag both blocks double starts and lets a pending tick stop itself.
 */
package org.fendalin.hariparivar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: four dots in a row, one of them enlarged in turn while running.
 */
public class SlackLoadingView extends View {

    private static final int DOTS = 4;
    private static final long STEP_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    /**
     * -1 means no dot is enlarged, because onDraw matches no index.
     */
    private int active = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Cycles 0, 1, 2, 3, 0: from 3, (3 + 1) % 4 gives 0.
                active = (active + 1) % DOTS;
                invalidate();
                postDelayed(this, STEP_MS);
            }
        }
    };

    public SlackLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void start() {
        // Without this guard a second start would post a second tick chain, and the dots would
        // advance twice as fast.
        if (!running) {
            running = true;
            post(tick);
        }
    }

    public void reset() {
        running = false;
        removeCallbacks(tick);
        active = -1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks once the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOTS;
        // E.g. 200x40: step 50, radius min(50, 40) / 4 = 10, active dot 15, centres at 25, 75,
        // 125, 175.
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            float r = i == active ? radius * 1.5f : radius;
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, r, paint);
        }
    }
}
