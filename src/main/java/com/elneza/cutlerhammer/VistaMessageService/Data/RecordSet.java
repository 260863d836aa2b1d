package com.elneza.cutlerhammer.VistaMessageService.Data;

import com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModule;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A RecordSet is a set of Record objects in a positional data format without
 * the data format information.   It allows record sets to be localized by setting
 * one Localizer for all of its Records.
 * 
 * @see com.elneza.cutlerhammer.VistaMessageService.Data.Record
 * @see com.elneza.cutlerhammer.VistaMessageService.Data.Field
 */

public class RecordSet implements Serializable
{
	//==========================================================================
	//	ATTRIBUTES
	//==========================================================================

	private static final long serialVersionUID = -278049928774177724L;

	/** The name of this class. */
	public static final String	CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet";

	/** Handy list of records in this record set. */
	private ArrayList records;

	/** Localizer with locale information for this RecordSet and its Records. */
	private Localizer localizer;


	//==========================================================================
	//	CONSTRUCTORS
	//==========================================================================

	/**
	* Protected no-argument constructor.
	*/
	protected RecordSet()
	{
	}

	/**
	* Constructs a new RecordSet.
	* <p>
	* @param aLocalizer The Localizer with locale information for this RecordSet
	* @param aRecordsCollection an arraylist of records in this RecordSet
	*/
	public RecordSet(Localizer aLocalizer, Collection aRecordsCollection)
	{
		// The list is copied but the Records are not, so the caller's Record objects are the ones
		// this set holds and changes. records must be assigned before setLocalizer, which iterates
		// it. A null collection makes the ArrayList constructor throw NullPointerException.
		records = new ArrayList(aRecordsCollection);

		//Set locale information for this recordset
		setLocalizer(aLocalizer);			

	}//End constructor


	//==========================================================================
	//	BUSINESS LOGIC
	//==========================================================================

	/**
	* Gets an Iterator that can be used to traverse the records in this RecordSet
	* <p>
	* @return Iterator an iterator that can be used to traverse all the records in this RecordSet.
	*/	
	public Iterator iterator()
	{
		// Walks the internal list in the order the records were given to the constructor.
		return getRecords().iterator();
	}


	/**
	* Set the locale settings for all Records in this RecordSet.
	* <p>
	* @param aLocalizer Localizer The Localizer for this RecordSet
	*/
	protected void setLocalizer(Localizer aLocalizer)
	{
		//Set locale for all records
		localizer = aLocalizer;
		// Every Record, and through Record.setLocalizer every one of its fields, takes aLocalizer,
		// overriding whatever localizer each was built with. records must not be null here. That
		// holds after the public constructor, but not after the no-argument constructor or
		// close().
		Iterator recordElements = getRecords().iterator();
		while(recordElements.hasNext())
		{
			((Record) recordElements.next()).setLocalizer(aLocalizer);
		}

	}//End setLocalizer


	/**
	* Get an example executable record set with testing purpose only.
	* @return RecordSet
	*/	
	public static RecordSet exampleRecordSet()
	{
		// Builds four records with the same field names in the same order. The first comes from
		// Record.exampleRecord and the other three use the localizer created below.
		try
		{
			//Load records
			ArrayList exampleRecordSet = new ArrayList();
	
			//Add Records
			exampleRecordSet.add(Record.exampleRecord());
	
			//Create fields
			//Set English locale for VMS fields, etc.
			LegalEntity legalEntity = LegalEntity.EE01;
			//Use en locale with USD currency
			Localizer localizer = new Localizer(legalEntity, "en", "USD");
			//Field Collection
			ArrayList exampleFields2 = new ArrayList();
			//Add Fields
			exampleFields2.add(Field.exampleField());
			// Same names, types and sizes as Record.exampleRecord, so the records differ only in
			// their values.
			exampleFields2.add(new Field(localizer, "CUSTOMER-NAME", "String",	"35",	Field.MASK_NONE, "WESCO PITTSBURGH PA"));
			exampleFields2.add(new Field(localizer, "PO-DATE", "String",	"8",	Field.MASK_DATE, "20001130"));			
			exampleFields2.add(new Field(localizer, "PO-NUMBER", "String",	"35",	Field.MASK_NONE, "BS2000"));
			exampleFields2.add(new Field(localizer, "CASH", "Double",	"4.2",	Field.MASK_CURRENCY, "125.99"));
			//Add Record to set
			exampleRecordSet.add(new Record(localizer, exampleFields2));

	
			//Field Collection
			ArrayList exampleFields3 = new ArrayList();
			//Add Fields
			exampleFields3.add(Field.exampleField());
			exampleFields3.add(new Field(localizer, "CUSTOMER-NAME", "String",	"35",	Field.MASK_NONE, "PLATT ELECTRIC SUPPLY"));
			exampleFields3.add(new Field(localizer, "PO-DATE", "String",	"8",	Field.MASK_DATE, "20001215"));			
			exampleFields3.add(new Field(localizer, "PO-NUMBER", "String",	"35",	Field.MASK_NONE, "AX3000"));
			exampleFields3.add(new Field(localizer, "CASH", "Double",	"4.2",	Field.MASK_CURRENCY, "221.35"));
			//Add Record to set
			exampleRecordSet.add(new Record(localizer, exampleFields3));

			//Field Collection
			ArrayList exampleFields4 = new ArrayList();
			//Add Fields
			exampleFields4.add(Field.exampleField());
			exampleFields4.add(new Field(localizer, "CUSTOMER-NAME", "String",	"35",	Field.MASK_NONE, "PLATT ELECTRIC SUPPLY"));
			exampleFields4.add(new Field(localizer, "PO-DATE", "String",	"8",	Field.MASK_DATE, "19991120"));			
			exampleFields4.add(new Field(localizer, "PO-NUMBER", "String",	"35",	Field.MASK_NONE, "AX4000"));
			exampleFields4.add(new Field(localizer, "CASH", "Double",	"4.2",	Field.MASK_CURRENCY, "6574.77"));
			//Add Record to set
			exampleRecordSet.add(new Record(localizer, exampleFields4));

			//REturn RecordSet
			return new RecordSet(localizer, exampleRecordSet);

		}
		catch(Exception e)
		{
			// A failure is logged as a warning and null is returned, so callers must check the
			// result.
			VMSLogger.warn(CLASS_NAME + ".exampleRecordSet()", e);
			return null;
		}
		
	}//End exampleRecordSet


	/**
	* Get an example error-formated record set with testing purpose only.
	* @return RecordSet
	*/	
	public static RecordSet exampleErrorRecordSet()
	{
		// Unlike exampleRecordSet, a failure here is not logged. Any exception returns null,
		// including a DataException from setFieldValue when a template has no ERROR-DESC field.
		try
		{
			//Get outbound error record templates from an example VistaModule
			VistaModule vistaModule = VistaModule.exampleVistaModule();

			//Create ArrayList for Records
			ArrayList exampleErrorRecords = new ArrayList();

			//Create fields
			//Set English locale for VMS fields, etc.
			LegalEntity legalEntity = LegalEntity.EE01;
			//Use en locale with USD currency
			Localizer localizer = new Localizer(legalEntity, "en", "USD");

			//Record 1
			//Get template
			Record record1 = vistaModule.getOutboundErrorRecordTemplate();
			//Get Collection of Fields from the record
			ArrayList fields1 = record1.getFields();
			//Add field values for this record
			fields1.add(new Field(localizer, "ERROR-LEVEL", "String",	"2",	Field.MASK_NONE, "E4"));
			//Build record using collection of Fields
			record1 = new Record(localizer, fields1);
			// getFields returned the template's own list, so ERROR-LEVEL was appended to that list
			// too. The new Record copies the list, and its size includes the added field's
			// capacity.
			exampleErrorRecords.add(record1);

			//Record 2
			//Get template
			Record record2 = vistaModule.getOutboundErrorRecordTemplate();
			//Get Collection of Fields from the record
			ArrayList fields2 = record2.getFields();
			//Add field values for this record
			fields2.add(new Field(localizer, "ERROR-LEVEL", "String",	"2",	Field.MASK_NONE, "E4"));
			//Build record using collection of Fields
			record2 = new Record(localizer, fields2);
			exampleErrorRecords.add(record2);

			//Record 3
			//Get template
			Record record3 = vistaModule.getOutboundErrorRecordTemplate();
			//Get Collection of Fields from the record
			ArrayList fields3 = record3.getFields();
			//Add field values for this record
			fields3.add(new Field(localizer, "ERROR-LEVEL", "String",	"2",	Field.MASK_NONE, "E3"));
			//Build record using collection of Fields
			record3 = new Record(localizer, fields3);
			exampleErrorRecords.add(record3);

			//Record 4
			//Get template
			Record record4 = vistaModule.getOutboundErrorRecordTemplate();
			//Get Collection of Fields from the record
			ArrayList fields4 = record4.getFields();
			//Add field values for this record
			fields4.add(new Field(localizer, "ERROR-LEVEL", "String",	"2",	Field.MASK_NONE, "E3"));
			//Build record using collection of Fields
			record4 = new Record(localizer, fields4);
			exampleErrorRecords.add(record4);

			//Record 5
			//Get template
			Record record5 = vistaModule.getOutboundErrorRecordTemplate();
			//Get Collection of Fields from the record
			ArrayList fields5 = record5.getFields();
			//Add field values for this record
			fields5.add(new Field(localizer, "ERROR-LEVEL", "String",	"2",	Field.MASK_NONE, "E2"));
			//Build record using collection of Fields
			record5 = new Record(localizer, fields5);
			// Five records in all, in this order: two at E4, two at E3, one at E2. The RecordSet
			// constructor below sets the same localizer on each again.
			exampleErrorRecords.add(record5);

			//Build error record set
			RecordSet exampleErrorRecordSet = new RecordSet(localizer, exampleErrorRecords);

			//Add error descriptions for each error record
			exampleErrorRecordSet.setFieldValue(0, "ERROR-DESC", "This is E4 Error number 1");
			// Positions 0 to 4 follow the order the records were added, so each description goes
			// with its ERROR-LEVEL: 0 and 1 are E4, 2 and 3 are E3, 4 is E2.
			exampleErrorRecordSet.setFieldValue(1, "ERROR-DESC", "This is E4 Error number 2");
			exampleErrorRecordSet.setFieldValue(2, "ERROR-DESC", "This is E3 Error number 1");
			exampleErrorRecordSet.setFieldValue(3, "ERROR-DESC", "This is E3 Error number 2");
			exampleErrorRecordSet.setFieldValue(4, "ERROR-DESC", "This is E2 Error number 1");

			//Return error record set
			return exampleErrorRecordSet;
		}
		catch(Exception e)
		{
			return null;
		}
		
	}//End exampleErrorRecordSet


	/**
	* Returns a handy String representation of this record set
	* <p>
	* @return String a handy String representation of this record set
	*/
	@Override
	public String toString()
	{
		StringBuffer strBuff = new StringBuffer();
		Iterator recordElements = records.iterator();
		while(recordElements.hasNext())
		{
			// Each record's text ends with its own length line, so the set's output has one per
			// record.
			strBuff.append(((Record) recordElements.next()).toString() + "\n");
		}

		return "\nRecordSet...\n\n" + strBuff.toString();

	}//End toString


	/**
	* Returns true if the given object is equal to this object and false otherwise.  An
	* equal object is one that is a VistaMessageService RecordSet object that has exactly the same records as this
	* object in the same order with the same values.
	* <p>
	* @return boolean <b>true</b> if the given object is equal to this object and <b>false</b> otherwise
	*/
	@Override
	public boolean equals(Object aObject)
	{
		//Check that aObject is not null and IS instance of RecordSet
		if ( this == aObject )
		{
			//This is equal
			return true;
		}
		else if(aObject == null || ! (aObject instanceof RecordSet))
		{
			//Not equal
			return false;
		}
		else
		{
			//Check that record set sizes are equal
			if( getNumberOfRecords() != ((RecordSet) aObject).getNumberOfRecords())
			{
				//No equal
				return false;
			}
			else
			{
				//Get an iterator that can retrieve records from aObject record set
				Iterator recordElements = ((RecordSet) aObject).getRecords().iterator();

				//Get an iterator that can retrieve records from this record set
				Iterator recordArraylistElements = getRecords().iterator();

				//Grap Record from aObject representation and compare it with this Record for equality
				while(recordElements.hasNext())
				{
					//Check that this interator is valid
					if(! recordArraylistElements.hasNext())
					{
						//Error
						return false;
						
					}
					else
					{
						//Check for equality of Record
						if(! ((Record) recordElements.next()).equals((Record) recordArraylistElements.next()))
						{
							//Not equal
							return false;
						}
					}
				}

				//Recordsets are equal
				return true;

			}//End if

		}//End if

	}//End equals


	//==========================================================================
	//	HELPER METHODS
	//==========================================================================

	/**
	* Sets the value of a particular Field of a particular Record in this RecordSet.
	* <p>
	* @param aRecordNumber The record number of the record in this recordset whose Field value we want to set.
	* @param aFieldName String the name of the Field to be set
	* @param aValue the String representation of the Field value
	* @exception DataException if there is no Field in this Record with the given <i>aFieldName</i>.  Also, if the recordset has no record at position, <i>aRecordNumber</i>
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Record
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Field
	*/
	public void setFieldValue(int aRecordNumber, String aFieldName, String aValue)
	throws DataException
	{
		//Check for null aValue
		if(aValue == null)
		{
			//Set as blank
			aValue = "";
		}


		//Set value if Record represented by aRecordNumber is found
		if(aRecordNumber >= 0 && aRecordNumber < records.size() && records.get(aRecordNumber) != null)
		{
			//Get the Record
			Record record = (Record) records.get(aRecordNumber);
			// A null aValue has already become an empty string. A FieldException passes through
			// unchanged, and a missing field surfaces as the RecordException thrown by
			// Record.getField.
			try
			{
				//Set field value in this record for the field with name, aFieldName
				record.setFieldValue(aFieldName, aValue);
			}
			catch(FieldException fe)
			{
				//Error
				throw fe;
			}
		}
		else
		{
			//No such Record
			throw new RecordException(	VMSResources.getProperty(getLocalizer(),"VMS.Error") + " " + 
													VMSResources.getProperty(getLocalizer(),"RecordSet.noRecordAtSpecifiedPositionInRecordSet") + " - " + 
													VMSResources.getProperty(getLocalizer(),"RecordSet.positionLabel") + " " + aRecordNumber);
		}

	}//End setFieldValue


	/**
	* This method sets the Localizer for the field of the record specified.  
	* <p>
	* @param aRecordNumber Record number for the Record whose field locale we want to set
	* @param aFieldName Name of the Field whose locale we want to set.
	* @param aLocalizer The Localizer to use with the Field specified.
	* @exception DataException if there is no field within the Record specified or if the RecordSet has no Record located in the
	* position specified by aRecordNumber. 
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Field
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Record
	*/
	public void setFieldLocalizer(int aRecordNumber, String aFieldName, Localizer aLocalizer)
	throws DataException	
	{
		//Set value if Record represented by aRecordNumber is found
		if(aRecordNumber >= 0 && aRecordNumber < records.size() && records.get(aRecordNumber) != null)
		{
			//Get the Record
			Record record = (Record) records.get(aRecordNumber);

			//Set the Localizer for the Field in this Record
			try
			{
				//Set field locale
				record.setFieldLocalizer(aFieldName, aLocalizer);
			}
			catch(FieldException fe)
			{
				//Error
				throw fe;
			}
		}
		else
		{
			//No such Record
			throw new RecordException(	VMSResources.getProperty(getLocalizer(),"VMS.Error") + " " + 
													VMSResources.getProperty(getLocalizer(),"RecordSet.noRecordAtSpecifiedPositionInRecordSet") + " - " + 
													VMSResources.getProperty(getLocalizer(),"RecordSet.positionLabel") + " " + aRecordNumber);
		}

	}//End setFieldLocalizer


	/**
	* Get number of records in this RecordSet
	* <p>
	* @return int The number of records in this RecordSet
	*/
	public int getNumberOfRecords()
	{
		// Counts records, not fields. Throws NullPointerException after close().
		return getRecords().size();
	}


	/**
	* Get localizer for this RecordSet
	* <p>
	* @return Localizer The localizer with locale information for this RecordSet
	* @see Localizer
	*/
	public Localizer getLocalizer()
	{
		return localizer;
	}


	/**
	* Get ArrayList of Records in this RecordSet
	* <p>
	* @return ArrayList The ArrayList of Records in this RecordSet
	*/
	public ArrayList getRecords()
	{
		// Returns the internal list, not a copy, so changes to it change this set.
		return records;
	}//End getRecords


	/**
	 * Releases the records and localizer. Afterwards iterator, toString, equals,
	 * getNumberOfRecords and both setters throw NullPointerException, so the set must not be used
	 * again.
	 */
	public void close()
	{
		records = null;
		localizer = null;

	}//End close
	

}//End RecordSet
