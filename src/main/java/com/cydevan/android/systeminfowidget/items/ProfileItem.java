/*
 * Shows the phone's ringer mode. updateInfo reads it from AudioManager into the mode field, and
 * the icon and text getters switch on that cached value, so they reflect the mode as of the last
 * update. Tapping starts SwitchProfileService with a per-widget data URI.
 */
package com.cydevan.android.systeminfowidget.items;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.cydevan.android.systeminfowidget.R;
import com.cydevan.android.systeminfowidget.SettingsManager;
import com.cydevan.android.systeminfowidget.SwitchProfileService;

public class ProfileItem implements Item {
	
	/**
	 * Holds the last ringer mode read in updateInfo; before the first update it is normal.
	 */
	private int mode = AudioManager.RINGER_MODE_NORMAL;
	

	
	public ProfileItem() {}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.item_profile);
	}
	
	public void updateInfo(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mode = am.getRingerMode();
	}
	
	public int getItemDrawableId(Context context, SettingsManager.Theme theme) {
		int drawable;
		// Any mode other than silent or vibrate, including values not listed, falls through to the
		// normal icon.
		switch (mode) {
		case AudioManager.RINGER_MODE_SILENT:
			drawable = theme.getProfileSilentIcon(context);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			drawable = theme.getProfileVibrateIcon(context);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
		default:
			drawable = theme.getProfileNormalIcon(context);
			break;
		}
		return drawable;
	}
	
	public String getText(Context context, int widgetId, SettingsManager.Theme theme) {
		String profile;
        // Labels are fixed English strings rather than resources. An unlisted mode reads as
        // Normal, matching the icon choice above.
        switch (mode) {
        case AudioManager.RINGER_MODE_SILENT:
            profile = "Silent";
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            profile = "Vibrate";
            break;
        case AudioManager.RINGER_MODE_NORMAL:
        default:
            profile = "Normal";
        }
        return profile;
	}
	
	public boolean isActive(Context context) {
		return true;
	}
	
	public boolean isInitialized() {return true;}
	
	public PendingIntent getPendingIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, SwitchProfileService.class);
        // The timestamp and widget id in the URI make each intent's data distinct, so
        // PendingIntent.getService returns a new PendingIntent instead of reusing one.
        intent.setData(Uri.withAppendedPath(Uri.parse("picturedialpro://profile/"
                + System.currentTimeMillis()), "" + appWidgetId));
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        return pendingIntent;
	}
	
	public void finalize(Context context) {}
}
