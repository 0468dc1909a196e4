/*
 * Shows mobile data as ON or OFF by asking ApnDao on every icon and text call, so updateInfo
 * caches nothing. Tapping opens the phone app's settings activity.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.apn.ApnDao;

public class Toggle3g2gItem implements Item {
	public Toggle3g2gItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_toggle_3g2g);
	}
	
	public void updateInfo(Context context) {}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return isOn(context)?theme.getToggle3g2gOnIcon(context):theme.getToggle3g2gOffIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		return isOn(context)?"ON":"OFF";
	}
	
	private boolean isOn(Context context) {
		// A new ApnDao over the content resolver is built on every call, so the icon and the text
		// each run their own query.
		ApnDao apnDao = new ApnDao(context.getContentResolver());
		return apnDao.isDataEnabled();
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent();
        // The target is set by package and class name only, with no action.
        intent.setClassName("com.android.phone", "com.android.phone.Settings");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        return pendingIntent;
	}

	public void finalize(Context context) {}
}
