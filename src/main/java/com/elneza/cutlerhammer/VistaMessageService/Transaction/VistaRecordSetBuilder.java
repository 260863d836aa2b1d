package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * The VistaRecordSetBuilder builds RecordSets for VistaModules using the raw data stream from VistaMessageData.
 * 
 */
class VistaRecordSetBuilder {

	/**
	 * The localizer used for this object.
	 */
	private Localizer localizer = null;
	
	/**
	 * Value constructor.
	 */
	public VistaRecordSetBuilder(Localizer aLocalizer){
		super();
		setLocalizer(aLocalizer);
	}
	
	/**
	 * Creates a RecordSet using the passed in Record Template and the anticipated number of Records. 
	 * 
	 * @param aTemplate A Record which serves as a template for the Record which is cloned for the RecordSet.
	 * @param aNumberOfRecords The number of Records to place in the RecordSet.
	 */
	public RecordSet createRecordSetFromTemplate(Record aTemplate, int aNumberOfRecords) throws TransactionException{
		Collection recordCollection = new ArrayList();
		int recordIndex = 0;
		 
		// A count of zero or less gives an empty RecordSet. The first failed clone aborts the
		// whole set, and the cause's message is not kept.
		while(recordIndex < aNumberOfRecords){	
			try{
				Record cloneRecord = (Record)aTemplate.localizedClone(getLocalizer());	// Clone this template so as to populate
				recordCollection.add(cloneRecord);
		 		++recordIndex;
			}
			catch(Exception e){
				throw new TransactionException(VMSResources.getProperty(getLocalizer(), "VMS.Error")+" "+VMSResources.getProperty(getLocalizer(), "VMS.cannotCreateRecordSetFromTemplate"));
			}			
		}
		
		// The set takes the template's localizer, while each cloned Record was built with this
		// builder's localizer.
		return new RecordSet(aTemplate.getLocalizer(), new Vector(recordCollection));
	}

	/**
	 * This method will attempt to create an Outbound RecordSet using the specified VistaModule's OutboundDataRecordTemplate and 
	 * a Collection of VistaMessageData which pertains to the VistaModule.
	 *  
	 * @param aVistaModule The VistaModule to use when creating the RecordSet
	 * @param anOutboundTransMessageData The VistaMessageData originally used to create the message transmitted by the OutboundTransactionQueue
	 * @param anOutboundDataMessageDataCollection The Collection of VistaMessageData which pertains to the VistaModule
	 * @return RecordSet The RecordSet which contains zero or more Records, depending on the number of VistaMessageData which were in the 
	 * specified Collection.
	 * @throws TransactionException
	 */
	public RecordSet createOutboundDataRecordSetForModule(VistaModule aVistaModule, VistaMessageData anOutboundTransMessageData, Collection anOutboundDataMessageDataCollection) throws TransactionException{
		
		ArrayList messageDataArrayList = null;
		
		// Copying into a list keeps the iteration order of the passed-in Collection. A null
		// collection throws NullPointerException here.
		messageDataArrayList = new ArrayList(anOutboundDataMessageDataCollection);
		
		// Create a collection for the Records we are going to put into a RecordSet.
		ArrayList recordCollection = new ArrayList(messageDataArrayList.size());
		
		// Iterate over the ArrayList, creating a Record for each element, and storing it in the recordCollection.
		Iterator messageDataIterator = messageDataArrayList.iterator();
		
		// The first message that fails stops the loop, and no partial RecordSet is returned.
		while(messageDataIterator.hasNext()){
			// Construct a Record for the VistaMessageData element. This method throws a TransactionException accordingly.
			Record aRecord = createOutboundRecordForModule(aVistaModule, (VistaMessageData)messageDataIterator.next());
			recordCollection.add(aRecord);
		}
		
		// Construct the RecordSet with the specific records, which may be of size zero in the case of an empty data queue.
		return new RecordSet(aVistaModule.getLocalizer(), recordCollection);	
		
	}
	
	/**
	 * This method will attempt to create an Outbound Record using the specified VistaModule's OutboundDataRecordTemplate and 
	 * a VistaMessageData which pertains to the VistaModule.
	 *  
	 * @param module The VistaModule to use when creating the Record
	 * @param messageData The VistaMessageData to use when creating the Record
	 * @return Record The Record holding one Field per template field, filled from the message data.
	 * @throws TransactionException
	 */
	public Record createOutboundRecordForModule(VistaModule module, VistaMessageData messageData) throws TransactionException
	{
		// This collection will be used to hold the specific Field elements for a Record.		
		ArrayList fieldCollection = new ArrayList();
		
		String theFieldValue = null;
		Field  outboundField = null; // used to substring the data string based on recordTemplate field lengths.

		// Get the message data payload. We will reference this as we work through the fields.
		String moduleDataString = messageData.getModulePayload();
		
		// This is the length minus the header of the data part of the message.  
		int moduleDataLength = moduleDataString.length();
		
		VMSLogger.debug("moduleDataLength = " + moduleDataLength);
		VMSLogger.debug("module.getOutboundDataRecordTemplate().getSize() = " + module.getOutboundDataRecordTemplate().getSize());
				
		// Check to ensure we are at the correct record size. 
		if (moduleDataLength != module.getOutboundDataRecordTemplate().getSize() ){
			try{
				checkForDataLengthMismatchException(VistaMessageData.MESSAGE_TYPE_TRANSACTION, moduleDataLength,  module.getOutboundDataRecordTemplate().getSize());
			}
			catch(TransactionException e){
				// checkForDataLengthMismatchException only throws TransactionExceptions, so rethrow that.
				throw e;
			}
		}
		
		// Use the module's outbound data record template for populating real data.
		Record outboundDataRecordTemplate = module.getOutboundDataRecordTemplate();
						
		// Now process for each field in the outbound Record
		Collection outboundDataTemplateFields = outboundDataRecordTemplate.getFields();
		Iterator outboundDataTemplateFieldsIterator = outboundDataTemplateFields.iterator();
	      	      
		while(outboundDataTemplateFieldsIterator.hasNext()){
			
			outboundField = (Field)outboundDataTemplateFieldsIterator.next();
						
			// Fields are cut from the front in template order, each taking getCapacity()
			// characters. For example, capacities 3 and 5 on "ABC12345" give "ABC" and then
			// "12345". A capacity larger than what is left throws StringIndexOutOfBoundsException
			// outside the try, so it is not wrapped.
			theFieldValue = moduleDataString.substring(0, outboundField.getCapacity());
			moduleDataString = moduleDataString.substring(outboundField.getCapacity()); // Shorten the string for next iteration.
			
			
			try{
				// Each value goes on a clone, so the template's own fields are never changed.
				Field theField = (Field)outboundField.localizedClone(getLocalizer());
												
				// Type names are matched ignoring case. Other types keep the raw text, padding
				// included.
				if (theField.getType().equalsIgnoreCase("Long"))
				{
					theFieldValue = convertEBCDICFromOutbound(theFieldValue);
				}
				else if(theField.getType().equalsIgnoreCase("Double"))
				{
					theFieldValue = convertEBCDICFromOutbound(theFieldValue);
					// The sign is resolved before the separator is inserted, so the scale counts
					// from the last digit. For example, "1234J" with scale 2 becomes "-12341" and
					// then "-123.41" in an en locale.
					theFieldValue = insertDecimal(theFieldValue, theField.getScale());					
				}
				
				System.out.println("theFieldValue : " + theFieldValue);

		        theField.setValue(theFieldValue);								
				fieldCollection.add(theField);	
							
			}
			catch(Exception e){
				// Any failure in cloning, converting or setting the value becomes this single
				// localized error, and the cause is dropped.
				throw new TransactionException(VMSResources.getProperty(getLocalizer(), "VMS.Error")+" "+VMSResources.getProperty(getLocalizer(), "VistaRecordSetBuilder.cannotCreateFieldsFromTheMessageData"));
			}
		}
		
		// Now construct the record with the specific fields.
		return new Record(module.getLocalizer(), new ArrayList(fieldCollection));	
		
		
	}
	
	
	
	/**
	 * This method will attempt to create an Outbound Error RecordSet using the specified VistaModule's OutboundErrorRecordTemplate 
	 * and a Collection of VistaMessageData which pertains to the VistaModule.
	 *  
	 * @param aVistaModule The VistaModule to use when creating the RecordSet
	 * @param aOutboundErrorMessageDataCollection The Collection of outbound error VistaMessageData which pertains to the VistaModule
	 * @return RecordSet The RecordSet which contains zero or more Records, depending on the number of VistaMessageData which were in the 
	 * specified Collection.
	 * @throws TransactionException
	 */
	public RecordSet createOutboundErrorRecordSetForModule(VistaModule aVistaModule, Collection aOutboundErrorMessageDataCollection) throws TransactionException{	

		// This collection is the main collection, which will be loaded with all the Records for the RecordSet this method will return.
		ArrayList recordCollection = new ArrayList();
		
		// This collection will be used to hold the specific Field elements for a particular Record that is found 
		// to be necessary for a particular use of this method.
		ArrayList fieldCollection = new ArrayList();
		
		String theFieldValue = null;
		Field  outboundField = null; // used to substring the data string based on recordTemplate field lengths.
		Record outboundErrorRecordTemplate = aVistaModule.getOutboundErrorRecordTemplate();
		String moduleDataString = null;
		int moduleDataStringIndex = -1;
		VistaMessageData messageData = null;
		
		// This is the length minus the header of the data part of the message.  
		int moduleDataLength = -1;
		
		aVistaModule.getOutboundErrorRecordTemplate().getSize();
				
		// Iterate over the ArrayList, creating a Record for each element, and storing it in the recordCollection..
		Iterator messageDataIterator = aOutboundErrorMessageDataCollection.iterator();
		
		// For each message data element we are going to create a record.
		while(messageDataIterator.hasNext()){
			// Reset the Collection for another record. Each element of this collection will represent a unique field for a record.
			fieldCollection = new ArrayList();
			
			// Get the next VistaMessageData object from the iterator. It will become our record.
			messageData = (VistaMessageData)messageDataIterator.next();
						
			// Get the module payload of this message data.
			moduleDataString = messageData.getModulePayload();
						
			// This is the length minus the header of the data part of the message.
			moduleDataLength = moduleDataString.length();
									
			// Now process for each field in the outbound Record from the template.
			Collection outboundErrorTemplateFields = outboundErrorRecordTemplate.getFields();
			Iterator outboundErrorTemplateFieldsIterator = outboundErrorTemplateFields.iterator();
	      	      
			while(outboundErrorTemplateFieldsIterator.hasNext()){
			
				outboundField = (Field)outboundErrorTemplateFieldsIterator.next();
						
				// This is the same front-cutting as the data path, but with no length check and no
				// sign or decimal conversion, so error values stay as raw text. A payload shorter
				// than the template's capacities throws StringIndexOutOfBoundsException, which is
				// not wrapped.
				theFieldValue = moduleDataString.substring(0, outboundField.getCapacity());
				moduleDataString = moduleDataString.substring(outboundField.getCapacity());//Shorten the string for next iteration.
											
				try{
					Field theField = (Field)outboundField.localizedClone(getLocalizer());												
					              
					theField.setValue(theFieldValue);								
					fieldCollection.add(theField);								
				}
				catch(Exception e){
					throw new TransactionException(VMSResources.getProperty(getLocalizer(), "VMS.Error")+" "+VMSResources.getProperty(getLocalizer(), "VistaRecordSetBuilder.cannotCreateFieldsFromTheErrorMessageData"));
				}
			}
			// Now construct the record with the specific fields and add it to the record collection.
			recordCollection.add(new Record(aVistaModule.getLocalizer(), fieldCollection));	
		}
		// Construct the RecordSet with the specific records, which may be of size zero in the case of an empty data queue.
		return new RecordSet(aVistaModule.getLocalizer(), recordCollection);	
	}
	
	
	/**
	 * Converts an EBCDIC zoned number string, whose last character carries the sign, to a plain number string.
	 */
	private String convertEBCDICFromOutbound(String anEBCDICNumberString){
		StringBuffer sbEBCDICString = new StringBuffer(anEBCDICNumberString);
		
		// Do the byte adjustment
		char lastChar = anEBCDICNumberString.charAt(anEBCDICNumberString.length() - 1);
		// Switch based on receving byte value.
		// }, J, K, L, M, N, O, P, Q, R fall into the minus column and require us to change the sign of the value.
		// {, A, B, C, D, E, F, G, H, I fall into the plus column and only stand for the last digit.
		// Any other character leaves the value unchanged.
		switch (lastChar){
		    case '}' :
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "0");
				break;
		    case 'J' :
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "1");				
		    	break; 
		    case 'K' : 						   
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "2");				
		    	break; 
		    case 'L' : 
		  	    	sbEBCDICString.insert(0, "-" );				
					sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "3");				
					break;
		    case 'M' : 
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "4");				
		    	break; 
		    case 'N' : 
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "5");				
		    	break; 
		    case 'O' :
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "6");				
		    	break; 
		    case 'P' : 
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "7");				
		    	break; 						
		    case 'Q' : 
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "8");				
		    	break; 
		    case 'R' : 
		    	sbEBCDICString.insert(0, "-" );				
				sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), "9");				
		    	break; 
		    default :
		    	int digit = "{ABCDEFGHI".indexOf(lastChar);
		    	if (digit >= 0)
		    		sbEBCDICString.replace(sbEBCDICString.length()-1, sbEBCDICString.length(), String.valueOf(digit));
		    	break;
		}
		
		return sbEBCDICString.toString();		
	}
	
	/**
	 * Inserts the locale's decimal separator into the passed-in number string, aScale characters from the right.
	 * Blank strings are returned unchanged.
	 */
	private String insertDecimal(String anAsciiNumberString, int aScale){
		
		// A blank field is returned before insertion, so a space-padded empty value never gains a
		// lone separator.
		if (anAsciiNumberString.trim().length() == 0){
			return anAsciiNumberString; 
		}
		
		// Create a buffer from the string 
		StringBuffer sbAsciiString = new StringBuffer(anAsciiNumberString);

		// Create a locale so the DecimalFormatSymbols object will retrieve the decimalSeparator character for this locale.		
	    Locale locale = new Locale(getLocalizer().getLanguage(), getLocalizer().getCountry());
	    // The separator depends on the localizer's language and country. "12345" with scale 2
	    // gives "123.45" where the locale uses a dot, and "123,45" where it uses a comma.
	    DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);

		// Insert the decimal
		sbAsciiString.insert((sbAsciiString.length() - aScale), ""+dfs.getDecimalSeparator());	
		
		return sbAsciiString.toString();
	}
	
	/**
	 * Returns this object's Localizer.
	 */
	private Localizer getLocalizer(){
		return localizer;
	}
	
	/**
	 * Sets this object's Localizer to the passed-in Localizer.
	 */
	private void setLocalizer(Localizer aLocalizer){
		localizer = aLocalizer;
	}
	
	
	/**
	 * Builds the data length mismatch message and throws it as a TransactionException.
	 * 
	 * @param aMessageType Used to determine which message ( or 1 of 3 variations to choose from:
	 * 					HDR  - header
	 * 					DTL  - detail
	 * 					ERR  - errro
	 * @param anActualLength: the lenth of the module data received from the mainframe.
	 * @param anExpectedLength: the lenth of the module data we expect from the mainframe as dicated by the Record Template.
	 * @throws TransactionException: always.
	 */
	private void checkForDataLengthMismatchException(String aMessageType, int anActualLength, int anExpectedLength)	throws TransactionException{
		String localizedMessage = null;
		// The message type only picks which resource key heads the text; the length lines that
		// follow are the same for every type.
		if(aMessageType.equals(VistaMessageData.MESSAGE_TYPE_TRANSACTION)){				
			localizedMessage = "VistaRecordSetBuilder.dataLengthMismatchInOutboundDataMessage";
		}
		else if(aMessageType.equals(VistaMessageData.MESSAGE_TYPE_DATA)){				
			localizedMessage = "VistaRecordSetBuilder.dataLengthMismatchInOutboundTransactionMessage";
		}
		else if(aMessageType.equals(VistaMessageData.MESSAGE_TYPE_ERROR_DATA)){				
			localizedMessage = "VistaRecordSetBuilder.dataLengthMismatchInOutboundErrorMessage";
		}
		
		StringBuffer errorStringBuffer = new StringBuffer(VMSResources.getProperty(getLocalizer(), "VMS.Error"));
		errorStringBuffer.append(VMSResources.getProperty(getLocalizer(), localizedMessage));
		errorStringBuffer.append("\n");
		errorStringBuffer.append(VMSResources.getProperty(getLocalizer(), "VistaRecordSetBuilder.actualMainframeDataLength"));
		errorStringBuffer.append(anActualLength);
		errorStringBuffer.append("\n");
		errorStringBuffer.append(VMSResources.getProperty(getLocalizer(), "VistaRecordSetBuilder.expectedMainframeDataLength"));
		errorStringBuffer.append(anExpectedLength);		
		throw new TransactionException (errorStringBuffer.toString());	
		
	}

}
