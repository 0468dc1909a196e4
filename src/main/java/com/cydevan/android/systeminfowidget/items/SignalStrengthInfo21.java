/*
 * Keeps the latest signal level in dBm, fed by a PhoneStateListener registered once in init. CDMA
 * phones take the CDMA dBm directly; other phones convert the GSM ASU value.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrengthInfo21 extends SignalStrengthInfo {
	private int dbm = 0;
	private boolean initialized = false;
	private boolean registered = false;
	private PhoneStateListener listener;
	
	public SignalStrengthInfo21() {}
	
	public void init(Context context) {
		// The registered flag means that repeated init calls from SignalStrengthItem.updateInfo
		// register the listener only once.
		if(!registered) {
			registered = true;
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Set before any callback arrives, so isActive is true at once and the text reads 0
			// dbm until the first reading comes in.
			initialized = true;
			listener = new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
						dbm = signalStrength.getCdmaDbm();
					} else if (signalStrength.getGsmSignalStrength() != 99) {
						// GSM ASU to dBm, e.g. 20*2-113 = -73; 99 (unknown) keeps the last reading.
						dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
					}
					initialized = true;
				}
			};
			tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}
	
	public String getSignalStrength(Context context) {
		return dbm + " dbm";
	}
	
	public boolean isActive(Context context) {
		return initialized;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
}
