/*
 * Parameter entity for the parametros table, holding a name, a group and a string value.
 */
package com.android.utils.lib.db;

import android.content.ContentValues;

public class Parametro implements Entity {
    public long id;
    public String nome;
    public String grupo;
    public String valor;
    
    /**
     * The id is not serialized, since it only decides insert versus update in the session.
     */
    public ContentValues serialize() {
        ContentValues params = new ContentValues();
        params.put("nome", nome);
        params.put("grupo", grupo);
        params.put("valor", valor);
        return params;
    }

    public void deserialize(ContentValues params) {
        id = params.getAsLong("_id");
        nome = params.getAsString("nome");
        grupo = params.getAsString("grupo");
        valor = params.getAsString("valor");
    }

    /**
     * Starts with the name and appends group and value only when they are set, e.g. "timeout,
     * grupo: rede > valor: 30".
     */
    public String toString(){
        StringBuffer sb = new StringBuffer(nome);
        
        if (grupo != null){
            sb.append( ", grupo: " + grupo);
        }
        if (valor != null){
            sb.append( " > valor: " + valor);
        }
              
        return sb.toString();
    }

    public String getTable() {
        return "parametros";
    }

    public Long getId() {
        return id;
    }   
}
