/*
 * Draws a D-pad driven pointer over the view's children and turns Enter or center presses into
 * synthetic touches at the pointer. Direction keys set keyDirection through moveByKey, which posts
 * scrollTask. That task accelerates velocity, moves and clamps position, sends ACTION_MOVE while a
 * press is held and scrolls the first child near the edges. It reposts itself until no direction
 * is held and velocity is zero. dispatchDraw paints the cursor only within 5000 ms of
 * lastInputTime, and the delayed invalidateTask redraws later so that the cursor disappears.
 */
package com.belromex.iptoolslight.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class CursorView extends FrameLayout {

    public interface Callback {

        }

    /**
     * The static sizes are overwritten from the display width by every constructed view, so all
     * instances share the values computed last.
     */
    public static float strokeWidth;
    public static int cursorRadius;
    public static float maxSpeed;
    /**
     * Distance in pixels from an edge inside which scrollTask scrolls the first child; it stays
     * 100 only until a constructor runs.
     */
    public static int edgeMargin = 100;
    /**
     * Held direction per axis, set to -1, 0 or 1 by the key handlers; scrollTask clamps it to that
     * range anyway.
     */
    public final Point keyDirection = new Point(0,0);
    public final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    public final PointF position = new PointF(0f, 0f);
    public final PointF velocity = new PointF(0f, 0f);
    public final Runnable scrollTask = new Runnable() {

        @Override
        public void run() {
            // A pending hide redraw is cancelled while the cursor moves; it is scheduled again
            // once movement stops.
            if (getHandler() != null)
                getHandler().removeCallbacks(invalidateTask);
            long now = System.currentTimeMillis();
            long deltaTime = now - lastInputTime;
            lastInputTime = now;
            // Acceleration grows with the gap since the previous step: a 20 ms gap adds 1 px per
            // step to the velocity, which is then capped at plus or minus maxSpeed.
            float speed = 0.05f * deltaTime;
            // For example, with keyDirection.x = 1, velocity.x = 3 and speed 1, the new x velocity
            // is min(4, maxSpeed). With direction 0 the velocity is kept rather than decayed, so
            // stopping relies on moveByKey zeroing it.
            velocity.set(Math.max(Math.min(velocity.x + speed * Math.max(Math.min(keyDirection.x, 1), -1), maxSpeed), -maxSpeed),
                    Math.max(Math.min(velocity.y + speed * Math.max(Math.min(keyDirection.y, 1), -1), maxSpeed), -maxSpeed));
            // Values below 0.1 snap to zero so that the exact comparison in the stop test below
            // can succeed.
            if (Math.abs(velocity.x) < 0.1f) velocity.x = 0f;
            if (Math.abs(velocity.y) < 0.1f) velocity.y = 0f;
            // Idle exit: the task does not repost, and the hide redraw is scheduled 5000 ms out.
            if (keyDirection.x == 0 && keyDirection.y == 0 && velocity.x == 0f && velocity.y == 0f) {
                if (getHandler() != null)
                    getHandler().postDelayed(invalidateTask, 5000);
                return;
            }
            // Update position
            previousPosition.set(position);
            // previousPosition is saved first; after clamping to 0..width-1 and 0..height-1 it is
            // compared with the result, so pushing against an edge sends no move event.
            position.offset(velocity.x, velocity.y);
            // Confine to screen
            if (position.x < 0f) {
                position.x = 0f;
            } else if (position.x > getWidth() - 1) {
                position.x = getWidth() - 1;
            }
            if (position.y < 0f) {
                position.y = 0f;
            } else if (position.y > getHeight() - 1) {
                position.y = getHeight() - 1;
            }
            // Update virtual pointer
            if (!previousPosition.equals(position) && touching) {
                // Moves are sent only while a press started by a confirm key is held.
                sendPointerEvent(position.x, position.y, MotionEvent.ACTION_MOVE);
            }
            // Scroll task
            View task = getChildAt(0);
            // Only the first child is scrolled, and only when the cursor lies within edgeMargin of
            // an edge and moves toward it; the velocity, truncated to int, is both the direction
            // checked and the scroll step.
            if (task != null) {
                if (position.y > (getHeight() - edgeMargin)) {
                    if (velocity.y > 0f && task.canScrollVertically((int)velocity.y)) {
                        task.scrollTo(task.getScrollX(), task.getScrollY()
                                + (int)velocity.y);
                    }
                } else if (position.y < edgeMargin) {
                    if (velocity.y < 0f && task.canScrollVertically((int)velocity.y)) {
                        task.scrollTo(task.getScrollX(), task.getScrollY()
                                + (int)velocity.y);
                    }
                }
                if (position.x > (getWidth() - edgeMargin)) {
                    if (velocity.x > 0f && task.canScrollHorizontally((int)velocity.x)) {
                        task.scrollTo(task.getScrollX()
                                + (int)velocity.x, task.getScrollY());
                    }
                } else if (position.x < edgeMargin) {
                    if (velocity.x < 0f && task.canScrollHorizontally((int)velocity.x)) {
                        task.scrollTo(task.getScrollX()
                                + (int)velocity.x, task.getScrollY());
                    }
                }
            }
            // Render
            invalidate();

            // Reposting without a delay runs the next step on the following pass of the message
            // queue, so deltaTime measures the gap between steps.
            if (getHandler() != null)
                getHandler().post(this);
        }
    };
    public final Paint paint = new Paint();
    public boolean touching = false;
    public long lastInputTime = System.currentTimeMillis();
    public final PointF previousPosition = new PointF();

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The display width drives every size through integer division; a width of 1920 gives
        // strokeWidth 4, cursorRadius 17, maxSpeed 76 and edgeMargin 128.
        int shortestScreenDimension = size.x;
        strokeWidth = shortestScreenDimension / 400;
        cursorRadius = shortestScreenDimension / 110;
        maxSpeed = shortestScreenDimension / 25;
        edgeMargin = shortestScreenDimension / 15;
    }

    public void setCallback(Callback newcallback) { }

    // ---------------------------------------------------------------------------------------------
    // Virtual pointer
    public final void sendPointerEvent(float x, float y, int action) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        int metaState = 0;
        float pressure = 1;
        float size = 1;
        int edgeFlags = 0;
        int deviceId = 0;
        int source = 0;
        int flags = 0;

        final MotionEvent.PointerProperties pointerProps = new MotionEvent.PointerProperties();
        pointerProps.id = 0;
        pointerProps.toolType = MotionEvent.TOOL_TYPE_FINGER;
        final MotionEvent.PointerProperties[] pointerPropsArr = {pointerProps};

        final MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        pointerCoords.x = x;
        pointerCoords.y = y;
        pointerCoords.pressure = 1;
        pointerCoords.size = 1;
        final MotionEvent.PointerCoords[] pointerCoordsArr = {pointerCoords};

        // Builds a single-pointer finger event with pointer id 0 at view-local coordinates and
        // dispatches it through this view's own tree, so the children receive it as an ordinary
        // touch.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 1,
                pointerPropsArr, pointerCoordsArr, metaState, 0, pressure, size, deviceId, edgeFlags,
                source, flags);
        dispatchTouchEvent(event);
    }

    // ---------------------------------------------------------------------------------------------
    // Keyboard input
    public final void moveByKey(KeyEvent event, int x, int y, boolean down) {
        // A value of -100 in x or y keeps that axis of keyDirection, so keys for one axis change
        // only that axis; updating lastInputTime keeps the cursor visible.
        lastInputTime = System.currentTimeMillis();
        if (!down) {
            // A release zeroes both velocity axes at once, while only the axis named by the caller
            // is reset in keyDirection below.
            getKeyDispatcherState().handleUpEvent(event);
            velocity.set(0, 0);
        } else if (getKeyDispatcherState().isTracking(event)) {
            return;
        } else {
            // Removing the task before posting it keeps two scroll loops from running side by side
            // when a second key is pressed.
            getHandler().removeCallbacks(scrollTask);
            getHandler().post(scrollTask);
            getKeyDispatcherState().startTracking(event, this);
        }
        keyDirection.set(x == -100 ? keyDirection.x : x, y == -100 ? keyDirection.y : y);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        PointF pointF = position;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // At an edge the press goes to the superclass instead of moving the cursor
                    // further.
                    if (pointF.y <= 0) {
                        return super.dispatchKeyEvent(event);
                    }
                    // Up sets y to -1 and keeps x; its release zeroes only y, so a held left or
                    // right key keeps steering after the velocity reset.
                    moveByKey(event, -100, -1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, -100, 0, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pointF.y >= getHeight() - 1) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveByKey(event, -100, 1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, -100, 0, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pointF.x <= 0) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveByKey(event, -1, -100, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, -100, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (pointF.x >= getWidth() - 1) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveByKey(event, 1, -100, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, -100, false);
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Diagonal keys set both axes and reset both on release, and they skip the
                    // edge check used by the single-axis keys.
                    moveByKey(event, -1, -1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, 0, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveByKey(event, 1, -1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, 0, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveByKey(event, -1, 1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, 0, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveByKey(event, 1, 1, true);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveByKey(event, 0, 0, false);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
        // Once the cursor has been hidden by the 5000 ms timeout, confirm keys get the default
        // handling instead of a synthetic tap.
        if (System.currentTimeMillis() - lastInputTime > 5000) {
            return super.dispatchKeyEvent(event);
        }
        // Down starts a press at the cursor and up releases it. Other key actions are consumed while
        // the cursor is visible.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            // Tracking the down event keeps key repeats from sending more ACTION_DOWN events;
            // touching lets scrollTask send moves until the up event sends ACTION_UP.
            getKeyDispatcherState().startTracking(event, this);
            touching = true;
            sendPointerEvent(position.x, position.y, MotionEvent.ACTION_DOWN);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            getKeyDispatcherState().handleUpEvent(event);
            sendPointerEvent(position.x, position.y, MotionEvent.ACTION_UP);
            touching = false;
        }
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode())
            return;
        // Each resize recentres the cursor, so a 1920 by 1080 view puts it at (960, 540), and
        // schedules the redraw that hides it when idle.
        position.set(w / 2f, h / 2f);
        if (getHandler() != null)
            getHandler().postDelayed(invalidateTask, 5000);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // The cursor is painted after the children so that it is drawn on top of them; the lighter
        // outline is centred on the edge of the filled circle.
        if (isInEditMode() || System.currentTimeMillis() - lastInputTime > 5000) {
            return;
        }
        float x = position.x;
        float y = position.y;
        paint.setColor(ContextCompat.getColor(getContext(), com.belromex.iptoolslight.R.color.color_orange));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, cursorRadius, paint);
        paint.setColor(ContextCompat.getColor(getContext(), com.belromex.iptoolslight.R.color.color_orange_light));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, cursorRadius, paint);
    }
}
