/*
 * Flips the airplane-mode flag in global settings each time the service starts, broadcasts the
 * change, then asks the widget named in the start intent to redraw.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;

/**
 * Service which toggles airplane mode
 *
 */
public class SwitchAirplaneModeService extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// Any nonzero stored value counts as on, so it is switched to 0; a missing setting reads
		// as 0 and is switched on.
		if (Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
			Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
			// The broadcast's state extra carries the value just written: 0 in this branch and 1
			// in the other.
			Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			i.putExtra("state", 0);
			sendBroadcast(i);			
		} else {
			Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
			Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			i.putExtra("state", 1);
			sendBroadcast(i);
		}
		
		Uri data = intent.getData();
		
		// The widget id is the last path segment of the intent's data URI, parsed as an integer.
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
	}
}
