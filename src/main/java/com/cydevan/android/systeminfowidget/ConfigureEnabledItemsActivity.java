/*
 * Lets the user pick which item fills each of the widget's slots, one spinner per slot, and saves
 * the choice for that widget id. onCreate builds one shared adapter of active item titles plus a
 * trailing "none" entry, creates getMaxItemsCount spinners and preselects each one from the saved
 * ids. The save click reads the spinners back in the same order and stores each position as the
 * item id for its slot, or ITEM_NONE for the last entry, then closes. Item ids are positions in
 * getActiveItems, so both methods depend on that list keeping its order.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevan.android.systeminfowidget.items.Item;

import java.util.List;

public class ConfigureEnabledItemsActivity extends Activity implements OnClickListener {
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
		
		setContentView(R.layout.configure_enabled_items);
		setTitle(getResources().getString(R.string.conf_enabled_items_title));
		
		// Sets the slot count; getSelectedItemsIds must return at least this many entries, or
		// itemsIds.get(i) below throws.
		int maxItemsCount = SettingsManager.getMaxItemsCount(this, appWidgetId);
		
		TextView checkboxesTitleTextView = (TextView) findViewById(R.id.conf_enabled_items_checkboxes_title);
		checkboxesTitleTextView.setText(getResources().getString(R.string.conf_enabled_items_checkboxes_title));
		
		TextView checkboxesDescriptionTextView = (TextView) findViewById(R.id.conf_enabled_items_checkboxes_description);
		checkboxesDescriptionTextView.setText(getString(R.string.conf_enabled_items_checkboxes_description));
		
		TextView saveTitleTextView = (TextView) findViewById(R.id.conf_enabled_items_save_title);
		saveTitleTextView.setText(getResources().getString(R.string.conf_enabled_items_save_title));

		TextView saveDescriptionTextView = (TextView) findViewById(R.id.conf_enabled_items_save_description);
		saveDescriptionTextView.setText(getResources().getString(R.string.conf_enabled_items_save_description));

		findViewById(R.id.conf_enabled_items_save).setOnClickListener(this);
		
		LinearLayout checkboxesLayout = (LinearLayout) findViewById(R.id.conf_enabled_items_checkboxes);
		
		List<Item> items = SettingsManager.getActiveItems(this);
		
		// Get the saved order.
		List<Integer> itemsIds = SettingsManager.getSelectedItemsIds(this, appWidgetId);	
		
		// All spinners share this adapter, so its entries and their order are the same in every
		// slot.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);

		// Set the layout to use for the spinner.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Titles are added in getActiveItems order, so adapter position equals item id for every
		// entry except the last.
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			
			adapter.add(item.getTitle(this));
		}
		
		// The last entry stands for "no item".
		adapter.add(getResources().getString(R.string.item_none));
		
		for (int i = 0; i < maxItemsCount; i++) {
			// Create a spinner for each item.
			Spinner spinner = new Spinner(this);
			
			spinner.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			
			// Zero is fully transparent in ARGB, so this clears the spinner's default background.
			spinner.setBackgroundColor(0);
			
			spinner.setAdapter(adapter);
			int id = itemsIds.get(i);
			if (id != SettingsManager.ITEM_NONE && id < items.size()) {
				// Works only if stored ids are positions in the current getActiveItems list. If
				// that list shrinks, an old id past its end shows "no item".
				spinner.setSelection(id);
			}
			else {
				spinner.setSelection(adapter.getCount() - 1);
			}
			spinner.setTag(i);
			
			// Add the spinner to the linear layout.
			checkboxesLayout.addView(spinner);
		}
	}
	
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.conf_enabled_items_save:
	    	// Read again rather than kept from onCreate, so it must equal the count used there,
	    	// since child i is taken to be slot i's spinner.
	    	int maxItemsCount = SettingsManager.getMaxItemsCount(this, appWidgetId);
	    	
	    	LinearLayout checkboxesLayout = (LinearLayout) findViewById(R.id.conf_enabled_items_checkboxes);	    	
	    	
	    	for (int i = 0; i < maxItemsCount; i++) {
	    		// Assumes the layout holds only the spinners added in onCreate, in slot order; any
	    		// other child would fail this cast.
	    		Spinner spinner = (Spinner) checkboxesLayout.getChildAt(i);
				int position = spinner.getSelectedItemPosition();
	    		// With 4 active items, position 4 is the "none" entry, so it is stored as ITEM_NONE.
	    		if (position != SettingsManager.getActiveItems(this).size()) {
	    			SettingsManager.setItem(this, appWidgetId, i, position);
	    		} else {
	    			SettingsManager.setItem(this, appWidgetId, i, SettingsManager.ITEM_NONE);
	    		}
	    	}
				
			// Every slot is written on save, including slots left unchanged.
			finish();
			break;
	    }
	}
}
