package com.cydevan.android.systeminfowidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.cydevan.android.systeminfowidget.items.AirplaneModeItem;
import com.cydevan.android.systeminfowidget.items.AndroidVersionItem;
import com.cydevan.android.systeminfowidget.items.AutosyncItem;
import com.cydevan.android.systeminfowidget.items.BatteryInfo;
import com.cydevan.android.systeminfowidget.items.BatteryPercentageItem;
import com.cydevan.android.systeminfowidget.items.BluetoothItem;
import com.cydevan.android.systeminfowidget.items.FreeDataSpaceItem;
import com.cydevan.android.systeminfowidget.items.FreeRamItem;
import com.cydevan.android.systeminfowidget.items.FreeSDSpaceItem;
import com.cydevan.android.systeminfowidget.items.GpsItem;
import com.cydevan.android.systeminfowidget.items.Item;
import com.cydevan.android.systeminfowidget.items.ProfileItem;
import com.cydevan.android.systeminfowidget.items.RebootItem;
import com.cydevan.android.systeminfowidget.items.RemountItem;
import com.cydevan.android.systeminfowidget.items.SignalStrengthItem;
import com.cydevan.android.systeminfowidget.items.SystemUptimeItem;
import com.cydevan.android.systeminfowidget.items.TemperatureItem;
import com.cydevan.android.systeminfowidget.items.Toggle3g2gItem;
import com.cydevan.android.systeminfowidget.items.Toggle4gItem;
import com.cydevan.android.systeminfowidget.items.WiFiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class handles all widget settings changes and provides abstract access to widget settings.
 */
public class SettingsManager
{
	/**
	 * Layout type codes, stored per widget under "layoutType"; each needs an entry in maxItems or
	 * getMaxItemsCount fails on unboxing null.
	 */
	public static final int DEFAULT_LAYOUT = 0;
	public static final int LAYOUT_1_4 = 1;
	public static final int LAYOUT_3_1 = 2;
	public static final int LAYOUT_1_1 = 3;	
	
	/**
	 * Temperature unit codes stored per widget under "temperatureSetting".
	 */
	public static final int CELCIUS = 0;
	public static final int FARENHEIT = 1;
	
	/**
	 * WiMax state codes; getWimaxState maps any other reported value to WIMAX_STATE_WAITING.
	 */
	public static final int WIMAX_STATE_UNKNOWN = -1;
	public static final int WIMAX_STATE_DISABLED = 1;
	public static final int WIMAX_STATE_WAITING = 2;
	public static final int WIMAX_STATE_ENABLED = 3;
	
	/**
	 * Battery notification codes stored in the shared common preferences, not per widget.
	 */
	public static final int BATTERY_LEVEL_NOTIFICATION_DARK = 0;
	public static final int BATTERY_LEVEL_NOTIFICATION_LIGHT = 1;
	public static final int BATTERY_LEVEL_NOTIFICATION_NONE = 2;
	
	public static final int DEFAULT_TEXT_COLOR = Color.WHITE;	
	/**
	 * Stored in an "itemN" slot to leave that slot empty; getEnabledItems skips it.
	 */
	public static final int ITEM_NONE = -1;

	/**
	 * Theme indexes run 1..THEMES_COUNT and are appended to resource names, so each index needs
	 * matching layouts, drawables, colors and strings.
	 */
	private static final int THEMES_COUNT = 7;	
	/**
	 * Used when a widget has no stored "updatePeriod".
	 */
	private static final int DEFAULT_UPDATE_PERIOD = 5;
	
	/**
	 * Filled once in the static block and shared by every widget; callers get copies or read-only
	 * views.
	 */
	private static ArrayList<Theme> themes = new ArrayList<Theme>();
	private static ArrayList<Item> items = new ArrayList<Item>();
	private static HashMap<Integer, Integer> maxItems = new HashMap<Integer, Integer>();
	
	static {
		// initialize all widget settings
		for (int i = 1; i <= THEMES_COUNT; i++) {
			themes.add(new Theme(i));
		}
		
		// Order matters: stored "itemN" values are indexes into the active subset of this list, so
		// inserting or reordering shifts what existing widgets show.
		items.add(new BatteryPercentageItem());
		items.add(new TemperatureItem());
		items.add(new FreeRamItem());
		items.add(new FreeDataSpaceItem());
		items.add(new FreeSDSpaceItem());
		items.add(new SystemUptimeItem());
		items.add(new AndroidVersionItem());
		items.add(new SignalStrengthItem());
		items.add(new ProfileItem());
		items.add(new BluetoothItem());
		items.add(new WiFiItem());
		items.add(new AirplaneModeItem());
		items.add(new AutosyncItem());
		items.add(new Toggle4gItem());
		items.add(new Toggle3g2gItem());
		items.add(new GpsItem());
		items.add(new RemountItem());
		items.add(new RebootItem());

		// define layout type and its items count mapping
		maxItems.put(DEFAULT_LAYOUT, 5);
		maxItems.put(LAYOUT_1_4, 5);		
		maxItems.put(LAYOUT_3_1, 3);
		maxItems.put(LAYOUT_1_1, 1);
	}
	
	/**
	 * @return all possible themes
	 */
	public static Collection<Theme> getThemes() {
		return Collections.unmodifiableCollection(themes);
	}
	
	/**
	 * Retrieves theme settings for certain widget
	 * @param context context
	 * @param appWidgetId widget id
	 * @return theme which is set for this widget (default theme for new widget)
	 */
	public static Theme getTheme(Context context, int appWidgetId) {
		SharedPreferences prefs = getPreferences(context, appWidgetId);		
		// New widgets start on theme 1, the first index created in the static block.
		Theme theme = new Theme(prefs.getInt("themeId", 1));
		theme.setLayoutType(getLayoutType(prefs));
		return theme;
	}
	
	/**
	 * Stores the layout type for a widget; it is only stored once, an already stored layout type is kept
	 */
	public static void setLayoutType(Context context, int appWidgetId, int layoutType) {
		SharedPreferences prefs = getPreferences(context, appWidgetId);
		// Only the first call wins, so a widget keeps the layout it was created with even if
		// setLayoutType is called again.
		if (!prefs.contains("layoutType")) {
			prefs.edit().putInt("layoutType", layoutType).commit();
		}
	}

	private static int getLayoutType(SharedPreferences prefs) {
		return prefs.getInt("layoutType", SettingsManager.DEFAULT_LAYOUT);
	}
	
	/**
	 * Sets theme settings for certain widget
	 * @param context context
	 * @param appWidgetId widget id
	 * @param themeId theme id
	 */
	public static void setTheme(Context context, int appWidgetId, int themeId) {
		getPreferences(context, appWidgetId).edit().putInt("themeId", themeId).commit();
		// Redraws right away so the new theme shows without waiting for the next periodic refresh.
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return widget preferences
	 */
	private static SharedPreferences getPreferences(Context context, int appWidgetId) {
		// Each widget has its own preference file, e.g. id 42 uses "systemInfoWidgetThemes42".
		return context.getSharedPreferences("systemInfoWidgetThemes" + appWidgetId, Context.MODE_PRIVATE);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return for certain widgets temperature is defined in certain units: Celcius/Farenheit
	 */
	public static int getTemperatureSetting(Context context, int appWidgetId) {
		// Widgets with no stored choice show Fahrenheit.
		return getPreferences(context, appWidgetId).getInt("temperatureSetting", FARENHEIT);
	}
	
	/**
	 * Sets different temperature units for different widgets
	 * @param context context
	 * @param appWidgetId widget id
	 * @param temperatureSetting temperature units: Celcius/Farenheit
	 */
	public static void setTemperatureSetting(Context context, int appWidgetId, int temperatureSetting) {
		getPreferences(context, appWidgetId).edit().putInt("temperatureSetting", temperatureSetting).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return current widget preference with autoupdate period
	 */
	public static int getUpdatePeriod(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getInt("updatePeriod", DEFAULT_UPDATE_PERIOD);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @param updatePeriod the period after which widget data will be refreshed
	 */
	public static void setUpdatePeriod(Context context, int appWidgetId, int updatePeriod) {
		getPreferences(context, appWidgetId).edit().putInt("updatePeriod", updatePeriod).commit();
		// Reschedules the alarm rather than redrawing, since only the refresh timing changed.
		SystemInfoWidget.updateAlarm(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return true if temperature must be rounded
	 */
	public static boolean getRoundTemperature(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getBoolean("roundTemperature", false);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @param round temperature rounding flag
	 */
	public static void setRoundTemperature(Context context, int appWidgetId, boolean round) {
		getPreferences(context, appWidgetId).edit().putBoolean("roundTemperature", round).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return true if RAM size must be rounded
	 */
	public static boolean getRoundRam(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getBoolean("roundRam", false);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @param round RAM size rounding flag
	 */
	public static void setRoundRam(Context context, int appWidgetId, boolean round) {
		getPreferences(context, appWidgetId).edit().putBoolean("roundRam", round).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return true if ROM size must be rounded
	 */
	public static boolean getRoundRom(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getBoolean("roundRom", false);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @param round ROM size rounding flag
	 */
	public static void setRoundRom(Context context, int appWidgetId, boolean round) {
		getPreferences(context, appWidgetId).edit().putBoolean("roundRom", round).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}

	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return true if SD card size must be rounded
	 */
	public static boolean getRoundSd(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getBoolean("roundSd", false);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @param round SD card size rounding flag
	 */
	public static void setRoundSd(Context context, int appWidgetId, boolean round) {
		getPreferences(context, appWidgetId).edit().putBoolean("roundSd", round).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @return current battery level notification type: light/dark/none 
	 */
	public static int getBatteryLevelNotificationType(Context context) {
		// Global setting shared by all widgets, unlike the per-widget files from getPreferences.
		return context.getSharedPreferences("systemInfoWidgetCommonSettings", Context.MODE_PRIVATE).
				getInt("batteryLevelNotificationType", BATTERY_LEVEL_NOTIFICATION_NONE);				
	}
	
	/**
	 * @param context context
	 * @param batteryLevelNotificationType battery level notification type: for dark themes or light themes
	 */
	public static void setBatteryLevelNotificationType(Context context, int batteryLevelNotificationType) {
		SharedPreferences prefs = context.getSharedPreferences("systemInfoWidgetCommonSettings", Context.MODE_PRIVATE);
		prefs.edit().putInt("batteryLevelNotificationType", batteryLevelNotificationType).commit();
		// Shows or removes the notification at once so it matches the stored choice.
		if (batteryLevelNotificationType != SettingsManager.BATTERY_LEVEL_NOTIFICATION_NONE) {
			BatteryInfo.showBatteryLevelNotification(context);
		} else {
			BatteryInfo.removeBatteryLevelNotification(context);
		}
	}
	
	/**
	 * @param context context
	 * @return last wimax state
	 */
	public static int getLastWimaxState(Context context) {
		return context.getSharedPreferences("systemInfoWidgetCommonSettings", Context.MODE_PRIVATE).
				getInt("lastWimaxState", WIMAX_STATE_UNKNOWN);				
	}
	
	/**
	 * @param context context
	 * @param wimaxState last wimax state
	 */
	public static void setLastWimaxState(Context context, int wimaxState) {
		// Kept in the common file because WiMax state is device-wide, not per widget.
		SharedPreferences prefs = context.getSharedPreferences("systemInfoWidgetCommonSettings", Context.MODE_PRIVATE);
		prefs.edit().putInt("lastWimaxState", wimaxState).commit();
	}
	
	/**
	 * Sets different text color for different widgets
	 * @param context context
	 * @param appWidgetId widget id
	 * @param textColor text color
	 */
	public static void setTextColor(Context context, int appWidgetId, int textColor) {
		getPreferences(context, appWidgetId).edit().putInt("textColor", textColor).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return text color set for the widget
	 */
	public static int getTextColor(Context context, int appWidgetId) {
		return getPreferences(context, appWidgetId).getInt("textColor", DEFAULT_TEXT_COLOR);
	}

	/**
	 * @param context
	 * @param appWidgetId
	 * @return Max number of items which can be loaded
	 */
	public static int getMaxItemsCount(Context context, int appWidgetId) {
		SharedPreferences prefs = getPreferences(context, appWidgetId);
		int layoutType = getLayoutType(prefs);
		// Throws NullPointerException when the stored layout type has no maxItems entry, since a
		// null Integer is unboxed.
		return maxItems.get(layoutType);
	}
	
	/**
	 * @param context context
	 * @return list of all widget items
	 */
	public static List<Item> getAllItems(Context context) {
		// Copy so callers can change the list without touching the shared static list.
		ArrayList<Item> result = new ArrayList<Item>(items);
		return result;
	}
	/**
	 * @param context context
	 * @return all active items (whose condition is true)
	 */
	public static List<Item> getActiveItems(Context context) {
		ArrayList<Item> result = new ArrayList<Item>();
		for (Item item: items) {
			if (item.isActive(context)) {
				result.add(item);
			}
		}
		return result;
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return all active and enabled in widget settings items
	 */
	public static List<Item> getEnabledItems(Context context, int appWidgetId) {
		ArrayList<Item> enabledItems = new ArrayList<Item>();
		
		SharedPreferences prefs = getPreferences(context, appWidgetId);
		int maxItemsCount = getMaxItemsCount(context, appWidgetId);
		List<Item> activeItems = getActiveItems(context);
		for (int i = 0; i < maxItemsCount; i++) {
			// The stored value is an index into the current active item list, not into items; one
			// past its end, since that list shrank, leaves the slot empty.
			int itemPosition = prefs.getInt("item" + i, i);
			if (itemPosition != SettingsManager.ITEM_NONE && itemPosition < activeItems.size()) {
				enabledItems.add(activeItems.get(itemPosition));
			}
		}
		
		return enabledItems;
	}
	
	/**
	 * @param context context
	 * @param appWidgetId widget id
	 * @return all items ids enabled in widget settings
	 */
	public static List<Integer> getSelectedItemsIds(Context context, int appWidgetId) {
		ArrayList<Integer> selectedItemsIds = new ArrayList<Integer>();
		
		SharedPreferences prefs = getPreferences(context, appWidgetId);
		int maxItemsCount = getMaxItemsCount(context, appWidgetId);
		for (int i = 0; i < maxItemsCount; i++) {
			int itemPosition = prefs.getInt("item" + i, i);
			selectedItemsIds.add(itemPosition);
		}
		
		return selectedItemsIds;
	}
	
	/**
	 * Stores item index itemId for slot itemVisualPosition; ITEM_NONE empties the slot. Redraws
	 * the widget after saving.
	 */
	public static void setItem(Context context, int appWidgetId, int itemVisualPosition, int itemId) {
		getPreferences(context, appWidgetId).edit().putInt("item" + itemVisualPosition, itemId).commit();
		SystemInfoWidget.UpdateService.updateWidget(context, appWidgetId);
	}

	/**
	 * Widget theme: resolves layout, icon, text color and name resources by the theme index
	 */
	public static class Theme {
		private int layoutType;
		private int index;
		
		public Theme(int index) {
			this.index = index;
		}
		
		public int getIndex() {
			return index;
		}
		/**
		 * @return layout used for theme
		 */
		public int getLayout(Context context) {
			if (layoutType == SettingsManager.LAYOUT_1_4) {
				return context.getResources().
						getIdentifier("widget_1_4_theme" + index, "layout", "com.cydevan.android.systeminfowidget");
			} else if (layoutType == SettingsManager.LAYOUT_1_1) {
				return context.getResources().
						getIdentifier("widget_1_1_theme" + index, "layout", "com.cydevan.android.systeminfowidget");
			} else if (layoutType == SettingsManager.LAYOUT_3_1) {
				return context.getResources().
						getIdentifier("widget_3_1_theme" + index, "layout", "com.cydevan.android.systeminfowidget");
			} else {
				return context.getResources().
						getIdentifier("widget_4_1_theme" + index, "layout", "com.cydevan.android.systeminfowidget");
			}
		}
		/**
		 * @return battery icon used for theme
		 */
		public int getBatteryIcon(Context context)	{
			return getIconId(context, "battery_theme");
		}
		
		/**
		 * @return temperature icon used for theme
		 */
		public int getTemperatureIcon(Context context)	{
			return getIconId(context, "temperature_theme");
		}
		
		/**
		 * @return RAM icon used for theme
		 */
		public int getRamIcon(Context context) {
			return getIconId(context, "ram_theme");
		}	

		/**
		 * @return internal memory space icon used for theme
		 */
		public int getStorageIcon(Context context) {
			return getIconId(context, "storage_theme");
		}		

		/**
		 * @return SD card memory space icon used for theme
		 */
		public int getSdIcon(Context context) {
			return getIconId(context, "sd_theme");
		}		

		/**
		 * @return system uptime icon used for theme
		 */		
		public int getSystemUptimeIcon(Context context) {
			return getIconId(context, "systemuptime_theme");
		}
		
		/**
		 * @return Android version icon used for theme
		 */		
		public int getAndroidVersionIcon(Context context) {
			return getIconId(context, "androidversion_theme");
		}
		
		/**
		 * @return Phone/mobile signal strength icon used for theme
		 */
		public int getSignalStrengthIcon(Context context) {
			return getIconId(context, "signalstrength_theme");
		}
		
		public int getProfileNormalIcon(Context context) {
			return getIconId(context, "profile_normal_theme");
		}
		
		public int getProfileSilentIcon(Context context) {
			return getIconId(context, "profile_silent_theme");
		}
		
		public int getProfileVibrateIcon(Context context) {
			return getIconId(context, "profile_vibrate_theme");
		}
		
		public int getBluetoothOnIcon(Context context) {
			return getIconId(context, "bluetooth_on_theme");
		}
		
		public int getBluetoothOffIcon(Context context) {
			return getIconId(context, "bluetooth_off_theme");
		}
		
		public int getWifiOnIcon(Context context) {
			return getIconId(context, "wifi_on_theme");
		}
		
		public int getWifiOffIcon(Context context) {
			return getIconId(context, "wifi_off_theme");
		}
		
		public int getAirplaneModeOnIcon(Context context) {
			return getIconId(context, "airplanemode_on_theme");
		}
		
		public int getAirplaneModeOffIcon(Context context) {
			return getIconId(context, "airplanemode_off_theme");
		}
		
		public int getAutosyncOnIcon(Context context) {
			return getIconId(context, "autosync_on_theme");
		}
		
		public int getAutosyncOffIcon(Context context) {
			return getIconId(context, "autosync_off_theme");
		}
		
		public int getToggle4gOnIcon(Context context) {
			return getIconId(context, "toggle4g_on_theme");
		}
		
		public int getToggle4gOffIcon(Context context) {
			return getIconId(context, "toggle4g_off_theme");
		}
		
		public int getToggle4gWaitingIcon(Context context) {
			return getIconId(context, "toggle4g_waiting_theme");
		}
		
		public int getToggle3g2gOnIcon(Context context) {
			return getIconId(context, "toggle3g2g_on_theme");
		}
		
		public int getToggle3g2gOffIcon(Context context) {
			return getIconId(context, "toggle3g2g_off_theme");
		}
		
		public int getRebootIcon(Context context) {
			return getIconId(context, "reboot_theme");
		}
		
		public int getRemountIcon(Context context) {
			return getIconId(context, "remount_sd_theme");
		}
		
		public int getGpsOnIcon(Context context) {
			return getIconId(context, "gps_on_theme");
		}
		
		public int getGpsOffIcon(Context context) {
			return getIconId(context, "gps_off_theme");
		}
		
		/**
		 * @param layoutType widget layout type
		 */
		protected void setLayoutType(int layoutType) {
			this.layoutType = layoutType;
		}
		
		/**
		 * @return layout type
		 */
		public int getLayoutType() {
			return layoutType;
		}	
		
		/**
		 * @return text color
		 */
		public int getDefaultColor(Context context) {
			int colorId = context.getResources().getIdentifier("themeTextColor" + index, "color", "com.cydevan.android.systeminfowidget");
			return context.getResources().getColor(colorId);
		}
		
		/**
		 * @return theme name
		 */
		public String getName(Context context) {
			int titleId = context.getResources().getIdentifier("conf_theme_title_" + index, "string", "com.cydevan.android.systeminfowidget");
			return context.getResources().getString(titleId);
		}

		/**
		 * The theme index is appended to the base name, e.g. "battery_theme" with index 3 gives
		 * "battery_theme3"; returns 0 when no such drawable exists.
		 */
		private int getIconId(Context context, String id) {
			return context.getResources().getIdentifier(id + index, "drawable", "com.cydevan.android.systeminfowidget");
		}
		
	}
}
