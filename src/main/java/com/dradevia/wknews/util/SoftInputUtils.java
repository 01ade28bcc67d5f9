/*
 * Shows the keyboard for an EditText after a 500 ms delay through ShowSoftInputTask, or hides it
 * straight away using the view's window token.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;

public class SoftInputUtils
{

	public static void showKeyboardDelayed(EditText editText,Context context)
	{
		// Each call creates a new Timer, with its own thread, for a single delayed run.
		new Timer().schedule(new ShowSoftInputTask(context, editText), 500);
	}

	public static void hideKeyboard(EditText view,Context context)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
