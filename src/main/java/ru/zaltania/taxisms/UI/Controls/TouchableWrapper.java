/*
 * Lets one listener, set through setEventHandler, see each MotionEvent this FrameLayout
 * dispatches, including events its children later consume.
 */
package ru.zaltania.taxisms.UI.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Reports every touch that reaches this layout before passing it on to the children.
 */
public class TouchableWrapper extends FrameLayout {

    public interface TouchEventHandler {
        void OnTouch(MotionEvent ev);
    }

    private TouchEventHandler eventHandler;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventHandler(TouchEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no handler set, dispatch is unchanged; the handler cannot consume the event,
        // because the result always comes from the normal dispatch below.
        if (eventHandler != null)
            eventHandler.OnTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
