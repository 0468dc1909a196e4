package com.cydevan.android.systeminfowidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydevan.android.systeminfowidget.apn.ApnDao;
import com.cydevan.android.systeminfowidget.items.BatteryInfo;
import com.cydevan.android.systeminfowidget.items.Item;
import com.cydevan.android.systeminfowidget.items.SignalStrengthInfo;
import com.cydevan.android.systeminfowidget.items.Toggle4gItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

import telephony.CarriersProvider;
import wimax.WimaxManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The widget's host under Robolectric: plays the device, the launcher and the system around the
 * project's own classes. Its test prints what the four widgets and the configure screen show
 * (README: mvn -q test -Dtest=WidgetHost); the tests use its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHost {
	/**
	 * Order matters: entry i pairs with the widget id at ids[i] and with fireAlarm's
	 * providerIndex, so ids[1] is the 1x4 widget, ids[2] the 3x1 and ids[3] the 1x1.
	 */
	static final Class<?>[] PROVIDERS = {SystemInfoWidget.class, SystemInfoWidget1_4.class,
			SystemInfoWidget3_1.class, SystemInfoWidget1_1.class};
	static final int[] TEXT_IDS = {R.id.item1_text, R.id.item2_text, R.id.item3_text, R.id.item4_text,
			R.id.item5_text};
	static final int[] ICON_IDS = {R.id.item1_icon, R.id.item2_icon, R.id.item3_icon, R.id.item4_icon,
			R.id.item5_icon};

	/**
	 * A new process: the statics that the app keeps for its lifetime start over, as after a restart.
	 */
	static void newProcess() throws Exception {
		// The names must match the classes' private static fields, or getDeclaredField throws
		// NoSuchFieldException.
		setStatic(BatteryInfo.class, "registered", false);
		setStatic(BatteryInfo.class, "initialized", false);
		setStatic(BatteryInfo.class, "notificationMade", false);
		setStatic(SignalStrengthInfo.class, "instance", null);
		setStatic(Toggle4gItem.class, "active", null);
		setStatic(Toggle4gItem.class, "initialized", false);
		// This changes the existing Date in place rather than replacing the field's value.
		startedAt(System.currentTimeMillis());
	}

	/**
	 * Sets the time at which the process started, as SystemInfoWidget recorded it.
	 */
	static void startedAt(long time) throws Exception {
		Field start = SystemInfoWidget.class.getDeclaredField("widgetStartTime");
		start.setAccessible(true);
		((Date) start.get(null)).setTime(time);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * The device: a sticky battery broadcast (level in %, temperature in tenths of a degree C), the
	 * free memory and the storage figures.
	 */
	static void device(Context context, int level, int temperature) {
		battery(context, level, temperature);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 * 1024 * 1024 = 314,572,800 bytes, which the widget shows as "300.00MB".
		memory.availMem = 300L * 1024 * 1024;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// With Robolectric's 4096-byte blocks, 50000 available blocks is 204,800,000 bytes, shown
		// as "195.31MB"; 500000 blocks below is 2,048,000,000 bytes, shown as "  1.91GB".
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
	}

	static void battery(Context context, int level, int temperature) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra("level", level);
		battery.putExtra("temperature", temperature);
		// Sticky, so a battery receiver registered later still gets this value; idle() delivers it
		// now.
		context.sendStickyBroadcast(battery);
		idle();
	}

	/**
	 * The phone's APN table (a stand-in from stubs/), holding one data APN and one MMS APN.
	 */
	static void phone(Context context) {
		// The authority must match the one in ApnDao.CONTENT_URI, or the inserts below find no
		// provider.
		Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
		ContentValues data = new ContentValues();
		data.put("apn", "internet");
		data.put("type", "default,supl");
		context.getContentResolver().insert(ApnDao.CONTENT_URI, data);
		ContentValues mms = new ContentValues();
		mms.put("apn", "mms");
		mms.put("type", "mms");
		context.getContentResolver().insert(ApnDao.CONTENT_URI, mms);
	}

	/**
	 * The WiMAX radio: a stand-in from stubs/, registered as the "wimax" system service of the
	 * application's context, so every service built here finds it.
	 */
	static void wimax(Application app) {
		ShadowContextImpl base = Shadow.extract(app.getBaseContext());
		base.setSystemService("wimax", new WimaxManager());
	}

	/**
	 * The launcher: installs the four providers with their manifest labels and binds one widget to
	 * each, in the order of PROVIDERS; returns the widget ids.
	 */
	static int[] launcher(Context context) throws Exception {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		PackageManager pm = context.getPackageManager();
		int[] ids = new int[PROVIDERS.length];
		for (int i = 0; i < PROVIDERS.length; i++) {
			ComponentName provider = new ComponentName(context, PROVIDERS[i]);
			AppWidgetProviderInfo info = new AppWidgetProviderInfo();
			info.provider = provider;
			// Throws NameNotFoundException if the provider class is not declared as a receiver in
			// the manifest.
			info.label = pm.getReceiverInfo(provider, 0).loadLabel(pm).toString();
			info.initialLayout = R.layout.widget_loading;
			shadowOf(manager).addInstalledProvider(info);
			// The ids run 11 to 14 in PROVIDERS order.
			ids[i] = 11 + i;
			shadowOf(manager).bindAppWidgetId(ids[i], provider);
		}
		return ids;
	}

	/**
	 * The system: the update broadcast for each widget, which arms its alarm, then the alarm's
	 * intent handed twice to the provider (the first run registers the battery receiver).
	 */
	static void update(Context context, int[] ids) throws Exception {
		for (int i = 0; i < ids.length; i++) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.setComponent(new ComponentName(context, PROVIDERS[i]));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ids[i]});
			context.sendBroadcast(intent);
			// Idles after each broadcast, so the provider's update runs and arms its alarm before
			// the next widget is handled.
			idle();
		}
		// Every widget gets both runs before anything reads its texts.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < ids.length; i++) {
				fireAlarm(context, i, ids[i]);
			}
		}
	}

	/**
	 * Hands the widget's alarm intent to its provider, as the alarm does, and runs what it starts.
	 */
	static void fireAlarm(Context context, int providerIndex, int id) throws Exception {
		// A new provider instance for each delivery, as for each broadcast. If no alarm is armed
		// for the id, alarm() gives null and this throws NullPointerException.
		AppWidgetProvider provider = (AppWidgetProvider) PROVIDERS[providerIndex].newInstance();
		provider.onReceive(context, shadowOf(alarm(context, id).operation).getSavedIntent());
		runServices(context);
	}

	/**
	 * @return the repeating alarm armed for the widget, or null
	 */
	static ShadowAlarmManager.ScheduledAlarm alarm(Context context, int id) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// The widget id is the last path segment of the alarm intent's data. An alarm whose
			// intent has no data throws here.
			if (String.valueOf(id).equals(intent.getData().getLastPathSegment())) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * Runs every service that was started, as the system does.
	 */
	static void runServices(Context context) throws Exception {
		Intent intent;
		// Loops until the queue is empty, so services started by a running service also run, in
		// the order they were started.
		while ((intent = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null) {
			Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(android.app.Service.class);
			// Each service is created and given one start command; it is never destroyed.
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			idle();
		}
	}

	/**
	 * Sends a PendingIntent, as a tap does, and runs the service it starts.
	 */
	static void send(Context context, PendingIntent pendingIntent) throws Exception {
		pendingIntent.send();
		// Idles before running services, so a PendingIntent that sends a broadcast is delivered
		// first.
		idle();
		runServices(context);
	}

	/**
	 * Taps the icon of the widget's item in the given slot (0 to 4) and runs what it starts.
	 */
	static void tap(Context context, int id, int slot) throws Exception {
		View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
		view.findViewById(ICON_IDS[slot]).performClick();
		idle();
		runServices(context);
	}

	/**
	 * Puts the items of the given classes in the widget's slots, in order, as the enabled-items
	 * screen does.
	 */
	static void show(Context context, int id, Class<?>... classes) {
		List<Item> active = SettingsManager.getActiveItems(context);
		for (int slot = 0; slot < classes.length; slot++) {
			// There is no break: if several active items match a class, the last one's index is
			// stored. A class with no match leaves its slot unchanged, and so do slots past
			// classes.length.
			for (int i = 0; i < active.size(); i++) {
				if (classes[slot].isInstance(active.get(i))) {
					SettingsManager.setItem(context, id, slot, i);
				}
			}
		}
	}

	static void idle() {
		// Runs only the tasks already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * @return the texts of the widget's shown items, in slot order
	 */
	static List<String> texts(Context context, int id) {
		View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
		List<String> texts = new ArrayList<String>();
		for (int textId : TEXT_IDS) {
			TextView text = view.findViewById(textId);
			// Missing or hidden text views are skipped, so the list holds the visible slots, not
			// the layout's slots.
			if (text != null && text.getVisibility() == View.VISIBLE) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/**
	 * A new process on a device at 80% and 31.5 C, with its APNs and WiMAX radio, and the four widgets installed
	 * and updated; returns their ids.
	 */
	static int[] install(Context context) throws Exception {
		// Statics are reset first. The device, APNs and WiMAX service are set up before the
		// launcher and update steps, so the first draw already finds them.
		newProcess();
		device(context, 80, 315);
		phone(context);
		wimax((Application) context.getApplicationContext());
		int[] ids = launcher(context);
		update(context, ids);
		return ids;
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int[] ids = install(app);
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		for (int id : ids) {
			System.out.println(manager.getAppWidgetInfo(id).label + ": " + texts(app, id));
		}
		Intent configure = new Intent(app, ConfigureActivity.class);
		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
		// setup() takes the activity through create, start and resume, so its views exist.
		ConfigureActivity activity = Robolectric.buildActivity(ConfigureActivity.class, configure).setup().get();
		for (int titleId : new int[] {R.id.conf_theme_title, R.id.conf_display_options_title,
				R.id.conf_update_period_title, R.id.conf_about_title}) {
			System.out.println("Configure: " + ((TextView) activity.findViewById(titleId)).getText());
		}
	}
}
