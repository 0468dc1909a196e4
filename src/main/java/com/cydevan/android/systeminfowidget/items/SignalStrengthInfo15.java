/*
 * Tracks signal strength through a PhoneStateListener registered once in init. The callback stores
 * the latest ASU reading and marks the reader initialized.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SignalStrengthInfo15 extends SignalStrengthInfo {
	/**
	 * Holds -1 until the first known reading, which getSignalStrength would show as -115 dbm.
	 */
	private int strength = -1;
	private boolean initialized = false;
	private boolean registered = false;
	private PhoneStateListener listener;
	
	public SignalStrengthInfo15() {}
	
	public void init(Context context) {
		if(!registered) {
			registered = true;
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			listener = new PhoneStateListener() {
				@Override
				public void onSignalStrengthChanged(int asu) {
					// 99 means unknown and keeps the last reading.
					if (asu != 99) {
						strength = asu;
					}
					initialized = true;
				}
			};
			
	        tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}
	
	public String getSignalStrength(Context context) {
		// Converts ASU to dBm; for example, 31 becomes 31*2-113 = -51 dbm.
		return (strength * 2 - 113) +" dbm";
	}
	
	public boolean isActive(Context context) {
		return initialized;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
}
