package com.beltebex.driver.utility.report;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.beltebex.driver.control.SessionController;

import java.io.File;

/**
 * A PDF report saved for a transaction, a credit or a truck QC report: the file and what the
 * preview shows and records about it. One row per type and reference number; a report built again
 * (e.g. once signed) replaces the earlier one.
 */
@Entity(primaryKeys = {"type", "reference_number"})
public class Report {

    public enum Type {
        TRANSACTION,
        CREDIT,
        TRUCK_QC_REPORT
    }

    @NonNull
    @ColumnInfo(name = "type")
    private Type type;

    @NonNull
    @ColumnInfo(name = "reference_number")
    private String referenceNumber;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "file_path")
    private String filePath;

    @ColumnInfo(name = "was_printed")
    private boolean wasPrinted;

    @ColumnInfo(name = "was_signed")
    private boolean wasSigned;

    public Report(@NonNull Type type, @NonNull String referenceNumber, String title, String filePath) {
        this.type = type;
        this.referenceNumber = referenceNumber;
        this.title = title;
        this.filePath = filePath;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @NonNull
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean wasPrinted() {
        return wasPrinted;
    }

    public void setWasPrinted(boolean wasPrinted) {
        this.wasPrinted = wasPrinted;
    }

    public boolean wasSigned() {
        return wasSigned;
    }

    public void setWasSigned(boolean wasSigned) {
        this.wasSigned = wasSigned;
    }

    /**
     * Deletes every saved report: its PDF file and its row.
     */
    public static void deleteAllSavedReports() {
        ReportDao reportDao = SessionController.Instance.getAppDatabase().reportDao();
        for (Report report : reportDao.getAll()) {
            if (report.getFilePath() != null) {
                new File(report.getFilePath()).delete();
            }
        }
        reportDao.deleteAll();
    }
}
