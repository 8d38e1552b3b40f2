/*
 * Draws the items as equal pie slices turned by the angle field and animates that angle so a
 * chosen slice stops under the fixed pointer. setData copies the items and loads their icons once.
 * startLuckyWheelWithTargetIndex computes an end angle and drives a ValueAnimator; each update
 * sets angle and redraws, and onDraw reads angle to turn the slices. The running flag blocks a
 * second spin until the first ends, and the listener then receives the 1-based index.
 */
package net.minenia.minenia.luckwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinning wheel with one pie slice per {@link LuckyItem} and a pointer at the top.
 * Slice i spans [i * sweep, (i + 1) * sweep) degrees clockwise from the top.
 */
public class LuckyWheelView extends View {

    /** Called when a spin stops; index is the stopped item's position counted from 1. */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    /**
     * Duration of one full turn; a 10-round spin lasts 4000 ms.
     */
    private static final long MS_PER_ROUND = 400;

    private final List<LuckyItem> items = new ArrayList<>();
    /**
     * Parallel to items: icons.get(i) is the Drawable of items.get(i), or null when that item's
     * icon id is 0.
     */
    private final List<Drawable> icons = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Path pointerPath = new Path();

    private LuckyRoundItemSelectedListener listener;
    /**
     * Full turns per spin; 10 until setRound changes it.
     */
    private int round = 10;
    private boolean running;
    /** Current clockwise rotation of the wheel in degrees, kept in [0, 360) between spins. */
    private float angle;

    public LuckyWheelView(Context context) {
        super(context);
        init();
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.RED);
    }

    public void setData(List<LuckyItem> data) {
        items.clear();
        icons.clear();
        if (data != null) {
            for (LuckyItem item : data) {
                items.add(item);
                // Icons are resolved here once rather than on every draw, and a resource id of 0
                // means no icon.
                icons.add(item.icon != 0 ? ContextCompat.getDrawable(getContext(), item.icon) : null);
            }
        }
        invalidate();
    }

    /** Number of full turns the next spin makes before stopping. */
    public void setRound(int round) {
        // Negative counts become 0. A 0-round spin only turns the short way to the target, less
        // than 360 degrees.
        this.round = Math.max(0, round);
    }

    public boolean isRunning() {
        return running;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spins the wheel {@code round} full turns and stops with item {@code index} under the pointer,
     * then calls the listener with {@code index + 1}.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        // The call is ignored while a spin runs, when there are no items, or for an out-of-range
        // index; the listener is not called in those cases.
        if (running || items.isEmpty() || index < 0 || index >= items.size()) return;
        running = true;

        // Worked example: with 4 items sweep is 90. For index 1 the target is mod360(-135) = 225.
        // From angle 30 the delta is 195, so 10 rounds turn the wheel from 30 to 3825, which ends
        // at 225.
        float sweep = 360f / items.size();
        // rotation that brings the centre of slice index to the top
        float target = mod360(-(index + 0.5f) * sweep);
        // Delta lies in [0, 360), so the wheel always turns clockwise and adds less than one turn
        // beyond the rounds.
        float delta = mod360(target - angle);
        final float start = angle;
        final float end = start + round * 360f + delta;

        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // A 0-round spin still gets 400 ms, so the animator never has zero duration.
        animator.setDuration(Math.max(1, round) * MS_PER_ROUND);
        // The spin starts fast and slows down to a stop.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // During a spin angle can exceed 360; canvas.rotate accepts any value.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Normalising to [0, 360) keeps the next spin's start small, so end values don't
                // grow from spin to spin.
                angle = mod360(end);
                invalidate();
                // running is cleared before the listener runs, so the listener may start a new
                // spin at once.
                running = false;
                if (listener != null) listener.LuckyRoundItemSelected(index + 1);
            }
        });
        animator.start();
    }

    /**
     * Java's % keeps the dividend's sign (-135 % 360 is -135), so negative results are shifted up
     * by 360.
     */
    private static float mod360(float value) {
        float result = value % 360f;
        return result < 0 ? result + 360f : result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // A side with no limit takes the other side's size. If both sizes come to zero, the view
        // falls back to 300 dp (900 px at density 3), and resolveSize then applies each spec's
        // limit.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) w = h;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) h = w;
        int size = Math.min(w, h);
        if (size == 0) size = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float half = Math.min(w, h) / 2f;
        // Nothing is drawn when padding leaves no room.
        if (half <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The wheel uses 94% of the half-size, which leaves a margin for the pointer; the pointer
        // is 8% of the half-size.
        float radius = half * 0.94f;
        float pointer = half * 0.08f;

        if (!items.isEmpty()) {
            float sweep = 360f / items.size();
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            textPaint.setTextSize(radius * 0.12f);
            int iconHalf = (int) (radius * 0.12f);

            canvas.save();
            // One rotation of the whole canvas turns every slice by angle, so the slice geometry
            // below never depends on the spin.
            canvas.rotate(angle, cx, cy);
            for (int i = 0; i < items.size(); i++) {
                LuckyItem item = items.get(i);
                // canvas angles start at 3 o'clock, so the top is -90
                float startAngle = -90f + i * sweep;
                slicePaint.setColor(item.color);
                canvas.drawArc(arcRect, startAngle, sweep, true, slicePaint);
                // The white outline drawn over each slice separates it from its neighbours.
                canvas.drawArc(arcRect, startAngle, sweep, true, borderPaint);

                // turn the slice's centre line to point up, then draw text and icon along it
                canvas.save();
                // Turning to the slice's centre line lets text and icon be drawn at fixed points
                // straight above the centre: the text at 75% of the radius, the icon centred at
                // 50%.
                canvas.rotate((i + 0.5f) * sweep, cx, cy);
                if (item.text != null) {
                    canvas.drawText(item.text, cx, cy - radius * 0.75f, textPaint);
                }
                Drawable icon = icons.get(i);
                if (icon != null) {
                    int iy = (int) (cy - radius * 0.5f);
                    icon.setBounds((int) cx - iconHalf, iy - iconHalf, (int) cx + iconHalf, iy + iconHalf);
                    icon.draw(canvas);
                }
                // This undoes only the per-slice turn; the wheel rotation stays in place for the
                // next slice.
                canvas.restore();
            }
            canvas.restore();
        }

        // pointer mark at the top, tip pointing down into the wheel
        pointerPath.reset();
        // The pointer is drawn after the restore, so it stays fixed while the wheel turns. Its
        // base sits half a pointer size above the rim and its tip 1.5 sizes inside it.
        pointerPath.moveTo(cx - pointer, cy - radius - pointer * 0.5f);
        pointerPath.lineTo(cx + pointer, cy - radius - pointer * 0.5f);
        pointerPath.lineTo(cx, cy - radius + pointer * 1.5f);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }
}
