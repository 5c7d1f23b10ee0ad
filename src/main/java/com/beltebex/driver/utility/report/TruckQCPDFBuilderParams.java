/*
 * Holds the truck QC report plus the header strings that TruckQCPDFBuilder prints. Values arrive
 * through the report-only constructor, which leaves every string null, or through the Builder,
 * whose create() copies all its fields. Setters allow later changes, and TruckQCPDFBuilder uses
 * them to replace a null route date, driver or cab with an empty string.
 */
package com.beltebex.driver.utility.report;

import com.beltebex.driver.object.TruckQCReport;

public class TruckQCPDFBuilderParams extends ReportParams {

    /**
     * Must be non-null: TruckQCPDFBuilder.GenerateReport reads its QC number, comment and
     * signature without a null check.
     */
    private TruckQCReport report;
    private String driver;
    private String routeDate;
    private String printDate;
    private String cab;
    /**
     * When null, the header falls back to a fixed default company code.
     */
    private String company;
    private String route;
    /**
     * When null, the mileage row is left out of the header; any other value, even an empty one, is
     * printed.
     */
    private String mileage;

    /**
     * Only the report is set; every header string stays null until a setter supplies it.
     */
    public TruckQCPDFBuilderParams(TruckQCReport report) {
        this.report = report;
    }

    /**
     * Copies all eight Builder fields; any the Builder never received stay null.
     */
    public TruckQCPDFBuilderParams(Builder builder) {
        this.report = builder.report;
        this.driver = builder.driver;
        this.route = builder.route;
        this.routeDate = builder.routeDate;
        this.printDate = builder.printDate;
        this.cab = builder.cab;
        this.company = builder.company;
        this.mileage = builder.mileage;
    }

    public TruckQCReport getReport() {
        return report;
    }

    public void setReport(TruckQCReport report) {
        this.report = report;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    public String getPrintDate() {
        return printDate;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public static class Builder {

        private TruckQCReport report;
        private String driver;
        private String route;
        private String routeDate;
        private String printDate;
        private String cab;
        private String company;
        private String mileage;


        /**
         * The report is the only value the constructor takes; the rest come from optional chained
         * setters.
         */
        public Builder(TruckQCReport report) {
            this.report = report;
        }

        public Builder setDriver(String driver) {
            this.driver = driver;
            return this;
        }

        public Builder setRoute(String route) {
            this.route = route;
            return this;
        }

        public Builder setRouteDate(String routeDate) {
            this.routeDate = routeDate;
            return this;
        }

        public Builder setPrintDate(String printDate) {
            this.printDate = printDate;
            return this;
        }

        public Builder setCab(String cab) {
            this.cab = cab;
            return this;
        }

        public Builder setCompany(String company) {
            this.company = company;
            return this;
        }

        public Builder setMileage(String mileage) {
            this.mileage = mileage;
            return this;
        }

        /**
         * Each call yields a new params object that shares the same TruckQCReport reference.
         */
        public TruckQCPDFBuilderParams create() {
            return new TruckQCPDFBuilderParams(this);
        }
    }
}
