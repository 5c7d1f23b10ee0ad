package com.beltebex.driver.utility.report;

/**
 * Base type of the parameters a PDFBuilder's GenerateReport takes (transaction, credit and truck
 * QC reports each define their own fields and builder).
 */
public abstract class ReportParams {
}
