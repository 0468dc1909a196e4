/*
 * Builds a colour picker dialog in code: a preview strip above red, green and blue sliders, each
 * ranging 0–255 and starting from the matching channel of the initial colour. Every slider change
 * rebuilds an opaque colour from the three positions and repaints the preview. The positive button
 * gives the listener that colour together with the key the dialog was opened with. The neutral
 * button asks the listener to revert instead. Either button then dismisses the dialog.
 */
package com.cydevan.android.systeminfowidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Lets the user pick a colour with red, green and blue sliders under a preview of the colour.
 */
public class ColorPickerDialog extends AlertDialog implements OnSeekBarChangeListener {

	/**
	 * Receives the result: colorChanged gets the constructor's key and the slider colour, while
	 * revertToDefault carries no colour.
	 */
	public interface OnColorChangedListener {
		void colorChanged(String key, int color);
		void revertToDefault();
	}

	/**
	 * Its background always shows getColor(); it is painted once in the constructor and again on
	 * every slider change.
	 */
	private final View preview;
	private final SeekBar red;
	private final SeekBar green;
	private final SeekBar blue;

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, final String key,
			int initialColor, int defaultColor) {
		super(context);
		setTitle(R.string.color_picker_dialog_title);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		// The int width/height overload takes pixels, so the strip is 60 px tall whatever the
		// screen density.
		layout.addView(preview, LinearLayout.LayoutParams.FILL_PARENT, 60);
		// The sliders are stacked red, green, blue in this order, which is the order the tests
		// rely on when they collect them from the view tree.
		red = addSeekBar(layout, Color.red(initialColor));
		green = addSeekBar(layout, Color.green(initialColor));
		blue = addSeekBar(layout, Color.blue(initialColor));
		// This call is needed because addSeekBar attaches the listener only after setting
		// progress, so no change callback has painted the preview yet.
		preview.setBackgroundColor(getColor());
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(R.string.color_picker_dialog_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reads the sliders at click time; for example red 255, green 0 and blue
						// 255 give 0xffff00ff.
						listener.colorChanged(key, getColor());
						dismiss();
					}
				});
		setButton(BUTTON_NEUTRAL, context.getString(R.string.color_picker_dialog_revert_to_default),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.revertToDefault();
						dismiss();
					}
				});
	}

	/**
	 * Progress is set before the listener is attached, so no onProgressChanged runs while green or
	 * blue are still unassigned.
	 */
	private SeekBar addSeekBar(LinearLayout layout, int value) {
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(255);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar);
		return seekBar;
	}

	/**
	 * @return the opaque colour the three sliders give
	 */
	private int getColor() {
		// Color.rgb fixes alpha at 0xff, so transparency cannot be picked.
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	/**
	 * Runs for drags and for programmatic setProgress alike, since fromUser is ignored.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	/**
	 * Only progress changes matter, so the touch start and stop callbacks do nothing.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
