/*
 * A RecyclerView whose touch interception can be switched off. When shouldIntercept is true,
 * onInterceptTouchEvent returns false, so touches go on to child views and are not taken over by
 * the list. When it is false, the normal RecyclerView handling applies.
 */
package com.landeza.gifmaker.maker.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 事件处理的RecyclerView
 */
public class EventRecyclerView extends RecyclerView {

    public static final String TAG = "PolyRecyclerView";

    public boolean shouldIntercept = false;

    public EventRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return shouldIntercept ? false : super.onInterceptTouchEvent(e);
    }

    /**
     * Takes effect from the next intercept check.
     */
    public void setShouldInterceptTouchEvent(boolean should) {
        this.shouldIntercept = should;
    }

}
