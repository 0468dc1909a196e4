/*
 * Flips the Wi-Fi radio to the opposite of its current state each time the service starts, then
 * redraws the widget whose id ends the starting intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;

public class SwitchWifiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(!wm.isWifiEnabled());
        Uri uri = intent.getData();
        // The id is the last URI path segment, e.g. a URI ending in /7 gives 7.
        int appWidgetId = Integer.parseInt(uri.getLastPathSegment());
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
        }
    }
}
