package com.elneza.cutlerhammer.VistaMessageService.Transaction;

/**
 * Checked exception for a transaction with Vista, or the lookup of its module, that could not be
 * completed.
 */
public class TransactionException extends Exception
{
	private static final long serialVersionUID = 2871633512472093520L;

	public TransactionException() {
		super();
	}

	public TransactionException(String message) {
		super(message);
	}
}
