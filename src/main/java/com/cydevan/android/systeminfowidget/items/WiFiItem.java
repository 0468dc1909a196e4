package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchWifiService;

/**
 * Wifi status indicator
 */
public class WiFiItem implements Item {
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_wifi);
	}

	/**
	 * Always initialized
	 */
	public boolean isInitialized(){
		return true;
	}
	
	@Override
	public void updateInfo(Context context) {
		//Nothing to do: we aren't storing any kind of info about the wifi connection
	}

	/**
	 * Return the id of the wifi icon drawable
	 * @param context the current application context
	 * @param theme the theme providing the icons
	 * @return the drawable id representing this item
	 */
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		// The icon follows whether wifi is enabled, not whether it is connected.
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wm.isWifiEnabled()) {
			return theme.getWifiOnIcon(context);
		} else {
			return theme.getWifiOffIcon(context);
		}
	}

	public String getText(Context context, int appWidgetId, SettingsManager.Theme theme) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// The text matches the icon choice: ON when wifi is enabled, OFF otherwise.
		if (wm.isWifiEnabled()) {
			return "ON";
		} else {
			return "OFF";
		}
	}
	
	public boolean isActive(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Active only when the device provides a wifi service.
		return wm != null;
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId){
		Intent intent = new Intent(context, SwitchWifiService.class);
		// The timestamp makes each intent's data unique, so PendingIntent.getService with request
		// code 0 and no flags does not reuse an earlier intent; the widget id is the last path
		// segment.
		Uri data = Uri.withAppendedPath(Uri.parse("picturedialpro://wifi/" + System.currentTimeMillis()), "" + appWidgetId);
		intent.setData(data);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

		return pendingIntent;
	}
	
	@Override
	public void finalize(Context context) {
		//nothing to do
	}
}
