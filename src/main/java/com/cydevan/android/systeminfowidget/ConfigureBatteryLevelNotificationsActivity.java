/*
 * Lets the user choose one of three battery-level notification types (dark, light, none) with
 * check boxes that act as a single choice. onCreate bails out without a widget id, then fills the
 * labels and checks the box that matches the stored type. The listener is attached after
 * setChecked, so this start-up state does not run the exclusivity logic. onCheckedChanged keeps at
 * most one box checked and never lets the last one be cleared. Nothing is written until the save
 * row is clicked, which stores the checked type without the widget id and closes the screen.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

public class ConfigureBatteryLevelNotificationsActivity extends Activity implements OnClickListener, OnCheckedChangeListener {
	/**
	 * Only checked for validity here; none of the battery setting calls take it.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		// If they gave us an intent without the widget id, just bail.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		// Comes after the bail-out but still before setContentView, which the window feature
		// request requires.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.configure_battery_level_notifications);
		setTitle(getResources().getString(R.string.conf_battery_display_title));
		
		TextView checkboxesTitleTextView = (TextView) findViewById(R.id.conf_battery_level_notifications_checkboxes_title);
		checkboxesTitleTextView.setText(getResources().getString(R.string.conf_battery_level_notifications_checkboxes_title));
		
		TextView checkboxesDescriptionTextView = (TextView) findViewById(R.id.conf_battery_level_notifications_checkboxes_description);
		checkboxesDescriptionTextView.setText(getResources().getString(R.string.conf_battery_level_notifications_checkboxes_description));
		
		TextView saveTitleTextView = (TextView) findViewById(R.id.conf_battery_level_notifications_save_title);
		saveTitleTextView.setText(getResources().getString(R.string.conf_battery_level_notifications_save_title));

		TextView saveDescriptionTextView = (TextView) findViewById(R.id.conf_battery_level_notifications_save_description);
		saveDescriptionTextView.setText(getResources().getString(R.string.conf_battery_level_notifications_save_description));

		findViewById(R.id.conf_battery_level_notifications_save).setOnClickListener(this);
		
		CheckBox darkCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_dark_checkbox);
		// The three leading spaces pad the label text away from the box.
		darkCheckbox.setText("   " + getResources().getString(R.string.conf_battery_level_notifications_dark_title));
		// The type is read once per box. Exactly one box starts checked only if the stored value
		// is one of the three types.
		darkCheckbox.setChecked(SettingsManager.getBatteryLevelNotificationType(this) == SettingsManager.BATTERY_LEVEL_NOTIFICATION_DARK);
		darkCheckbox.setOnCheckedChangeListener(this);

		CheckBox lightCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_light_checkbox);
		lightCheckbox.setText("   " + getResources().getString(R.string.conf_battery_level_notifications_light_title));
		lightCheckbox.setChecked(SettingsManager.getBatteryLevelNotificationType(this) == SettingsManager.BATTERY_LEVEL_NOTIFICATION_LIGHT);
		lightCheckbox.setOnCheckedChangeListener(this);

		CheckBox noneCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_none_checkbox);
		noneCheckbox.setText("   " + getResources().getString(R.string.conf_battery_level_notifications_none_title));
		noneCheckbox.setChecked(SettingsManager.getBatteryLevelNotificationType(this) == SettingsManager.BATTERY_LEVEL_NOTIFICATION_NONE);
		noneCheckbox.setOnCheckedChangeListener(this);
	}
	
	public void onClick(View v) {
	    switch (v.getId()) {
	    // Only the save row is registered with this listener; the boxes report through
	    // onCheckedChanged.
	    case R.id.conf_battery_level_notifications_save:
			CheckBox darkCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_dark_checkbox);
			
			if (darkCheckbox.isChecked()) {
				// The three checks run in turn, so if more than one box were checked the last one
				// would be stored; onCheckedChanged keeps that from happening.
				SettingsManager.setBatteryLevelNotificationType(this, SettingsManager.BATTERY_LEVEL_NOTIFICATION_DARK);
			}
			
			CheckBox lightCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_light_checkbox);
			
			if (lightCheckbox.isChecked()) {
				SettingsManager.setBatteryLevelNotificationType(this, SettingsManager.BATTERY_LEVEL_NOTIFICATION_LIGHT);
			}
			
			CheckBox noneCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_none_checkbox);
			
			if (noneCheckbox.isChecked()) {
				SettingsManager.setBatteryLevelNotificationType(this, SettingsManager.BATTERY_LEVEL_NOTIFICATION_NONE);
			}
			
			// If the stored type matched no box, all three start unchecked and a save writes
			// nothing.
			finish();
			break;
	    }
	}

	/**
	 * Example: with dark checked, tapping light fires (light, true), which unchecks dark. Dark's
	 * own callback (dark, false) then finds light checked and does nothing. Tapping the checked
	 * dark box fires (dark, false) with all boxes clear, so dark is checked again.
	 */
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// Get the current state of all the checkboxes.
		CheckBox darkCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_dark_checkbox);
		CheckBox lightCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_light_checkbox);
		CheckBox noneCheckbox = (CheckBox) findViewById(R.id.conf_battery_level_notifications_none_checkbox);
		
		// Unchecking the others calls back into this method with isChecked false. By then cb is
		// checked, so the all-unchecked test fails and the calls do not loop.
		if (isChecked) {	
			// Uncheck all other checkboxes.
			if (!darkCheckbox.equals(cb)) {
				darkCheckbox.setChecked(false);
			}
			if (!lightCheckbox.equals(cb)) {
				lightCheckbox.setChecked(false);
			}
			if (!noneCheckbox.equals(cb)) {
				noneCheckbox.setChecked(false);
			}
		}
		else if (!darkCheckbox.isChecked() && !lightCheckbox.isChecked() && !noneCheckbox.isChecked()) {
			// Never let all checkboxes be unchecked.
			cb.setChecked(true);
		}
	}
}
