package com.android.utils.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.android.utils.lib.utils.FileUtils;
import com.android.utils.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SQLiteDatabase. After close(), every call that goes through connection() throws
 * SQLException.
 */
public class Session {
    public static boolean LOG_ON = SchemaExport.LOG_ON;
    private static final String TAG = "Session";
    private SQLiteDatabase db;

    public Session(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Throws at once if the session is closed.
     */
    public Transaction beginTransaction() {
        return new Transaction(connection());
    }

    public void close() {
        if (db != null) {
            db.close();
        }
        // Nulling db is what marks the session as closed for isClosed() and connection().
        db = null;
    }

    /**
     * @return A conexao com o banco de dados. Seu uso deve ser evitado para que
     *         sua interface no seja acoplada.
     */
    public SQLiteDatabase connection() {
        if (db == null) {
            throw new SQLException("Session is closed");
        }
        return db;
    }

    /**
     * Se o id for null ou 0, sera inserido um novo registro. Senao for, sera atualizado.
     */
    public long saveOrUpdate(Entity entity) {
        // get connection
        SQLiteDatabase conn = connection();
        
        // Inserts when the id is null or 0, otherwise updates the row with that _id. Either way
        // the id is returned.
        ContentValues values = entity.serialize();
        String table = entity.getTable();

        // get entity class and id
        Long id = entity.getId();

        if (LOG_ON) {
            Log.v(TAG, "Session.saveOrUpdate [" + table + "] id [" + id + "]");
        }

        // Se o ID for null or 0, insere. Senao, atualiza.
        if (id == null || id == 0) {
            // insert returns -1 on failure, and that is turned into an exception below.
            id = conn.insert(table, "", values);
            if (id == null || id == -1) {
                throw new SQLiteException("Erro ao inserir. Id=-1 inserido -1 objetos.");
            }
            if (LOG_ON) {
                Log.v(TAG, "Session.saveOrUpdate: Inseriu novo registro em [" + table + "] id: " + id + ", values: " + values);
            }
        }
        // Se o ID > 0, atualiza.
        else {
            // Update e verifica os objetos afetados
            String _id = String.valueOf(id);
            
            String where = "_id=?";
            String whereArgs[] = { _id };
            // A count of 0, meaning no such row, is only logged; the id is still returned.
            int count = conn.update(table, values, where, whereArgs);
            if (LOG_ON) {
                Log.v(TAG, "Session.saveOrUpdate: Atualizou [" + count + "] registros, values: " + values);
            }
        }
        
        // Se for == -1 nao inseriu e throw exception.
        if (id == -1){
            throw new SQLiteException("Erro ao inserir. Foi inserido -1 objetos.");
        }
        return id;
    }

    /**
     * Returns null when no row has this id. The class needs a public no-arg constructor, and any
     * failure comes back as a RuntimeException.
     */
    public Entity get(Class<? extends Entity> clazz, Long id) {
        try {
            Entity entity = clazz.newInstance();
            Cursor c = null;
            try {
                // get entity class
                String table = entity.getTable();
                // Faz a query por ID do objeto
                c = getCursor(table, null, "_id = ?", new String[] { id.toString()}, null, null, null);
                // Se tiver resultados
                boolean ok = c.moveToFirst();
                if (!ok) { // Nao existe o resultado
                    return null;
                }
                // Tabela encontrada, pega as colunas
                ContentValues values = CursorUtils.getContentValues(c);
                // deserializa o objeto com os dados
                entity.deserialize(values);
                return entity;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public List<? extends Entity> findAll(Class<? extends Entity> clazz) {
        return findAll(clazz, null, null, null);
    }

    /**
     * Null where, args and orderBy return every row. Each row gets a fresh instance from the
     * no-arg constructor.
     */
    public List<? extends Entity> findAll(Class<? extends Entity> clazz, String where, String[] args, String orderBy) {
        List<Entity> list = new ArrayList<Entity>();
        Cursor c = null;
        try {
            // This instance only supplies the table name and is not added to the list.
            Entity firstEntity = clazz.newInstance();
            // get entity class
            String table = firstEntity.getTable();
            // Cria a query da lista
            c = getCursor(table, null, where, args, null, null, orderBy);
            // Se tiver resultados
            while (c.moveToNext()) {
                // Le a tabela do objeto
                Entity entity = clazz.newInstance();
                ContentValues values = CursorUtils.getContentValues(c);
                // deserializa o objeto com os dados
                entity.deserialize(values);
                // Coloca o objeto na lista
                list.add(entity);
            }
            return list;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public int delete(Entity entity) {
        String tabela = entity.getTable();
        Long id = entity.getId();
        return delete(tabela, id);
    }
    
    /**
     * Deletes by _id and returns the number of rows removed; 0 means nothing matched.
     */
    public int delete(String tabela, Long id) {
        String where = "_id=?";
        String _id = String.valueOf(id);
        String whereArgs[] = { _id };
        // Recebe a conexo com o banco
        SQLiteDatabase conn = connection();
        // Apaga o objeto pela chave primria
        if (LOG_ON) {
            Log.v(TAG, "Session.delete [" + tabela + "] where [" + where + "] args [" + whereArgs + "]");
        }
        int count = conn.delete(tabela, where, whereArgs);
        if (LOG_ON) {
            Log.v(TAG, "Session.delete Registros deletados: " + count);
        }
        return count;
    }

    /**
     * The caller must close the returned cursor.
     */
    public Cursor getCursor(String tabela) {
        SQLiteDatabase conn = connection();
        return conn.query(tabela, null, null, null, null, null, null, null);
    }

    public Cursor getCursor(String tabela, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Recebe a conexo com o banco.
        SQLiteDatabase conn = connection();
        // Cria a query
        return conn.query(tabela, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void execScript(Context context, int rawScript) {
        // Each list entry runs as one statement, and a null list runs nothing. Unlike
        // execSQL(List), empty entries are not skipped here.
        List<String> linhas = FileUtils.readLines(context, rawScript);
        if (linhas != null){
            for (String sql : linhas) {
                execSQL(sql);           
            }
        }
    }

    public void execScript(Context context, int rawScript, String charset) {
        List<String> linhas = FileUtils.readLines(context, rawScript, charset);
        if (linhas != null){
            for (String sql : linhas) {
                execSQL(sql);           
            }
        }
    }

    /**
     * Executa uma lista de SQLs.
     */
    public void execSQL(List<String> linhas) {
        // Null or empty entries are skipped.
        if (linhas != null){
            for (String sql : linhas) {
                if (StringUtils.isNotEmpty(sql)){
                    execSQL(sql);
                }
            }
        }
    }

    /**
     * Synchronized on this Session, so statements sent through the same instance do not
     * interleave.
     */
    public synchronized void execSQL(String sql) {
        if (sql != null) {
            if (LOG_ON) {
                Log.v(TAG, sql);
            }
            db.execSQL(sql);
        }
    }

    public boolean isClosed() {
        return db == null;
    }
}
