/*
 * Battery state for the whole process, kept in static fields and fed by a BroadcastReceiver for
 * ACTION_BATTERY_CHANGED. init registers that receiver once. When the battery-level notification
 * setting is not NONE, init also posts an ongoing notification with a per-level icon, but only if
 * a reading exists and has not yet been shown. The receiver only clears notificationMade, so a new
 * reading shows up on the next init call, not from the receiver itself. The getters expose the
 * last level and temperature to widget items.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class BatteryInfo
{

	/**
	 * NaN until the first reading. Because NaN equals nothing, the first broadcast always counts
	 * as a change.
	 */
	private static float previousTemp = Float.NaN;

	/**
	 * Broadcast value divided by 10, e.g. a raw 315 becomes 31.5.
	 */
	private static float temp = Float.NaN;

	/**
	 * Set by the first broadcast, which is also the only point where hasTemp is decided.
	 */
	private static boolean initialized = false;

	private static boolean registered = false;

	private static boolean hasTemp = false;

	/**
	 * 0 until the first broadcast. init treats 0 as no reading yet, so a reported level of 0 never
	 * posts a notification.
	 */
	private static int batteryPercentage = 0;

	/**
	 * True while the posted notification matches the current reading.
	 */
	private static boolean notificationMade = false;

	private static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			int previousPercentage = batteryPercentage;
			// The raw level extra is used directly as the percentage.
			batteryPercentage = intent.getIntExtra("level", 0);
			previousTemp = temp;
			temp = intent.getIntExtra("temperature", 0) / 10F;
			// Any level or temperature change re-arms the notification, so the next init redraws
			// it.
			if (temp != previousTemp || batteryPercentage != previousPercentage)
			{
				// unset the notification flag so the next init shows the
				// notification again
				notificationMade = false;
			}

			if (!initialized)
			{
				// A first reading of 0 marks the device as having no temperature; later readings
				// do not change this.
				hasTemp = temp != 0;
				initialized = true;
			}
		}
	};

	/**
	 * Synchronized so that two concurrent callers cannot both pass the registered check and
	 * register twice.
	 */
	public static synchronized void init(Context context)
	{
		if (!registered)
		{
			registered = true;
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
			// right after registering.
			context.registerReceiver(mBatInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
		}

		if (SettingsManager.getBatteryLevelNotificationType(context) != SettingsManager.BATTERY_LEVEL_NOTIFICATION_NONE)
		{
			// Skips posting before the first reading and while the current reading is already
			// shown.
			if (batteryPercentage != 0 && !notificationMade)
			{
				showBatteryLevelNotification(context);
			}
		}
	}

	public static boolean hasTemp()
	{
		return hasTemp;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	public static float getTemp()
	{
		return temp;
	}

	public static int getBatteryPercentage()
	{
		return batteryPercentage;
	}

	public static void removeBatteryLevelNotification(Context context)
	{
		NotificationManager notificationManager = (NotificationManager)

		context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1 is the single slot shared with showBatteryLevelNotification. Clearing the flag lets
		// a later init post the notification again.
		notificationManager.cancel(1);
		notificationMade = false;
	}

	public static void showBatteryLevelNotification(Context context)
	{
		String text = batteryPercentage + "%";
		String title = context.getResources().getString(R.string.battery_level_changed_level);

		// Tapping the notification opens the same settings screen as tapping the battery item.
		Intent notificationIntent = BatteryPercentageItem.createIntent();
		notificationIntent.putExtra("extendedTitle", text);
		notificationIntent.putExtra("extendedText", title);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		NotificationManager notificationManager = (NotificationManager)

		context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon is looked up by name for each level, e.g. the dark type at 57% gives
		// batdark_57. getIdentifier returns 0 if no drawable has that name.
		String iconName = SettingsManager.getBatteryLevelNotificationType(context) == SettingsManager.BATTERY_LEVEL_NOTIFICATION_DARK ? "batdark_"
				+ batteryPercentage : "batlight_" + batteryPercentage;
		int resid = context.getResources().getIdentifier(iconName, "drawable",
				"com.cydevan.android.systeminfowidget");
		Notification notification = new Notification(resid, null, System.currentTimeMillis() + 1);
		// ONGOING_EVENT and NO_CLEAR keep the notification until removeBatteryLevelNotification
		// cancels it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.setLatestEventInfo(context, text, title, pendingIntent);

		// Cancelling first makes the new notification replace the old one in slot 1.
		notificationManager.cancel(1);
		notificationManager.notify(1, notification);

		notificationMade = true;
	}
}
