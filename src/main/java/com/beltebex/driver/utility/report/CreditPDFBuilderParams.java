/*
 * Carries the data for a credit note PDF: the credit itself, plus driver, trip, date, reference
 * number, customer and route, which may be absent. Instances come either from the nested Builder,
 * which takes the credit up front, or from the credit-only constructor. Setters can change any
 * value afterwards.
 */
package com.beltebex.driver.utility.report;

import com.beltebex.driver.object.Credit;
import com.beltebex.driver.object.Customer;
import com.beltebex.driver.object.Trip;

public class CreditPDFBuilderParams extends ReportParams {
  private String date;
  private String driver;
  private Trip trip;
  private String refrNumber;
  private Customer customer;
  private String route;
  private Credit credit;

  /**
   * Copies each builder field, so later setter calls on the builder do not change this instance.
   */
  public CreditPDFBuilderParams(Builder builder) {
    this.credit = builder.credit;
    this.driver = builder.driver;
    this.trip = builder.trip;
    this.date = builder.date;
    this.refrNumber = builder.refrNumber;
    this.customer = builder.customer;
    this.route = builder.route;
  }

  /**
   * Leaves every other field null. CreditPDFBuilder then omits the trip column and the customer
   * block, and prints the date and driver as null.
   */
  public CreditPDFBuilderParams(Credit credit) {
    this.credit = credit;
  }

  public Credit getCredit() {
    return credit;
  }

  public void setCredit(Credit credits) {
    this.credit = credits;
  }

  public String getDriver() {
    return driver;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public Trip getTrip() {
    return trip;
  }

  public void setTrip(Trip trip) {
    this.trip = trip;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getRefrNumber() {
    return refrNumber;
  }

  public void setRefrNumber(String refrNumber) {
    this.refrNumber = refrNumber;
  }

  public Customer getCustomer() {
    return customer;
  }

  public void setCustomer(Customer customer) {
    this.customer = customer;
  }

  public String getRoute() {
    return route;
  }

  public void setRoute(String route) {
    this.route = route;
  }

  /**
   * The credit is required at construction, and the other values are optional chained setters.
   * Each create() call returns a new params object built from the current values.
   */
  public static class Builder {
    private String date;
    private String driver;
    private Trip trip;
    private String refrNumber;
    private Customer customer;
    private String route;
    private Credit credit;

    public Builder(Credit credit) {
      this.credit = credit;
    }

    public Builder setDriver(String driver) {
      this.driver = driver;
      return this;
    }

    public Builder setTrip(Trip trip) {
      this.trip = trip;
      return this;
    }

    public Builder setDate(String date) {
      this.date = date;
      return this;
    }

    public Builder setRefrNumber(String refrNumber) {
      this.refrNumber = refrNumber;
      return this;
    }

    public Builder setCustomer(Customer customer) {
      this.customer = customer;
      return this;
    }

    public Builder setRoute(String route) {
      this.route = route;
      return this;
    }

    public CreditPDFBuilderParams create() {
      return new CreditPDFBuilderParams(this);
    }
  }
}
