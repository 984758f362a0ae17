package stubs.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system calendar provider (authority com.android.calendar), which Robolectric
 * lacks: tables calendars, events and reminders in an in-memory SQLite database, with the columns
 * CalendarHelper writes. content://com.android.calendar/TABLE[/ID]. Register it with
 * Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar").
 */
public class CalendarProviderStub extends ContentProvider {
    private static final List<String> TABLES = Arrays.asList("calendars", "events", "reminders");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account_name TEXT,"
                + " account_type TEXT, calendar_displayName TEXT, visible INTEGER, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT,"
                + " canOrganizerRespond INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " minutes INTEGER, method INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * Query parameters, such as the sync-adapter ones, are left off the returned row uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No column is required here, so any values are stored as given, while the system calendar
        // provider checks event values such as dtstart and calendar_id and refuses an insert
        // without them.
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    /**
     * Deleting events deletes their reminders too, as the system provider does.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        if (table.equals("events")) {
            db.delete("reminders", "event_id IN (SELECT _id FROM events" + (where == null ? "" : " WHERE " + where) + ")", args);
        }
        return db.delete(table, where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws here, whereas the system calendar provider updates rows. getType
        // below gives null for every uri, where the system provider gives MIME types.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    /**
     * A row uri (TABLE/ID) adds _id = ID to the selection.
     */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }
}
