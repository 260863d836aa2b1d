/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: the constants that the
 * project's code uses.
 */
package com.ibm.mq;

public interface MQC {
    String MQFMT_STRING = "MQSTR   ";
    byte[] MQMI_NONE = new byte[24];
    int MQGMO_NONE = 0;
    int MQGMO_WAIT = 1;
    int MQMO_NONE = 0;
    int MQMO_MATCH_MSG_ID = 1;
    int MQMO_MATCH_CORREL_ID = 2;
    int MQOO_INPUT_AS_Q_DEF = 1;
    int MQOO_OUTPUT = 16;
    int MQOO_SET_IDENTITY_CONTEXT = 1024;
    int MQOO_FAIL_IF_QUIESCING = 8192;
    int MQPMO_SET_IDENTITY_CONTEXT = 1024;
}
