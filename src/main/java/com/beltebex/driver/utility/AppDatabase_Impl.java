/*
 * Implements the app's Room database over thirteen SQLite tables. Room calls createOpenHelper to
 * get a helper whose callback creates every table on first open, checks the tables on disk against
 * the expected columns and keys after creation or migration, and starts the invalidation tracker
 * that lets observed queries refresh when tables change. Each DAO accessor lazily builds one
 * implementation bound to this database and caches it in a volatile field, so callers share one
 * instance. clearAllTables empties every table in a single transaction and then reclaims file
 * space.
 */
package com.beltebex.driver.utility;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.beltebex.driver.object.CompanyInfoDao;
import com.beltebex.driver.object.CompanyInfoDao_Impl;
import com.beltebex.driver.object.CreditDao;
import com.beltebex.driver.object.CreditDao_Impl;
import com.beltebex.driver.object.CreditLineDao;
import com.beltebex.driver.object.CreditLineDao_Impl;
import com.beltebex.driver.object.CustomerDao;
import com.beltebex.driver.object.CustomerDao_Impl;
import com.beltebex.driver.object.OrderProductDao;
import com.beltebex.driver.object.OrderProductDao_Impl;
import com.beltebex.driver.object.PProGeofenceDao;
import com.beltebex.driver.object.PProGeofenceDao_Impl;
import com.beltebex.driver.object.PProGeofenceEventDao;
import com.beltebex.driver.object.PProGeofenceEventDao_Impl;
import com.beltebex.driver.object.PriceListLineDao;
import com.beltebex.driver.object.PriceListLineDao_Impl;
import com.beltebex.driver.object.SalesOrderDao;
import com.beltebex.driver.object.SalesOrderDao_Impl;
import com.beltebex.driver.object.SalesOrderLineDao;
import com.beltebex.driver.object.SalesOrderLineDao_Impl;
import com.beltebex.driver.object.TruckQCParameterDao;
import com.beltebex.driver.object.TruckQCParameterDao_Impl;
import com.beltebex.driver.object.TruckQCReportDao;
import com.beltebex.driver.object.TruckQCReportDao_Impl;
import com.beltebex.driver.utility.report.ReportDao;
import com.beltebex.driver.utility.report.ReportDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its accessor below; volatile ensures a thread
  // reading it outside the lock sees a fully built object.
  private volatile CreditDao _creditDao;

  private volatile CreditLineDao _creditLineDao;

  private volatile CompanyInfoDao _companyInfoDao;

  private volatile CustomerDao _customerDao;

  private volatile SalesOrderDao _salesOrderDao;

  private volatile SalesOrderLineDao _salesOrderLineDao;

  private volatile PriceListLineDao _priceListLineDao;

  private volatile ReportDao _reportDao;

  private volatile OrderProductDao _orderProductDao;

  private volatile TruckQCReportDao _truckQCReportDao;

  private volatile TruckQCParameterDao _truckQCParameterDao;

  // Filled by geofenceDao(), whose name differs from this field's type.
  private volatile PProGeofenceDao _pProGeofenceDao;

  // Filled by geofenceEventDao().
  private volatile PProGeofenceEventDao _pProGeofenceEventDao;

  // Builds the SQLite open helper Room uses for every connection; the delegate below holds all
  // schema work, and the surrounding RoomOpenHelper decides when each of its hooks runs.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version this delegate describes. The first hash string passed after it
    // must match the one written into room_master_table by createAllTables, because RoomOpenHelper
    // compares them when opening the file and a mismatch stops the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Credit is keyed by its text key alone; only key and selected are NOT NULL, so every
        // other column may hold SQL NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Credit` (`key` TEXT NOT NULL, `driver` TEXT, `customer` TEXT, `company` TEXT, `status` INTEGER, `selected` INTEGER NOT NULL, `signature` TEXT, `customer_reference_number` TEXT, PRIMARY KEY(`key`))");
        // Four-column key: one row per credit key, source, reference number and line, with a
        // required REAL quantity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CreditLine` (`credit_key` TEXT NOT NULL, `source` TEXT NOT NULL, `reference_number` TEXT NOT NULL, `line` TEXT NOT NULL, `quantity` REAL NOT NULL, `reason_code` TEXT, PRIMARY KEY(`credit_key`, `source`, `reference_number`, `line`))");
        // One row per company code; all descriptive columns are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyInfo` (`company` TEXT NOT NULL, `name` TEXT, `address` TEXT, `phone` TEXT, `fax` TEXT, `email` TEXT, `website` TEXT, PRIMARY KEY(`company`))");
        // One row per customer code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Customer` (`code` TEXT NOT NULL, `name` TEXT, `address` TEXT, PRIMARY KEY(`code`))");
        // Keyed by reference_number; total_cost, selected and allowForceSubmit are the only
        // required columns besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesOrder` (`reference_number` TEXT NOT NULL, `delivery_date` TEXT, `company` TEXT, `customer` TEXT, `customer_desc` TEXT, `total_cost` REAL NOT NULL, `status` INTEGER, `creation_type` INTEGER, `selected` INTEGER NOT NULL, `po_number_1` TEXT, `po_number_2` TEXT, `comment` TEXT, `addr1` TEXT, `addr2` TEXT, `city` TEXT, `state` TEXT, `zip` TEXT, `allowForceSubmit` INTEGER NOT NULL, PRIMARY KEY(`reference_number`))");
        // Keyed by (refr, line), and every column is NOT NULL, so inserting a line with any null
        // field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SalesOrderLine` (`refr` TEXT NOT NULL, `line` TEXT NOT NULL, `lot` TEXT NOT NULL, `product` TEXT NOT NULL, `productNumber` TEXT NOT NULL, `productDesc` TEXT NOT NULL, `orderQuantity` REAL NOT NULL, `unitPrice` REAL NOT NULL, `upc` TEXT NOT NULL, `taxPercent1` REAL NOT NULL, `taxPercent2` REAL NOT NULL, `discountAmount` REAL NOT NULL, `remainingQuantity` REAL NOT NULL, `crossReferenceCode` TEXT NOT NULL, `existsInPPro` INTEGER NOT NULL, PRIMARY KEY(`refr`, `line`))");
        // Keyed by (customer, sequence), so a customer's price list is ordered by its sequence
        // numbers; unit_price is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceListLine` (`customer` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `customer_desc` TEXT, `product_code` TEXT, `product_number` TEXT, `product_description` TEXT, `unit_price` REAL NOT NULL, `upc` TEXT, `cross_reference_code` TEXT, PRIMARY KEY(`customer`, `sequence`))");
        // Keyed by (type, reference_number), so each reference number has at most one report of a
        // given type; was_printed and was_signed are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Report` (`type` TEXT NOT NULL, `reference_number` TEXT NOT NULL, `title` TEXT, `file_path` TEXT, `was_printed` INTEGER NOT NULL, `was_signed` INTEGER NOT NULL, PRIMARY KEY(`type`, `reference_number`))");
        // One row per product code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OrderProduct` (`product` TEXT NOT NULL, `product_number` TEXT, `product_description` TEXT, PRIMARY KEY(`product`))");
        // Keyed by mQCNumber. mStatus may be NULL, and in SQL a NULL matches neither mStatus != 1
        // nor mStatus = 2, so the parameters of such a report survive both status-based deletes in
        // TruckQCParameterDao.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TruckQCReport` (`mQCNumber` TEXT NOT NULL, `mSequenceNumber` INTEGER NOT NULL, `mCompany` TEXT, `mTripNumber` TEXT, `mSignature` TEXT, `mVerificationSignature` TEXT, `mIsProcessed` INTEGER NOT NULL, `mIsVerified` INTEGER NOT NULL, `mDBCSignedDate` TEXT, `mDBCSignedTime` TEXT, `mDBCVerifiedDate` TEXT, `mDBCVerifiedTime` TEXT, `mCreatedBy` TEXT, `mVerifiedBy` TEXT, `mComment` TEXT, `mVerificationComment` TEXT, `mCabCode` TEXT, `mRoute` TEXT, `mStatus` INTEGER, `mReportType` INTEGER, PRIMARY KEY(`mQCNumber`))");
        // The key is (company, qc_number, code), in that order rather than column order, so one
        // code may appear once per company under each qc_number, which lets BASEPARM rows and
        // report rows hold the same codes side by side.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TruckQCParameter` (`qc_number` TEXT NOT NULL, `code` TEXT NOT NULL, `company` TEXT NOT NULL, `type` TEXT NOT NULL, `sequenceNumber` INTEGER NOT NULL, `desc` TEXT NOT NULL, `isRequired` INTEGER NOT NULL, `currentlyInPPro` INTEGER NOT NULL, `lowVal` TEXT, `highVal` TEXT, `lowThreshold` TEXT, `highThreshold` TEXT, `truckQCValues` TEXT NOT NULL, `enteredValue` TEXT NOT NULL, `comment` TEXT NOT NULL, `verificationComment` TEXT NOT NULL, `errorMessage` TEXT NOT NULL, `viewType` INTEGER NOT NULL, PRIMARY KEY(`company`, `qc_number`, `code`))");
        // Keyed only by geofenceRequestId; tripComp, tripNumber and stopNumber are plain columns,
        // so two rows for the same stop may coexist if their request ids differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pproGeofence` (`tripComp` TEXT NOT NULL, `tripNumber` TEXT NOT NULL, `stopNumber` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `radius` REAL NOT NULL, `duration` INTEGER NOT NULL, `shouldSendEvent` INTEGER NOT NULL, `occupied` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `geofenceRequestId` TEXT NOT NULL, PRIMARY KEY(`geofenceRequestId`))");
        // id is AUTOINCREMENT, so SQLite hands out ids above any ever used and does not reuse the
        // ids of deleted events; createdAt is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pproGeofenceEvent` (`geofenceId` TEXT NOT NULL, `transitionType` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `shouldNotify` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER)");
        // Room's bookkeeping table, holding the identity hash it checks on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Written in the same callback as the tables, so a database built here always carries the
        // hash this class expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4c2a198b9e4695676e5abf9aaa3df79')");
      }

      // Runs when Room migrates destructively: every table is dropped and RoomOpenHelper then
      // recreates them through createAllTables, so all stored rows are lost. No table declares
      // foreign keys, so the drop order does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Credit`");
        _db.execSQL("DROP TABLE IF EXISTS `CreditLine`");
        _db.execSQL("DROP TABLE IF EXISTS `CompanyInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Customer`");
        _db.execSQL("DROP TABLE IF EXISTS `SalesOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `SalesOrderLine`");
        _db.execSQL("DROP TABLE IF EXISTS `PriceListLine`");
        _db.execSQL("DROP TABLE IF EXISTS `Report`");
        _db.execSQL("DROP TABLE IF EXISTS `OrderProduct`");
        _db.execSQL("DROP TABLE IF EXISTS `TruckQCReport`");
        _db.execSQL("DROP TABLE IF EXISTS `TruckQCParameter`");
        _db.execSQL("DROP TABLE IF EXISTS `pproGeofence`");
        _db.execSQL("DROP TABLE IF EXISTS `pproGeofenceEvent`");
        // Callbacks are optional; when any were registered they are told about the destructive
        // migration after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, when the database file is first created, after the tables exist; it only
      // forwards the event to registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open; the handle is stored before the invalidation tracker starts so that
      // the tracker and the callbacks below work on the open database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migrations alter tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is needed after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each of the thirteen tables in turn it builds the expected TableInfo, reads the actual
      // one from the file and compares them. The first mismatch returns a failure naming the table
      // and entity class with both descriptions, and the tables after it are not checked, so only
      // the first broken table is reported.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQLite type, whether NOT NULL, position in the primary key (0
        // when not part of it), default value and where the description came from. Here "key" is
        // NOT NULL with position 1, matching PRIMARY KEY(`key`) in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsCredit = new HashMap<String, TableInfo.Column>(8);
        _columnsCredit.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("driver", new TableInfo.Column("driver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("customer", new TableInfo.Column("customer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCredit.put("customer_reference_number", new TableInfo.Column("customer_reference_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so the expected sets are empty and any index
        // added to the file by hand would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCredit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCredit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCredit = new TableInfo("Credit", _columnsCredit, _foreignKeysCredit, _indicesCredit);
        // Reads what the file actually holds for Credit; validation fails if this differs from the
        // expected description.
        final TableInfo _existingCredit = TableInfo.read(_db, "Credit");
        if (! _infoCredit.equals(_existingCredit)) {
          return new RoomOpenHelper.ValidationResult(false, "Credit(com.beltebex.driver.object.Credit).\n"
                  + " Expected:\n" + _infoCredit + "\n"
                  + " Found:\n" + _existingCredit);
        }
        // Positions 1 to 4 mirror PRIMARY KEY(credit_key, source, reference_number, line);
        // changing the key order in createAllTables without changing these positions fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsCreditLine = new HashMap<String, TableInfo.Column>(6);
        _columnsCreditLine.put("credit_key", new TableInfo.Column("credit_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditLine.put("source", new TableInfo.Column("source", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditLine.put("reference_number", new TableInfo.Column("reference_number", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditLine.put("line", new TableInfo.Column("line", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditLine.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCreditLine.put("reason_code", new TableInfo.Column("reason_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditLine = new TableInfo("CreditLine", _columnsCreditLine, _foreignKeysCreditLine, _indicesCreditLine);
        final TableInfo _existingCreditLine = TableInfo.read(_db, "CreditLine");
        if (! _infoCreditLine.equals(_existingCreditLine)) {
          return new RoomOpenHelper.ValidationResult(false, "CreditLine(com.beltebex.driver.object.CreditLine).\n"
                  + " Expected:\n" + _infoCreditLine + "\n"
                  + " Found:\n" + _existingCreditLine);
        }
        // CompanyInfo expects only company as required and as key position 1.
        final HashMap<String, TableInfo.Column> _columnsCompanyInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsCompanyInfo.put("company", new TableInfo.Column("company", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("fax", new TableInfo.Column("fax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanyInfo.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanyInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanyInfo = new TableInfo("CompanyInfo", _columnsCompanyInfo, _foreignKeysCompanyInfo, _indicesCompanyInfo);
        final TableInfo _existingCompanyInfo = TableInfo.read(_db, "CompanyInfo");
        if (! _infoCompanyInfo.equals(_existingCompanyInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CompanyInfo(com.beltebex.driver.object.CompanyInfo).\n"
                  + " Expected:\n" + _infoCompanyInfo + "\n"
                  + " Found:\n" + _existingCompanyInfo);
        }
        // Customer expects code as the only required column and the whole key.
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(3);
        _columnsCustomer.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomer.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomer = new TableInfo("Customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        final TableInfo _existingCustomer = TableInfo.read(_db, "Customer");
        if (! _infoCustomer.equals(_existingCustomer)) {
          return new RoomOpenHelper.ValidationResult(false, "Customer(com.beltebex.driver.object.Customer).\n"
                  + " Expected:\n" + _infoCustomer + "\n"
                  + " Found:\n" + _existingCustomer);
        }
        // Eighteen columns are expected, in the same order as in CREATE TABLE SalesOrder; a column
        // missing from the file or an extra one fails validation.
        final HashMap<String, TableInfo.Column> _columnsSalesOrder = new HashMap<String, TableInfo.Column>(18);
        _columnsSalesOrder.put("reference_number", new TableInfo.Column("reference_number", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("delivery_date", new TableInfo.Column("delivery_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("customer", new TableInfo.Column("customer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("customer_desc", new TableInfo.Column("customer_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("total_cost", new TableInfo.Column("total_cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("creation_type", new TableInfo.Column("creation_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("po_number_1", new TableInfo.Column("po_number_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("po_number_2", new TableInfo.Column("po_number_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("addr1", new TableInfo.Column("addr1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("addr2", new TableInfo.Column("addr2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrder.put("allowForceSubmit", new TableInfo.Column("allowForceSubmit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesOrder = new TableInfo("SalesOrder", _columnsSalesOrder, _foreignKeysSalesOrder, _indicesSalesOrder);
        final TableInfo _existingSalesOrder = TableInfo.read(_db, "SalesOrder");
        if (! _infoSalesOrder.equals(_existingSalesOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "SalesOrder(com.beltebex.driver.object.SalesOrder).\n"
                  + " Expected:\n" + _infoSalesOrder + "\n"
                  + " Found:\n" + _existingSalesOrder);
        }
        // Every SalesOrderLine column is expected NOT NULL, with refr at key position 1 and line
        // at 2.
        final HashMap<String, TableInfo.Column> _columnsSalesOrderLine = new HashMap<String, TableInfo.Column>(15);
        _columnsSalesOrderLine.put("refr", new TableInfo.Column("refr", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("line", new TableInfo.Column("line", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("lot", new TableInfo.Column("lot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("product", new TableInfo.Column("product", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("productNumber", new TableInfo.Column("productNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("productDesc", new TableInfo.Column("productDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("orderQuantity", new TableInfo.Column("orderQuantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("unitPrice", new TableInfo.Column("unitPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("upc", new TableInfo.Column("upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("taxPercent1", new TableInfo.Column("taxPercent1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("taxPercent2", new TableInfo.Column("taxPercent2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("discountAmount", new TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("remainingQuantity", new TableInfo.Column("remainingQuantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("crossReferenceCode", new TableInfo.Column("crossReferenceCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSalesOrderLine.put("existsInPPro", new TableInfo.Column("existsInPPro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesOrderLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesOrderLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesOrderLine = new TableInfo("SalesOrderLine", _columnsSalesOrderLine, _foreignKeysSalesOrderLine, _indicesSalesOrderLine);
        final TableInfo _existingSalesOrderLine = TableInfo.read(_db, "SalesOrderLine");
        if (! _infoSalesOrderLine.equals(_existingSalesOrderLine)) {
          return new RoomOpenHelper.ValidationResult(false, "SalesOrderLine(com.beltebex.driver.object.SalesOrderLine).\n"
                  + " Expected:\n" + _infoSalesOrderLine + "\n"
                  + " Found:\n" + _existingSalesOrderLine);
        }
        // PriceListLine expects customer then sequence as its key, with unit_price as the only
        // other required column.
        final HashMap<String, TableInfo.Column> _columnsPriceListLine = new HashMap<String, TableInfo.Column>(9);
        _columnsPriceListLine.put("customer", new TableInfo.Column("customer", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("customer_desc", new TableInfo.Column("customer_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("product_code", new TableInfo.Column("product_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("product_number", new TableInfo.Column("product_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("product_description", new TableInfo.Column("product_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("unit_price", new TableInfo.Column("unit_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("upc", new TableInfo.Column("upc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPriceListLine.put("cross_reference_code", new TableInfo.Column("cross_reference_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceListLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceListLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceListLine = new TableInfo("PriceListLine", _columnsPriceListLine, _foreignKeysPriceListLine, _indicesPriceListLine);
        final TableInfo _existingPriceListLine = TableInfo.read(_db, "PriceListLine");
        if (! _infoPriceListLine.equals(_existingPriceListLine)) {
          return new RoomOpenHelper.ValidationResult(false, "PriceListLine(com.beltebex.driver.object.PriceListLine).\n"
                  + " Expected:\n" + _infoPriceListLine + "\n"
                  + " Found:\n" + _existingPriceListLine);
        }
        // Report is checked the same way; its failure message names an entity class in the report
        // package rather than the object package.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(6);
        _columnsReport.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("reference_number", new TableInfo.Column("reference_number", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("was_printed", new TableInfo.Column("was_printed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("was_signed", new TableInfo.Column("was_signed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("Report", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "Report");
        if (! _infoReport.equals(_existingReport)) {
          return new RoomOpenHelper.ValidationResult(false, "Report(com.beltebex.driver.utility.report.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // OrderProduct expects product as its single-column key.
        final HashMap<String, TableInfo.Column> _columnsOrderProduct = new HashMap<String, TableInfo.Column>(3);
        _columnsOrderProduct.put("product", new TableInfo.Column("product", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderProduct.put("product_number", new TableInfo.Column("product_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderProduct.put("product_description", new TableInfo.Column("product_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderProduct = new TableInfo("OrderProduct", _columnsOrderProduct, _foreignKeysOrderProduct, _indicesOrderProduct);
        final TableInfo _existingOrderProduct = TableInfo.read(_db, "OrderProduct");
        if (! _infoOrderProduct.equals(_existingOrderProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "OrderProduct(com.beltebex.driver.object.OrderProduct).\n"
                  + " Expected:\n" + _infoOrderProduct + "\n"
                  + " Found:\n" + _existingOrderProduct);
        }
        // Twenty columns are expected; mSequenceNumber, mIsProcessed and mIsVerified are the
        // required non-key columns, while mStatus and mReportType may be NULL.
        final HashMap<String, TableInfo.Column> _columnsTruckQCReport = new HashMap<String, TableInfo.Column>(20);
        _columnsTruckQCReport.put("mQCNumber", new TableInfo.Column("mQCNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mSequenceNumber", new TableInfo.Column("mSequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mCompany", new TableInfo.Column("mCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mTripNumber", new TableInfo.Column("mTripNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mSignature", new TableInfo.Column("mSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mVerificationSignature", new TableInfo.Column("mVerificationSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mIsProcessed", new TableInfo.Column("mIsProcessed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mIsVerified", new TableInfo.Column("mIsVerified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mDBCSignedDate", new TableInfo.Column("mDBCSignedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mDBCSignedTime", new TableInfo.Column("mDBCSignedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mDBCVerifiedDate", new TableInfo.Column("mDBCVerifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mDBCVerifiedTime", new TableInfo.Column("mDBCVerifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mCreatedBy", new TableInfo.Column("mCreatedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mVerifiedBy", new TableInfo.Column("mVerifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mComment", new TableInfo.Column("mComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mVerificationComment", new TableInfo.Column("mVerificationComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mCabCode", new TableInfo.Column("mCabCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mRoute", new TableInfo.Column("mRoute", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mStatus", new TableInfo.Column("mStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCReport.put("mReportType", new TableInfo.Column("mReportType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTruckQCReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTruckQCReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTruckQCReport = new TableInfo("TruckQCReport", _columnsTruckQCReport, _foreignKeysTruckQCReport, _indicesTruckQCReport);
        final TableInfo _existingTruckQCReport = TableInfo.read(_db, "TruckQCReport");
        if (! _infoTruckQCReport.equals(_existingTruckQCReport)) {
          return new RoomOpenHelper.ValidationResult(false, "TruckQCReport(com.beltebex.driver.object.TruckQCReport).\n"
                  + " Expected:\n" + _infoTruckQCReport + "\n"
                  + " Found:\n" + _existingTruckQCReport);
        }
        // Worked example: company has key position 1, qc_number 2 and code 3, although they appear
        // third, first and second among the columns, matching PRIMARY KEY(company, qc_number,
        // code).
        final HashMap<String, TableInfo.Column> _columnsTruckQCParameter = new HashMap<String, TableInfo.Column>(18);
        _columnsTruckQCParameter.put("qc_number", new TableInfo.Column("qc_number", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("code", new TableInfo.Column("code", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("company", new TableInfo.Column("company", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("sequenceNumber", new TableInfo.Column("sequenceNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("isRequired", new TableInfo.Column("isRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("currentlyInPPro", new TableInfo.Column("currentlyInPPro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("lowVal", new TableInfo.Column("lowVal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("highVal", new TableInfo.Column("highVal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("lowThreshold", new TableInfo.Column("lowThreshold", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("highThreshold", new TableInfo.Column("highThreshold", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("truckQCValues", new TableInfo.Column("truckQCValues", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("enteredValue", new TableInfo.Column("enteredValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("verificationComment", new TableInfo.Column("verificationComment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("errorMessage", new TableInfo.Column("errorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTruckQCParameter.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTruckQCParameter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTruckQCParameter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTruckQCParameter = new TableInfo("TruckQCParameter", _columnsTruckQCParameter, _foreignKeysTruckQCParameter, _indicesTruckQCParameter);
        final TableInfo _existingTruckQCParameter = TableInfo.read(_db, "TruckQCParameter");
        if (! _infoTruckQCParameter.equals(_existingTruckQCParameter)) {
          return new RoomOpenHelper.ValidationResult(false, "TruckQCParameter(com.beltebex.driver.object.TruckQCParameter).\n"
                  + " Expected:\n" + _infoTruckQCParameter + "\n"
                  + " Found:\n" + _existingTruckQCParameter);
        }
        // pproGeofence expects geofenceRequestId as its only key column, at position 1, and every
        // column NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPproGeofence = new HashMap<String, TableInfo.Column>(12);
        _columnsPproGeofence.put("tripComp", new TableInfo.Column("tripComp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("tripNumber", new TableInfo.Column("tripNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("stopNumber", new TableInfo.Column("stopNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("shouldSendEvent", new TableInfo.Column("shouldSendEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("occupied", new TableInfo.Column("occupied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofence.put("geofenceRequestId", new TableInfo.Column("geofenceRequestId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPproGeofence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPproGeofence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPproGeofence = new TableInfo("pproGeofence", _columnsPproGeofence, _foreignKeysPproGeofence, _indicesPproGeofence);
        final TableInfo _existingPproGeofence = TableInfo.read(_db, "pproGeofence");
        if (! _infoPproGeofence.equals(_existingPproGeofence)) {
          return new RoomOpenHelper.ValidationResult(false, "pproGeofence(com.beltebex.driver.object.PProGeofence).\n"
                  + " Expected:\n" + _infoPproGeofence + "\n"
                  + " Found:\n" + _existingPproGeofence);
        }
        // pproGeofenceEvent expects id at key position 1 and createdAt as the only nullable
        // column.
        final HashMap<String, TableInfo.Column> _columnsPproGeofenceEvent = new HashMap<String, TableInfo.Column>(6);
        _columnsPproGeofenceEvent.put("geofenceId", new TableInfo.Column("geofenceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofenceEvent.put("transitionType", new TableInfo.Column("transitionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofenceEvent.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofenceEvent.put("shouldNotify", new TableInfo.Column("shouldNotify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofenceEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPproGeofenceEvent.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPproGeofenceEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPproGeofenceEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPproGeofenceEvent = new TableInfo("pproGeofenceEvent", _columnsPproGeofenceEvent, _foreignKeysPproGeofenceEvent, _indicesPproGeofenceEvent);
        final TableInfo _existingPproGeofenceEvent = TableInfo.read(_db, "pproGeofenceEvent");
        if (! _infoPproGeofenceEvent.equals(_existingPproGeofenceEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "pproGeofenceEvent(com.beltebex.driver.object.PProGeofenceEvent).\n"
                  + " Expected:\n" + _infoPproGeofenceEvent + "\n"
                  + " Found:\n" + _existingPproGeofenceEvent);
        }
        // Reached only when all thirteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c4c2a198b9e4695676e5abf9aaa3df79", "721c0720b64d83ecfd90c1d45dce1551");
    // Uses the database name and context from the Room configuration and installs the callback
    // above, which is how the delegate's hooks get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever factory the Room builder configured creates the actual helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table so that a write to any of them can notify observers of queries reading it;
  // there are no shadow tables or views, so both maps are empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Credit","CreditLine","CompanyInfo","Customer","SalesOrder","SalesOrderLine","PriceListLine","Report","OrderProduct","TruckQCReport","TruckQCParameter","pproGeofence","pproGeofenceEvent");
  }

  // Deletes every row from every table but keeps the schema.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Credit`");
      _db.execSQL("DELETE FROM `CreditLine`");
      _db.execSQL("DELETE FROM `CompanyInfo`");
      _db.execSQL("DELETE FROM `Customer`");
      _db.execSQL("DELETE FROM `SalesOrder`");
      _db.execSQL("DELETE FROM `SalesOrderLine`");
      _db.execSQL("DELETE FROM `PriceListLine`");
      _db.execSQL("DELETE FROM `Report`");
      _db.execSQL("DELETE FROM `OrderProduct`");
      _db.execSQL("DELETE FROM `TruckQCReport`");
      _db.execSQL("DELETE FROM `TruckQCParameter`");
      _db.execSQL("DELETE FROM `pproGeofence`");
      _db.execSQL("DELETE FROM `pproGeofenceEvent`");
      // Without this mark, endTransaction in the finally block rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction never stays open.
      super.endTransaction();
      // Copies the write-ahead log into the main file before VACUUM; the returned cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation reports needing, so
  // Room can check that every required converter was supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CreditDao.class, CreditDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CreditLineDao.class, CreditLineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyInfoDao.class, CompanyInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SalesOrderDao.class, SalesOrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SalesOrderLineDao.class, SalesOrderLineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PriceListLineDao.class, PriceListLineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportDao.class, ReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderProductDao.class, OrderProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TruckQCReportDao.class, TruckQCReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TruckQCParameterDao.class, TruckQCParameterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PProGeofenceDao.class, PProGeofenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PProGeofenceEventDao.class, PProGeofenceEventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are defined; any version change must go through migrations supplied to the
  // builder or through destructive recreation.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked read returns the cached DAO on every call after the
  // first, and only the first calls take the lock on this database.
  @Override
  public CreditDao creditDao() {
    if (_creditDao != null) {
      return _creditDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the unlocked read and acquiring the lock; without this two instances could be built.
        if(_creditDao == null) {
          _creditDao = new CreditDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets the instance that is stored in
        // the field.
        return _creditDao;
      }
    }
  }

  // Same lazy, locked creation as creditDao(), for the CreditLine DAO.
  @Override
  public CreditLineDao creditLineDao() {
    if (_creditLineDao != null) {
      return _creditLineDao;
    } else {
      synchronized(this) {
        if(_creditLineDao == null) {
          _creditLineDao = new CreditLineDao_Impl(this);
        }
        return _creditLineDao;
      }
    }
  }

  // Same pattern; the CompanyInfo DAO is built once and shared by all callers.
  @Override
  public CompanyInfoDao companyInfoDao() {
    if (_companyInfoDao != null) {
      return _companyInfoDao;
    } else {
      synchronized(this) {
        if(_companyInfoDao == null) {
          _companyInfoDao = new CompanyInfoDao_Impl(this);
        }
        return _companyInfoDao;
      }
    }
  }

  // Same pattern for the Customer DAO.
  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  // Same pattern for the SalesOrder DAO.
  @Override
  public SalesOrderDao salesOrderDao() {
    if (_salesOrderDao != null) {
      return _salesOrderDao;
    } else {
      synchronized(this) {
        if(_salesOrderDao == null) {
          _salesOrderDao = new SalesOrderDao_Impl(this);
        }
        return _salesOrderDao;
      }
    }
  }

  // Same pattern for the SalesOrderLine DAO.
  @Override
  public SalesOrderLineDao salesOrderLineDao() {
    if (_salesOrderLineDao != null) {
      return _salesOrderLineDao;
    } else {
      synchronized(this) {
        if(_salesOrderLineDao == null) {
          _salesOrderLineDao = new SalesOrderLineDao_Impl(this);
        }
        return _salesOrderLineDao;
      }
    }
  }

  // Same pattern for the PriceListLine DAO.
  @Override
  public PriceListLineDao priceListLineDao() {
    if (_priceListLineDao != null) {
      return _priceListLineDao;
    } else {
      synchronized(this) {
        if(_priceListLineDao == null) {
          _priceListLineDao = new PriceListLineDao_Impl(this);
        }
        return _priceListLineDao;
      }
    }
  }

  // Same pattern for ReportDao, which lives in the report package.
  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  // Same pattern for the OrderProduct DAO.
  @Override
  public OrderProductDao orderProductDao() {
    if (_orderProductDao != null) {
      return _orderProductDao;
    } else {
      synchronized(this) {
        if(_orderProductDao == null) {
          _orderProductDao = new OrderProductDao_Impl(this);
        }
        return _orderProductDao;
      }
    }
  }

  // Same pattern for the TruckQCReport DAO.
  @Override
  public TruckQCReportDao truckQCReportDao() {
    if (_truckQCReportDao != null) {
      return _truckQCReportDao;
    } else {
      synchronized(this) {
        if(_truckQCReportDao == null) {
          _truckQCReportDao = new TruckQCReportDao_Impl(this);
        }
        return _truckQCReportDao;
      }
    }
  }

  // Builds TruckQCParameterDao_Impl once, whose queries run against the TruckQCParameter table
  // and, in its subqueries, TruckQCReport.
  @Override
  public TruckQCParameterDao truckQCParameterDao() {
    if (_truckQCParameterDao != null) {
      return _truckQCParameterDao;
    } else {
      synchronized(this) {
        if(_truckQCParameterDao == null) {
          _truckQCParameterDao = new TruckQCParameterDao_Impl(this);
        }
        return _truckQCParameterDao;
      }
    }
  }

  // Serves geofence rows from the pproGeofence table; the method name does not follow the field
  // name, so search by type when tracing callers.
  @Override
  public PProGeofenceDao geofenceDao() {
    if (_pProGeofenceDao != null) {
      return _pProGeofenceDao;
    } else {
      synchronized(this) {
        if(_pProGeofenceDao == null) {
          _pProGeofenceDao = new PProGeofenceDao_Impl(this);
        }
        return _pProGeofenceDao;
      }
    }
  }

  // Serves pproGeofenceEvent rows, with the same lazy, locked creation as the other accessors.
  @Override
  public PProGeofenceEventDao geofenceEventDao() {
    if (_pProGeofenceEventDao != null) {
      return _pProGeofenceEventDao;
    } else {
      synchronized(this) {
        if(_pProGeofenceEventDao == null) {
          _pProGeofenceEventDao = new PProGeofenceEventDao_Impl(this);
        }
        return _pProGeofenceEventDao;
      }
    }
  }
}
