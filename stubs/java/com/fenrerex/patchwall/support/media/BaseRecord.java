package com.fenrerex.patchwall.support.media;

import android.content.ContentValues;

/**
 * Stand-in for the PatchWall media-support library's BaseRecord (not served by the package
 * registry): base of LocalHistoryVideo and TransactionalVideo, a record held as the ContentValues
 * of its content-provider row, and the base of their builders.
 */
public abstract class BaseRecord {
    protected ContentValues mValues;

    @Override
    public String toString() {
        return "id:" + mValues.getAsString("_id") + "\npackage_name:" + mValues.getAsString("package_name");
    }

    public abstract static class BaseBuilder {
        protected ContentValues mValues;

        public BaseBuilder setPackageName(String packageName) {
            mValues.put("package_name", packageName);
            return this;
        }
    }
}
