/*
 * Single callback that receives a comment string and an int code.
 */
package com.beltebex.driver.utility;

public interface OnCommentDialogFinishCallback {
    void execute(String commentText, int code);
}
