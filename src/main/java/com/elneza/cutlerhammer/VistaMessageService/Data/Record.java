package com.elneza.cutlerhammer.VistaMessageService.Data;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A class that represents a single record in a positional data format.  It includes a list of data fields, but not the data
 * format information itself.
 * 
 */
public class Record implements Serializable
{
	//==========================================================================
	//	ATTRIBUTES
	//==========================================================================

	//ADT
	private ArrayList fieldsArrayList = null;
	/**
	 * Sum of the capacities of all fields, computed once in the constructor and returned by
	 * getSize. Nothing else in this class recomputes it.
	 */
	private int size = 0;

	//Localizer
	private Localizer localizer;	
	

	//==========================================================================
	//	STATICS
	//==========================================================================

	/** The name of this class. */
	public static final String	CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Data.Record";


	//==========================================================================
	//	CONSTRUCTORS
	//==========================================================================

	/**
	* Constructs a new Record.
	* <p>
	* @param aLocalizer The Localizer with locale-specific information for this field
	* @param aFieldsCollection An ArrayList of Field objects in this record
	*/
	public Record(Localizer aLocalizer, Collection aFieldsCollection)
	{
		//Set Localizer
		localizer = aLocalizer;

		//Make an ArrayList out of aFieldsCollection
		fieldsArrayList = new ArrayList<>(aFieldsCollection);

		//Calculate size - this is the overall size of the Record, which is the sum of the size of
		//all its Fields
		size = calculateSize(fieldsArrayList);
	}


	//==========================================================================
	//	BUSINESS LOGIC
	//==========================================================================

	/**
	* Gets an Iterator that can be used to traverse the data fields in this record
	* <p>
	* @return Iterator an iterator that can be used to traverse all the fields in this Record.
	*/	
	public Iterator iterator()
	{
		// Walks the internal list in the order the fields were given to the constructor.
		return getFields().iterator();
	}


	/**
	* Create and return a clone of this Record using the given Localizer.  Each Field of this
	* Record is cloned with the given Localizer, and the clone Record is built from those
	* clone Fields and the given Localizer.
	* <p>
	* @param aLocalizer The Localizer with locale information that will be used for the
	* <b>clone Fields</b> and the clone Record.
	* @exception CloneNotSupportedException if any error occurs while cloning
	*/
	public Object localizedClone(Localizer aLocalizer)
	throws CloneNotSupportedException
	{
		Record cloneRecord = null;

		// Every failure below leaves as a CloneNotSupportedException with a fixed message. This
		// includes a failing Field.localizedClone, or a null aLocalizer reaching toString in the
		// second debug call.
		try
		{
			//Clone the Fields in this Record
			Collection cloneFieldsCollection = new ArrayList();
			Iterator fieldsIterator = getFields().iterator();
			while(fieldsIterator.hasNext())
			{
				// Field order is kept, so the clone's fields line up by position with this
				// Record's, which is what equals compares.
				Field cloneField = (Field) ((Field) fieldsIterator.next()).localizedClone(aLocalizer);
				cloneFieldsCollection.add(cloneField);
			}

			//Debug
			VMSLogger.debug(	CLASS_NAME + ".localizedClone(Localizer): \n" +
								"VistaMessageService Debug: Record being cloned localizer is: " + getLocalizer().toString()+"\n");
			
			//Debug
			VMSLogger.debug(	CLASS_NAME + ".localizedClone(Localizer): \n" +
								"VistaMessageService Debug: Value of Localizer passed to this method is: " + aLocalizer.toString()+"\n");

			//Create the clone using clone Fields and aLocalizer
			cloneRecord = new Record(aLocalizer, cloneFieldsCollection);

			//Return clone Record
			return cloneRecord;
		}
		catch(Exception e)
		{
			// The caught exception is not attached, so callers see only this message.
			throw new CloneNotSupportedException("Error cloning the Record");
		}
	}	

	
	/**
	* Get an example executable record with testing purpose only.
	* @return Record
	*/
	public static Record exampleRecord()
	{
		// Any failure while building the example gives null rather than an exception, so callers
		// must check the result.
		try
		{
			//Load fields
			ArrayList exampleFields = new ArrayList();
			//Set English locale for VMS fields, etc.
			LegalEntity legalEntity = LegalEntity.EE01;
			//Use en locale with USD currency
			Localizer localizer = new Localizer(legalEntity, "en", "USD");

			//Add Fields
			exampleFields.add(Field.exampleField());
			exampleFields.add(new Field(localizer, "CUSTOMER-NAME", "String",	"35",	Field.MASK_NONE, "WESCO LANSING MI"));
			exampleFields.add(new Field(localizer, "PO-DATE", "String",	"8",	Field.MASK_DATE, "20001231"));			
			exampleFields.add(new Field(localizer, "PO-NUMBER", "String",	"35",	Field.MASK_NONE, "BS1000"));
			exampleFields.add(new Field(localizer, "CASH", "Double",	"4.2",	Field.MASK_CURRENCY, "988.77"));

			// This Record's size is the sum of the capacities of these five fields, the first of
			// which comes from Field.exampleField.
			return new Record(localizer, exampleFields);
		}
		catch(Exception e)
		{
			return null;
		}
		
	}

	
	/**
	* Returns a handy String representation of this object
	* <p>
	* @return String a handy String representation of this object
	*/
	@Override
	public String toString()
	{
		//Add field names and field data values
		StringBuffer strBuff = new StringBuffer();
		Iterator fieldElements = fieldsArrayList.iterator();
		while (fieldElements.hasNext())
		{
			//Build this part of string
			strBuff.append(((Field) fieldElements.next()).toString() + "\n");
		}
		// Reports the size cached at construction.
		strBuff.append("\nOverall Record Length = " +  getSize());

		//Return string
		return "Record...\n" + strBuff.toString();

	}//End toString


	/**
	* Returns true if the given object is equal to this object and false otherwise.  An
	* equal object is one that is a VistaMessageService Record object that has exactly the same fields as this
	* object in the same order with the same values.
	* <p>
	* @return boolean <b>true</b> if the given object is equal to this object and <b>false</b> otherwise
	*/
	@Override
	public boolean equals(Object aObject)
	{
		//Check that aObject is not null and IS instance of Record
		if ( this == aObject )
		{
			//This is equal
			return true;
		}
		else if(aObject == null || ! (aObject instanceof Record))
		{
			//Not equal
			return false;
		}
		else
		{
			//Check that record sizes are equal
			if( getNumberOfFields() != ((Record) aObject).getNumberOfFields())
			{
				//No equal
				return false;
			}
			else
			{
				//Get an iterator that can retrieve fields from aObject record
				Iterator fieldElements = ((Record) aObject).getFields().iterator();

				//Get an iterator that can retrieve fields from this record
				Iterator fieldArrayListElements = fieldsArrayList.iterator();

				//Grap Field from aObject representation and this Field representation and compare them for equality
				while(fieldElements.hasNext())
				{
					//Check that this interator is valid
					if(! fieldArrayListElements.hasNext())
					{
						//Error
						return false;
					}
					else
					{
						//Check for equality of Fields
						if(! ((Field) fieldElements.next()).equals((Field) fieldArrayListElements.next()))
						{
							//Not equal
							return false;
						}

					}//End if/else check that fieldArrayListElements has iterator elements										

				}//End while loop to grab Fields

				//Records are equal
				return true;

			}//End if check that record sizes are equal

		}//End if !=(record) 

	}//End equals


	/**
	* Determines whether a Field with the given name occurs in this Record.
	* @param aFieldName the name of the field to be located in this record.
	* @return boolean <b>true</b> if a field with name <i>aFieldName</i> occurs in this Record and <b>false</b> otherwise
	*/
	public boolean contains(String aFieldName)
	{
		// Matching ignores case and stops at the first hit. A null aFieldName never matches,
		// because equalsIgnoreCase(null) is false.
		Field tmpField = null;
		Iterator fieldElements = fieldsArrayList.iterator();
		while(fieldElements.hasNext())
		{
			tmpField = (Field) fieldElements.next();
			if(tmpField.getName().equalsIgnoreCase(aFieldName))
			{
				//Match found
				return true;
			}
		}
			
		//No match
		return false;

	}//End contains


	/**
	* Gets the field which has name <i>aFieldName</i>. This method does a full traverse
	* of the fields this Record and compares ignoring field name case.
	* @return Field - the field with name <i>aFieldName</i>
	* @param aFieldName the name of the field to be located in this record.
	* @exception DataException if no Field with name <i>aFieldName</i>
	* exists in this Record
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Field
	*/	
	public Field getField(String aFieldName)
	throws DataException
	{
		// Returns the first field whose name matches ignoring case, so of two fields named
		// PO-NUMBER and po-number only the earlier one is reachable. A miss never returns null:
		// getNoSuchFieldException always throws.
		Field tmpField = null;
		Iterator fieldElements = fieldsArrayList.iterator();
		while(fieldElements.hasNext())
		{
			tmpField = (Field) fieldElements.next();
			if(tmpField.getName().equalsIgnoreCase(aFieldName))
			{
				//Match found
				return tmpField;
			}
		}
		
		//No match
		throw getNoSuchFieldException(aFieldName);

	}//End getField


	public int getNumberOfFields()
	{
		// Counts fields, not length; see getSize for the record length.
		return getFields().size();
	}


	/**
	 * Returns the internal list, not a copy. Adding or removing through it changes this Record,
	 * but size keeps the value computed in the constructor.
	 */
	public ArrayList getFields()
	{
		return fieldsArrayList;
	}

	/**
	 * Sum of the field capacities; for example, fields of capacity 35 and 8 give 43.
	 */
	public int getSize()
	{
		return size;
	}


	/**
	* Get size of this record -- this is the sum of the capacities of all its fields.
	* @return int size of this record.
	*/	
	private int calculateSize(Collection aFieldsCollection)
	{
		Iterator fieldIterator = aFieldsCollection.iterator();
		// An empty collection gives 0. Fields of capacity 35, 8 and 35 give 78.
		int recordSize = 0;
		while(fieldIterator.hasNext())
		{
			recordSize = recordSize + ((Field) fieldIterator.next()).getCapacity();
		}
		return recordSize;

	}//End calculateSize

	
	/**
	* Sets the value of a particular Field in this Record.
	* <p>
	* @param aFieldName String the name of the Field to be set
	* @param aValue the String representation of the Field value
	* @exception DataException if there is no Field in this Record with the given <i>aFieldName</i>
	*/
	public void setFieldValue(String aFieldName, String aValue)
	throws DataException	
	{
		//Check for null aValue
		if(aValue == null)
		{
			//Set as blank
			aValue = "";
		}


		//Set value if Field is found
		if(getField(aFieldName) != null)
		{
			// getField runs again here and finds the same first match as the check above. A
			// FieldException from setValue passes to the caller unchanged.
			try
			{
				//Set field value
				getField(aFieldName).setValue(aValue);
			}
			catch(FieldException fe)
			{
				//Error
				throw fe;
			}
		}
		else
		{
			//No such Field
			throw getNoSuchFieldException(aFieldName);
		}

	}//End setFieldValue


	/**
	* This method sets the Localizer for the field in this record with the specified field name.  
	* <p>
	* @param aFieldName
	* @param aLocalizer
	* @exception DataException if there is no field with the field name specified or if there is an error setting the
	* locale of the field.
	* @see com.elneza.cutlerhammer.VistaMessageService.Data.Field
	*/
	public void setFieldLocalizer(String aFieldName, Localizer aLocalizer)
	throws DataException	
	{
		//Set locale for this Field if it is found
		if(getField(aFieldName) != null)
		{
			// Same lookup as the check above. A FieldException from the field passes to the caller
			// unchanged.
			try
			{
				//Set the locale for this Field
				getField(aFieldName).setLocalizer(aLocalizer);
			}
			catch(FieldException fe)
			{
				//Error
				throw fe;
			}
		}
		else
		{
			//No such field - need to throw an exception
			throw getNoSuchFieldException(aFieldName);
		}

	}//End setFieldLocalizer


	/**
	* Get the Localizer with locale settings for this Record
	* <p>
	* @return Localizer the Localizer with locale settings for this Record
	*/
	public Localizer getLocalizer()
	{
		return localizer;

	}//End getLocalizer


	/**
	* Set the locale settings for this Record and all of its member Fields.
	* <p>
	* @param aLocalizer Localizer the Localizer with locale settings for this Record
	*/
	public void setLocalizer(Localizer aLocalizer)
	{
		//Set locale for this Record
		localizer = aLocalizer;

		//Also set locale for all Fields in this Record
		Iterator fieldElements = getFields().iterator();
		// The Record's own localizer is replaced first, then every field gets the same one. After
		// this call no field keeps a different localizer set earlier through setFieldLocalizer.
		while(fieldElements.hasNext())
		{
			((Field) fieldElements.next()).setLocalizer(aLocalizer);
		}

	}//End setLocalizer


	//==========================================================================
	//	HELPER METHODS
	//==========================================================================

	/**
	* Throws a new RecordException configured with the appropriate message using localization information in this record.
	* Used when this record is asked for information about a field name that it does not have.
	* <p>
	* @exception DataException always, communicating that this Record has no field with the specified name
	*/
	private RecordException getNoSuchFieldException(String aFieldName)
	throws DataException
	{
		//Create Exception
		throw new RecordException(VMSResources.getProperty(getLocalizer(),"VMS.Error") + " " + 
									VMSResources.getProperty(getLocalizer(),"Record.noFieldWithSpecifiedNameInRecord") + " - " + 
									VMSResources.getProperty(getLocalizer(),"Record.fieldNameLabel") + " " + aFieldName);

	}//End getNoSuchFieldException
	
	

}//End Record
