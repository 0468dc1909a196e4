/*
 * Picks the Bluetooth backend once per process: BluetoothInfoOld below API level 5,
 * BluetoothInfoNew otherwise, each loaded by class name and cached in a static field. Load
 * failures are caught, leave the field null and let the next call try again.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;

public abstract class BluetoothInfo
{
	private static BluetoothInfo instance = null;

	public static BluetoothInfo getInstance()
	{
		if (instance == null)
		{
			int sdk = new Integer(android.os.Build.VERSION.SDK);
			try
			{
				if (sdk < 5)
				{
					instance = (BluetoothInfo) Class
					.forName("com.cydevan.android.systeminfowidget.items.BluetoothInfoOld")
					.newInstance();
				}
				else
				{
					instance = (BluetoothInfo) Class
					.forName("com.cydevan.android.systeminfowidget.items.BluetoothInfoNew")
					.newInstance();
				}
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InstantiationException e)
			{
			}
			catch (ClassNotFoundException e)
			{
			}
		}
		return instance;
	}

	public abstract boolean isEnabled(Context context);
	public abstract boolean isSupported(Context context);
	public abstract void switchEnabled(Context context);
}
