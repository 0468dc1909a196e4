/*
 * Picks the auto-sync backend for the running API level once per process and keeps it in a static
 * field. Below 5 it uses AutosyncInfo15, exactly 6 uses AutosyncInfo16, and 5 or 7 and up use
 * AutosyncInfo20. Each class is loaded by name through reflection.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;

public abstract class AutosyncInfo
{
	private static AutosyncInfo instance = null;

	public static AutosyncInfo getInstance()
	{
		if (instance == null)
		{
			// Build.VERSION.SDK holds the API level as a string, and new Integer parses it.
			int sdk = new Integer(android.os.Build.VERSION.SDK);
			try
			{
				if (sdk < 5)
				{
					// If loading or instantiation throws, the exception is caught, instance stays
					// null and the next call tries again.
					instance = (AutosyncInfo) Class
							.forName("com.cydevan.android.systeminfowidget.items.AutosyncInfo15")
							.newInstance();
				}
				else
				{
					if (sdk == 6)
					{
						instance = (AutosyncInfo) Class
						.forName("com.cydevan.android.systeminfowidget.items.AutosyncInfo16")
						.newInstance();
					}
					else
					{
						instance = (AutosyncInfo) Class
								.forName("com.cydevan.android.systeminfowidget.items.AutosyncInfo20")
								.newInstance();
					}
				}
			}
			catch (InstantiationException e)
			{

			}
			catch (IllegalAccessException e)
			{

			}
			catch (ClassNotFoundException e)
			{

			}
		}
		return instance;
	}

	public abstract PendingIntent getPendingIntent(Context context, int appWidgetId);

	public abstract boolean getState(Context context);

	public abstract boolean isActive(Context context);
}
