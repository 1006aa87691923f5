/*
 * Draws a translucent letter index bar and a centred selection bubble over a ListView, and turns
 * presses and drags on the bar into list jumps through the adapter's SectionIndexer. A four-state
 * machine (hidden, fading in, visible, fading out) is driven by one Handler message. The handler's
 * ticks change animationProgress, which sets the alpha of the bar and its letters, and invalidate
 * the list so draw runs again. updateBounds must run before draw or isInTrack, because both use
 * trackBounds. setAdapter must receive a SectionIndexer before a press can select a section.
 */
package ufo.com.drugsdictionary.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SectionIndexOverlay {

    /**
     * HIDDEN draws nothing. FADE_IN and FADE_OUT animate animationProgress toward 1 or 0. VISIBLE
     * holds at full opacity while a drag is in progress.
     */
    final static int STATE_HIDDEN = 0, STATE_FADE_IN = 1, STATE_VISIBLE = 2, STATE_FADE_OUT = 3;
    private float animationProgress,
            barWidth,
            density,
            margin,
            padding,
            scaledDensity;
    private int state = STATE_HIDDEN,
            selectedIndex = -1,
            viewWidth,
            viewHeight;
    private boolean dragging = false;
    private ListView listView = null;
    private SectionIndexer indexer = null;
    private RectF trackBounds;
    private String[] sections = null;
    /**
     * Each message is one animation tick, and its effect depends on the current state. Only
     * message code 0 is used, so removeMessages(0) cancels any pending tick.
     */
    private Handler fadeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (state) {
                case STATE_FADE_IN:
                    // Each step moves 20% of the remaining distance toward 1: 0, 0.2, 0.36, 0.488,
                    // and so on. After 11 ticks (0.8^11 ≈ 0.086) the value passes 0.9 and snaps to
                    // 1, about 110 ms at 10 ms per tick.
                    animationProgress += (1 - animationProgress) * 0.2;
                    if (animationProgress > 0.9) {
                        animationProgress = 1;
                        setState(STATE_VISIBLE);
                    }
                    break;
                case STATE_VISIBLE:
                    // A tick that arrives in VISIBLE, such as the one queued just after fade-in
                    // ends, starts the fade-out. That call sets full opacity and queues the next
                    // tick 3000 ms later.
                    setState(STATE_FADE_OUT);
                    return;
                case STATE_FADE_OUT:
                    // Fading out also takes 11 ticks of losing 20% each (1, 0.8, 0.64, and so on)
                    // before the value drops below 0.1 and snaps to 0.
                    animationProgress -= animationProgress * 0.2;
                    if (animationProgress < 0.1) {
                        animationProgress = 0;
                        setState(STATE_HIDDEN);
                    }
                    break;
                default:
                    return;
            }
            listView.invalidate();
            // This still runs after HIDDEN is reached; that last tick lands in the default branch
            // and stops the loop.
            scheduleFade(10);
        }
    };
    /**
     * The view's current adapter is read at once; later adapters arrive through setAdapter. The
     * sizes are converted from dp to pixels using the display density.
     */
    public SectionIndexOverlay(Context ctx, ListView view) {
        density = ctx.getResources().getDisplayMetrics().density;
        scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        listView = view;
        setAdapter(view.getAdapter());
        barWidth = 20 * density;
        margin = 5 * density;
        padding = 5 * density;
    }

    private void scheduleFade(long delay) {
        // Clearing the queue first keeps at most one tick pending, so a new schedule replaces an
        // old one instead of running beside it.
        fadeHandler.removeMessages(0);
        fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    private int sectionAt(float y) {
        // With no sections, index 0 is returned.
        if (sections == null || sections.length == 0) return 0;
        int newSelectedIndex;
        if (y < trackBounds.top + margin) {
            newSelectedIndex = 0;
        } else if (y >= trackBounds.top + trackBounds.height() - margin) {
            newSelectedIndex = sections.length - 1;
        } else {
            // Maps y linearly over the track minus the top and bottom margins. For example, a 500
            // px track with a 10 px margin and 26 sections gives 480 / 26 ≈ 18.46 px per section,
            // so y = top + 110 gives (110 − 10) / 18.46 ≈ 5.4, which becomes index 5.
            newSelectedIndex = (int) ((y - trackBounds.top - margin)
                    / ((trackBounds.height() - margin * 2) / sections.length));
        }
        return newSelectedIndex;
    }

    private void setState(int newState) {
        // Values outside the four state constants are ignored, and the current state is kept.
        if (newState < STATE_HIDDEN || newState > STATE_FADE_OUT)
            return;

        state = newState;
        switch (state) {
            case STATE_HIDDEN:
                fadeHandler.removeMessages(0);
                break;
            case STATE_FADE_IN:
                animationProgress = 0;
                scheduleFade(0);
                break;
            case STATE_VISIBLE:
                fadeHandler.removeMessages(0);
                break;
            case STATE_FADE_OUT:
                animationProgress = 1;
                // The bar stays fully opaque for 3 seconds before the fade-out ticks begin.
                scheduleFade(3000);
                break;
        }
    }
    public boolean isInTrack(float x, float y) {
        // Only the left edge is tested horizontally, so any x from the track's left edge to the
        // right, including the right margin, counts as inside.
        if (x >= trackBounds.left && y >= trackBounds.top && y <= trackBounds.top + trackBounds.height()) {
            return true;
        } else {
            return false;
        }
    }

    public void draw(Canvas canvas) {
        if (state == STATE_HIDDEN) return;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        // The background darkens with animationProgress, from fully transparent up to alpha 64.
        backgroundPaint.setAlpha((int) (64 * animationProgress));
        backgroundPaint.setAntiAlias(true);
        canvas.drawRoundRect(trackBounds, 5 * density, 5 * density, backgroundPaint);

        if (sections == null || sections.length <= 0) return;
        // The bubble only appears while a section is selected by a drag. It is drawn at a fixed
        // alpha of 96, whatever the fade level.
        if (selectedIndex >= 0)
        {
            Paint bubblePaint = new Paint();
            bubblePaint.setColor(Color.BLACK);
            bubblePaint.setAlpha(96);
            bubblePaint.setAntiAlias(true);
            bubblePaint.setShadowLayer(3, 0, 0,
                    Color.argb(64, 0, 0, 0));
            Paint selectionPaint = new Paint();
            selectionPaint.setColor(Color.WHITE);
            selectionPaint.setAntiAlias(true);
            selectionPaint.setTextSize(50 * scaledDensity);
            float selectionWidth = selectionPaint.measureText(sections[selectedIndex]);
            // The bubble is a square whose side is the 50 sp text height plus padding on both
            // sides, centred in the view.
            float bubbleSize = selectionPaint.descent()
                    - selectionPaint.ascent() + 2 * padding;
            RectF bubbleBounds = new RectF((viewWidth - bubbleSize) / 2,
                    (viewHeight - bubbleSize) / 2,
                    (viewWidth - bubbleSize) / 2 + bubbleSize,
                    (viewHeight - bubbleSize) / 2 + bubbleSize);
            canvas.drawRoundRect(bubbleBounds, 5 * density, 5 * density,
                    bubblePaint);
            canvas.drawText(sections[selectedIndex], bubbleBounds.left
                            + (bubbleSize - selectionWidth) / 2 - 1,
                    bubbleBounds.top + padding - selectionPaint.ascent() + 1,
                    selectionPaint);
        }
        Paint letterPaint = new Paint();
        letterPaint.setColor(Color.WHITE);
        letterPaint.setAlpha((int) (255 * animationProgress));
        letterPaint.setAntiAlias(true);
        letterPaint.setTextSize(12 * scaledDensity);
        // Each section gets an equal share of the track minus its margins. letterPadding is the
        // spare height in that share beyond the 12 sp text height, and half of it is added to
        // centre each letter vertically in its slot.
        float spacePerLetter = 	(trackBounds.height() - 2 * margin) / sections.length;
        float letterPadding = (spacePerLetter - letterPaint.descent()
                + letterPaint.ascent());
        for (int i = 0; i < sections.length; ++i) {
            float letterWidth = letterPaint.measureText(sections[i]);
            canvas.drawText(sections[i],
                    trackBounds.left + (barWidth - letterWidth) / 2,
                    trackBounds.top + margin + spacePerLetter * i
                            + letterPadding / 2 - letterPaint.ascent(),
                    letterPaint);
        }
    }
    public void hide() {
        if (state == STATE_VISIBLE) {
            setState(STATE_FADE_OUT);
        }
    }
    public void updateBounds(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The track hugs the right edge, inset by the margin. For example, at density 2 (barWidth
        // 40, margin 10) and a 720 × 1200 view it spans left 670, right 710, top 10, bottom 1190.
        trackBounds = new RectF(w - margin - barWidth, margin, w - margin, h
                - margin);
    }
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, every move is consumed. The selection only changes
                // while the finger is inside the track, so a move outside keeps the last section.
                if (dragging) {
                    if (isInTrack(ev.getX(), ev.getY())) {
                        selectedIndex =  sectionAt(ev.getY());
                        listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A press starts a drag only if the bar is already showing, after a fling fades it
                // in. Switching to VISIBLE cancels any pending tick so the bar stays up while the
                // drag lasts.
                if (state != STATE_HIDDEN && isInTrack(ev.getX(), ev.getY())) {
                    setState(STATE_VISIBLE);
                    dragging = true;
                    selectedIndex =  sectionAt(ev.getY());
                    listView.setSelection(indexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    selectedIndex =  -1;
                }
                // Lifting the finger clears the bubble and restarts the 3-second hold before
                // fading.
                if (state == STATE_VISIBLE)
                    setState(STATE_FADE_OUT);
                break;
        }
        return false;
    }
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            // The cast requires getSections to return an actual String array; any other array type
            // throws ClassCastException. An adapter that isn't a SectionIndexer leaves the
            // previous indexer and sections in place.
            sections =	(String[]) indexer.getSections();
        }
    }
    public void show() {
        if (state == STATE_HIDDEN) {
            setState(STATE_FADE_IN);
        } else if (state == STATE_FADE_OUT) {
            // Calling this during a fade-out puts the bar back at full opacity and restarts the
            // 3-second hold, so repeated flings keep it on screen.
            setState(STATE_FADE_OUT);
        }
    }
}
