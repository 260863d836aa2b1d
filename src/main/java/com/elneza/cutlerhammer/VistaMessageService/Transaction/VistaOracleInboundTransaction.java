/*
 * Sends one request for a module to an Oracle database through tables and a stored procedure. For
 * synchronous modules it then reads the reply back into record sets. execute() runs the steps in a
 * fixed order: make a message id, build one transaction row and one data row per record, insert
 * the data rows, insert the transaction row, call REMOTE_PRCDR_VMS with the message id, then read
 * the outbound transaction, error and data tables by that id. Records travel as small XML
 * documents of field names and values, written by convertRecordToXML and parsed back by
 * processReceivedXML against the module's outbound templates. The shared connection field is
 * opened lazily by getDatabaseConnectionForEnvironment and closed before the procedure call and at
 * the end of execute().
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Format.FormatException;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Built with a module, call code and user, then driven by execute(). Results come back through
 * getOutboundDataRecordSet and getOutboundErrorRecordSet. Message id, correlation counter,
 * connection and result record sets are kept in instance fields, so the getters return whatever
 * the last execute() left.
 */
class VistaOracleInboundTransaction {

	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaOracleInboundTransaction";
	public static final int INBOUND_SYNCHRONOUS = 0;
	public static final int INBOUND_ASYNCHRONOUS = 1;

	/**
	 * execute() resets correlationId to this value before building messages. The transaction row
	 * is built first and gets it unchanged. The data rows then take it and the values after it:
	 * with three records, the transaction row gets 0 and the data rows get 0, 1 and 2. The field
	 * is public, static and not final, so whatever value it holds at that moment is used.
	 */
	public static long ZERO_CORRELATION_ID = 0;

	/**
	 * Appended to the module environment to form the environment field.
	 * getDatabaseConnectionForEnvironment requires that value to equal the subsystem queue manager
	 * name, ignoring case, before it opens a connection.
	 */
	private final String GVP_IDENTIFIER = "_GVP";
	private final String GVP_SP_NAME = "REMOTE_PRCDR_VMS";

	/**
	 * Source of every setting used here: name, environment, subsystem queue names, wait time,
	 * synchronous flag, localizer and the outbound record templates.
	 */
	private VistaModule oracleModule = null;

	// Table names are built from the subsystem queue names
	// with the legal entity name removed
	private String inboundTransTableName = "";
	private String inboundDataTableName = "";
	private String outboundTransTableName = "";
	private String outboundDataTableName = "";
	/**
	 * Read only by readOutboundOracleTransaction, and only when the outbound transaction row
	 * reports more than zero error records.
	 */
	private String outboundErrorTableName = "";

	/**
	 * Filled from the subsystem queue manager name on the first connection attempt and then
	 * reused. The requested environment must match it.
	 */
	String subSystemEnvironment = null;

	/**
	 * Connection settings from here to databasePassword are looked up once and cached. Any that is
	 * still null after lookup makes the attempt fail with an environment error, and the lookup is
	 * retried on the next attempt.
	 */
	String databaseDriver = null;
	String queueManagerChannelName = null; // (LE-stripped)
	String databaseURL = null;
	String databaseUser = null;
	String databasePassword = null;
	/**
	 * The single connection shared by every database step. It is closed and set back to null
	 * before the procedure call, after it, and in execute()'s finally block.
	 */
	Connection connection = null;

	private OracleMessage oracleMessage = null;
	private String messageId;
	/**
	 * Counter stamped on each inbound data row and advanced after each one, so it ends at the
	 * number of data rows.
	 */
	private long correlationId;
	private VistaMessageDataBuilder vistaMessageDataBuilder = null;
	VistaRecordSetBuilder vistaRecordSetBuilder = null;

	/**
	 * Copied from the constructor argument only for synchronous modules. Asynchronous modules
	 * request 0 return records.
	 */
	private int numberOfOutboundReturnDataRecordsDesired = 0;

	private Localizer localizer = null;
	private DateUtils dateUtils = null;
	private String userId = null;
	private String callCode = null;

	/**
	 * Null until readOutboundOracleTransaction runs. It becomes an empty RecordSet when the reply
	 * reports no data records, and stays null for asynchronous modules.
	 */
	private RecordSet outboundDataRecordSet = null;
	/**
	 * Follows the same rules as outboundDataRecordSet, but is filled from the outbound error table
	 * using the error record template.
	 */
	private RecordSet outboundErrorRecordSet = null;

	/**
	 * Environment used for every connection request, e.g. an environment "PROD" gives "PROD_GVP".
	 */
	private String environment;

	/**
	 * Static, so it is shared by all instances and overwritten by each constructor. It holds the
	 * local host address as an int and is the first part of every message id built by
	 * setupUniqueMessageIdForInboundTransaction.
	 */
	private static int machineIPAddress = 0;

	/**
	 * Receives the connection from getDatabaseConnectionForEnvironment in the write and read
	 * steps. That is the same object as connection while it is open.
	 */
	private Connection dbCon = null;

	/**
	 * Parser state reused by processReceivedXML. The factory is created on the first parse and
	 * kept for later parses on this instance.
	 */
	InputStream stream;
	XMLStreamReader xmlStreamReader;
	XMLInputFactory inputFactory;

	public VistaOracleInboundTransaction(VistaModule aVistaModule, String aCallCode, String aUserId,
			int aNumberOfOutboundReturnDataRecordsDesired) throws TransactionException {
		// The host address goes through StringUtils.replaceAll with '.' and an empty string, and
		// is then parsed by setMachineIPAddress(String). A failed host lookup stores 0 instead.
		try {
			setMachineIPAddress(
					StringUtils.replaceAll(InetAddress.getLocalHost().getHostAddress(), '.', ""));
		} catch (UnknownHostException uhe) {
			setMachineIPAddress(0);
		}

		oracleModule = aVistaModule;
		callCode = aCallCode;
		userId = aUserId;
		// Localizer of the module. It supplies the legal entity for logging, the resource texts
		// for error messages and the locale of the records built from the reply.
		localizer = aVistaModule.getLocalizer();

		// Computed once here; getDatabaseConnectionForEnvironment compares it with the queue
		// manager name every time it opens a connection.
		environment = oracleModule.getEnvironment() + GVP_IDENTIFIER;

		// Inbound and outbound table names without the legal entity name
		inboundTransTableName = removeLegalEntityName(
				oracleModule.getSubsystem().getInboundTransQueueName());
		// Each table name is the subsystem queue name passed through removeLegalEntityName. The
		// same legal entity suffix is stripped from all five.
		inboundDataTableName = removeLegalEntityName(
				oracleModule.getSubsystem().getInboundDataQueueName());
		outboundTransTableName = removeLegalEntityName(
				oracleModule.getSubsystem().getOutboundTransQueueName());
		outboundDataTableName = removeLegalEntityName(
				oracleModule.getSubsystem().getOutboundDataQueueName());
		outboundErrorTableName = removeLegalEntityName(
				oracleModule.getSubsystem().getOutboundErrorQueueName());

		// Only synchronous modules read a reply, so only they pass the requested number of return
		// records on to the message builder.
		if (aVistaModule.isSynchronous()) {
			numberOfOutboundReturnDataRecordsDesired = aNumberOfOutboundReturnDataRecordsDesired;
		}
	}

	/**
	 * The execute() function is the driver function of the transaction. The
	 * flow of execution is described as follows:
	 * <ol>
	 * <li>Create a unique message identifier for the message
	 * <li>
	 * Build the inbound transaction and data messages
	 * <li>
	 * Write the data messages to the inbound data table
	 * <li>
	 * Write the transaction to the inbound transaction table
	 * <li>
	 * Call the stored procedure
	 * <li>If synchronous, read the outbound transaction, error and data
	 * records
	 * <li>Close the database connection
	 * </ol>
	 *
	 * @exception TransactionException
	 */
	void execute() throws TransactionException {
		// Base time for every writeTimeToConsole call in this run, so each printed time is the
		// total elapsed since execute() began.
		long startTime = System.nanoTime();
		Date startDate = new Date();

		try {
			// The helpers are created per run with the module localizer. getBasicErrorInfo needs
			// dateUtils, so this line must run before anything that can throw a
			// TransactionException.
			this.dateUtils = new DateUtils(localizer);
			vistaMessageDataBuilder = new VistaMessageDataBuilder(localizer);
			vistaRecordSetBuilder = new VistaRecordSetBuilder(localizer);

			// The id must exist before the builders run, because both the transaction row and
			// every data row copy it. readOutboundOracleTransaction later selects reply rows by
			// it.
			setMessageId(setupUniqueMessageIdForInboundTransaction());

			VMSLogger.info(new StringBuffer(CLASS_NAME).append(
					".execute(): VistaOracleInboundTransaction is initiating for module=")
					.append(oracleModule.getName()).append("_")
					.append(oracleModule.getEnvironment()).append("|callCode=")
					.append(callCode).append("|user=").append(userId)
					.append("|msgID=").append(getMessageId()));

			// Resetting here makes the transaction message and the first data message share
			// correlation 0. Later data messages count up from it.
			correlationId = ZERO_CORRELATION_ID;
			oracleMessage = new OracleMessage();

			writeTimeToConsole(startTime, "--> start constructInboundOracleTransMessage");
			// Built before the data messages, so it captures the counter before
			// constructInboundOracleDataMessages advances it.
			constructInboundOracleTransMessage(oracleMessage);
			writeTimeToConsole(startTime, "--> end constructInboundOracleTransMessage");

			writeTimeToConsole(startTime, "--> start constructInboundOracleDataMessages");
			constructInboundOracleDataMessages(oracleMessage);
			writeTimeToConsole(startTime, "--> end constructInboundOracleDataMessages");

			writeTimeToConsole(startTime, "--> start writeInboundOracleDataMessages");
			// Data rows are inserted and committed before the transaction row. By the time the
			// transaction row exists, all of its data rows are already in the inbound data table.
			writeInboundOracleDataMessages(oracleMessage);
			writeTimeToConsole(startTime, "--> end writeInboundOracleDataMessages");

			writeTimeToConsole(startTime, "--> start writeInboundOracleTransMessage");
			// Inserted after the data rows and before the procedure call, with the same message id
			// that the call passes to the procedure.
			writeInboundOracleTransMessage(oracleMessage);
			writeTimeToConsole(startTime, "--> end writeInboundOracleTransMessage");

			VMSLogger.info(new StringBuffer(CLASS_NAME)
					.append(".execute(): VistaOracleInboundTransaction is done executing for module=")
					.append(oracleModule.getName()).append("_")
					.append(oracleModule.getEnvironment()).append("|callCode=")
					.append(callCode).append("|user=").append(userId)
					.append("|msgID=").append(getMessageId()));

			writeTimeToConsole(startTime, "--> start callStoredProcedure");
			String gvpProgramName = oracleModule.getName();
			// The module name is sent as the program name next to the message id. This call closes
			// the shared connection before and after itself, so the read step opens a new one.
			callStoredProcedure(messageId, gvpProgramName);
			writeTimeToConsole(startTime, "--> end callStoredProcedure");

			writeTimeToConsole(startTime, "--> start readOutboundOracleTransaction");
			// Asynchronous modules end after the call and leave both result record sets null.
			if (oracleModule.isSynchronous()) { // Synchronous
				readOutboundOracleTransaction(oracleMessage);
			}
			writeTimeToConsole(startTime, "--> end readOutboundOracleTransaction");

		} catch (TransactionException e) {
			// A TransactionException already carries a user-facing message, so it is passed on
			// unchanged instead of being wrapped again.
			throw e;
		} catch (Exception e) {
			// Any other failure is logged with the legal entity and replaced by the generic
			// transaction error, which has the user, module and time prefix.
			VMSLogger.warn(CLASS_NAME + ".execute(): LE "
					+ localizer.getLegalEntity().getName(), e);
			throw new TransactionException(getBasicErrorInfo() + VMSResources
					.getProperty(localizer, "VistaOracleInboundTransaction.errorInTransaction"));
		} finally {
			// Always release the database connection
			try {
				// Runs on success and on failure. A close failure is only printed, so it cannot
				// replace the exception that is already leaving execute().
				if (connection != null) {
					if (!connection.isClosed()) {
						connection.close();
						connection = null;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This method calls the stored procedure in the database
	 * 
	 * @param messageID
	 * @param programName
	 * @throws MissingResourceException
	 * @throws TransactionException
	 */
	private void callStoredProcedure(String messageID, String programName)
			throws MissingResourceException, TransactionException {
		Connection conn = null;
		CallableStatement callableStatement = null;
		long startTime = System.nanoTime();

		// Close any open connection so the call starts on a fresh one
		if (connection != null) {
			// Closing here makes the next line open a new connection, which picks up the read
			// timeout property set just below.
			try {
				if (!connection.isClosed()) {
					connection.close();
					connection = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// Sets the Oracle JDBC driver's read timeout to the module's outbound wait time. This is a
		// JVM-wide system property, so until the finally block removes it, any other connection
		// opened in the process sees it too.
		System.setProperty("oracle.jdbc.ReadTimeout", oracleModule.getOutboundWaitTime() + "");
		System.out.println(oracleModule.getOutboundWaitTime());

		try {
			// connection was closed above, so this opens a fresh connection with the timeout
			// property in effect.
			conn = this.getDatabaseConnectionForEnvironment(environment);

			// Parameter 1 carries the message id in and is also registered as a VARCHAR out
			// parameter. Parameter 2 is the program name. Parameter 3 is a CHAR flag returned by
			// the procedure.
			callableStatement = conn.prepareCall("{call REMOTE_PRCDR_VMS(?, ?, ?)}");
			callableStatement.registerOutParameter(1, Types.VARCHAR);
			callableStatement.registerOutParameter(3, Types.CHAR);
			callableStatement.setString(1, messageID);
			callableStatement.setString(2, programName);
			// The timer restarts here, so the timeout test below measures mainly the procedure
			// call and not the connection setup. If opening the connection fails first, the time
			// is counted from the start of the method.
			startTime = System.nanoTime();
			System.out.println("\n*** CALLING SP: " + programName + ": MESSAGEID: " + messageID
					+ " *** \n");
			callableStatement.execute();

			// A missing, empty or 'F' flag means the procedure failed
			String flag = callableStatement.getString(3);

			// Only a non-null, non-blank flag other than "F" (in any case) counts as success, e.g.
			// "T" passes and "f" fails. The exception thrown here is caught by the catch below and
			// replaced there.
			if (flag == null || (flag.trim().equals("")) || (flag.equalsIgnoreCase("F"))) {
				VMSLogger.error(CLASS_NAME
						+ ".callStoredProcedure(): " + "Flag returned by GVP is F."
						+ " Please check the error on GVP end!");
				throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(
						localizer, "VistaOracleInboundTransaction.errorInTransaction"));

			}

		} catch (Exception e) {
			// Every failure in the try block lands here, including the flag failure above. The
			// elapsed milliseconds decide which message is thrown.
			long difference = System.nanoTime() - startTime;
			long durationInMs = TimeUnit.NANOSECONDS.toMillis(difference);
			long minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs) % 60;
			long seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs) % 60;
			long milliseconds = durationInMs % 1000;
			// The elapsed milliseconds are compared directly with getOutboundWaitTime(). With a
			// wait time of 30000, a call that fails after 31000 ms is reported as timed out, and
			// one that fails after 5000 ms gets the generic transaction error.
			if (durationInMs > (oracleModule.getOutboundWaitTime())) {
				VMSLogger.error(CLASS_NAME
						+ ".callStoredProcedure(): Transaction timed out! " + e.getMessage());
				throw new TransactionException(getBasicErrorInfo() + "Transaction timed out!");
			} else {
				VMSLogger.error(CLASS_NAME + ".callStoredProcedure(): "
						+ "Error in calling stored procedure. " + e.getMessage());
				throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(
						localizer, "VistaOracleInboundTransaction.errorInTransaction"));
			}
		} finally {
			// The timing line is printed on success and on failure. Hours are dropped: 125432 ms
			// prints as 2 minutes, 5 seconds, 432 milliseconds.
			long difference = System.nanoTime() - startTime;
			long durationInMs = TimeUnit.NANOSECONDS.toMillis(difference);
			long minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs) % 60;
			long seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs) % 60;
			long milliseconds = durationInMs % 1000;

			System.out.println("\n*** TIMING: " + oracleModule.getName() + ": Total execution time: " + String.format("%d minutes, %d seconds, %dmilliseconds ", minutes, seconds, milliseconds)  + " *** \n");
			
			// Removes the read timeout again, so the property only affects connections opened
			// while this call was running.
			System.getProperties().remove("oracle.jdbc.ReadTimeout");
			try {
				// The statement is closed before the connection. A failure to close it is logged
				// and does not stop the connection close below.
				if (callableStatement != null) {
					if (!callableStatement.isClosed()) {
						callableStatement.close();
						callableStatement = null;
					}
				}
			} catch (SQLException e) {
				VMSLogger.error(new StringBuffer(CLASS_NAME).append(": LE ")
						.append(localizer.getLegalEntity().getName())
						.append(" - could not close database connection"), e);
			}
			try {
				// After this the shared connection is null, so readOutboundOracleTransaction opens
				// a new one.
				if (connection != null) {
					if (!connection.isClosed()) {
						connection.close();
						connection = null;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the builder's values into a transaction row holder. Expiry, message id, correlation
	 * id and user id are not known to the builder, so constructInboundOracleTransMessage sets them
	 * afterwards.
	 */
	private InboundTransMessageData constructTransactionMessageData(VistaMessageData aVistaMessageData) {
		InboundTransMessageData inboundTransMessageData = new InboundTransMessageData();
		inboundTransMessageData.setLegalEntity(aVistaMessageData.getLegalEntityName());
		inboundTransMessageData.setLanguageCode(aVistaMessageData.getLanguageCode());
		inboundTransMessageData.setVistaUserID(aVistaMessageData.getVistaUserId());
		inboundTransMessageData.setModuleName(aVistaMessageData.getModuleName());
		inboundTransMessageData.setNumberOfDataRecordSent(aVistaMessageData.getNumberOfDataRecordsSent());
		inboundTransMessageData.setNumberOfDataRecordsRequested(aVistaMessageData.getNumberOfDataRecordsRequested());
		inboundTransMessageData.setTransactionType(aVistaMessageData.getTransactionType());
		inboundTransMessageData.setMainframeDebugFlag(aVistaMessageData.getMainframeDebugFlag());
		inboundTransMessageData.setStartingCorrelationId(aVistaMessageData.getStartingCorrelationId());
		inboundTransMessageData.setNumberOfDataRecordsReturned(aVistaMessageData.getNumberOfDataRecordsReturned());
		inboundTransMessageData.setNumberOfErrorRecordsReturned(aVistaMessageData.getNumberOfErrorRecordsReturned());

		return inboundTransMessageData;
	}

	/**
	 * Copies the same values as constructTransactionMessageData, for one data row. The caller adds
	 * the record, expiry, message id, correlation id and user id.
	 */
	private InboundDataMessageData constructDataMessageData(VistaMessageData aVistaMessageData) {
		InboundDataMessageData inboundDataMessageData = new InboundDataMessageData();
		inboundDataMessageData.setLegalEntity(aVistaMessageData.getLegalEntityName());
		inboundDataMessageData.setLanguageCode(aVistaMessageData.getLanguageCode());
		inboundDataMessageData.setVistaUserID(aVistaMessageData.getVistaUserId());
		inboundDataMessageData.setModuleName(aVistaMessageData.getModuleName());
		inboundDataMessageData.setNumberOfDataRecordSent(aVistaMessageData.getNumberOfDataRecordsSent());
		inboundDataMessageData.setNumberOfDataRecordsRequested(aVistaMessageData.getNumberOfDataRecordsRequested());
		inboundDataMessageData.setTransactionType(aVistaMessageData.getTransactionType());
		inboundDataMessageData.setMainframeDebugFlag(aVistaMessageData.getMainframeDebugFlag());

		// The holder keeps the starting correlation id as an int. A long value above
		// Integer.MAX_VALUE keeps only its low 32 bits, e.g. 2147483648 becomes -2147483648.
		inboundDataMessageData.setStartingCorrelationId(Long.valueOf(aVistaMessageData.getStartingCorrelationId()).intValue());
		inboundDataMessageData.setNumberOfDataRecordsReturned(aVistaMessageData.getNumberOfDataRecordsReturned());
		inboundDataMessageData.setNumberOfErrorRecordsReturned(aVistaMessageData.getNumberOfErrorRecordsReturned());

		return inboundDataMessageData;
	}

	/**
	 * Builds a unique message ID of 24 characters from the machine IP address
	 * followed by the absolute hash code of a new UID.
	 * <p>
	 * If that fails, the ID is built from the absolute hash code of the module
	 * followed by the current time in milliseconds.
	 *
	 * @return unique message ID as String
	 * @exception TransactionException
	 */
	private String setupUniqueMessageIdForInboundTransaction() throws Exception {
		BigInteger bigInteger = null;
		String errorUniqueMessageId = null;
		String uniqueMessageId = null;

		try {
			StringBuffer uniqueMessageIdSB = new StringBuffer();
			// Only the hash code of the new UID is used. The decimal string of that int is read
			// into a BigInteger so that abs() also works for Integer.MIN_VALUE, giving 2147483648.
			UID uniqueId = new UID();

			bigInteger = new BigInteger((uniqueId.hashCode()) + "");

			uniqueMessageIdSB.append(machineIPAddress);

			// The id is the machine address digits followed by the absolute hash, e.g. address
			// 10123 and hash -4567 give "101234567", which is then passed to padNumberToLength
			// with 24.
			uniqueMessageIdSB.append(bigInteger.abs().longValue());
			VMSLogger.debug(CLASS_NAME
					+ ": messageId for current message is " + StringUtils
							.padNumberToLength(uniqueMessageIdSB.toString(), 24));

			uniqueMessageId = StringUtils
					.padNumberToLength(uniqueMessageIdSB.toString(), 24);

			VMSLogger.debug(CLASS_NAME + ".setupUniqueMessageIdForInboundTransaction(): "
					+ "Setting MessageID to " + StringUtils
							.padNumberToLength(uniqueMessageIdSB.toString(), 24));
			return uniqueMessageId;
		} catch (Exception exceptionCreatingInetId) {
			try {
				StringBuffer errorUniqueMessageIdSB = new StringBuffer();
				bigInteger = new BigInteger((oracleModule.hashCode()) + "");
				errorUniqueMessageIdSB.append(bigInteger.abs().longValue());
				errorUniqueMessageIdSB.append((new GregorianCalendar()).getTime().getTime());

				errorUniqueMessageId = StringUtils
						.padNumberToLength(errorUniqueMessageIdSB.toString(), 24);
				VMSLogger.debug(CLASS_NAME + ".setupUniqueMessageIdForInboundTransaction(): "
						+ "Setting MessageID to " + StringUtils
								.padNumberToLength(errorUniqueMessageId.toString(), 24));
				return errorUniqueMessageId;
			} catch (Exception exceptionCreatingErrorId) {
				// Only when the fallback also fails is the request refused with the
				// cannot-create-unique-number message.
				throw new TransactionException(getBasicErrorInfo() + VMSResources
						.getProperty(localizer, "VistaMQInboundTransaction.cannotCreateUniqueMessageNumber"));
			}
		}
	}

	private void constructInboundOracleTransMessage(OracleMessage inboundOracleMessage) throws Exception {

		// The debug flag is "Y" when the module asks for mainframe debug messages and "N"
		// otherwise. The requested return count is 0 for asynchronous modules.
		VistaMessageData vistaInboundTransMessageData = vistaMessageDataBuilder
				.getInboundTransMessageDataFor(oracleModule, userId, showMainframeDebugMessages() ? "Y" : "N",
						callCode, numberOfOutboundReturnDataRecordsDesired);
		// If the builder returns null, nothing is set here. writeInboundOracleTransMessage then
		// gets an empty holder from the lazy getter and inserts a row with default values.
		if (vistaInboundTransMessageData != null) {
			InboundTransMessageData inboundTransMessageData = constructTransactionMessageData(vistaInboundTransMessageData);
			// The expiry comes from the subsystem's orphaned message expiration time, and every
			// data row built below gets the same value.
			inboundTransMessageData.setExpiry(oracleModule.getSubsystem().getOrphanedMessageExpirationTime());
			inboundTransMessageData.setMessageId(getMessageId());
			inboundTransMessageData.setCorrelationId(correlationId);
			inboundTransMessageData.setUserId(userId);

			inboundOracleMessage.setInboundTransMessageData(inboundTransMessageData);
		}
	}

	private void constructInboundOracleDataMessages(OracleMessage inboundOracleMessage) throws Exception {

		// A LinkedHashMap iterates in insertion order, so correlation ids follow the order in
		// which the builder returned the records.
		LinkedHashMap<VistaMessageData, Record> map = vistaMessageDataBuilder
				.getInboundDataMessageDataAndFieldFor(oracleModule, callCode, numberOfOutboundReturnDataRecordsDesired);
		Set<VistaMessageData> set = map.keySet();
		Iterator<VistaMessageData> iterator = set.iterator();
		// An empty map adds no data messages, leaves the counter at its start value, and makes
		// writeInboundOracleDataMessages skip the database.
		while (iterator.hasNext()) {
			VistaMessageData inboundDataMessageData = iterator.next();
			Record record = map.get(inboundDataMessageData);
			InboundDataMessageData messageData = constructDataMessageData(inboundDataMessageData);
			messageData.setExpiry(oracleModule.getSubsystem().getOrphanedMessageExpirationTime());
			messageData.setMessageId(getMessageId());
			messageData.setCorrelationId(correlationId);
			messageData.setUserId(userId);
			messageData.setRecord(record);

			inboundOracleMessage.getInboundDataMessageData().add(messageData);
			// The counter advances after each row, so three records take 0, 1 and 2 and leave
			// correlationId at 3.
			correlationId = correlationId + 1;
		}		
	}

	private void writeInboundOracleDataMessages(OracleMessage inboundOracleMessage) throws Exception {

		long startTime = System.nanoTime();

		ArrayList<InboundDataMessageData> inboundDataMessageDataList = inboundOracleMessage
				.getInboundDataMessageData();

		Iterator<InboundDataMessageData> inboundDataMessageIterator = inboundDataMessageDataList.iterator();

		// With no data messages no connection is opened here, and writeInboundOracleTransMessage
		// opens the connection instead.
		if (inboundDataMessageDataList.size() > 0) {
			PreparedStatement preparedStatement = null;

			// The connection stays open after this method, and writeInboundOracleTransMessage gets
			// the same one back from getDatabaseConnectionForEnvironment.
			dbCon = getDatabaseConnectionForEnvironment(environment);
			
			// Auto-commit is off, so every batch sent below becomes visible only at the single
			// commit after the loop.
			dbCon.setAutoCommit(false);
			
			try {
				String insertTableSQL = "INSERT INTO " + inboundDataTableName
						+ " (MESSAGEID, CORRELATIONID, EXPIRY, LEGALENTITYNAME, LANGUAGECODE, VISTAUSERID, MODULENAME, "
						+ "NUMBEROFDATARECORDSSENT, NUMBEROFDATARECORDSREQUESTED, TRANSACTIONTYPE, ORACLEDEBUGFLAG, "
						+ "STARTINGCORRELATIONID, UNIQUE_ID,TIME_STAMP, XML_VARCHAR) VALUES "
						+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

				preparedStatement = dbCon.prepareStatement(insertTableSQL);

				int i = 0;
				while (inboundDataMessageIterator.hasNext()) {
					InboundDataMessageData inboundDataMessageData = inboundDataMessageIterator.next();
					Record record = inboundDataMessageData.getRecord();

					// Unique id of each XML payload: message id followed by correlation id
					String uniqueID = inboundDataMessageData.getMessageId()
							.concat(Long.toString(inboundDataMessageData.getCorrelationId()));

					preparedStatement.setString(1, inboundDataMessageData.getMessageId());
					preparedStatement.setLong(2, inboundDataMessageData.getCorrelationId());
					preparedStatement.setInt(3, inboundDataMessageData.getExpiry());
					preparedStatement.setString(4, inboundDataMessageData.getLegalEntity());
					preparedStatement.setString(5, inboundDataMessageData.getLanguageCode());
					preparedStatement.setString(6, inboundDataMessageData.getVistaUserID());
					preparedStatement.setString(7, inboundDataMessageData.getModuleName());
					preparedStatement.setInt(8, inboundDataMessageData.getNumberOfDataRecordSent());
					preparedStatement.setInt(9, inboundDataMessageData.getNumberOfDataRecordsRequested());
					preparedStatement.setString(10, inboundDataMessageData.getTransactionType());
					preparedStatement.setString(11, inboundDataMessageData.getMainframeDebugFlag());
					preparedStatement.setLong(12, inboundDataMessageData.getStartingCorrelationId());

					String xmlDataPayload = this.convertRecordToXML(record);
					// Column 13 joins the message id and the correlation id as text, e.g.
					// correlation 12 appends "12" to the id.
					preparedStatement.setString(13, uniqueID);

					// Each row gets its own timestamp taken when it is added, not one time shared
					// by the whole message.
					preparedStatement.setTimestamp(14, new java.sql.Timestamp(System.currentTimeMillis()));

					preparedStatement.setString(15, xmlDataPayload);
					preparedStatement.addBatch();

					// With i starting at 0, the first batch is sent after the first row, and the
					// next ones after rows 1001, 2001 and so on. The rest are sent after the loop.
					if (i % 1000 == 0) {
						preparedStatement.executeBatch(); // Execute every 1000 items.
					}
					i++;
				}
				// Sends the remaining batched records to the database
				preparedStatement.executeBatch();			

				// One commit covers all batches. If any insert fails, the exception leaves the
				// method before this line runs.
				dbCon.commit();
			} catch (Exception ds) {
				ds.printStackTrace();
				// The transaction row and the procedure call must not follow rows that are missing.
				throw ds;
			}

			finally {
				try {
					// Only the statement is closed here; the connection stays open for the
					// transaction insert that follows.
					if (preparedStatement != null) {
						preparedStatement.close();
						preparedStatement = null;
					}
				} catch (Exception e) {
					VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".writeInboundOracleTransMessage(): LE ")
							.append(localizer.getLegalEntity().getName())
							.append(" - unable to close database connection in VistaOracleInboundTransaction").toString(),
							e);
				}
			}
		}
	}

	private void writeInboundOracleTransMessage(OracleMessage inboundOracleMessage) throws Exception {

		PreparedStatement preparedStatement = null;
		InboundTransMessageData inboundTransMessageData = inboundOracleMessage.getInboundTransMessageData();

		
		try {
			// Returns the connection opened by the data insert if it is still open, otherwise
			// opens one.
			dbCon = getDatabaseConnectionForEnvironment(environment);
			dbCon.setAutoCommit(false);
			String insertTableSQL = "INSERT INTO " + inboundTransTableName
					+ " (MESSAGEID, CORRELATIONID, EXPIRY, LEGALENTITYNAME, LANGUAGECODE, VISTAUSERID, MODULENAME, "
					+ "NUMBEROFDATARECORDSSENT, NUMBEROFDATARECORDSREQUESTED, TRANSACTIONTYPE, ORACLEDEBUGFLAG, "
					+ "STARTINGCORRELATIONID,TIME_STAMP) VALUES " + "(?,?,?,?,?,?,?,?,?,?,?,?,?)";

			preparedStatement = dbCon.prepareStatement(insertTableSQL);

			// Columns 1 to 12 follow the same order as the data insert. This table has no record
			// payload and no unique id, so the timestamp is column 13.
			preparedStatement.setString(1, inboundTransMessageData.getMessageId());
			preparedStatement.setLong(2, inboundTransMessageData.getCorrelationId());
			preparedStatement.setInt(3, inboundTransMessageData.getExpiry());
			preparedStatement.setString(4, inboundTransMessageData.getLegalEntity());
			preparedStatement.setString(5, inboundTransMessageData.getLanguageCode());
			preparedStatement.setString(6, inboundTransMessageData.getVistaUserID());
			preparedStatement.setString(7, inboundTransMessageData.getModuleName());
			preparedStatement.setInt(8, inboundTransMessageData.getNumberOfDataRecordSent());
			preparedStatement.setInt(9, inboundTransMessageData.getNumberOfDataRecordsRequested()); 
			
			preparedStatement.setString(10, inboundTransMessageData.getTransactionType());
			preparedStatement.setString(11, inboundTransMessageData.getMainframeDebugFlag());
			preparedStatement.setLong(12, inboundTransMessageData.getStartingCorrelationId());
			preparedStatement.setTimestamp(13, new java.sql.Timestamp(System.currentTimeMillis()));

			// One row per request. The commit right after it makes the row visible before the
			// procedure is called.
			preparedStatement.executeUpdate();
			dbCon.commit();

		} catch (Exception e) {
			e.printStackTrace();
			VMSLogger.warn(CLASS_NAME + ".writeInboundOracleTransMessage(): LE "
					+ localizer.getLegalEntity().getName(), e);
			// The procedure must not be called without the transaction row.
			throw e;
		} finally {
			try {
				// The connection is left open. callStoredProcedure closes it before making its own
				// call.
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}
			} catch (Exception e) {
				VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".writeInboundOracleTransMessage(): LE ")
						.append(localizer.getLegalEntity().getName())
						.append(" - unable to close database connection in VistaOracleInboundTransaction").toString(),
						e);
			}
		}
	}

	/**
	 * Function to convert a Record to an XML string
	 * @param record Record object
	 * @return string containing the XML formatted string
	 */
	private String convertRecordToXML(Record record) {
		String xmlStr = "";
		ArrayList<Field> fields = record.getFields();
		
		// The result has the form
		// <record><field><fieldName>name</fieldName><fieldValue>value</fieldValue></field>...</record>,
		// with one field element per record field in record order.
		xmlStr = xmlStr + "<record>";		
		Field userLocalizedField = null;
		Field englishField = null;		
		
		// A single fixed localizer is used for every field of the record, so values are written in
		// the same format whatever the current user's locale is.
		Localizer englishLocalizer =new Localizer(LegalEntity.EE02,"en","CAD");
		Iterator iterator = fields.iterator(); 
			while (iterator.hasNext()) {
				try {
					xmlStr = xmlStr + "<field>";
					userLocalizedField = (Field) iterator.next();
					String fieldName = userLocalizedField.getName();
					xmlStr = xmlStr + "<fieldName>" + fieldName + "</fieldName>";	
					
					//The current user is not necessarily the english user
					//we have to clone the field to translate to english
					englishField =(Field)userLocalizedField.localizedClone(englishLocalizer);
					// The value comes from the clone converted to the fixed localizer, not from
					// the user's field.
					String fieldValue = englishField.getValue();					
					
					//need to replace special XML characters like ', ", &, <, >
					fieldValue=xmlEscapeText(fieldValue);
				
					// Only the value goes through xmlEscapeText here; the field name is appended
					// as it is.
					xmlStr = xmlStr + "<fieldValue>" + fieldValue + "</fieldValue>";
				} catch (FormatException e) {					e.printStackTrace();
				}
				catch (CloneNotSupportedException cnse) 
				{
					cnse.printStackTrace();
				}
				finally
				{
					// The field is closed also when its value could not be converted.
					xmlStr = xmlStr + "</field>";
				}
			}		
		// An empty field list gives "<record></record>".
		xmlStr = xmlStr + "</record>";		
		return xmlStr;
	}

	/**
	 * Escapes the five XML special characters and writes every character above 0x7E as a decimal
	 * character reference, so 'é' (0xE9) becomes "&#233;". All other characters pass unchanged. t
	 * must not be null.
	 */
	private String xmlEscapeText(String t){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < t.length(); i++){
            char c = t.charAt(i);
            switch(c){
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '\"': sb.append("&quot;"); break;
            case '&': sb.append("&amp;"); break;
            case '\'': sb.append("&apos;"); break;
            default:
            	// 0x7E is '~', so DEL (0x7F) and everything above it become numeric references.
            	// Control characters below 0x20 are not changed.
            	if(c>0x7e) {
                  sb.append("&#"+((int)c)+";");
                }else
                  sb.append(c);
            }
        }
        return sb.toString();
    }   

	private void readOutboundOracleTransaction(OracleMessage oracleMessage) throws Exception {
		ArrayList<Record> recordDataCollection = new ArrayList<Record>();
		ArrayList<Record> recordErrorCollection = new ArrayList<Record>();

		long startTime = System.nanoTime();
		// Without a message id nothing is read, and both result record sets stay null.
		if (this.messageId != null) {
			PreparedStatement preparedStatementData = null;

			ResultSet orset = null;
			int numberOfDataRecords = 0;
			int numberOfErrorRecords = 0;

			long startingCorrelationId = 0;

			try {

				// callStoredProcedure closed the shared connection, so this normally opens a new
				// one.
				dbCon = getDatabaseConnectionForEnvironment(environment);
				dbCon.setAutoCommit(false);

				// The outbound transaction row for this message id gives the numbers of data and
				// error records. Those numbers decide whether the error and data tables are read
				// at all.
				String selectSQLTrans = "SELECT MESSAGEID, CORRELATIONID, EXPIRY, LEGALENTITYNAME, LANGUAGECODE, VISTAUSERID, MODULENAME, NUMBEROFDATARECORDSRETURNED, NUMBEROFERRORRECORDSRETURNED, TRANSACTIONTYPE, ORACLEDEBUGFLAG, "
						+ "STARTINGCORRELATIONID,TIME_STAMP FROM " + outboundTransTableName + " WHERE MESSAGEID = ?";

				String updateSQLTrans = "UPDATE " + outboundTransTableName + " SET PROCESSED = ?"
						+ " WHERE MESSAGEID = ?";

				preparedStatementData = dbCon.prepareStatement(selectSQLTrans);
				preparedStatementData.setString(1, this.messageId);

				orset = preparedStatementData.executeQuery();
				dbCon.commit();

				// If several transaction rows share the id, the counts from the last row win. Each
				// row also runs an UPDATE that marks every transaction row of the message as
				// processed.
				while (orset.next()) {
					OutboundTransMessageData outboundTransMessageData = new OutboundTransMessageData();
					String messageID = orset.getString("MESSAGEID");
					long correlationID = orset.getLong("CORRELATIONID");
					String legalEntity = orset.getString("LEGALENTITYNAME");
					String languageCode = orset.getString("LANGUAGECODE");
					String vistaUser = orset.getString("VISTAUSERID");
					String moduleName = orset.getString("MODULENAME");
					int numberOfDataRecordsReturned = orset.getInt("NUMBEROFDATARECORDSRETURNED");
					int numberOfErrorRecordsReturned = orset.getInt("NUMBEROFERRORRECORDSRETURNED");
					startingCorrelationId = orset.getLong("STARTINGCORRELATIONID");

					// If no transaction row exists, both counts stay 0, no error or data rows are
					// read, and both record sets end up empty.
					numberOfDataRecords = numberOfDataRecordsReturned;
					numberOfErrorRecords = numberOfErrorRecordsReturned;

					outboundTransMessageData.setMessageId(messageID);
					outboundTransMessageData.setCorrelationId(correlationID);
					outboundTransMessageData.setLegalEntity(legalEntity);
					outboundTransMessageData.setLanguageCode(languageCode);
					outboundTransMessageData.setUserId(vistaUser);
					outboundTransMessageData.setModuleName(moduleName);

					outboundTransMessageData.setNumberOfDataRecordsReturned(numberOfDataRecordsReturned);
					outboundTransMessageData.setNumberOfErrorRecordsReturned(numberOfErrorRecordsReturned);
					outboundTransMessageData.setStartingCorrelationId(startingCorrelationId);
					oracleMessage.setOutboundTransMessageData(outboundTransMessageData);

					// Mark the transaction records as processed
					preparedStatementData = dbCon.prepareStatement(updateSQLTrans);
					// The reply rows are marked "Y" in PROCESSED through the same connection.
					// Auto-commit is off, so this becomes permanent at the next commit below,
					// which runs only if error or data rows are read.
					preparedStatementData.setString(1, "Y");
					preparedStatementData.setString(2, this.messageId);

					preparedStatementData.executeUpdate();

				}

				try {
					if (orset != null) {
						orset.close();
						orset = null;
					}
					if (preparedStatementData != null) {
						preparedStatementData.close();
						preparedStatementData = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Error rows are read only when the transaction row reports more than zero of
				// them, even if the error table holds rows for this id.
				if (numberOfErrorRecords > 0) {

					writeTimeToConsole(startTime, "start error processing");

					String selectSQLError = "SELECT MESSAGEID, CORRELATIONID, LEGALENTITYNAME, LANGUAGECODE, VISTAUSERID, MODULENAME, "
							+ "XML_VARCHAR FROM " + outboundErrorTableName + " WHERE MESSAGEID = ?";

					String updateSQLError = "UPDATE " + outboundErrorTableName + " SET PROCESSED = ?"
							+ " WHERE MESSAGEID = ?";

					preparedStatementData = dbCon.prepareStatement(selectSQLError);
					preparedStatementData.setString(1, this.messageId);

					// Up to 1000 rows are fetched per round trip to the database.
					preparedStatementData.setFetchSize(1000);

					orset = preparedStatementData.executeQuery();
					dbCon.commit();

					long endTime = System.nanoTime();
					long difference = endTime - startTime;

					while (orset.next()) {
						Collection<Field> returnedFieldsCollection = new ArrayList<Field>();

						OutboundDataMessageData outboundDataMessageData = new OutboundDataMessageData();
						String messageID = orset.getString("MESSAGEID");
						long correlationID = orset.getLong("CORRELATIONID");
						String legalEntity = orset.getString("LEGALENTITYNAME");
						String languageCode = orset.getString("LANGUAGECODE");
						String vistaUser = orset.getString("VISTAUSERID");
						String moduleName = orset.getString("MODULENAME");

						String xml_varchar = orset.getString("XML_VARCHAR");

						outboundDataMessageData.setMessageId(messageID);
						outboundDataMessageData.setCorrelationId(correlationID);
						outboundDataMessageData.setLegalEntity(legalEntity);
						outboundDataMessageData.setLanguageCode(languageCode);
						outboundDataMessageData.setVistaUserID(vistaUser);
						outboundDataMessageData.setModuleName(moduleName);

						// true makes addFieldToRecord look up each field in the module's error
						// record template instead of the data template.
						returnedFieldsCollection = processReceivedXML(xml_varchar, true);
						Record record = new Record(localizer, returnedFieldsCollection);
						recordErrorCollection.add(record);
						outboundDataMessageData.setRecord(record);

						oracleMessage.getOutboundErrorDataMessageData().add(outboundDataMessageData);
					}

					// Error records keep the order in which the query returned the rows; the query
					// has no ORDER BY.
					outboundErrorRecordSet = new RecordSet(oracleModule.getLocalizer(), recordErrorCollection);
					preparedStatementData.close();
					// All error rows of this message are marked processed only after every one has
					// been parsed. A parse failure leaves them unmarked.
					preparedStatementData = dbCon.prepareStatement(updateSQLError);

					preparedStatementData.setString(1, "Y");
					preparedStatementData.setString(2, this.messageId);

					preparedStatementData.executeUpdate();
					dbCon.commit();
					try {
						if (orset != null) {
							orset.close();
							orset = null;
						}
						if (preparedStatementData != null) {
							preparedStatementData.close();
							preparedStatementData = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					writeTimeToConsole(startTime, "end error processing");

				} else {
					// An empty set instead of null, so callers of getOutboundErrorRecordSet get a
					// value whenever the reply was read.
					outboundErrorRecordSet = new RecordSet(oracleModule.getLocalizer(), recordErrorCollection);
				}

				// Data rows are read after the error rows, and only when the transaction row
				// reports more than zero data records.
				if (numberOfDataRecords > 0) {

					String selectSQLData = "SELECT MESSAGEID, CORRELATIONID, LEGALENTITYNAME, LANGUAGECODE, VISTAUSERID, MODULENAME, "
							+ "XML_VARCHAR FROM " + outboundDataTableName + " WHERE MESSAGEID = ?";

					String updateSQLData = "UPDATE " + outboundDataTableName + " SET PROCESSED = ?"
							+ " WHERE MESSAGEID = ?";

					preparedStatementData = dbCon.prepareStatement(selectSQLData);
					preparedStatementData.setString(1, this.messageId);

					preparedStatementData.setFetchSize(1000);

					orset = preparedStatementData.executeQuery();
					dbCon.commit();

					long endTime = System.nanoTime();
					long difference = endTime - startTime;

					while (orset.next()) {
						Collection<Field> returnedFieldsCollection = new ArrayList<Field>();

						OutboundDataMessageData outboundDataMessageData = new OutboundDataMessageData();
						String messageID = orset.getString("MESSAGEID");
						long correlationID = orset.getLong("CORRELATIONID");
						String legalEntity = orset.getString("LEGALENTITYNAME");
						String languageCode = orset.getString("LANGUAGECODE");
						String vistaUser = orset.getString("VISTAUSERID");
						String moduleName = orset.getString("MODULENAME");

						outboundDataMessageData.setMessageId(messageID);
						outboundDataMessageData.setCorrelationId(correlationID);
						outboundDataMessageData.setLegalEntity(legalEntity);
						outboundDataMessageData.setLanguageCode(languageCode);
						outboundDataMessageData.setVistaUserID(vistaUser);
						outboundDataMessageData.setModuleName(moduleName);

						String xml_varchar = orset.getString("XML_VARCHAR");

						// false selects the outbound data template. A field name missing from it
						// makes processReceivedXML throw, and that fails the whole read.
						returnedFieldsCollection = processReceivedXML(xml_varchar, false);
						Record record = new Record(localizer, returnedFieldsCollection);
						recordDataCollection.add(record);
						outboundDataMessageData.setRecord(record);

						oracleMessage.getOutboundDataMessageData().add(outboundDataMessageData);
					}
					preparedStatementData.close();
					// Built from all parsed rows before the UPDATE, so the records are in hand
					// even if marking them processed fails.
					outboundDataRecordSet = new RecordSet(oracleModule.getLocalizer(), recordDataCollection);

					// Mark the data records as processed
					preparedStatementData = dbCon.prepareStatement(updateSQLData);
					// Every data row of this message gets PROCESSED set to "Y", and the commit
					// right after makes the update permanent.
					preparedStatementData.setString(1, "Y");
					preparedStatementData.setString(2, this.messageId);

					preparedStatementData.executeUpdate();
					dbCon.commit();

					try {
						if (orset != null) {
							orset.close();
							orset = null;
						}
						if (preparedStatementData != null) {
							preparedStatementData.close();
							preparedStatementData = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty set for the same reason as the error branch: a synchronous reply
					// with zero data records still gives a non-null result.
					outboundDataRecordSet = new RecordSet(oracleModule.getLocalizer(), recordDataCollection);
				}

			} catch (Exception ds) {
				ds.printStackTrace();
				// A reply that cannot be read fails the transaction rather than leave it without records.
				throw ds;
			} finally {
				try {
					// Only objects the try block left open are closed here. The connection stays
					// open until execute()'s finally block.
					if (orset != null) {
						if (!orset.isClosed()) {
							orset.close();
							orset = null;
						}
					}
					if (preparedStatementData != null) {
						preparedStatementData.close();
						preparedStatementData = null;
					}
				} catch (Exception e) {
					VMSLogger.warn(new StringBuffer(CLASS_NAME).append(".writeInboundOracleTransMessage(): LE ")
							.append(localizer.getLegalEntity().getName())
							.append(" - unable to close database connection in VistaOracleInboundTransaction").toString(),
							e);
				}
			}
		}
	}

	private Collection<Field> processReceivedXML(String inputXML, boolean isForError) throws FactoryConfigurationError, Exception {
		long startTime = System.nanoTime();

		// The string is turned into bytes with the platform default charset before parsing.
		stream = new ByteArrayInputStream(inputXML.getBytes());
		// The factory is created and configured once per instance; later calls reuse it and only
		// create a new reader.
		if (inputFactory == null) {
			inputFactory = XMLInputFactory.newInstance();
			// No DTDs or external entities in the received XML
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// One text event per element, also when the value holds escaped characters
			inputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
		}
		xmlStreamReader = inputFactory.createXMLStreamReader(stream);

		String FIELD_NAME = "field";
		String FIELD_NAME_ELEMENT = "fieldName";
		String FIELD_VALUE_ELEMENT = "fieldValue";

		XMLField xmlField = null;
		Collection<Field> returnedFieldsCollection = new ArrayList<Field>();

		// A small state machine. <field> starts a new XMLField, <fieldName> or <fieldValue> sets a
		// flag, the next text event fills the flagged value and clears the flag, and </field>
		// resolves the field against the template.
		while (xmlStreamReader.hasNext()) {
			int eventCode = xmlStreamReader.next();

			if (eventCode == XMLStreamConstants.START_ELEMENT) {

				if (xmlStreamReader.getLocalName() != null) {

					// Element names are compared ignoring case, so <FIELD> or <FieldName> are
					// accepted as well.
					if (xmlStreamReader.getLocalName().equalsIgnoreCase(FIELD_NAME)) {
						xmlField = new XMLField();
					}

					else if (xmlStreamReader.getLocalName().equalsIgnoreCase(FIELD_NAME_ELEMENT)) {
						// Name and value elements outside a <field> are ignored because no
						// XMLField exists yet.
						if (xmlField != null) {
							xmlField.setRetrieveFieldName(true);
						}

					}

					else if (xmlStreamReader.getLocalName().equalsIgnoreCase(FIELD_VALUE_ELEMENT)) {

						if (xmlField != null) {
							xmlField.setRetrieveFieldValue(true);
						}
					}

				}
			}

			else if (eventCode == XMLStreamConstants.END_ELEMENT) {
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(FIELD_NAME)) {
					// Get the Field from the outbound template
					// and add to the Record
					Field returnedField = addFieldToRecord(xmlField.getFieldName(), xmlField.getFieldValue(), isForError);

					// An empty <fieldValue></fieldValue> produces no text event, so the value
					// stays null and addFieldToRecord builds the field without a value.
					if (returnedField != null) {
						returnedFieldsCollection.add(returnedField);
						xmlField = null;
					} else {
						// One unmatched field aborts the whole document, and no partial list is
						// returned.
						throw new Exception("Field " + xmlField.getFieldName() + " was not found in the outbound data template!");
					}
				}
			}

			else if (eventCode == XMLStreamConstants.CHARACTERS) {
				// Text outside a flagged name or value, such as whitespace between elements, is
				// skipped.
				if (xmlField != null) {
					if (xmlField.isRetrieveFieldName()) {
						if (xmlStreamReader.getText() != null) {
							xmlField.setFieldName(xmlStreamReader.getText());
							xmlField.setRetrieveFieldName(false);
						}
					} else if (xmlField.isRetrieveFieldValue()) {
						if (xmlStreamReader.getText() != null) {
							xmlField.setFieldValue(xmlStreamReader.getText());
							xmlField.setRetrieveFieldValue(false);
						}
					}
				}
			}
		}
		
		// Fields are returned in document order; Record is built from them in that order.
		return returnedFieldsCollection;
	}

	private Field addFieldToRecord(String fieldName, String fieldValue, boolean searchForError) {
		Field clonedField = null;

		Record outboundRecordTemplate;

		// The template is the only source of type, format and mask. The received XML supplies just
		// the name and the value.
		if (!searchForError) {
			outboundRecordTemplate = oracleModule.getOutboundDataRecordTemplate();
		} else {
			outboundRecordTemplate = oracleModule.getOutboundErrorRecordTemplate();
		}

		boolean found = false;
		ArrayList<Field> outboundDataTemplateFields = outboundRecordTemplate.getFields();

		Iterator<Field> outboundDataTemplateFieldsIterator = outboundDataTemplateFields.iterator();

		while (outboundDataTemplateFieldsIterator.hasNext()) {
			Field outboundField = outboundDataTemplateFieldsIterator.next();
			String name = outboundField.getName();
			String type = outboundField.getType();
			String mask = outboundField.getMask();
			String format = outboundField.getFormat();
			// Names are compared after trimming and ignoring case, and the first template field
			// that matches is used, e.g. " partNo" matches "PARTNO".
			if (fieldName.trim().equalsIgnoreCase(name.trim())) {
				found = true;

				// A blank value such as "   " is treated like a missing one, and the field is
				// built without a value.
				if ((fieldValue == null) || (fieldValue.trim().equals(""))) {
					try {
						clonedField = new Field(localizer, name, type, format, mask);
					} catch (Exception e) {
						// If the Field constructor throws, the stack trace is printed and
						// clonedField stays null. The caller then reports the field as not found
						// in the template.
						e.printStackTrace();
					}
				} else {
					try {
						clonedField = new Field(localizer, name, type, format, mask, fieldValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		// null tells processReceivedXML that no usable field was made for this name.
		if (found) {
			return clonedField;
		} else {
			return null;
		}
	}

	/**
	 * Returns the database connection for the environment, opening a new one
	 * when none is open. The connection settings are cached after the first
	 * lookup.
	 * 
	 * @param anEnvironment the environment to connect to
	 * @return the open database connection
	 * @throws TransactionException
	 * @throws SQLException
	 */
	private Connection getDatabaseConnectionForEnvironment(String anEnvironment)
			throws TransactionException, SQLException {

		// An open connection is returned as it is, without checking anEnvironment again.
		if (connection == null || connection.isClosed())
			try {
				// This start time is not read in the shown code.
				long startTime = System.nanoTime();

				// The queue manager name is read once and cached for later connection attempts.
				if (subSystemEnvironment == null)
					subSystemEnvironment = oracleModule.getSubsystem().getQueueManagerName();

				// anEnvironment is trimmed and compared ignoring case, e.g. " prod_gvp " matches
				// "PROD_GVP".
				if (anEnvironment.trim().equalsIgnoreCase(subSystemEnvironment) == false) {
					throw new UnsupportedEnvironmentException(
							VMSResources.getProperty(localizer,
									"VMS.Error") + " " + VMSResources.getProperty(localizer,
											"TransactionProperties.environmentDoesNotExist")
									+ " - "
									+ VMSResources.getProperty(localizer, "TransactionProperties.environmentLabel")
									+ " " + anEnvironment);
				} else {

					if (databaseDriver == null) {
						try {
							VMSLogger.info(
									"From VistaModuleFactory - Getting database connection for environment "
											+ anEnvironment.trim());
							
							// A failed driver lookup is swallowed here and leaves databaseDriver
							// null, which the null check below turns into the environment error.
							databaseDriver = TransactionProperties.getDatabaseDriver();

						} catch (Exception dbe) {
						}
					}
					
					// The channel name with the legal entity name removed is used as the service
					// part of the database URL.
					if (queueManagerChannelName == null)
						queueManagerChannelName = removeLegalEntityName(
								oracleModule.getSubsystem().getQueueManagerChannelName()); 

					// E.g. host dbhost, port 1521 and service ORCL give
					// jdbc:oracle:thin:@dbhost:1521/ORCL.
					if (databaseURL == null)
						databaseURL = "jdbc:oracle:thin:@"
								+ oracleModule.getSubsystem().getQueueManagerHostName() + ":"
								+ oracleModule.getSubsystem().getQueueManagerPort() + "/"
								+ queueManagerChannelName;

					// User and password are looked up per environment through
					// TransactionProperties and then cached.
					if (databaseUser == null)
						databaseUser = TransactionProperties.getDatabaseUserForEnvironment(anEnvironment);

					if (databasePassword == null) {
						
						databasePassword = TransactionProperties.getDatabasePasswordForEnvironment(anEnvironment);
						
					}

					// Each of the four settings must have been found. Otherwise the same
					// environment error as for an unknown environment is thrown and then wrapped
					// below.
					if (databaseDriver == null || databaseURL == null || databaseUser == null
							|| databasePassword == null) {
						throw new Exception(
								VMSResources.getProperty(localizer,
										"VMS.Error") + " " + VMSResources.getProperty(localizer,
												"TransactionProperties.environmentDoesNotExist")
										+ " - " +
										VMSResources.getProperty(localizer, "TransactionProperties.environmentLabel")
										+ " " + anEnvironment);
					}

					// Loads the driver class by name before DriverManager is asked for a
					// connection.
					Class.forName(databaseDriver);

					// The result is stored in the shared field, so later callers get this same
					// connection until it is closed.
					connection = DriverManager.getConnection(databaseURL, databaseUser, databasePassword);
				}
			} catch (UnsupportedEnvironmentException uee) {
				// should just pass it through as is
				throw uee;
			} catch (Exception e)
			{
				// Every other failure, driver, lookup or SQL, is logged and rethrown as a
				// TransactionException with only its message.
				VMSLogger.warn(CLASS_NAME + ".getDatabaseConnectionForEnvironment(): LE "
						+ localizer.getLegalEntity().getName(), e);
	
				throw new TransactionException(e.getMessage());
			}
		return connection;
	}
	
	private boolean showMainframeDebugMessages() {
		return oracleModule.showMainframeDebugMessages();
	}

	private String getBasicErrorInfo() {
		// Builds the prefix "error time ... user ... module ... - " that goes in front of every
		// TransactionException message built here. It relies on dateUtils, which execute() sets
		// first.
		return VMSResources.getProperty(localizer, "VMS.Error") + " "
				+ VMSResources.getProperty(localizer, "VistaMQInboundTransaction.timeLabel") + " "
				+ dateUtils.getCurrentSystemTime() + " "
				+ VMSResources.getProperty(localizer, "VistaMQInboundTransaction.userLabel") + " " + userId + " "
				+ VMSResources.getProperty(localizer, "VistaMQInboundTransaction.moduleLabel") + " "
				+ oracleModule.getName() + " - ";
	}

	/**
	 * Null until a synchronous execute() has read the reply, an empty set when the reply had no
	 * data records.
	 */
	RecordSet getOutboundDataRecordSet() {

		return outboundDataRecordSet;
	}

	/**
	 * Null until a synchronous execute() has read the reply, an empty set when the reply had no
	 * error records.
	 */
	RecordSet getOutboundErrorRecordSet() {

		return outboundErrorRecordSet;
	}

	public static int getMachineIPAddress() {
		return machineIPAddress;
	}

	public static void setMachineIPAddress(int machineIPAddress) {
		VistaOracleInboundTransaction.machineIPAddress = machineIPAddress;
	}

	/**
	 * Digits that do not fit in an int make parseInt throw, and 0 is stored instead, e.g.
	 * "192168100200" is larger than Integer.MAX_VALUE and gives 0.
	 */
	public static void setMachineIPAddress(String machineIPAddress) {
		try {
			VistaOracleInboundTransaction.machineIPAddress = Integer.parseInt(machineIPAddress);
		} catch (NumberFormatException nfe) {
			VistaOracleInboundTransaction.machineIPAddress = 0;
		}
	}

	/**
	 * Null before execute() runs. After that it holds the id used for every row written and read
	 * in that run.
	 */
	public String getMessageId() {
		return messageId;
	}

	private void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Holds the request and reply rows of one execute() run. The getters for the inbound
	 * transaction and for every list create an empty object on first use, so callers can add to
	 * the lists without null checks.
	 */
	private class OracleMessage {

		private String messageId;
		private InboundTransMessageData inboundTransMessageData;
		private ArrayList<InboundDataMessageData> inboundDataMessageData;
		private OutboundTransMessageData outboundTransMessageData;
		private ArrayList<OutboundDataMessageData> outboundDataMessageData;
		private OutboundTransMessageData outboundTransErrorMessageData;
		private ArrayList<OutboundDataMessageData> outboundErrorDataMessageData;

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public InboundTransMessageData getInboundTransMessageData() {
			if (inboundTransMessageData == null) {
				inboundTransMessageData = new InboundTransMessageData();
			}

			return inboundTransMessageData;
		}

		public void setInboundTransMessageData(InboundTransMessageData inboundTransMessageData) {
			this.inboundTransMessageData = inboundTransMessageData;
		}

		public ArrayList<InboundDataMessageData> getInboundDataMessageData() {
			if (inboundDataMessageData == null) {
				inboundDataMessageData = new ArrayList<InboundDataMessageData>();
			}

			return inboundDataMessageData;
		}

		public void setInboundDataMessageData(ArrayList<InboundDataMessageData> inboundDataMessageData) {
			this.inboundDataMessageData = inboundDataMessageData;
		}

		public OutboundTransMessageData getOutboundTransMessageData() {
			return outboundTransMessageData;
		}

		public void setOutboundTransMessageData(OutboundTransMessageData outboundTransMessageData) {
			this.outboundTransMessageData = outboundTransMessageData;
		}

		public ArrayList<OutboundDataMessageData> getOutboundDataMessageData() {
			if (outboundDataMessageData == null) {
				outboundDataMessageData = new ArrayList<OutboundDataMessageData>();
			}

			return outboundDataMessageData;
		}

		public void setOutboundDataMessageData(
				ArrayList<OutboundDataMessageData> outboundDataMessageData) {
			this.outboundDataMessageData = outboundDataMessageData;
		}

		public OutboundTransMessageData getOutboundTransErrorMessageData() {
			return outboundTransErrorMessageData;
		}

		public void setOutboundTransErrorMessageData(OutboundTransMessageData outboundTransErrorMessageData) {
			this.outboundTransErrorMessageData = outboundTransErrorMessageData;
		}

		public ArrayList<OutboundDataMessageData> getOutboundErrorDataMessageData() {
			if (outboundErrorDataMessageData == null) {
				outboundErrorDataMessageData = new ArrayList<OutboundDataMessageData>();
			}

			return outboundErrorDataMessageData;
		}

		public void setOutboundErrorDataMessageData(ArrayList<OutboundDataMessageData> outboundErrorDataMessageData) {
			this.outboundErrorDataMessageData = outboundErrorDataMessageData;
		}

	}

	/**
	 * Values for one row of the inbound transaction table. The insert reads all fields except
	 * userId and the two returned counts, which are only carried along.
	 */
	private class InboundTransMessageData {
		private int expiry;
		private String messageId;
		private long correlationId;
		private int numberOfErrorRecordsReturned;
		private int numberOfDataRecordsReturned;
		private long startingCorrelationId;
		private String mainframeDebugFlag;
		private String transactionType;
		private int numberOfDataRecordsRequested;
		private int numberOfDataRecordSent;
		private String moduleName;
		private String vistaUserID;
		private String languageCode;
		private String legalEntity;
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public InboundTransMessageData() { }

		public int getNumberOfErrorRecordsReturned() {
			return numberOfErrorRecordsReturned;
		}

		public void setNumberOfErrorRecordsReturned(int numberOfErrorRecordsReturned) {
			this.numberOfErrorRecordsReturned = numberOfErrorRecordsReturned;
		}

		public int getNumberOfDataRecordsReturned() {
			return numberOfDataRecordsReturned;
		}

		public void setNumberOfDataRecordsReturned(int numberOfDataRecordsReturned) {
			this.numberOfDataRecordsReturned = numberOfDataRecordsReturned;
		}

		public long getStartingCorrelationId() {
			return startingCorrelationId;
		}

		public void setStartingCorrelationId(long startingCorrelationId) {
			this.startingCorrelationId = startingCorrelationId;
		}
		public String getMainframeDebugFlag() {
			return mainframeDebugFlag;
		}

		public void setMainframeDebugFlag(String mainframeDebugFlag) {
			this.mainframeDebugFlag = mainframeDebugFlag;
		}

		public String getTransactionType() {
			return transactionType;
		}

		public void setTransactionType(String transactionType) {
			this.transactionType = transactionType;
		}

		public int getNumberOfDataRecordsRequested() {
			return numberOfDataRecordsRequested;
		}

		public void setNumberOfDataRecordsRequested(int numberOfDataRecordsRequested) {
			this.numberOfDataRecordsRequested = numberOfDataRecordsRequested;
		}

		public int getNumberOfDataRecordSent() {
			return numberOfDataRecordSent;
		}

		public void setNumberOfDataRecordSent(int numberOfDataRecordSent) {
			this.numberOfDataRecordSent = numberOfDataRecordSent;
		}
		public String getModuleName() {
			return moduleName;
		}

		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}

		public String getVistaUserID() {
			return vistaUserID;
		}

		public void setVistaUserID(String vistaUserID) {
			this.vistaUserID = vistaUserID;
		}

		public String getLanguageCode() {
			return languageCode;
		}

		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}

		public String getLegalEntity() {
			return legalEntity;
		}

		public void setLegalEntity(String legalEntity) {
			this.legalEntity = legalEntity;
		}

		public int getExpiry() {
			return expiry;
		}

		public void setExpiry(int expiry) {
			this.expiry = expiry;
		}

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public long getCorrelationId() {
			return correlationId;
		}

		public void setCorrelationId(long correlationId) {
			this.correlationId = correlationId;
		}

	}

	/**
	 * The legal entity name with spaces and hyphens stripped is removed from the input, everywhere
	 * it occurs, e.g. legal entity "AB 1" turns "QUEUE_AB1" into "QUEUE_".
	 */
	private String removeLegalEntityName(String inputString) {
		String outputString = "";
		char[] charsToRemove = { ' ', '-' };

		String legalEntitySpecificQueueNameExtension = StringUtils.stripCharsInBag(
				(oracleModule.getLocalizer().getLegalEntity().getName()), charsToRemove);

		// replaceAll reads the stripped name as a regular expression, so characters such as '.' in
		// the name act as pattern characters.
		outputString = inputString.replaceAll(legalEntitySpecificQueueNameExtension, "");

		return outputString;
	}

	/**
	 * Values for one row of the inbound data table together with the record that becomes its XML
	 * payload. Unlike the transaction holder, it keeps the starting correlation id as an int.
	 */
	private class InboundDataMessageData {
		private int numberOfErrorRecordsReturned;
		private int numberOfDataRecordsReturned;
		private int startingCorrelationId;
		private String mainframeDebugFlag;
		private String transactionType;
		private int numberOfDataRecordsRequested;
		private int numberOfDataRecordSent;
		private String moduleName;
		private String vistaUserID;
		private String languageCode;
		private String legalEntity;
		private Record record;
		private int expiry;
		private String messageId;
		private long correlationId;
		private String userId;

		public InboundDataMessageData() {
		}

		public int getNumberOfErrorRecordsReturned() {
			return numberOfErrorRecordsReturned;
		}

		public void setNumberOfErrorRecordsReturned(int numberOfErrorRecordsReturned) {
			this.numberOfErrorRecordsReturned = numberOfErrorRecordsReturned;
		}

		public int getNumberOfDataRecordsReturned() {
			return numberOfDataRecordsReturned;
		}

		public void setNumberOfDataRecordsReturned(int numberOfDataRecordsReturned) {
			this.numberOfDataRecordsReturned = numberOfDataRecordsReturned;
		}

		public int getStartingCorrelationId() {
			return startingCorrelationId;
		}

		public void setStartingCorrelationId(int startingCorrelationId) {
			this.startingCorrelationId = startingCorrelationId;
		}

		public String getMainframeDebugFlag() {
			return mainframeDebugFlag;
		}

		public void setMainframeDebugFlag(String mainframeDebugFlag) {
			this.mainframeDebugFlag = mainframeDebugFlag;
		}

		public String getTransactionType() {
			return transactionType;
		}

		public void setTransactionType(String transactionType) {
			this.transactionType = transactionType;
		}

		public int getNumberOfDataRecordsRequested() {
			return numberOfDataRecordsRequested;
		}

		public void setNumberOfDataRecordsRequested(int numberOfDataRecordsRequested) {
			this.numberOfDataRecordsRequested = numberOfDataRecordsRequested;
		}

		public int getNumberOfDataRecordSent() {
			return numberOfDataRecordSent;
		}

		public void setNumberOfDataRecordSent(int numberOfDataRecordSent) {
			this.numberOfDataRecordSent = numberOfDataRecordSent;
		}

		public String getModuleName() {
			return moduleName;
		}

		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}

		public String getVistaUserID() {
			return vistaUserID;
		}

		public void setVistaUserID(String vistaUserID) {
			this.vistaUserID = vistaUserID;
		}

		public String getLanguageCode() {
			return languageCode;
		}

		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}

		public String getLegalEntity() {
			return legalEntity;
		}

		public void setLegalEntity(String legalEntity) {
			this.legalEntity = legalEntity;
		}

		public Record getRecord() {
			return record;
		}

		public void setRecord(Record record) {
			this.record = record;
		}

		public int getExpiry() {
			return expiry;
		}

		public void setExpiry(int expiry) {
			this.expiry = expiry;
		}

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public long getCorrelationId() {
			return correlationId;
		}

		public void setCorrelationId(long correlationId) {
			this.correlationId = correlationId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * Filled from one outbound transaction row. Only the id, correlation, legal entity, language,
	 * user, module and the returned and starting counts are set.
	 */
	private class OutboundTransMessageData {
		private int expiry;
		private String messageId;
		private long correlationId;
		private int numberOfErrorRecordsReturned;
		private int numberOfDataRecordsReturned;
		private long startingCorrelationId;
		private String mainframeDebugFlag;
		private String transactionType;
		private int numberOfDataRecordsRequested;
		private int numberOfDataRecordSent;
		private String moduleName;
		private String vistaUserID;
		private String languageCode;
		private String legalEntity;
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public OutboundTransMessageData() { }

		public int getNumberOfErrorRecordsReturned() {
			return numberOfErrorRecordsReturned;
		}

		public void setNumberOfErrorRecordsReturned(int numberOfErrorRecordsReturned) {
			this.numberOfErrorRecordsReturned = numberOfErrorRecordsReturned;
		}

		public int getNumberOfDataRecordsReturned() {
			return numberOfDataRecordsReturned;
		}

		public void setNumberOfDataRecordsReturned(int numberOfDataRecordsReturned) {
			this.numberOfDataRecordsReturned = numberOfDataRecordsReturned;
		}

		public long getStartingCorrelationId() {
			return startingCorrelationId;
		}

		public void setStartingCorrelationId(long startingCorrelationId) {
			this.startingCorrelationId = startingCorrelationId;
		}
		public String getMainframeDebugFlag() {
			return mainframeDebugFlag;
		}

		public void setMainframeDebugFlag(String mainframeDebugFlag) {
			this.mainframeDebugFlag = mainframeDebugFlag;
		}

		public String getTransactionType() {
			return transactionType;
		}

		public void setTransactionType(String transactionType) {
			this.transactionType = transactionType;
		}

		public int getNumberOfDataRecordsRequested() {
			return numberOfDataRecordsRequested;
		}

		public void setNumberOfDataRecordsRequested(int numberOfDataRecordsRequested) {
			this.numberOfDataRecordsRequested = numberOfDataRecordsRequested;
		}

		public int getNumberOfDataRecordSent() {
			return numberOfDataRecordSent;
		}

		public void setNumberOfDataRecordSent(int numberOfDataRecordSent) {
			this.numberOfDataRecordSent = numberOfDataRecordSent;
		}

		public String getModuleName() {
			return moduleName;
		}

		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}

		public String getVistaUserID() {
			return vistaUserID;
		}

		public void setVistaUserID(String vistaUserID) {
			this.vistaUserID = vistaUserID;
		}

		public String getLanguageCode() {
			return languageCode;
		}

		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}

		public String getLegalEntity() {
			return legalEntity;
		}

		public void setLegalEntity(String legalEntity) {
			this.legalEntity = legalEntity;
		}

		public int getExpiry() {
			return expiry;
		}

		public void setExpiry(int expiry) {
			this.expiry = expiry;
		}

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public long getCorrelationId() {
			return correlationId;
		}

		public void setCorrelationId(long correlationId) {
			this.correlationId = correlationId;
		}

	}

	/**
	 * Used for both outbound data rows and outbound error rows. Only the identifying columns and
	 * the parsed record are filled.
	 */
	private class OutboundDataMessageData {
		private int numberOfErrorRecordsReturned;
		private int numberOfDataRecordsReturned;
		private int startingCorrelationId;
		private String mainframeDebugFlag;
		private String transactionType;
		private int numberOfDataRecordsRequested;
		private int numberOfDataRecordSent;
		private String moduleName;
		private String vistaUserID;
		private String languageCode;
		private String legalEntity;
		private Record record;
		private int expiry;
		private String messageId;
		private long correlationId;
		private String userId;

		public OutboundDataMessageData() {
		}

		public int getNumberOfErrorRecordsReturned() {
			return numberOfErrorRecordsReturned;
		}

		public void setNumberOfErrorRecordsReturned(int numberOfErrorRecordsReturned) {
			this.numberOfErrorRecordsReturned = numberOfErrorRecordsReturned;
		}

		public int getNumberOfDataRecordsReturned() {
			return numberOfDataRecordsReturned;
		}

		public void setNumberOfDataRecordsReturned(int numberOfDataRecordsReturned) {
			this.numberOfDataRecordsReturned = numberOfDataRecordsReturned;
		}

		public int getStartingCorrelationId() {
			return startingCorrelationId;
		}

		public void setStartingCorrelationId(int startingCorrelationId) {
			this.startingCorrelationId = startingCorrelationId;
		}
		public String getMainframeDebugFlag() {
			return mainframeDebugFlag;
		}

		public void setMainframeDebugFlag(String mainframeDebugFlag) {
			this.mainframeDebugFlag = mainframeDebugFlag;
		}

		public String getTransactionType() {
			return transactionType;
		}

		public void setTransactionType(String transactionType) {
			this.transactionType = transactionType;
		}

		public int getNumberOfDataRecordsRequested() {
			return numberOfDataRecordsRequested;
		}

		public void setNumberOfDataRecordsRequested(int numberOfDataRecordsRequested) {
			this.numberOfDataRecordsRequested = numberOfDataRecordsRequested;
		}

		public int getNumberOfDataRecordSent() {
			return numberOfDataRecordSent;
		}

		public void setNumberOfDataRecordSent(int numberOfDataRecordSent) {
			this.numberOfDataRecordSent = numberOfDataRecordSent;
		}

		public String getModuleName() {
			return moduleName;
		}

		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}

		public String getVistaUserID() {
			return vistaUserID;
		}

		public void setVistaUserID(String vistaUserID) {
			this.vistaUserID = vistaUserID;
		}

		public String getLanguageCode() {
			return languageCode;
		}

		public void setLanguageCode(String languageCode) {
			this.languageCode = languageCode;
		}

		public String getLegalEntity() {
			return legalEntity;
		}

		public void setLegalEntity(String legalEntity) {
			this.legalEntity = legalEntity;
		}

		public Record getRecord() {
			return record;
		}

		public void setRecord(Record record) {
			this.record = record;
		}

		public int getExpiry() {
			return expiry;
		}

		public void setExpiry(int expiry) {
			this.expiry = expiry;
		}

		public String getMessageId() {
			return messageId;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public long getCorrelationId() {
			return correlationId;
		}

		public void setCorrelationId(long correlationId) {
			this.correlationId = correlationId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/*
	 * Prints the time elapsed since startTime to the console
	 */
	private void writeTimeToConsole(long startTime, String tag) {
		// The elapsed time is split into hours modulo 24, minutes, seconds and milliseconds, e.g.
		// 3723456 ms prints "1 h 2 m 3 s 456 ms".
		long endTime = System.nanoTime();
		long difference = endTime - startTime;
		
		long hours = TimeUnit.MILLISECONDS.toHours(TimeUnit.NANOSECONDS.toMillis(difference)) % 24;
		long minutes = TimeUnit.MILLISECONDS.toMinutes(TimeUnit.NANOSECONDS.toMillis(difference)) %60;		
		long seconds = TimeUnit.MILLISECONDS.toSeconds(TimeUnit.NANOSECONDS.toMillis(difference)) %60;	
		long milliseconds = TimeUnit.NANOSECONDS.toMillis(difference)  % 1000;

		System.out.println(
		"com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaOracleInboundTransaction " + tag + " Execution time: " + String.format("%d h %d m %d s %d ms",
				hours,
				minutes,
				seconds,
				milliseconds));
	}
	
	/**
	 * Collects one <field> element while it is parsed. The two flags say whether the next text
	 * event is the field's name or its value.
	 */
	private class XMLField {
		private String fieldName;
		private String fieldValue;
		boolean retrieveFieldName = false;
		boolean retrieveFieldValue = false;

		public boolean isRetrieveFieldName() {
			return retrieveFieldName;
		}

		public void setRetrieveFieldName(boolean retrieveFieldName) {
			this.retrieveFieldName = retrieveFieldName;
		}

		public boolean isRetrieveFieldValue() {
			return retrieveFieldValue;
		}

		public void setRetrieveFieldValue(boolean retrieveFieldValue) {
			this.retrieveFieldValue = retrieveFieldValue;
		}

		public String getFieldName() {
			return fieldName;
		}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}

		public String getFieldValue() {
			return fieldValue;
		}

		public void setFieldValue(String fieldValue) {
			this.fieldValue = fieldValue;
		}
	}
}
