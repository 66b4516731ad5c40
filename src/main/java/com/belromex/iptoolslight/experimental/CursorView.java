/*
 * Draws an orange dot over the child views, moves it with D-pad keys and turns enter and center
 * presses into a finger touch at the dot. The constructor sizes the dot and the step from the
 * display width. onSizeChanged centres the dot and schedules hideCursorTask. dispatchKeyEvent
 * routes each arrow key through moveCursor, which records a direction per axis in keyOffset and
 * posts keyRepeatTask on the first press. lastActivityTime links key handling and drawing: after
 * more than 5000 ms without arrow input, dispatchDraw stops drawing the dot and enter keys go back
 * to default handling.
 */
package com.belromex.iptoolslight.experimental;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belromex.iptoolslight.R;

import compat.ColorCompat;

import cursor.CursorCallback;
import cursor.CursorRunnable;

/**
 * A FrameLayout that draws a D-pad driven cursor over its children and turns enter and center keys
 * into single-finger touches at the cursor position.
 */
public class CursorView extends FrameLayout
{
    private static final Matrix sMatrix = new Matrix();
    /**
     * moveStep is static, so every instance shares it, and each construction outside edit mode
     * overwrites it with a value based on the display width.
     */
    public static int moveStep = 100;
    /**
     * Holds the current direction per axis, each -1, 0 or 1, as written by moveCursor.
     */
    public final Point keyOffset = new Point(0, 0);
    public final CursorRunnable hideCursorTask = new CursorRunnable(this, 0);
    public final PointF cursorPosition = new PointF(0f, 0f);
    public final PointF keyDelta = new PointF(0f, 0f);
    /**
     * True from an enter or center key down that started a touch until that key's up.
     */
    public boolean tracking = false;
    public final CursorRunnable keyRepeatTask = new CursorRunnable(this, 1);
    /**
     * These sizes are static, so all instances share the values set by the most recently
     * constructed view.
     */
    public static int cursorRadius;
    public static float strokeWidth;
    public static float arcRadius;
    /**
     * Wall-clock time in ms of the last arrow key event, checked against a 5000 ms window in
     * dispatchDraw and dispatchKeyEvent.
     */
    public long lastActivityTime = System.currentTimeMillis();
    public final Paint paint = new Paint();
    public final PointF tmpPoint = new PointF();

    public CursorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // In a layout editor the display lookup and sizing are skipped, and the static sizes keep
        // their current values.
        if (!isInEditMode()) {
            paint.setAntiAlias(true);
            // FrameLayout skips its own drawing by default, and clearing that flag lets the view
            // draw.
            setWillNotDraw(false);
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Integer division happens before widening to float, so a 1080 px wide display gives
            // strokeWidth 2, cursorRadius 9, arcRadius 43 and moveStep 72.
            strokeWidth = size.x / 400;
            cursorRadius = size.x / 110;
            arcRadius = size.x / 25;
            moveStep = size.x / 15;
        }
    }

    public void setCallback(CursorCallback callback)
    {
    }

    /**
     * Builds a one-pointer finger MotionEvent at view-local (x, y) and passes it to this view's
     * own dispatchTouchEvent, so the children receive it as a touch at that point.
     */
    public final void sendTouch(int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[1];
        properties[0] = new MotionEvent.PointerProperties();
        properties[0].id = 0;
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[1];
        coords[0] = new MotionEvent.PointerCoords();
        coords[0].x = x;
        coords[0].y = y;
        coords[0].pressure = 1;
        coords[0].size = 1;
        // After coords the arguments are meta state 0, button state 0, x and y precision 1, device
        // id 0, edge flags 0, source 0 and flags 0, and downTime is taken fresh on each call.
        MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, 1, properties, coords, 0, 0,
                1, 1, 0, 0, 0, 0);
        dispatchTouchEvent(event);
    }

    /**
     * Called for each arrow key event, with down true on key down and false on key up; each
     * direction is -1, 0 or 1, or -100 to keep that axis. Example: holding left, then up, gives
     * keyOffset (-1, -1); releasing up sets y to 0 and keeps x at -1, so horizontal movement goes
     * on.
     */
    public final void moveCursor(KeyEvent event, int directionX, int directionY, boolean down)
    {
        lastActivityTime = System.currentTimeMillis();
        // On key up the key stops being tracked and keyDelta is zeroed before keyOffset is updated
        // for the released axis.
        if (!down) {
            getKeyDispatcherState().handleUpEvent(event);
            keyDelta.set(0f, 0f);
        } else if (getKeyDispatcherState().isTracking(event)) {
            // A held key sends repeated downs; once tracked, they return here, so keyOffset and
            // the repeat task stay as the first down set them.
            return;
        } else {
            final Handler handler = getHandler();
            // Removing before posting keeps at most one pending keyRepeatTask from this view on
            // the handler.
            handler.removeCallbacks(keyRepeatTask);
            handler.post(keyRepeatTask);
            // Tracking sends later auto-repeat downs of the same key into the isTracking branch
            // above.
            getKeyDispatcherState().startTracking(event, this);
        }
        // -100 keeps the current value of that axis
        this.keyOffset.set(
                directionX == -100 ? this.keyOffset.x : directionX,
                directionY == -100 ? this.keyOffset.y : directionY);
    }

    @Override
    public final void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first, so the dot is painted on top of them.
        super.dispatchDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        // After 5000 ms with no arrow key the dot is not drawn, and any redraw after the next
        // arrow key shows it again.
        if (System.currentTimeMillis() - lastActivityTime > 5000) {
            return;
        }
        final float cX = cursorPosition.x;
        final float cY = cursorPosition.y;
        final int orange = ColorCompat.getColor(getContext(), R.color.color_orange);

        paint.setColor(orange);
        paint.setStyle(Paint.Style.FILL);
        // A filled circle in the base colour, then an outline of the same radius in the light
        // colour at strokeWidth.
        canvas.drawCircle(cX, cY, cursorRadius, paint);

        paint.setColor(ColorCompat.getColor(getContext(), R.color.color_orange_light));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cX, cY, cursorRadius, paint);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        final int keyCode = event.getKeyCode();
        final PointF cursorPosition = this.cursorPosition;
        // Each arrow case consumes its key events: a down moves through moveCursor, an up stops
        // the axis, and any other action is swallowed by the trailing return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // At the top edge the up key is not consumed, so default handling can move
                    // focus out of this view; the same edge test guards the other three cardinal
                    // directions, while diagonals have none.
                    if (cursorPosition.y <= 0) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveCursor(event, -100, -1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, -100, 0, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // getHeight is the bottom edge; in a 1080 px tall view a cursor at y 1080 lets
                    // the down key pass through.
                    if (cursorPosition.y >= getHeight()) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveCursor(event, -100, 1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, -100, 0, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (cursorPosition.x <= 0) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveCursor(event, -1, -100, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, -100, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (cursorPosition.x >= getWidth()) {
                        return super.dispatchKeyEvent(event);
                    }
                    moveCursor(event, 1, -100, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, -100, false);
                    return true;
                }
                return true;
            // Diagonal keys set both axes at once, and their key up clears both, stopping movement
            // on the two axes.
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveCursor(event, -1, -1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, 0, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveCursor(event, -1, 1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, 0, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveCursor(event, 1, -1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, 0, false);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    moveCursor(event, 1, 1, true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveCursor(event, 0, 0, false);
                    return true;
                }
                return true;
            // Enter and center go on to the touch below; other keys get the default handling.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        // Only D-pad keys refresh lastActivityTime, so after the idle window enter and center pass
        // through unchanged instead of tapping at a hidden cursor.
        if (System.currentTimeMillis() - lastActivityTime > 5000) {
            return super.dispatchKeyEvent(event);
        }
        // Enter and center act as a touch at the cursor position
        if (event.getAction() == KeyEvent.ACTION_DOWN && !getKeyDispatcherState().isTracking(event)) {
            getKeyDispatcherState().startTracking(event, this);
            this.tracking = true;
            sendTouch(MotionEvent.ACTION_DOWN, cursorPosition.x, cursorPosition.y);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key up always sends a touch up at the current cursor position, even if the cursor
            // moved since the matching down.
            getKeyDispatcherState().handleUpEvent(event);
            sendTouch(MotionEvent.ACTION_UP, cursorPosition.x, cursorPosition.y);
            this.tracking = false;
        }
        // Tracked repeat downs of a held enter key end here, so holding it sends just one touch
        // down.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldW, int oldH)
    {
        super.onSizeChanged(width, height, oldW, oldH);
        if (isInEditMode()) {
            return;
        }
        // The cursor is centred on each resize; a 1920 by 1080 view puts it at (960, 540).
        this.cursorPosition.x = width / 2.0f;
        this.cursorPosition.y = height / 2.0f;
        // getHandler is null until the view is attached to a window, so before then hideCursorTask
        // is not scheduled.
        if (getHandler() != null) {
            getHandler().postDelayed(hideCursorTask, 5000);
        }
    }
}
