/*
 * Stores one paid video entry as a ContentValues map whose keys are the transactional_video table
 * columns, and supplies the SQL schema, the content URI and a 14-column projection for that table.
 * A Builder fills the map, with the transaction id, intent URI and age required by its
 * constructor, and build() hands that same map to the record. fromCursor reads the current cursor
 * row back through the Builder. Getters read single keys from the map, so a value is present only
 * if a setter or fromCursor put it there.
 */
package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Transactional Video's Record.
 */
public class TransactionalVideo extends BaseRecord {
    public static final String TABLE_NAME = "transactional_video";
    /**
     * Holds every table column except the autoincrement _id. These are the names fromCursor looks
     * up, so a cursor queried with this projection contains each column it reads.
     */
    public static final String[] PROJECTION = getProjection();
    /**
     * Column order here differs from PROJECTION; code that reads columns by name, as fromCursor
     * does, is unaffected by that.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE transactional_video ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "package_name TEXT, "
            + "title TEXT, "
            + "media_id TEXT, "
            + "type INTEGER, "
            + "poster_ver TEXT, "
            + "poster_hor TEXT, "
            + "description TEXT, "
            + "uri TEXT, "
            + "price REAL, "
            + "extra TEXT, "
            + "pay_time INTEGER, "
            + "begin_time INTEGER, "
            + "due_time INTEGER, "
            + "age TEXT);";

    /**
     * The path segment after the authority matches TABLE_NAME.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fenrerex.patchwall.media/transactional_video");

    private TransactionalVideo(Builder builder) {
        // The record keeps the builder's ContentValues object itself rather than a copy, so
        // calling setters on the same builder after build() also changes the record already built.
        mValues = builder.mValues;
    }

    // access interfaces
    public String getId() {
        // Returns null for records made by fromCursor, which never reads _id, and for any record
        // not given an id elsewhere.
        return mValues.getAsString("_id");
    }

    public String getTitle() {
        return mValues.getAsString("title");
    }

    public String getTransactionId() {
        return mValues.getAsString("media_id");
    }

    public void setPackageName(String packageName) {
        mValues.put("package_name", packageName);
    }

    public String getPackageName() {
        return mValues.getAsString("package_name");
    }

    public int getType() {
        // Unboxes the stored Integer, so a record whose type was never set throws
        // NullPointerException here; the same holds for the long and float getters below.
        return mValues.getAsInteger("type");
    }

    public String getVerticalPoster() {
        return mValues.getAsString("poster_ver");
    }

    public String getHorizontalPoster() {
        return mValues.getAsString("poster_hor");
    }

    public String getDescription() {
        return mValues.getAsString("description");
    }

    public String getAppLinkIntentUri() {
        return mValues.getAsString("uri");
    }

    public String getExtra() {
        return mValues.getAsString("extra");
    }

    public long getPayTime() {
        return mValues.getAsLong("pay_time");
    }

    public long getBeginTime() {
        return mValues.getAsLong("begin_time");
    }

    public long getDueTime() {
        return mValues.getAsLong("due_time");
    }

    public float getPrice() {
        return mValues.getAsFloat("price");
    }
    
    
    public String getAge() {
        return mValues.getAsString("age");
    }

    // represents a builder
    public static final class Builder extends BaseBuilder {

        /**
         * These three arguments are the same keys the deprecated setters below write, and passing
         * them here replaces those calls.
         */
        public Builder(String transactionId, String appLinkIntentUri, String age) {
            mValues = new ContentValues();
            mValues.put("media_id", transactionId);
            mValues.put("uri", appLinkIntentUri);
            mValues.put("age", age);
        }

        public Builder setType(int type) {
            mValues.put("type", type);
            return this;
        }

        public Builder setTitle(String title) {
            mValues.put("title", title);
            return this;
        }

        /**
         *  @deprecated use Builder(String, String, String) instead
         */
        @Deprecated
        public Builder setTransactionId(String transactionId) {
            mValues.put("media_id", transactionId);
            return this;
        }

        public Builder setPayTime(long payTime) {
            mValues.put("pay_time", payTime);
            return this;
        }

        public Builder setBeginTime(long beginTime) {
            mValues.put("begin_time", beginTime);
            return this;
        }

        public Builder setDueTime(long dueTime) {
            mValues.put("due_time", dueTime);
            return this;
        }

        public Builder setHorizontalPoster(String horizontalPoster) {
            mValues.put("poster_hor", horizontalPoster);
            return this;
        }

        public Builder setVerticalPoster(String verticalPoster) {
            mValues.put("poster_ver", verticalPoster);
            return this;
        }

        public Builder setDescription(String description) {
            mValues.put("description", description);
            return this;
        }

        /**
         *  @deprecated use Builder(String, String, String) instead
         */
        @Deprecated
        public Builder setAppLinkIntentUri(String appLinkIntentUri) {
            mValues.put("uri", appLinkIntentUri);
            return this;
        }

        public Builder setExtra(String extra) {
            mValues.put("extra", extra);
            return this;
        }

        public Builder setPrice(float price) {
            mValues.put("price", price);
            return this;
        }
         /**
         *  @deprecated use Builder(String, String, String) instead
         */
        @Deprecated
        public Builder setAge(String  age) {
            mValues.put("age", age);
            return this;
        }

        /**
         * Performs no validation; any column left unset is simply absent from the record.
         */
        public TransactionalVideo build() {
            return new TransactionalVideo(this);
        }
    }

    public static TransactionalVideo fromCursor(Cursor cursor) {
            // getColumnIndex returns -1 for a column the cursor lacks, so the cursor must contain
            // every column named below and be positioned on a valid row.
            String transactionId = cursor.getString(cursor.getColumnIndex("media_id"));
            String uri = cursor.getString(cursor.getColumnIndex("uri"));
           String age = cursor.getString(cursor.getColumnIndex("age"));
        Builder builder = new Builder(transactionId, uri, age);
        // _id is not read, so getId on the result returns null even when the cursor has that
        // column.
        builder.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
        builder.setType(cursor.getInt(cursor.getColumnIndex("type")));
        builder.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        builder.setHorizontalPoster(cursor.getString(cursor.getColumnIndex("poster_hor")));
        builder.setVerticalPoster(cursor.getString(cursor.getColumnIndex("poster_ver")));
        builder.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        builder.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        builder.setPayTime(cursor.getLong(cursor.getColumnIndex("pay_time")));
        builder.setBeginTime(cursor.getLong(cursor.getColumnIndex("begin_time")));
        builder.setDueTime(cursor.getLong(cursor.getColumnIndex("due_time")));
        builder.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
        return builder.build();
    }

    @Override
    public String toString() {
        // Calls the unboxing getters for type and the three times, so it throws for a record
        // missing any of those; price, posters and extra are not printed.
        return new StringBuffer()
                .append(super.toString())
                .append("\n")
                .append("type:")
                .append(getType())
                .append("\n")
                .append("title:")
                .append(getTitle())
                .append("\n")
                .append("transaction-id:")
                .append(getTransactionId())
                .append("\n")
                .append("description:")
                .append(getDescription())
                .append("\n")
                .append("package-name:")
                .append(getPackageName())
                .append("\n")
                .append("pay-time:")
                .append(getPayTime())
                .append("\n")
                .append("begin-time:")
                .append(getBeginTime())
                .append("\n")
                .append("due-time:")
                .append(getDueTime())
                .append("\n")
                .append("intent-uri:")
                .append(getAppLinkIntentUri())
                .append("\n")
                .append("age:")
                .append(getAge())
                .append("\n")
                .toString();
    }

    /**
     * Returns 14 names, but fromCursor looks columns up by name, so their order here does not
     * matter to it.
     */
    private static String[] getProjection() {
        return new String[] { "package_name", "type", "title", "media_id",
                "pay_time",
                "begin_time", "due_time", "poster_hor", "poster_ver",
                "description", "price", "uri", "extra" , "age" };
    }

}
