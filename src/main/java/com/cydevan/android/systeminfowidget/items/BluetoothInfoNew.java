/*
 * Reads and toggles Bluetooth through the default adapter; a device without an adapter counts as
 * unsupported and disabled, and toggling it does nothing.
 */
package com.cydevan.android.systeminfowidget.items;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Bluetooth access through the platform's BluetoothAdapter (SDK 5 and above).
 */
public class BluetoothInfoNew extends BluetoothInfo
{
	public boolean isEnabled(Context context)
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public boolean isSupported(Context context)
	{
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public void switchEnabled(Context context)
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
		{
			// enable and disable only start the change, so isEnabled can report the old state just
			// after.
			if (adapter.isEnabled())
			{
				adapter.disable();
			}
			else
			{
				adapter.enable();
			}
		}
	}
}
