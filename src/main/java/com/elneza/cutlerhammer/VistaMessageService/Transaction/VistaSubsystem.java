package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;

import java.io.Serializable;

/**
 * A VistaSubsystem is a distinct subsystem on the mainframe, together with the queues used to exchange messages with it.
 * 
 */
class VistaSubsystem implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID=-4463818693699203180L;
	
	/**
	 * The localizer used for this object.
	 */
	private Localizer localizer = null;
	
	/**
	 * The value appended to the queueNames when running a particular legal entity (this can be null).
	 */
	private String legalEntitySpecificQueueNameExtension = null;
	
	/**
	 * The name of this VistaSubsystem.
	 */
	private String name = null;
	
	/**
	 * A short description of this VistaSubsystem.
	 */
	private String description = null;
	
	/**
	 * The queue manager to use to receive messages from this VistaSubsystem.
	 */
	private String queueManagerName = null;
	
	/**
	 * The host name of the queue manager.
	 */
	private String queueManagerHostName = null;
	
	/**
	 * The port to use to connect to this VistaSubsystem.
	 */
	private int queueManagerPort = -1;
	
	/**
	 * The channel name to use when connecting the queue manager.
	 */
	private String queueManagerChannelName = null;
	
	/**
	 * The name of the InboundTransactionQueue to use for this VistaSubsystem.
	 */
	private String inboundTransQueueName = null;
	
	/**
	 * The name of the InboundDataQueue to use for this VistaSubsystem.
	 */
	private String inboundDataQueueName = null;
	
	/**
	 * The name of the OutboundTransactionQueue to use for this VistaSubsystem.
	 */
	private String outboundTransQueueName = null;
	
	/**
	 * The name of the OutboundDataQueue to use for this VistaSubsystem.
	 */
	private String outboundDataQueueName = null;
	
	/**
	 * The name of the OutboundErrorQueue to use for this VistaSubsystem.
	 */
	private String outboundErrorQueueName = null;
	
	/**
	 * The time to wait before an orphaned message will be deleted automatically.
	 */
	private int orphanedMessageExpirationTime = -1;
	
	/**
	 * Value constructor.
	 */
	
	public VistaSubsystem(Localizer aLocalizer, String aName, String aDescription, String aQueueManagerName, String aQueueManagerHostName, int aQueueManagerPort, String  aQueueManagerChannelName, String aInboundTransQueueName, String aOutboundTransQueueName, String aInboundDataQueueName, String aOutboundDataQueueName, String aOutboundErrorQueueName, int anOrphanedMessageExpirationTime){
		// legalEntitySpecificQueueNameExtension is not a parameter and stays null. The argument
		// order is inbound then outbound transaction queue, then inbound data, outbound data and
		// outbound error, which differs from the field order above.
		super();
				
		setLocalizer(aLocalizer);
		setName(aName);
		setDescription(aDescription);
		setQueueManagerName(aQueueManagerName);
		setQueueManagerHostName(aQueueManagerHostName);
		setQueueManagerPort(aQueueManagerPort);
		setQueueManagerChannelName(aQueueManagerChannelName);
		setInboundTransQueueName(aInboundTransQueueName);
		setOutboundTransQueueName(aOutboundTransQueueName);
		setInboundDataQueueName(aInboundDataQueueName);
		setOutboundDataQueueName(aOutboundDataQueueName);
		setOutboundErrorQueueName(aOutboundErrorQueueName);
		setOrphanedMessageExpirationTime(anOrphanedMessageExpirationTime);	
	}
	
	public Object localizedClone(Localizer aLocalizer) throws CloneNotSupportedException {
		
		VistaSubsystem cloneVistaSubsystem = null;
		try{
			// The clone copies the current queue names, so names already extended by
			// appendRunTimeLegalEntityToQueueNames keep the extension.
			// legalEntitySpecificQueueNameExtension is not copied and is null in the clone.
			cloneVistaSubsystem =  new VistaSubsystem(aLocalizer, getName(), getDescription(), getQueueManagerName(), getQueueManagerHostName(), getQueueManagerPort(), getQueueManagerChannelName(), getInboundTransQueueName(), getOutboundTransQueueName(), getInboundDataQueueName(), getOutboundDataQueueName(), getOutboundErrorQueueName(), getOrphanedMessageExpirationTime());
			return cloneVistaSubsystem;
		}
		catch(Exception e){
			// Any construction failure is reported as CloneNotSupportedException naming this
			// subsystem, and the cause is not kept.
			throw new CloneNotSupportedException("Error cloning the VistaSubsystem "+getName());
		}
	}
	 
	/** 
	 * Returns this object's Localizer
	 */
	public Localizer getLocalizer() {
		return localizer;
	}
	
	/** 
	 * Sets this object's Localizer
	 */
	public void setLocalizer(Localizer aLocalizer) {
		localizer = aLocalizer;
	}
	
	
	/**
	 * @return String The value appended to the queueNames when running a particular legal entity (this can be null).
	 */
	public String getLegalEntitySpecificQueueNameExtension(){
		return legalEntitySpecificQueueNameExtension;
	}
	
	/**
	 * Sets the value for legalEntitySpecificQueueNameExtension.
	 * The value of legalEntitySpecificQueueNameExtension is appended to the queueNames when running a particular legal entity (this can be null).
	 */
	private void setLegalEntitySpecificQueueNameExtension(String aLegalEntitySpecificQueueNameExtension) {
		legalEntitySpecificQueueNameExtension = aLegalEntitySpecificQueueNameExtension;
	}
	
	/**
	 * @return String The name of this VistaSubsystem.
	 */
	public String getName(){
		return name;	
	}
	
	/**
	 * Sets the value for name.
	 * The value of name is the name for this VistaSubsystem.
	 */
	public void setName(String aName){
		name = aName;
	}

	/**
	 * @return String A short description of this VistaSubsystem.
	 */
	public String getDescription(){
		return description;
	}					

	/**
	 * Sets the value for description.
	 * The value of description is a short description for this VistaSubsystem.
	 */
	public void setDescription(String aDescription){
		description = aDescription;
	}
	
	/**
	 * @return String The queue manager to use to receive messages from this VistaSubsystem.
	 */
	public String getQueueManagerName(){
		return queueManagerName;
	}
	
	/**
	 * Sets the value for queueManagerName.
	 * The queue manager to use to receive messages from this VistaSubsystem.
	 */
	public void setQueueManagerName(String aQueueManagerName){
		queueManagerName = aQueueManagerName;
	}
	
	/**
	 * @return String The host name of the queue manager.
	 */
	public String getQueueManagerHostName(){
		return queueManagerHostName;
	}
	
	/**
	 * Sets the value for queueManagerHostName.
	 * The host name of the queue manager.
	 */
	public void setQueueManagerHostName(String aQueueManagerHostName){
		queueManagerHostName = aQueueManagerHostName;
	}
	
	/**
	 * @return int The port to use to connect to this VistaSubsystem.
	 */
	public int getQueueManagerPort(){
		return queueManagerPort;
	}
	
	/**
	 * Sets the value for queueManagerPort.
	 * The port to use to connect to this VistaSubsystem.
	 */
	public void setQueueManagerPort(int aQueueManagerPort){
		queueManagerPort = aQueueManagerPort;
	}
	
	/**
	 * @return String The channel name to use when connecting the queue manager.
	 */
	public String getQueueManagerChannelName(){
		return queueManagerChannelName;
	}
	
	/**
	 * Sets the value for queueManagerChannelName.
	 * The channel name to use when connecting the queue manager.
	 */
	public void setQueueManagerChannelName(String aQueueManagerChannelName){
		queueManagerChannelName = aQueueManagerChannelName;
	}
	
	/**
	 * @return String The name of the InboundTransactionQueue to use for this VistaSubsystem.
	 */
	public String getInboundTransQueueName(){
		return inboundTransQueueName;
	}	
	
	/**
	 * Sets the value for inboundTransQueueName.
	 * The name of the InboundTransactionQueue to use for this VistaSubsystem.
	 */
	public void setInboundTransQueueName(String aInboundTransQueueName){
		inboundTransQueueName = aInboundTransQueueName;
	}
	
	/**
	 * @return String The name of the InboundDataQueue to use for this VistaSubsystem.
	 */
	public String getInboundDataQueueName(){
		return inboundDataQueueName;
	}
	
	/**
	 * Sets the value for inboundDataQueueName.
	 * The name of the InboundDataQueue to use for this VistaSubsystem.
	 */
	public void setInboundDataQueueName(String aInboundDataQueueName){
		inboundDataQueueName = aInboundDataQueueName;
	}
		
	/**
	 * @return String The name of the OutboundTransactionQueue to use for this VistaSubsystem.
	 */
	public String getOutboundTransQueueName(){
		return outboundTransQueueName;
	}
	
	/**
	 * Sets the value for outboundTransQueueName.
	 * The name of the OutboundTransactionQueue to use for this VistaSubsystem.
	 */
	public void setOutboundTransQueueName(String aOutboundTransQueueName){
		outboundTransQueueName = aOutboundTransQueueName;
	}
	
	/**
	 * @return String The name of the OutboundDataQueue to use for this VistaSubsystem.
	 */
	public String getOutboundDataQueueName(){
		return outboundDataQueueName;
	}
	
	/**
	 * Sets the value for outboundDataQueueName.
	 * The name of the OutboundDataQueue to use for this VistaSubsystem.
	 */
	public void setOutboundDataQueueName(String aOutboundDataQueueName){
		outboundDataQueueName = aOutboundDataQueueName;
	}
	
	/**
	 * @return String The name of the OutboundErrorQueue to use for this VistaSubsystem.
	 */
	public String getOutboundErrorQueueName(){
		return outboundErrorQueueName;
	}
	
	/**
	 * Sets the value for outboundErrorQueueName.
	 * The name of the OutboundErrorQueue to use for this VistaSubsystem.
	 */
	public void setOutboundErrorQueueName(String aOutboundErrorQueueName){
		outboundErrorQueueName = aOutboundErrorQueueName;
	}
	
	/**
	 * @return The time to wait before an orphaned message will be deleted automatically.
	 */
	public int getOrphanedMessageExpirationTime(){
		return orphanedMessageExpirationTime;
	}
	
	/**
	 * Sets the value for orphanedMessageExpirationTime.
	 * The time to wait before an orphaned message will be deleted automatically.
	 */
	private void setOrphanedMessageExpirationTime(int anExpirationTime){
		orphanedMessageExpirationTime = anExpirationTime;
	}
	
	/**
	 * Appends the name of the passed-in LegalEntity to every queue name that ends with a '.'.
	 * 
	 * @param aLegalEntity - The LegalEntity whose name is appended to the queue names.
	 */
	public void appendRunTimeLegalEntityToQueueNames(LegalEntity aLegalEntity){
		// Keep the name of the LegalEntity to append to the queue names.
		legalEntitySpecificQueueNameExtension = aLegalEntity.getName();
		
		// Inbound/Outbound Transaction Queues.
		if(getInboundTransQueueName().endsWith(".")){
			// The field and the getter hold the same value, so reading the field here gives the
			// name just tested.
			setInboundTransQueueName(inboundTransQueueName + legalEntitySpecificQueueNameExtension);
		}
		
		if(getOutboundTransQueueName().endsWith(".")){
			setOutboundTransQueueName(outboundTransQueueName + legalEntitySpecificQueueNameExtension);
		}
		
		// Inbound/Outbound Data Queues.
		if(getInboundDataQueueName().endsWith(".")){
			setInboundDataQueueName(inboundDataQueueName + legalEntitySpecificQueueNameExtension);
		}
		
		if(getOutboundDataQueueName().endsWith(".")){
			setOutboundDataQueueName(outboundDataQueueName + legalEntitySpecificQueueNameExtension);
		}
	
		// Outbound Error Queue.
		if(getOutboundErrorQueueName().endsWith(".")){
			setOutboundErrorQueueName(outboundErrorQueueName + legalEntitySpecificQueueNameExtension);
		}
	}
		
	@Override
	public String toString(){
		// legalEntitySpecificQueueNameExtension is left out of this text.
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("VistaSubsystem ..................\n");
		stringBuffer.append("------------------------------\n");
		stringBuffer.append("VistaSubsystem.localizer = ").append(getLocalizer()).append("\n");
		stringBuffer.append("VistaSubsystem.name = ").append(getName()).append("\n");
		stringBuffer.append("VistaSubsystem.description = ").append(getDescription()).append("\n");		
		stringBuffer.append("VistaSubsystem.queueManagerName = ").append(getQueueManagerName()).append("\n");
		stringBuffer.append("VistaSubsystem.queueManagerHostName = ").append(getQueueManagerHostName()).append("\n");
		stringBuffer.append("VistaSubsystem.queueManagerPort = ").append(getQueueManagerPort()).append("\n");
		stringBuffer.append("VistaSubsystem.queueManagerChannelName = ").append(getQueueManagerChannelName()).append("\n");
		stringBuffer.append("VistaSubsystem.inboundTransQueueName = ").append(getInboundTransQueueName()).append("\n");
		stringBuffer.append("VistaSubsystem.outboundTransQueueName = ").append(getOutboundTransQueueName()).append("\n");
		stringBuffer.append("VistaSubsystem.inboundDataQueueName = ").append(getInboundDataQueueName()).append("\n");
		stringBuffer.append("VistaSubsystem.outboundDataQueueName = ").append(getOutboundDataQueueName()).append("\n");
		stringBuffer.append("VistaSubsystem.outboundErrorQueueName = ").append(getOutboundErrorQueueName()).append("\n");
		stringBuffer.append("VistaSubsystem.orphanedMessageExpirationTime = ").append(getOrphanedMessageExpirationTime()).append("\n");
		
		return stringBuffer.toString();
	}
	/**
	 * This is an example instance of the VistaSubsystem class and is for testing purposes.
	 */
	public static VistaSubsystem exampleVistaSubsystem(){		
		
		LegalEntity legalEntity = LegalEntity.EE01;
	
		// Create a localizer for this VistaSubsystem object.
		Localizer localizer = new Localizer(legalEntity, "en", "USD");	

		// Following the constructor's order, the two "request" strings fill the inbound and
		// outbound transaction queues. The three "reply" strings fill the inbound data, outbound
		// data and outbound error queues.
		VistaSubsystem vistaSubsystem = new VistaSubsystem(localizer, "ORE", "Order Entry", "example queue manager name", "example queue manager host name", 999, "example channel name", "example request header queue name", "example request detail queue name", "example reply header queue name", "example reply detail queue name", "example reply error queue name", 1000);	

		 return vistaSubsystem;
	}
}
