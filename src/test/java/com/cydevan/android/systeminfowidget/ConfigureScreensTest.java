/*
 * Robolectric tests for the configuration screens. Each screen is opened for one widget id and
 * driven through its views. The test then checks what SettingsManager stored and how the widget
 * was redrawn, or which screen was started next. Spinner changes reach their listeners through the
 * looper, so WidgetHost.idle runs before those checks.
 */
package com.cydevan.android.systeminfowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevan.android.systeminfowidget.items.RebootItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigureScreensTest {
	private Application app;
	private int[] ids;
	/**
	 * This is the widget every screen is opened for; it defaults to ids[1], and a test may change
	 * it before calling open.
	 */
	private int id;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ids = WidgetHost.install(app);
		id = ids[1];
	}

	/**
	 * Passes the widget id as an extra and lets setup() bring the activity to the resumed, visible
	 * state.
	 */
	private <T extends Activity> T open(Class<T> cls) {
		Intent intent = new Intent(app, cls);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Returns the view last pushed to the host for this id, so the checks see the widget as drawn.
	 */
	private View widget() {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	/**
	 * Returns the colour of the first item's text, which follows the theme unless a font colour
	 * has been picked.
	 */
	private int textColor() {
		return ((TextView) widget().findViewById(R.id.item1_text)).getCurrentTextColor();
	}

	/**
	 * A missing id extra falls back to INVALID_APPWIDGET_ID in this check, so screens opened
	 * without the id pass with withId false.
	 */
	private void assertOpens(Activity from, int rowId, Class<?> screen, boolean withId) {
		from.findViewById(rowId).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(withId ? id : AppWidgetManager.INVALID_APPWIDGET_ID,
				started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
	}

	@Test
	public void configureChoosesThemeAndOpensScreens() {
		ConfigureActivity activity = open(ConfigureActivity.class);
		Spinner themes = activity.findViewById(R.id.conf_theme_spinner);
		// There are seven themes; spinner position 2 is stored as theme index 3, so positions
		// count from 0 and indexes from 1.
		assertEquals(7, themes.getCount());
		assertEquals(app.getString(R.string.conf_theme_title_7), themes.getItemAtPosition(6));
		themes.setSelection(2);
		// Selection listeners run through the looper, so idle must run before the stored theme is
		// read.
		WidgetHost.idle();
		assertEquals(3, SettingsManager.getTheme(app, id).getIndex());
		assertEquals(0xcc0d3b66, ((ColorDrawable) widget().getBackground()).getColor());
		assertEquals(app.getResources().getColor(R.color.themeTextColor3), textColor());

		assertOpens(activity, R.id.conf_display_options, ConfigureDisplayOptionsActivity.class, true);
		assertOpens(activity, R.id.conf_update_period, ConfigureUpdatePeriodActivity.class, true);
		assertOpens(activity, R.id.conf_about, AboutActivity.class, false);
	}

	@Test
	public void configureWithoutWidgetIdIsCancelled() {
		// An activity that finishes in onCreate goes straight to onDestroy, as on a device.
		Activity activity = Robolectric.buildActivity(ConfigureActivity.class, new Intent(app, ConfigureActivity.class)).create().get();
		// Without the widget id extra the screen cancels and finishes during create.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void displayOptionsSetTemperatureAndBatteryNotification() {
		ConfigureDisplayOptionsActivity activity = open(ConfigureDisplayOptionsActivity.class);
		((Spinner) activity.findViewById(R.id.conf_temperature_spinner)).setSelection(2);
		// Temperature spinner position 2 is stored as setting 2.
		WidgetHost.idle();
		assertEquals(2, SettingsManager.getTemperatureSetting(app, id));
		// The second text shows both units: 31.5 × 9 / 5 + 32 = 88.7, giving 88.7F.
		assertEquals("31.5C\n88.7F", WidgetHost.texts(app, id).get(1));

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Spinner battery = activity.findViewById(R.id.conf_battery_display_spinner);
		// Position 1 stores the light type, whose icon batlight_80 follows the level of 80 that
		// the widget texts also show.
		battery.setSelection(1);
		WidgetHost.idle();
		assertEquals(SettingsManager.BATTERY_LEVEL_NOTIFICATION_LIGHT, SettingsManager.getBatteryLevelNotificationType(app));
		assertEquals(app.getResources().getIdentifier("batlight_80", "drawable", app.getPackageName()),
				shadowOf(notifications).getNotification(1).icon);
		// Position 2 cancels notification 1 again.
		battery.setSelection(2);
		WidgetHost.idle();
		assertNull(shadowOf(notifications).getNotification(1));

		assertOpens(activity, R.id.conf_whole_numbers, ConfigureWholeNumbersActivity.class, true);
		assertOpens(activity, R.id.conf_enabled_items, ConfigureEnabledItemsActivity.class, true);
	}

	/**
	 * Walks the view tree depth first and collects the sliders in layout order, so index 0 is red,
	 * 1 green and 2 blue.
	 */
	private static void findSeekBars(View view, List<SeekBar> found) {
		if (view instanceof SeekBar) {
			found.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findSeekBars(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void fontColourPickedAndReverted() {
		ConfigureDisplayOptionsActivity activity = open(ConfigureDisplayOptionsActivity.class);
		activity.findViewById(R.id.conf_font_color).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ColorPickerDialog);
		List<SeekBar> bars = new ArrayList<SeekBar>();
		findSeekBars(dialog.getWindow().getDecorView(), bars);
		// The red slider starts at full, 255.
		assertEquals(255, bars.get(0).getProgress());
		// Once green is 0 the expected colour is 0xffff00ff, so blue also started at 255.
		bars.get(1).setProgress(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		WidgetHost.idle();
		assertEquals(0xffff00ff, textColor());

		activity.findViewById(R.id.conf_font_color).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		bars.clear();
		findSeekBars(dialog.getWindow().getDecorView(), bars);
		assertEquals(0, bars.get(1).getProgress());
		// Revert stores the text colour as -1 and the widget falls back to theme 1's text colour.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		WidgetHost.idle();
		assertEquals(-1, SettingsManager.getTextColor(app, id));
		assertEquals(app.getResources().getColor(R.color.themeTextColor1), textColor());
	}

	@Test
	public void updatePeriodSavedAndAlarmRearmed() {
		ConfigureUpdatePeriodActivity activity = open(ConfigureUpdatePeriodActivity.class);
		EditText field = activity.findViewById(R.id.conf_update_period_edit);
		// The default period is 5 seconds; saving 12 rearms the alarm at 12 × 1000 = 12000 ms.
		assertEquals("5", field.getText().toString());
		field.setText("12");
		activity.findViewById(R.id.conf_update_period_save).performClick();
		assertEquals(12, SettingsManager.getUpdatePeriod(app, id));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		assertEquals(12000, WidgetHost.alarm(app, id).interval);
	}

	@Test
	public void badUpdatePeriodShowsMessageAndStoresNothing() {
		ConfigureUpdatePeriodActivity activity = open(ConfigureUpdatePeriodActivity.class);
		EditText field = activity.findViewById(R.id.conf_update_period_edit);
		// Empty, zero, negative and non-numeric input each bring up the same title and message;
		// the screen stays open and the period remains 5.
		for (String bad : new String[] {"", "0", "-5", "abc"}) {
			field.setText(bad);
			activity.findViewById(R.id.conf_update_period_save).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.incorrect_update_period_title), shadowOf(dialog).getTitle());
			assertEquals(app.getString(R.string.incorrect_update_period_message), shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertFalse(activity.isFinishing());
		}
		assertEquals(5, SettingsManager.getUpdatePeriod(app, id));
	}

	@Test
	public void wholeNumbersSelectAllAndSave() {
		ConfigureWholeNumbersActivity activity = open(ConfigureWholeNumbersActivity.class);
		CheckBox all = activity.findViewById(R.id.conf_whole_numbers_select_all_checkbox);
		CheckBox ram = activity.findViewById(R.id.conf_whole_numbers_ram_checkbox);
		assertFalse(ram.isChecked());
		// Select-all ticks all four boxes; clearing one unticks select-all, and ticking it again
		// restores it.
		all.performClick();
		for (int box : new int[] {R.id.conf_whole_numbers_temperature_checkbox, R.id.conf_whole_numbers_ram_checkbox,
				R.id.conf_whole_numbers_rom_checkbox, R.id.conf_whole_numbers_sd_checkbox}) {
			assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
		}
		ram.performClick();
		assertFalse(all.isChecked());
		ram.performClick();
		assertTrue(all.isChecked());
		activity.findViewById(R.id.conf_whole_numbers_save).performClick();
		// With whole numbers on, values are rounded rather than cut: 88.7F becomes 89F.
		assertEquals(Arrays.asList("80%", "89F", "300MB", "195MB", "2GB"), WidgetHost.texts(app, id));
	}

	@Test
	public void enabledItemsChosenPerSlot() {
		// Widget ids[2] has three slots, and its third shows free RAM.
		id = ids[2];
		ConfigureEnabledItemsActivity activity = open(ConfigureEnabledItemsActivity.class);
		LinearLayout slots = activity.findViewById(R.id.conf_enabled_items_checkboxes);
		assertEquals(3, slots.getChildCount());
		Spinner first = (Spinner) slots.getChildAt(0);
		// The last entry of each spinner stands for no item.
		int none = first.getCount() - 1;
		assertEquals(app.getString(R.string.item_none), first.getItemAtPosition(none));
		assertEquals(app.getString(R.string.item_free_ram_title), ((Spinner) slots.getChildAt(2)).getSelectedItem());
		first.setSelection(6);
		((Spinner) slots.getChildAt(1)).setSelection(none);
		((Spinner) slots.getChildAt(2)).setSelection(0);
		activity.findViewById(R.id.conf_enabled_items_save).performClick();
		// The slots store positions 6 and 0, with -1 for none. The empty slot draws nothing, which
		// leaves two texts: the Android release and 80%.
		assertEquals(Arrays.asList(6, -1, 0), SettingsManager.getSelectedItemsIds(app, id));
		assertEquals(Arrays.asList(android.os.Build.VERSION.RELEASE, "80%"), WidgetHost.texts(app, id));
	}

	@Test
	public void enabledItemsSlotPastTheShrunkListShowsNone() throws Exception {
		// After the wimax service is removed and a new process is started, the list offered is
		// shorter. The reboot item stored in slot 0 then lies past its end, and the spinner shows
		// none.
		WidgetHost.show(app, id, RebootItem.class);
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService("wimax");
		WidgetHost.newProcess();
		ConfigureEnabledItemsActivity activity = open(ConfigureEnabledItemsActivity.class);
		Spinner first = (Spinner) ((LinearLayout) activity.findViewById(R.id.conf_enabled_items_checkboxes)).getChildAt(0);
		assertEquals(app.getString(R.string.item_none), first.getSelectedItem());
	}

	@Test
	public void aboutShowsTextsAndCloses() {
		// Built without a widget id, since the about screen needs none.
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getString(R.string.about_text1), ((TextView) activity.findViewById(R.id.about_text1)).getText().toString());
		activity.findViewById(R.id.about_close_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void themeScreenStoresTheme() {
		ConfigureThemeActivity activity = open(ConfigureThemeActivity.class);
		assertEquals(app.getString(R.string.conf_theme_title_10), ((TextView) activity.findViewById(R.id.conf_theme_title_10)).getText().toString());
		// The fifth theme choice stores index 5 and redraws the widget with theme 5's text colour.
		activity.findViewById(R.id.conf_theme5).performClick();
		assertEquals(5, SettingsManager.getTheme(app, id).getIndex());
		assertEquals(app.getResources().getColor(R.color.themeTextColor5), textColor());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void temperatureScreenButtonsAreExclusive() {
		ConfigureTemperatureActivity activity = open(ConfigureTemperatureActivity.class);
		RadioButton celsius = activity.findViewById(R.id.conf_temperature_celsius_checkbox);
		RadioButton farenheit = activity.findViewById(R.id.conf_temperature_farenheit_checkbox);
		// Fahrenheit is this widget's stored setting at the start, and picking Celsius clears it.
		assertTrue(farenheit.isChecked());
		celsius.performClick();
		assertFalse(farenheit.isChecked());
		activity.findViewById(R.id.conf_temperature_save).performClick();
		assertEquals(SettingsManager.CELCIUS, SettingsManager.getTemperatureSetting(app, id));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void batteryNotificationBoxesActAsGroup() {
		ConfigureBatteryLevelNotificationsActivity activity = open(ConfigureBatteryLevelNotificationsActivity.class);
		CheckBox dark = activity.findViewById(R.id.conf_battery_level_notifications_dark_checkbox);
		CheckBox none = activity.findViewById(R.id.conf_battery_level_notifications_none_checkbox);
		// Clicking the ticked box again leaves it ticked, so the group always keeps one box on.
		assertTrue(none.isChecked());
		none.performClick();
		assertTrue(none.isChecked());
		dark.performClick();
		assertFalse(none.isChecked());
		// Saving dark posts notification 1 straight away.
		activity.findViewById(R.id.conf_battery_level_notifications_save).performClick();
		assertEquals(SettingsManager.BATTERY_LEVEL_NOTIFICATION_DARK, SettingsManager.getBatteryLevelNotificationType(app));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));
	}
}
