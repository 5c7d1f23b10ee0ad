/*
 * Returns extra report rows to draw for one line item.
 */
package com.beltebex.driver.utility.report;

import java.util.List;

public interface IReportRowCallback<T> {
  List<ReportRow> callback(T lineItem, int cellWidth, int cellHeight);
}
