package com.cydevan.android.systeminfowidget;

/**
 * The 1by1 variant of the system info widget.
 */
public class SystemInfoWidget1_1 extends SystemInfoWidget {
}
