package com.cydevan.android.systeminfowidget;

/**
 * The 3by1 variant of the system info widget.
 */
public class SystemInfoWidget3_1 extends SystemInfoWidget {
	
}
