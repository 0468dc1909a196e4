/*
 * Lets the user pick one of ten themes for a single widget instance, identified by the widget id
 * that the launching Intent carries. onCreate checks that id, fills in the ten theme titles from
 * string resources and routes clicks on each theme view to onClick. onClick stores the chosen
 * theme number, 1 to 10, through SettingsManager, then returns RESULT_OK and closes. The theme is
 * therefore saved before the caller sees the result.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class ConfigureThemeActivity extends Activity implements OnClickListener {
	
	/**
	 * Id of the widget being configured. It stays INVALID_APPWIDGET_ID until onCreate reads the
	 * Intent extra, and every theme write in onClick is keyed by it.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
       	Intent intent = getIntent();
       	// A launch without the extra gets the INVALID_APPWIDGET_ID default, which the check below
       	// treats as a cancelled configuration.
       	appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
       	if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
       		setResult(RESULT_CANCELED);
       		// Returning here skips setContentView, so on this path no theme view exists and no
       		// click listener is registered.
       		finish();
       		return;
       	}
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);           	
        setContentView(R.layout.configure_theme);
        
        TextView title;
        String titleText;

        // Each of the ten blocks sets the title text for one theme and registers this activity as
        // the click listener on the matching theme view. A view registered here with no case in
        // onClick would do nothing when tapped.
        title = (TextView) findViewById(R.id.conf_theme_title_1);
        titleText = getResources().getString(R.string.conf_theme_title_1);
        title.setText(titleText);
        findViewById(R.id.conf_theme1).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_2);
        titleText = getResources().getString(R.string.conf_theme_title_2);
        title.setText(titleText);
        findViewById(R.id.conf_theme2).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_3);
        titleText = getResources().getString(R.string.conf_theme_title_3);
        title.setText(titleText);
        findViewById(R.id.conf_theme3).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_4);
        titleText = getResources().getString(R.string.conf_theme_title_4);
        title.setText(titleText);
        findViewById(R.id.conf_theme4).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_5);
        titleText = getResources().getString(R.string.conf_theme_title_5);
        title.setText(titleText);
        findViewById(R.id.conf_theme5).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_6);
        titleText = getResources().getString(R.string.conf_theme_title_6);
        title.setText(titleText);
        findViewById(R.id.conf_theme6).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_7);
        titleText = getResources().getString(R.string.conf_theme_title_7);
        title.setText(titleText);
        findViewById(R.id.conf_theme7).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_8);
        titleText = getResources().getString(R.string.conf_theme_title_8);
        title.setText(titleText);
        findViewById(R.id.conf_theme8).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_9);
        titleText = getResources().getString(R.string.conf_theme_title_9);
        title.setText(titleText);
        findViewById(R.id.conf_theme9).setOnClickListener(this); 

        title = (TextView) findViewById(R.id.conf_theme_title_10);
        titleText = getResources().getString(R.string.conf_theme_title_10);
        title.setText(titleText);
        findViewById(R.id.conf_theme10).setOnClickListener(this); 
    }

	public void onClick(View view) {
		// Each case maps a theme view to its number, so tapping conf_theme3 stores 3 for
		// appWidgetId. A click on any view without a case passes through the switch with no
		// effect.
		switch (view.getId()) {
	        case R.id.conf_theme1:
	        	SettingsManager.setTheme(this, appWidgetId, 1);
	    		
	    		// The result Intent carries no extras, so the caller learns only RESULT_OK.
	    		// setResult runs before finish so that the result is in place when the activity
	    		// closes.
	    		Intent resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	        	
	        	break;
	
	        case R.id.conf_theme2:
	        	SettingsManager.setTheme(this, appWidgetId, 2);
	    		
	    		// resultValue is the variable declared in the first case. All switch cases share
	    		// one scope, so the later cases reassign it instead of declaring it again.
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;
	        	
	        case R.id.conf_theme3:
	        	SettingsManager.setTheme(this, appWidgetId, 3);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	    		
	        	break;
	
	        case R.id.conf_theme4:
	        	SettingsManager.setTheme(this, appWidgetId, 4);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	    		break;
	        	
	        case R.id.conf_theme5:
	        	SettingsManager.setTheme(this, appWidgetId, 5);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;
	        	
	        case R.id.conf_theme6:
	        	SettingsManager.setTheme(this, appWidgetId, 6);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;
	        	
	        case R.id.conf_theme7:
	        	SettingsManager.setTheme(this, appWidgetId, 7);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;
	        	
	        case R.id.conf_theme8:
	        	SettingsManager.setTheme(this, appWidgetId, 8);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;

	        case R.id.conf_theme9:
	        	SettingsManager.setTheme(this, appWidgetId, 9);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;

	        // This is the highest theme number handled. An eleventh theme would need its own view,
	        // a title block in onCreate and a case here.
	        case R.id.conf_theme10:
	        	SettingsManager.setTheme(this, appWidgetId, 10);
	
	    		resultValue = new Intent();
	    		setResult(RESULT_OK, resultValue);
	    		finish();
	
	        	break;

        }
	}
	
}
