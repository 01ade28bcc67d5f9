/*
 * TimerTask that gets the input method manager from the context, asks it to show the keyboard for
 * the EditText with SHOW_FORCED, then calls toggleSoftInput. It runs on the Timer's background
 * thread.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowSoftInputTask extends TimerTask
{
	final Context context;
	final EditText editText;

	ShowSoftInputTask(Context context,EditText editText)
	{
		this.context = context;
		this.editText=editText;
	}

	@Override
	public void run()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
