/*
 * Inserts a list of items one by one on an AsyncTask worker through the given DAO. It reports each
 * zero-based index and then completion to an optional callback.
 */
package com.beltebex.driver.utility;

import android.os.AsyncTask;

import java.util.List;

@SuppressWarnings("deprecation")
public class InsertAllAsync<T extends AsyncInsertDao<V>, V> extends AsyncTask<V, Void, String> {

    private T dao;
    private List<V> itemsToInsert;
    private IAsyncTaskCallback asyncTaskCallback;

    public InsertAllAsync(T dao, List<V> itemsToInsert, IAsyncTaskCallback asyncTaskCallback) {
        this.dao = dao;
        this.itemsToInsert = itemsToInsert;
        this.asyncTaskCallback = asyncTaskCallback;
    }

    /**
     * The varargs are ignored; items come from the constructor. An exception stops the loop and
     * leaves later items uninserted, yet onFinish still runs.
     */
    @Override
    protected String doInBackground(V... objects) {
        try {
            for (int i = 0; i < this.itemsToInsert.size(); i++) {
                this.dao.insert(this.itemsToInsert.get(i));

                if (this.asyncTaskCallback != null) {
                    this.asyncTaskCallback.onIteration(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.asyncTaskCallback != null) {
            this.asyncTaskCallback.onFinish();
        }

        return "";
    }
}
