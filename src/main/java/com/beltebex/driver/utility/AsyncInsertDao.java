/*
 * Single-method contract for a DAO that inserts one object of type T; InsertAllAsync calls it once
 * per item.
 */
package com.beltebex.driver.utility;

public interface AsyncInsertDao<T> {
    void insert(T object);
}
