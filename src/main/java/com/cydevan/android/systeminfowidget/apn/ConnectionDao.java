/*
 * Reads and switches mobile data and MMS connectivity; each setter returns a boolean result.
 */
package com.cydevan.android.systeminfowidget.apn;

public interface ConnectionDao {

	public boolean setDataEnabled(boolean enabled);
	
	public boolean setDataEnabled(boolean enabled, boolean withIntent);
	public boolean isMmsEnabled();
	public boolean setMmsEnabled(boolean enabled);
	
	public boolean isDataEnabled();
	
}
