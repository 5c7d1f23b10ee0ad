/*
 * Holds one process-wide Room database with a data-access object per table group, built lazily by
 * getInstance. The first call also runs clearUnnecessaryData, which prunes leftover credits,
 * reports and sales orders from earlier sessions before anything else reads them. Later calls
 * return the same instance and skip the cleanup.
 */
package com.beltebex.driver.utility;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.object.CompanyInfoDao;
import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.CreditDao;
import com.beltebex.driver.object.CreditLineDao;
import com.beltebex.driver.object.CustomerDao;
import com.beltebex.driver.object.OrderProductDao;
import com.beltebex.driver.object.PProGeofenceDao;
import com.beltebex.driver.object.PProGeofenceEventDao;
import com.beltebex.driver.object.PriceListLineDao;
import com.beltebex.driver.object.SalesOrderDao;
import com.beltebex.driver.object.SalesOrderLineDao;
import com.beltebex.driver.object.TruckQCParameterDao;
import com.beltebex.driver.object.TruckQCReportDao;
import com.beltebex.driver.utility.report.Report;
import com.beltebex.driver.utility.report.ReportDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Null until the first getInstance call; clearUnnecessaryData reads it directly, so it must be
     * set before that method runs.
     */
    private static AppDatabase inst;

    public abstract CreditDao creditDao();
    public abstract CreditLineDao creditLineDao();
    public abstract CompanyInfoDao companyInfoDao();
    public abstract CustomerDao customerDao();
    public abstract SalesOrderDao salesOrderDao();
    public abstract SalesOrderLineDao salesOrderLineDao();
    public abstract PriceListLineDao priceListLineDao();
    public abstract ReportDao reportDao();
    public abstract OrderProductDao orderProductDao();
    public abstract TruckQCReportDao truckQCReportDao();
    public abstract TruckQCParameterDao truckQCParameterDao();
    public abstract PProGeofenceDao geofenceDao();
    public abstract PProGeofenceEventDao geofenceEventDao();

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }
    @Override
    public void clearAllTables() { }
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) { return null; }

    public static AppDatabase getInstance(Context context) {
        if ( inst == null) {
            // Main-thread queries are allowed, so the cleanup below can run synchronously from
            // whatever thread calls getInstance. A schema version change without a migration drops
            // and recreates every table instead of failing.
            inst = Room.databaseBuilder(context, AppDatabase.class, "driver-database")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();


            // Runs only on the call that created the instance, and only after the assignment
            // above, because the cleanup reaches the DAOs through inst.
            clearUnnecessaryData();
        }
        return inst;
    }

    /**
     * Precondition: inst is non-null, so callers outside getInstance must have built the database
     * first. Credits and reports are handled first. Then open orders are removed, lingering
     * processing orders are reset and old unprocessed orders are dropped.
     */
    public static void clearUnnecessaryData() {
        //Delete processed credits, reset processing credits to submitted and remove open credits.
        Credit.deleteProcessed();
        Credit.resetProcessingToSubmitted();
        Credit.deleteAllOpenCredits();

        //delete any saved reports
        Report.deleteAllSavedReports();

        //clear open sales orders
        inst.salesOrderLineDao().deleteAllLinesOnOpenOrders(); //delete lines before deleting orders themselves
        inst.salesOrderDao().deleteAllOpenOrders();

        //reset orders still marked as processing
        inst.salesOrderDao().resetProcessing();

        //clear unprocessed/saved orders from previous days
        inst.salesOrderLineDao().deleteAllOldUnprocessedOrderLines(SessionController.DBC_TODAY); //lines first: they are found through their orders
        // Both calls take the same SessionController.DBC_TODAY value, so lines and orders are
        // pruned against one cutoff.
        inst.salesOrderDao().deleteAllOldUnprocessedOrders(SessionController.DBC_TODAY);



    }
}
