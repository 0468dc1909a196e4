/*
 * Shows a single-choice dialog of three reboot targets. On OK it hands the chosen target to
 * RebootService through the data URI of a service Intent. The activity has no layout of its own,
 * and cancelling, Cancel and OK each finish it.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RebootActivity extends Activity {

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private String rebootOption;
	private AlertDialog alert;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

			final String rebootOptions[] = {"Reboot", "Recovery", "Bootloader"};
			// This matches the preselected index 0 passed to setSingleChoiceItems, so pressing OK
			// without touching the list requests a normal reboot.
			rebootOption = rebootOptions[0];
			
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setIcon(android.R.drawable.ic_dialog_alert);
			alt_bld.setTitle("Reboot");
			alt_bld.setSingleChoiceItems(rebootOptions, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					rebootOption = rebootOptions[item];
				}
			});
			alt_bld.setCancelable(true);
			alt_bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					doReboot(rebootOption);
					alert.dismiss();
					finish();
				}
			});
			alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
					finish();
				}
			});
			alert = alt_bld.create();
			alert.show();
    }
    
    private void doReboot(String rebootOption) {
        Intent rebootIntent = new Intent(this, RebootService.class);
    	// The option becomes the last path segment, which RebootService reads back. The time
    	// segment makes each request's URI different from the one before.
    	Uri u = Uri.withAppendedPath(Uri.parse("picturedialpro://reboot/" + System.currentTimeMillis() + "/"), rebootOption);
    	rebootIntent.setData(u);
    	startService(rebootIntent);	
    }
    
}
