package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Broadcasts a media-mounted intent for the external storage directory and tells the user with a
 * toast.
 */
public class RemountSdService extends Service {
	
    public IBinder onBind(Intent intent) {
           return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	
        Intent mountIntent = 
            new Intent(Intent.ACTION_MEDIA_MOUNTED
            , Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        sendBroadcast(mountIntent);
		Toast.makeText(this, R.string.remount_message, Toast.LENGTH_LONG).show();
    }

}
