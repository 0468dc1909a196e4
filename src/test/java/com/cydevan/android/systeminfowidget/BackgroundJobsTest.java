/*
 * Robolectric tests for the widget's periodic work. setUp installs widgets through WidgetHost and
 * keeps their ids, which the tests index up to 3. The tests fire a widget's alarm with
 * WidgetHost.fireAlarm and read back the texts it drew, the battery notification with id 1, and
 * the scheduled alarms.
 */
package com.cydevan.android.systeminfowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.cydevan.android.systeminfowidget.items.SignalStrengthItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies shadow system services that the tests can fill in and inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	private Application app;
	private int[] ids;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// ids is read again by each test, so install must run before every test.
		ids = WidgetHost.install(app);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void batteryNotificationFollowsLevelAndType() throws Exception {
		// The type is set before the alarm so that the posted notification uses the batdark icon
		// set.
		SettingsManager.setBatteryLevelNotificationType(app, SettingsManager.BATTERY_LEVEL_NOTIFICATION_DARK);
		// With a level of 55 the icon is looked up by the name batdark_55, so the drawable follows
		// the level one to one.
		WidgetHost.battery(app, 55, 300);
		WidgetHost.fireAlarm(app, 1, ids[1]);
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(app.getResources().getIdentifier("batdark_55", "drawable", app.getPackageName()), notification.icon);
		assertEquals("55%", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("55%", WidgetHost.texts(app, ids[1]).get(0));
		// After the drop to 54 the notification is read back under the same id 1, so it is
		// replaced rather than added.
		WidgetHost.battery(app, 54, 300);
		WidgetHost.fireAlarm(app, 1, ids[1]);
		notification = shadowOf(notifications).getNotification(1);
		assertEquals(app.getResources().getIdentifier("batdark_54", "drawable", app.getPackageName()), notification.icon);
		assertEquals("54%", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Choosing none removes notification 1 straight away, with no alarm in between.
		SettingsManager.setBatteryLevelNotificationType(app, SettingsManager.BATTERY_LEVEL_NOTIFICATION_NONE);
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void alarmsRepeatAtThePeriodAndRedrawFreshValues() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// There is one alarm per installed widget, each repeating at the period in seconds times
		// 1000, so the default 5 gives 5000 ms.
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(ids.length, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			assertEquals(5000, alarm.interval);
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 100 × 1024 × 1024 bytes free is shown as 100.00MB: two divisions by 1024 and two
		// decimals.
		memory.availMem = 100L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		WidgetHost.fireAlarm(app, 2, ids[2]);
		assertEquals("100.00MB", WidgetHost.texts(app, ids[2]).get(2));
	}

	@Test
	public void deletingAWidgetCancelsItsAlarmAndFinalizesItems() throws Exception {
		// The light type posts notification 1 at once, so there is something for the deletion to
		// remove.
		SettingsManager.setBatteryLevelNotificationType(app, SettingsManager.BATTERY_LEVEL_NOTIFICATION_LIGHT);
		assertNotNull(shadowOf(notifications).getNotification(1));
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[3]);
		app.sendBroadcast(deleted);
		// The deletion broadcast is handled on the main looper, so idle lets it finish before the
		// checks.
		WidgetHost.idle();
		// Only the deleted widget loses its alarm, while ids[0] keeps its own.
		assertNull(WidgetHost.alarm(app, ids[3]));
		assertNotNull(WidgetHost.alarm(app, ids[0]));
		// Finalizing the deleted widget's items also takes the battery notification away.
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void signalReportShowsInDbm() throws Exception {
		// Widget ids[3] now shows the signal item alone, so its texts hold one entry.
		WidgetHost.show(app, ids[3], SignalStrengthItem.class);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// First an RSSI of -73 and then UNAVAILABLE; the text reads -73 dbm both times, so an
		// unavailable reading leaves the last known value on screen.
		for (int rssi : new int[] {-73, CellInfo.UNAVAILABLE}) {
			shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
					Arrays.<CellSignalStrength>asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
			WidgetHost.fireAlarm(app, 3, ids[3]);
			assertEquals(Arrays.asList("-73 dbm"), WidgetHost.texts(app, ids[3]));
		}

		// A release of SDK 6 polls the neighbouring cells; 99 is the unknown RSSI.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "6");
		WidgetHost.newProcess();
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELEPHONY_SERVICE,
				new TelephonyManager(app) {
					@Override
					public List<NeighboringCellInfo> getNeighboringCellInfo() {
						// Under the usual GSM conversion, RSSI 20 is 2 × 20 − 113 = −73 dBm,
						// matching the expected text, while 99 is the unknown value.
						return Arrays.asList(new NeighboringCellInfo(20, 1), new NeighboringCellInfo(99, 2));
					}
				});
		// The alarm fires twice; after the second poll the text must still read -73 dbm.
		WidgetHost.fireAlarm(app, 3, ids[3]);
		WidgetHost.fireAlarm(app, 3, ids[3]);
		assertEquals(Arrays.asList("-73 dbm"), WidgetHost.texts(app, ids[3]));
	}
}
