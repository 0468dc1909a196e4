/*
 * Edits how often one widget instance updates. onCreate checks the widget id from the Intent and
 * builds the screen, initControls shows the currently stored period, and onClick parses and saves
 * a new one. The activity closes with RESULT_OK only after a positive whole number is stored. Any
 * other input shows an error message and keeps the screen open.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class ConfigureUpdatePeriodActivity extends Activity implements OnClickListener {
	public static String EXTRA_CUSTOM_NAME = "extra_custom_name";

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               
       	Intent intent = getIntent();
       	appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
       	if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
       		setResult(RESULT_CANCELED);
       		finish();
       		return;
       	}
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);          
        setContentView(R.layout.configure_update_period);

        initControls();
    }    
    
	private void initControls() {
		TextView editTitle = (TextView) findViewById(R.id.conf_update_period_edit_title);
		String editTitleText = getResources().getString(R.string.conf_update_period_edit_title);
		editTitle.setText(editTitleText);

		TextView saveTitle = (TextView) findViewById(R.id.conf_update_period_save_title);
		saveTitle.setText(R.string.conf_update_period_save_title);
		findViewById(R.id.conf_update_period_save).setOnClickListener(this);
		
		EditText et = (EditText) findViewById(R.id.conf_update_period_edit);
		// Prefills the field with the period SettingsManager holds for this appWidgetId, so saving
		// unchanged text writes the same value back.
		et.setText(String.valueOf(SettingsManager.getUpdatePeriod(this, appWidgetId)));
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
    	case R.id.conf_update_period_save:
    		Intent resultValue = new Intent();
    		EditText et = (EditText) findViewById(R.id.conf_update_period_edit);
    		String updatePeriodStr = et.getText().toString();
    	    try {
    	    	// parseInt throws on empty text, non-digits or values beyond int range, such as
    	    	// "abc" or "99999999999". The catch below then shows the same message as a zero or
    	    	// negative value does.
    	    	int updatePeriod = Integer.parseInt(updatePeriodStr);
    	    	// Input such as "0" or "-5" parses but is rejected here, and the stored period is
    	    	// left untouched.
    	    	if (updatePeriod <= 0) {
    	    		ExceptionHelper.handleMessage(this, getString(R.string.incorrect_update_period_title), getString(R.string.incorrect_update_period_message));
    	    	} else {
            		SettingsManager.setUpdatePeriod(this, appWidgetId, updatePeriod);
    	    		
    	    		setResult(RESULT_OK, resultValue);
    	    		finish();
    	    	}
    	    } catch (Exception e) {
	    		ExceptionHelper.handleMessage(this, getString(R.string.incorrect_update_period_title), getString(R.string.incorrect_update_period_message));
    	    }
    		break;
		}
	}
}
