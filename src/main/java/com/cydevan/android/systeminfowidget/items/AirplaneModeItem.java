/*
 * Widget item for airplane mode: isOn reads the global AIRPLANE_MODE_ON setting on each call, and
 * both the icon and the ON/OFF text come from it, so nothing is cached and updateInfo has nothing
 * to do. Tapping starts SwitchAirplaneModeService through a service PendingIntent whose data URI
 * carries the widget id.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchAirplaneModeService;

public class AirplaneModeItem implements Item
{

	public AirplaneModeItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_airplane_mode);
	}

	public void updateInfo(Context context)
	{

	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return isOn(context) ? theme.getAirplaneModeOnIcon(context) : theme
				.getAirplaneModeOffIcon(context);
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return isOn(context) ? "ON" : "OFF";
	}

	/**
	 * Any non-zero stored value counts as on, and a missing setting falls back to 0, which reads
	 * as off.
	 */
	private boolean isOn(Context context)
	{
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public boolean isActive(Context context)
	{
		return true;
	}

	public boolean isInitialized()
	{
		return true;
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent airplaneIntent = new Intent(context, SwitchAirplaneModeService.class);
		// The data URI ends with the current time and then the widget id, e.g.
		// .../airplane/<millis>/5. Request code and flags are both 0, so this distinct data stops
		// the call from matching an earlier equal PendingIntent and lets the service read the
		// widget id.
		airplaneIntent.setData(Uri.withAppendedPath(
				Uri.parse("picturedialpro://airplane/" + System.currentTimeMillis()), ""
						+ appWidgetId));
		PendingIntent airplanePendingIntent = PendingIntent.getService(context, 0, airplaneIntent, 0);
		return airplanePendingIntent;
	}

	public void finalize(Context context)
	{

	}

}
