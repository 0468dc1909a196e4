package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Display options for one widget: temperature unit, battery display, font colour, plus links to
 * the whole-numbers and enabled-items screens.
 */
public class ConfigureDisplayOptionsActivity extends Activity implements OnClickListener {
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Set the view layout resource to use.
		setContentView(R.layout.configure_display_options);
		
		// Find the widget id from the intent.                        
	    Intent intent = getIntent();                                                               
	    appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

	    // If they gave us an intent without the widget id, just bail.                             
	    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {                                
	        setResult(RESULT_CANCELED);                                                            
	        finish();                                                                              
	        return;
	    }                                                                                          
		
	    initControls();
	}
	
	private void initControls() {
		TextView temperatureHeaderTextView = (TextView) findViewById(R.id.conf_temperature_title);
		temperatureHeaderTextView.setText(R.string.conf_temperature_title);
		Spinner temperatureSpinner = (Spinner) findViewById(R.id.conf_temperature_spinner);
		ArrayAdapter<String> temperatureAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);

		// Add the temperature options to the adapter.
		temperatureAdapter.add(getResources().getString(R.string.conf_temperature_celsius));
		temperatureAdapter.add(getResources().getString(R.string.conf_temperature_farenheit));
		temperatureAdapter.add(getResources().getString(R.string.conf_temperature_both));

		// Set the layout to use for the spinner.
		temperatureAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Set the adapter on the spinner.
		temperatureSpinner.setAdapter(temperatureAdapter);

		// Set the default to the saved position.
		temperatureSpinner.setSelection(SettingsManager.getTemperatureSetting(this, appWidgetId));

		// Set the item selected listener so we can save the spinner
		// value.
		temperatureSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position is saved unchanged, so reordering the adds above changes the
						// meaning of values already stored.
						SettingsManager.setTemperatureSetting(ConfigureDisplayOptionsActivity.this, appWidgetId, position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing.
					}
				});
		
		TextView wholeNumbersTitleTextView = (TextView) findViewById(R.id.conf_whole_numbers_title);
		wholeNumbersTitleTextView.setText(R.string.conf_whole_numbers_title);
		TextView wholeNumbersDescriptionTextView = (TextView) findViewById(R.id.conf_whole_numbers_description);
		wholeNumbersDescriptionTextView.setText(R.string.conf_whole_numbers_description);
		findViewById(R.id.conf_whole_numbers).setOnClickListener(ConfigureDisplayOptionsActivity.this);
		
		TextView enabledItemsTitleTextView = (TextView) findViewById(R.id.conf_enabled_items_title);
		enabledItemsTitleTextView.setText(R.string.conf_enabled_items_title);
		TextView enabledItemsDescriptionTextView = (TextView) findViewById(R.id.conf_enabled_items_description);
		enabledItemsDescriptionTextView.setText(R.string.conf_enabled_items_description);
		findViewById(R.id.conf_enabled_items).setOnClickListener(ConfigureDisplayOptionsActivity.this);

		// Configure the BatteryDisplay option.
		TextView batteryDisplayHeaderTextView = (TextView) findViewById(R.id.conf_battery_display_title);
		batteryDisplayHeaderTextView.setText(R.string.conf_battery_display_title);
		Spinner batteryDisplaySpinner = (Spinner) findViewById(R.id.conf_battery_display_spinner);
		ArrayAdapter<String> batteryDisplayAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);

		// Add the battery display options to the adapter.
		batteryDisplayAdapter.add(getResources().getString(R.string.conf_battery_level_notifications_dark_title));
		batteryDisplayAdapter.add(getResources().getString(R.string.conf_battery_level_notifications_light_title));
		batteryDisplayAdapter.add(getResources().getString(R.string.conf_battery_level_notifications_none_title));

		// Set the layout to use for the spinner.
		batteryDisplayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Set the adapter on the spinner.
		batteryDisplaySpinner.setAdapter(batteryDisplayAdapter);

		// Set the default to the saved position.
		batteryDisplaySpinner.setSelection(SettingsManager.getBatteryLevelNotificationType(this));

		// Set the item selected listener so we can save the spinner
		// value.
		batteryDisplaySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Changes here save right away for all widgets, with no Save step.
						SettingsManager.setBatteryLevelNotificationType(ConfigureDisplayOptionsActivity.this, position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing.
					}
				});
		
		// Configure the "Font Color" options.
		TextView fontColorTitleTextView = (TextView) findViewById(R.id.conf_font_color_title);
		fontColorTitleTextView.setText(R.string.conf_font_color_title);
		TextView fontColorDescriptionTextView = (TextView) findViewById(R.id.conf_font_color_description);
		fontColorDescriptionTextView.setText(R.string.conf_font_color_description);
		findViewById(R.id.conf_font_color).setOnClickListener(this);
	}
	
	public void onClick(View v) {
		Intent intent = null;
		
	    switch (v.getId()) {	    
	    case R.id.conf_whole_numbers:
	    	// Open the whole numbers configure activity.
			intent = new Intent(this, ConfigureWholeNumbersActivity.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivity(intent);	 
			break;
			
	    case R.id.conf_enabled_items:
	    	// Open the enabled items configure activity.
			intent = new Intent(this, ConfigureEnabledItemsActivity.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivity(intent);	 
			break;
			
		case R.id.conf_font_color:
			// A text color of -1 means the theme's default color is used.
			int fontColor = SettingsManager.getTextColor(this, appWidgetId);
			// The theme default is the colour the dialog reverts to. It also seeds the dialog when
			// no custom colour is stored.
			int defaultFontColor = SettingsManager.getTheme(this, appWidgetId).getDefaultColor(this);
			
			// Open the color picker dialog.
			ColorPickerDialog dlg = new ColorPickerDialog(this,
					new ColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(String key, int color) {
							SettingsManager.setTextColor(ConfigureDisplayOptionsActivity.this, appWidgetId, color);
						}

						@Override
						public void revertToDefault() {
							// Storing -1 instead of the default colour keeps the widget following
							// later theme changes.
							SettingsManager.setTextColor(ConfigureDisplayOptionsActivity.this, appWidgetId, -1);
						}
					}, "color", fontColor == -1 ? defaultFontColor : fontColor, defaultFontColor);

			dlg.show();
			break;
	    }
	}
}
