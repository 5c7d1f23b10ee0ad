/*
 * Turns a finished DownloadManager download into a fresh price list and customer list in the app
 * database. The downloaded CSV replaces currentpricing.csv in the app's external downloads folder.
 * Its header row becomes the column list of one INSERT statement per data row. Each data row also
 * yields a Customer from its first two fields. Customers and price lines are then inserted by two
 * async tasks on the thread pool. Their callbacks share the insert counter and finish flags, which
 * drive PROGRESS and, once both tasks finish, clear IS_PROCESSING.
 */
package com.beltebex.driver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.entity.PriceListEntity;
import com.beltebex.driver.object.Address;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.object.CustomerDao;
import com.beltebex.driver.object.PriceListLine;
import com.beltebex.driver.utility.IAsyncTaskCallback;
import com.beltebex.driver.utility.InsertAllAsync;
import com.beltebex.driver.utility.InsertPriceLinesAsync;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadBroadcastReceiver extends BroadcastReceiver
{

    /**
     * Shared across receivers so UI code can observe it. Set true on each broadcast, and set false
     * on every early exit or once both insert tasks have finished.
     */
    public static MutableLiveData<Boolean> IS_PROCESSING = new MutableLiveData<>(false);
    /**
     * Insert progress as a whole percentage of customers plus price lines, posted from
     * updateProgressBar.
     */
    public static MutableLiveData<Integer> PROGRESS = new MutableLiveData<>(0);
    /**
     * Counts inserts from both async tasks together, so progress covers the combined workload
     * rather than either list alone.
     */
    private int totalItemsInserted;
    /**
     * Each flag is set by its task's onFinish; checkIfDownloadsFinished needs both before it
     * reports completion.
     */
    private boolean customerDownloadFinished;
    private boolean priceListDownloadFinished;


    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // Counters and flags are reset first so a second broadcast on the same receiver does not
        // inherit the previous run's progress.
        IS_PROCESSING.setValue(true);
        totalItemsInserted = 0;
        customerDownloadFinished = false;
        priceListDownloadFinished = false;

        String action = intent.getAction();
        Log.d("DLBroadcastRec", "downloading started");
        // Other actions do no work and only switch the processing flag back off.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
        {
            Bundle extras = intent.getExtras();
            if (extras == null)
            {
                IS_PROCESSING.setValue(false);
                return;
            }
            Activity current = SessionController.Instance.getCurrentActivity();

            DownloadManager.Query q = new DownloadManager.Query();
            // The id from the broadcast narrows the query to the single download that just
            // completed.
            long downloadedId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
            q.setFilterById(downloadedId);

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(q);
            // An empty cursor means the download is no longer known to DownloadManager, so nothing
            // is imported.
            if (c.moveToFirst())
            {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL)
                {

                    String filenameDownloaded = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "");
                    String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    File download = new File(filenameDownloaded);
                    String priceListPath = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "currentpricing.csv";
                    File existingPriceList = new File(priceListPath);
                    // The old price list is removed so renameTo can move the new download to the
                    // same fixed path.
                    existingPriceList.delete();
                    download.renameTo(new File(priceListPath));
                    c.close();

                    // Existing price lines are cleared so the table ends up holding only rows from
                    // this file.
                    SessionController.Instance.getAppDatabase().priceListLineDao().deleteAll();
                    CSVReader reader;
                    try
                    {
                        reader = new CSVReader(new FileReader(priceListPath));
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        IS_PROCESSING.setValue(false);
                        PriceListEntity.IS_PROCESSING = false;
                        return;
                    }
                    StringBuilder stringBuilderA = new StringBuilder();
                    StringBuilder stringBuilderB = new StringBuilder();
                    SessionController.Instance.getAppDatabase().customerDao().deleteAll();
                    final List<SimpleSQLiteQuery> queryList = new ArrayList<>();
                    final List<Customer> customers = new ArrayList<>();
                    // Starts at 0 for the header row and is set to 1 after the first row, so every
                    // later row is treated as data.
                    int lineNumber = 0;
                    try
                    {
                        // The first row holds the column names; every later row becomes a customer and an insert statement
                        String[] nextLine;
                        while ((nextLine = reader.readNext()) != null)
                        {
                            if (lineNumber == 1)
                            {
                                // Column 0 is used as the customer id and column 1 as the name; a
                                // row with fewer than two fields would fail here.
                                String customerId = nextLine[0];
                                String name = nextLine[1];
                                Customer customer = new Customer(customerId, name, new Address("", "", "", "", ""));
                                customers.add(customer);
                            }
                            // j runs from 1 to the field count, so j - 1 is the field index and j
                            // == length marks the last field, which gets no trailing comma.
                            for (int j = 1; j <= nextLine.length; j++)
                            {
                                if (lineNumber == 0)
                                {
                                    // Header names are quoted so names with spaces or SQL keywords
                                    // still work as column names.
                                    String column = quoteIdentifier(nextLine[j - 1]);
                                    if (j == nextLine.length)
                                    {
                                        stringBuilderA.append(column);
                                    } else
                                    {
                                        stringBuilderA.append(column).append(",");
                                    }
                                } else
                                {
                                    if (j == nextLine.length)
                                    {
                                        stringBuilderB.append("?");
                                    } else
                                    {
                                        stringBuilderB.append("?,");
                                    }
                                }
                            }
                            if (lineNumber == 1)
                            {
                                // For a header of id,name,price and a three-field row this gives
                                // Insert INTO 'PriceListLine' ("id","name","price") values(?,?,?).
                                String query = "Insert INTO 'PriceListLine' (" + stringBuilderA + ") values(" + stringBuilderB + ")";
                                // The row's fields are passed as bind arguments, one per
                                // placeholder, so cell text is never spliced into the SQL.
                                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, nextLine);
                                Log.d("DLBroadcastRec", "columns: " + stringBuilderA);
                                queryList.add(simpleSQLiteQuery);
                            }
                            // Placeholders are rebuilt per row; without this reset the second
                            // three-field row would get six placeholders for three values.
                            stringBuilderB = new StringBuilder();
                            lineNumber = 1;

                        }
                    } catch (CsvValidationException e)
                    {
                        e.printStackTrace();
                        IS_PROCESSING.setValue(false);
                        PriceListEntity.IS_PROCESSING = false;
                        return;
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        IS_PROCESSING.setValue(false);
                        PriceListEntity.IS_PROCESSING = false;
                        return;
                    } finally
                    {
                        // Runs on every path, including the early returns above, so the reader is
                        // closed even when parsing fails.
                        try
                        {
                            reader.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    CustomerDao customerDao = SessionController.Instance.getAppDatabase().customerDao();
                    // Called back by the customer insert task; both callbacks update the same
                    // counter, so progress counts rows from both lists.
                    IAsyncTaskCallback iAsyncTaskCallback = new IAsyncTaskCallback()
                    {
                        @Override
                        public void onIteration(int value)
                        {
                            totalItemsInserted++;
                            updateProgressBar(customers.size() + queryList.size());
                        }

                        @Override
                        public void onFinish()
                        {
                            customerDownloadFinished = true;
                            SessionController.Instance.getUniqueCustomers(true);
                            checkIfDownloadsFinished(context);
                        }
                    };
                    // Both insert tasks are started on the thread pool and may run at the same
                    // time; completion is only reported once both onFinish callbacks have set
                    // their flags.
                    InsertAllAsync<CustomerDao, Customer> customerInsertAllAsync = new InsertAllAsync<>(customerDao, customers, iAsyncTaskCallback);
                    customerInsertAllAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    IAsyncTaskCallback priceListCallback = new IAsyncTaskCallback()
                    {
                        @Override
                        public void onFinish()
                        {
                            priceListDownloadFinished = true;
                            checkIfDownloadsFinished(context);
                        }

                        @Override
                        public void onIteration(int value)
                        {
                            totalItemsInserted++;
                            updateProgressBar(customers.size() + queryList.size());
                        }
                    };
                    InsertPriceLinesAsync lineAsync = new InsertPriceLinesAsync(queryList, priceListCallback);
                    lineAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    Log.d("DLBroadcastRec", "downloading complete");

                } else
                {
                    c.close();
                    IS_PROCESSING.setValue(false);
                    PriceListEntity.IS_PROCESSING = false;
                }
            } else
            {
                c.close();
                IS_PROCESSING.setValue(false);
                PriceListEntity.IS_PROCESSING = false;
            }
        } else
        {
            IS_PROCESSING.setValue(false);
        }
    }

    /**
     * Called from each task's onFinish; only the second call to arrive finds both flags true and
     * reports completion. postValue is used because it may be called from any thread.
     */
    public void checkIfDownloadsFinished(Context context)
    {
        if (customerDownloadFinished && priceListDownloadFinished)
        {
            IS_PROCESSING.postValue(false);
            PriceListEntity.IS_PROCESSING = false;
            // Toasts must be shown on the main thread, so the toast is posted through the current
            // activity.
            SessionController.Instance.getCurrentActivity().runOnUiThread(() ->
                    Toast.makeText(context, "Pricing info has been downloaded", Toast.LENGTH_LONG).show());
            Log.d("DLBroadcastReceiver", "Pricing info has been downloaded");
        }
    }

    /**
     * Trims the name, doubles any embedded double quote and wraps the result in double quotes,
     * e.g. Item "A" becomes "Item ""A""".
     */
    private static String quoteIdentifier(String name)
    {
        return "\"" + name.trim().replace("\"", "\"\"") + "\"";
    }

    /**
     * Float division keeps the fraction before scaling; with 50 customers and 50 price lines, 25
     * inserts give 25 / 100 * 100 = 25.
     */
    public void updateProgressBar(int totalToInsert)
    {
        int percentage = (int) (((float) totalItemsInserted / totalToInsert) * 100);
        PROGRESS.postValue(percentage);
    }
}
