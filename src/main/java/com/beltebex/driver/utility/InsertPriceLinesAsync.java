/*
 * Runs a list of prebuilt SQL insert queries against the price-list DAO on an AsyncTask worker. It
 * reports progress per query and signals completion once, even on failure.
 */
package com.beltebex.driver.utility;

import android.os.AsyncTask;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.beltebex.driver.control.SessionController;

import java.util.List;

@SuppressWarnings("deprecation")
public class InsertPriceLinesAsync extends AsyncTask<SupportSQLiteQuery, Void, String> {

    private List<? extends SupportSQLiteQuery> queries;
    private IAsyncTaskCallback asyncTaskCallback;

    public InsertPriceLinesAsync(List<? extends SupportSQLiteQuery> queryList, IAsyncTaskCallback asyncTaskCallback) {
        this.queries = queryList;
        this.asyncTaskCallback = asyncTaskCallback;
    }

    @Override
    protected String doInBackground(SupportSQLiteQuery... supportSQLiteQueries) {
        // Guards against a second onFinish: if onFinish itself throws after this is set, the catch
        // block does not call it again.
        boolean finishCalled = false;
        try {
            for (int i = 0; i < this.queries.size(); i++) {
                SessionController.Instance
                        .getAppDatabase()
                        .priceListLineDao()
                        .insertDataRawFormat(this.queries.get(i));

                if (this.asyncTaskCallback != null) {
                    this.asyncTaskCallback.onIteration(i);
                }
            }
            // The inserts ran as raw queries, which Room does not track: tell the price list's observers
            SessionController.Instance.getAppDatabase().getInvalidationTracker().refreshVersionsAsync();

           if (this.asyncTaskCallback != null) {
            finishCalled = true;
            this.asyncTaskCallback.onFinish();
           }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure mid-loop skips the observer refresh, but onFinish still fires so the
            // caller is not left waiting. Inserts that ran before the failure are not undone here.
            if (!finishCalled && this.asyncTaskCallback != null) {
                this.asyncTaskCallback.onFinish();
            }
        }

        return "";
    }
}
