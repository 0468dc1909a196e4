/*
 * Bluetooth backend for API levels below 5. It reaches the system "bluetooth" service through
 * reflection and calls that service's no-argument isEnabled, enable and disable methods by name.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;

import java.lang.reflect.Method;

public class BluetoothInfoOld extends BluetoothInfo
{
	public boolean isEnabled(Context context)
	{
		boolean enabled = false;
		Object bluetoothService = context.getSystemService("bluetooth");
		Class<?> bluetoothServiceClass = bluetoothService.getClass();
		try
		{
			Method isEnabledMethod = bluetoothServiceClass.getMethod("isEnabled");
			// Any reflection failure, including a missing method, leaves the result false.
			enabled = (Boolean) isEnabledMethod.invoke(bluetoothService);

		}
		catch (Throwable t)
		{

		}
		return enabled;
	}

	public boolean isSupported(Context context)
	{
		// Supported means only that getSystemService returned a non-null object for "bluetooth".
		return context.getSystemService("bluetooth") != null;
	}
	
	public void switchEnabled(Context context)
	{
		if (isSupported(context))
		{
			Object bluetoothService = context.getSystemService("bluetooth");
			Class<?> bluetoothServiceClass = bluetoothService.getClass();
			String methodName = "enable";
			// Toggles the state: calls disable when Bluetooth is enabled, otherwise enable, and
			// ignores any reflection failure.
			if (isEnabled(context))
			{
				methodName = "disable";
			}
			try
			{
				Method enableDisableMethod = bluetoothServiceClass.getMethod(methodName);
				enableDisableMethod.invoke(bluetoothService);
			}
			catch (Throwable t)
			{
	
			}
		}
	}
}
