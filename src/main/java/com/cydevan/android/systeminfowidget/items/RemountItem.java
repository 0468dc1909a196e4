/*
 * Static entry whose tap starts RemountSdService. The icon and text come from the theme and
 * resources, updateInfo does nothing, and isActive and isInitialized are always true.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.RemountSdService;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class RemountItem implements Item {

	public RemountItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_remount);
	}
	
	public void updateInfo(Context context) {}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getRemountIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
        return context.getString(R.string.item_remount_text);
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, RemountSdService.class);
        // The time and widget id in the data URI make each PendingIntent unique, so a later tap
        // never reuses an older intent.
        intent.setData(Uri.withAppendedPath(Uri.parse("picturedialpro://remountSd/"
                + System.currentTimeMillis()), "" + appWidgetId));
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        return pendingIntent;
	}
	
	public void finalize(Context context) {}
}
