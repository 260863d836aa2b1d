package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Data.RecordSet;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/*************************************************************************
 *  The VistaModule class contains all of the information (metadata) about a given VistaModule 
 *  and communicates this information to consumers of the API. 
 *  
 *	All VistaModules behave in a similar fashion.  A working VistaModule knows about its 
 *  VistaSubsytem (and all of the information that a VistaSubSystem contains); and it also 
 *  knows about the information that it expects to send (the inboundDataRecord) and the 
 *  records of data (outboundDataRecordSet) that it should expect back.  
 *
 *  At its most basic form, here is what you do to interact with the MainFrame:
 *  1) Obtain a VistaModule
 *  2) If the VistaModule is inbound initiated then you should set the 
 *     inboundDataRecordSet (and any other fields as necessary), call VistaModule.execute() 
 *     and use the VistaModule's getOutboundDataRecordSet() to work with the data.
 *  3) If the VistaModule is an outbound initiator then you should call the VistaModule.receive()
 *     method to obtain a VistaModule that has content that you can use. 
 *
 *************************************************************************/
public class VistaModule implements Serializable 
{
	/**
	 * Keep this value fixed so that serialized VistaModules stay readable.
	 */
	private static final long serialVersionUID = -3625831381580215889L;
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModule";

    //Call Codes are used to populate an inbound message and are defined as follows:
	public static final String CALL_CODE_INIT = "I";      //Instruct program to perform data initialization.
	public static final String CALL_CODE_PREVIOUS = "P";  //Instruct program to perform paged backward find.
	public static final String CALL_CODE_NEXT = "N";      //Instruct program to perform paged forward find.
	public static final String CALL_CODE_UPDATE = "C";    //Instruct program to perform data commit.
	/**
	 * A single space, not an empty string.
	 */
	public static final String CALL_CODE_GENERIC = " ";   //Instruct program to ignore the call code.

	//Localizer is the VistaMessageService context for the module that this code represents
	private Localizer localizer = null;
	
    //Name is the VistaModuleName that uniquely identifies a VistaModule to a given VistaSubSystem
	private String name = "";

    //Description allows you to include information about a given VistaModule
	private String description = "";

    //VistaSubsystem describes the runtime context needed to start the VistaModule
	private VistaSubsystem subsystem = null;
	
	//Environment allows multiple environments (production, development, future ...) to exist simultaneously with other VistaModuleSets
	private String environment = "";

	//Time to wait for outbound responses
	private int outboundWaitTime = 0;

    private int outboundBufferSize;
	
	//Vista attributes
	private boolean synchronous = false;
	private boolean outboundInitiator = false;
	private String plantIdentifier = null;
	private String moduleCode = null;

	//Inbound record
	private Record inboundDataRecordTemplate = null;

	//Outbound record
	private Record outboundDataRecordTemplate = null;

	//Inbound section
	private RecordSet inboundDataRecordSet;
	
	//Outbound section
	private RecordSet outboundDataRecordSet;
	private RecordSet outboundErrorRecordSet;
	
	private boolean hasErrorMessages = false;
	private boolean hasWarningMessages = false;
	private boolean hasInformationalMessages = false;
    
    // Web debug visibility indicator
    private boolean showWebDebugMessages = false;

    // Mainframe debug visibility indicator
    private boolean showMainframeDebugMessages = false;

    // Web timing visibility indicator
    private boolean showWebTimingMessages = false;
    
    // Message id of the last executed transaction
    private byte[] messageId;

    
    /**
     * Protected constructor.  You (the client API developer) do not get to create a VistaModule. 
     *
     * You get your VistaModules by using a VistaModuleFactory.
     */
    protected VistaModule (Localizer aLocalizer,
    		               String anEnvironment,
    		               String aName, 
						   String aDescription,
						   boolean isSynchronous,
						   boolean isOutboundInitiator,
						   VistaSubsystem aSubsystem,
						   Record anInboundDataRecordTemplate,
						   Record anOutboundDataRecordTemplate,
						   int anOutboundWaitTime,
						   String anOutboundModulePlantIdentifier,
						   String anOutboundModuleCode) {	    	
		// Delegates with a buffer size of 0, the synchronous default.
		this (aLocalizer, anEnvironment, aName, aDescription, isSynchronous,
		    isOutboundInitiator, aSubsystem, anInboundDataRecordTemplate,
		    anOutboundDataRecordTemplate, anOutboundWaitTime,
		    anOutboundModulePlantIdentifier, anOutboundModuleCode, 0);
	}
    
    /**
     * Protected constructor. You (the client API developer) do not get to create a VistaModule.<P>
     * You get your VistaModules by using a VistaModuleFactory.
     * 
     * @param aLocalizer The localizer to use
     * @param anEnvironment The environment for the module's subsystem
     * @param aName The name to ascribe to this module
     * @param aDescription The description to ascribe to this module
     * @param isSynchronous Is this module synchronous
     * @param isOutboundInitiator Is this module an outbound initiator
     * @param aSubsystem The subsystem used by this module
     * @param anInboundDataRecordTemplate The inbound data template to use
     * @param anOutboundDataRecordTemplate The outbound data template to use
     * @param anOutboundWaitTime The outbound response wait time
     * @param anOutboundModulePlantIdentfier Outbound module plant id
     * @param aModuleCode Module Code
     * @param bufferSize The buffer window size to use
     */
	protected VistaModule (Localizer aLocalizer,
	                       String anEnvironment,
	                       String aName,
	                       String aDescription,
	                       boolean isSynchronous,
	                       boolean isOutboundInitiator,
	                       VistaSubsystem aSubsystem,
	                       Record anInboundDataRecordTemplate,
	                       Record anOutboundDataRecordTemplate,
	                       int anOutboundWaitTime,
	                       String anOutboundModulePlantIdentfier,
	                       String aModuleCode,
	                       int bufferSize)
	{
		// The templates are still null at this point, so setLocalizer only stores the localizer
		// and does not localize them. Later calls do.
		setLocalizer(aLocalizer);
		setEnvironment(anEnvironment);
        setName (aName);
        setDescription(aDescription);
        setIsSynchronous(isSynchronous);
        setIsOutboundInitiator(isOutboundInitiator);
		setPlantIdentifier(anOutboundModulePlantIdentfier);
		setModuleCode(aModuleCode);
        setSubsystem(aSubsystem);
        setInboundDataRecordTemplate(anInboundDataRecordTemplate);
        setOutboundDataRecordTemplate(anOutboundDataRecordTemplate);
        setOutboundWaitTime(anOutboundWaitTime);
        setBufferSize(bufferSize);
	}
	
	
	
	/*************************************************************************
	 * Clones this instance of VistaModule localized to the Localizer provided.
	 *************************************************************************/
	public Object localizedClone(Localizer aLocalizer) throws CloneNotSupportedException
    {
		VistaModule cloneVistaModule = null;
		
    	try 
		{
    		// This is the 12-argument constructor, so the clone always has a buffer size of 0. It
    		// also starts without record sets, message flags, debug flags or message id. Only
    		// configuration and the localized templates and subsystem carry over.
    		cloneVistaModule = new VistaModule(aLocalizer, 
							                   getEnvironment(),
							                   getName(), 
						                       getDescription(),
						                       isSynchronous(),
							                   isOutboundInitiator(),
						                       (VistaSubsystem) getSubsystem().localizedClone(aLocalizer),
						                       (Record) getInboundDataRecordTemplate().localizedClone(aLocalizer),
						                       (Record) getOutboundDataRecordTemplate().localizedClone(aLocalizer),
						                       getOutboundWaitTime(),
						                       getPlantIdentifier(),
						                       getModuleCode());
		} 
		catch (Exception e) 
		{
			// Any failure, including a null subsystem or template, becomes a
			// CloneNotSupportedException. The original exception is not attached. The message text
			// uses this module's localizer, not the new one.
			throw new CloneNotSupportedException (VMSResources.getProperty(getLocalizer(), "VMS.Error") + " " +
			                                      VMSResources.getProperty(getLocalizer(), "VMS.cloneError") + " " +
			                                      VMSResources.getProperty(getLocalizer(), "VistaModule.forVistaModule") + " " +
			                                      getName());
		}
    	return cloneVistaModule;
    }

    

	
    
	/*************************************************************************
	 * 
	 * Inbound initiated VistaModules use this method.  Outbound initiator 
	 * VistaModules have a special method called receive() which has a totally
	 * different set of semantics.
	 *  
	 * Before calling execute(), obtain a RecordSet from the inbound data record
	 * template (createRecordSetFromTemplate()), fill in the Record Fields with your
	 * data and hand it to the VistaModule with setInboundDataRecordSet().
	 * After execute() returns, the reply is available from getOutboundDataRecordSet()
	 * and any errors from getOutboundErrorRecordSet().
	 *
	 *************************************************************************/
	public void execute (String aCallCode, String aUserId, int aNumberOfOutboundReturnDataRecordsDesired) throws TransactionException  
	{
		try
		{
			//Guard clause: This type of execute() only works for inbound messages...
			if (isOutboundInitiator())
			    throw new TransactionException ("Attempt to execute an outbound initiator!  VistaModule.execute() is only valid for INBOUND initiated modules");
			
			VMSLogger.debug(VistaModule.CLASS_NAME + ".execute(): \n" + "VistaMessageService Debug: VistaModule (BEFORE EXECUTING) is:\n" + toString() + "\n");

			// Only EE01 keeps the queue names unchanged here. receive() also exempts CH_US, so the
			// two methods treat CH_US differently.
			if (getLocalizer().getLegalEntity().equals(LegalEntity.EE01))
			{
			     // Do nothing: For LegalEntity.EE01, the queue names are left unchanged
			}
			else			     
			    // All other legal entities must have their run-time legal entity appended to the queue names
			{
                 // The subsystem gets this module's localizer before the legal entity is appended,
                 // so both steps use the same run-time legal entity.
                 subsystem.setLocalizer (getLocalizer());
                 subsystem.appendRunTimeLegalEntityToQueueNames (getLocalizer().getLegalEntity());
			}

			//Make the right kind of module for the job
			if (subsystem.getQueueManagerName().equalsIgnoreCase(environment + "_GVP")) 
			{
				VistaOracleInboundTransaction vistaOracleTransaction =
						new VistaOracleInboundTransaction(this, aCallCode, aUserId, aNumberOfOutboundReturnDataRecordsDesired);
				vistaOracleTransaction.execute();
				// This path returns the message id as a String and turns it into bytes with the
				// platform default charset. The MQ path below stores its byte array as is.
				setMessageId(vistaOracleTransaction.getMessageId().getBytes());
				// The error set is replaced only when the transaction returns one. Otherwise the
				// module keeps whatever error set and flags it already had. The data set on the
				// next line is always replaced, even with null.
				if (vistaOracleTransaction.getOutboundErrorRecordSet() != null) 
				{
					setOutboundErrorRecordSet(vistaOracleTransaction.getOutboundErrorRecordSet());
				}
				setOutboundDataRecordSet(vistaOracleTransaction.getOutboundDataRecordSet());
			}
			else
			{
				// Put together a transaction that will send the inbound request and 
				// obtain the synchronous response that is associated with it.
				VistaMQInboundTransaction vistaMQTransaction =
						new VistaMQInboundTransaction(this, aCallCode, aUserId, aNumberOfOutboundReturnDataRecordsDesired);	
						vistaMQTransaction.execute();
						setMessageId(vistaMQTransaction.getMessageId());
						if (vistaMQTransaction.getOutboundErrorRecordSet() != null)
						{
							setOutboundErrorRecordSet(vistaMQTransaction.getOutboundErrorRecordSet());
						}
						setOutboundDataRecordSet(vistaMQTransaction.getOutboundDataRecordSet());
			}
				
			VMSLogger.debug(VistaModule.CLASS_NAME + ".execute(): \n" + "VistaMessageService Debug: VistaModule (AFTER EXECUTING) is:\n" + toString() + "\n");				
		}
		catch (TransactionException e)
		{
			// Only TransactionException is logged and rethrown here. Other runtime exceptions pass
			// through without a log entry.
			VMSLogger.warn(VistaModule.CLASS_NAME + ".execute(): " + "LE " + getLocalizer().getLegalEntity().getName(), e);
		    throw e;
		}

	}
    
    
    
	/*************************************************************************
	 * 
	 * Use "receive()" to listen for incoming messages for this VistaModule
	 * 
	 * NOTE: By default, AutomaticRetries is enabled and callReceiver is true.
	 *
	 *************************************************************************/
	public VistaModule receive() throws InterruptedException, TransactionException
	{
	    // Both flags true: failures are logged as warnings and the receiver is called.
	    return this.receive(true, true);
	}

    
	/*************************************************************************
	 * 
	 * Use "receive()" to listen for incoming messages for this VistaModule.
	 * Only valid for outbound initiator modules.
	 *  
	 * retryAutomatically controls whether receiving is retried; failures are
	 * logged as warnings when it is true and as debug messages otherwise.
	 *
	 *************************************************************************/
	public VistaModule receive(boolean retryAutomatically, boolean callReceiver)
			throws InterruptedException, TransactionException
	{
       VistaModule retModule = null;
       VistaMQOutboundTransaction vistaMQOutboundTransaction = null;
	    
       try
       {
	    //Guard clause: This receive() only works for outbound messages...
        if (!isOutboundInitiator())
            throw new TransactionException("Attempt to receive a module that is not an outbound initiator!");

		VMSLogger.debug(VistaModule.CLASS_NAME + ".execute(): \n" + "VistaMessageService Debug: VistaModule (BEFORE RECEIVING) is:\n" + toString() + "\n");

		// CH_US and EE01 keep the queue names unchanged. Every other legal entity has its run-time
		// legal entity appended before the transaction is built.
		if (getLocalizer().getLegalEntity().equals(LegalEntity.CH_US) || getLocalizer().getLegalEntity().equals(LegalEntity.EE01))
		{
		     // Do nothing: For LegalEntity.CH_US or LegalEntity.EE01, the queue names are left unchanged
		}
		else			     
		    // All other legal entities must have their run-time legal entity appended to the queue names
		{
             subsystem.setLocalizer (getLocalizer());
             subsystem.appendRunTimeLegalEntityToQueueNames (getLocalizer().getLegalEntity());
		}
	    
		// The buffer size set through setBufferSize, or 0 from the shorter constructor, is passed
		// on to the outbound transaction.
		vistaMQOutboundTransaction = new VistaMQOutboundTransaction(this, outboundBufferSize);
	    vistaMQOutboundTransaction.receive(retryAutomatically, callReceiver);
        
		// The caller gets the module produced by the outbound transaction, not this instance.
		retModule = vistaMQOutboundTransaction.getOutboundInitiator();
	
		VMSLogger.debug(VistaModule.CLASS_NAME + ".execute(): \n" + "VistaMessageService Debug: VistaModule (AFTER RECEIVING) is:\n" + toString() + "\n");
		}
		catch(InterruptedException ie)
		{
		    // An interrupt is logged at debug level and rethrown unchanged, so callers can still
		    // react to it.
		    VMSLogger.debug(VistaModule.CLASS_NAME + " about to throw InterruptedException....");
		    throw ie;
		}
		catch (TransactionException e)
		{
			// The exception is rethrown either way. Only the log level depends on
			// retryAutomatically: warn when true, debug when false.
			if(retryAutomatically)
				VMSLogger.warn(VistaModule.CLASS_NAME + ".receive(): " + "LE " + getLocalizer().getLegalEntity().getName(), e);
			else
				VMSLogger.debug(VistaModule.CLASS_NAME + ".receive(): " + "LE " + getLocalizer().getLegalEntity().getName(), e);
		    throw e;
		}
		finally
		{
			vistaMQOutboundTransaction = null;
		}

	    return retModule;
	}

	/**
	 * Writes the inbound response of this module to the queues.
	 * 
	 * @throws TransactionException
	 */
	public void writeInboundResponse() throws TransactionException 
	{
		// A new writer is built for each call, and it reads this module's current state.
		VistaMQInboundMessageWriter inboundWriter = new VistaMQInboundMessageWriter(this);
		inboundWriter.write();
	}
	
	public Localizer getLocalizer() 
	{
		return localizer;
	}
	
	void setLocalizer (Localizer aLocalizer)
	{
		localizer = aLocalizer; 
    	// Templates are relocalized only when both are present. If either is null, neither is
    	// touched.
    	if (getInboundDataRecordTemplate() == null || getOutboundDataRecordTemplate() == null)
    		; //leave as null
    	else
    	{
	    	inboundDataRecordTemplate.setLocalizer(aLocalizer);
	    	outboundDataRecordTemplate.setLocalizer(aLocalizer);
    	}
	}
	
	public String getName() 
	{
		return name;
	}
	
	private void setName(String aName) 
	{
		this.name = aName;
	}
	
	public String getDescription() 
	{
		return this.description;
	}
	
	private void setDescription(String aDescription) 
	{
		this.description = aDescription;
	}
	
        
    public VistaSubsystem getSubsystem() 
	{
		return subsystem;
	}
	
	private void setSubsystem(VistaSubsystem aSubsystem) 
	{
		subsystem = aSubsystem;
	}
	
	public String getEnvironment() 
	{
		return environment;
	}
	
	private void setEnvironment(String anEnvironment) 
	{
		environment = anEnvironment;
	}
	
	// Alternative name for getter function is to facilitate more understandable method names.
	// Outbound messages contain request data.  Inbound messages contain reply data.
	//
	// getReplyDataRecordSet() is the same as getOutboundDataRecordSet();
	public RecordSet getReplyDataRecordSet() 
	{
		return getOutboundDataRecordSet();
	}
	
	// getOutboundDataRecordSet() is the same as getReplyDataRecordSet();
	public RecordSet getOutboundDataRecordSet() 
	{
		return outboundDataRecordSet;
	}
	
	protected void setOutboundDataRecordSet(RecordSet aOutboundDataRecordSet) 
	{
		outboundDataRecordSet = aOutboundDataRecordSet;
	}	
	
	public int getOutboundWaitTime() 
	{
		return this.outboundWaitTime;
	}
	
	private void setOutboundWaitTime(int anOutboundWaitTime) 
	{
		this.outboundWaitTime = anOutboundWaitTime;
	}
	
	// Alternative name for getter function is to facilitate more understandable method names.
	// getRequestRecordSet() is the same record set that is going to be dispatched 
	// into the underlying transport mechanism.
	//
	// getRequestRecordSet() is the same as getInboundDataRecordSet();
	public RecordSet getRequestRecordSet() 
	{
		return getInboundDataRecordSet();
	}
	
	// getInboundDataRecordSet() is the same as getRequestRecordSet();
	public RecordSet getInboundDataRecordSet() 
	{
		return inboundDataRecordSet;
	}
	
	// setRequestRecordSet() is the same as setInboundDataRecordSet();
	public void setRequestRecordSet(RecordSet aRecordSet) 
	{
		// Same field as setInboundDataRecordSet, and no copy is made.
		setInboundDataRecordSet(aRecordSet);
		
	}
	
	public void setInboundDataRecordSet(RecordSet aRecordSet) 
	{
		this.inboundDataRecordSet = aRecordSet;
	}	
	
	// Alternative name for getter function is to facilitate more understandable method names.
	// getReplyErrorRecordSet() is the record set that contains the reply error information.
	//
	// getReplyErrorRecordSet() is the same as getOutboundErrorRecordSet();
	public RecordSet getReplyErrorRecordSet() 
	{
		return getOutboundErrorRecordSet();
	}
	
	// getOutboundErrorRecordSet() is the same as getReplyErrorRecordSet();
	public RecordSet getOutboundErrorRecordSet() 
	{
		return outboundErrorRecordSet;
	}
	
	protected void setOutboundErrorRecordSet(RecordSet aRecordSet) 
	{
		// A null set fails here, before the try, so callers must pass a non-null RecordSet. Both
		// execute() paths check for null before calling.
		Collection records = aRecordSet.getRecords();
		Iterator recordIterator = records.iterator();
		Record rec = null;
		Field field = null;
		
		// The three flags are cleared first, so they describe only the set being installed and
		// never carry over from an earlier execute().
		setHasErrorMessages(false);
		setHasWarningMessages(false);
		setHasInformationalMessages(false);
		
		try
		{
	    	while(recordIterator.hasNext())
	    	{
	    		rec = (Record)recordIterator.next();
	    		field = rec.getField("ERROR-LEVEL");
	    		
	    		// Levels are compared ignoring case, so "e2" counts as an error. Any value other
	    		// than E2, E3 or E4 also sets the error flag. One record of each level sets all
	    		// three flags.
	    		if (field.getValue().equalsIgnoreCase("E2"))
	    			setHasErrorMessages(true);
	    		else if (field.getValue().equalsIgnoreCase("E3"))
	    			setHasWarningMessages(true);
	    		else if (field.getValue().equalsIgnoreCase("E4"))
	    			setHasInformationalMessages(true);
	    		else
	    			// Default: If don't know, call it an error
	    			setHasErrorMessages(true);
	    	}
		}
		catch (Exception e)
		{
			// A record without ERROR-LEVEL, or with a null value, ends the scan here. The flags
			// keep what the earlier records set, later records are not looked at, and the set is
			// still stored below.
			VMSLogger.warn(VistaModule.CLASS_NAME + ".setOutboundErrorRecordSet(): " + "LE " + getLocalizer().getLegalEntity().getName(), e);
		}
			
		this.outboundErrorRecordSet = aRecordSet;
	}	
	
	// Alternative name for getter function is to facilitate more understandable method names.
	// getRequestDataRecordTemplate() is a Record instance that is a template for the 
	// record set that is going to get dispatched into the transport mechanism.
	//
	// getRequestDataRecordTemplate() is the same as getInboundDataRecordTemplate();
	public Record getRequestDataRecordTemplate() 
	{
		return getInboundDataRecordTemplate();
	}
	
	public Record getInboundDataRecordTemplate() 
	{
		return inboundDataRecordTemplate;
	}
	
	private void setInboundDataRecordTemplate(Record aRecordTemplate) 
	{
		this.inboundDataRecordTemplate = aRecordTemplate;
	}
	
	// getReplyDataRecordTemplate() is the same as getOutboundDataRecordTemplate();
	public Record getReplyDataRecordTemplate() 
	{
		return getOutboundDataRecordTemplate();
	}
	
	// getOutboundDataRecordTemplate() is the same as getReplyDataRecordTemplate();
	public Record getOutboundDataRecordTemplate() 
	{
		return outboundDataRecordTemplate;
	}
	
	private void setOutboundDataRecordTemplate(Record aRecordTemplate) 
	{
		this.outboundDataRecordTemplate = aRecordTemplate;
	}
	
	// getReplyErrorRecordTemplate() is the same as getOutboundErrorRecordTemplate();
	public Record getReplyErrorRecordTemplate() 
	{
		return getOutboundErrorRecordTemplate();
	}
	
	// getOutboundErrorRecordTemplate() is the same as getReplyErrorRecordTemplate();
	public Record getOutboundErrorRecordTemplate() 
	{
		// A fresh template is built on every call. Changes to a returned Record do not affect
		// later calls.
		ArrayList<Field> fieldCollection = new ArrayList<Field>();
		
		try 
		{
			// Declared lengths are 10+8+4+35+4+6+60 = 127. If a Field constructor throws, the
			// record holds only the fields added before it, and no exception reaches the caller.
			fieldCollection.add(new Field(getLocalizer(), "ERROR-LEVEL", "String", "10", Field.MASK_NONE, ""));
			fieldCollection.add(new Field(getLocalizer(), "ERROR-MODULE", "String", "8", Field.MASK_NONE, ""));		
			fieldCollection.add(new Field(getLocalizer(), "ERROR-CODE", "LONG", "4", Field.MASK_NONE, ""));
			fieldCollection.add(new Field(getLocalizer(), "ERROR-FIELD", "String", "35", Field.MASK_NONE, ""));
			fieldCollection.add(new Field(getLocalizer(), "ERROR-LINE", "LONG", "4", Field.MASK_NONE, ""));
			fieldCollection.add(new Field(getLocalizer(), "ERROR-ITEM-INDEX", "String", "6", Field.MASK_NONE, ""));
			fieldCollection.add(new Field(getLocalizer(), "ERROR-DESC", "String", "60", Field.MASK_NONE, ""));
		} 
		catch (Exception e) 
		{		
			VMSLogger.warn(VistaModule.CLASS_NAME + ".getOutboundErrorRecordTemplate(): " + "LE " + getLocalizer().getLegalEntity().getName(), e);
		}
		
		return new Record(getLocalizer(), fieldCollection);
	}	
		
	public RecordSet createRecordSetFromTemplate(Record aTemplateRecord, int aNumberOfRecords) throws TransactionException
	{	
		VistaRecordSetBuilder vistaRecordSetBuilder = new VistaRecordSetBuilder(getLocalizer());
		// A new builder is made on each call, using this module's current localizer.
		return vistaRecordSetBuilder.createRecordSetFromTemplate(aTemplateRecord, aNumberOfRecords);
	}
	
	@Override
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("\nVistaModule ..................");
		stringBuffer.append("\n------------------------------");
		
		stringBuffer.append("\nVistaModule.localizer = ").append(getLocalizer()).append("\n");
		stringBuffer.append("\nVistaModule.environment = ").append(getEnvironment()).append("\n");
		stringBuffer.append("\nVistaModule.name = ").append(getName()).append("\n");
		stringBuffer.append("\nVistaModule.description = ").append(getDescription()).append("\n");
		stringBuffer.append("\nVistaModule.isSynchronous = ").append(isSynchronous()).append("\n");
		stringBuffer.append("\nVistaModule.isOutboundInitiator = ").append(isOutboundInitiator()).append("\n");			
		// The subsystem and both templates are used without a null check, so they must be non-null
		// here. execute() and receive() call this for their debug output.
		stringBuffer.append("\nVistaModule.subsystem ...\n").append(getSubsystem().toString()).append("\n");
		stringBuffer.append("\nVistaModule.inboundDataTemplateRecord ...\n").append(getInboundDataRecordTemplate().toString()).append("\n");
		stringBuffer.append("\nVistaModule.outboundDataTemplateRecord ...\n").append(getOutboundDataRecordTemplate().toString()).append("\n");
		stringBuffer.append("\nVistaModule.outboundWaitTime = ").append(getOutboundWaitTime()).append("\n");
		stringBuffer.append("\nVistaModule.moduleCode = ").append(getModuleCode()).append("\n");
		stringBuffer.append("\nVistaModule.plantIdentifer = ").append(getPlantIdentifier()).append("\n");
		stringBuffer.append("\nVistaModule.showMainframeDebugMessages = ").append(showMainframeDebugMessages()).append("\n");
		stringBuffer.append("\nVistaModule.showWebDebugMessages = ").append(showWebDebugMessages()).append("\n");
		stringBuffer.append("\nVistaModule.showWebTimingMessages = ").append(showWebTimingMessages()).append("\n");

		// Only put the inboundDataRecordSet into the string if it is NOT null
		if (getInboundDataRecordSet() == null)
		    stringBuffer.append("VistaModule.inboundDataRecordSet = ").append("null").append("\n");
		else
			stringBuffer.append("VistaModule.inboundDataRecordSet ...\n").append(getInboundDataRecordSet().toString()).append("\n");
		
		// Only put the outboundDataRecordSet into the string if it is NOT null
		if (getOutboundDataRecordSet() == null)
		    stringBuffer.append("VistaModule.outboundDataRecordSet = ").append("null").append("\n");
		else
			stringBuffer.append("VistaModule.outboundDataRecordSet ...\n").append(getOutboundDataRecordSet().toString()).append("\n");
		
		// Only put the outboundErrorRecordSet into the string if it is NOT null
		if (getOutboundErrorRecordSet() == null)
		    stringBuffer.append("VistaModule.outboundErrorRecordSet = ").append("null").append("\n");
		else
			stringBuffer.append("VistaModule.outboundErrorRecordSet ...\n").append(getOutboundErrorRecordSet().toString()).append("\n");
				
		return stringBuffer.toString();
	}
	
	public boolean isSynchronous() 
	{
		return this.synchronous;
	}
	
	private void setIsSynchronous(boolean aBoolean) 
	{
		this.synchronous = aBoolean;
	}
	
	public String getPlantIdentifier() 
	{
		return plantIdentifier;
	}
	
	private void setPlantIdentifier(String aPlantIdentifier) 
	{
		plantIdentifier = aPlantIdentifier;
	}
	
	public String getModuleCode() 
	{
		return moduleCode;
	}
	
	private void setModuleCode(String aModuleCode) 
	{
		moduleCode = aModuleCode;
	}
	
	public boolean isOutboundInitiator() 
	{
		return outboundInitiator;
	}
	
	private void setIsOutboundInitiator(boolean aBoolean) 
	{
		outboundInitiator = aBoolean;
	}
	
	public boolean hasErrorMessages()
	{
		return hasErrorMessages;
	}
	
	private void setHasErrorMessages(boolean aBoolean)
	{
		hasErrorMessages = aBoolean;
	}
	
	public boolean hasWarningMessages()
	{
		return hasWarningMessages;
	}
	
	private void setHasWarningMessages(boolean aBoolean)
	{
		hasWarningMessages = aBoolean;
	}
	
	public boolean hasInformationalMessages()
	{
		return hasInformationalMessages;
	}
	
	private void setHasInformationalMessages(boolean aBoolean)
	{
		hasInformationalMessages = aBoolean;
	}
	
    /**
     * Returns the indicator for If Web Debug Messages are to be shown
     * @return true if debug logging is on otherwise false
     */
    public boolean showWebDebugMessages() 
	{
        return showWebDebugMessages;
    }
    
	/**
	 * Sets the indicator for showing web debug messages
	 * @param aBoolean
	 */
    public void setShowWebDebugMessages(boolean aBoolean) 
	{
        showWebDebugMessages = aBoolean;
        // The logger level is reset to 0 whether the flag is set true or false.
        VMSLogger.setLevel(0);
    }

	/**
	 * Returns the indicator for If Web Timing Messages are to be shown
	 */
	public boolean showWebTimingMessages() 
	{
	     return showWebTimingMessages;
	}

	/**
	 * Sets the indicator for showing web timing messages
	 * @param aBoolean
	 */
	public void setShowWebTimingMessages(boolean aBoolean) 
	{
	    showWebTimingMessages = aBoolean;
	    // As with the web debug flag, the logger level is reset to 0 for either value.
	    VMSLogger.setLevel(0);
	}
    
    public boolean showMainframeDebugMessages() 
	{
         return showMainframeDebugMessages;
    }
    
    public void setShowMainframeDebugMessages(boolean aBoolean) 
	{
        showMainframeDebugMessages = aBoolean;
    }
    
    // Default synchronous size is 0. 
    public void setBufferSize (int bufferSize)
	{
		outboundBufferSize = bufferSize;
	}
    
	/*************************************************************************
	 * 
	 * IsOutboundInitiatorParent is true if this module is an outbound initiator and all wrapper 
	 * modules around this module: They do not have input fields value groups nor do they have 
	 * output field value groups. They are only used to hold wrapper information such as module name
	 * and transaction type.
	 *
	 *************************************************************************/
    public boolean isOutboundInitiatorParent()
    {
    	int inboundSize = 0;
    	int outboundSize = 0;
    	
    	// Only outbound initiators can be parents. A null template counts as size 0, so a module
    	// with both templates null or empty returns true.
    	if (!isOutboundInitiator())
    		return false;
        
    	if (getInboundDataRecordTemplate() != null)
    		inboundSize = getInboundDataRecordTemplate().getSize();
    	
    	if (getOutboundDataRecordTemplate() != null)
    	    outboundSize = getOutboundDataRecordTemplate().getSize();

    	// For example, an inbound size of 0 and an outbound size of 3 gives false.
    	return (inboundSize == 0 && outboundSize == 0);
    }
	
	public static VistaModule exampleVistaModule()
	{
		// EE01 is used, so execute() leaves the queue names unchanged for this example.
		LegalEntity exampleLegalEntity = LegalEntity.EE01;
		Localizer exampleLocalizer = new Localizer(exampleLegalEntity, "en", "USD");
		String exampleEnvironment = "DEV";
		String exampleModuleName = "VM0001N1";
		String exampleModuleDescription = "Example VistaModule.  You really will never create one because the VistaModuleFactory will do it for you.";
		boolean exampleIsSynchronous = true;
		boolean exampleIsOutboundInitiator = false;
		int exampleOutboundWaitTime = 12000;
		String examplePlantIdentifier = "HHD_NY";
		String exampleModuleCode = "SomeModuleCode";
		
		// The 12-argument constructor gives this example a buffer size of 0.
		return new VistaModule(exampleLocalizer,
		                       exampleEnvironment,
                               exampleModuleName,
                               exampleModuleDescription,
                               exampleIsSynchronous,
                               exampleIsOutboundInitiator,
		                       VistaSubsystem.exampleVistaSubsystem(),
		                       Record.exampleRecord(),
		                       Record.exampleRecord(),
                               exampleOutboundWaitTime,
                               examplePlantIdentifier,
                               exampleModuleCode);	
	}
    
    /**
     * @return the messageId
     */
    public byte[] getMessageId() 
	{
        return messageId;
    }
    
    /**
     * @param messageId the messageId to set
     */
    protected void setMessageId(byte[] messageId) 
    {
        // The array is stored as given and returned as is by getMessageId.
        this.messageId = messageId;
    }
}
