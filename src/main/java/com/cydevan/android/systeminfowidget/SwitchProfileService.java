/*
 * Cycles the ringer mode on each start, from normal to silent to vibrate and back to normal, then
 * redraws the widget whose id ends the start intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Service which switches between ringer modes: general, silent and vibrate
 *
 */
public class SwitchProfileService extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// A mode outside these three cases matches nothing, so the ringer stays unchanged while
		// the widget still redraws.
		switch (am.getRingerMode()) {
			case AudioManager.RINGER_MODE_NORMAL:
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
				
			case AudioManager.RINGER_MODE_SILENT:
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
				
			case AudioManager.RINGER_MODE_VIBRATE:
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;
		}
		
		Uri data = intent.getData();
		
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
		
	}
}
