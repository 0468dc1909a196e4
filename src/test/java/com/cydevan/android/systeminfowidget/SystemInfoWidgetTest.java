/*
 * Checks the widget through WidgetHost, which before each test starts a new process, binds one
 * widget per provider and updates them all. The tests then read the drawn views back: what each
 * size shows, an empty slot after the "wimax" service is removed, and R ids against the compiled
 * resource ids.
 */
package com.cydevan.android.systeminfowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;

import com.cydevan.android.systeminfowidget.items.RebootItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoWidgetTest {
	private Application app;
	private int[] ids;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ids = WidgetHost.install(app);
	}

	@Test
	public void updateDrawsEachSizeWithItsItems() {
		// Battery 80% at 315 tenths gives 31.5 × 9/5 + 32 = 88.7F; memory is 300MB; 50000 free
		// 4096-byte blocks are 195.31MB and 500000 are 1.91GB.
		assertEquals(Arrays.asList("80%", "88.7F", "300.00MB", "195.31MB", "  1.91GB"), WidgetHost.texts(app, ids[1]));
		assertEquals(Arrays.asList("80%", "88.7F", "300.00MB"), WidgetHost.texts(app, ids[2]));
		assertEquals(Arrays.asList("80%"), WidgetHost.texts(app, ids[3]));
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[2]);
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) view.findViewById(WidgetHost.ICON_IDS[i])).getDrawable());
		}
	}

	@Test
	public void slotPastTheShrunkActiveListIsLeftEmpty() throws Exception {
		WidgetHost.show(app, ids[3], RebootItem.class);
		assertEquals(1, WidgetHost.texts(app, ids[3]).size());
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService("wimax");
		// Without the service, a fresh process builds a shorter active item list.
		WidgetHost.newProcess();
		// Fired twice, like update's two rounds, because the first run registers the battery
		// receiver.
		WidgetHost.fireAlarm(app, 3, ids[3]);
		WidgetHost.fireAlarm(app, 3, ids[3]);
		assertEquals(Arrays.asList(), WidgetHost.texts(app, ids[3]));
	}

	@Test
	public void everyResourceHasItsRJavaId() throws Exception {
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int compiled = app.getResources().getIdentifier(field.getName(), type.getSimpleName(), app.getPackageName());
				// Zero means the resource is not compiled, so there is nothing to compare.
				if (compiled != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), compiled);
				}
			}
		}
	}
}
