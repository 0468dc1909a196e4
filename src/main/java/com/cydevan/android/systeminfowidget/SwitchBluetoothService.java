/*
 * Asks the shared BluetoothInfo instance to flip the Bluetooth state on each start. It then
 * redraws the widget whose id is the last path segment of the start intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.cydevan.android.systeminfowidget.items.BluetoothInfo;

/**
 * Service which switches bluetooth state to opposite
 *
 */
public class SwitchBluetoothService extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		BluetoothInfo.getInstance().switchEnabled(this);

		Uri data = intent.getData();
		
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
	}
}
