/*
 * Reads signal strength on demand from neighboring cell info, with no listener and no state. It
 * reports the strongest known RSSI among the neighbors and is active only while that list is
 * non-empty.
 */
package com.cydevan.android.systeminfowidget.items;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

public class SignalStrengthInfo20 extends SignalStrengthInfo {

	public SignalStrengthInfo20() {}
	
	public void init(Context context) {}
	
	public String getSignalStrength(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Starting at 0 means no cells, or all readings at 0 or below or unknown, report -113 dbm.
		int asu = 0;
        if(tm.getNeighboringCellInfo() != null) {
            for(NeighboringCellInfo nci : tm.getNeighboringCellInfo()) {
                    // For example, readings 5, UNKNOWN and 12 leave asu at 12, shown as 12*2-113 =
                    // -89 dbm.
                    if(nci.getRssi() != NeighboringCellInfo.UNKNOWN_RSSI && nci.getRssi() > asu) {
                            asu = nci.getRssi();
                    }
            }   	
        }
        return (asu * 2 - 113) + " dbm";
	}
	
	public boolean isActive(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNeighboringCellInfo()!=null && tm.getNeighboringCellInfo().size() > 0;
	}
	public boolean isInitialized() {
		return true;
	}
}
