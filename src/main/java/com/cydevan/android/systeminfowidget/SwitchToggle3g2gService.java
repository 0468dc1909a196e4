/*
 * Flips mobile data through ApnDao by writing the opposite of its current enabled state, then
 * redraws the widget whose id is the last path segment of the start intent's data URI.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.cydevan.android.systeminfowidget.apn.ApnDao;

/**
 * Service which toggles 2g3g setting state
 * 
 */
public class SwitchToggle3g2gService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        ApnDao apnDao = new ApnDao(getContentResolver());
        // The state is read first, so each start inverts whatever ApnDao reports at that moment.
        apnDao.setDataEnabled(!apnDao.isDataEnabled());

        Uri data = intent.getData();

        int appWidgetId = Integer.parseInt(data.getLastPathSegment());
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
        }
    }

}
