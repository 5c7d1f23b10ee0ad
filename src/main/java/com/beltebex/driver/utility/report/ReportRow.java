package com.beltebex.driver.utility.report;

import java.util.List;

/**
 * One row of a PDF report: the items drawn side by side at their own positions. The row is as high
 * as its highest item; margins of -1 mean none was given.
 */
public class ReportRow {

    private final List<ReportRowItem> mReportRowItems;
    private final int mTopMargin;
    private final int mBottomMargin;

    public ReportRow(List<ReportRowItem> reportRowItems) {
        this(reportRowItems, -1, -1);
    }

    public ReportRow(List<ReportRowItem> reportRowItems, int topMargin, int bottomMargin) {
        mReportRowItems = reportRowItems;
        mTopMargin = topMargin;
        mBottomMargin = bottomMargin;
    }

    public List<ReportRowItem> getReportRowItems() {
        return mReportRowItems;
    }

    public int getRowHeight() {
        int rowHeight = 0;
        for (ReportRowItem item : mReportRowItems) {
            rowHeight = Math.max(rowHeight, item.getHeight());
        }
        return rowHeight;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }
}
