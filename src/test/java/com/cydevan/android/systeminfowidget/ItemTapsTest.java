/*
 * Robolectric tests for what tapping each widget item does. WidgetHost places items in the slots
 * of widget ids[1], taps a slot and reads back the texts and icon resources. Toggles must flip
 * between ON and OFF with a new icon, and the profile item cycles through three modes. The 4G item
 * drives the wimax service, and the data toggle rewrites APN rows. Info items open settings
 * screens, and reboot goes through a confirmation dialog.
 */
package com.cydevan.android.systeminfowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import com.cydevan.android.systeminfowidget.apn.ApnDao;
import com.cydevan.android.systeminfowidget.items.AirplaneModeItem;
import com.cydevan.android.systeminfowidget.items.AndroidVersionItem;
import com.cydevan.android.systeminfowidget.items.BatteryPercentageItem;
import com.cydevan.android.systeminfowidget.items.AutosyncItem;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wimax.WimaxManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemTapsTest {
	private Application app;
	private int id;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		int[] ids = WidgetHost.install(app);
		id = ids[1];
	}

	/**
	 * Returns the resource id the slot's icon drawable was created from, so a changed icon shows
	 * as a different number.
	 */
	private int icon(int slot) {
		ImageView icon = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(WidgetHost.ICON_IDS[slot]);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void togglesFlipStateTextAndIcon() throws Exception {
		Class<?>[] toggles = {WiFiItem.class, BluetoothItem.class, AirplaneModeItem.class, AutosyncItem.class, GpsItem.class};
		WidgetHost.show(app, id, toggles);
		// Each toggle is tapped twice: the first tap must flip text and icon, and the second must
		// restore the first text.
		for (int slot = 0; slot < toggles.length; slot++) {
			String text = WidgetHost.texts(app, id).get(slot);
			int icon = icon(slot);
			WidgetHost.tap(app, id, slot);
			assertEquals(toggles[slot].getSimpleName(), "ON".equals(text) ? "OFF" : "ON", WidgetHost.texts(app, id).get(slot));
			assertNotEquals(toggles[slot].getSimpleName(), icon, icon(slot));
			// Airplane mode is also checked in the global setting: 1 after turning on, 0 after
			// turning off.
			if (toggles[slot] == AirplaneModeItem.class) {
				assertEquals("ON".equals(text) ? 0 : 1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
			}
			WidgetHost.tap(app, id, slot);
			assertEquals(toggles[slot].getSimpleName(), text, WidgetHost.texts(app, id).get(slot));
		}
	}

	@Test
	public void profileCyclesNormalSilentVibrate() throws Exception {
		WidgetHost.show(app, id, ProfileItem.class);
		// The profile cycles Normal → Silent → Vibrate → Normal, and each step must change the
		// icon as well.
		String[] cycle = {"Normal", "Silent", "Vibrate", "Normal"};
		assertEquals(cycle[0], WidgetHost.texts(app, id).get(0));
		for (int i = 1; i < cycle.length; i++) {
			int icon = icon(0);
			WidgetHost.tap(app, id, 0);
			assertEquals(cycle[i], WidgetHost.texts(app, id).get(0));
			assertNotEquals(icon, icon(0));
		}
	}

	@Test
	public void toggle4gTurnsWimaxOnAndOff() throws Exception {
		// The service's state is read after each tap to see what the item set.
		WimaxManager wimax = (WimaxManager) app.getSystemService("wimax");
		WidgetHost.show(app, id, Toggle4gItem.class);
		assertEquals("OFF", WidgetHost.texts(app, id).get(0));
		// Icon names end in theme1, the theme in use here.
		assertEquals(R.drawable.toggle4g_off_theme1, icon(0));
		WidgetHost.tap(app, id, 0);
		assertEquals(SettingsManager.WIMAX_STATE_ENABLED, wimax.getWimaxState());
		assertEquals("ON", WidgetHost.texts(app, id).get(0));
		assertEquals(R.drawable.toggle4g_on_theme1, icon(0));
		WidgetHost.tap(app, id, 0);
		assertEquals(SettingsManager.WIMAX_STATE_DISABLED, wimax.getWimaxState());
		assertEquals("OFF", WidgetHost.texts(app, id).get(0));
	}

	@Test
	public void wimaxChangeIsUndoneOnlyWithin30SecondsOfStartAfterOff() throws Exception {
		WimaxManager wimax = (WimaxManager) app.getSystemService("wimax");
		// The last recorded wimax state starts as disabled.
		assertEquals(SettingsManager.WIMAX_STATE_DISABLED, SettingsManager.getLastWimaxState(app));
		// Wimax turned on from outside while the last recorded state is off and start was under 30
		// s ago is switched back off.
		wimax.setWimaxEnabled(true);
		app.sendBroadcast(new Intent("com.htc.net.wimax.WIMAX_ENABLED_CHANGED"));
		WidgetHost.idle();
		assertEquals(SettingsManager.WIMAX_STATE_DISABLED, wimax.getWimaxState());

		// Measured 31 s after start, the same change is kept.
		WidgetHost.startedAt(System.currentTimeMillis() - 31000);
		wimax.setWimaxEnabled(true);
		app.sendBroadcast(new Intent("com.htc.net.wimax.WIMAX_ENABLED_CHANGED"));
		WidgetHost.idle();
		assertEquals(SettingsManager.WIMAX_STATE_ENABLED, wimax.getWimaxState());

		// Back inside the 30 s window, the alarm first records enabled as the last state, so the
		// change is left alone.
		WidgetHost.startedAt(System.currentTimeMillis());
		WidgetHost.fireAlarm(app, 1, id);
		assertEquals(SettingsManager.WIMAX_STATE_ENABLED, SettingsManager.getLastWimaxState(app));
		app.sendBroadcast(new Intent("com.htc.net.wimax.WIMAX_ENABLED_CHANGED"));
		WidgetHost.idle();
		assertEquals(SettingsManager.WIMAX_STATE_ENABLED, wimax.getWimaxState());
	}

	@Test
	public void toggle4gWithoutWimaxServiceIsHiddenAndOnlyRecorded() throws Exception {
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService("wimax");
		// Without the wimax service the item reports itself inactive; its intent only records
		// enabled as the last state and logs a failure.
		WidgetHost.newProcess();
		assertFalse(new Toggle4gItem().isActive(app));
		WidgetHost.send(app, new Toggle4gItem().getPendingIntent(app, id));
		assertEquals(SettingsManager.WIMAX_STATE_ENABLED, SettingsManager.getLastWimaxState(app));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SwitchToggle4gService");
		assertEquals("could not toggle wimax state", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void remountAsksForAScanOfTheCardAndTells() throws Exception {
		WidgetHost.show(app, id, RemountItem.class);
		WidgetHost.tap(app, id, 0);
		// The last broadcast sent is checked, which is the scan request for the external storage
		// root.
		Intent mounted = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		// From SDK 19 only the system may send ACTION_MEDIA_MOUNTED.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mounted.getAction());
		assertEquals(Uri.parse("file://" + Environment.getExternalStorageDirectory()), mounted.getData());
		assertEquals(app.getString(R.string.remount_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataToggleSwitchesApnsAndRestoresThem() throws Exception {
		// The service is started directly with a data URI whose last segment is the widget id.
		WidgetHost.show(app, id, Toggle3g2gItem.class);
		assertEquals("ON", WidgetHost.texts(app, id).get(0));
		List<String> before = apns();
		Intent intent = new Intent(app, SwitchToggle3g2gService.class);
		intent.setData(Uri.parse("picturedialpro://toggle3g2g/1/" + id));
		app.startService(intent);
		WidgetHost.runServices(app);
		assertEquals("OFF", WidgetHost.texts(app, id).get(0));
		// Turning data off appends _disabled once to each data APN's apn and whole type string, so
		// default,supl becomes default,supl_disabled. The mms-only row is left as it was, so MMS
		// stays enabled.
		assertEquals("[internet_disabled default,supl_disabled, mms mms]", apns().toString());
		assertTrue(new ApnDao(app.getContentResolver()).isMmsEnabled());
		app.startService(intent);
		WidgetHost.runServices(app);
		assertEquals("ON", WidgetHost.texts(app, id).get(0));
		// The second start strips the suffixes, so every row matches its state from before.
		assertEquals(before, apns());
	}

	/**
	 * Rows are built as "apn type" and ordered by _id, so the before and after lists compare
	 * position by position.
	 */
	private List<String> apns() {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = app.getContentResolver().query(ApnDao.CONTENT_URI, new String[] {"apn", "type"}, null, null, "_id");
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + " " + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void infoItemsOpenTheirSettingsScreens() throws Exception {
		// The SD space item alone has no component; it opens the internal storage settings action
		// instead.
		Item[] infos = {new BatteryPercentageItem(), new TemperatureItem(), new FreeRamItem(), new FreeDataSpaceItem(),
				new FreeSDSpaceItem(), new SystemUptimeItem(), new AndroidVersionItem(), new SignalStrengthItem(), new Toggle3g2gItem()};
		String[] screens = {"com.android.settings.fuelgauge.PowerUsageSummary", "com.android.settings.deviceinfo.Status",
				"com.android.settings.RunningServices", "com.android.settings.ManageApplications", null,
				"com.android.settings.deviceinfo.Status", "com.android.settings.DeviceInfoSettings",
				"com.android.phone.CallFeaturesSetting", "com.android.phone.Settings"};
		for (int i = 0; i < infos.length; i++) {
			WidgetHost.send(app, infos[i].getPendingIntent(app, id));
			Intent started = shadowOf(app).getNextStartedActivity();
			if (screens[i] == null) {
				assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, started.getAction());
			} else {
				assertEquals(screens[i], started.getComponent().getClassName());
			}
			// Info items must open a screen without starting any service.
			assertNull(shadowOf(app).getNextStartedService());
		}
	}

	@Test
	public void rebootRunsTheRebootBinaryThroughSu() throws Exception {
		WidgetHost.show(app, id, RebootItem.class);
		// The reboot item first opens a confirmation activity.
		WidgetHost.tap(app, id, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(RebootActivity.class.getName(), open.getComponent().getClassName());

		Robolectric.buildActivity(RebootActivity.class, open).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button closes the dialog and starts no service.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		WidgetHost.idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());

		Robolectric.buildActivity(RebootActivity.class, open).setup();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 picks the recovery target, which later appears in the args file.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		WidgetHost.idle();
		// The reboot runs off the test thread, so the file is polled up to 100 × 100 ms = 10 s
		// before it is read.
		File args = new File(app.getFilesDir(), "reboot.args");
		WidgetHost.runServices(app);
		for (int i = 0; i < 100 && !args.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals("recovery", new String(Files.readAllBytes(args.toPath())).trim());
	}
}
