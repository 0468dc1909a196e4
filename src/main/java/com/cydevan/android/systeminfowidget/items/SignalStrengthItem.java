/*
 * Widget entry that delegates every reading to the shared SignalStrengthInfo instance. updateInfo
 * calls init on it, which registers the version-specific listener the first time, and text,
 * isActive and isInitialized pass straight through. Tapping opens the phone app's call settings
 * screen.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class SignalStrengthItem implements Item {
	public SignalStrengthItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_signal_strength);
	}
	
	public void updateInfo(Context context) {
		//Set up signal strength listener
		SignalStrengthInfo.getInstance().init(context);
	}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getSignalStrengthIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		return SignalStrengthInfo.getInstance().getSignalStrength(context);
	}
	
	public boolean isActive(Context context) {
		return SignalStrengthInfo.getInstance().isActive(context);
	}
	
	public boolean isInitialized() {
		return SignalStrengthInfo.getInstance().isInitialized();
	}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent callSettingsIntent = new Intent(Intent.ACTION_MAIN, null);
        callSettingsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is named explicitly by package and class. FLAG_ACTIVITY_NEW_TASK lets it
        // start from the widget's non-activity context.
        ComponentName callSettingsCn = new ComponentName("com.android.phone", "com.android.phone.CallFeaturesSetting");
        callSettingsIntent.setComponent(callSettingsCn);
        callSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent callSettingsPendingIntent = PendingIntent.getActivity(context, 0, callSettingsIntent, 0);
        return callSettingsPendingIntent;
   	}
	
	public void finalize(Context context) {}
}
