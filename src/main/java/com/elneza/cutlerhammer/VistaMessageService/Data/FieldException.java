package com.elneza.cutlerhammer.VistaMessageService.Data;

/**
 * <P>
 *  Exception FieldException.<BR>
 *  Exception for an issue with the Field definition or value.
 *</P>
 */

public class FieldException extends DataException
{
    //constructor
    public FieldException(){}
    
    //constructor that receives a message string
    public FieldException(String message)
    {
        // As a DataException subclass, this passes through Field's DataException handlers
        // unchanged.
        super(message);
    }

}
