/*
 * Reports free space on external storage as widget text. updateInfo measures the chosen directory
 * with StatFs and caches the byte count in freeSDCardSpace. getText formats that cached value, so
 * it shows 0 until updateInfo has run at least once.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;

import java.io.File;

public class FreeSDSpaceItem implements Item {
	private long freeSDCardSpace = 0;
	
	public FreeSDSpaceItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_free_sd_title);
	}
	
	/**
	 * Uses /sdcard/sd when it exists and is a directory; otherwise it falls back to the primary
	 * external storage directory.
	 */
	private String getExternalSDCardPath() {
		File sdSamsung = new File("/sdcard/sd");
		return sdSamsung.exists() && sdSamsung.isDirectory() ? sdSamsung.getAbsolutePath() : Environment.getExternalStorageDirectory().getPath();
	}
	
	public void updateInfo(Context context) {
		File sdDir = new File(getExternalSDCardPath());
		
        StatFs statfs = new StatFs(sdDir.getAbsolutePath());
        // The cast to long comes before the multiply so that large volumes do not overflow int.
        // For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes.
        freeSDCardSpace = ((long) statfs.getAvailableBlocks()) * statfs.getBlockSize();
	}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		return theme.getSdIcon(context);
	}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent storageIntent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        PendingIntent storagePendingIntent = PendingIntent.getActivity(context, 0, storageIntent, 0);		
        return storagePendingIntent;
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		// Rounding is a per-widget setting, so two widgets can show the same cached byte count
		// differently.
		return Utils.getSizeText(freeSDCardSpace, SettingsManager.getRoundSd(context, widgetId));
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	
	public void finalize(Context context) {}
}
