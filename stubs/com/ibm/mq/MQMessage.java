/*
 * Stand-in for the IBM MQ client (com.ibm.mq), which cannot be had here: a message's header
 * fields and its body, written and read as single-byte characters.
 */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class MQMessage {
    public byte[] messageId = MQC.MQMI_NONE;
    public byte[] correlationId = new byte[24];
    public int messageType;
    public String format = "        ";
    public String replyToQueueManagerName;
    public String replyToQueueName;
    public int expiry = -1;
    public String applicationIdData;
    public String userId;

    byte[] body = new byte[0];
    private int readPosition;

    public void writeString(String aString) throws IOException {
        // The body is always encoded as ISO-8859-1 here, whereas the IBM MQ client converts the
        // string to the character set named by the message's characterSet field.
        byte[] bytes = aString.getBytes(StandardCharsets.ISO_8859_1);
        byte[] joined = Arrays.copyOf(body, body.length + bytes.length);
        System.arraycopy(bytes, 0, joined, body.length, bytes.length);
        body = joined;
    }

    public String readString(int aLength) throws IOException {
        if (readPosition + aLength > body.length) {
            throw new EOFException("only " + (body.length - readPosition) + " bytes left in the message");
        }
        String text = new String(body, readPosition, aLength, StandardCharsets.ISO_8859_1);
        readPosition += aLength;
        return text;
    }

    public int getMessageLength() throws IOException {
        return body.length;
    }

    public void clearMessage() throws IOException {
        body = new byte[0];
        readPosition = 0;
    }

    void setBody(byte[] aBody) {
        body = aBody;
        readPosition = 0;
    }
}
