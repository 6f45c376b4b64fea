/*
 * Lets the user drag the floating countdown view by moving its window to follow the finger. On
 * down it stores the touch offset inside the view in the service's downX and downY. On move and up
 * it places the window at the raw screen position minus that offset, so the same point stays under
 * the finger. The service's layoutParams, windowManager and floatView are shared state that this
 * listener writes.
 */
package net.pelvavik.service;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    private float rawY;
    private float rawX;
    final RecordTimeService service;

    DragTouchListener(RecordTimeService s) {
        this.service = s;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Half the label height is added to the Y offset. With a 40 px tall label and a touch at
        // y=5, downY becomes 25, so the window's y comes out 20 px different from a plain offset.
        int halfHeight = this.service.countdownText.getHeight() / 2;
        this.rawX = event.getRawX();
        this.rawY = event.getRawY() - ((float) 0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.service.downX = event.getX();
                this.service.downY = event.getY();
                this.service.downY = halfHeight + event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.service.layoutParams.x = (int) (this.rawX - this.service.downX);
                this.service.layoutParams.y = (int) (this.rawY - this.service.downY);
                this.service.windowManager.updateViewLayout(this.service.floatView, this.service.layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                this.service.layoutParams.x = (int) (this.rawX - this.service.downX);
                this.service.layoutParams.y = (int) (this.rawY - this.service.downY);
                this.service.windowManager.updateViewLayout(this.service.floatView, this.service.layoutParams);
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the same gesture.
        return true;
    }
}
