/*
 * Callback pair run before and after an operation, each taking a T and returning a V.
 */
package com.beltebex.driver.utility;

public interface ICallback <T, V>{
    V preExecute(T param);
    V postExecute(T param);
}
