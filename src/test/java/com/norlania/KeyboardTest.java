/*
 * Shows the keyboard view and types keys through the activity. Printable keys must reach the
 * engine as OnKeyboardCharacter calls, and Enter and Delete as special codes.
 */
package com.norlania;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.Nornetia.Android.ClawActivityCommon;
import com.Nornetia.Android.GameTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyboardTest extends GameTest {
	/**
	 * Sends only a key-down event, carrying metaState, through the activity's normal dispatch.
	 */
	private void type(int keyCode, int metaState) {
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
	}

	@Test public void theKeyboardViewTakesTypedKeysToTheEngineUntilHidden() throws Exception {
		AndroidKeyboard.Show();
		shadowOf(Looper.getMainLooper()).idle(); // lays the view out, so that key events reach it
		// Show adds the keyboard as child 1, after the GL view, and gives it focus.
		View keyboard = ClawActivityCommon.mLayout.getChildAt(1);
		assertTrue(keyboard instanceof AndroidKeyboardView);
		assertTrue(keyboard.isFocused());

		type(KeyEvent.KEYCODE_A, 0);
		type(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON);
		type(KeyEvent.KEYCODE_7, 0);
		type(KeyEvent.KEYCODE_7, KeyEvent.META_SHIFT_ON);
		type(KeyEvent.KEYCODE_MINUS, KeyEvent.META_SHIFT_ON);
		type(KeyEvent.KEYCODE_ENTER, 0);
		type(KeyEvent.KEYCODE_DEL, 0);
		// Seven key-downs give six calls: shifted 7 sends nothing, shifted minus sends an
		// underscore, Enter gives 1 and Delete gives 0.
		assertEquals(Arrays.asList("OnKeyboardCharacter(a)", "OnKeyboardCharacter(A)", "OnKeyboardCharacter(7)", "OnKeyboardCharacter(_)",
				"OnKeyboardSpecialKeyCode(1)", "OnKeyboardSpecialKeyCode(0)"), engineCallsOf("OnKeyboard"));

		AndroidKeyboard.Hide();
		// Hide removes the view, leaving only the GL view.
		assertEquals(1, ClawActivityCommon.mLayout.getChildCount());
	}
}
