package com.android.utils.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cria as tabelas do banco executando o script SQL informado (recurso raw).
 * Para mudar o schema do banco, basta incrementar a versao do banco que o
 * script sera executado novamente no onUpgrade().
 */
public class SchemaExport extends SQLiteOpenHelper {
    public static final boolean LOG_ON = false;
    
    private static final String TAG = "SchemaExport";
    private int rawSQLScript;
    private Context ctx;

    /**
     * rawScript is a raw resource id; 0 or less means no script ever runs.
     */
    public SchemaExport(Context ctx, String nomeBanco, int versaoBanco, int rawScript) {
        super(ctx, nomeBanco, null, versaoBanco);
        this.ctx = ctx;
        this.rawSQLScript = rawScript;
    }

    /**
     * Opening a writable database is what makes SQLiteOpenHelper run onCreate or onUpgrade. The
     * connection is closed right afterwards.
     */
    public void create() {
        // Cria abrindo a conexo com o banco
        SQLiteDatabase db = getWritableDatabase();
        // Feita a conexo, analisa o banco e cria as tabelas se for a primeira
        // vez
        // Finaliza o banco
        db.close();
        this.close();
    }

    @Override
    /**
     * Somente executado na 1 vez que o banco  criado
     */
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file did not exist yet.
        if (rawSQLScript > 0){
            Session s = new Session(db);
            s.execScript(ctx, rawSQLScript);
        }
    }

    @Override
    /**
     * Executado no banco quando muda a versao. O script SQL e executado novamente.
     */
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
        Session s = new Session(db);
        if (rawSQLScript > 0){
            s.execScript(ctx, rawSQLScript);
        }
    }
}
