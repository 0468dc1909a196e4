package com.cydevan.android.systeminfowidget;

/**
 * The 1by4 variant of the system info widget.
 */
public class SystemInfoWidget1_4 extends SystemInfoWidget {
}
