package com.elneza.cutlerhammer.VistaMessageService.Data;

/**
 * Checked exception thrown by record set field operations such as setFieldValue and
 * setFieldLocalizer.
 */
public class DataException extends java.lang.Exception {

    private static final long serialVersionUID = 5342961292973388757L;

    /**
     * Creates a new instance of <code>DataException</code> without detail
     * message.
     */
    public DataException() {
    }

    /**
     * Constructs an instance of <code>DataException</code> with the specified
     * detail message.
     * @param msg the detail message.
     */
    public DataException(String msg) {
        super(msg);
    }
}
