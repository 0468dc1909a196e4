/*
 * Auto-sync backend chosen only for API level 6. It offers no tap action because getPendingIntent
 * returns null, and it always reports off and inactive.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;

public class AutosyncInfo16 extends AutosyncInfo
{
	@Override
	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		return null;
	}

	@Override
	public boolean getState(Context context)
	{
		return false;
	}

	@Override
	public boolean isActive(Context context)
	{
		return false;
	}
}
