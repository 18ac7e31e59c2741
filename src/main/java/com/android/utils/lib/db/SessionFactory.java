package com.android.utils.lib.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds one SchemaExport and at most one open Session, so callers share the same connection.
 */
public class SessionFactory {

    private boolean factoryOn;
    private SchemaExport schema;
    private Session session;

    /**
     * Configura a Session factory. Deve ser invocado no inicio da aplicacao
     */
    public void configure(Context ctx, String nomeBanco, int versaoBanco, int rawScript) {
        // Only the first call creates the schema; later calls ignore their name, version and
        // script.
        if (!factoryOn) {
            // Cria o banco e garante que o banco existe
            schema = new SchemaExport(ctx, nomeBanco, versaoBanco, rawScript);
            schema.create();
        }
        // Marca a factory como ativa
        factoryOn = true;
    }

    /**
     * @param context
     * @return A session de conexao com o banco SQL. Se a session for nula ou estiver
     *         fechada, uma nova eh criada.
     */
    public Session getSession(Context context, String nomeBanco) {
        if (!factoryOn) {
            throw new SQLException("Chame SessionFactory.configure(...) antes de abrir a Session. E apenas uma vez!");
        }
        // Se a session est fechada, abre uma nova
        if (session == null || session.isClosed()) {
            // Retorna a conexo com o banco para escrita
            SQLiteDatabase db = schema.getWritableDatabase();
            // A new Session is opened only when none exists or the previous one was closed.
            // nomeBanco and context are not used.
            session = new Session(db);
        }
        return session;
    }

    /**
     * The factory stays configured after this, so a later getSession reopens a connection through
     * the same helper.
     */
    public void close() {
        if (session != null){
            session.close();
        }
        schema.close();
    }
}
