package com.beltebex.driver.utility;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that hands key events from a hardware keyboard (such as a barcode scanner wedge) to a
 * KeyEventDispatcher before the soft keyboard sees them, so the screen can send them to the right
 * field. It also remembers its TextWatchers so a recycled row can drop them all at once.
 */
public class SmartEditText extends AppCompatEditText {

    public interface KeyEventDispatcher {
        boolean onDispatchKeyEvent(KeyEvent event);
    }

    private KeyEventDispatcher mKeyEventDispatcher;
    private final List<TextWatcher> mTextWatchers = new ArrayList<>();

    public SmartEditText(Context context) {
        super(context);
    }

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHardwareKeyEventDispatcher(KeyEventDispatcher dispatcher) {
        mKeyEventDispatcher = dispatcher;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (mKeyEventDispatcher != null
                && event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD
                && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return mKeyEventDispatcher.onDispatchKeyEvent(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mTextWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        mTextWatchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    public void removeAllTextChangedListeners() {
        for (TextWatcher watcher : new ArrayList<>(mTextWatchers)) {
            removeTextChangedListener(watcher);
        }
    }
}
