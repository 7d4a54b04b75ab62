package com.obrilor.video.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The young-mode password entry: four digits from keys or the keyboard, then the finished code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassWordLayoutTest {

    private final List<String> events = new ArrayList<>();

    private PassWordLayout newLayout() {
        PassWordLayout layout = new PassWordLayout(RuntimeEnvironment.getApplication());
        layout.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onChange(String passWord) {
                events.add("change " + passWord);
            }

            @Override
            public void onFinished(String passWord) {
                events.add("finished " + passWord);
            }

            @Override
            public void onNull() {
                events.add("null");
            }
        });
        return layout;
    }

    private static void key(PassWordLayout layout, int keyCode) {
        layout.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void fourthDigitFinishesFurtherDigitsAreIgnoredAndDeletingAllIsNull() {
        PassWordLayout layout = newLayout();
        InputConnection input = layout.onCreateInputConnection(new EditorInfo());
        input.commitText("12", 1);
        key(layout, KeyEvent.KEYCODE_A);
        key(layout, KeyEvent.KEYCODE_3);
        key(layout, KeyEvent.KEYCODE_4);
        key(layout, KeyEvent.KEYCODE_5);
        assertEquals("1234", layout.getPassword());
        key(layout, KeyEvent.KEYCODE_DEL);
        input.deleteSurroundingText(3, 0);
        assertEquals(List.of("change 1", "change 12", "change 123", "change 1234", "finished 1234",
                "change 123", "change 12", "change 1", "change ", "null"), events);
    }

    @Test
    public void removeAllPwdClearsSilentlyForANewEntry() {
        PassWordLayout layout = newLayout();
        layout.onCreateInputConnection(new EditorInfo()).commitText("9876", 1);
        layout.removeAllPwd();
        events.clear();
        layout.onCreateInputConnection(new EditorInfo()).commitText("1111", 1);
        assertEquals("finished 1111", events.get(events.size() - 1));
        assertEquals(5, events.size());
    }
}
