/*
 * Shows battery temperature. updateInfo calls BatteryInfo.init, and getText reads the value from
 * BatteryInfo as Celsius, then formats it by the widget's unit and rounding settings. isActive and
 * isInitialized defer to BatteryInfo. Tapping opens the settings status screen.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

public class TemperatureItem implements Item {
	public TemperatureItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_temperature_title);
	}
	
	public void updateInfo(Context context) {
		BatteryInfo.init(context);
	}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getTemperatureIcon(context);
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		// Both settings are read per widget id, so different widgets can show different units and
		// precision.
		final boolean round = SettingsManager.getRoundTemperature(context, widgetId);
		// The value is treated as Celsius throughout, and Fahrenheit is derived from it.
		final float degreesC = BatteryInfo.getTemp();
		String text;
        // Any setting other than Celsius or Fahrenheit shows both, on two lines in the 1x4
        // layout.
        switch(SettingsManager.getTemperatureSetting(context, widgetId)) {
        case SettingsManager.CELCIUS:
        	text = formatTemperature(degreesC, round)+"C";
        	break;
        case SettingsManager.FARENHEIT:
        	text = formatTemperature(toFarenheit(degreesC), round)+"F";
        	break;
        default:
    		// Only the 1x4 layout splits the two units over two lines; other layouts join them
    		// with a slash, for example 30.0C/86.0F.
    		if( theme.getLayoutType() == SettingsManager.LAYOUT_1_4) {
    			text = formatTemperature(degreesC, round)+"C\n"+formatTemperature(toFarenheit(degreesC), round)+"F";
    		} else {
    			text = formatTemperature(degreesC, round)+"C/"+formatTemperature(toFarenheit(degreesC), round)+"F";
    		}
    		break;
        }
        
        return text;
	}
	
	public boolean isActive(Context context) {
		return BatteryInfo.hasTemp();
	}
	
	public boolean isInitialized() {return BatteryInfo.isInitialized();}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent temperatureIntent = new Intent(Intent.ACTION_MAIN, null);
        temperatureIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName temperatureCn = new ComponentName("com.android.settings", "com.android.settings.deviceinfo.Status");
        temperatureIntent.setComponent(temperatureCn);
        temperatureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent temperaturePendingIntent = PendingIntent.getActivity(context, 0, temperatureIntent, 0);
        return temperaturePendingIntent;
	}
	
	private static String formatTemperature(float temperature, boolean round) {
		// When rounded, the value is a whole number, so 36.6 gives 37. Otherwise it has one
		// decimal and is padded to width 4, so 5.0 shows as " 5.0", using the default locale's
		// decimal mark.
		return round?""+Math.round(temperature):String.format("%4.1f", temperature);
	}

	private static float toFarenheit(float celsius) {
		// For example, 30 C gives 32 + 270/5 = 86 F.
		return 32f + 9*celsius / 5f;
	}
	
	public void finalize(Context context) {}
}
