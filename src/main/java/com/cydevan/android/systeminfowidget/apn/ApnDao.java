package com.cydevan.android.systeminfowidget.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Switches mobile data and MMS through the phone's APN table: a disabled APN has a suffix on its
 * apn and type columns, so no connection matches it, and enabling takes the suffix off again.
 */
public class ApnDao implements ConnectionDao {
	/**
	 * This is the telephony provider's table of carrier APNs. All reads and writes here go through
	 * it.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://telephony/carriers");

	private static final String ID = "_id";
	private static final String APN = "apn";
	private static final String TYPE = "type";
	/**
	 * The suffix goes on the end of the whole apn value and the whole type value. For example,
	 * "default,supl" becomes "default,supl_disabled".
	 */
	private static final String SUFFIX = "_disabled";

	private final ContentResolver contentResolver;

	public ApnDao(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	public boolean isDataEnabled() {
		// Data counts as enabled unless some data APN carries the suffix. A query that returns no
		// cursor also reads as enabled.
		return !hasDisabledApn(false);
	}

	public boolean isMmsEnabled() {
		return !hasDisabledApn(true);
	}

	public boolean setDataEnabled(boolean enabled) {
		return setDataEnabled(enabled, false);
	}

	/**
	 * With withIntent the change is also announced to the observers of the APN table.
	 */
	public boolean setDataEnabled(boolean enabled, boolean withIntent) {
		boolean result = switchApns(false, enabled);
		if (withIntent) {
			// The null observer means every observer of the table is told, including one held by
			// this process.
			contentResolver.notifyChange(CONTENT_URI, null);
		}
		return result;
	}

	public boolean setMmsEnabled(boolean enabled) {
		return switchApns(true, enabled);
	}

	/**
	 * MMS APNs are those whose type names mms; data APNs are all others but the MMS-only ones.
	 */
	private static boolean matches(String type, boolean mms) {
		// A null type reads as "", which counts as a data APN. The suffix is stripped first so
		// disabled rows still match. For example, "mms" is MMS only, "default,supl" is data only,
		// and "default,mms" is both.
		String plainType = type == null ? "" : strip(type);
		return mms ? plainType.contains("mms") : !plainType.equals("mms");
	}

	private static String strip(String value) {
		return value.endsWith(SUFFIX) ? value.substring(0, value.length() - SUFFIX.length()) : value;
	}

	private boolean hasDisabledApn(boolean mms) {
		Cursor cursor = contentResolver.query(CONTENT_URI, new String[] {APN, TYPE}, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			while (cursor.moveToNext()) {
				String apn = cursor.getString(0);
				if (matches(cursor.getString(1), mms) && apn != null && apn.endsWith(SUFFIX)) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Puts every matching APN in the enabled or disabled form; false if an update failed.
	 */
	private boolean switchApns(boolean mms, boolean enabled) {
		Cursor cursor = contentResolver.query(CONTENT_URI, new String[] {ID, APN, TYPE}, null, null, null);
		if (cursor == null) {
			return false;
		}
		boolean result = true;
		try {
			while (cursor.moveToNext()) {
				String apn = cursor.getString(1);
				String type = cursor.getString(2);
				// Rows already in the target form are skipped, so repeated calls never add the
				// suffix twice. Rows with a null apn are never changed.
				if (apn == null || !matches(type, mms) || apn.endsWith(SUFFIX) != enabled) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put(APN, enabled ? strip(apn) : apn + SUFFIX);
				if (type != null) {
					// A null type stays null rather than becoming the bare suffix.
					values.put(TYPE, enabled ? strip(type) : type + SUFFIX);
				}
				// Each update must touch exactly one row. Any other count makes the result false,
				// but the remaining rows are still switched.
				result &= contentResolver.update(CONTENT_URI, values, ID + " = ?",
						new String[] {cursor.getString(0)}) == 1;
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
