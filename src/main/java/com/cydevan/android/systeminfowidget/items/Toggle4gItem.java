/*
 * Supplies a widget item that shows WiMAX (4G) state as an icon and as ON, WAITING or OFF text,
 * and starts SwitchToggle4gService when tapped. isActive probes once for the "wimax" system
 * service and caches the answer in a static shared by all instances. getState reads the live state
 * only when that probe succeeded. updateInfo skips its first call, then saves the current state to
 * SettingsManager on each later call.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchToggle4gService;

/**
 * Toggle4g item
 */
public class Toggle4gItem implements Item {
    /**
     * Static, so only the first updateInfo call after the class loads skips storing the state.
     */
    private static boolean initialized = false;

    private static final String CONTEXT_WIMAX_SERVICE = "wimax";

    /**
     * Null means not yet probed. Once set, the answer is kept for the life of the process, so a
     * service that appears later is not noticed.
     */
    private static Boolean active = null;

    public String getTitle(Context context) {
        return context.getResources().getString(R.string.item_toggle_4g);
    }

    @Override
    public void updateInfo(Context context) {
        // Without the service nothing is ever stored, and initialized stays false.
        if(isActive(context)){
            if(!initialized){
                initialized = true;
            }else{
                SettingsManager.setLastWimaxState(context, SwitchToggle4gService.getWimaxState(context));
            }
        }
    }

    @Override
    public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
        int id;
        // State codes as returned by SwitchToggle4gService.getWimaxState
        switch(getState(context)){
            case SettingsManager.WIMAX_STATE_WAITING:
                id = theme.getToggle4gWaitingIcon(context);
                break;
            case SettingsManager.WIMAX_STATE_ENABLED:
                id = theme.getToggle4gOnIcon(context);
                break;
            default:
                id = theme.getToggle4gOffIcon(context);
                break;
        }
        return id;
    }

    @Override
    public String getText(Context context, int appWidgetId, SettingsManager.Theme theme) {
        String txt;
        switch(getState(context)){
            case SettingsManager.WIMAX_STATE_WAITING:
                txt = "WAITING";
                break;
            case SettingsManager.WIMAX_STATE_ENABLED:
                txt = "ON";
                break;
            default:
                txt = "OFF";
                break;
        }

        return txt;
    }

    private int getState(Context context){
        // Without the WiMAX service, disabled is reported, which falls to the default OFF branch
        // in the icon and text switches.
        return isActive(context) ? SwitchToggle4gService.getWimaxState(context) : SettingsManager.WIMAX_STATE_DISABLED;
    }

    public boolean isActive(Context context){
        if(null == active){
            Object obj = context.getSystemService(CONTEXT_WIMAX_SERVICE);
            active = obj != null;
        }

        return active;
    }

    /**
     * Returns true regardless of the initialized field, which this method does not read.
     */
    public boolean isInitialized(){
        return true;
    }

    public PendingIntent getPendingIntent(Context context, int appWidgetId){
        Intent intent = new Intent(context, SwitchToggle4gService.class);
        Uri data = Uri.withAppendedPath(Uri.parse("picturedialpro://toggle4g/" + System.currentTimeMillis()), "" + appWidgetId);
        intent.setData(data);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

        return pendingIntent;
    }

    @Override
    public void finalize(Context context) {
        // Nothing to do
    }
}
