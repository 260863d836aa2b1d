package com.elneza.cutlerhammer.VistaMessageService.Data;

/**
 * An exception thrown to signal a problem with a record.
 *
 * @see com.elneza.cutlerhammer.VistaMessageService.Data.DataException
 */
public class RecordException
extends DataException
{
	//==========================================================================
	//	CONSTRUCTORS
	//==========================================================================

	/**
	* Constructs a new RecordException with no detail message.
	*/
	public RecordException(){super();}

	/**
	* Constructs a new RecordException with the specified detail message.
     @param message the detail message.
   */
	public RecordException(String message){super(message);}	


}//End RecordException
