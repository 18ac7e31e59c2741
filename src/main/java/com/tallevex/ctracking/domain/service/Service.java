/*
 * Wraps an ORMLite Dao keyed by Integer for one entity class, giving subclasses query, save and
 * delete calls that log SQLExceptions through AppUtil instead of throwing them. The constructor
 * builds a DatabaseHelper from the Context and asks it for the Dao of the given class. Every later
 * data method goes through that one Dao field. Failed queries return null rather than an empty
 * list, so callers must check for null.
 */
package com.tallevex.ctracking.domain.service;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.tallevex.ctracking.infra.AppUtil;
import com.sqlite.perssitence.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public abstract class Service<T> {

    private Class<T> clazz;
    private DatabaseHelper databaseHelper;
    /**
     * Set once during construction; the public data methods read this field directly rather than
     * through the lazy getter.
     */
    private Dao<T, Integer> dao;

    public Service(Context context, Class<T> clazz) {
        this.clazz = clazz;
        init(context);
    }

    /**
     * getDao(context) itself calls getDatabaseHelper, so the helper exists before the Dao is
     * requested from it.
     */
    private void init(Context context) {
        getDatabaseHelper(context);
        getDao(context);
    }

    private DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }
        return databaseHelper;
    }

    /**
     * Creates the Dao only on the first call; an SQLException is logged and leaves the field null.
     */
    private Dao<T, Integer> getDao(Context context) {
        if (dao == null) {
            DatabaseHelper helper = getDatabaseHelper(context);
            try {
                dao = helper.getDao(clazz);
            } catch (SQLException e) {
                AppUtil.logError(e.getMessage(), e);
            }
        }
        return dao;
    }

    /**
     * @return the dao
     */
    public Dao<T, Integer> getDao() {
        return dao;
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public T get(Integer id) {
        T result = null;
        try {
            result = dao.queryForId(id);
        } catch (SQLException e) {
            AppUtil.logError(e.getMessage(), e);
        }
        return result;
    }

    /**
     * ORMLite's createOrUpdate inserts when no row with the object's id exists and updates it
     * otherwise.
     */
    public void saveOrUpdate(T t) {
        try {
            dao.createOrUpdate(t);
        } catch (SQLException e) {
            AppUtil.logError(e.getMessage(), e);
        }
    }

    public List<T> findAllBy(String fieldName, Object value) {
        List<T> result = null;

        try {
            result = dao.queryForEq(fieldName, value);
        } catch (SQLException e) {
            AppUtil.logError(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns the first match in the order the Dao returns rows, or null when nothing matches or
     * the query failed; further matches are ignored.
     */
    public T findBy(String fieldName, Object value) {
        List<T> result = findAllBy(fieldName, value);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    public List<T> findAll() {
        List<T> result = null;
        try {
            result = dao.queryForAll();
        } catch (SQLException e) {
            AppUtil.logError(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Each map entry becomes an equality condition on that column, all joined with AND; for
     * example {"encomenda_id": 5} selects rows whose encomenda_id is 5.
     */
    public List<T> findAllBy(Map<String, Object> filterMap) {
        List<T> result = null;
        try {
            result = dao.queryForFieldValues(filterMap);
        } catch (SQLException e) {
            AppUtil.logError(e.getMessage(), e);
        }
        return result;
    }

    /**
     * A null list, as returned by a failed query, is skipped without touching the database.
     */
    public void delete(List<T> list) {
        if (list != null) {
            try {
                dao.delete(list);
            } catch (SQLException e) {
                AppUtil.logError(e.getMessage(), e);
            }
        }
    }
}
