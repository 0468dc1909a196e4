package com.cydevan.android.systeminfowidget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows messages to the user in a dialog.
 */
public class ExceptionHelper {

	/**
	 * Shows the message in a dialog with the given title, closed by its OK button.
	 */
	public static void handleMessage(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null listener means OK only closes the dialog.
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
