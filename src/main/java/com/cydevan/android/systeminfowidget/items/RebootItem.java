/*
 * Static reboot entry with a fixed icon, resource text and no state to update. A tap opens
 * RebootActivity for the widget that was touched.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.RebootActivity;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class RebootItem implements Item {
	
	public RebootItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_reboot);
	}
	
	public void updateInfo(Context context) {}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getRebootIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
        return context.getString(R.string.item_reboot_text);
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, RebootActivity.class);
        // A fresh timestamp plus the widget id in the data keeps each PendingIntent distinct,
        // since matching compares data but not extras.
        intent.setData(Uri.withAppendedPath(Uri.parse("siwreboot://reboot/"
                + System.currentTimeMillis()), "" + appWidgetId));
        // The widget id is also passed as the standard AppWidgetManager extra, so the activity
        // gets it as an int without parsing the URI.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        return pendingIntent;
	}
	
	public void finalize(Context context) {}
}
