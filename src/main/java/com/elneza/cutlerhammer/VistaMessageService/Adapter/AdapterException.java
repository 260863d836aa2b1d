package com.elneza.cutlerhammer.VistaMessageService.Adapter;

/*
 * Recognized exceptions thrown by the CH Vista adapter.
 * 
 * */
public class AdapterException extends Exception {

		/**
		 * Fixed so serialized instances stay compatible across builds of this class.
		 */
		private static final long serialVersionUID = -6978181443133088773L;

		/**
	     * Creates an exception without a message.
	     */
	    public AdapterException() {
	    	super();
	    }

	    public AdapterException(String message) {
	        super(message);
	    }
}
