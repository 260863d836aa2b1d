/*
 * A TransactionException subtype whose two constructors pass straight to the superclass.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

public class UnsupportedModuleException extends TransactionException
{
	public UnsupportedModuleException() {
		super();
	}

	public UnsupportedModuleException(String message) {
		super(message);
	}
}
