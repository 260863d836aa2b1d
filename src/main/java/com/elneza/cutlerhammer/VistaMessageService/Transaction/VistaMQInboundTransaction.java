/*
 * Runs one request/reply exchange over IBM MQ for a VistaModule. execute() connects a queue
 * manager, builds one trans message and zero or more data messages as fixed-width upper-case
 * strings, and puts the data messages before the trans message. Only when the module is
 * synchronous does it then read the replies. Every inbound message carries one shared generated
 * message ID. The reply trans message is matched on that ID, reply data messages on that ID plus a
 * sequential correlation ID, and reply error messages on the ID alone. Reply strings become
 * VistaMessageData through VistaMessageDataBuilder and RecordSets through VistaRecordSetBuilder,
 * which callers read after execute() returns. Queue names, messages and the queue manager are
 * per-instance fields filled in by execute() in a fixed order, while the machine address used in
 * message IDs is static and shared.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.DateUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.StringUtils;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;
import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Fields are filled step by step inside execute() and never reset, so the state of one instance
 * describes a single transaction.
 */
class VistaMQInboundTransaction {

   // =============================
   // Constants
   // =============================
   public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaMQInboundTransaction";

   public static final int INBOUND_SYNCHRONOUS = 0;
   public static final int INBOUND_ASYNCHRONOUS = 1;

   /**
    * Bytes of the string "0" in the platform default charset. Set as the correlation ID on every
    * inbound message and passed when reading the reply trans and error messages, whose match
    * options compare the message ID only.
    */
   public static byte[] ZERO_CORRELATION_ID = "0".getBytes();
   /**
    * Digits of this host's address parsed as an int, or 0 when the host lookup or the parse fails.
    * It is static, so each constructor call overwrites the value that every instance uses when
    * building message IDs.
    */
   private static int machineIPAddress = 0;

   /**
    * Source of the subsystem's queue names and connection settings, the wait and expiry times, the
    * debug flag and the synchronous flag.
    */
   private VistaModule vistaModule= null;

   // =============================
   // Queues and queue names needed for an MQ transaction
   // =============================
   private String inboundTransQueueName = "";
   /**
    * These names are filled by setupInboundQueues and setupOutboundQueues. The outbound trans and
    * data names also become the reply-to queues on the inbound messages, so they must be set
    * before the messages are built.
    */
   private String inboundDataQueueName = "";
   private String outboundTransQueueName = "";
   private String outboundDataQueueName = "";
   private String outboundErrorQueueName = "";

   /**
    * Each queue is opened and closed within a single write or read step; closeQueue skips any that
    * are still null.
    */
   private MQQueue inboundTransQueue = null;
   private MQQueue inboundDataQueue = null;
   private MQQueue outboundTransQueue = null;
   private MQQueue outboundDataQueue = null;
   private MQQueue outboundErrorQueue = null;

   // =============================
   // Message data - to be put in these message objects
   // =============================
   private MQMessage inboundTransMessage = null;
   /**
    * MQMessage objects built by constructInboundMQDataMessages and put in the builder's iteration
    * order.
    */
   private Collection inboundDataMessages = null;
   /**
    * Parsed reply trans message; its counts and starting correlation ID drive the reads of data
    * and error replies.
    */
   private VistaMessageData outboundTransMessage = null;
   private Collection outboundDataMessages = null;
   private Collection outboundErrorMessages = null;

   // =============================
   // Message ID and correlation ID
   // =============================
   private byte []messageId;
   /**
    * Set to ZERO_CORRELATION_ID in execute() before the inbound messages are built, because each
    * built message copies this field.
    */
   private byte []correlationId;

   // =============================
   // Message data construction
   // =============================
   private VistaMessageDataBuilder vistaMessageDataBuilder = null;
   /**
    * Created in execute() together with the message-data builder, so neither builder exists before
    * execute() runs.
    */
   VistaRecordSetBuilder vistaRecordSetBuilder = null;
   /**
    * Stays 0 unless the module is synchronous. It is passed to both message-data builder calls as
    * the number of reply data records wanted.
    */
   private int numberOfOutboundReturnDataRecordsDesired = 0;

   // =============================
   // Handy things
   // =============================
   private Localizer localizer = null;
   /**
    * Created at the start of execute(); getBasicErrorInfo reads the current time from it on every
    * error path.
    */
   private DateUtils dateUtils = null;
   private String userId = null;
   private String callCode = null;
   // =============================
   // Queue manager
   // =============================
   private String queueManagerName = null;
   /**
    * Created by createQueueManager and disconnected in execute()'s finally block. It is null if
    * creation failed, which disconnect accepts.
    */
   private MQQueueManager queueManager = null;

   // =============================
   // Return data
   // =============================
   private RecordSet outboundDataRecordSet = null;
   /**
    * Both record sets stay null until a synchronous read fills them. The error set also stays null
    * when the reply reports no error records.
    */
   private RecordSet outboundErrorRecordSet = null;


   // *********************************************************************************

   public VistaMQInboundTransaction(VistaModule aVistaModule, String aCallCode, String aUserId, int aNumberOfOutboundReturnDataRecordsDesired) throws TransactionException{
      // In constructor:
      // Figure out what the IP address of this machine is so message IDs are truly unique throughout the MQ system.
      // See setupUniqueMessageIdForInboundTransaction() for details.
      try{
         // The host address is passed through StringUtils.replaceAll with '.' and an empty string,
         // then to the String setter, which parses it as an int. Digits past int range, such as
         // 192168100200, store 0, just as an unknown host does.
         setMachineIPAddress(StringUtils.replaceAll(InetAddress.getLocalHost().getHostAddress(),'.',""));
      }catch(UnknownHostException uhe){
         setMachineIPAddress(0);
      }

      this.vistaModule = aVistaModule;
      this.callCode = aCallCode;
      this.userId = aUserId;
      this.localizer = aVistaModule.getLocalizer();
      // In asynchronous mode no replies are read, so the desired count is left at 0.
      if(aVistaModule.isSynchronous() ){
        this.numberOfOutboundReturnDataRecordsDesired = aNumberOfOutboundReturnDataRecordsDesired;
      }
   }

   // *********************************************************************************

   void execute() throws TransactionException{
      try{
         // The helpers come first because getBasicErrorInfo, used by every error path below, reads
         // the time from dateUtils.
         dateUtils = new DateUtils(localizer);
         vistaMessageDataBuilder = new VistaMessageDataBuilder(localizer);
         vistaRecordSetBuilder = new VistaRecordSetBuilder(localizer);

         // The ID is generated before any MQ work, so the log lines and every inbound message
         // share it.
         setMessageId(setupUniqueMessageIdForInboundTransaction());

         VMSLogger.info(
            new StringBuffer(CLASS_NAME).append(".execute(): ")
            .append("VistaMQInboundTransaction is initiating for ")
            .append("module=").append(vistaModule.getName()).append("_").append(vistaModule.getEnvironment()).append("|")
            .append("callCode=").append(callCode).append("|")
            .append("user=").append(userId).append("|")
            .append("msgID=").append(new String(getMessageId()))
         );

         // Also sets queueManagerName, which the inbound messages later copy as their reply-to
         // queue manager.
         createQueueManager();

         // Queue names must be known before the messages are built, since the outbound trans and
         // data names become reply-to queues.
         setupInboundQueues();
         setupOutboundQueues();

         // Must come before message construction, because both builders copy this field into each
         // MQMessage.
         correlationId = ZERO_CORRELATION_ID;

         constructInboundMQTransMessage();
         constructInboundMQDataMessages();

         // Data messages go out first, so each one is already on its queue when the trans message
         // is put; that message's header carries the number of data records sent.
         writeInboundMQDataMessages();
         writeInboundMQTransMessage();

         // Only a synchronous module waits for and parses the reply; otherwise both record sets
         // stay null.
         if (vistaModule.isSynchronous())
         {
            readOutboundMQTransaction();
         }

         VMSLogger.info(
            new StringBuffer(CLASS_NAME).append(".execute(): ")
            .append("VistaMQInboundTransaction is done executing for ")
            .append("module=").append(vistaModule.getName()).append("_").append(vistaModule.getEnvironment()).append("|")
            .append("callCode=").append(callCode).append("|")
            .append("user=").append(userId).append("|")
            .append("msgID=").append(new String(getMessageId()))
         );

      }catch(TransactionException e){
         // Re-throw info about transaction errors
         throw e;
      }catch(Exception e){
         VMSLogger.warn(CLASS_NAME + ".execute(): LE " + localizer.getLegalEntity().getName(), e);
         // But turn anything else into a transaction error.
         throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.errorInTransaction"));
      }finally{
         // Always release the queue manager connection.
         disconnect(queueManager);
      }
   }

   // *********************************************************************************

   public void disconnect(MQQueueManager anMQQueueManager)
   {
      try{
         // The null check covers a queue manager that failed to construct, and the isConnected
         // check skips one already disconnected. Errors are logged, not thrown, so they never
         // replace an exception leaving execute().
         if(anMQQueueManager != null && anMQQueueManager.isConnected()){
            anMQQueueManager.disconnect();
         }
      }catch (MQException e){
         VMSLogger.warn(CLASS_NAME + ".disconnect(): LE " + localizer.getLegalEntity().getName(), e);
      }
   }

   // *********************************************************************************

   private MQQueue openQueue(String aQueueName, int anMQOpenQueueOptions, MQQueueManager anMQQueueManager)throws MQException{

      try{
         // Failures are logged with the queue name and rethrown unchanged. Callers turn them into
         // a localized TransactionException.
         return anMQQueueManager.accessQueue(aQueueName, anMQOpenQueueOptions);
      } catch (MQException e) {
      VMSLogger.error(
         new StringBuffer(CLASS_NAME).append(".openQueue(): LE ")
            .append(localizer.getLegalEntity().getName()).append("\nQueue Name: ")
            .append(aQueueName)
            ,e)
      ;
      throw e;
      }
   }

   // *********************************************************************************

   private void closeQueue(MQQueue aQueue){

      // The queue may never have been opened.
      if (aQueue == null){
         return;
      }
      try{
         // Close failures are only logged, because this runs on cleanup paths where throwing would
         // replace the exception already in flight.
         aQueue.close();
      } catch (MQException e){
      	VMSLogger.warn(CLASS_NAME + ".closeQueue(): LE " + localizer.getLegalEntity().getName(), e);
      }
   }

   // *********************************************************************************

   public void putMessage(MQMessage anMQMessage, MQQueue aQueue, MQPutMessageOptions aPutMessageOptions) throws Exception{

      try{
         // Both catch branches log and rethrow the same object, so callers see the original
         // MQException or other exception.
         aQueue.put(anMQMessage, aPutMessageOptions);
      } catch(MQException e){
         VMSLogger.warn(CLASS_NAME + ".putMessage(): LE " + localizer.getLegalEntity().getName(), e);
         throw e;
      } catch(Exception e){
         VMSLogger.warn(CLASS_NAME + ".putMessage(): LE " + localizer.getLegalEntity().getName(), e);
         throw e;
      }
   }

   // *********************************************************************************

   public String getMessage(String aQueueName, MQQueue anMQQueue, byte []aMessageId, byte []aCorrelationId, MQGetMessageOptions aGetMessageOptions) throws Exception{
      try{
         // A fresh MQMessage carries the IDs to match against. Which of those IDs are actually
         // compared is decided by the matchOptions in aGetMessageOptions.
         MQMessage mqMessage = new MQMessage();
         mqMessage.messageId = aMessageId;

         // With a null correlation ID the message keeps the MQMessage default value.
         if (aCorrelationId != null){
            mqMessage.correlationId = aCorrelationId;
         }

         try{
            anMQQueue.get(mqMessage, aGetMessageOptions);
         }catch(MQException e){
            // Reason 2033 (no message available) on the error reply queue just means there are no more
            // error messages, so null is returned. On any other queue, and for any other reason, it is an error.
            if (e.reasonCode == 2033){
               // Only a queue whose name contains ERROR.REPLY treats an empty queue as the end of
               // the messages. A 2033 on any other queue is logged at info level and still thrown.
               if (aQueueName.indexOf("ERROR.REPLY") > -1){
                  VMSLogger.debug(CLASS_NAME + ".execute(): Finished getting the ERROR MESSAGES");
                  return null;
               }
               VMSLogger.info(CLASS_NAME + ".getMessage(): LE " + localizer.getLegalEntity().getName() + " in getMessage() - queue = " + aQueueName + " 2033 error completion = " + e.completionCode + " reason = " + e.reasonCode, e);
            }else{
               VMSLogger.warn(CLASS_NAME + ".getMessage(): LE " + localizer.getLegalEntity().getName() + " in getMessage() - queue = " + aQueueName + " non-2033 error completion = " + e.completionCode + " reason = " + e.reasonCode, e);
            }
            // Rewrapped as a plain Exception with the queue name and codes appended. The
            // IOException handler below does not catch it.
            throw new Exception(e.getMessage() + " - queue = " + aQueueName + " completion = " + e.completionCode + " reason = " + e.reasonCode);
         }

         // The whole body is read as one string using the received message's length.
         return(mqMessage.readString(mqMessage.getMessageLength()));

      }catch(IOException e){
         VMSLogger.warn(CLASS_NAME + ".getMessage(): LE " + localizer.getLegalEntity().getName(), e);
         // IO failures while reading the string become a TransactionException with fixed English
         // text rather than a localized one.
         throw new TransactionException("IO Exception getting message from queue!");
      }
   }

   // *********************************************************************************

   private String formatTransactionMessageData(VistaMessageData aVistaMessageData){

      // Builds a fixed-width header followed by the module payload. The widths passed are 10, 2,
      // 8, 8, 7, 7, 2, 1, 3, 7 and 7, which total 62. Text fields go through padStringToLength and
      // counts through padNumberToLength.
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getLegalEntityName(), 10));
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getLanguageCode(), 2));
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getVistaUserId(), 8));
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getModuleName(), 8));
      stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsSent()), 7));
      stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsRequested()), 7));
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getTransactionType(), 2));
      stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getMainframeDebugFlag(), 1));
      stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getStartingCorrelationId()), 3));

      // Return attributes
      stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsReturned()), 7));
      stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfErrorRecordsReturned()), 7));

      // The payload is appended unpadded, so its length decides the total length. Callers
      // upper-case the whole string, payload included.
      stringBuffer.append(aVistaMessageData.getModulePayload());

      VMSLogger.debug(CLASS_NAME + ".formatTransactionMessageData(): VistaMQInboundTransaction is formatting this data:\n" + stringBuffer.toString() + "\n");
      return stringBuffer.toString();
   }

   // *********************************************************************************

   private byte[] getFormattedCorrelId(long aCorrelId){

      try{
         // Produces 24 bytes: one cp500 character per decimal digit, left-filled with the
         // character 0. For example, 7 gives 23 zero characters followed by 7. A non-negative long
         // has at most 19 digits, so at least 5 pad characters are written.
         String correlIdString = String.valueOf(aCorrelId);
         int numDigits = correlIdString.length();
         int numDigitsToPad = 24 - numDigits;

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         for(int i = 0; i < numDigitsToPad; i++){
            // "0" is 240 in decimal, 0xf0 in hex
            baos.write(Long.toHexString(0L).getBytes("cp500"));
         }
         for(int i = 0; i < numDigits; i++){
            // Add on the correlation ID
            baos.write(Long.toHexString(Long.parseLong(correlIdString.substring(i, i+1))).getBytes("cp500"));
         }

         return (baos.toByteArray());

      }catch(Exception e){
         VMSLogger.warn(CLASS_NAME + ".getFormattedCorrelId(): LE " + localizer.getLegalEntity().getName(), e);
         // Any failure returns null after logging, and getMessage then leaves the correlation ID
         // at its default.
         return null;
      }
   }

   // *********************************************************************************

   private void createQueueManager() throws Exception{

      synchronized(MQEnvironment.class){
         // MQEnvironment fields are static and are read when the MQQueueManager is constructed, so
         // they must be set immediately before it is created, under a lock that every thread shares.
         MQEnvironment.hostname = vistaModule.getSubsystem().getQueueManagerHostName();
         MQEnvironment.port = vistaModule.getSubsystem().getQueueManagerPort();
         MQEnvironment.channel = vistaModule.getSubsystem().getQueueManagerChannelName();
         // The name is kept in queueManagerName for the reply-to fields of the inbound messages.
         this.queueManagerName = vistaModule.getSubsystem().getQueueManagerName();
         try{
            this.queueManager = new MQQueueManager(queueManagerName);
         } catch(MQException e){
            VMSLogger.error(
               new StringBuffer(CLASS_NAME).append(".createQueueManager(): LE ")
               .append(localizer.getLegalEntity().getName()).append(" ")
               .append(getBasicErrorInfo())
               .append(VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotCreateQueueManager"))
               .append("\nQueue Manager Name: ").append(vistaModule.getSubsystem().getQueueManagerName())
               .append("\nHostname: ").append(vistaModule.getSubsystem().getQueueManagerHostName())
               .append("\nPort: ").append(vistaModule.getSubsystem().getQueueManagerPort())
               .append("\nChannel: ").append(vistaModule.getSubsystem().getQueueManagerChannelName())
               ,e
            );
            // Construction failure becomes a localized TransactionException. queueManager stays
            // null, which disconnect accepts in execute()'s finally block.
            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotCreateQueueManager"));
         }
      }
   }

   // *********************************************************************************

   private byte[] setupUniqueMessageIdForInboundTransaction() throws Exception{

      BigInteger bigInteger = null;
      byte[] errorUniqueMessageId = null;
      byte[] uniqueMessageId = null;

      try{
         StringBuffer uniqueMessageIdSB = new StringBuffer();

         // Machine IP address followed by the absolute hash code of a fresh UID.
         UID uniqueId = new UID();
         // UID.hashCode is an int. Going through BigInteger lets abs() turn even Integer.MIN_VALUE
         // into 2147483648 without overflow.
         bigInteger = new BigInteger(uniqueId.hashCode()+"");
         // The address and the hash have at most ten digits each, so the joined digits fit the
         // 24-character width. For example, address 10123 and hash -42 give 1012342 before
         // padding.
         uniqueMessageIdSB.append(getMachineIPAddress());
         uniqueMessageIdSB.append(bigInteger.abs().longValue());

         VMSLogger.debug(CLASS_NAME + ": messageId for current message is " + StringUtils.padNumberToLength(uniqueMessageIdSB.toString(), 24));
         // The padded digits become the ID bytes in the platform default charset. This one array
         // is set on every inbound message and used to match every reply.
         uniqueMessageId = StringUtils.padNumberToLength(uniqueMessageIdSB.toString(), 24).getBytes();
         VMSLogger.debug(CLASS_NAME + ".setupUniqueMessageIdForInboundTransaction(): Setting MessageID to "
               + StringUtils.padNumberToLength(uniqueMessageIdSB.toString(), 24));
         return uniqueMessageId;

      }catch(Exception exceptionCreatingInetId){

         try{
            // Instead of using the Inet address, use the hash code of the module and the current time in milliseconds as an MS Id.

            StringBuffer errorUniqueMessageIdSB = new StringBuffer();
            // Fallback ID: the absolute module hash followed by the millisecond clock value, then
            // padded to 24 in the same way.
            bigInteger = new BigInteger(vistaModule.hashCode() + "");

            errorUniqueMessageIdSB.append(bigInteger.abs().longValue());
            errorUniqueMessageIdSB.append(new GregorianCalendar().getTime().getTime());
            errorUniqueMessageId = StringUtils.padNumberToLength(errorUniqueMessageIdSB.toString(), 24).getBytes();
            VMSLogger.debug(CLASS_NAME + ".setupUniqueMessageIdForInboundTransaction(): Setting MessageID to "
                  + StringUtils.padNumberToLength(errorUniqueMessageIdSB.toString(), 24));

            return errorUniqueMessageId;

         }catch(Exception exceptionCreatingErrorId){
            // Cannot create the ID, so bail.
            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotCreateUniqueMessageNumber"));
         }
      }
   }

   // *********************************************************************************

   private void setupInboundQueues(){

      // This only records the names; each queue is opened later, just around its own put.
      inboundTransQueueName = vistaModule.getSubsystem().getInboundTransQueueName();
      inboundDataQueueName = vistaModule.getSubsystem().getInboundDataQueueName();
   }

   // *********************************************************************************

   private void setupOutboundQueues(){

      // The error queue name matters beyond opening: getMessage checks its text to decide whether
      // an empty queue returns null or throws.
      outboundTransQueueName = vistaModule.getSubsystem().getOutboundTransQueueName();
      outboundDataQueueName = vistaModule.getSubsystem().getOutboundDataQueueName();
      outboundErrorQueueName = vistaModule.getSubsystem().getOutboundErrorQueueName();

   }

   // *********************************************************************************

   private void constructInboundMQTransMessage() throws Exception{

      VistaMessageData vistaInboundTransMessageData ;
      String formattedTransactionMessageData;

      this.inboundTransMessage = new MQMessage();

      try{
         // The debug flag reaches the builder as Y or N. The desired return count is 0 unless the
         // module is synchronous.
         vistaInboundTransMessageData = vistaMessageDataBuilder.getInboundTransMessageDataFor(vistaModule, userId, (showMainframeDebugMessages() ? "Y":"N"), callCode, numberOfOutboundReturnDataRecordsDesired);
         VMSLogger.debug(CLASS_NAME + ".constructInboundMQTransMessage(): VistaMQInboundTransaction is raw putting the inbound trans data:\n");
         // The whole message, header and payload alike, is upper-cased before it is written.
         formattedTransactionMessageData = formatTransactionMessageData(vistaInboundTransMessageData).toUpperCase();
         inboundTransMessage.writeString(formattedTransactionMessageData);
         VMSLogger.debug(CLASS_NAME + ".constructInboundMQTransMessage(): VistaMQInboundTransaction has successfully raw put this inbound TRANS message: " + formattedTransactionMessageData);
      }catch(Exception e){
         // Any exception from building or writing the text is replaced by a localized
         // TransactionException, and its cause is not kept.
         throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotWriteDataIntoMessage"));
      }
      // Request message in string format
      inboundTransMessage.messageType = 1;
      inboundTransMessage.format = MQC.MQFMT_STRING;
      inboundTransMessage.replyToQueueManagerName = queueManagerName;
      // Replies to the trans message are expected on the outbound trans queue, where
      // readOutboundMQTransaction looks for them by message ID.
      inboundTransMessage.replyToQueueName = outboundTransQueueName;
      inboundTransMessage.expiry = vistaModule.getSubsystem().getOrphanedMessageExpirationTime();
      inboundTransMessage.messageId = getMessageId();
      // applicationIdData is identity context. The queue manager keeps it from the message only
      // because the queue is opened and the put made with SET_IDENTITY_CONTEXT. Data messages set
      // no applicationIdData.
      inboundTransMessage.applicationIdData = StringUtils.padStringToLength("CH US", 10) + StringUtils.padStringToLength("01", 2);
      inboundTransMessage.correlationId = correlationId;
      // userId is identity context too and is kept for the same reason.
      inboundTransMessage.userId = userId;
   }

   // *********************************************************************************

   private void constructInboundMQDataMessages() throws Exception{

      MQMessage inboundDataMessage = null;
      VistaMessageData inboundDataMessageData = null;
      String formattedTransactionMessageData = null;

      // The builder returns one VistaMessageData per data message. An empty collection leaves
      // inboundDataMessages empty, and then no data queue is opened.
      Collection vistaInboundDataMessageDataCollection = vistaMessageDataBuilder.getInboundDataMessageDataFor(vistaModule, callCode, numberOfOutboundReturnDataRecordsDesired);
      Iterator vistaInboundDataMessageDataIterator = vistaInboundDataMessageDataCollection.iterator();

      inboundDataMessages = new ArrayList();
      while(vistaInboundDataMessageDataIterator.hasNext()){
         inboundDataMessageData = (VistaMessageData)vistaInboundDataMessageDataIterator.next();

         inboundDataMessage = new MQMessage();
         // Only IOException is mapped here. Other exceptions from formatting pass up to execute(),
         // which wraps them.
         try{
            VMSLogger.debug(CLASS_NAME + ".constructInboundMQDataMessages(): VistaMQInboundTransaction is formatting the inbound data:\n");
            formattedTransactionMessageData = formatTransactionMessageData(inboundDataMessageData).toUpperCase();
            inboundDataMessage.writeString(formattedTransactionMessageData);
            VMSLogger.debug(CLASS_NAME + ".constructInboundMQDataMessages(): VistaMQInboundTransaction has successfully formatted this inbound DATA  message: " + formattedTransactionMessageData);
         }catch(IOException e){
            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotWriteDataIntoMessage"));
         }

         // Request message in string format
         inboundDataMessage.messageType = 1;

         inboundDataMessage.format = MQC.MQFMT_STRING;
         inboundDataMessage.replyToQueueManagerName = queueManagerName;
         // Data replies are expected on the outbound data queue, separate from the trans reply
         // queue.
         inboundDataMessage.replyToQueueName = outboundDataQueueName;
         inboundDataMessage.expiry = vistaModule.getSubsystem().getOrphanedMessageExpirationTime();
         // Every data message carries the same message ID as the trans message, which is how all
         // the replies are tied together.
         inboundDataMessage.messageId = getMessageId();
         inboundDataMessage.correlationId = correlationId;
         inboundDataMessage.userId = userId;

         inboundDataMessages.add(inboundDataMessage);
      }

      VMSLogger.debug(
         CLASS_NAME + ".constructInboundMQDataMessages(): VistaMessageService Timing (" + dateUtils.getCurrentSystemTime() + "): VistaMQInboundTransaction is executing for "
         + "module=" + vistaModule.getName() + "_" + vistaModule.getEnvironment() + "|"
         + "callCode=" + callCode + "|"
         + "user=" + userId + "|"
         + "msgID=" + new String(getMessageId())
      );
   }

   // *********************************************************************************

   private void writeInboundMQDataMessages() throws Exception{

      // Init message vars
      MQMessage inboundDataMessage = null;
      Iterator inboundDataMessageIterator = inboundDataMessages.iterator();

      VMSLogger.debug(CLASS_NAME + ".writeInboundMQDataMessages(): VistaMessageService Debug: " + vistaModule.getName()
         + "(callCode=" + callCode + ") is putting " + inboundDataMessages.size() + " message(s) to the DATA queue ... ");

      // Write inbound data messages

      if (inboundDataMessages.size() > 0){

         try{
            this.inboundDataQueue = openQueue(inboundDataQueueName, getInboundDataQueueOpenQueueOptions(), queueManager);
         }catch(MQException e){
            closeQueue(this.inboundDataQueue);
            // The MQException is replaced by a localized open-queue TransactionException naming
            // the queue.
            throw getOpenQueueException(inboundDataQueueName);
         }

         try{
            while(inboundDataMessageIterator.hasNext()){
               inboundDataMessage = (MQMessage)inboundDataMessageIterator.next();
               // A new put-options object is made for each message, and the first failed put ends
               // the loop.
               putMessage(inboundDataMessage, this.inboundDataQueue, inboundDataMessagePutMessageOptions());
            }
            closeQueue(this.inboundDataQueue);
         }catch(Exception e){
            closeQueue(this.inboundDataQueue);
            throw getPutMessageException(inboundDataQueueName);
         }
      }
   }

   // *********************************************************************************

   private void writeInboundMQTransMessage() throws Exception{

      // Write inbound trans message
      try {
         // Opened only after all data messages are put, so the trans message is the last inbound
         // message sent.
         this.inboundTransQueue = openQueue(inboundTransQueueName, getInboundTransQueueOpenQueueOptions(), queueManager);
      }catch(Exception e){
         closeQueue(this.inboundTransQueue);
         throw getOpenQueueException(inboundTransQueueName);
      }

      try{
         putMessage(inboundTransMessage, this.inboundTransQueue, inboundTransMessagePutMessageOptions());

      }catch(Exception e){
         throw getPutMessageException(inboundTransQueueName);
      }finally{
         closeQueue(this.inboundTransQueue);
      }
   }

   // *********************************************************************************

   private void readOutboundMQTransaction() throws Exception{

      String outboundTransMessageString;

      // Read outbound trans message
      try{
         // The replies are read on the same queue manager connection that was used for the puts.
         this.outboundTransQueue = openQueue(outboundTransQueueName, getOutboundTransQueueOpenQueueOptions(), queueManager);
         outboundTransMessageString = "";
      }catch(MQException e){
         closeQueue(this.outboundTransQueue);
         throw getOpenQueueException(outboundTransQueueName);
      }
      try{
         // Waits up to the module's outbound wait time for a reply with the generated message ID.
         // A timeout arrives as reason 2033, which getMessage throws unless the queue name
         // contains ERROR.REPLY.
         outboundTransMessageString = getMessage(outboundTransQueueName, this.outboundTransQueue, messageId, ZERO_CORRELATION_ID, outboundTransMessageGetMessageOptions());
      }catch(Exception e){
         throw getGetMessageException(outboundTransQueueName);
      }finally{
         closeQueue(this.outboundTransQueue);
      }

      // Confirm that we got a message
      VMSLogger.debug(CLASS_NAME + ".readOutboundMQTransaction(): VistaMessageService Debug: We got a " + outboundTransQueueName + " message:\n" + outboundTransMessageString);
      // The counts in the reply header decide how many data and error messages are read next.
      VistaMessageData outboundTransMessageData = vistaMessageDataBuilder.getOutboundTransMessageDataFromMQMessage(outboundTransMessageString);
      // Ask the vistaMessageData for info on how many records to expect.
      int numberOfDataRecords = outboundTransMessageData.getNumberOfDataRecordsReturned();
      int numberOfErrorRecords = outboundTransMessageData.getNumberOfErrorRecordsReturned();
      outboundTransMessage = outboundTransMessageData;

      // Read outbound data messages

      Collection outboundDataMessageStrings = new ArrayList();
      String outboundDataMessageString = "";
      // Starts one below the reply's starting correlation ID because the loop increments first. A
      // start of 5 with 3 records reads IDs 5, 6 and 7.
      long correlationIdCounter = outboundTransMessage.getStartingCorrelationId() - 1;

      try{
         this.outboundDataQueue = openQueue(outboundDataQueueName, getOutboundDataQueueOpenQueueOptions(), queueManager);
      }catch(MQException e){
         closeQueue(this.outboundDataQueue);
         throw getOpenQueueException(outboundDataQueueName);
      }

      try{
         for(int i = 0; i < numberOfDataRecords; i++){
            correlationIdCounter++;
            VMSLogger.debug(CLASS_NAME + ".readOutboundMQTransaction(): VistaMessageService Debug: Trying to get data record # " + correlationIdCounter);
            // There is no wait here, so each numbered data reply must already be on the queue. It
            // is matched on the message ID and on its 24-byte cp500 correlation ID.
            outboundDataMessageString = getMessage(outboundDataQueueName, this.outboundDataQueue, getMessageId(), getFormattedCorrelId(correlationIdCounter), outboundDataMessageGetMessageOptions());

            // Null means getMessage hit an empty queue whose name contains ERROR.REPLY; for the
            // data queue that counts as a failure as well.
            if (outboundDataMessageString == null){
               throw getGetMessageException(outboundDataQueueName);
            }

            // Confirm receipt.
            VMSLogger.debug(CLASS_NAME + ".readOutboundMQTransaction(): VistaMessageService Debug: We got a " + outboundDataQueueName + " message:\n" + outboundDataMessageString);
            outboundDataMessageStrings.add(outboundDataMessageString);
         }
      }catch(Exception e){
         // Every failure in the loop, including the one thrown just above, becomes the same
         // get-message TransactionException.
         throw getGetMessageException(outboundDataQueueName);
      }finally{
         closeQueue(this.outboundDataQueue);
      }

      // The data record set is built even when the reply reported zero data records.
      outboundDataMessages = vistaMessageDataBuilder.getOutboundDataMessageDataFromMQMessages(outboundDataMessageStrings);
      // Build and save the recordset built from the transaction message and data messages.
      outboundDataRecordSet = vistaRecordSetBuilder.createOutboundDataRecordSetForModule(vistaModule, outboundTransMessage, outboundDataMessages);


      // The error queue is read only when the reply reports errors, so outboundErrorRecordSet
      // stays null otherwise.
      if (numberOfErrorRecords > 0){

         try{
            this.outboundErrorQueue = openQueue(outboundErrorQueueName, getOutboundErrorQueueOpenQueueOptions(), queueManager);
         }catch(MQException e){
            closeQueue(this.outboundErrorQueue);
            throw getOpenQueueException(outboundErrorQueueName);
         }

         boolean hasMoreErrorMessages = true;
         Collection outboundErrorMessageStrings = new ArrayList();
         String outboundErrorMessageString = "";
         int errorCounter = 0;
         try{
         for(int i = 0; i < numberOfErrorRecords; i++){
            errorCounter++;
            VMSLogger.debug(CLASS_NAME + ".readOutboundMQTransaction(): VistaMessageService Debug: Trying to get error record # " + errorCounter);
            // Error replies match on message ID only and are taken in queue order. With an
            // ERROR.REPLY queue name, an empty queue yields null instead of throwing.
            outboundErrorMessageString = getMessage(outboundErrorQueueName, this.outboundErrorQueue, getMessageId(), ZERO_CORRELATION_ID, outboundErrorMessageGetMessageOptions());

            // Null results are left out, so fewer error strings than the reported count can reach
            // the builder.
            if (outboundErrorMessageString == null){
               hasMoreErrorMessages = false;
            }else{
               outboundErrorMessageStrings.add(outboundErrorMessageString);
            }
         }
         outboundErrorMessages = vistaMessageDataBuilder.getOutboundErrorMessageDataFromMQMessages(outboundErrorMessageStrings);
          // Build and save the recordset built from the error messages.
         outboundErrorRecordSet = vistaRecordSetBuilder.createOutboundErrorRecordSetForModule(vistaModule, outboundErrorMessages);
         }catch(Exception e) {
               VMSLogger.warn(CLASS_NAME + ".readOutboundMQTransaction(): LE " + localizer.getLegalEntity().getName(), e);
               throw getGetMessageException(outboundErrorQueueName);
   	     }finally{
            closeQueue(this.outboundErrorQueue);
         }
      }
   }

   // *********************************************************************************

   private int getInboundTransQueueOpenQueueOptions(){
      // OUTPUT allows puts. SET_IDENTITY_CONTEXT is needed for the put option of the same name.
      // FAIL_IF_QUIESCING makes the open fail while the queue manager is shutting down.
      return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
   }

   // *********************************************************************************

   private int getInboundDataQueueOpenQueueOptions(){
      // Same options as the inbound trans queue, since data messages are put with the same
      // identity-context option.
      return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
   }

   // *********************************************************************************

   private int getOutboundTransQueueOpenQueueOptions(){
      // Opened for input in the queue's default shared or exclusive mode, failing if the queue
      // manager is quiescing.
      return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
   }

   // *********************************************************************************

   private int getOutboundDataQueueOpenQueueOptions(){
      // Same input options as the outbound trans queue.
      return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
   }

   // *********************************************************************************

   private int getOutboundErrorQueueOpenQueueOptions(){
      // Same input options as the other outbound queues.
      return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
   }

   // *********************************************************************************

   private MQPutMessageOptions inboundTransMessagePutMessageOptions(){
      MQPutMessageOptions mqPutMessageOptions = new MQPutMessageOptions();
      // Tells MQ to take userId and applicationIdData from the message rather than fill them in
      // from the connection.
      mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT;
      return mqPutMessageOptions;
   }

   // *********************************************************************************

   private MQPutMessageOptions inboundDataMessagePutMessageOptions(){
      MQPutMessageOptions mqPutMessageOptions = new MQPutMessageOptions();
      // Same as for the trans message; data messages set userId but no applicationIdData.
      mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT;
      return mqPutMessageOptions;
   }

   // *********************************************************************************

   private MQGetMessageOptions outboundTransMessageGetMessageOptions(){
      MQGetMessageOptions mqGetMessageOptions = new MQGetMessageOptions();
      // Blocks until a matching message arrives or the interval, in milliseconds, runs out.
      mqGetMessageOptions.options = MQC.MQGMO_WAIT;
      mqGetMessageOptions.waitInterval = vistaModule.getOutboundWaitTime();
      // Only the message ID is compared, so the correlation ID passed to getMessage plays no part
      // in selection.
      mqGetMessageOptions.matchOptions = MQC.MQMO_MATCH_MSG_ID;
      return mqGetMessageOptions;
   }

   // *********************************************************************************

   private MQGetMessageOptions outboundDataMessageGetMessageOptions(){
      MQGetMessageOptions mqGetMessageOptions = new MQGetMessageOptions();
      // No wait, matching on message ID and correlation ID
      mqGetMessageOptions.options = MQC.MQGMO_NONE;
      // The correlation ID comes from getFormattedCorrelId.
      mqGetMessageOptions.matchOptions = MQC.MQMO_MATCH_MSG_ID | MQC.MQMO_MATCH_CORREL_ID;
      return mqGetMessageOptions;
   }

   // *********************************************************************************

   private MQGetMessageOptions outboundErrorMessageGetMessageOptions(){
      MQGetMessageOptions mqGetMessageOptions = new MQGetMessageOptions();
      // No wait, matching on message ID
      mqGetMessageOptions.options = MQC.MQGMO_NONE;
      mqGetMessageOptions.matchOptions = MQC.MQMO_MATCH_MSG_ID;
      return mqGetMessageOptions;
   }

   // *********************************************************************************

   private boolean showMainframeDebugMessages(){
      // Decides whether the trans header carries Y or N in its one-character debug field.
      return vistaModule.showMainframeDebugMessages();
   }

   // *********************************************************************************

   private String getBasicErrorInfo(){

      // Localized prefix for every TransactionException built here: error label, current time,
      // user and module name. It ends in " - " so that the specific reason can follow.
      return VMSResources.getProperty(localizer, "VMS.Error") + " "
               + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.timeLabel") + " "
               + dateUtils.getCurrentSystemTime() + " "
               + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.userLabel") + " "
               + userId + " "
               + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.moduleLabel") + " "
               + vistaModule.getName() + " - ";
   }

   // *********************************************************************************

   private TransactionException getOpenQueueException(String aQueueName){

      // Open, get and put failures share this pattern: the prefix, a localized reason, a label,
      // then the queue name.
      return new TransactionException(getBasicErrorInfo()
                           + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotOpenQueue")
                           + " - " + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.queueNameLabel")
                           + " " + aQueueName);
   }

   // *********************************************************************************

   private TransactionException getGetMessageException(String aQueueName){

      return new TransactionException(getBasicErrorInfo()
                           + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotGetMessageFromQueue")
                           + " - " + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.queueNameLabel")
                           + " " + aQueueName);
   }

   // *********************************************************************************

   private TransactionException getPutMessageException(String aQueueName){

      return new TransactionException(getBasicErrorInfo()
                           + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.cannotPutMessageIntoQueue")
                           + " - " + VMSResources.getProperty(localizer, "VistaMQInboundTransaction.queueNameLabel")
                           + " " + aQueueName);
   }

   // *********************************************************************************
   // -============================-
   // - Getters and Setters for VistaMQInboundTransaction -
   // -============================-
   // *********************************************************************************

   RecordSet getOutboundDataRecordSet() {  return outboundDataRecordSet;  }
   /**
    * Like the data record set, this is null until a synchronous execute() fills it, and it also
    * stays null when no error records were reported.
    */
   RecordSet getOutboundErrorRecordSet() {  return outboundErrorRecordSet;  }
   public static int getMachineIPAddress() {
      return machineIPAddress;
   }
   /**
    * Overwrites the shared value for every instance.
    */
   public static void setMachineIPAddress(int machineIPAddress) {
        VistaMQInboundTransaction.machineIPAddress = machineIPAddress;
   }
   public static void setMachineIPAddress(String machineIPAddress) {
      try{
         // Any text that isn't a valid int, including digits beyond int range, stores 0.
         VistaMQInboundTransaction.machineIPAddress = Integer.parseInt(machineIPAddress);
      }catch(NumberFormatException nfe){
         VistaMQInboundTransaction.machineIPAddress = 0;
      }
   }
   public byte[] getMessageId() {
      // Set once per execute(), before any MQ call; null until execute() runs.
      return messageId;
   }
   // -============================-
   // - Private Getters and Setters for VistaMQInboundTransaction -
   // -============================-
   private void setMessageId(byte[] messageId) {
      this.messageId = messageId;
   }


}
