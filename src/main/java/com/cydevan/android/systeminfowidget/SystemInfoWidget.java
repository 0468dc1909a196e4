package com.cydevan.android.systeminfowidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cydevan.android.systeminfowidget.items.Item;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The base class of the various system info widgets.
 */
public class SystemInfoWidget extends AppWidgetProvider {
    /**
     * Intent extra key for the int array of widget ids that onUpdate hands to
     * UpdateService.onStart.
     */
    protected static final String EXTRA_WIDGET_IDS = "extra_widget_ids";

    /**
     * Scheme of the data URI on alarm broadcasts; onReceive uses it to tell this class's own
     * update alarms from other update broadcasts.
     */
    protected static final String URI_SCHEME = "systeminfo_widget";
    
    /**
     * Set once when the class is initialized in the process, so the WiMAX 30-second window counts
     * from then, not from any widget's creation.
     */
    private static final Date widgetStartTime = new Date();	
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ids with no provider info, or whose label matches none of the three names, keep whatever
        // layout type was stored before.
        for(int appWidgetId :appWidgetIds) {

            // The widget size is found by matching the provider label against the string
            // resources, and stored as its layout type.
            if ((appWidgetManager.getAppWidgetInfo(appWidgetId) != null) && (context.getResources().getString(R.string.widget_name_1_4).equals(appWidgetManager.getAppWidgetInfo(appWidgetId).label))){
                SettingsManager.setLayoutType(context, appWidgetId, SettingsManager.LAYOUT_1_4);
            }
            
            if ((appWidgetManager.getAppWidgetInfo(appWidgetId) != null) && (context.getResources().getString(R.string.widget_name_3_1).equals(appWidgetManager.getAppWidgetInfo(appWidgetId).label))){
                SettingsManager.setLayoutType(context, appWidgetId, SettingsManager.LAYOUT_3_1);
            }

            if ((appWidgetManager.getAppWidgetInfo(appWidgetId) != null) && (context.getResources().getString(R.string.widget_name_1_1).equals(appWidgetManager.getAppWidgetInfo(appWidgetId).label))){
                SettingsManager.setLayoutType(context, appWidgetId, SettingsManager.LAYOUT_1_1);
            }
            
        }
        	
        // All ids of the batch go to a single UpdateService start, after their layout types are
        // stored.
        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.putExtra(EXTRA_WIDGET_IDS, appWidgetIds);
        context.startService(updateIntent);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Each deleted id's repeating alarm is cancelled; the items are then finalized over the
        // full list from SettingsManager, not only those of the deleted widgets.
        for (int id : appWidgetIds) {
            removeAlarm(context, id);
        }
        List<Item> items = SettingsManager.getAllItems(context);
        for (Item item : items) {
            item.finalize(context);
        }
        super.onDeleted(context, appWidgetIds);
    }
    
    /**
     * Rebuilds an intent with the same action and data URI as updateAlarm's; PendingIntent
     * matching ignores extras, so the single-id extra here still finds the widget's alarm, and the
     * shared request code 0 works because the URI alone keeps widgets apart.
     */
    private static void removeAlarm(Context context, int widgetId) {
        Intent intent = new Intent();
    	intent.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
        intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId );
        
        Uri data = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(widgetId));
        intent.setData(data);
        PendingIntent newPending= PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(newPending);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
    	
        // A WiMAX change within 30 seconds of start while the stored state is disabled turns
        // WiMAX off, e.g. start at 10:00:00 and broadcast at 10:00:20.
        if ("com.htc.net.wimax.WIMAX_ENABLED_CHANGED".equals(action)){//Wimax is changed
        	final Calendar c = Calendar.getInstance();
        	c.setTime(widgetStartTime);
        	c.add(Calendar.SECOND, 30);	
        	int lastState = SettingsManager.getLastWimaxState(context);	
        	Date currentTime = new Date();
        	if (currentTime.before(c.getTime()) && lastState == SettingsManager.WIMAX_STATE_DISABLED){
        		// Only turns WiMAX off; a broadcast after the window, or with any other stored
        		// state, does nothing.
        		SwitchToggle4gService.toggleWimax(context, false);
        	}
        }
        else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // A deletion broadcast without an id yields INVALID_APPWIDGET_ID and is dropped; a
            // valid id goes straight to onDeleted.
            int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] {widgetId});
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // Tagged broadcasts are this class's own alarms and go to the base class, which
            // dispatches them to onUpdate; untagged updates with extras only re-arm alarms and
            // draw nothing here, so their first drawing comes from the alarm, whose first trigger
            // updateAlarm sets to the current time.
            if (!URI_SCHEME.equals(intent.getScheme()) && intent.getExtras() != null) {
                // the update did not come from this widget's own alarm
                int[] appWidgetIds = intent.getExtras().getIntArray(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS);
                // An untagged update whose extras lack the ids array is dropped without drawing.
                if (appWidgetIds != null) {
                    for (int id : appWidgetIds) {
                        updateAlarm(context, id);
                    }
                }
            } else {
                super.onReceive(context, intent);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Replaces the widget's update alarm with a fresh repeating one; the cancel uses an intent
     * equal to the repeat intent, so it clears any alarm left by an earlier call before
     * rescheduling.
     */
    public static void updateAlarm(Context context, int widgetId) {
    	Intent intent = new Intent();
    	intent.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
    	intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId} );
        Uri data = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(widgetId));
        intent.setData(data);

        PendingIntent newPending= PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(newPending);
        Log.i("SystemInfoWidget.OnReceive", "Starting recurring alarm for id " + widgetId);
        
        Intent repeatIntent = new Intent();
        repeatIntent.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
        repeatIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId} );
        Uri repeatData = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(widgetId));
        repeatIntent.setData(repeatData);

        //Repeat Updates
        PendingIntent repeatPending= PendingIntent.getBroadcast(context, 0, repeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager repeatAlarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the first trigger is now
        // and the period is the stored seconds times 1000, e.g. 300 gives 300000 ms.
        repeatAlarms.setRepeating( AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), SettingsManager.getUpdatePeriod(context, widgetId)*1000, repeatPending);
    }
    
    /**
     * Started by onUpdate with the ids in EXTRA_WIDGET_IDS; its static updateWidget and
     * buildUpdate are also called directly, as SwitchWifiService does.
     */
    public static class UpdateService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
        
        @Override
        public void onStart(Intent intent, int startId) {
            int[] widgetIds = intent.getIntArrayExtra(EXTRA_WIDGET_IDS);
            // All items are refreshed again for each id, and a widget is redrawn only if every
            // item reports initialized; one uninitialized item leaves that widget as drawn until a
            // later update, while an empty item list counts as initialized.
            for(int widgetId :widgetIds) {
                boolean fullyInitialized = true;
                List<Item> items = SettingsManager.getAllItems(this);
                for (Item item : items) {
                    item.updateInfo(this);
                    fullyInitialized &= item.isInitialized();
                }
                if (fullyInitialized) {
                    updateWidget(this, widgetId);
                }
            }
        }
        
        /**
         * Refreshes only active items, unlike onStart, skips the initialization check, and pushes
         * a fresh RemoteViews built by buildUpdate for this single id.
         */
        public static void updateWidget(Context context, int widgetId) {
            List<Item> items = SettingsManager.getActiveItems(context);
            for (Item item : items) {
                item.updateInfo(context);
            }
            RemoteViews updateViews = buildUpdate(context, widgetId);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            
            appWidgetManager.updateAppWidget(widgetId, updateViews);
        }

        
        
        /**
         * Maps slots 0 to 4 onto the five icon views; any other slot gives -1.
         */
        private static int getIconId(int itemNumber) {
            int viewId;
            switch (itemNumber) {
                case 0:
                    viewId = R.id.item1_icon;
                    break;
                case 1:
                    viewId = R.id.item2_icon;
                    break;
                case 2:
                    viewId = R.id.item3_icon;
                    break;
                case 3:
                    viewId = R.id.item4_icon;
                    break;
                case 4:
                    viewId = R.id.item5_icon;
                    break;
                default:
                    viewId = -1;
            }
            return viewId;
        }
        
        /**
         * Same slot mapping as getIconId, for the text views.
         */
        private static int getTextViewId(int itemNumber) {
            int viewId;
            switch (itemNumber) {
                case 0:
                    viewId = R.id.item1_text;
                    break;
                case 1:
                    viewId = R.id.item2_text;
                    break;
                case 2:
                    viewId = R.id.item3_text;
                    break;
                case 3:
                    viewId = R.id.item4_text;
                    break;
                case 4:
                    viewId = R.id.item5_text;
                    break;
                default:
                    viewId = -1;
            }
            return viewId;
        }

        /**
         * Slot 0 reuses the slot-2 divider except in the 1x1 layout, which has no divider there.
         */
        private static int getDividerId(int itemNumber, int layoutType) {
            int viewId;
            switch (itemNumber) {
                case 0:
                    if (layoutType == SettingsManager.LAYOUT_1_1) {
                        viewId = -1;
                    } else {
                        viewId = R.id.item2_divider;
                    }
                    break;
                case 1:
                    // Slots 0 and 1 share item2_divider; RemoteViews actions apply in order, so
                    // slot 1's hide and show replace slot 0's, and with two or more slots that
                    // divider follows slot 1's item.
                    viewId = R.id.item2_divider;
                    break;
                case 2:
                    viewId = R.id.item3_divider;
                    break;
                case 3:
                    viewId = R.id.item4_divider;
                    break;
                case 4:
                    viewId = R.id.item5_divider;
                    break;
                default:
                    viewId = -1;
            }
            return viewId; 
        }

        public static RemoteViews buildUpdate(Context context, int appWidgetId) {

			// The theme supplies both the layout resource and the layout type used for the divider
			// lookup.
			SettingsManager.Theme theme = SettingsManager.getTheme(context, appWidgetId);
			
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), 
                    theme.getLayout(context));
            
            int maxItems = SettingsManager.getMaxItemsCount(context, appWidgetId);
            
            List<Item> enabledItems = SettingsManager.getEnabledItems(context, appWidgetId);
            
            int textColor = SettingsManager.getTextColor(context, appWidgetId);
            
            // Every slot is first hidden and then shown only if it holds an active enabled item,
            // so views from a previous draw never linger.
            for (int i = 0; i < maxItems; i++) {
                int iconViewId = getIconId(i);
                int textViewId = getTextViewId(i);
                int dividerViewId = getDividerId(i, theme.getLayoutType());
                
                // make all items and dividers invisible
                updateViews.setViewVisibility(iconViewId, View.GONE);
                updateViews.setViewVisibility(textViewId, View.GONE);
                if (dividerViewId != -1) {
                    updateViews.setViewVisibility(dividerViewId, View.GONE);
                }
                
                // Slots index into the enabled list, not the active one: with enabled items A, B,
                // C and B inactive, slot 1 stays empty and C still lands in slot 2; enabled items
                // past maxItems are not drawn.
                if (i < enabledItems.size()) {
                    Item item = enabledItems.get(i);
                    if (item.isActive(context)) {
                        // set item icon
                        updateViews.setViewVisibility(iconViewId, View.VISIBLE);
                        updateViews.setImageViewResource(iconViewId, item.getItemDrawableId(context, theme));
                        // Tapping an icon fires the item's own pending intent for this widget.
                        updateViews.setOnClickPendingIntent(iconViewId, item.getPendingIntent(context, appWidgetId));
                        
                        // set item text
                        updateViews.setViewVisibility(textViewId, View.VISIBLE);
                        updateViews.setTextViewText(textViewId, item.getText(context, appWidgetId, theme));
                        // A stored color of -1 means none was chosen, so the theme's default color
                        // applies.
                        if (textColor != -1) {
                            updateViews.setInt(textViewId, "setTextColor", textColor);
                        } else {
                            updateViews.setInt(textViewId, "setTextColor", theme.getDefaultColor(context));
                        }
                        
                        // make divider visible
                        if (dividerViewId != -1) {
                            updateViews.setViewVisibility(dividerViewId, View.VISIBLE);
                        }
                    }
                }
            }
            
            Intent configIntent = new Intent(context, ConfigureActivity.class);
            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The data URI joins the scheme string, the widget id and the current time;
            // PendingIntent matching ignores extras and flag 0 returns an existing match, so the
            // unique URI gives each build a new intent carrying this widget's id.
            Uri data = Uri.withAppendedPath(Uri.parse("picturedialpro" + "://" + appWidgetId), "" + System.currentTimeMillis());
            configIntent.setData(data);
            PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
            // Taps elsewhere on the widget open ConfigureActivity for this id.
            updateViews.setOnClickPendingIntent(R.id.widget, configPendingIntent);
        	return updateViews;
        }
    }
}
