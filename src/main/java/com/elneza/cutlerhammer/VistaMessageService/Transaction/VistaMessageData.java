/*
 * Holds the header values of one message exchanged with the mainframe: legal entity, language,
 * user id, module name, record counts, transaction type, debug flag, starting correlation id, and
 * a module payload string. The public constructor writes every value through private setters. The
 * starting correlation id is the only value with a public setter, so it is the one value a caller
 * can change after construction. VistaMessageDataBuilder creates instances both from inbound
 * record sets and from fixed-width outbound message strings, and readers use the getters.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

public class VistaMessageData {

	private String legalEntityName = null;
	private String languageCode = null;
	private String vistaUserId = null;
	private String moduleName = null;
	/**
	 * The -1 defaults on these counts and on the correlation id mean "never set". The public
	 * constructor always overwrites them, so only an instance made through the private constructor
	 * can keep them.
	 */
	private int numberOfDataRecordsSent = -1;
	private int numberOfDataRecordsRequested = -1;
	private String transactionType = null;
	private String mainframeDebugFlag = null;
	private long startingCorrelationId = -1;
	private int numberOfDataRecordsReturned = -1;
	private int numberOfErrorRecordsReturned = -1;
	/**
	 * Holds the concatenated field values for an inbound message, or everything after the fixed
	 * header when parsed from a message string; toString leaves it out.
	 */
	private String modulePayload = null;
	
	// Mainframe error codes
	private static final String RETURN_CODE_ERROR_LEVEL_2 = "E2";
	private static final String RETURN_CODE_ERROR_LEVEL_3 = "E3";
	private static final String RETURN_CODE_ERROR_LEVEL_4 = "E4";
	
	// Message types
	static final String MESSAGE_TYPE_TRANSACTION = "HDR";
	static final String MESSAGE_TYPE_DATA = "DTL";
	static final String MESSAGE_TYPE_ERROR_DATA = "ERR";
	
	/**
	 * The parameter order differs from the field order: the starting correlation id comes before
	 * the debug flag. A null module name throws NullPointerException because setModuleName
	 * upper-cases it.
	 */
	public VistaMessageData(String aLegalEntityName, String aLanguageCode, String aVistaUserId, String aModuleName, 
			int aNumberOfDataRecordsSent, int aNumberOfDataRecordsRequested, String aTransactionType, 
			long aStartingCorrelationId, String aMainframeDebugFlag, int aNumberOfDataRecordsReturned, 
			int aNumberOfErrorRecordsReturned, String aModulePayload) {
		setLegalEntityName(aLegalEntityName);
		setLanguageCode(aLanguageCode);
		setVistaUserId(aVistaUserId);
		setModuleName(aModuleName);
		setNumberOfDataRecordsSent(aNumberOfDataRecordsSent);
		setNumberOfDataRecordsRequested(aNumberOfDataRecordsRequested);
		setTransactionType(aTransactionType);
		setStartingCorrelationId(aStartingCorrelationId);
		setDebugFlag(aMainframeDebugFlag);
		setNumberOfDataRecordsReturned(aNumberOfDataRecordsReturned);
		setNumberOfErrorRecordsReturned(aNumberOfErrorRecordsReturned);
		setModulePayload(aModulePayload);
	}
	
	/**
	 * Called only by exampleVistaMessageDataGlobal, so such an instance keeps the declared
	 * defaults for anything the factory does not set.
	 */
	private VistaMessageData() {
	}
	
	/**
	 * Builds a fixed sample instance with the debug flag and payload left unset, so both stay null
	 * and toString prints null for the flag.
	 */
	public static VistaMessageData exampleVistaMessageDataGlobal() {
		VistaMessageData exampleVistaTransactionMessageData = new VistaMessageData();
		exampleVistaTransactionMessageData.setLegalEntityName("EE01");
		exampleVistaTransactionMessageData.setLanguageCode("01");
		exampleVistaTransactionMessageData.setVistaUserId("VSTA211");
		exampleVistaTransactionMessageData.setModuleName("OP0400N1");
		exampleVistaTransactionMessageData.setNumberOfDataRecordsSent(10);
		exampleVistaTransactionMessageData.setNumberOfDataRecordsRequested(10);
		exampleVistaTransactionMessageData.setTransactionType("I");
		exampleVistaTransactionMessageData.setStartingCorrelationId(1);
		exampleVistaTransactionMessageData.setNumberOfDataRecordsReturned(10);
		exampleVistaTransactionMessageData.setNumberOfErrorRecordsReturned(0);
		return exampleVistaTransactionMessageData;
	}
	
	@Override
	public String toString() {
		// Writes one labelled line per header value; the labels legalEntity, startingCorrelId and
		// debugFlag differ from the getter names.
		StringBuffer sb = new StringBuffer("VistaMessageData...\n");
		sb.append("\nlegalEntity = " + this.getLegalEntityName());
		sb.append("\nlanguageCode = " + this.getLanguageCode());
		sb.append("\nvistaUserId = " + this.getVistaUserId());
		sb.append("\nmoduleName = " + this.getModuleName());
		sb.append("\nnumberOfDataRecordsSent = " + this.getNumberOfDataRecordsSent());
		sb.append("\nnumberOfDataRecordsRequested = " + this.getNumberOfDataRecordsRequested());
		sb.append("\ntransactionType = " + this.getTransactionType());
		sb.append("\nstartingCorrelId = " + this.getStartingCorrelationId());
		sb.append("\ndebugFlag = " + this.getMainframeDebugFlag());
		sb.append("\nnumberOfDataRecordsReturned = " + this.getNumberOfDataRecordsReturned());
		sb.append("\nnumberOfErrorRecordsReturned = " + this.getNumberOfErrorRecordsReturned());
		return sb.toString();
	}
	
	public String getLegalEntityName() {
		return legalEntityName;
	}

	private void setLegalEntityName(String aLegalEntityName) {
		this.legalEntityName = aLegalEntityName;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	private void setLanguageCode(String aLanguageCode) {
		this.languageCode = aLanguageCode;
	}

	public String getVistaUserId() {
		return vistaUserId;
	}

	private void setVistaUserId(String aVistaUserId) {
		this.vistaUserId = aVistaUserId;
	}
	
	public String getModuleName() {
		return moduleName;
	}
	
	private void setModuleName(String aModuleName) {
		// A name given as op0400n1 is stored and returned as OP0400N1; any padding spaces from a
		// parsed message are kept.
		this.moduleName = aModuleName.toUpperCase();
	}

	public int getNumberOfDataRecordsSent() {
		return numberOfDataRecordsSent;
	}

	private void setNumberOfDataRecordsSent(int aNumberOfDataRecordsSent) {
		this.numberOfDataRecordsSent = aNumberOfDataRecordsSent;
	}

	public int getNumberOfDataRecordsRequested() {
		return numberOfDataRecordsRequested;
	}

	private void setNumberOfDataRecordsRequested(int aNumberOfDataRecordsRequested) {
		this.numberOfDataRecordsRequested = aNumberOfDataRecordsRequested;
	}

	public String getTransactionType() {
		return transactionType;
	}

	private void setTransactionType(String aTransactionType) {
		this.transactionType = aTransactionType;
	}

	public long getStartingCorrelationId() {
		return startingCorrelationId;
	}

	/**
	 * Being public, this is the one setter through which the starting correlation id can be
	 * replaced after construction.
	 */
	public void setStartingCorrelationId(long aCorrelationIdString) {
		this.startingCorrelationId = aCorrelationIdString;
	}

	public String getMainframeDebugFlag() {
		return mainframeDebugFlag;
	}

	private void setDebugFlag(String aMainframeDebugFlag) {
		this.mainframeDebugFlag = aMainframeDebugFlag;
	}

	public int getNumberOfDataRecordsReturned() {
		return numberOfDataRecordsReturned;
	}

	private void setNumberOfDataRecordsReturned(int aNumberOfDataRecordsReturned) {
		this.numberOfDataRecordsReturned = aNumberOfDataRecordsReturned;
	}

	public int getNumberOfErrorRecordsReturned() {
		return numberOfErrorRecordsReturned;
	}

	private void setNumberOfErrorRecordsReturned(int aNumberOfErrorRecordsReturned) {
		this.numberOfErrorRecordsReturned = aNumberOfErrorRecordsReturned;
	}

	public String getModulePayload() {
		return modulePayload;
	}
	
	private void setModulePayload(String aModulePayload) {
		this.modulePayload = aModulePayload;
	}
}
