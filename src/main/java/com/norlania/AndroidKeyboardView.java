/*
 * Turns key presses into calls on two native methods. The view is placed in the shared layout so
 * that it can take focus and receive key events. Each onKeyDown queues a task on the GL surface
 * view's thread. That task maps the key code and meta state either to a character or to one of the
 * special codes defined in AndroidKeyboard. The native side is therefore always called from the GL
 * thread, never from the UI thread.
 */
package com.norlania;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;

import com.Nornetia.Android.ClawActivityCommon;

/**
 * Draws nothing of its own; it exists to hold focus so that key events reach onKeyDown.
 */
class AndroidKeyboardView extends View {
	public AndroidKeyboardView(Context ctx) {
		super(ctx);
        // Without focusability in touch mode the view could not take the focus that
        // AndroidKeyboard.Show requests, and key events would go to another view.
        setFocusableInTouchMode(true);
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Relies on the GL surface view being the first child of the shared layout; Show appends
		// the keyboard view after it.
		GLSurfaceView glView = (GLSurfaceView) ClawActivityCommon.mLayout.getChildAt(0);

		// key handling is forwarded to the GL thread
		glView.queueEvent(new Runnable() {
			// Runs later on the GL thread, which is why the key code and event are captured as
			// final parameters of the UI-thread call.
			public void run() {
				switch (keyCode) {
				// Digits are sent only when no modifier at all is held, so a digit pressed with
				// Shift sends nothing.
				case KeyEvent.KEYCODE_0:		if (event.getMetaState() == 0) OnKeyboardCharacter('0'); break;
				case KeyEvent.KEYCODE_1:		if (event.getMetaState() == 0) OnKeyboardCharacter('1'); break;
				case KeyEvent.KEYCODE_2:		if (event.getMetaState() == 0) OnKeyboardCharacter('2'); break;
				case KeyEvent.KEYCODE_3:		if (event.getMetaState() == 0) OnKeyboardCharacter('3'); break;
				case KeyEvent.KEYCODE_4:		if (event.getMetaState() == 0) OnKeyboardCharacter('4'); break;
				case KeyEvent.KEYCODE_5:		if (event.getMetaState() == 0) OnKeyboardCharacter('5'); break;
				case KeyEvent.KEYCODE_6:		if (event.getMetaState() == 0) OnKeyboardCharacter('6'); break;
				case KeyEvent.KEYCODE_7:		if (event.getMetaState() == 0) OnKeyboardCharacter('7'); break;
				case KeyEvent.KEYCODE_8:		if (event.getMetaState() == 0) OnKeyboardCharacter('8'); break;
				case KeyEvent.KEYCODE_9:		if (event.getMetaState() == 0) OnKeyboardCharacter('9'); break;
				// Letters check only Shift to choose the case and ignore every other modifier, so
				// Ctrl with A still sends 'a'.
				case KeyEvent.KEYCODE_A: OnKeyboardCharacter(event.isShiftPressed() ? 'A' : 'a'); break;
				case KeyEvent.KEYCODE_B: OnKeyboardCharacter(event.isShiftPressed() ? 'B' : 'b'); break;
				case KeyEvent.KEYCODE_C: OnKeyboardCharacter(event.isShiftPressed() ? 'C' : 'c'); break;
				case KeyEvent.KEYCODE_D: OnKeyboardCharacter(event.isShiftPressed() ? 'D' : 'd'); break;
				case KeyEvent.KEYCODE_E: OnKeyboardCharacter(event.isShiftPressed() ? 'E' : 'e'); break;
				case KeyEvent.KEYCODE_F: OnKeyboardCharacter(event.isShiftPressed() ? 'F' : 'f'); break;
				case KeyEvent.KEYCODE_G: OnKeyboardCharacter(event.isShiftPressed() ? 'G' : 'g'); break;
				case KeyEvent.KEYCODE_H: OnKeyboardCharacter(event.isShiftPressed() ? 'H' : 'h'); break;
				case KeyEvent.KEYCODE_I: OnKeyboardCharacter(event.isShiftPressed() ? 'I' : 'i'); break;
				case KeyEvent.KEYCODE_J: OnKeyboardCharacter(event.isShiftPressed() ? 'J' : 'j'); break;
				case KeyEvent.KEYCODE_K: OnKeyboardCharacter(event.isShiftPressed() ? 'K' : 'k'); break;
				case KeyEvent.KEYCODE_L: OnKeyboardCharacter(event.isShiftPressed() ? 'L' : 'l'); break;
				case KeyEvent.KEYCODE_M: OnKeyboardCharacter(event.isShiftPressed() ? 'M' : 'm'); break;
				case KeyEvent.KEYCODE_N: OnKeyboardCharacter(event.isShiftPressed() ? 'N' : 'n'); break;
				case KeyEvent.KEYCODE_O: OnKeyboardCharacter(event.isShiftPressed() ? 'O' : 'o'); break;
				case KeyEvent.KEYCODE_P: OnKeyboardCharacter(event.isShiftPressed() ? 'P' : 'p'); break;
				case KeyEvent.KEYCODE_Q: OnKeyboardCharacter(event.isShiftPressed() ? 'Q' : 'q'); break;
				case KeyEvent.KEYCODE_R: OnKeyboardCharacter(event.isShiftPressed() ? 'R' : 'r'); break;
				case KeyEvent.KEYCODE_S: OnKeyboardCharacter(event.isShiftPressed() ? 'S' : 's'); break;
				case KeyEvent.KEYCODE_T: OnKeyboardCharacter(event.isShiftPressed() ? 'T' : 't'); break;
				case KeyEvent.KEYCODE_U: OnKeyboardCharacter(event.isShiftPressed() ? 'U' : 'u'); break;
				case KeyEvent.KEYCODE_V: OnKeyboardCharacter(event.isShiftPressed() ? 'V' : 'v'); break;
				case KeyEvent.KEYCODE_W: OnKeyboardCharacter(event.isShiftPressed() ? 'W' : 'w'); break;
				case KeyEvent.KEYCODE_X: OnKeyboardCharacter(event.isShiftPressed() ? 'X' : 'x'); break;
				case KeyEvent.KEYCODE_Y: OnKeyboardCharacter(event.isShiftPressed() ? 'Y' : 'y'); break;
				case KeyEvent.KEYCODE_Z: OnKeyboardCharacter(event.isShiftPressed() ? 'Z' : 'z'); break;
				// Shift alone, on either side, gives an underscore. Any other combination is
				// dropped.
				case KeyEvent.KEYCODE_MINUS:	if (event.getMetaState() == 0) OnKeyboardCharacter('-'); else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) OnKeyboardCharacter('_'); break;
				// Period and comma, like digits, are dropped whenever any modifier is held.
				case KeyEvent.KEYCODE_PERIOD:	if (event.getMetaState() == 0) OnKeyboardCharacter('.'); break;
				case KeyEvent.KEYCODE_COMMA:	if (event.getMetaState() == 0) OnKeyboardCharacter(','); break;
				// Falls through on purpose: both Delete and Back send the backspace code, so Back
				// erases a character here.
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_BACK:	OnKeyboardSpecialKeyCode(AndroidKeyboard.KEY_BACKSPACE); break;
				// Space is sent whatever modifiers are held.
				case KeyEvent.KEYCODE_SPACE:	OnKeyboardCharacter(' '); break;
				// Enter is not sent as a character but as the KEY_ENTER special code.
				case KeyEvent.KEYCODE_ENTER:	OnKeyboardSpecialKeyCode(AndroidKeyboard.KEY_ENTER); break;
				}
			}
		});
		// Returning false leaves the event unconsumed, so normal handling, such as the activity's
		// own Back behaviour, still runs alongside the queued task.
		return false;
	}
	
	/**
	 * Implemented in native code; both are called only from the GL-thread task above.
	 */
	private static native void OnKeyboardCharacter(char character);
	private static native void OnKeyboardSpecialKeyCode(int code);
	
}
