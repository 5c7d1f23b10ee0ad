/*
 * An empty public class with no fields, methods or behavior.
 */
package com.beltebex.driver;

public class DataBindingTriggerClass {}
