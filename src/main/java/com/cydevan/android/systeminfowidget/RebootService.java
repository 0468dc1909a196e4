/*
 * Runs a reboot into normal, recovery or bootloader mode, chosen by the last path segment of the
 * start Intent's data. onStart maps that segment to a mode argument and copies a bundled "reboot"
 * asset into private storage when needed. It then starts a su shell and writes a chmod command
 * followed by the copied file's path plus the mode argument. Any other segment value gets an empty
 * argument, which means a plain reboot command.
 */
package com.cydevan.android.systeminfowidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RebootService extends Service {

	/**
	 * These constants equal the option strings RebootActivity offers, which is what lets the
	 * equals checks below pick a mode.
	 */
	public static final String REBOOT = "Reboot";
	public static final String RECOVERY = "Recovery";
	public static final String BOOTLOADER = "Bootloader";
	
    public IBinder onBind(Intent intent) {
           return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	// The work below is done within this call, so the service is not needed after it.
    	stopSelf(startId);
    	
    	Uri u = intent.getData();
    	// The segment is the option text RebootActivity appended, for example "Recovery".
    	String rebootOption = u.getLastPathSegment();

    	String rebootmode = "";
    	if (RECOVERY.equals(rebootOption)) {
    		// The leading space separates the argument from the file path, giving "<path>
    		// recovery".
    		rebootmode = " recovery";
    	} else if (BOOTLOADER.equals(rebootOption)) {
    		rebootmode = " bootloader";
    	}
	    InputStream is = null;
	    OutputStream os = null;
	    FileOutputStream fos = null;
    	if (!new File("reboot").exists())
    	{	
    		// Copy the bundled reboot binary into app-private storage
    		try {
			    is = getAssets().open("reboot");
			    fos = openFileOutput("reboot", Context.MODE_WORLD_READABLE);
			
			    byte data[] = new byte[1024];
			    int count = 0;
			    // Copies in 1024-byte chunks until read returns -1 at the end of the asset. The
			    // last pass may fill less than the buffer, which is why write is given count.
			    while ((count = is.read(data)) != -1) {
			      fos.write(data, 0, count);
			    }
			    
			    
			} catch (FileNotFoundException e) {
				Log.e("", "", e);
				// Without a whole copy of the binary there is nothing to run.
				return;
			} catch (IOException e) {
				Log.e("", "", e);
				return;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}	
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.e("", "", e);
					}
				}	
			}
    	}

		try {
		  String rebootFile = getFileStreamPath("reboot").getAbsolutePath();
		  Log.d("", "rebootFile.exists()" + rebootFile);
		  
		  Process process = Runtime.getRuntime().exec("su");
		  os = process.getOutputStream();
		  // The file is made executable first. The trailing newlines end the chmod line so that
		  // the reboot command written next reaches the shell as a separate line.
		  String chmod = "chmod 755 " + rebootFile +	"\n\n";
		  Log.d("", "chmod: " + chmod);
		  os.write(chmod.getBytes());
		  String rebootCommand = rebootFile + rebootmode;
		  Log.d("", "rebootCommand: " + rebootCommand);
		  os.write(rebootCommand.getBytes());
		  // flush pushes both commands to the su process before finally closes the stream.
		  os.flush();
		
		} catch (Exception e) {
		  Log.e("", "", e);
		} finally {
		  if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		  }
		}
    }
    
    private void reboot(String rebootOption)
    {
    }

}
