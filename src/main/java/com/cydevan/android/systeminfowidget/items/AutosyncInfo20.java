/*
 * Auto-sync backend for API level 5 and for 7 and up. Its state is the global master-sync flag
 * from ContentResolver, a tap starts SwitchAutosync20Service, and it always reports active.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.SwitchAutosync20Service;

public class AutosyncInfo20 extends AutosyncInfo
{
	@Override
	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent autoSyncIntent = new Intent(context, SwitchAutosync20Service.class);
		// As in the other toggles, the data URI combines the current time and the widget id so
		// each PendingIntent stays distinct.
		autoSyncIntent.setData(Uri.withAppendedPath(
				Uri.parse("picturedialpro://autosync20/" + System.currentTimeMillis()), ""
						+ appWidgetId));
		PendingIntent autoSyncPendingIntent = PendingIntent.getService(context, 0, autoSyncIntent, 0);
		return autoSyncPendingIntent;
	}

	@Override
	public boolean getState(Context context)
	{
		return ContentResolver.getMasterSyncAutomatically();
	}

	@Override
	public boolean isActive(Context context)
	{
		return true;
	}
}
