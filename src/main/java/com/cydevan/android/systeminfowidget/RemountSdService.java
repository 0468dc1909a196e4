/*
 * Asks the system to treat external storage as freshly available by broadcasting an Intent for its
 * root directory. It then shows a message and stops within the same call.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

public class RemountSdService extends Service {
	
    public IBinder onBind(Intent intent) {
           return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	
        // From SDK 19 only the system may send ACTION_MEDIA_MOUNTED; there the card is scanned.
        int sdk = new Integer(android.os.Build.VERSION.SDK);
        Intent mountIntent = 
            new Intent(sdk < 19 ? Intent.ACTION_MEDIA_MOUNTED : Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            , Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        sendBroadcast(mountIntent);
		Toast.makeText(this, R.string.remount_message, Toast.LENGTH_LONG).show();
		stopSelf(startId);
    }

}
