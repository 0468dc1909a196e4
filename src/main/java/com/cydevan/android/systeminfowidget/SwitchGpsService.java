/*
 * Started service that sets location to the opposite of the GPS provider's current state and then
 * redraws the widget whose id is the last path segment of the start intent's data URI. getState is
 * the shared check for whether GPS is on.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;

/**
 * Service which switches GPS state to opposite
 *
 */
public class SwitchGpsService extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		// No binding is offered, so the service works only through startService.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The state is read just before writing it, so two quick starts toggle twice.
		lm.setLocationEnabledForUser(!getState(this), Process.myUserHandle());
		
		Uri data = intent.getData();
		
		// parseInt throws if the last segment is not a number; only INVALID_APPWIDGET_ID is
		// skipped.
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
	}
	
	/**
	 * @return true if GPS is on
	 */
	public static boolean getState(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
