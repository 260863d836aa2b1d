package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapterProperties;
import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile;
import com.elneza.cutlerhammer.VistaMessageService.Data.BufferedOutboundRecordSet;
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
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.rmi.server.UID;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
This class encapsulates methods for the receipt of messages from a 
mainframe, based on the MQ transport mechanism.
*/
class VistaMQOutboundTransaction {
    public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaMQOutboundTransaction";  

    // Class variables

    public static final String DEFAULT_HANDLER = 
        "com.elneza.cutlerhammer.VistaMessageService.Transaction.DefaultOutboundReceiver";
	

    /**
     * Bytes of "0" in the platform default charset. They serve as the correlation id of reply
     * transaction messages and as the starting correlation id for reply data messages.
     */
    public static byte[] ZERO_CORRELATION_ID = "0".getBytes();



    // queue names
    /////////////////
    private String outboundTransQueueName = "";
    private String outboundDataQueueName = "";
    private String outboundErrorQueueName = "";
    private String inboundTransQueueName = "";
    private String inboundDataQueueName = "";



    // queues
    ////////////
    private MQQueue outboundTransQueue = null;
    private MQQueue outboundDataQueue = null;
    private MQQueue outboundErrorQueue = null;
    private MQQueue inboundTransQueue = null;
    private MQQueue inboundDataQueue = null;



    // queue manager
    /////////////////
    private MQQueueManager queueManager = null;
	
	
	
    // messages
    //////////////
    private MQMessage inboundTransMessage = null;
    private VistaMessageData outboundTransMessageData = null;
    private VistaMessageData inboundTransMessageData = null;
    private Collection inboundDataMessages = null;
    private Collection outboundDataMessages = null;
    private Collection outboundErrorMessages = null;



    // message id, correlation id and userid
    //////////////////////////////////////////
    private byte[] correlationId = null;
    private byte[] messageId = null;
    private static int machineIPAddress = 0;
    



    // vista data
    ///////////////
    private String vistaModuleName = null;
    private VistaModule outboundInitiator = null;
    private VistaModule outboundInitiatorParent = null;




    // vista message data and record set builders
    ///////////////////////////////////////////////
    private VistaMessageDataBuilder vistaMessageDataBuilder = null;
    VistaRecordSetBuilder vistaRecordSetBuilder = null;
    private int numberOfOutboundReturnDataRecordsDesired = 0;





    // localization information
    /////////////////////////////
    private Localizer localizer = null;
    private String environment = null;
    private DateUtils dateUtils = null;




    // data read from queues
    //////////////////////////
    private String userId = null;
    private String callCode = null;
    private String queueManagerName = null;
    private RecordSet outboundDataRecordSet = null;
    private RecordSet outboundErrorRecordSet = null;
    
    /**
    * Used to config record set buffer.
    */
    private final int bufferSize;
    
    public VistaMQOutboundTransaction (VistaModule aMainframeInitiatorParent) throws TransactionException {
        // A buffer size of 0 means all data records of a transaction are read in one pass.
        this(aMainframeInitiatorParent, 0);
    }

    /**
     * Constructs Outbound transaction.
     * @param aMainframeInitiatorParent the parent vista module.
     * @param recordBufferSize the size of buffer.
     * @throws TransactionException
     */
    public VistaMQOutboundTransaction (final VistaModule aMainframeInitiatorParent, int recordBufferSize) throws TransactionException {

        this.outboundInitiatorParent = aMainframeInitiatorParent;

        // The localizer and environment are read from the parent once, at construction.
        this.localizer = aMainframeInitiatorParent.getLocalizer();
        this.environment = aMainframeInitiatorParent.getEnvironment();

        // A negative size is clamped, so bufferSize is never negative. A value of 0 disables
        // buffering.
        if(recordBufferSize<0)
            recordBufferSize=0;

        bufferSize = recordBufferSize;

    }



    //    -----------
    //    Protected Methods
    //    -----------

    /**
    Handles all basic functions of receiving a mainframe message.
    */
    void receive(boolean retryAutomatically,boolean callReceiver) throws InterruptedException,TransactionException{

        try {

            // Builders are created with the localizer on each receive, before any method that logs
            // times or builds messages runs.
            this.dateUtils = new DateUtils(localizer);
            this.vistaMessageDataBuilder = new VistaMessageDataBuilder(localizer);
            this.vistaRecordSetBuilder = new VistaRecordSetBuilder(localizer);



            // connect to queue manager
            /////////////////////////////
            VMSLogger.debug("time before createQueueManager : " +dateUtils.getCurrentSystemTime());
            // Ties error-level logging of connection failures to retry mode.
            boolean logException = retryAutomatically;
            createQueueManager(logException);
            VMSLogger.debug("time after createQueueManager : " +dateUtils.getCurrentSystemTime());


            // set up outbound queues
            //////////////////////////
            VMSLogger.debug("time before setupOutboundQueues : " +dateUtils.getCurrentSystemTime());
            setupOutboundQueues();
            VMSLogger.debug("time after setupOutboundQueues : " +dateUtils.getCurrentSystemTime());

            // The returned initiator replaces the field, which receiveOutboundMQTransaction also
            // assigns.
            outboundInitiator = pollForOutboundInitiator(retryAutomatically);

            // Nothing is handed to the receiver when the wait ended without a transaction.
            if(callReceiver && outboundInitiator != null) {
                callOutboundReceiver();
            }


        } catch (InterruptedException ie) {
            VMSLogger.debug("In catch, about to throw Interrupted Exception!!");
            throw ie;

        } catch(TransactionException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is logged with its cause, but the thrown TransactionException
            // carries only the error text, not the original exception.
            VMSLogger.warn(CLASS_NAME+".receive(): LE "+localizer.getLegalEntity().getName(),e);
            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.errorInTransaction"));
        } finally {
            //clean up queue manager, unless a buffered record set still reads from it
            /////////////////////////////
            if (!(outboundDataRecordSet instanceof BufferedOutboundRecordSet)) disconnect(queueManager);
        }

    }

    /**
     * Dynamically loads the handler named by the field data.handler of the
     * default receiver configuration. The handler must implement the OutboundReceiver
     * interface. If the field is empty or "default", the DefaultOutboundReceiver
     * handler is used. If the configuration cannot be loaded, nothing is called.
     * @throws TransactionException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws Exception
     */
    private void callOutboundReceiver()
    throws InstantiationException, IllegalAccessException, ClassNotFoundException, TransactionException, Exception {

        PropertiesConfiguration config = null;
        // The context class loader is fetched inside doPrivileged so the lookup works when a
        // security manager restricts it.
        ClassLoader classLoader = (ClassLoader)AccessController.doPrivileged(new PrivilegedAction(){
                public Object run() {
                    return Thread.currentThread().getContextClassLoader();
                }
            });

        // load default receiver configuration and identify which handler to use
        String configFile = null;
        URL confUrl = null;
        File confFile = null;

        try {
            // the config file is located as a resource on the classpath and
            // read through the PropertiesConfiguration class
            configFile = "default_receiver.properties";
            // A missing resource makes getResource return null. The following line then fails, the
            // catch logs it as fatal, and no receiver is called for the already received
            // transaction. The resource must also resolve to a file path, because it is read
            // through File.
            confUrl = classLoader.getResource(configFile);
            confFile = new File(confUrl.toURI());
            config = new PropertiesConfiguration(confFile);

        } catch (Exception exception) {
            // cannot load receiver configuration
            VMSLogger.fatal(CLASS_NAME+".run(): LE "+OutboundTransactionAdapterProperties.LEGAL_ENTITY+" - cannot load default receiver configuration",exception);
            return;
        }

        VMSLogger.debug(CLASS_NAME+".run(): loaded default receiver configuration from "+confFile);
        String handlerClass = null;



        // Any value that is null, blank, "default" (any case) or the default class name falls back
        // to the default handler. Only other names are loaded as a custom handler, trimmed of
        // surrounding spaces.
        if ((!(config.getString("data.handler") == null)) && 
            (!(config.getString("data.handler").trim().length() == 0)) &&
            (!(config.getString("data.handler").trim().equalsIgnoreCase("default"))) &&
            (!(config.getString("data.handler").trim().equalsIgnoreCase(DEFAULT_HANDLER)))
           ){
            handlerClass = config.getString("data.handler").trim();
        }
        else{
            handlerClass = DEFAULT_HANDLER;
        }

        // The named class must be on the context class loader's path, have a public no-argument
        // constructor and implement OutboundReceiver. Failures propagate to receive(), which wraps
        // them in a TransactionException.
        OutboundReceiver outreceiver =  (OutboundReceiver)Class.forName(handlerClass).newInstance();


        // call the appropriate method on the receiver class, depending on
        // whether synchronous mode was flagged by VISTA. If synchronous mode
        // is in effect, then the receiver is supposed to do something and then
        // pass back data in a recordset, which we then send back to the mainframe
        // if we are using the default receiver, we can only handle the asynchronous
        // mode of communication. to implement synchronous, you need to use your
        // own implementation of the class implementing OutboundReceiver
        ///////////////////////////////////////////////////////////////////////////
        if(outboundInitiator.isSynchronous()) {

            // This is a reference comparison. It holds exactly when the else branch above assigned
            // the constant, which covers a missing or empty value, "default", and the full default
            // class name.
            if(handlerClass == DEFAULT_HANDLER) {
                throw new TransactionException("The default handler class "+
                                               DEFAULT_HANDLER+ " cannot handle synchronous communications originating from VISTA\n"+
                                               "Implement a custom handler instead!");
            }

            // The reply record set must be stored on the initiator before the inbound data
            // messages are built from it below.
            outboundInitiator.setInboundDataRecordSet(outreceiver.synchronous( outboundInitiator ));




            // write data to inbound queues
            /////////////////////////////////

            // set up inbound queues
            //////////////////////////
            VMSLogger.debug("time before setupInboundQueues : " +dateUtils.getCurrentSystemTime());
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): Before setupInboundQueues()");
            setupInboundQueues();
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): After setupInboundQueues()");
            VMSLogger.debug("time after setupInboundQueues : " +dateUtils.getCurrentSystemTime());


            // construct the inbound data messages
            ///////////////////////////////////////
            VMSLogger.debug("time before constructInboundMQDataMessages : "+dateUtils.getCurrentSystemTime());
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): Before constructInboundMQDataMessages()");
            constructInboundMQDataMessages(outboundInitiator);
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): After constructInboundMQDataMessages()");
            VMSLogger.debug("time after constructInboundMQDataMessages : "+dateUtils.getCurrentSystemTime());

            // construct the inbound trans message
            ////////////////////////////////////////
            VMSLogger.debug("time before constructInboundMQTransMessage : "+dateUtils.getCurrentSystemTime());
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): Before constructInboundMQTransMessage()");
            constructInboundMQTransMessage(outboundInitiator);
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): After constructInboundMQTransMessage()");
            VMSLogger.debug("time after constructInboundMQTransMessage : "+dateUtils.getCurrentSystemTime());



            // now that we have the data messages and the trans message constructed,
            // we can write them to their respective queues

            // write data messages to queue
            ///////////////////////////////
            VMSLogger.debug("time before writeInboundMQDataMessages : "+dateUtils.getCurrentSystemTime());
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): Before writeInboundMQDataMessages()");
            writeInboundMQDataMessages(outboundInitiator);
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): After writeInboundMQDataMessages()");
            VMSLogger.debug("time after writeInboundMQDataMessages : "+dateUtils.getCurrentSystemTime());

            // write trans message to queue
            /////////////////////////////////
            VMSLogger.debug("time before writeInboundMQTransMessage : "+dateUtils.getCurrentSystemTime());
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): Before writeInboundMQTransMessage()");
            writeInboundMQTransMessage();
            VMSLogger.debug("VistaMQOutboundTransaction.receive(): After writeInboundMQTransMessage()");
            VMSLogger.debug("time after writeInboundMQTransMessage : "+dateUtils.getCurrentSystemTime());

        }
        else {
            outreceiver.asynchronous( outboundInitiator );
        }

    }




    private VistaModule pollForOutboundInitiator(boolean retryAutomatically)
    throws InterruptedException,Exception{

        // Inbound data messages built later carry this correlation id.
        correlationId = ZERO_CORRELATION_ID;

        VistaModule anOutboundInitiator = null;


        boolean done=false;

        // The loop ends when a module with an outbound data record set has been received. Without
        // automatic retry it also ends after a single attempt, which may return null. A module
        // received without a record set is discarded.
        do { // loop while looking for VistaModule

            // if message retrying is used, then check control file before attempting to loop
            if(retryAutomatically){

                // The control file is only consulted in retry mode, once per polling round. A STOP
                // signal ends polling with InterruptedException, and any other signal is ignored.
                ControlFile controlFile = new ControlFile(OutboundTransactionAdapterProperties.CONTROL_FILE);

                VMSLogger.debug("About to check if STOP is written in the control file : " + 
                                OutboundTransactionAdapterProperties.CONTROL_FILE);

                if(controlFile.testForSignal()){ // the control file holds a signal
                    if(controlFile.isStopSignal()){
                        VMSLogger.warn("STOP found in Control File, about to shut down!!");
                        throw new InterruptedException();
                    }
                }


            }




            VMSLogger.debug("time before receiveOutboundMQTransaction : "+this.dateUtils.getCurrentSystemTime());
            anOutboundInitiator = this.receiveOutboundMQTransaction();
            VMSLogger.debug("time after receiveOutboundMQTransaction : "+this.dateUtils.getCurrentSystemTime());

            if(anOutboundInitiator != null){
                if(anOutboundInitiator.getOutboundDataRecordSet() != null){
                    done = true;
                }
                else{
                    anOutboundInitiator = null;
                    done = false;
                }
            }

        } while((done == false) && (retryAutomatically==true));

        return anOutboundInitiator;
    }
            





    //    -----------
    //    Public Methods
    //    -----------
    /**
    Closes a queue manager.
    */
    public void disconnect(MQQueueManager anMQQueueManager) {

        // Disconnect failures are logged, never thrown. This keeps the finally block in receive()
        // from replacing an exception already in flight. A null or already disconnected manager is
        // ignored.
        try {
            if (anMQQueueManager != null) {
                if (anMQQueueManager.isConnected()) {
                    anMQQueueManager.disconnect();
                }
            }

        } catch (MQException e) {
            VMSLogger.error(
                new StringBuffer(CLASS_NAME)
                .append(".disconnect(): LE ")
                .append(localizer.getLegalEntity().getName())
                .append("\nQueue Manager Name: ")
                .append(this.queueManagerName), 
                e
                );
        }
    }


    /**
    A general method for opening a queue.
    @param aQueueName A String containing the queue name.
    @param anMQOpenQueueOptions An int containing the MQ open queue options value.
    @param anMQQueueManager A MQQueueManager that represents the active queue manager being used.
    @return An MQQueue representing the queue.
    */
    private MQQueue openQueue(String aQueueName,int anMQOpenQueueOptions,MQQueueManager anMQQueueManager) throws MQException {

        MQQueue aQueue;


        try {

            aQueue = anMQQueueManager.accessQueue(aQueueName,anMQOpenQueueOptions);

        } catch (MQException e) {
            // The same MQException is rethrown after logging so that callers can turn it into
            // their own open-queue TransactionException.
            VMSLogger.error(
                new StringBuffer(CLASS_NAME)
                .append(".openQueue(): LE ")
                .append(localizer.getLegalEntity().getName())
                .append("\nQueue Name: ")
                .append(aQueueName), 
                e
                );

            throw e;
        }


        return aQueue;
    }


    /**
    A general method for closing a queue.
    */
    private void closeQueue(MQQueue aQueue) {

        // Close failures are only logged, so a close in a finally block never replaces the
        // exception that led there.
        try {

            if (aQueue != null) aQueue.close();

        } catch (MQException e) {
            VMSLogger.warn(CLASS_NAME+".closeQueue(): LE "+localizer.getLegalEntity().getName(),e);
        }

    }


    /**
    A general method for putting a message into a queue.
    */
    public void putMessage(MQMessage anMQMessage,MQQueue aQueue,MQPutMessageOptions aPutMessageOptions) throws Exception {
        try {

            aQueue.put(anMQMessage,aPutMessageOptions);

        } catch (MQException e) {
            VMSLogger.warn(CLASS_NAME+".putMessage(): LE "+localizer.getLegalEntity().getName(),e);
            throw e;

        } catch (Exception e) {
            VMSLogger.warn(CLASS_NAME+".putMessage(): LE "+localizer.getLegalEntity().getName(),e);
            throw e;
        } 

    }



	
    /**
    A general method for getting a message from a queue. Note: This method blocks until there is a message to retrieve; however, it times
    out if there are no messages within the wait interval of the get message options, in which case null is returned.
    */
    private MQMessage getMessage(String aQueueName, MQQueue anMQQueue,byte[] aMessageId,byte[] aCorrelationId,MQGetMessageOptions aGetMessageOptions) throws Exception {

        MQMessage mqMessage = null;

        try {

            mqMessage = new MQMessage();
            // These ids are only used for matching when the get message options ask for it. A null
            // correlation id leaves the new message's default value in place.
            mqMessage.messageId = aMessageId;

            if ( aCorrelationId != null ) {
                mqMessage.correlationId = aCorrelationId;
            }

            try {
                VMSLogger.debug("time before IBM GET for message id = "+aMessageId+" : "+this.dateUtils.getCurrentSystemTime());
                anMQQueue.get(mqMessage,aGetMessageOptions);
                VMSLogger.debug("time after IBM GET for message id = "+aMessageId+" : "+this.dateUtils.getCurrentSystemTime());
                return mqMessage;
            }
            catch (MQException e) {
                // Reason 2033 is treated as "no message within the wait interval" and returns
                // null, per this method's contract. Every other MQ reason is rethrown as a plain
                // Exception carrying the queue name, completion code and reason code.
                if (e.reasonCode == 2033 ) {
                    return null;
                }
                else {
                    VMSLogger.error(CLASS_NAME+".getMessage(): LE "+localizer.getLegalEntity().getName()+" in getMessage() - queue = "+aQueueName+" non-2033 error completion = "+e.completionCode+" reason = "+e.reasonCode,e);
                    throw new Exception(e.getMessage()+" - queue = "+aQueueName+" completion = "+e.completionCode+" reason = "+e.reasonCode);
                }

            }

        }
        catch (IOException e) {
            VMSLogger.warn(CLASS_NAME+".getMessage(): LE "+localizer.getLegalEntity().getName(),e);
            throw new TransactionException("IO Exception getting message from queue!");
        }
    }


	
	
    /**
    Formats the transaction messages in the correct mainframe format and returns the string. A specific padding (e.g., spaces) and length is
    required in order for Vista to parse the incoming messages. This also prints out transaction information in a legible format (for
    debugging purposes).

    @return A String containing the formatted transaction message data.
    */
    private String formatTransactionMessageData(VistaMessageData aVistaMessageData){
        // Fixed-width layout parsed by position on the mainframe: entity 10, language 2, user 8,
        // module 8, sent 7, requested 7, type 2, debug flag 1, starting correlation id 3, returned
        // 7, errors returned 7. That makes 62 characters before the payload. Changing any width or
        // the order shifts every later field.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getLegalEntityName(),10));
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getLanguageCode(),2));
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getVistaUserId(),8));
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getModuleName(),8));
        stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsSent()),7));
        stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsRequested()),7));
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getTransactionType(),2));
        stringBuffer.append(StringUtils.padStringToLength(aVistaMessageData.getMainframeDebugFlag(),1));
        stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getStartingCorrelationId()),3));
        stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfDataRecordsReturned()),7));
        stringBuffer.append(StringUtils.padNumberToLength(String.valueOf(aVistaMessageData.getNumberOfErrorRecordsReturned()),7));
        stringBuffer.append(aVistaMessageData.getModulePayload());

        VMSLogger.debug(CLASS_NAME+".formatTransactionMessageData(): VistaMessageService Debug: VistaMQOutboundTransaction is formatting this data:\n"+stringBuffer.toString()+"\n");

        return stringBuffer.toString();
    }






    //    -----------
    //    Protected Methods
    //    -----------

    /**
    Builds the 24 digit, cp500 encoded correlation id used to match the outbound data messages.

    @return A byte array containing the correlation Id, or null if it cannot be built.
    */
    protected static byte[] getFormattedCorrelId(long aCorrelId){

        ByteArrayOutputStream baos;
        byte [] correlId = null;


        try {

            // A negative id yields a leading "-", which Long.parseLong rejects. The catch below
            // then logs it and the method returns null. A long has at most 19 digits, so the
            // padding count is never negative.
            String correlIdString = String.valueOf(aCorrelId);
            int numDigits = correlIdString.length();
            int numDigitsToPad = 24 - numDigits;

            baos = new ByteArrayOutputStream();

            for(int i=0;i<numDigitsToPad;i++){
                // Long.toHexString(0) is the single character "0", so each padding step writes one
                // cp500-encoded "0". The result has exactly 24 characters.
                baos.write(Long.toHexString(0).getBytes("cp500"));
            }

            for(int i=0;i<numDigits;i++){
                // Each decimal digit of the id is written as its own character. Long.toHexString
                // of a value 0..9 gives the same single digit, so the decimal digits pass through
                // unchanged. For example, 37 gives 22 "0" characters followed by "3" and "7", all
                // cp500-encoded.
                baos.write(Long.toHexString(Long.parseLong(correlIdString.substring(i,i+1))).getBytes("cp500"));
            }

            correlId = baos.toByteArray();

        }
        catch(Exception e){
            VMSLogger.warn(CLASS_NAME+".getFormattedCorrelId()",e);
        }

        return correlId;
    }

    //    -----------
    //    Private Methods
    //    -----------
    /*
    Create a queue manager based on the subsystem settings of the parent module.

    @param logException boolean
    */
    private void createQueueManager(boolean logException) throws Exception{

        // MQEnvironment hostname, port and channel are static, process-wide settings read when the
        // MQQueueManager is constructed. They must therefore be set immediately before the
        // constructor call, and this lock keeps the two steps together across all threads.
        synchronized (MQEnvironment.class){

            // set the connection properties for the queue manager

            MQEnvironment.hostname = outboundInitiatorParent.getSubsystem().getQueueManagerHostName();
            MQEnvironment.port = outboundInitiatorParent.getSubsystem().getQueueManagerPort();
            MQEnvironment.channel = outboundInitiatorParent.getSubsystem().getQueueManagerChannelName();
            this.queueManagerName = outboundInitiatorParent.getSubsystem().getQueueManagerName();


            // create the queue manager with the properties we just set

            try {			
                queueManager = new MQQueueManager(queueManagerName);

            }
            catch (MQException e) {			
                String message=CLASS_NAME+".createQueueManager(): LE "+localizer.getLegalEntity().getName()+" "+getBasicErrorInfo()+
                VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotCreateQueueManager")+"\nQueue Manager Name: "+
                outboundInitiatorParent.getSubsystem().getQueueManagerName()+"\nHostname: "+outboundInitiatorParent.getSubsystem().getQueueManagerHostName()+"\nPort: "+outboundInitiatorParent.getSubsystem().getQueueManagerPort()+"\nChannel: "+outboundInitiatorParent.getSubsystem().getQueueManagerChannelName();

                // In retry mode, connection failures are logged as errors. Otherwise they are
                // logged at debug level only, but the TransactionException is thrown either way.
                if(logException)
                    VMSLogger.error(message,e);

                else
                    VMSLogger.debug(message,e);

                throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotCreateQueueManager"));

            }
		
        }
    }


    /**
    Sets the inbound queue information based on the properties.
    */
    private void setupInboundQueues() {

        this.inboundTransQueueName     = outboundInitiatorParent.getSubsystem().getInboundTransQueueName();
        this.inboundDataQueueName      = outboundInitiatorParent.getSubsystem().getInboundDataQueueName();

        return;
    }

    /**
    Sets the outbound queue information based on the properties.
    */
    private void setupOutboundQueues() {

        this.outboundTransQueueName = outboundInitiatorParent.getSubsystem().getOutboundTransQueueName();
        this.outboundDataQueueName  = outboundInitiatorParent.getSubsystem().getOutboundDataQueueName();

        return;
    }


    /**
    Builds the inbound transaction message sent in response to an outbound
    transaction
    @param anOutboundInitiator the module that initiated the outbound transaction

    @exception TransactionException
    */
    private void constructInboundMQTransMessage(VistaModule anOutboundInitiator) throws Exception {

        try {

            // The module payload is tagged "VMSRPLY". The mainframe debug flag is taken from the
            // initiator.
            VistaMessageData tempInboundTransMessageData = vistaMessageDataBuilder.getInboundTransMessageDataFor(
                anOutboundInitiator, "VMSRPLY", (anOutboundInitiator.showMainframeDebugMessages() ? "Y" : "N"), " ", 0 );

            // pass through and, whenever necessary, customize some values
            this.inboundTransMessageData = new VistaMessageData(tempInboundTransMessageData.getLegalEntityName(),
                                                                tempInboundTransMessageData.getLanguageCode().toUpperCase(), 
                                                                tempInboundTransMessageData.getVistaUserId(),
                                                                tempInboundTransMessageData.getModuleName(),
                                                                tempInboundTransMessageData.getNumberOfDataRecordsSent(),
                                                                tempInboundTransMessageData.getNumberOfDataRecordsRequested(),
                                                                tempInboundTransMessageData.getTransactionType(),
                                                                1L,
                                                                "N",
                                                                0,  
                                                                0,                                                        
                                                                tempInboundTransMessageData.getModulePayload() );


            // set up the MQSeries inbound transaction message header
            //////////////////////////////////////////////////////
            this.inboundTransMessage = new MQMessage();
            this.inboundTransMessage.messageType = 1; // request message
            this.inboundTransMessage.format = MQC.MQFMT_STRING; // message format is a string
            this.inboundTransMessage.replyToQueueManagerName = queueManagerName; // set reply to queue manager name
            this.inboundTransMessage.replyToQueueName = outboundTransQueueName; // set reply to queue
            this.inboundTransMessage.expiry = outboundInitiatorParent.getSubsystem().getOrphanedMessageExpirationTime(); // time until the inbound transaction expires from queue, if it's not received

            // set the message id
            this.inboundTransMessage.messageId = getMessageId();
            // The identity fields set here are only kept because the put uses
            // MQPMO_SET_IDENTITY_CONTEXT. That option in turn requires the queue to be opened with
            // MQOO_SET_IDENTITY_CONTEXT.
            this.inboundTransMessage.applicationIdData = StringUtils.padStringToLength("CH US", 10)+
                StringUtils.padStringToLength("01", 2);
                            
            this.inboundTransMessage.correlationId = ZERO_CORRELATION_ID; //  will not be used on Transaction message
            this.inboundTransMessage.userId = this.inboundTransMessageData.getVistaUserId();


            //  construct the body of the inbound transaction message from the member variables of the class
            VMSLogger.debug(
                new StringBuffer(CLASS_NAME)
                    .append(".constructInboundMQTransMessage(): VistaMessageService Debug: ")
                    .append("VistaMQOutboundTransaction is assembling the inbound trans data:\n")
                    .toString()
                );

            // The whole formatted text, payload included, is upper-cased before it is written.
            this.inboundTransMessage.writeString(formatTransactionMessageData(this.inboundTransMessageData).toUpperCase());

            VMSLogger.debug(
                new StringBuffer(CLASS_NAME)
                    .append(".constructInboundMQTransMessage(): VistaMessageService Debug: ")
                    .append("VistaMQOutboundTransaction has successfully assembled the inbound trans data: ")
                    .append(this.inboundTransMessage.toString()).toString()
                );


        }

        catch (Exception e) { 
            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotWriteDataIntoMessage") );
        }



        return;	
    }

    
    /**
    Builds the inbound data messages sent in response to an outbound
    transaction
    @param anOutboundInitiator the module that initiated the outbound transaction

    @exception TransactionException
    */
    private void constructInboundMQDataMessages(VistaModule anOutboundInitiator) throws Exception {

        try {


            VistaMessageDataBuilder inboundVistaMessageDataBuilder = new VistaMessageDataBuilder(localizer);


            // construct the message
            Collection vistaInboundDataMessageDataCollection =
                inboundVistaMessageDataBuilder.getInboundDataMessageDataFor(anOutboundInitiator,
                                                                            this.callCode,
                                                                            this.numberOfOutboundReturnDataRecordsDesired
                    );

            // create an iterator to traverse the collection and set up the collection in which to hold the MQMessages
            Iterator vistaInboundDataMessageDataIterator = vistaInboundDataMessageDataCollection.iterator();
            VistaMessageData inboundDataMessageData;
            MQMessage inboundDataMessage = null;
            inboundDataMessages = new ArrayList();


            while (vistaInboundDataMessageDataIterator.hasNext()) {

                inboundDataMessageData = (VistaMessageData)vistaInboundDataMessageDataIterator.next();       

                inboundDataMessage = new MQMessage();


                VMSLogger.debug(
                    new StringBuffer(CLASS_NAME)
                        .append(".constructInboundMQDataMessages(): VistaMessageService Debug: ")
                        .append("VistaMQOutboundTransaction is formatting the inbound data message: ")
                        .append(inboundDataMessageData+"\n")
                        .toString()
                    );


                inboundDataMessage.writeString(formatTransactionMessageData(inboundDataMessageData).toUpperCase());

                VMSLogger.debug(
                    new StringBuffer(CLASS_NAME)
                        .append(".constructInboundMQDataMessages(): VistaMessageService Debug: ")
                        .append("VistaMQOutboundTransaction has successfully formatted the inbound data:\n")
                        .toString()
                    );
            

                // set up the MQSeries inbound data message header            
                ////////////////////////////////////////////////////
                inboundDataMessage.messageType  = 1;   // request message
                inboundDataMessage.format       = MQC.MQFMT_STRING;    // message format is a string
                inboundDataMessage.replyToQueueManagerName = queueManagerName;        // set reply to queue manager name
                inboundDataMessage.replyToQueueName = outboundDataQueueName;                 // set reply to queue
                inboundDataMessage.expiry       = outboundInitiatorParent.getSubsystem().getOrphanedMessageExpirationTime(); // time until expiration
                // Every inbound data message gets the received outbound message id and the same
                // correlation id. Messages in this batch are therefore not told apart by id.
                inboundDataMessage.messageId    = getMessageId();
                inboundDataMessage.correlationId = this.correlationId;
                inboundDataMessage.userId        = this.userId;
                // Message order here follows the builder's collection and is the order in which
                // the messages are put.
                inboundDataMessages.add(inboundDataMessage);
            
            }
        }

        catch (IOException e) { 

            throw new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotWriteDataIntoMessage") );
        }


        return;	
    }


	
    /**
    Writes the inbound data messages to the appropriate MQSeries queue.
    */
    private void writeInboundMQDataMessages(VistaModule anOutboundInitiator) throws Exception {


        Iterator inboundDataMessageIterator = inboundDataMessages.iterator(); // get an iterator
        MQMessage inboundDataMessage;

        VMSLogger.debug(CLASS_NAME+".writeInboundMQDataMessages(): VistaMessageService Debug: "+
                        anOutboundInitiator.getName()+"(callCode="+this.callCode+") is putting "+inboundDataMessages.size()+" message(s) to the DATA queue ... ");


        // An empty collection leaves the queue unopened and puts nothing.
        if (inboundDataMessages.size() > 0){
            try {

                inboundDataQueue = openQueue(inboundDataQueueName,getInboundDataQueueOpenQueueOptions(),queueManager);

            }
            catch (MQException e) {

                closeQueue(inboundDataQueue);
                throw getOpenQueueException(inboundDataQueueName);
            }


            try {

                while (inboundDataMessageIterator.hasNext()) {
                    inboundDataMessage = (MQMessage)inboundDataMessageIterator.next();
                    // A fresh put options object is built for each message. Any put failure ends
                    // the loop, leaving earlier messages already on the queue.
                    putMessage(inboundDataMessage,inboundDataQueue,inboundDataMessagePutMessageOptions()); // put message onto data queue
                }
                closeQueue(inboundDataQueue);

            }
            catch (Exception e) {
                closeQueue(inboundDataQueue);
                throw getPutMessageException(inboundDataQueueName);
            }
        }
    }


	


    /**
    Writes the inbound transaction message to the appropriate MQSeries queue.
    */
    private void writeInboundMQTransMessage() throws Exception {

        try {

            // open inbound trans queue; it is closed once the message has been put
            inboundTransQueue = openQueue(inboundTransQueueName,getInboundTransQueueOpenQueueOptions(),queueManager);

        }
        catch (Exception e) {
				
            closeQueue(inboundTransQueue);
            throw getOpenQueueException(inboundTransQueueName);
        }


        try {

            putMessage(inboundTransMessage,inboundTransQueue,inboundTransMessagePutMessageOptions()); // put message onto return queue
        }
        catch (Exception e) {
            throw getPutMessageException(inboundTransQueueName);
        }
        finally {
            // The transaction queue is closed after the put whether or not the put succeeded.
            closeQueue(inboundTransQueue);
        }



    }




    /**
    Receives an outbound transaction. Waits for a message on the MQSeries
    transaction queue. If a message is found, it is parsed and stored in a VISTA
    transaction message data object. Then, the outbound data messages associated
    with the initial outbound transaction message are received. Once this happens,
    the messages are stored in data format in a VISTA message data collection
    corresponding to the outbound data messages. At this point, a VISTA record
    set is assembled.

    This is by far the most complex and takes the following steps:
    1. it opens the outbound transaction queue and waits for the configured outbound wait time
    2. it gets a message off the queue
    3. it reads the MQSeries message into a string
    4. based on the outbound transaction, it constructs a VISTA transaction
    message data and builds a VISTA outbound initiator object corresponding to the
    VistaModule in the outbound transaction message
    5. it opens the outbound data queue
    6. it reads the data messages matching the message id and correlation ids off the queue,
    up to the buffer size if a buffer is configured
    7. it builds a record set from those data messages (buffered if more records remain)
    and places it into the outbound initiator via setOutboundDataRecordSet().

    @return VistaModule representing the outbound transaction message received, or null if none received.

     **/        
    private VistaModule receiveOutboundMQTransaction() throws Exception  {


        String outboundTransMessageString = null;
        boolean outboundReceived = false;
        MQMessage outboundTransMQMessage = null;
        // A wait that times out returns null, not a transaction received by an earlier call.
        this.outboundInitiator = null;


        try {

            VMSLogger.debug("time before openQueue : " +this.dateUtils.getCurrentSystemTime());
            outboundTransQueue = openQueue(outboundTransQueueName, getOutboundTransQueueOpenQueueOptions(), queueManager);
            VMSLogger.debug("time after openQueue : " +this.dateUtils.getCurrentSystemTime());

        }
        catch (MQException e) {
            closeQueue(outboundTransQueue);
            throw getOpenQueueException(outboundTransQueueName);
        }

        try {

            VMSLogger.debug("time before getMessage : " +this.dateUtils.getCurrentSystemTime());
            // With MQMO_NONE the message id and correlation id passed here do not filter the get,
            // so the next available message is taken. The wait is bounded by the parent's outbound
            // wait time, and a timeout yields null rather than an exception.
            outboundTransMQMessage = getMessage(outboundTransQueueName, outboundTransQueue,MQC.MQMI_NONE,ZERO_CORRELATION_ID,outboundTransMessageGetMessageOptions()); 
            VMSLogger.debug("time after getMessage : " +this.dateUtils.getCurrentSystemTime());

            if (outboundTransMQMessage != null) {
                outboundTransMessageString = outboundTransMQMessage.readString(outboundTransMQMessage.getMessageLength());
                // The received message id becomes the match key for the data messages below. It is
                // also the message id carried by any reply messages built later in this
                // transaction.
                setMessageId(outboundTransMQMessage.messageId);
            }

        }
        catch (Exception e) {
            // Any failure while getting or reading, including a non-timeout MQ reason, surfaces as
            // one get-message TransactionException for this queue. The finally block still closes
            // the queue.
            throw getGetMessageException(outboundTransQueueName);
        }
        finally {
            closeQueue(outboundTransQueue);	
        }


        // A null string means the wait timed out. Nothing below runs, and the method returns null.
        if (outboundTransMessageString != null) {
            outboundReceived = true; // flag that we've received a message




            VMSLogger.debug("time before getOutboundTransMessageDataFromMQMessage : " +this.dateUtils.getCurrentSystemTime());
            this.outboundTransMessageData = vistaMessageDataBuilder.getOutboundTransMessageDataFromMQMessage(outboundTransMessageString);
            VMSLogger.debug("time after getOutboundTransMessageDataFromMQMessage : " +this.dateUtils.getCurrentSystemTime());

            int numberOfDataRecords = this.outboundTransMessageData.getNumberOfDataRecordsSent();
            int numberOfErrorRecords = outboundTransMessageData.getNumberOfErrorRecordsReturned(); 
            vistaModuleName = outboundTransMessageData.getModuleName().trim();

                        
            // determine outbound initiator based on vista module name in trans message
            VistaModuleFactory vistaModuleFactory = new VistaModuleFactory();
            // The module is chosen by the trimmed module name from the transaction message.
            this.outboundInitiator = vistaModuleFactory.getVistaModuleFor(vistaModuleName, environment, localizer);


            Collection outboundDataMessageStrings = new ArrayList();
            String outboundDataMessageString       = "";
            
            
            // Starts one below the transaction's starting correlation id because the loop
            // increments before each get. After the loop it holds the last correlation id actually
            // read, and the buffer is handed the one after it.
            long correlationIdCounter =
                outboundTransMessageData.getStartingCorrelationId() - 1;

            VMSLogger.info(new StringBuffer(CLASS_NAME)
                                .append(".receiveOutboundMQTransaction(): ")
                                .append("We got a TRANS message from ")
                                .append(outboundTransQueueName)
                                .append("; message text: ")
                                .append(outboundTransMessageString)
                                .append("\nwhich translates to:\nMessageId: ")
                                .append(new String(getMessageId(),"Cp500"))
                                .append("\nStarting correlationId: ")
                                .append(this.outboundTransMessageData.getStartingCorrelationId())
                                .append("\nnumberOfDataRecords: ")
                                .append(numberOfDataRecords)
                                .append("\nnumberOfErrorRecords: ")
                                .append(numberOfErrorRecords)
                                .append("\noutboundInitiator: ")
                                .append(outboundInitiator.getName()));


            // open data queue
                
            try {
                outboundDataQueue = openQueue(outboundDataQueueName,getOutboundDataQueueOpenQueueOptions(),queueManager);
            }
            catch (MQException e) {
                closeQueue(outboundDataQueue);
                throw getOpenQueueException(outboundDataQueueName);
            }
                

            // do we need to buffer?
            VMSLogger.debug("VistaMQOutboundTransaction: Do we need a buffer?");
            boolean bufferNeeded = false;
            try {
                VMSLogger.debug("VistaMQOutboundTransaction: Buffer size = " + this.bufferSize);
                VMSLogger.debug("VistaMQOutboundTransaction: Number of data records = " + numberOfDataRecords);
                // Buffering applies only when a positive buffer size is smaller than the record
                // count. For example, a buffer of 100 with 250 records reads 100 now and leaves
                // the rest for the buffered record set. A buffer of 0, or a count that fits, reads
                // every record here.
                if (this.bufferSize > 0 && this.bufferSize < numberOfDataRecords) {
                    //Buffer = true
                    bufferNeeded = true;
                    // Read only bufferSize records from data queue
                    numberOfDataRecords = bufferSize;
                } else {
                    //Buffer = false
                    // Read all numberOfDataRecords records from data queue
                }

                // loop through outbound data records to process each record
                MQMessage outboundDataMQMessage = null;
                for (int i=0; i<numberOfDataRecords; i++) {

                    VMSLogger.debug("VistaMQOutboundTransaction: In data message loop... i = " + i);
                    
                    outboundDataMQMessage = null;
                    // get MQMessage from queue
                    correlationIdCounter++;
                    // The counter is incremented before each get, so the first data message is
                    // matched with the starting correlation id from the transaction message. Each
                    // get must match both the message id of the transaction message and this
                    // formatted correlation id. For example, a starting id of 5 with three records
                    // reads ids 5, 6 and 7, in that order.
                    outboundDataMQMessage = getMessage(outboundDataQueueName, outboundDataQueue,getMessageId(),getFormattedCorrelId(correlationIdCounter),outboundDataMessageGetMessageOptions());
                    // If no matching data message arrives within the data wait time, this read
                    // fails. The catch below then reports it as a get-message error for the data
                    // queue.
                    outboundDataMessageString = outboundDataMQMessage.readString(outboundDataMQMessage.getMessageLength());

                    if (outboundDataMessageString != null) {
                        outboundDataMessageStrings.add(outboundDataMessageString);

                    } else {
                        throw getGetMessageException(outboundDataQueueName);
                    }

                }

                VMSLogger.debug(new StringBuffer(CLASS_NAME)
                                    .append(".receiveOutboundMQTransaction(): ")
                                    .append("We got ")
                                    .append(numberOfDataRecords)
                                    .append(" DATA messages from ")
                                    .append(outboundDataQueueName)
                                    .append(" MessageId: ")
                                    .append(new String(getMessageId(),"Cp500")));


            }
            catch (Exception e) {
                throw getGetMessageException(outboundDataQueueName);
            }
            finally {
                // A buffer goes on reading from the queue and closes it itself.
                if (!bufferNeeded) closeQueue(outboundDataQueue);
            }

            VMSLogger.debug("time before getOutboundDataMessageDataFromMQMessages : " +this.dateUtils.getCurrentSystemTime());
            // Data strings are passed in read order, which is ascending correlation id order.
            this.outboundDataMessages = this.vistaMessageDataBuilder.getOutboundDataMessageDataFromMQMessages(outboundDataMessageStrings);
            VMSLogger.debug("time after getOutboundDataMessageDataFromMQMessages : " +this.dateUtils.getCurrentSystemTime());

            VMSLogger.debug("time before createOutboundDataRecordSetForModule : " +this.dateUtils.getCurrentSystemTime());
                           
            this.outboundDataRecordSet = this.vistaRecordSetBuilder.createOutboundDataRecordSetForModule(
                                                                                        outboundInitiator,
                                                                                        outboundTransMessageData, 
                                                                                        this.outboundDataMessages
                                                                                    );
            VMSLogger.debug("time after createOutboundDataRecordSetForModule : " +this.dateUtils.getCurrentSystemTime());

            if (bufferNeeded) {
                // The buffer resumes from the same queue, the same message id and the correlation
                // id after the last one consumed here, with the same get options, for the records
                // not read yet. This lets it continue the sequence where this loop stopped.
                OutboundTransactionBuffer buffer = new OutboundTransactionBuffer(
                        outboundDataQueueName,
                        outboundDataQueue,
                        getMessageId(),
                        correlationIdCounter + 1,
                        outboundDataMessageGetMessageOptions(),
                        vistaRecordSetBuilder,
                        vistaMessageDataBuilder,
                        outboundInitiator,
                        outboundTransMessageData.getNumberOfDataRecordsSent() - bufferSize,
                        queueManager);

                // The record set from the first batch is wrapped so that later records come from
                // the buffer.
                this.outboundDataRecordSet = new BufferedOutboundRecordSet(this.outboundDataRecordSet, buffer);
            }
            
            outboundInitiator.setOutboundDataRecordSet(this.outboundDataRecordSet);

        }


        // The id is set only when a message was read in this call.
        if (outboundInitiator != null && getMessageId() != null) {
            outboundInitiator.setMessageId(getMessageId());
        }

        return outboundInitiator;
		
    }




    //    -----------
    //    Method Calls for Opening Queues
    //    -----------

    /**
    Sets the open queue options for the inbound transaction queue.
    */
    private int getInboundTransQueueOpenQueueOptions() { 
        // Output plus set-identity is required for puts that use MQPMO_SET_IDENTITY_CONTEXT.
        // Fail-if-quiescing makes the open fail while the queue manager is shutting down instead
        // of blocking it.
        return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
    }



    /**
    Sets the open queue options for the inbound data queue.
    */
    private int getInboundDataQueueOpenQueueOptions() {
        // The same option rule applies as for the inbound transaction queue, since data messages
        // are also put with identity context.
        return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_SET_IDENTITY_CONTEXT | MQC.MQOO_OUTPUT;
    }

    /**
    Sets the open queue options for the outbound transaction queue.
    */
    private int getOutboundTransQueueOpenQueueOptions() { 
        // Input as the queue's defined default decides shared or exclusive access from the queue
        // definition.
        return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
    }

    private int getOutboundDataQueueOpenQueueOptions() { 
        return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
    }

    private int getOutboundErrorQueueOpenQueueOptions() { 
        return MQC.MQOO_FAIL_IF_QUIESCING | MQC.MQOO_INPUT_AS_Q_DEF;
    }


    //    -----------
    //    Method Calls for Message Transforms
    //    -----------
    /**
    Returns the message property for putting the inbound message (that is, the inbound transaction message).

    @return MQPutMessageOptions which contains the relevant information.
    */
    private MQPutMessageOptions inboundTransMessagePutMessageOptions() {
        MQPutMessageOptions mqPutMessageOptions;
		
        mqPutMessageOptions = new MQPutMessageOptions();
        // Without this option the user id and application id data set on the message would be
        // replaced by the queue manager's defaults.
        mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT; // the message carries its own user id and application id data
		
        return mqPutMessageOptions;
    }


    /**
    Returns the message property for putting an inbound message (that is, the inbound data message).

    @return MQPutMessageOptions which contains the relevant information.
    */
    private MQPutMessageOptions inboundDataMessagePutMessageOptions() {
        MQPutMessageOptions mqPutMessageOptions;
		
        mqPutMessageOptions = new MQPutMessageOptions();
        mqPutMessageOptions.options = MQC.MQPMO_SET_IDENTITY_CONTEXT; // the message carries its own user id
		
        return mqPutMessageOptions;
    }


    /**
    Returns the message property for retrieving an outbound (transaction) message.

    @return MQGetMessageOptions which contains the relevant information.
    */
    private MQGetMessageOptions outboundTransMessageGetMessageOptions() {
        MQGetMessageOptions mqGetMessageOptions;
		
        mqGetMessageOptions = new MQGetMessageOptions();
        // MQ wait intervals are in milliseconds. The get blocks up to this long before returning
        // the no-message reason.
        mqGetMessageOptions.options = MQC.MQGMO_WAIT ;
        mqGetMessageOptions.waitInterval = outboundInitiatorParent.getOutboundWaitTime(); 	
        mqGetMessageOptions.matchOptions = MQC.MQMO_NONE;
		
        return mqGetMessageOptions;    	
    }

    /**
    Returns the message property for retrieving an outbound (data) message.

    @return MQGetMessageOptions which contains the relevant information.
    */
    private MQGetMessageOptions outboundDataMessageGetMessageOptions() {
        
        MQGetMessageOptions mqGetMessageOptions;
		
        mqGetMessageOptions = new MQGetMessageOptions();
        mqGetMessageOptions.options = MQC.MQGMO_WAIT ;
        mqGetMessageOptions.waitInterval = OutboundTransactionAdapterProperties.MQ_DATA_WAIT_TIME;
        // Matching both ids ties each get to one transaction and one position in its data
        // sequence. Messages from other transactions on the same queue are left in place.
        mqGetMessageOptions.matchOptions = MQC.MQMO_MATCH_MSG_ID | MQC.MQMO_MATCH_CORREL_ID;
		
        return mqGetMessageOptions;    	
    }


    /**
    Returns the message property for retrieving an outbound (error) message.

    @return MQGetMessageOptions which contains the relevant information.
    */
    private MQGetMessageOptions outboundErrorMessageGetMessageOptions() {
        MQGetMessageOptions mqGetMessageOptions;
		
        mqGetMessageOptions = new MQGetMessageOptions();
        // No wait flag is set, so a get with these options returns at once when nothing matches.
        mqGetMessageOptions.options = MQC.MQGMO_NONE; 
        mqGetMessageOptions.matchOptions = MQC.MQMO_MATCH_MSG_ID;
		
        return mqGetMessageOptions;    	
    }


    //    -----------
    //    Exception Handling Methods
    //    -----------
    /**
    @return String containing the message and date for logging errors.
    */
    private String getBasicErrorInfo(){

        // Uses its own DateUtils so that error text can be built even before receive() has set the
        // field.
        DateUtils myDateUtils = new DateUtils(localizer);

        return VMSResources.getProperty(localizer, "VMS.Error")+" "+
			
            VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.timeLabel")+" "+
            myDateUtils.getCurrentSystemTime()+" "+
            VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.userLabel")+" "+
            userId+" "+
            VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.moduleLabel")+" "+
            this.outboundInitiatorParent.getName()+" - ";
	
    }


    /**
    @return TransactionException for handling open queue exceptions.
    */
    private TransactionException getOpenQueueException(String aQueueName){
        // The three exception builders share the basic error prefix and differ only in the
        // localized reason text and the queue name.
        return new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotOpenQueue")+" - "+
                                        VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.queueNameLabel")+" "+aQueueName);
    }


    /**
    @return TransactionException for handling get message exceptions.
    */
    private TransactionException getGetMessageException(String aQueueName){
        return new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotGetMessageFromQueue")+" - "+
                                        VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.queueNameLabel")+" "+aQueueName);
    }


    /**
    @return TransactionException for handling put message exceptions.
    */
    private TransactionException getPutMessageException(String aQueueName){
        return new TransactionException(getBasicErrorInfo() + VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotPutMessageIntoQueue")+" - "+
                                        VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.queueNameLabel")+" "+aQueueName); 
    }




    //    -----------
    //    Inspector (Accessor) methods
    //    -----------

    /**
     * 
     * @return RecordSet 
     */
    RecordSet getOutboundDataRecordSet(){
        // Holds the record set from the most recent receive, which may be a buffered wrapper.
        return this.outboundDataRecordSet;
    }
    
    /**
     * 
     * @return RecordSet 
     */
    RecordSet getOutboundErrorRecordSet(){
        return this.outboundErrorRecordSet;
    }

    /**
     * 
     * @return the vista module name
     */
    public String getVistaModuleName(){
        return vistaModuleName;
    }
    
    /**
     * Gets the message id byte array.
     * @return the message id.
     */
    public byte[] getMessageId(){
        return messageId;
    }
    
    /**
     * Sets the message id.
     * @param messageId the message id to set.
     */
    private void setMessageId(byte[] messageId){
        this.messageId = messageId;
    }
    
    /**
     * 
     * @return the outbound initiator
     */
    public VistaModule getOutboundInitiator(){
        return outboundInitiator;
    }
	
    

    /**
    Builds a sample message id = machine ip address + hash of a unique id,
    or, if that fails, hash of the outbound initiator + current time.

    @return A byte array representing the sample message id.
    */
    private byte[] getSampleMessageId() throws Exception{
        BigInteger bigInteger = null;
        byte[] errorUniqueMessageId = null;
        byte[] uniqueMessageId = null;
		
        try{
            StringBuffer uniqueMessageIdSB = new StringBuffer();
            UID uniqueId = new UID();
			// The UID hash can be negative, so its absolute value is used. For example, an address
			// value of 0 and a hash of -12345 give "012345", padded to 24 characters.
			bigInteger = new BigInteger(uniqueId.hashCode()+"");
			
            uniqueMessageIdSB.append(machineIPAddress);
            uniqueMessageIdSB.append(bigInteger.abs().longValue());

            VMSLogger.debug(CLASS_NAME+": messageId for current message is "+
                            StringUtils.padNumberToLength(uniqueMessageIdSB.toString(),24));

            // The bytes use the platform default charset, unlike the cp500 correlation ids.
            uniqueMessageId = StringUtils.padNumberToLength(uniqueMessageIdSB.toString(),24).getBytes(); 

            VMSLogger.debug(CLASS_NAME+".setupUniqueMessageIdForInboundTransaction(): Setting MessageID to "+
                            StringUtils.padNumberToLength(uniqueMessageIdSB.toString(),24));

            return uniqueMessageId;
		}
        catch(Exception exceptionCreatingInetId){
            try{
                StringBuffer errorUniqueMessageIdSB = new StringBuffer();
				// Fallback id: the absolute hash of the outbound initiator followed by the current
				// time in milliseconds, padded to 24 characters.
				bigInteger = new BigInteger(outboundInitiator.hashCode()+"");
				errorUniqueMessageIdSB.append(bigInteger.abs().longValue());
				errorUniqueMessageIdSB.append(new GregorianCalendar().getTime().getTime());
			
                errorUniqueMessageId = StringUtils.padNumberToLength(errorUniqueMessageIdSB.toString(),24).getBytes(); 

                VMSLogger.debug(CLASS_NAME+".setupUniqueMessageIdForInboundTransaction(): Setting MessageID to "+
                                StringUtils.padNumberToLength(errorUniqueMessageIdSB.toString(),24));

                return errorUniqueMessageId;
            }catch(Exception exceptionCreatingErrorId){
                // Only when both ways of building an id fail does this become a
                // TransactionException.
                throw new TransactionException(getBasicErrorInfo()+
                    VMSResources.getProperty(localizer, "VistaMQOutboundTransaction.cannotCreateUniqueMessageNumber"));
			}
				
		}
	}




}
