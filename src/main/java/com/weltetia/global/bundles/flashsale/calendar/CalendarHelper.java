/*
 * Adds timed events with an alert reminder to the device calendar provider, and deletes them again
 * by start time. addReminderEvent gets a calendar id from queryCalendarId, creating a local
 * calendar when none is listed. It then scans all events so that an existing start time blocks a
 * second insert, and finally inserts the event and a reminder row keyed to the new event id.
 * deleteEvent runs the same full scan and deletes each match. Both methods identify events only by
 * their DTSTART value.
 */
package com.weltetia.global.bundles.flashsale.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarHelper{
    /**
     * Every failure ends the method quietly: a null context, no usable calendar, an event already
     * at startTime, or a failed event insert. startTime and endTime are written unchanged as
     * DTSTART and DTEND, which the provider reads as UTC milliseconds.
     */
    public static void addReminderEvent(Context context, String title, String description, long startTime, long endTime){
        if(context == null){
            return;
        }
        int calendarId = queryCalendarId(context);
        if(calendarId < 0){
            // One string fills the name, display name, owner and both account fields, so the
            // account name and type on the insert URI match this row.
            String CALENDER_NAME = "JD_CENTER";
            ContentValues calenderValues = new ContentValues();
            calenderValues.put(CalendarContract.Calendars.NAME, CALENDER_NAME);
            calenderValues.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDER_NAME);
            calenderValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDER_NAME);
            calenderValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDER_NAME);
            calenderValues.put(CalendarContract.Calendars.VISIBLE, 1);
            calenderValues.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
            calenderValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            calenderValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            calenderValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            calenderValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDER_NAME);
            calenderValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            long _id = -1;
            try {
                // The provider accepts new calendars only from a sync adapter, so the URI carries
                // CALLER_IS_SYNCADAPTER together with the account name and type.
                Uri calenderUri = Uri.parse(CalendarContract.Calendars.CONTENT_URI.toString());
                calenderUri = calenderUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDER_NAME)
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDER_NAME)
                        .build();
                Uri result = context.getContentResolver().insert(calenderUri, calenderValues);
                // A null result, or any exception from the insert, leaves _id at -1.
                _id = result == null ? -1 : ContentUris.parseId(result);
            }catch(Exception ex){

            }

            // The id is re-read from the provider only when the insert returned one; otherwise it
            // stays -1 and the check below ends the method.
            calendarId = -1;
            if(_id >= 0){
                calendarId = queryCalendarId(context);
            }
        }
        if(calendarId < 0)
            return;
        boolean eventExist = false;
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events")
                , null
                , null
                , null
                , null);
        try{
            if(cursor.getCount() > 0){
                //遍历所有事件，查找开始时间相同的项
                cursor.moveToFirst();
                // The inner loop reads every row to the end, leaving the cursor past the last row,
                // so the outer loop stops after one pass. Matching is by exact millisecond, so an
                // unrelated event in another calendar that starts at startTime also suppresses the
                // insert.
                while(!cursor.isAfterLast()){
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()) {
                        long startTimePrev = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        if(startTimePrev == startTime){
                            eventExist = true;
                        }
                        cursor.moveToNext();
                    }
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null)
                cursor.close();
        }
        if(eventExist)
            return;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        // HAS_ALARM set to 1 marks the event as having reminders, matching the reminder row added
        // below; EVENT_TIMEZONE, required for timed events, takes the device default zone.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Uri insertUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if(insertUri == null) {
            return;
        }
        long eventId = ContentUris.parseId(insertUri);

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        //提前多少分钟提醒
        reminder.put(CalendarContract.Reminders.MINUTES, 3);
        //事件提醒的方式
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The result of this insert is not checked, so if it fails the event remains without a
        // reminder.
        context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminder);
    }
    /**
     * Returns the _id of the first row of an unfiltered calendars query, or -1 for a null or empty
     * cursor. It does not select by name, so with several calendars the first one listed receives
     * the events.
     */
    private static int queryCalendarId(Context context){
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/calendars")
                , null
                , null
                , null
                , null);

        if(cursor == null){
            return -1;
        }

        try{
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        }finally{
            cursor.close();
        }

        return -1;
    }

    /**
     * Deletes every event in any calendar whose DTSTART equals startTime to the millisecond,
     * including events this class did not add; a null context or cursor deletes nothing.
     */
    static public void deleteEvent(Context context, long startTime){
        if (context == null) {
            return;
        }

        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events")
                , null
                , null
                , null
                , null);
        if(cursor == null) {
            return;
        }

        try{
            if(cursor.getCount() > 0){
                //遍历所有事件，删除开始时间相同的项
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()) {
                        long startTimePrev = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        if(startTimePrev == startTime) {
                            // Events and calendars share the _id column name, so this reads the
                            // matching event's own id.
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            if (rows == -1)
                                return;
                        }
                        cursor.moveToNext();
                    }
                    cursor.moveToNext();
                }
            }
        }finally{
            cursor.close();
        }
    }
}
