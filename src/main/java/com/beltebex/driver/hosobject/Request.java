package com.beltebex.driver.hosobject;

/**
 * A request to change a driver's record: an event proposed by the carrier or a co-driver that the driver accepts
 * or rejects. An open request has the status STATUS_INACTIVE_CHANGE_REQUEST; an accepted one is added to the
 * record as an event (see clone()), a rejected one gets STATUS_INACTIVE_CHANGE_REJECTED and a reject reason.
 */
public class Request extends ELDEvent {

    /**
     * A reason a driver can give for rejecting a request, as sent by validateHOSLicensing (rejectReasonCodes).
     */
    public static class RejectReason {
        private String code;
        private String description;

        public String getCode() {
            return code;
        }
    }

    // Reject reasons offered to the driver
    public static RejectReason[] rejectReasons;

    private int requestId;
    private String rejectReason;

    /**
     * @return the descriptions of the reject reasons, in their order
     */
    public static String[] getRejectReasonsStringArray() {
        if (rejectReasons == null) {
            return new String[0];
        }

        String[] descriptions = new String[rejectReasons.length];
        for (int i = 0; i < rejectReasons.length; i++) {
            descriptions[i] = rejectReasons[i].description;
        }
        return descriptions;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
