/*
 * Widget item for free space on the data partition. updateInfo measures it with StatFs and stores
 * the byte count in a field, and getText formats that value with the widget's ROM rounding
 * setting. The text therefore shows the figure from the last updateInfo call, or 0 before the
 * first. Tapping opens application management on API level 5 and up, or the internal storage
 * settings on older releases.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

import java.io.File;

public class FreeDataSpaceItem implements Item
{
	/**
	 * Available bytes from the last updateInfo call.
	 */
	private long freeDataSpace = 0;

	public FreeDataSpaceItem()
	{

	}

	public String getTitle(Context context)
	{
		return context.getResources().getString(R.string.item_free_storage_title);
	}

	public void updateInfo(Context context)
	{
		File dataDir = new File(Environment.getDataDirectory().getPath());
	    StatFs dataStatfs = new StatFs(dataDir.getAbsolutePath());
	    // The cast to long comes before the multiply so the product is not computed in int. For
	    // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above the int range.
	    freeDataSpace = ((long)dataStatfs.getAvailableBlocks()) * dataStatfs.getBlockSize();
	}

	public int getItemDrawableId(Context context, SettingsManager.Theme theme)
	{
		return theme.getStorageIcon(context);
	}

	public PendingIntent getPendingIntent(Context context, int appWidgetId)
	{
		Intent storageIntent;
		int sdk = new Integer(android.os.Build.VERSION.SDK);
		if (sdk >= 5)
		{
			storageIntent = new Intent("android.intent.action.MAIN", null);
			storageIntent.addCategory("android.intent.category.LAUNCHER");
			ComponentName storageCn = new ComponentName("com.android.settings",
					"com.android.settings.ManageApplications");
			storageIntent.setComponent(storageCn);
			storageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else
		{
			storageIntent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		}
		PendingIntent storagePendingIntent = PendingIntent.getActivity(context, 0, storageIntent, 0);
		return storagePendingIntent;
	}

	public String getText(Context context, int widgetId, SettingsManager.Theme theme)
	{
		return Utils.getSizeText(freeDataSpace, SettingsManager.getRoundRom(context, widgetId));
	}

	public boolean isActive(Context context)
	{
		return true;
	}

	public boolean isInitialized()
	{
		return true;
	}

	public void finalize(Context context)
	{

	}

}
