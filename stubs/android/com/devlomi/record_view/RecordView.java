// Stand-in for com.devlomi.record_view.RecordView (record-view is not served): a plain view that turns its button's
// touches into recording events. Pressing starts (onStart); sliding 100dp towards the start side cancels (onCancel,
// then the basket end); releasing gives the held time in ms (onFinish), or onLessThanSecond under one second.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RecordView extends View {
    private static final float CANCEL_DISTANCE_DP = 100;

    private OnRecordListener onRecordListener;
    private OnBasketAnimationEnd onBasketAnimationEnd;
    private long downTime;
    private float downX;
    private boolean cancelled;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        onRecordListener = listener;
    }

    public void setOnBasketAnimationEndListener(OnBasketAnimationEnd listener) {
        onBasketAnimationEnd = listener;
    }

    void onActionDown(MotionEvent event) {
        downTime = event.getEventTime();
        downX = event.getRawX();
        cancelled = false;
        if (onRecordListener != null) {
            onRecordListener.onStart();
        }
    }

    void onActionMove(MotionEvent event) {
        float towardsStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? event.getRawX() - downX : downX - event.getRawX();
        if (cancelled || towardsStart < CANCEL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
            return;
        }
        cancelled = true;
        if (onRecordListener != null) {
            onRecordListener.onCancel();
        }
        // Called at once here; the library calls it when its basket animation ends.
        if (onBasketAnimationEnd != null) {
            onBasketAnimationEnd.onAnimationEnd();
        }
    }

    void onActionUp(MotionEvent event) {
        if (cancelled || onRecordListener == null) {
            return;
        }
        long recordTime = event.getEventTime() - downTime;
        if (recordTime < 1000) {
            onRecordListener.onLessThanSecond();
        } else {
            onRecordListener.onFinish(recordTime);
        }
    }
}
