/*
 * Tests several standalone components. CursorView moves a cursor with held direction keys, keeps
 * it inside its bounds, scrolls and touches its child, and stops drawing after a period with no
 * input. XShellOutputView trims text to a character limit. An ad time offset keeps its values
 * through a Parcel. androidx Predicate combinators are also checked.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.util.Predicate;

import com.belromex.iptoolslight.utils.CursorView;
import com.belromex.xshell.ui.XShellOutputView;
import com.quarilin.ads.video.parser.offset.VastTimeOffset;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Returns whether the cursor view consumed the event.
     */
    private static boolean key(CursorView cursor, int action, int code) {
        return cursor.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Holds the key for about ms milliseconds while the cursor's movement loop runs. */
    private static void hold(CursorView cursor, int code, long ms) throws InterruptedException {
        // Runs main looper tasks one at a time with short sleeps until ms pass, so movement the
        // cursor posts while the key is down can advance.
        key(cursor, KeyEvent.ACTION_DOWN, code);
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).runOneTask();
        key(cursor, KeyEvent.ACTION_UP, code);
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void cursorMovesByKeysStaysInsideScrollsAndTouchesTheChild() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CursorView cursor = new CursorView(activity, null);
        ScrollView child = new ScrollView(activity);
        View tall = new View(activity);
        tall.setMinimumHeight(2000);
        child.addView(tall);
        List<Integer> touches = new ArrayList<>();
        child.setOnTouchListener((v, e) -> touches.add(e.getAction()));
        cursor.addView(child, 400, 300);
        // Measuring and laying out by hand gives the cursor a 400 by 300 size, and it starts at
        // the centre, 200 and 150.
        activity.setContentView(cursor, new android.view.ViewGroup.LayoutParams(400, 300));
        cursor.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        cursor.layout(0, 0, 400, 300);
        assertEquals(200f, cursor.position.x, 0f);
        assertEquals(150f, cursor.position.y, 0f);
        hold(cursor, KeyEvent.KEYCODE_DPAD_RIGHT, 150);
        assertTrue(cursor.position.x > 200f);
        // Holding down for 1.5 s pins the cursor at the bottom edge, y 299, one pixel inside the
        // 300-pixel height.
        hold(cursor, KeyEvent.KEYCODE_DPAD_DOWN, 1500);
        assertEquals(299f, cursor.position.y, 0f);
        // At the edge another down press is not consumed, and by then the 2000-pixel child has
        // scrolled.
        assertFalse(key(cursor, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(child.getScrollY() > 0);
        // Enter down and up reach the child as a touch down and up, which the listener records in
        // that order.
        key(cursor, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        key(cursor, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        // Back is not consumed, so it passes on to the activity.
        assertFalse(key(cursor, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches);
        Canvas shown = new Canvas();
        cursor.draw(shown);
        // A cursor with recent input draws two circles, and the first is centred at its x
        // position.
        assertEquals(2, shadowOf(shown).getCirclePaintHistoryCount());
        assertEquals(cursor.position.x, shadowOf(shown).getDrawnCircle(0).centerX, 0f);
        // Moving the last input time back 6000 ms makes the next draw skip the cursor entirely.
        cursor.lastInputTime -= 6000;
        Canvas hidden = new Canvas();
        cursor.draw(hidden);
        assertEquals(0, shadowOf(hidden).getCirclePaintHistoryCount());
    }

    @Test
    public void terminalKeepsOnlyTheLastCharactersUpToItsLimit() {
        XShellOutputView terminal = new XShellOutputView(Robolectric.buildActivity(Activity.class).get(), null);
        // With no limit set, all eight characters are kept.
        terminal.setTerminalText("abcdefgh");
        assertEquals("abcdefgh", terminal.getTerminalText().toString());
        terminal.setTerminalTextLimit(5);
        // With a limit of 5, only the last five characters of abcdefgh remain: defgh.
        terminal.setTerminalText("abcdefgh");
        assertEquals("defgh", terminal.getTerminalText().toString());
    }

    private static VastTimeOffset throughParcel(VastTimeOffset offset) {
        Parcel parcel = Parcel.obtain();
        offset.writeToParcel(parcel, 0);
        // Rewinds to position 0 so the creator reads from the start of what was written.
        parcel.setDataPosition(0);
        return VastTimeOffset.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void adOffsetKeepsTypeAndValueThroughAParcel() {
        VastTimeOffset back = throughParcel(new VastTimeOffset(VastTimeOffset.OffsetType.PERCENTS, 25f));
        assertEquals(VastTimeOffset.OffsetType.PERCENTS, back.getType());
        assertEquals(25f, back.getValue(), 0f);
        // A null type survives the round trip as null, and the value is still kept.
        back = throughParcel(new VastTimeOffset(null, 1.5f));
        assertNull(back.getType());
        assertEquals(1.5f, back.getValue(), 0f);
    }

    @Test
    public void predicatesComposeLogically() {
        Predicate<String> empty = String::isEmpty;
        Predicate<String> shortText = t -> t.length() < 3;
        assertTrue(shortText.and(empty.negate()).test("ab"));
        assertFalse(shortText.and(empty.negate()).test("abc"));
        assertTrue(empty.or(t -> t.startsWith("x")).test("xyz"));
        assertFalse(empty.or(t -> t.startsWith("x")).test("abc"));
        // isEqual treats null on either side: a null target matches only null, and a non-null
        // target never matches null.
        assertTrue(Predicate.isEqual("a").test("a"));
        assertFalse(Predicate.isEqual("a").test(null));
        assertTrue(Predicate.isEqual(null).test(null));
        assertFalse(Predicate.isEqual(null).test("a"));
        assertTrue(Predicate.<String>not(empty).test("a"));
    }
}
