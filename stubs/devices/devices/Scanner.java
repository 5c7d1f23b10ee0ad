package devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the barcode scanner of a rugged handheld (tests only). In keyboard-wedge mode it
 * types a label as key events of a hardware keyboard, followed by Enter, into the window that has
 * focus (the pre-IME stage first, as the system delivers them); with its intent output it
 * broadcasts the label to the app's scan action.
 */
public final class Scanner {

    private static final String ACTION_SCAN = "com.beltebex.driver.zebra_label_scan";
    private static final String EXTRA_DATA = "com.symbol.datawedge.data_string";

    // Any id but KeyCharacterMap.VIRTUAL_KEYBOARD (-1): the scanner is a hardware keyboard
    private static final int DEVICE_ID = 3;

    private Scanner() {
    }

    /** Wedge mode: the label's digits and Enter reach the activity as hardware key presses. */
    public static void typeLabel(Activity activity, String label) {
        View window = activity.getWindow().getDecorView();
        for (char c : (label + "\n").toCharArray()) {
            if (c != '\n' && (c < '0' || c > '9'))
                throw new IllegalArgumentException("The wedge types digit labels only: " + label);
            int keyCode = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent event = new KeyEvent(0, 0, action, keyCode, 0, 0, DEVICE_ID, 0, 0, InputDevice.SOURCE_KEYBOARD);
                if (!window.dispatchKeyEventPreIme(event))
                    window.dispatchKeyEvent(event);
            }
        }
    }

    /** Intent output: the label is broadcast as DataWedge sends it. */
    public static void broadcastLabel(Context context, String label) {
        context.sendBroadcast(new Intent(ACTION_SCAN).putExtra(EXTRA_DATA, label));
    }
}
