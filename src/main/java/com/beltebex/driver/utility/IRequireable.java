/*
 * Contract for objects that answer whether they are required.
 */
package com.beltebex.driver.utility;

public interface IRequireable {
    boolean isRequired();
}
