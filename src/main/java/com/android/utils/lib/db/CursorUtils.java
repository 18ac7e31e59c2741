/*
 * Cursor helpers. One logs every column index and name. The other copies the cursor's current row
 * into ContentValues so an Entity can deserialize it.
 */
package com.android.utils.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class CursorUtils {
    static final String CATEGORIA = "CursorUtils";

    /**
     * Util para log rpido. Basta chamar CursorUtils.printColumns(cursor);
     * 
     * @param c
     */
    public static void printColumns(Cursor c) {
        int size = c.getColumnCount();
        for (int i = 0; i < size; i++) {
            String nome = c.getColumnName(i);
            Log.i(CATEGORIA, "Coluna [" + i + "]: " + nome);
        }
    }

    /**
     * Reads only the row the cursor is on, so the caller must position the cursor first. Every
     * value is taken as a string, leaving conversion to the entity.
     */
    public static ContentValues getContentValues(Cursor c) {
        ContentValues values = new ContentValues();
        // Pega as colunas da linha atual
        int size = c.getColumnCount();
        for (int i = 0; i < size; i++) {
            String coluna = c.getColumnName(i);
            int idx = c.getColumnIndex(coluna);
            String valor = c.getString(idx);
            values.put(coluna, valor);
        }
        return values;
    }

}
