/*
 * Offers a three-way temperature unit choice (Celsius, Fahrenheit, both) for one widget, using
 * radio buttons that this code keeps exclusive by hand. onCreate bails out without a widget id,
 * labels the rows and checks the button that matches the stored setting. Every click goes through
 * onClick. A button click unchecks the other two buttons, and the save click writes the checked
 * choice for the widget id, returns RESULT_OK and finishes.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

public class ConfigureTemperatureActivity extends Activity implements OnClickListener {
	/**
	 * Filled from the launching intent; the setting calls on save are keyed by it.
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
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.configure_temperature);
		
		TextView celsiusTitleTextView = (TextView) findViewById(R.id.conf_temperature_celsius_title);
		String celsiusTitle = getResources().getString(R.string.conf_temperature_celsius);
		celsiusTitleTextView.setText(celsiusTitle);
		
		TextView farenheitTitleTextView = (TextView) findViewById(R.id.conf_temperature_farenheit_title);
		String farenheitTitle = getResources().getString(R.string.conf_temperature_farenheit);
		farenheitTitleTextView.setText(farenheitTitle);
		
		TextView bothTitleTextView = (TextView) findViewById(R.id.conf_temperature_both_title);
		String bothTitle = getResources().getString(R.string.conf_temperature_both);
		bothTitleTextView.setText(bothTitle);

		TextView saveTitleTextView = (TextView) findViewById(R.id.conf_temperature_save_title);
		String saveTitle = getResources().getString(R.string.conf_temperature_save);
		saveTitleTextView.setText(saveTitle);

		findViewById(R.id.conf_temperature_save).setOnClickListener(this);
		
		RadioButton celsiusCheckbox = (RadioButton) findViewById(R.id.conf_temperature_celsius_checkbox);
		RadioButton farenheitCheckbox = (RadioButton) findViewById(R.id.conf_temperature_farenheit_checkbox);
		RadioButton bothCheckbox = (RadioButton) findViewById(R.id.conf_temperature_both_checkbox);

		// Temperature settings: Celsius, Fahrenheit, or 2 for both.
		int setting = SettingsManager.getTemperatureSetting(this, appWidgetId);
		celsiusCheckbox.setChecked(setting == SettingsManager.CELCIUS);
		farenheitCheckbox.setChecked(setting == SettingsManager.FARENHEIT);
		// Only one button starts checked when the setting is one of the three values; any other
		// value leaves all three unchecked.
		bothCheckbox.setChecked(setting == 2);
		
		// Clicks, not checked-change events, drive the exclusivity, so the setChecked calls above
		// and in onClick do not re-enter onClick.
		celsiusCheckbox.setOnClickListener(this);
		farenheitCheckbox.setOnClickListener(this);
		bothCheckbox.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		RadioButton celsiusCheckbox = (RadioButton) findViewById(R.id.conf_temperature_celsius_checkbox);
		RadioButton farenheitCheckbox = (RadioButton) findViewById(R.id.conf_temperature_farenheit_checkbox);
		RadioButton bothCheckbox = (RadioButton) findViewById(R.id.conf_temperature_both_checkbox);
		
	    switch (v.getId()) {
	    // A radio button checks itself when clicked, and this code only clears the other two.
	    // Example: with Celsius checked, clicking Fahrenheit leaves Fahrenheit checked and clears
	    // Celsius and both.
	    case R.id.conf_temperature_celsius_checkbox:
	    	farenheitCheckbox.setChecked(false);
	    	bothCheckbox.setChecked(false);
	    	break;
	    case R.id.conf_temperature_farenheit_checkbox:
	    	celsiusCheckbox.setChecked(false);
	    	bothCheckbox.setChecked(false);
	    	break;
	    case R.id.conf_temperature_both_checkbox:
	    	celsiusCheckbox.setChecked(false);
	    	farenheitCheckbox.setChecked(false);
	    	break;
	    case R.id.conf_temperature_save:
	    	// At most one of these three is checked after the click handling above. If none is
	    	// checked, nothing is written, but the screen still returns RESULT_OK.
	    	if (celsiusCheckbox.isChecked()) {
	    		SettingsManager.setTemperatureSetting(this, appWidgetId, SettingsManager.CELCIUS);
	    	}
	    	if (farenheitCheckbox.isChecked()) {
	    		SettingsManager.setTemperatureSetting(this, appWidgetId, SettingsManager.FARENHEIT);
	    	}
	    	if (bothCheckbox.isChecked()) {
	    		SettingsManager.setTemperatureSetting(this, appWidgetId, 2);
	    	}
	    	
	        // This is the intent to return with the widget id to signal our success.
	        Intent resultValue = new Intent();
	        
	        // Only the save path sets a result; leaving any other way gives the activity's default
	        // result.
	        setResult(RESULT_OK, resultValue);
			finish();
			break;
	    }
	}
}
