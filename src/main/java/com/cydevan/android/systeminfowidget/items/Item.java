/*
 * Contract that every widget entry implements. updateInfo refreshes any cached reading, and the
 * title, icon and text getters render it. isActive and isInitialized report readiness, and
 * getPendingIntent supplies the tap action.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;

import com.cydevan.android.systeminfowidget.SettingsManager;

public interface Item {
	public String getTitle(Context context);
	public void updateInfo(Context context);
	public int getItemDrawableId(Context context, SettingsManager.Theme theme);
	public String getText(Context context, int widgetId, SettingsManager.Theme theme);
	public boolean isActive(Context context);
	public boolean isInitialized();
	public PendingIntent getPendingIntent(Context context, int appWidgetId);
	public void finalize(Context context);
}
