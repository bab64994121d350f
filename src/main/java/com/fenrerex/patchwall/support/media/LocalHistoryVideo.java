/*
 * Holds one row of the local history video table as ContentValues, keyed by the column names used
 * in the schema, content URI and projection declared here. Records are made only through Builder,
 * which can start fresh with modified_time set to the current time, copy an existing record, or be
 * filled from a query Cursor by fromCursor. The getters read back from those same ContentValues,
 * and toString formats them after the base record's own text.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Model class for local history video.
 */
public class LocalHistoryVideo extends BaseRecord {

    public static final String TABLE_NAME = "local_history_video";

    /**
     * Content URI for this table, made of the provider authority followed by TABLE_NAME as its
     * single path segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fenrerex.patchwall.media/" + TABLE_NAME);

    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "package_name TEXT, "
            + "path TEXT, "
            + "title TEXT, "
            + "poster TEXT, "
            + "position LONG, "
            + "duration LONG, "
            + "modified_time LONG"
            + ");";

    /**
     * Lists the seven schema columns other than _id, which are the same columns fromCursor reads
     * back.
     */
    public static final String[] PROJECTION = getProjection();

    private static String[] getProjection() {
        String[] projection = {
                "package_name",
                "path",
                "title",
                "poster",
                "position",
                "duration",
                "modified_time"
        };

        return projection;
    }

    private LocalHistoryVideo(Builder builder) {
        // Keeps the builder's ContentValues object itself rather than a copy, so setter calls on
        // the same builder after build() also change this record.
        mValues = builder.mValues;
    }

    public String getId() {
        return mValues.getAsString("_id");
    }

    public void setPackageName(String packageName) {
        mValues.put("package_name", packageName);
    }

    public String getPackageName() {
        return mValues.getAsString("package_name");
    }

    public String getPath() {
        return mValues.getAsString("path");
    }

    public String getTitle() {
        return mValues.getAsString("title");
    }

    public String getPoster() {
        return mValues.getAsString("poster");
    }

    /**
     * getAsLong returns a Long that is unboxed here, so position must have been stored or this
     * throws NullPointerException; getDuration and getModifiedTime behave the same way.
     */
    public long getPosition() {
        return mValues.getAsLong("position");
    }

    public long getDuration() {
        return mValues.getAsLong("duration");
    }

    public long getModifiedTime() {
        return mValues.getAsLong("modified_time");
    }

    /**
     * Reads each projection column by name from the cursor's current row, and does not read _id.
     * The stored modified_time replaces the current-time default set by the Builder constructor.
     */
    public static LocalHistoryVideo fromCursor(Cursor cursor) {
        LocalHistoryVideo.Builder builder = new LocalHistoryVideo.Builder();
        builder.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
        builder.setPath(cursor.getString(cursor.getColumnIndex("path")));
        builder.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        builder.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
        builder.setPosition(cursor.getLong(cursor.getColumnIndex("position")));
        builder.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        builder.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modified_time")));

        return builder.build();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString()).append("\n");
        buf.append("path:").append(getPath()).append("\n");
        buf.append("title:").append(getTitle()).append("\n");
        buf.append("poster:").append(getPoster()).append("\n");
        // Position, duration and modified time are read through their unboxing getters, so all
        // three must be present for toString to return.
        buf.append("position:").append(getPosition()).append("\n");
        buf.append("duration:").append(getDuration()).append("\n");
        buf.append("modify_time: ").append(getModifiedTime()).append("\n");
        return buf.toString();
    }

    public static final class Builder extends BaseRecord.BaseBuilder {

        public Builder() {
            mValues = new ContentValues();
            // Stored as a string (the millis joined with an empty string) rather than a long, and
            // getAsLong converts it back when it is read.
            mValues.put("modified_time", System.currentTimeMillis() + "");
        }

        public Builder(LocalHistoryVideo record) {
            // Copies the record's values, so edits made through this builder leave the source
            // record unchanged.
            mValues = new ContentValues(record.mValues);
        }

        public Builder setPath(String path) {
            mValues.put("path", path);
            return this;
        }

        public Builder setTitle(String title) {
            mValues.put("title", title);
            return this;
        }

        public Builder setPoster(String poster) {
            mValues.put("poster", poster);
            return this;
        }

        public Builder setPosition(long position) {
            mValues.put("position", position);
            return this;
        }

        public Builder setDuration(long duration) {
            mValues.put("duration", duration);
            return this;
        }

        /**
         * app should not set modified time directly
         */
        @Deprecated
        public Builder setModifiedTime(long modifiedTime) {
            // Overwrites the timestamp set by the no-argument constructor; fromCursor uses this to
            // keep the stored time.
            mValues.put("modified_time", modifiedTime);
            return this;
        }

        public LocalHistoryVideo build() {
            return new LocalHistoryVideo(this);
        }
    }
}
