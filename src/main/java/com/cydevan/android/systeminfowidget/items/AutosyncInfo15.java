/*
 * Auto-sync backend for API levels below 5. Its state is the connectivity background-data setting,
 * a tap starts SwitchAutosync15Service, and it reports itself inactive.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.SwitchAutosync15Service;

public class AutosyncInfo15 extends AutosyncInfo
{
	@Override
	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent autoSyncIntent = new Intent(context, SwitchAutosync15Service.class);
		// The current time plus the widget id in the data URI make each intent distinct and pass
		// the widget id to the service.
		autoSyncIntent.setData(Uri.withAppendedPath(
				Uri.parse("picturedialpro://autosync15/" + System.currentTimeMillis()), ""
						+ appWidgetId));
		PendingIntent autoSyncPendingIntent = PendingIntent.getService(context, 0, autoSyncIntent, 0);
		return autoSyncPendingIntent;
	}

	@Override
	public boolean getState(Context context)
	{
		boolean backgroundDataSetting;
		Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The instanceof check also rejects a null service; in that case the state is reported as
		// off.
		if (systemService instanceof ConnectivityManager)
		{
			ConnectivityManager cm = (ConnectivityManager) systemService;
			backgroundDataSetting = cm.getBackgroundDataSetting();
		}
		else
		{
			backgroundDataSetting = false;
		}
		return backgroundDataSetting;
	}

	@Override
	public boolean isActive(Context context)
	{
		return false;
	}
}
