/*
 * Wraps an SQLiteDatabase transaction that begins in the constructor, so each instance must be
 * ended by exactly one call to commit or rollback on the same thread.
 */
package com.android.utils.lib.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Transacao aberta no banco ao ser criada; termina com commit() ou rollback().
 */
public class Transaction {

	private final SQLiteDatabase db;

	public Transaction(SQLiteDatabase db) {
		this.db = db;
		db.beginTransaction();
	}

	public void commit() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Ending without setTransactionSuccessful discards every change made since the constructor.
	 */
	public void rollback() {
		db.endTransaction();
	}
}
