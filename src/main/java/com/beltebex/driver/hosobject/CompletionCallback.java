/*
 * Single-method callback that receives one untyped result object on completion.
 */
package com.beltebex.driver.hosobject;

public interface CompletionCallback {
    void onComplete(Object object);
}
