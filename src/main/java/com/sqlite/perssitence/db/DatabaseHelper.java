/*
 * Opens the database through ORMLite and makes sure the Destino, Encomenda and Evento tables
 * exist. onCreate hands off to onUpgrade, which ignores both version numbers. A fresh install and
 * any version bump therefore run the same create-if-missing step, and existing tables are left as
 * they are.
 */
package com.sqlite.perssitence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallevex.ctracking.domain.Destino;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;

import java.sql.SQLException;

/**
 * Banco das encomendas: tabelas de Encomenda, Evento e Destino, criadas pelo ORMLite.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "correio.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		onUpgrade(db, cs, 0, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		try {
			// Evento is created last, after the Encomenda and Destino tables its foreign columns
			// point to.
			TableUtils.createTableIfNotExists(cs, Destino.class);
			TableUtils.createTableIfNotExists(cs, Encomenda.class);
			TableUtils.createTableIfNotExists(cs, Evento.class);
		} catch (SQLException e) {
			// onUpgrade cannot throw the checked SQLException, so the error is wrapped and opening
			// the database fails.
			throw new RuntimeException(e);
		}
	}
}
