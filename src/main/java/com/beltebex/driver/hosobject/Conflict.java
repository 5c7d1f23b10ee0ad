/*
 * Model holding an ELDEvent under a request id; equality and hashing use only requestId, so
 * requestId 7 hashes to 31 + 7 = 38.
 */
package com.beltebex.driver.hosobject;

import com.google.common.base.Objects;

public class Conflict extends BaseModel {

    /**
     * Not one of the five types BaseModel's loaders handle, so only setOld fills it.
     */
    private ELDEvent old;
    private int requestId;

    public ELDEvent getOld() {
        return old;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setOld(ELDEvent old) {
        this.old = old;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Conflict))
            return false;

        Conflict other = (Conflict) obj;
        return other.getRequestId() == requestId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(requestId);
    }
}
