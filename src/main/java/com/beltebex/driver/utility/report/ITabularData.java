/*
 * Looks up a row's display value by its string tag.
 */
package com.beltebex.driver.utility.report;

public interface ITabularData {
  public String getPropertyValue(String tag);
}
