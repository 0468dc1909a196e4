package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Service which toggles 4g setting state
 * 
 */
public class SwitchToggle4gService extends Service {
    /**
     * Name of the hidden WiMax system service.
     */
    private static final String CONTEXT_WIMAX_SERVICE = "wimax";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Waiting and disabled both lead to enabling; only an enabled radio gets turned off.
        toggleWimax(this, getWimaxState(this) != SettingsManager.WIMAX_STATE_ENABLED);

        Uri data = intent.getData();

        // The widget id comes from the last path segment of the intent data; 0 skips the redraw.
        int appWidgetId = Integer.parseInt(data.getLastPathSegment());
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            SystemInfoWidget.UpdateService.updateWidget(this, appWidgetId);
        }
    }

    /**
     * Gets the WiMax state through the hidden API.
     *
     * @return enabled, disabled or waiting state; disabled if the state can't be read
     */
    public static int getWimaxState(Context context) {
        int wimaxState;
        try {
            // On devices without this service any failure, including null or a missing method,
            // lands in the catch and is reported as disabled.
            Object wimaxManager = context.getSystemService(CONTEXT_WIMAX_SERVICE);
            Method wimaxEnabledMethod = wimaxManager.getClass()
                    .getMethod("getWimaxState", (Class[]) null);
            wimaxState = (Integer) wimaxEnabledMethod.invoke(wimaxManager, (Object[]) null);
            if (wimaxState != SettingsManager.WIMAX_STATE_ENABLED && wimaxState != SettingsManager.WIMAX_STATE_DISABLED) {
                wimaxState = SettingsManager.WIMAX_STATE_WAITING;
            }
        } catch (Exception e) {
            Log.e("SwitchToggle4gService", "could not get wimax state", e);
            wimaxState = SettingsManager.WIMAX_STATE_DISABLED;
        }
        return wimaxState;
    }

    /**
     * Toggles the WiMax enable state through the hidden API.
     *
     * @param enable true to enable WiMax, false to disable it
     */
    public static void toggleWimax(Context context, boolean enable) {
        // The requested state is saved before the call, so it is recorded even when the reflective
        // call then fails.
        SettingsManager.setLastWimaxState(context,
                enable ? SettingsManager.WIMAX_STATE_ENABLED : SettingsManager.WIMAX_STATE_DISABLED);
        try {
            Object wimaxManager = context.getSystemService(CONTEXT_WIMAX_SERVICE);
            Method wimaxEnabledMethod = wimaxManager.getClass().getMethod("setWimaxEnabled",
                    Boolean.TYPE);

            wimaxEnabledMethod.invoke(wimaxManager, enable);
        } catch (Exception e) {
            Log.e("SwitchToggle4gService", "could not toggle wimax state", e);
        }
    }

}
