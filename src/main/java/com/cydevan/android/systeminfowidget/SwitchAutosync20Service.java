/*
 * Inverts the account-wide automatic sync flag through ContentResolver on each start, then redraws
 * the widget whose id is the last path segment of the intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * Service which toggles autosync
 *
 */
public class SwitchAutosync20Service extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		ContentResolver.setMasterSyncAutomatically(!ContentResolver.getMasterSyncAutomatically());
		
		Uri data = intent.getData();
		
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		// A segment that parses to the invalid widget id means no widget is updated.
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
	}
}
