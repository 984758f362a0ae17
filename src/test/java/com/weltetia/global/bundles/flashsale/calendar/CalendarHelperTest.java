/*
 * Checks CalendarHelper's calendar writes by registering CalendarProviderStub for the calendar
 * authority before each test, then reading the provider's calendars, events and reminders tables
 * back through rows. Each test calls the helper first and only then compares whole tables, so both
 * the rows written and their order by _id are checked.
 */
package com.weltetia.global.bundles.flashsale.calendar;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.calendar.CalendarProviderStub;

@RunWith(RobolectricTestRunner.class)
public class CalendarHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerCalendar() {
        // Registered before each test so the helper's resolver calls to the "com.android.calendar"
        // authority reach CalendarProviderStub.
        Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
    }

    private List<String> rows(String table, String... columns) {
        List<String> rows = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor c = resolver.query(Uri.parse("content://com.android.calendar/" + table), columns, null, null, "_id")) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    // Only the first column gets no leading space, so a row never starts with a
                    // separator.
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** A calendar is created when none; one event per start time, with a 3-minute alert. */
    @Test
    public void addCreatesCalendarAndOneEventPerStartTime() {
        CalendarHelper.addReminderEvent(context, "Sale", "Sku", 5000L, 9000L);
        // The same start time of 5000 a second time must not add an event: only two are expected.
        CalendarHelper.addReminderEvent(context, "Sale", "Sku", 5000L, 9000L);
        // A different start time of 7000 makes the second event, in the same calendar.
        CalendarHelper.addReminderEvent(context, "Other", "Sku", 7000L, 9000L);
        List<String> calendars = rows("calendars", "_id");
        assertEquals(1, calendars.size());
        // The calendar id is read back rather than assumed, and both events must carry it as
        // calendar_id.
        String cal = calendars.get(0);
        assertEquals(List.of("1 " + cal + " Sale Sku 5000 9000", "2 " + cal + " Other Sku 7000 9000"),
                rows("events", "_id", "calendar_id", "title", "description", "dtstart", "dtend"));
        // Each reminder row is the event id, then 3 minutes, then METHOD_ALERT.
        String alert = " 3 " + CalendarContract.Reminders.METHOD_ALERT;
        assertEquals(List.of("1" + alert, "2" + alert), rows("reminders", "event_id", "minutes", "method"));
    }

    /** Cancel: only the events starting at that time are deleted. */
    @Test
    public void deleteRemovesOnlyEventsWithThatStartTime() {
        CalendarHelper.addReminderEvent(context, "A", "Sku", 5000L, 9000L);
        CalendarHelper.addReminderEvent(context, "B", "Sku", 7000L, 9000L);
        // Deleting by start time 5000 removes A and keeps B, which starts at 7000.
        CalendarHelper.deleteEvent(context, 5000L);
        assertEquals(List.of("B"), rows("events", "title"));
    }
}
