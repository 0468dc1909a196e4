/*
 * Shows GPS as an ON/OFF toggle. The icon and the text both read SwitchGpsService.getState on each
 * call, so updateInfo has nothing to cache. Tapping starts SwitchGpsService.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchGpsService;

public class GpsItem implements Item {
	 
	public GpsItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_gps);
	}
	
	public void updateInfo(Context context) {}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return SwitchGpsService.getState(context) ? theme.getGpsOnIcon(context) : theme.getGpsOffIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		return SwitchGpsService.getState(context) ? "ON" : "OFF";
	}
	
	public boolean isActive(Context context) {
		return true;
	}	
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, SwitchGpsService.class);
        // The data URI carries the current time and the widget id, so each PendingIntent differs
        // from earlier ones. PendingIntent matching compares intent data and would otherwise hand
        // back an existing one.
        intent.setData(Uri.withAppendedPath(Uri.parse("picturedialpro://gps/"
                + System.currentTimeMillis()), "" + appWidgetId));
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        return pendingIntent;
	}
	
	public void finalize(Context context) {}
}
