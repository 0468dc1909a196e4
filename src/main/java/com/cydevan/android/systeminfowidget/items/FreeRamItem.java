/*
 * Widget item for available memory. updateInfo asks ActivityManager for a MemoryInfo snapshot and
 * keeps availMem, and getText formats that byte count with the widget's RAM rounding setting, so
 * the text shows the last snapshot. Tapping opens the running-services settings screen on API
 * level 5 and up, or application management on older releases. Both screens are named by explicit
 * component and started with NEW_TASK.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class FreeRamItem implements Item
{
	/**
	 * Available bytes from the last updateInfo call; 0 until it first runs.
	 */
	private long freeRam;

	public FreeRamItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_free_ram_title);
	}

	public void updateInfo(Context context)
	{
		ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills the passed object in place.
		mgr.getMemoryInfo(memInfo);
		freeRam = memInfo.availMem;
	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return theme.getRamIcon(context);
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent runningServiceIntent = null;
		int sdk = new Integer(android.os.Build.VERSION.SDK);
		if (sdk >= 5)
		{

			runningServiceIntent = new Intent("android.intent.action.MAIN", null);
			runningServiceIntent.addCategory("android.intent.category.LAUNCHER");
			ComponentName runningServicesCn = new ComponentName("com.android.settings",
					"com.android.settings.RunningServices");
			runningServiceIntent.setComponent(runningServicesCn);
			runningServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}
		else
		{

			runningServiceIntent = new Intent("android.intent.action.MAIN", null);
			runningServiceIntent.addCategory("android.intent.category.LAUNCHER");
			ComponentName runningServicesCn = new ComponentName("com.android.settings",
					"com.android.settings.ManageApplications");
			runningServiceIntent.setComponent(runningServicesCn);
			runningServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		}
		// With request code 0 and flags 0, repeated calls reuse one PendingIntent as long as the
		// intent stays equal.
		PendingIntent runningServicesPendingIntent = PendingIntent.getActivity(context, 0,
				runningServiceIntent, 0);
		return runningServicesPendingIntent;
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return Utils.getSizeText(freeRam, SettingsManager.getRoundRam(context, widgetId));
	}

	public boolean isActive(Context context)
	{
		return true;
	}

	public boolean isInitialized()
	{
		return true;
	}

	public void finalize(Context context)
	{

	}

}
