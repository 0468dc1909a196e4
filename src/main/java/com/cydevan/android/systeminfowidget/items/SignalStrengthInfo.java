/*
 * Picks a signal strength reader once per process based on the device's SDK level, then hands that
 * same instance to every caller. The subclasses are loaded by name through reflection, so this
 * method loads only the one it picks.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;
import android.os.Build;

public abstract class SignalStrengthInfo {
	private static SignalStrengthInfo instance = null;
	
	public static SignalStrengthInfo getInstance() {
		if(instance == null) {
			int sdk = new Integer(Build.VERSION.SDK);
			try {
				// SDK below 5 gets SignalStrengthInfo15, exactly 6 gets SignalStrengthInfo20, and
				// 5 or 7 and up get SignalStrengthInfo21.
				if(sdk < 5) {
					instance = (SignalStrengthInfo) Class.forName(
							"com.cydevan.android.systeminfowidget.items.SignalStrengthInfo15").newInstance();
				} else if(sdk == 6) {
					instance = (SignalStrengthInfo) Class.forName(
							"com.cydevan.android.systeminfowidget.items.SignalStrengthInfo20").newInstance();
				} else {
					instance = (SignalStrengthInfo) Class.forName(
							"com.cydevan.android.systeminfowidget.items.SignalStrengthInfo21").newInstance();
				}
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			} catch (ClassNotFoundException e) {
			}
			
		}
		// Null here means reflection failed. A later call tries again because the null check is
		// repeated.
		return instance;
	}
	
	public abstract void init(Context context);
	
	public abstract String getSignalStrength(Context context);
	
	public abstract boolean isActive(Context context);
	
	public abstract boolean isInitialized();
	
}
