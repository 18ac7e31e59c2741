/*
 * Contract that lets the session persist any object generically by table and id.
 */
package com.android.utils.lib.db;

import android.content.ContentValues;

public interface Entity {
    ContentValues serialize();
    void deserialize(ContentValues values);
    
    String getTable();
    Long getId();
}
