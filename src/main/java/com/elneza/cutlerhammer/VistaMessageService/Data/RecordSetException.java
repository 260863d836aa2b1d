package com.elneza.cutlerhammer.VistaMessageService.Data;

/**
 * An exception thrown to signal a problem with a record set.
 *
 * @see com.elneza.cutlerhammer.VistaMessageService.Data.DataException
 */
public class RecordSetException
extends DataException
{
	//==========================================================================
	//	CONSTRUCTORS
	//==========================================================================

	/**
	* Constructs a new RecordSetException with no detail message.
	*/
	public RecordSetException(){super();}

	/**
	* Constructs a new RecordSetException with the specified detail message.
     @param message the detail message.
   */
	public RecordSetException(String message){super(message);}	


}//End RecordSetException
