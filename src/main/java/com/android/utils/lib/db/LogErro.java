/*
 * Error-log entity for the log_erro table, storing a message plus the stack-trace text of a
 * Throwable.
 */
package com.android.utils.lib.db;

import android.content.ContentValues;

import com.android.utils.lib.utils.ExceptionUtils;

public class LogErro implements Entity {
    public long id;
    public String message;
    public String exception;

    public LogErro() {
    }
    
    /**
     * Converts the throwable to its stack-trace string at construction, so only that text is kept.
     */
    public LogErro(String message, Throwable exception){
    	this.message = message;
    	this.exception = ExceptionUtils.getStackTrace(exception);
    }
    
    /**
     * Leaves out the id, which the session uses separately to choose between insert and update.
     */
    public ContentValues serialize() {
        ContentValues params = new ContentValues();
        params.put("message", message);
        params.put("exception", exception);
        return params;
    }

    /**
     * Expects an _id entry. getAsLong returns null when the entry is missing, and unboxing null
     * into the primitive field throws.
     */
    public void deserialize(ContentValues params) {
        id = params.getAsLong("_id");
        message = params.getAsString("message");
        exception = params.getAsString("exception");
    }

    public String toString(){
        StringBuffer sb = new StringBuffer("Log ");
        
        if (message != null){
        	sb.append( ", message: " + message);
        }
        if (exception != null){
        	sb.append( " > exception: " + exception);
        }
              
        return sb.toString();
    }

    public String getTable() {
        return "log_erro";
    }

    public Long getId() {
        return id;
    }
}
