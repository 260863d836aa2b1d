/*
 * Turns one VistaModule into IBM MQ messages and sends them: one message per data record from
 * VistaMessageDataBuilder, plus one trans message describing the transaction. write() builds every
 * message before it connects, so a formatting failure never opens a connection. It then puts all
 * data messages on the inbound data queue and only after that the trans message on the inbound
 * trans queue, and it disconnects in a finally block. Each message body is a run of fixed-width
 * header fields followed by the module payload, upper-cased. Every failure surfaces as a
 * TransactionException whose text starts with the localized prefix from getBasicErrorInfo.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;
import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.MissingResourceException;

public class VistaMQInboundMessageWriter {

	/**
	 * Prefix for every log line written by this class.
	 */
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaMQInboundMessageWriter";

	/**
	 * Set once in the constructor. Every method reads its queue names, connection settings and
	 * localizer from this module.
	 */
	VistaModule module;
	/**
	 * Shared by every data message and the trans message. These are the bytes of the one-character
	 * string "0", not an empty or all-zero id.
	 */
	private static final byte[] ZERO_CORRELATION_ID = "0".getBytes();

	public VistaMQInboundMessageWriter(VistaModule vistaModule)
			throws TransactionException {
		module = vistaModule;
	}

	/**
	 * If createQueueManager throws, nothing has been connected, so there is nothing to disconnect.
	 * Once a connection exists, the finally block releases it whether the puts succeed or fail. If
	 * the data puts fail, the trans message is never sent.
	 */
	public void write() throws TransactionException {
		Collection inboundDataMessages = constructInboundMQDataMessages(module);
		MQMessage inboundTransMessage = constructInboundMQTransMessage(module);
		MQQueueManager queueManager = createQueueManager();

		try {
			writeInboundMQDataMessages(queueManager, module,
					inboundDataMessages);
			writeInboundMQTransMessage(queueManager, inboundTransMessage);
		} catch (TransactionException e) {
			throw e;
		} finally {
			disconnect(queueManager);
		}
	}

	/**
	 * Both callers pass the same module as the field, so anOutboundInitiator and module refer to
	 * one object here. An empty collection from the builder gives an empty list, and
	 * writeInboundMQDataMessages then opens no queue.
	 */
	private ArrayList constructInboundMQDataMessages(
			VistaModule anOutboundInitiator) throws TransactionException {
		try {
			VistaMessageDataBuilder inboundVistaMessageDataBuilder = new VistaMessageDataBuilder(
					module.getLocalizer());
			Collection vistaInboundDataMessageDataCollection = inboundVistaMessageDataBuilder
					.getInboundDataMessageDataFor(anOutboundInitiator, null, 0);
			Iterator vistaInboundDataMessageDataIterator = vistaInboundDataMessageDataCollection
					.iterator();
			ArrayList inboundDataMessages = new ArrayList();

			MQMessage inboundDataMessage = null;
			while (vistaInboundDataMessageDataIterator.hasNext()) {
				VistaMessageData inboundDataMessageData = (VistaMessageData) vistaInboundDataMessageDataIterator
						.next();
				inboundDataMessage = new MQMessage();

				VMSLogger
						.debug(CLASS_NAME
								+ ".constructInboundMQDataMessages(): VistaMessageService Debug: formatting the inbound data message: "
								+ inboundDataMessageData + "\n");
				// The whole formatted text is upper-cased, payload included, using the default
				// locale of String.toUpperCase.
				inboundDataMessage
						.writeString(formatTransactionMessageData(
								inboundDataMessageData).toUpperCase());

				VMSLogger
						.debug(CLASS_NAME
								+ ".constructInboundMQDataMessages(): VistaMessageService Debug: successfully formatted the inbound data:\n");

				inboundDataMessage.messageType = 1;
				inboundDataMessage.format = MQC.MQFMT_STRING;
				// Replies to data messages are routed to the subsystem's outbound data queue on
				// the same queue manager.
				inboundDataMessage.replyToQueueManagerName = anOutboundInitiator
						.getSubsystem().getQueueManagerName();
				inboundDataMessage.replyToQueueName = anOutboundInitiator
						.getSubsystem().getOutboundDataQueueName();
				inboundDataMessage.expiry = anOutboundInitiator.getSubsystem()
						.getOrphanedMessageExpirationTime();
				// Every data message from one module gets the same message id, which is also used
				// for the trans message.
				inboundDataMessage.messageId = anOutboundInitiator
						.getMessageId();
				inboundDataMessage.correlationId = ZERO_CORRELATION_ID;
				inboundDataMessage.userId = null;

				inboundDataMessages.add(inboundDataMessage);
			}

			return inboundDataMessages;

		} catch (IOException e) {
			throw new TransactionException(
					getBasicErrorInfo()
							+ VMSResources
									.getProperty(module.getLocalizer(),
											"VistaMQOutboundTransaction.cannotWriteDataIntoMessage"));
		}
	}

	/**
	 * The result ends with " - " so that callers can append the specific localized error text
	 * directly after it. A fresh DateUtils stamps the current system time on each call.
	 */
	private String getBasicErrorInfo() {
		DateUtils myDateUtils = new DateUtils(module.getLocalizer());
		return VMSResources.getProperty(module.getLocalizer(),
				"VMS.Error")
				+ " "
				+ VMSResources
						.getProperty(module.getLocalizer(),
								"VistaMQOutboundTransaction.timeLabel")
				+ " "
				+ myDateUtils.getCurrentSystemTime()
				+ " "
				+ VMSResources
						.getProperty(module.getLocalizer(),
								"VistaMQOutboundTransaction.userLabel")
				+ " "
				+ null
				+ " "
				+ VMSResources
						.getProperty(module.getLocalizer(),
								"VistaMQOutboundTransaction.moduleLabel")
				+ " " + module.getName() + " - ";
	}

	/**
	 * The builder is asked for a "VMSRPLY" transaction, with the debug argument "Y" or "N" taken
	 * from the module. Its result is then rebuilt field by field: the language code is
	 * upper-cased, and the remaining positional arguments are replaced by the fixed values shown.
	 */
	private MQMessage constructInboundMQTransMessage(
			VistaModule anOutboundInitiator) throws TransactionException {

		try {
			VistaMessageDataBuilder vistaMessageDataBuilder = new VistaMessageDataBuilder(
					module.getLocalizer());
			VistaMessageData tempInboundTransMessageData = vistaMessageDataBuilder
					.getInboundTransMessageDataFor(anOutboundInitiator,
							"VMSRPLY", anOutboundInitiator
									.showMainframeDebugMessages() ? "Y" : "N",
							" ", 0);
			VistaMessageData inboundTransMessageData = new VistaMessageData(
					tempInboundTransMessageData.getLegalEntityName(),
					tempInboundTransMessageData.getLanguageCode()
							.toUpperCase(),
					tempInboundTransMessageData.getVistaUserId(),
					tempInboundTransMessageData.getModuleName(),
					tempInboundTransMessageData.getNumberOfDataRecordsSent(),
					tempInboundTransMessageData
							.getNumberOfDataRecordsRequested(),
					tempInboundTransMessageData.getTransactionType(), 1,
					"N", 0, 0, tempInboundTransMessageData.getModulePayload());

			MQMessage inboundTransMessage = new MQMessage();
			inboundTransMessage.messageType = 1;
			inboundTransMessage.format = MQC.MQFMT_STRING;
			// Unlike data messages, replies to the trans message go to the subsystem's outbound
			// trans queue.
			inboundTransMessage.replyToQueueManagerName = module
					.getSubsystem().getQueueManagerName();
			inboundTransMessage.replyToQueueName = module.getSubsystem()
					.getOutboundTransQueueName();
			inboundTransMessage.expiry = module.getSubsystem()
					.getOrphanedMessageExpirationTime();
			inboundTransMessage.messageId = anOutboundInitiator.getMessageId();
			// The application identity is two padded pieces, widths 10 and 2, concatenated.
			inboundTransMessage.applicationIdData = StringUtils
					.padStringToLength("CH US", 10)
					+ StringUtils.padStringToLength("01", 2);
			inboundTransMessage.correlationId = ZERO_CORRELATION_ID;
			// The user id is set on the message itself. It is kept only because the queue is
			// opened and the message put with the set-identity-context options below.
			inboundTransMessage.userId = inboundTransMessageData
					.getVistaUserId();

			VMSLogger
					.debug(CLASS_NAME
							+ ".constructInboundMQTransMessage(): VistaMessageService Debug: assembling the inbound trans data:\n");
			inboundTransMessage
					.writeString(formatTransactionMessageData(
							inboundTransMessageData).toUpperCase());

			VMSLogger
					.debug(CLASS_NAME
							+ ".constructInboundMQTransMessage(): VistaMessageService Debug: successfully assembled the inbound trans data: "
							+ inboundTransMessage.toString());
			return inboundTransMessage;
		} catch (Exception e) {
			throw new TransactionException(
					getBasicErrorInfo()
							+ VMSResources
									.getProperty(module.getLocalizer(),
											"VistaMQOutboundTransaction.cannotWriteDataIntoMessage"));
		}
	}

	private void writeInboundMQDataMessages(MQQueueManager queueManager,
			VistaModule anOutboundInitiator, Collection inboundDataMessages)
			throws TransactionException {
		Iterator inboundDataMessageIterator = inboundDataMessages.iterator();

		VMSLogger.debug(CLASS_NAME
				+ ".writeInboundMQDataMessages(): VistaMessageService Debug: "
				+ anOutboundInitiator.getName() + "(callCode=" + null
				+ ") is putting " + inboundDataMessages.size()
				+ " message(s) to the DATA queue ("
				+ module.getSubsystem().getInboundDataQueueName() + ") ... ");
		VMSLogger.debug(CLASS_NAME + ".writeInboundMQDataMessages(): queue manager is" + queueManager);

		// An empty list leaves only the debug lines above; no queue is opened.
		if (inboundDataMessages.size() > 0) {
			MQQueue inboundDataQueue = null;
			try {
				inboundDataQueue = openQueue(module.getSubsystem()
						.getInboundDataQueueName(),
						getInboundDataQueueOpenQueueOptions(), queueManager);
			} catch (MQException e) {
				// The queue variable is still null here, so this call returns without closing
				// anything.
				closeQueue(inboundDataQueue);
				throw getOpenQueueException(module.getSubsystem()
						.getInboundDataQueueName());
			}

			try {
				// Each put gets a fresh options object. If any put fails, the remaining messages
				// are not sent, and the ones already put stay as they are.
				while (inboundDataMessageIterator.hasNext()) {
					MQMessage inboundDataMessage = (MQMessage) inboundDataMessageIterator
							.next();
					putMessage(inboundDataMessage, inboundDataQueue,
							inboundDataMessagePutMessageOptions());
				}
				closeQueue(inboundDataQueue);
			} catch (Exception e) {
				closeQueue(inboundDataQueue);
				throw getPutMessageException(module.getSubsystem()
						.getInboundDataQueueName());
			}
		}
	}

	/**
	 * Logs the failure with the legal entity name, then rethrows the same exception, so callers
	 * decide which TransactionException to raise.
	 */
	private void putMessage(MQMessage anMQMessage, MQQueue aQueue,
			MQPutMessageOptions aPutMessageOptions) throws Exception {
		try {
			aQueue.put(anMQMessage, aPutMessageOptions);
		} catch (MQException e) {
			VMSLogger
					.warn(CLASS_NAME
							+ ".putMessage(): LE "
							+ module.getLocalizer().getLegalEntity().getName(),
							e);
			throw e;
		} catch (Exception e) {
			VMSLogger
					.warn(CLASS_NAME
							+ ".putMessage(): LE "
							+ module.getLocalizer().getLegalEntity().getName(),
							e);
			throw e;
		}

	}

	/**
	 * Builds the error used when accessQueue fails: the common prefix, the localized open-failure
	 * text and the queue name.
	 */
	private TransactionException getOpenQueueException(String aQueueName) {
		return new TransactionException(
				getBasicErrorInfo()
						+ VMSResources
								.getProperty(module.getLocalizer(),
										"VistaMQOutboundTransaction.cannotOpenQueue")
						+ " - "
						+ VMSResources
								.getProperty(module.getLocalizer(),
										"VistaMQOutboundTransaction.queueNameLabel")
						+ " " + aQueueName);
	}

	/**
	 * Same shape as getOpenQueueException, but with the localized put-failure text.
	 */
	private TransactionException getPutMessageException(String aQueueName) {
		return new TransactionException(
				getBasicErrorInfo()
						+ VMSResources
								.getProperty(module.getLocalizer(),
										"VistaMQOutboundTransaction.cannotPutMessageIntoQueue")
						+ " - "
						+ VMSResources
								.getProperty(module.getLocalizer(),
										"VistaMQOutboundTransaction.queueNameLabel")
						+ " " + aQueueName);
	}

	private void writeInboundMQTransMessage(MQQueueManager queueManager,
			MQMessage inboundTransMessage) throws TransactionException {
		MQQueue inboundTransQueue = null;
		VMSLogger
				.debug(CLASS_NAME
						+ ".writeInboundMQTransMessage(): VistaMessageService Debug: putting 1 message to the TRANS queue ("
						+ module.getSubsystem().getInboundTransQueueName()
						+ ") ... ");
		VMSLogger.debug(CLASS_NAME + ".writeInboundMQTransMessage(): queue manager is" + queueManager);
		try {
			inboundTransQueue = openQueue(module.getSubsystem()
					.getInboundTransQueueName(),
					getInboundTransQueueOpenQueueOptions(), queueManager);

		} catch (Exception e) {
			closeQueue(inboundTransQueue);
			throw getOpenQueueException(module.getSubsystem()
					.getInboundTransQueueName());
		}

		// The finally block closes the queue on both success and failure, so the catch only has to
		// translate the exception.
		try {
			putMessage(inboundTransMessage, inboundTransQueue,
					inboundTransMessagePutMessageOptions());
		} catch (Exception e) {
			throw getPutMessageException(module.getSubsystem()
					.getInboundTransQueueName());
		} finally {
			closeQueue(inboundTransQueue);
		}
	}

	/**
	 * MQOO_OUTPUT allows puts, MQOO_FAIL_IF_QUIESCING makes the open fail while the queue manager
	 * is quiescing, and MQOO_SET_IDENTITY_CONTEXT is needed before a put may use
	 * MQPMO_SET_IDENTITY_CONTEXT.
	 */
	private int getInboundTransQueueOpenQueueOptions() {
		return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
	}

	/**
	 * MQPMO_SET_IDENTITY_CONTEXT makes the queue manager keep the identity fields set on the
	 * message, such as userId and applicationIdData, instead of filling in its own.
	 */
	private MQPutMessageOptions inboundTransMessagePutMessageOptions() {
		MQPutMessageOptions mqPutMessageOptions = new MQPutMessageOptions();
		mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT;
		return mqPutMessageOptions;
	}

	/**
	 * Same options as the trans queue, so data puts can also use the set-identity-context put
	 * option.
	 */
	private int getInboundDataQueueOpenQueueOptions() {
		return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
	}

	private MQPutMessageOptions inboundDataMessagePutMessageOptions() {
		MQPutMessageOptions mqPutMessageOptions = new MQPutMessageOptions();
		mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT;
		return mqPutMessageOptions;
	}

	/**
	 * Text fields use padStringToLength and numeric fields use padNumberToLength. The requested
	 * widths are 10, 2, 8, 8, 7, 7, 2, 1, 3, 7 and 7, which sum to 62 characters before the
	 * payload. The payload is appended unpadded at the end. The debug log shows the text before
	 * callers upper-case it.
	 */
	private String formatTransactionMessageData(
			VistaMessageData aVistaMessageData) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getLegalEntityName(), 10));
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getLanguageCode(), 2));
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getVistaUserId(), 8));
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getModuleName(), 8));
		stringBuffer.append(StringUtils.padNumberToLength(String
				.valueOf(aVistaMessageData.getNumberOfDataRecordsSent()), 7));
		stringBuffer.append(StringUtils.padNumberToLength(String
				.valueOf(aVistaMessageData.getNumberOfDataRecordsRequested()),
				7));
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getTransactionType(), 2));
		stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData
				.getMainframeDebugFlag(), 1));
		stringBuffer.append(StringUtils.padNumberToLength(String
				.valueOf(aVistaMessageData.getStartingCorrelationId()), 3));
		stringBuffer.append(StringUtils.padNumberToLength(String
				.valueOf(aVistaMessageData.getNumberOfDataRecordsReturned()), 7));
		stringBuffer.append(StringUtils.padNumberToLength(String
				.valueOf(aVistaMessageData.getNumberOfErrorRecordsReturned()),
				7));
		stringBuffer.append(aVistaMessageData.getModulePayload());
		VMSLogger
				.debug(CLASS_NAME
						+ ".formatTransactionMessageData(): VistaMessageService Debug: formatting this data:\n"
						+ stringBuffer.toString() + "\n");
		return stringBuffer.toString();
	}

	/**
	 * A failed close is logged and swallowed. Otherwise it could replace the exception a caller is
	 * already throwing, or fail a write whose messages were already put.
	 */
	private void closeQueue(MQQueue aQueue) {
		// the queue is null when opening it failed
		if (aQueue == null) {
			return;
		}
		try {
			aQueue.close();
		} catch (MQException e) {
			VMSLogger
					.warn(CLASS_NAME
							+ ".closeQueue(): LE "
							+ module.getLocalizer().getLegalEntity().getName(),
							e);
		}
	}

	private MQQueueManager createQueueManager()
			throws MissingResourceException, TransactionException {
		// MQEnvironment is shared by every thread, so its settings and the connection made with
		// them are kept together under one lock.
		synchronized (MQEnvironment.class) {
			// retrieve the queue manager config from the subsystem
			String hostname = module.getSubsystem().getQueueManagerHostName();
			int port = module.getSubsystem().getQueueManagerPort();
			String channel = module.getSubsystem().getQueueManagerChannelName();

			// point the MQ client environment at the configured host
			MQEnvironment.hostname = hostname;
			MQEnvironment.port = port;
			MQEnvironment.channel = channel;

			String queueManagerName = module.getSubsystem().getQueueManagerName();

			try {
				// The MQQueueManager constructor reads the MQEnvironment values set just above.
				// That is why both steps sit inside the same lock.
				MQQueueManager queueManager = new MQQueueManager(queueManagerName);
				VMSLogger
						.debug(CLASS_NAME
								+ ".createQueueManager: Created MQQueueManager ("
								+ queueManager + ") " + queueManagerName + " on "
								+ hostname + ":" + port);
				return queueManager;
			} catch (MQException e) {
				// The MQException is kept only in this log entry, along with the connection
				// settings. The TransactionException thrown below carries just the localized text.
				VMSLogger
						.error(new StringBuffer(CLASS_NAME)
								.append(
										".createQueueManager(): LE "
												+ module.getLocalizer()
														.getLegalEntity().getName())
								.append(" " + getBasicErrorInfo())
								.append(
										VMSResources
												.getProperty(module.getLocalizer(),
														"VistaMQOutboundTransaction.cannotCreateQueueManager"))
								.append("\nQueue Manager Name: ")
								.append(
										module.getSubsystem().getQueueManagerName())
								.append("\nHostname: ")
								.append(
										module.getSubsystem()
												.getQueueManagerHostName())
								.append("\nPort: ")
								.append(
										module.getSubsystem().getQueueManagerPort())
								.append("\nChannel: ")
								.append(
										module.getSubsystem()
												.getQueueManagerChannelName()), e);
				throw new TransactionException(
						getBasicErrorInfo()
								+ VMSResources
										.getProperty(module.getLocalizer(),
												"VistaMQOutboundTransaction.cannotCreateQueueManager"));
			}
		}
	}

	/**
	 * It accepts null and does nothing unless the manager is still connected. Disconnect errors
	 * are logged, not thrown, so calling it from write's finally block cannot replace an exception
	 * already on its way out.
	 */
	public void disconnect(MQQueueManager anMQQueueManager) {
		try {
			VMSLogger
					.debug(CLASS_NAME
							+ ".disconnect: Closing MQQueueManager "
							+ anMQQueueManager);
			if (anMQQueueManager != null && anMQQueueManager.isConnected()) {
				anMQQueueManager.disconnect();
			}
		} catch (MQException e) {
			VMSLogger
					.error(new StringBuffer(CLASS_NAME)
							.append(
									".disconnect(): LE "
											+ module.getLocalizer()
													.getLegalEntity().getName())
							.append("\nQueue Manager Name: ")
							.append(
									module.getSubsystem().getQueueManagerName()),
							e);
		}
	}

	/**
	 * Logs the queue name and legal entity, then rethrows the MQException for the caller to map
	 * into getOpenQueueException.
	 */
	private MQQueue openQueue(String aQueueName, int anMQOpenQueueOptions,
			MQQueueManager anMQQueueManager) throws MQException {
		try {
			return anMQQueueManager.accessQueue(aQueueName,
					anMQOpenQueueOptions);
		} catch (MQException e) {
			VMSLogger.error(new StringBuffer(CLASS_NAME).append(".openQueue(): LE "
					+ module.getLocalizer().getLegalEntity().getName()).append(
					"\nQueue Name: " + aQueueName), e);
			throw e;
		}
	}
}
