/*
 * Widget item that shows the battery level from the shared BatteryInfo state. updateInfo calls
 * BatteryInfo.init, which starts listening for battery broadcasts and keeps the level notification
 * current. The item reports itself initialized only after the first broadcast arrives, and
 * finalize removes the notification. createIntent builds the settings screen used both by the item
 * tap and by the notification.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class BatteryPercentageItem implements Item
{

	public BatteryPercentageItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_battery_percentage_title);
	}

	public void updateInfo(Context context)
	{
		// Must run for getText to show a real level; until the first broadcast the text reads 0%.
		BatteryInfo.init(context);
	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return theme.getBatteryIcon(context);
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return BatteryInfo.getBatteryPercentage() + "%";
	}

	public boolean isActive(Context context)
	{
		return true;
	}

	public boolean isInitialized()
	{
		return BatteryInfo.isInitialized();
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		PendingIntent batteryUsePendingIntent = PendingIntent.getActivity(context, 0, createIntent(),
				0);
		return batteryUsePendingIntent;
	}

	public static Intent createIntent()
	{
		Intent batteryUseIntent = null;
		int sdk = new Integer(android.os.Build.VERSION.SDK);
		// API level 5 and up opens the power usage summary, named by explicit settings component.
		if (sdk >= 5)
		{
			batteryUseIntent = new Intent("android.intent.action.MAIN", null);
			batteryUseIntent.addCategory("android.intent.category.LAUNCHER");
			ComponentName batteryUseCn = new ComponentName("com.android.settings",
					"com.android.settings.fuelgauge.PowerUsageSummary");
			batteryUseIntent.setComponent(batteryUseCn);
			batteryUseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else
		{
			// older releases open the wireless settings instead
			batteryUseIntent = new Intent("android.intent.action.MAIN", null);
			batteryUseIntent.addCategory("android.intent.category.LAUNCHER");
			ComponentName batteryUseCn = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			batteryUseIntent.setComponent(batteryUseCn);
			batteryUseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return batteryUseIntent;
	}

	/**
	 * An overload that takes a Context, not Object.finalize. It cancels the battery notification
	 * and re-arms it for the next init.
	 */
	public void finalize(Context context)
	{
		BatteryInfo.removeBatteryLevelNotification(context);
	}

}
