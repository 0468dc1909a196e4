/*
 * Shows time since boot, read from SystemClock.elapsedRealtime on each getText call, so updateInfo
 * has nothing to do. Like elapsedRealtime, it counts deep sleep. Tapping opens the settings status
 * screen.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class SystemUptimeItem implements Item {
	
	public SystemUptimeItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_system_uptime);
	}
	
	public void updateInfo(Context context) {}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getSystemUptimeIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		String text = "";
        long ms = SystemClock.elapsedRealtime();
        long seconds = ms / 1000;
        // Under a minute shows 0m. Past that, the text is built right to left: minutes first, with
        // hours and then days prepended only when they are large enough.
        if( seconds < 60) {
        	text = "0m";
        } else {
        	long minutes = seconds / 60; 
        	if(minutes < 60 ) {
        		text = minutes+"m" + text;
        	} else {
        		long hours = minutes / 60;
        		minutes = minutes % 60;
        		text = minutes+"m" + text;
            	if(hours < 24 ) {
            		text = hours+"h " + text;
            	} else {
            		// For example, 90,061 s is 1,501 minutes, which is 25 hours and 1 minute,
            		// which is 1 day and 1 hour, giving 1d 1h 1m. Forty-five minutes alone gives
            		// 45m.
            		long days = hours / 24;
            		hours = hours % 24;
            		text = days+"d "+ hours+"h " + text;
            	}        		
        	}
        }
        
        return text;
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent statusIntent = new Intent(Intent.ACTION_MAIN, null);
        statusIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        ComponentName statusCn = new ComponentName("com.android.settings", "com.android.settings.deviceinfo.Status");
        statusIntent.setComponent(statusCn);
        statusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent statusPendingIntent = PendingIntent.getActivity(context, 0, statusIntent, 0);
        return statusPendingIntent;
	}
	
	public void finalize(Context context) {}
}
