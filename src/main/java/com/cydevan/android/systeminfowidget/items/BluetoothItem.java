/*
 * Widget item for Bluetooth that asks the BluetoothInfo singleton for the API level about on/off
 * state and support on every call, so icon and text follow the current state with no cached
 * fields. It is active only when the device offers a Bluetooth service. Tapping starts
 * SwitchBluetoothService with the widget id carried in the data URI.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchBluetoothService;

public class BluetoothItem implements Item
{

	public BluetoothItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_bluetooth);
	}

	public void updateInfo(Context context)
	{

	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		if (BluetoothInfo.getInstance().isEnabled(context))
		{
			return theme.getBluetoothOnIcon(context);
		}
		return theme.getBluetoothOffIcon(context);
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return BluetoothInfo.getInstance().isEnabled(context) ? "ON" : "OFF";
	}

	public boolean isActive(Context context)
	{
		return BluetoothInfo.getInstance().isSupported(context);
	}

	public boolean isInitialized()
	{
		return true;
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent bluetoothIntent = new Intent(context, SwitchBluetoothService.class);
		// The path holds the current time and then the widget id, e.g. .../bluetooth/<millis>/3,
		// so each PendingIntent is distinct and the service can read the id.
		bluetoothIntent.setData(Uri.withAppendedPath(
				Uri.parse("picturedialpro://bluetooth/" + System.currentTimeMillis()), ""
						+ appWidgetId));
		PendingIntent bluetoothPendingIntent = PendingIntent.getService(context, 0,
				bluetoothIntent, 0);
		return bluetoothPendingIntent;
	}

	public void finalize(Context context)
	{

	}

}
