/*
 * Thrown without a message by TransactionProperties lookups when no known environment name
 * matches.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

public class UnsupportedEnvironmentException extends TransactionException
{
	public UnsupportedEnvironmentException() {
		super();
	}

	public UnsupportedEnvironmentException(String message) {
		super(message);
	}
}
