/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: the checked exception
 * of a failed MQ call, with its completion and reason codes.
 */
package com.ibm.mq;

public class MQException extends Exception {
    private static final long serialVersionUID = 1L;

    public int completionCode;
    public int reasonCode;

    public MQException(int aCompletionCode, int aReasonCode, Object aSource) {
        super("MQ call failed: completion code " + aCompletionCode + ", reason " + aReasonCode);
        completionCode = aCompletionCode;
        reasonCode = aReasonCode;
    }
}
