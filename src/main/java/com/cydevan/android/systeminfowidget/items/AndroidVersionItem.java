/*
 * Widget item that shows the platform release string next to a fixed icon. It holds no state, so
 * updateInfo is empty and it always reports active and initialized. Tapping opens the system
 * Settings device-info screen, named by explicit component.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class AndroidVersionItem implements Item
{

	public AndroidVersionItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_android_version);
	}

	public void updateInfo(Context context)
	{

	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return theme.getAndroidVersionIcon(context);
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{

		// Read fresh on every call, so the text needs no updateInfo step.
		return android.os.Build.VERSION.RELEASE;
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
		Intent aboutPhoneIntent = new Intent("android.intent.action.MAIN", null);
		aboutPhoneIntent.addCategory("android.intent.category.LAUNCHER");
		ComponentName aboutPhoneCn = new ComponentName("com.android.settings",
				"com.android.settings.DeviceInfoSettings");
		aboutPhoneIntent.setComponent(aboutPhoneCn);
		// NEW_TASK is required because the widget's PendingIntent starts the activity from outside
		// any existing activity task.
		aboutPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent aboutPhonePendingIntent = PendingIntent.getActivity(context, 0,
				aboutPhoneIntent, 0);
		return aboutPhonePendingIntent;
	}

	public void finalize(Context context)
	{

	}
}
