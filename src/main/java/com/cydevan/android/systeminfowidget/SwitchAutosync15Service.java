/*
 * Flips the background data preference by reading it from the connectivity service and writing
 * back its opposite through reflection. It then redraws the widget whose id ends the start
 * intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Service which toggles autosync using the background data preference
 *
 */
public class SwitchAutosync15Service extends Service
{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
        Object service = getSystemService(Context.CONNECTIVITY_SERVICE);
        // The instanceof check also skips a null service; then nothing is toggled, but the widget
        // is still redrawn.
        if (service instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) service;
            boolean enabled = connectivityManager.getBackgroundDataSetting();
    		try {
    			// The setter is looked up by name with a primitive boolean parameter; if it is
    			// missing or the call fails, the error is only logged.
    			Method backgroundMethod = connectivityManager.getClass().
    					getMethod("setBackgroundDataSetting", Boolean.TYPE);
        		backgroundMethod.invoke(connectivityManager, !enabled);
    		} catch (Exception e) {
    			Log.e("SwitchAutosync15Service", "Unexpected exception", e);
    		} 	        
        }
		
		Uri data = intent.getData();
		
		int appWidgetId = Integer.parseInt(data.getLastPathSegment());
		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
		}
	}
}
