package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe-reveal row layout (a library that no registry here serves), with the member the
 * app calls: the last child lies over the one beneath it; dragging it to the left reveals that one, and
 * close() lays it back.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private float startTranslation;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    /** How far the front view may move: the width of the view beneath it. */
    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = front() == null ? 0 : front().getTranslationX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View front = front();
        if (front == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = front.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + event.getX() - downX;
                front.setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-front.getTranslationX() > revealWidth() / 2f) {
                    front.animate().translationX(-revealWidth()).start();
                } else {
                    close(true);
                }
                return true;
            default:
                return false;
        }
    }

    /** Lays the front view back over the one beneath it. */
    public void close(boolean animation) {
        View front = front();
        if (front == null) return;
        if (animation) {
            front.animate().translationX(0).start();
        } else {
            front.setTranslationX(0);
        }
    }
}
