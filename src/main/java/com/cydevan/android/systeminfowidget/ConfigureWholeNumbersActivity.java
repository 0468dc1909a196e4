/*
 * Chooses, per widget instance, which readings are shown rounded to whole numbers: temperature,
 * RAM, ROM and SD. onCreate loads each stored flag into a checkbox and sets a select-all box from
 * allChecked. onCheckedChanged keeps the select-all box and the four others in step. Only onClick
 * on the save view writes the four flags back, so toggling boxes alone stores nothing, and leaving
 * the screen any other way drops the changes.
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

public class ConfigureWholeNumbersActivity extends Activity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Widget id read in onCreate. Every SettingsManager read and write in this activity is keyed
	 * by it.
	 */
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
        setContentView(R.layout.configure_whole_numbers);  	

        setTitle(getResources().getString(R.string.conf_whole_numbers_title));
        
        TextView tv = (TextView) findViewById(R.id.conf_whole_numbers_checkboxes_title);
        tv.setText(getResources().getString(R.string.conf_whole_numbers_checkboxes_title));

        tv = (TextView) findViewById(R.id.conf_whole_numbers_checkboxes_description);
        tv.setText(getResources().getString(R.string.conf_whole_numbers_checkboxes_description));

        tv = (TextView) findViewById(R.id.conf_whole_numbers_save_title);
        tv.setText(getResources().getString(R.string.conf_whole_numbers_save_title));  

        tv = (TextView) findViewById(R.id.conf_whole_numbers_save_description);
        tv.setText(getResources().getString(R.string.conf_whole_numbers_save_description));  

        findViewById(R.id.conf_whole_numbers_save).setOnClickListener(this);

        CheckBox cb = (CheckBox) findViewById(R.id.conf_whole_numbers_temperature_checkbox);
        cb.setText("   " + getResources().getString(R.string.conf_whole_numbers_temperature_title));
        // Each box is set to its stored value before its listener is attached, so loading the
        // stored values fires no onCheckedChanged.
        cb.setChecked(SettingsManager.getRoundTemperature(this, appWidgetId));
        cb.setOnCheckedChangeListener(this);

        cb = (CheckBox) findViewById(R.id.conf_whole_numbers_ram_checkbox);
        cb.setText("   " + getResources().getString(R.string.conf_whole_numbers_ram_title));
        cb.setChecked(SettingsManager.getRoundRam(this, appWidgetId));
        cb.setOnCheckedChangeListener(this);

        cb = (CheckBox) findViewById(R.id.conf_whole_numbers_rom_checkbox);
        cb.setText("   " + getResources().getString(R.string.conf_whole_numbers_rom_title));
        cb.setChecked(SettingsManager.getRoundRom(this, appWidgetId));
        cb.setOnCheckedChangeListener(this);

        cb = (CheckBox) findViewById(R.id.conf_whole_numbers_sd_checkbox);
        cb.setText("   " + getResources().getString(R.string.conf_whole_numbers_sd_title));
        cb.setChecked(SettingsManager.getRoundSd(this, appWidgetId));
        cb.setOnCheckedChangeListener(this);

        cb = (CheckBox) findViewById(R.id.conf_whole_numbers_select_all_checkbox);
        cb.setText("   " + getResources().getString(R.string.conf_whole_numbers_select_all_title));
        // allChecked reads the four boxes set just above, so this line must come after them. If
        // only RAM is stored as false, select-all starts unchecked.
        cb.setChecked(allChecked());
        cb.setOnCheckedChangeListener(this);

    }
    
	public void onClick(View view) {
		switch (view.getId()) {
         	
        	case R.id.conf_whole_numbers_save:
        		CheckBox cb;

        		cb = (CheckBox) findViewById(R.id.conf_whole_numbers_temperature_checkbox);
           		// The saves read the boxes' current state rather than the stored values, so a
           		// select-all change is saved through the four individual flags. Select-all itself
           		// is never stored.
           		SettingsManager.setRoundTemperature(this, appWidgetId, cb.isChecked());

        		cb = (CheckBox) findViewById(R.id.conf_whole_numbers_ram_checkbox);
           		SettingsManager.setRoundRam(this, appWidgetId, cb.isChecked());

        		cb = (CheckBox) findViewById(R.id.conf_whole_numbers_rom_checkbox);
           		SettingsManager.setRoundRom(this, appWidgetId, cb.isChecked());

        		cb = (CheckBox) findViewById(R.id.conf_whole_numbers_sd_checkbox);
           		SettingsManager.setRoundSd(this, appWidgetId, cb.isChecked());

				finish();
				break;
		}
	}

	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		switch (cb.getId()) {
        	
        	// Changing each box fires this listener again for that box, which reaches the default
        	// case and re-syncs select-all. Example: checking select-all while temperature and RAM
        	// are off first sets temperature, and the default case then turns select-all off
        	// because RAM is still off. The loop goes on with the captured isChecked true, and
        	// select-all turns back on once SD is set. setChecked on a box that is already in that
        	// state fires nothing.
        	case R.id.conf_whole_numbers_select_all_checkbox:
        		CheckBox cb2;
        		
        		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_temperature_checkbox);
        		cb2.setChecked(isChecked);

        		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_ram_checkbox);
        		cb2.setChecked(isChecked);

        		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_rom_checkbox);
        		cb2.setChecked(isChecked);

        		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_sd_checkbox);
        		cb2.setChecked(isChecked);
        		
				break;
        	
        	default:
        		// Sync the select-all box without re-triggering this listener
        		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_select_all_checkbox);
        		// Without detaching, this update could re-enter the first case. Example:
        		// unchecking RAM while all boxes are on sets select-all to false, which would then
        		// clear all four boxes.
        		cb2.setOnCheckedChangeListener(null);
        		cb2.setChecked(allChecked());
        		cb2.setOnCheckedChangeListener(this);
        		
        		break;

		}
	}
	
	/**
	 * True only when all four rounding boxes are checked; select-all itself is not counted. It
	 * reads the views, so setContentView must already have run.
	 */
	private boolean allChecked()
	{
		CheckBox cb1, cb2, cb3, cb4; 
		cb1 = (CheckBox) findViewById(R.id.conf_whole_numbers_temperature_checkbox);
		cb2 = (CheckBox) findViewById(R.id.conf_whole_numbers_ram_checkbox);
		cb3 = (CheckBox) findViewById(R.id.conf_whole_numbers_rom_checkbox);
		cb4 = (CheckBox) findViewById(R.id.conf_whole_numbers_sd_checkbox);
		
		return cb1.isChecked() && cb2.isChecked() && cb3.isChecked() && cb4.isChecked();
	}
}
