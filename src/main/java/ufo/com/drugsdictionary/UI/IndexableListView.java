/*
 * A ListView that draws and drives a SectionIndexOverlay index bar along its right edge. The
 * overlay exists only after setFastScrollEnabled(true) and until it is disabled again. While it
 * exists, drawing, size changes, adapter changes and touches are passed on to it, and a fling on
 * the list fades it in. Touches inside the bar are claimed before the list or its rows can see
 * them.
 */
package ufo.com.drugsdictionary.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    /**
     * Kept here rather than passed to ListView, so this class never turns on the platform's own
     * fast-scroll thumb; isFastScrollEnabled reports this flag instead.
     */
    private boolean fastScrollEnabled = false;
    private SectionIndexOverlay overlay = null;
    private GestureDetector gestureDetector = null;
    public IndexableListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
    @Override
    public void draw(Canvas canvas) {
        // Drawn after the rows, so the bar and the letter bubble sit on top of the list content.
        super.draw(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the child rows, so presses on the bar reach
        // onTouchEvent and the overlay.
        if (overlay != null && overlay.isInTrack(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlay != null) {
            // The overlay has no track bounds until this call; both its draw and its isInTrack
            // read those bounds.
            overlay.updateBounds(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // A press or drag that the overlay consumes is not passed on to the list, so the list does
        // not scroll.
        if (overlay != null && overlay.onTouchEvent(ev)) {
            return true;
        }
        if (gestureDetector == null) {
            // Created on the first touch and reused after that. The fling callback only fades the
            // overlay in and leaves the scrolling itself to ListView.
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (overlay != null) {
                        overlay.show();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);

    }
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (overlay != null) {
            // Keeps the overlay's section labels in step with the new adapter; the overlay reads
            // them only when the adapter is a SectionIndexer.
            overlay.setAdapter(adapter);
        }

    }
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (enabled) {
            if (overlay != null) {
                return;
            }
            // The overlay is created only once; a repeated enable call keeps the existing overlay
            // and its current state.
            overlay = new SectionIndexOverlay(getContext(), this);
        } else {
            if (overlay == null) {
                return;
            }
            overlay.hide();
            overlay = null;
        }
    }
}
