package com.norvabex.sspsdk.widget.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.RestrictTo;

/**
 * 可上下拖动的容器: 竖向拖动超过阈值且 ScrollCondition 允许时拦截事件, 把位移交给 DragListener.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DragLayout extends FrameLayout {
    private final int touchSlop;
    private boolean dragEnabled;
    private ScrollCondition scrollCondition;
    private DragListener dragListener;
    private float lastY;
    private float downY;
    private boolean dragging;

    public interface DragListener {
        void onDrag(float dx, float dy);

        void onDragEnd();
    }

    public DragLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScrollCondition(ScrollCondition condition) {
        this.scrollCondition = condition;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (dragEnabled && Math.abs(dy) > touchSlop
                        && (scrollCondition == null || scrollCondition.canScroll(dy < 0))) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragListener != null) {
                    dragListener.onDrag(0, ev.getRawY() - lastY);
                }
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
