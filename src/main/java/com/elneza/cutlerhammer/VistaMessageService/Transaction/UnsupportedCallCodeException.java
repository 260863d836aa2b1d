/*
 * A TransactionException subtype whose two constructors pass straight to the superclass.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

public class UnsupportedCallCodeException extends TransactionException
{
	public UnsupportedCallCodeException() {
		super();
	}

	public UnsupportedCallCodeException(String message) {
		super(message);
	}
}
