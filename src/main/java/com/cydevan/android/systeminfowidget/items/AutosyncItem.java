/*
 * Widget item for auto-sync that hands state, the active flag and the tap action to the
 * AutosyncInfo singleton chosen for the API level. Icon and ON/OFF text are both derived from
 * getState on every call, so nothing is cached.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class AutosyncItem implements Item
{

	public AutosyncItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_autosync);
	}

	public void updateInfo(Context context)
	{

	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return isOn(context) ? theme.getAutosyncOnIcon(context) : theme.getAutosyncOffIcon(context);
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return isOn(context) ? "ON" : "OFF";
	}

	private boolean isOn(Context context)
	{
		return AutosyncInfo.getInstance().getState(context);
	}

	public boolean isActive(Context context)
	{
		return AutosyncInfo.getInstance().isActive(context);
	}

	public boolean isInitialized()
	{
		return true;
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		// Returns null on API level 6, because AutosyncInfo16 has no tap action.
		return AutosyncInfo.getInstance().getPendingIntent(context, appWidgetId);
	}

	public void finalize(Context context)
	{

	}

}
