/*
 * Main settings screen for one home-screen widget, opened with that widget's id in the intent.
 * onCreate reads the id, cancels and closes when it is absent, and otherwise builds the controls.
 * A theme spinner saves each pick straight into SettingsManager for that id. Three rows open
 * sub-screens: the display-options and update-period screens get the same widget id passed on, and
 * the about screen gets none.
 */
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
 * The configuration screen for the widget.
 */
public class ConfigureActivity extends Activity implements OnClickListener {
	/**
	 * Holds the widget id taken from the launching intent; it stays INVALID_APPWIDGET_ID only on
	 * the path where onCreate cancels and finishes.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Set the view layout resource to use.
		setContentView(R.layout.configure);

		// Find the widget id from the intent.
		Intent intent = getIntent();
		// The field's INVALID_APPWIDGET_ID value doubles as the default, so a missing extra leaves
		// it invalid and triggers the bail-out below.
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// If they gave us an intent without the widget id, just bail.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// Reports cancellation to the caller; the return keeps initControls from running with
			// an invalid id.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		initControls();
	}
	
	private void initControls() {
		TextView themeHeaderTextView = (TextView) findViewById(R.id.conf_theme_title);
		themeHeaderTextView.setText(R.string.conf_theme_title);
		Spinner themeSpinner = (Spinner) findViewById(R.id.conf_theme_spinner);
		ArrayAdapter<String> themeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);

		// Add the themes to the adapter.
		for (SettingsManager.Theme theme : SettingsManager.getThemes()) {
			// Adapter position p holds the p-th theme of getThemes, while selection uses
			// getIndex() - 1 and saving uses position + 1, so theme indexes must run 1, 2, 3 in
			// list order. Example: the second theme sits at position 1 and is saved as 2.
			themeAdapter.add(theme.getName(this));
		}
		
		// Set the layout to use for the spinner.
		themeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Set the adapter on the spinner.
		themeSpinner.setAdapter(themeAdapter);

		// Set the default to the saved position.
		themeSpinner.setSelection(SettingsManager.getTheme(this, appWidgetId).getIndex() - 1);

		// Set the item selected listener so we can save the spinner
		// value.
		themeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Stores the 1-based index, so position 0 becomes 1. The spinner also
						// reports its initial selection after layout, which writes back the value
						// just loaded.
						SettingsManager.setTheme(ConfigureActivity.this, appWidgetId, position + 1);
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// do nothing.
					}
				});

		TextView displayOptionsTitleTextView = (TextView) findViewById(R.id.conf_display_options_title);
		displayOptionsTitleTextView.setText(R.string.conf_display_options_title);
		TextView displayOptionsDescriptionTextView = (TextView) findViewById(R.id.conf_display_options_description);
		displayOptionsDescriptionTextView.setText(R.string.conf_display_options_description);
		// The whole row, not only its text, is the click target, and onClick tells the rows apart
		// by view id.
		findViewById(R.id.conf_display_options).setOnClickListener(ConfigureActivity.this);
		
		TextView updatePeriodTitleTextView = (TextView) findViewById(R.id.conf_update_period_title);
		updatePeriodTitleTextView.setText(R.string.conf_update_period_title);
		TextView updatePeriodDescriptionTextView = (TextView) findViewById(R.id.conf_update_period_description);
		updatePeriodDescriptionTextView.setText(R.string.conf_update_period_description);
		findViewById(R.id.conf_update_period).setOnClickListener(ConfigureActivity.this);
		
		TextView aboutTitleTextView = (TextView) findViewById(R.id.conf_about_title);
		aboutTitleTextView.setText(R.string.conf_about_title);
		TextView aboutDescriptionTextView = (TextView) findViewById(R.id.conf_about_description);
		aboutDescriptionTextView.setText(R.string.conf_about_description);
		findViewById(R.id.conf_about).setOnClickListener(ConfigureActivity.this);
	}
	
	public void onClick(View v) {
		Intent intent = null;
		
	    switch (v.getId()) {	    
	    case R.id.conf_display_options:
	    	// Open the display options configure activity.
			intent = new Intent(this, ConfigureDisplayOptionsActivity.class);
			// The display options screen bails out unless it receives this widget id, so the extra
			// is required.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivity(intent);	 
			break;
	    	
	    case R.id.conf_update_period:
			intent = new Intent(this, ConfigureUpdatePeriodActivity.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivity(intent);	 
			break;
			
	    case R.id.conf_about:
	    	// Open the about activity.
	    	intent = new Intent(this, AboutActivity.class);
	    	startActivity(intent);
	    	break;
	    }
	}
}
