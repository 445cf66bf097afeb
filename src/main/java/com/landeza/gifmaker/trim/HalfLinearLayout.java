/*
 * A LinearLayout that splits touches by side: a touch going down left of the middle marks the left
 * half pressed, otherwise the right, and tells a PressListener, while lifting or cancelling clears
 * both marks and reports the release. The static accessors let other code read those marks, and
 * every constructor attaches a long-click listener.
 */
package com.landeza.gifmaker.trim;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.trim.TrimLongClickListener;

public class HalfLinearLayout extends LinearLayout {
    public boolean leftPressed = false;
    public boolean rightPressed = false;

    public HalfLinearLayout(Context context) {
        super(context);
        setupLongClick();
    }

    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLongClick();
    }

    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLongClick();
    }

    @RequiresApi(api = 21)
    public HalfLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupLongClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // View's own handling runs first: it detects the long press, and the half's pressed
        // state set below stays on top of the pressed state it gives both halves.
        super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // Width 300 gives halfWidth 150: x below 150 is left, 150 and up is right; integer
        // division drops the half pixel of an odd width.
        int halfWidth = getWidth() / 2;
        boolean isLeft = motionEvent.getX() < halfWidth;

        if (action == MotionEvent.ACTION_DOWN) {
            // The pressed flags are only set while a listener is attached.
            if (pressListener != null) {
                if (isLeft) {
                    leftPressed = true;
                    pressListener.onPressLeft(this);
                } else {
                    rightPressed = true;
                    pressListener.onPressRight(this);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
            if (pressListener !=null){
                // Both flags are cleared whichever half was pressed.
                leftPressed = false;
                rightPressed = false;
                pressListener.onRelease(this);
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including the up or cancel that clears the flags.
        return true;

    }

    public PressListener pressListener;

    public static boolean isLeftPressed(HalfLinearLayout layout) {
        return layout.leftPressed;
    }

    public static boolean isRightPressed(HalfLinearLayout layout) {
        return layout.rightPressed;
    }

    public void setOnPressedChangedListener(PressListener listener) {
        this.pressListener = listener;
    }

    public interface PressListener {
        void onPressLeft(View view);

        void onPressRight(View view);

        void onRelease(View view);
    }


    private void setupLongClick() {
        // onTouchEvent hands every event to View's own handling too, which detects the long
        // press.
        this.setOnLongClickListener(new TrimLongClickListener(this));
    }
}
