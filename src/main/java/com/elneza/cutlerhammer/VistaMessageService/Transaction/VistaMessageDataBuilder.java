/*
 * Converts between VistaMessageData and the mainframe's message formats in both directions. For
 * inbound requests, it builds one header instance for a module plus one data instance per record
 * of the module's inbound record set. Each data payload is that record's fields concatenated, each
 * formatted by getInboundValue; numeric fields are first sign-converted by convertEBCDICForSend.
 * For outbound messages, getMessageDataFromMessage slices a fixed-width string into header values
 * and a trailing payload, and the outbound collection methods pass each string through it. The
 * Localizer supplies the legal entity name, the language and the localized error texts.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

class VistaMessageDataBuilder {

	/**
	 * A null localizer makes each inbound builder throw NullPointerException when it reads the
	 * legal entity.
	 */
	Localizer localizer = null;

	VistaMessageDataBuilder(Localizer aLocalizer) {
		setLocalizer(aLocalizer);
	}

	/**
	 * Builds the inbound header: the sent count is the number of records in the module's inbound
	 * record set, the payload is empty, and the correlation id and the returned and error counts
	 * are all 0.
	 */
	VistaMessageData getInboundTransMessageDataFor(VistaModule aVistaModule, String aUserId, String aDebugFlag,
			String aTransactionType, int aNumberOfDataRecordsRequested) throws TransactionException {
		String fieldValuesString = "";
		return new VistaMessageData(getLocalizer().getLegalEntity().getName(), getLocalizer().getLanguage(), aUserId,
				aVistaModule.getName(), aVistaModule.getInboundDataRecordSet().getNumberOfRecords(),
				aNumberOfDataRecordsRequested, aTransactionType, 0, aDebugFlag, 0, 0, fieldValuesString);
	}

	/**
	 * Returns one VistaMessageData per inbound record, in the record set's iteration order. User
	 * id, module, transaction type and debug flag are a single space and the counts are 0. For
	 * example, a STRING field holding AB followed by a LONG field holding -12 gives the padded AB
	 * followed by the padded 1K.
	 */
	public Collection getInboundDataMessageDataFor(VistaModule aVistaModule, String aCallCode,
			int aNumberOfDataRecordsRequested) throws TransactionException {
		Collection requestTransRecords = null;
		Record requestTransRecord = null;
		Collection requestRecordFields = null;
		Field field = null;
		String fieldValuesString = "";
		ArrayList messageDataArrayList = new ArrayList();

		try {
			requestTransRecords = aVistaModule.getInboundDataRecordSet().getRecords();
			for (Iterator recordIterator = requestTransRecords.iterator(); recordIterator.hasNext();) {
				requestTransRecord = (Record) recordIterator.next();
				requestRecordFields = requestTransRecord.getFields();
				for (Iterator fieldIterator = requestRecordFields.iterator(); fieldIterator.hasNext();) {
					field = (Field) fieldIterator.next();
					// Fields of a type other than STRING, LONG or DOUBLE add an empty string and
					// take no space in the payload.
					fieldValuesString += getInboundValue(field);
				}
				messageDataArrayList
						.add(new VistaMessageData(getLocalizer().getLegalEntity().getName(), getLocalizer().getLanguage(), " ", " ", 0, 0,
								" ", 0, " ", 0, 0, fieldValuesString));
				// Reset per record so the next record's payload does not start with this record's
				// values.
				fieldValuesString = "";
			}
		} catch (TransactionException e) {
			throw e;
		}
		return (messageDataArrayList);
	}
	
	/**
	 * Builds the same per-record payloads as getInboundDataMessageDataFor, each mapped to its
	 * source Record. VistaMessageData does not override equals or hashCode, so each new instance
	 * is a distinct key and the LinkedHashMap holds one entry per record, in iteration order.
	 */
	public LinkedHashMap<VistaMessageData, Record> getInboundDataMessageDataAndFieldFor(VistaModule aVistaModule, String aCallCode,
			int aNumberOfDataRecordsRequested) throws TransactionException {
		Collection requestTransRecords = null;
		Record requestTransRecord = null;
		Collection requestRecordFields = null;
		Field field = null;
		String fieldValuesString = "";
		LinkedHashMap<VistaMessageData, Record> map = new LinkedHashMap<VistaMessageData, Record>();

		try {
			requestTransRecords = aVistaModule.getInboundDataRecordSet().getRecords();
			
			for (Iterator recordIterator = requestTransRecords.iterator(); recordIterator.hasNext();) {
				requestTransRecord = (Record) recordIterator.next();
				requestRecordFields = requestTransRecord.getFields();
				for (Iterator fieldIterator = requestRecordFields.iterator(); fieldIterator.hasNext();) {
					field = (Field) fieldIterator.next();
					fieldValuesString += getInboundValue(field);
				}
				
				boolean blnExists=	map.containsKey(requestTransRecord);
				if (blnExists ==true){
					System.out.println("duplicate");
				}
				
				map.put(new VistaMessageData(getLocalizer().getLegalEntity().getName(), getLocalizer().getLanguage(), " ", " ", 0, 0,
								" ", 0, " ", 0, 0, fieldValuesString), requestTransRecord);
					fieldValuesString = "";
			}
		} catch (TransactionException e) {
			throw e;
		}
		return map;
	}

	public VistaMessageData getOutboundTransMessageDataFromMQMessage(String anMQMessageString) {
		VistaMessageData outboundTransMessageData = null;
		outboundTransMessageData = getMessageDataFromMessage(anMQMessageString);
		return (outboundTransMessageData);
	}

	/**
	 * Parses each element in iteration order. The first string that fails to parse aborts the
	 * whole call, and a non-String element throws ClassCastException.
	 */
	public Collection getOutboundDataMessageDataFromMQMessages(Collection anMQMessageStringCollection) {
		ArrayList outboundDataMessageDataArrayList = new ArrayList();
		VistaMessageData outboundDataMessageData = null;
		String messageString = "";

		for (Iterator messageStringIterator = anMQMessageStringCollection.iterator(); messageStringIterator.hasNext();) {
			messageString = (String) messageStringIterator.next();
			outboundDataMessageData = getMessageDataFromMessage(messageString);
			outboundDataMessageDataArrayList.add(outboundDataMessageData);
		}
		return (outboundDataMessageDataArrayList);
	}

	public Collection getOutboundErrorMessageDataFromMQMessages(Collection anMQMessageStringCollection) {
		ArrayList outboundErrorMessageDataArrayList = new ArrayList();
		VistaMessageData outboundErrorMessageData = null;
		String messageString = "";
		for (Iterator messageStringIterator = anMQMessageStringCollection.iterator(); messageStringIterator.hasNext();) {
			messageString = (String) messageStringIterator.next();
			outboundErrorMessageData = getMessageDataFromMessage(messageString);
			outboundErrorMessageDataArrayList.add(outboundErrorMessageData);
		}
		return (outboundErrorMessageDataArrayList);
	}

	/**
	 * Slices the message by character position: legal entity 0-9, language 10-11, user id 12-19,
	 * module 20-27, sent 28-34, requested 35-41, transaction type 42-43, debug flag 44,
	 * correlation id 45-47, returned 48-54, error records 55-61, and payload from 62 onward. Text
	 * slices keep their padding, while numeric slices are trimmed and parsed. A blank or
	 * non-numeric count throws NumberFormatException, and a string shorter than 62 characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public VistaMessageData getMessageDataFromMessage(String anMQMessageString) {
		String legalEntity = anMQMessageString.substring(0, 10);
		String language = anMQMessageString.substring(10, 12);
		String vistaUserId = anMQMessageString.substring(12, 20);
		String vistaModule = anMQMessageString.substring(20, 28);
		String numberOfDataRecordsSentString = anMQMessageString.substring(28, 35);
		int numberOfDataRecordsSent = Integer.parseInt(numberOfDataRecordsSentString.trim());
		String numberOfDataRecordsRequestedString = anMQMessageString.substring(35, 42);
		int numberOfDataRecordsRequested = Integer.parseInt(numberOfDataRecordsRequestedString.trim());
		String transType = anMQMessageString.substring(42, 44);
		String debugFlag = anMQMessageString.substring(44, 45);
		String startingCorrelIdString = anMQMessageString.substring(45, 48);
		// The field is three characters wide, so a correlation id above 999 cannot be read from
		// it.
		long startingCorrelId = Long.parseLong(startingCorrelIdString.trim());
		String numberOfDataRecordsReturnedString = anMQMessageString.substring(48, 55);
		int numberOfDataRecordsReturned = Integer.parseInt(numberOfDataRecordsReturnedString.trim());
		// This count is passed to the constructor's error-records-returned parameter.
		String numberOfErrorRecordsRequestedString = anMQMessageString.substring(55, 62);
		int numberOfErrorRecordsRequested = Integer.parseInt(numberOfErrorRecordsRequestedString.trim());
		String moduleData = anMQMessageString.substring(62);

		return new VistaMessageData(legalEntity, language, vistaUserId, vistaModule, numberOfDataRecordsSent,
				numberOfDataRecordsRequested, transType, startingCorrelId, debugFlag, numberOfDataRecordsReturned,
				numberOfErrorRecordsRequested, moduleData);
	}

	/**
	 * Type names are matched ignoring case. STRING values are padded to the field capacity as they
	 * are, LONG and DOUBLE values are sign-converted and then padded as numbers, and any other
	 * type yields an empty string. An exception from converting or padding a number becomes a
	 * TransactionException whose localized text names the field and its internal value.
	 */
	private String getInboundValue(Field aField) throws TransactionException {
		String requestString = "";
		if (aField.getType().equalsIgnoreCase("STRING")) {
			requestString = StringUtils.padStringToLength(aField.getValueInternal(), aField.getCapacity());  // all records get the same length
		}
		else if (aField.getType().equalsIgnoreCase("LONG") 
				|| aField.getType().equalsIgnoreCase("DOUBLE")) {
			try {
				requestString = StringUtils.padNumberToLength(convertEBCDICForSend(aField.getValueInternal()), aField.getCapacity());
			} catch (Exception e) {
				throw new TransactionException(VMSResources.getProperty(getLocalizer(), "VMS.Error") + " "
						+ VMSResources.getProperty(getLocalizer(), "VistaMessageDataBuilder.fieldInternalValueCannotBePadded") 
						+ " - " + VMSResources.getProperty(getLocalizer(), "Field.nameLabel") 
						+ " " + aField.getName() + " " +
					VMSResources.getProperty(getLocalizer(), "Field.valueLabel") 
						+ " " + aField.getValueInternal());
			}
		}
		return (requestString);
	}

	/**
	 * Converts an ASCII number string for sending as EBCDIC. If the
	 * anAsciiNumberString is negative, the leading minus sign is removed and
	 * the last digit is replaced by a predefined character.
	 * The EBCDIC conversion should take place before the string is padded,
	 * otherwise the string ends up one character shorter than
	 * required by the sending field.
	 * 
	 * @param anAsciiNumberString
	 * @return String
	 */
	private String convertEBCDICForSend(String anAsciiNumberString) {
		// Returns a blank or empty value unchanged, which also keeps the charAt below from failing
		// on an empty string.
		if (anAsciiNumberString.trim().length() == 0)
			return anAsciiNumberString;
		StringBuffer sbEBCDICString = new StringBuffer(anAsciiNumberString);
		// The last character is read before the sign is removed. For a lone minus it is the minus
		// itself, so no case matches and an empty string is returned.
		char lastChar = anAsciiNumberString.charAt(anAsciiNumberString.length() - 1);
		// Only a minus at index 0 is handled; leading spaces or a trailing sign leave the value
		// unchanged. For example, -123 loses its sign to become 123, and its last digit 3 becomes
		// L, giving 12L; -10 becomes 1}.
		if (sbEBCDICString.charAt(0) == '-') {
			sbEBCDICString.deleteCharAt(0);
			switch (lastChar) {
			case '0':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "}");
				break;
			case '1':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "J");
				break;
			case '2':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "K");
				break;
			case '3':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "L");
				break;
			case '4':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "M");
				break;
			case '5':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "N");
				break;
			case '6':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "O");
				break;
			case '7':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "P");
				break;
			case '8':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "Q");
				break;
			case '9':
				sbEBCDICString.replace(sbEBCDICString.length() - 1, sbEBCDICString.length(), "R");
				break;
			}
		}
		return sbEBCDICString.toString();
	}
	
	public Localizer getLocalizer() {
		return localizer;
	}
	
	private void setLocalizer(Localizer aLocalizer) {
		localizer = aLocalizer;
	}
}
