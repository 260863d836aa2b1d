/*
 * Builds VistaModule objects from database configuration, caches them, and hands each caller its
 * own localized copy. A request first forms a cache key from the design-time legal entity name,
 * module name, environment and plant. It clears the shared static cache once a configured flush
 * time has passed. On a miss it opens a JDBC connection and runs three lookups in a fixed order:
 * the module row, then its subsystem row, then its input and output field lists. These lookups
 * store their results in instance fields, which the VistaModule and VistaSubsystem constructors
 * then read, so one factory instance carries state between the steps.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Data.Field;
import com.elneza.cutlerhammer.VistaMessageService.Data.Record;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSResources;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The VistaModuleFactory is responsible for gathering all needed data from the database related to a specific VISTA Module.
 *
 */

public class VistaModuleFactory {

    /**
     * Prefix for most of the log messages written by this class.
     */
    public static final String  CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.VistaModuleFactory";
    
    // cache of modules keyed on legal entity, module name, environment and plant identifier,
    // shared by the factories of all threads
    private static ConcurrentHashMap<String, VistaModule> moduleCache = new ConcurrentHashMap<String, VistaModule>();
        
    /**
     * Set at the start of each getVistaModuleFor call and read by the populate methods for Field
     * and Record construction, legal-entity lookups and localized error text.
     */
    private Localizer localizer;
    private String designTimeLegalEntityName = "";
    private String requestedModuleName = "";
    private String requestedModuleId = "";
    private String requestedModuleDescription = "";
    /**
     * Loaded from REPLY_MAX_WAIT_TIME and holds -1 only until a module row has been read; these
     * fields keep the latest lookup's values and are passed straight into the VistaModule and
     * VistaSubsystem constructors.
     */
    private int replyMaxWaitTime = -1;
    private int orphanedMessageExpirationTime = -1;
    private String subsystemId = "";
    private String subsystemCode = "";
    private String subsystemDescription = "";
    private String queueManagerName = "";
    private String queueManagerHostName = "";
    private int queueManagerPort = -1;
    private String queueManagerChannelName = "";
    private String requestHeaderQueueName = "";
    private String replyHeaderQueueName = "";
    private String requestDetailQueueName = "";
    private String replyDetailQueueName = "";
    private String replyErrorQueueName = "";
    /**
     * Built from the two field lists by populateTemplateFieldsForModule and handed to the
     * VistaModule that is cached.
     */
    private Record requestDataRecordTemplate = null;
    private Record replyDataRecordTemplate = null;
    private Collection<Field> requestDataRecordTemplateFields = null;      
    private Collection<Field> replyDataRecordTemplateFields = null;      
    private boolean isSynchronous = false;
    private boolean isOutboundInitiator = false;
    /**
     * Holds the underscore-prefixed plant from the legal entity while the key is built, then is
     * overwritten with the PLANT_IDENTIFIER column when a module row is read, so the module
     * receives the database value without the prefix.
     */
    private String plantIdentifier = null;
    private String moduleCode = null;
    private String environment = null;    
    /**
     * Opened only on a cache miss and closed in getVistaModuleFor's finally block; on a later
     * cache hit it still refers to the earlier, already closed connection, which the isClosed
     * check skips.
     */
    private Connection dbCon = null;
    /**
     * Static flush state shared by every factory instance: the property string last acted on, the
     * flush time last applied, and the clock values read while checking and flushing.
     */
    private static String nextFlushTimeString="";
    private static long lastFlushTime=0;
    private static long currentTime=0;
    private static long lastActualReadTime=0;
    private static long nextFlushTime=0;
    
    /**
     * getVistaModuleFor - public factory method to get a VistaModule instance for communication with VISTA. Throws exceptions for unsupported modules
     * or if an error occurs gathering database information for the module or the required resources.
     * This method calls the getVistaModuleFor method and then sets the given buffer size on the module.
     *
     * @param aModuleName the name of the module requested
     * @param anEnvironment the target enviroment (ie.  DEV, QA, TRNG, PROD
     * @param aLocalizer localizer, on which the messages are composed.
     * @param bufferSize the buffer size set on the module
     * @return VistaModule the correct VistaModule to talk to VISTA for the purpose
     * @throws TransactionException, UnsupportedModuleException
     */
    public VistaModule getVistaModuleFor(String aModuleName,String anEnvironment,Localizer aLocalizer,int bufferSize) throws TransactionException
    {
        // Delegates all lookup, caching and cloning; any TransactionException propagates before
        // the buffer size is set.
        VistaModule m = getVistaModuleFor(aModuleName,anEnvironment, aLocalizer);
        m.setBufferSize(bufferSize);
        return m;
        
    }

    /**
     * getVistaModuleFor - public factory method to get a VistaModule instance for communication with VISTA. Throws exceptions for unsupported modules
     * or if an error occurs gathering database information for the module or the required resources.
     *
     * @param aModuleName the name of the module requested
     * @param anEnvironment the target enviroment (ie.  DEV, QA, TRNG, PROD
     * @param aLocalizer localizer, on which the messages are composed.
     * @return VistaModule the correct VistaModule to talk to VISTA for the purpose
     * @throws TransactionException, UnsupportedModuleException
     */
    public VistaModule getVistaModuleFor(String aModuleName, String anEnvironment, Localizer aLocalizer) throws UnsupportedModuleException, TransactionException {
        // Calls on one instance overwrite these fields, so each call sets them again before any
        // helper reads them.
        localizer = aLocalizer;
        environment = anEnvironment;
        VistaModule clonedVistaModule = null;
        VistaModule cachedVistaModule = null;
        try {
            String moduleKey = "";
            // the plant identifier, when present, is added to the module key; an earlier call's
            // plant is not kept
            plantIdentifier = null;
            // An empty plant string is treated the same as no plant.
            if (localizer.getLegalEntity().getPlantIdentifier() != null && localizer.getLegalEntity().getPlantIdentifier().length()>0) {
            	plantIdentifier = "_" + localizer.getLegalEntity().getPlantIdentifier();
            }
            designTimeLegalEntityName = LegalEntity.getDesignTimeNameFor(localizer.getLegalEntity());
            // Example: design-time name LE1, module M, environment QA and plant 7 give the key
            // LE1_M_QA_7; with no plant the null field is concatenated as the text null, giving
            // LE1_M_QAnull.
            moduleKey = designTimeLegalEntityName + "_"+aModuleName+"_"+environment + plantIdentifier;
            VMSLogger.debug(CLASS_NAME + ".getVistaModuleFor(): ModuleKey for cache is "+moduleKey);
    		
    		// The flush time is configured as a comma-separated YYYY,MM,DD,HH,MM,SS string.
    		String currentNextReadTimeString = TransactionProperties.getNextFlushTime();
    		
    		// nextFlushTimeString changes only when a flush actually happens, so until the
    		// configured time passes this block reparses the string on every call, and after a
    		// flush the same string is ignored until the property changes.
    		if (!currentNextReadTimeString.equals(nextFlushTimeString)) {
        		
        		StringTokenizer dateTokenizer=new StringTokenizer(currentNextReadTimeString,",");
        		// Any token count other than six sets the flush time to now, so the cache is
        		// cleared once the clock read just below is later.
        		if (dateTokenizer.countTokens() != 6) {
           		 VMSLogger.warn(CLASS_NAME + ".getVistaModuleFor(): LE " + localizer.getLegalEntity().getName() + " - VistaModuleFactory - value for nextFlushTime is not in the YYYY,MM,DD,HH,MM,SS format in properties file");
        			setNextFlushTime(System.currentTimeMillis());
        		}
        		else {
        			try { 
        				// GregorianCalendar months are zero-based, so the second token is reduced
        				// by one, turning 1 into month 0, January; the calendar uses the default
        				// time zone and getTime().getTime() yields epoch milliseconds.
        				setNextFlushTime(new GregorianCalendar(new Integer(dateTokenizer.nextToken()).intValue(),
        						                               new Integer(dateTokenizer.nextToken()).intValue()-1,
        						                               new Integer(dateTokenizer.nextToken()).intValue(),
        						                               new Integer(dateTokenizer.nextToken()).intValue(),
        						                               new Integer(dateTokenizer.nextToken()).intValue(),
        						                               new Integer(dateTokenizer.nextToken()).intValue()).getTime().getTime());
        			}
        			catch (ClassCastException | NumberFormatException cse) {
                		// A non-numeric token falls back to the current time, just as a wrong
                		// token count does.
                		VMSLogger.warn(CLASS_NAME + ".getVistaModuleFor(): LE " + localizer.getLegalEntity().getName() + " - Exception while converting either of these to int: " + currentNextReadTimeString);
                		setNextFlushTime(System.currentTimeMillis());
        			}
        		}
        		// A flush time that has already been applied is not applied a second time.
        		if (lastFlushTime != nextFlushTime) {
        		   setCurrentTime(System.currentTimeMillis());
        		   // The cache is cleared only when the current time is strictly after the flush
        		   // time; a flush time in the future leaves the cache intact and is rechecked on
        		   // later calls.
        		   if (new Date(currentTime).after(new Date(nextFlushTime))) {
        		       // The map is static, so clearing it affects the lookups of every instance
        		       // and thread; modules already cloned out to callers are not touched.
        		       moduleCache.clear();
        		       lastFlushTime = nextFlushTime;
        		       nextFlushTimeString = currentNextReadTimeString;
        		       setLastActualReadTime(currentTime);
        		       VMSLogger.warn(CLASS_NAME + ".getVistaModuleFor(): LE " + localizer.getLegalEntity().getName() + " - Last ModuleCache flushed at: " + new Date(lastActualReadTime).toString());
        		   }
        		}
    		}

            // A hit skips the database entirely, so changes to the module tables are only seen
            // after a flush.
            if (moduleCache.containsKey(moduleKey)) {
                VMSLogger.debug(CLASS_NAME + ".getVistaModuleFor(): Getting module "+aModuleName+" from cache...");
                cachedVistaModule = moduleCache.get(moduleKey);
            } else {
                // Order matters: the module lookup sets subsystemId and requestedModuleId, which
                // the subsystem and field lookups then use as query parameters.
                dbCon = getDatabaseConnectionForEnvironment(environment);
                populateRequestedModuleInfoForModule(dbCon, aModuleName);
                populateSubsystemInfoForModule(dbCon);
                populateTemplateFieldsForModule(dbCon);
                cachedVistaModule = new VistaModule(localizer, environment, aModuleName,
                    requestedModuleDescription, isSynchronous, isOutboundInitiator,
                    new VistaSubsystem(localizer, subsystemCode, subsystemDescription, queueManagerName,
                    queueManagerHostName, queueManagerPort, queueManagerChannelName,
                    requestHeaderQueueName, replyHeaderQueueName, requestDetailQueueName,
                    replyDetailQueueName, replyErrorQueueName, orphanedMessageExpirationTime),
                    requestDataRecordTemplate, replyDataRecordTemplate, replyMaxWaitTime,plantIdentifier,moduleCode);
                
                // Two callers that miss on the same key may both load from the database; the later
                // put replaces the earlier entry.
                synchronized (this) {
                    moduleCache.put(moduleKey,cachedVistaModule);
                }
            }            
            // The cached instance itself is never returned; each caller receives a clone made with
            // its own localizer.
            clonedVistaModule = (VistaModule) cachedVistaModule.localizedClone(aLocalizer);
            VMSLogger.debug(CLASS_NAME + ".getVistaModuleFor(): The Original Module was "+cachedVistaModule);
            VMSLogger.debug(CLASS_NAME + ".getVistaModuleFor(): The Original Module has been cloned and now we have "+clonedVistaModule);
            
            // A clone whose localizer reports EE01 as its legal entity keeps that localizer, even
            // when it differs from the caller's.
            if(!clonedVistaModule.getLocalizer().getLegalEntity().equals(LegalEntity.EE01) &&
			   !clonedVistaModule.getLocalizer().equals(aLocalizer)){
             		// outside EE01, make the clone use the requested localizer
            		clonedVistaModule.setLocalizer(aLocalizer);
            }
            
        } catch(CloneNotSupportedException e){
        	// Clone failure is reported with localized text; the original exception is not
        	// chained.
        	throw new TransactionException(VMSResources.getProperty(localizer,"VMS.Error") + " " + VMSResources.getProperty(localizer,"VMS.cloneError") + " " + VMSResources.getProperty(localizer,"VistaModule.forVistaModule") + " " + aModuleName);
		} catch (Exception e) {
            // Every other failure ends here, including UnsupportedModuleException and
            // UnsupportedEnvironmentException from the helpers, and is rethrown as a
            // TransactionException whose text names only the module, so the cause appears only in
            // the log.
            e.printStackTrace();
            VMSLogger.warn(CLASS_NAME+".getVistaModuleFor(): LE " + localizer.getLegalEntity().getName(), e);            
            throw new TransactionException(VMSResources.getProperty(localizer,"VMS.Error") + " " + VMSResources.getProperty(localizer,"VistaModuleFactory.errorGettingModule") + " "+aModuleName);
        }
        finally {
	        try {
	        	// Runs whether the lookup succeeded or failed; a close failure is logged and
	        	// replaces neither the result nor the pending exception.
	        	if (dbCon != null && !dbCon.isClosed()) {
	        		dbCon.close();
	        	}
	        } catch (Exception e) {
	            VMSLogger.warn(CLASS_NAME+".getVistaModuleFor(): LE " + localizer.getLegalEntity().getName() + " - unable to close database connection in VistaModuleFactory", e);            
	        }
        }

        // Reached only when no exception was thrown, so the returned clone is non-null.
        return clonedVistaModule;
    }

    
    /**
     * getDatabaseConnectionForEnvironment - creates a database connection for the specified environment.
     *
     * @param anEnvironment the environment (ie. DEV, QA, TRNG, PROD)
     * @returns a Connection
     * @throws UnsupportedEnvironmentException - thrown when an environment not currently supported is chosen
     * @throws TransactionException - thrown when some other error occurs.
     */

    private Connection getDatabaseConnectionForEnvironment(String anEnvironment) throws TransactionException {
        // Returns a new connection that the caller must close.
        Connection conn = null;

        try {

            // Environment names are trimmed and compared case-insensitively, so " qa " is
            // accepted; a null environment throws NullPointerException here, which the generic
            // catch turns into a TransactionException.
            if ( !(anEnvironment.trim().equalsIgnoreCase("PROD"))
                && !(anEnvironment.trim().equalsIgnoreCase("TRNG"))
                && !(anEnvironment.trim().equalsIgnoreCase("QA"))
                && !(anEnvironment.trim().equalsIgnoreCase("DEV"))) {

                throw new UnsupportedEnvironmentException(VMSResources.getProperty(localizer,"VMS.Error") + " " + VMSResources.getProperty(localizer,"TransactionProperties.environmentDoesNotExist") + " - " + VMSResources.getProperty(localizer,"TransactionProperties.environmentLabel") + " " + anEnvironment);
            }
            else
            {
                String databaseDriver = null;
                try{
                   VMSLogger.info("From VistaModuleFactory - Getting database connection for environment "+anEnvironment.trim());
                   // A failure reading the driver property is swallowed and treated as a missing
                   // driver, which the null check below then reports.
                   databaseDriver = TransactionProperties.getDatabaseDriver();
                }catch(Exception dbe){
                    databaseDriver = null;
                }
                // URL, user and password are read per environment, so each environment can point
                // at its own database.
                String databaseURL = TransactionProperties.getDatabaseURLForEnvironment(anEnvironment);
                String databaseUser = TransactionProperties.getDatabaseUserForEnvironment(anEnvironment);
                String databasePassword = TransactionProperties.getDatabasePasswordForEnvironment(anEnvironment);

                // All four settings are required; any null produces a generic error that the catch
                // below wraps in a TransactionException.
                if (databaseDriver == null || databaseURL == null || databaseUser == null || databasePassword == null) {
                    throw new Exception(VMSResources.getProperty(localizer,"VMS.Error") + " " + VMSResources.getProperty(localizer,"TransactionProperties.errorInTransaction") + " - " + VMSResources.getProperty(localizer,"TransactionProperties.environmentLabel") + " " + anEnvironment);
                }

                //Load driver class
                Class.forName(databaseDriver);
                //Establish a direct db connection
                conn = DriverManager.getConnection(databaseURL, databaseUser, databasePassword);
            }

        } catch(UnsupportedEnvironmentException uee) {
            // Rethrown unchanged so the caller still sees the specific unsupported-environment
            // type.
            throw uee;
        } catch (Exception e) {
            VMSLogger.warn(CLASS_NAME+".getDatabaseConnectionForEnvironment(): LE " + localizer.getLegalEntity().getName(), e);            
            // Only the message survives; the original exception is logged but not chained.
            throw new TransactionException(e.getMessage());
        }

        return conn;
    }

    /**
     * populateRequestedModuleInfoForModule - this method populates the module-specific fields used in creating thecorrect VISTA Module instance.
     * information is gathered from the database.
     *
     * @param aConnection The database connection to be used
     * @param aModuleName The name of the module
     * @throws TransactionException
     */
    private void populateRequestedModuleInfoForModule(Connection aConnection, String aModuleName) throws TransactionException {
        
        // Looks the module up under every historical design-time name of the caller's legal
        // entity, narrowed by plant when the entity has one, and copies the matching row into the
        // instance fields.
        PreparedStatement pStmtModuleDomain = null;
        ResultSet moduleRs = null;
        boolean moduleFound = false;
        try {
        	if (localizer.getLegalEntity().getPlantIdentifier() != null && localizer.getLegalEntity().getPlantIdentifier().length()>0) {
        		ArrayList<String> historicalNames = LegalEntity.getHistoricalDesignTimesNameFor(localizer.getLegalEntity());
        		// Builds one placeholder per historical name; for three names the text is ?,?,?
        		// and the SQL reads legal_entity in (?,?,?).
        		String questionmarks = "";
        		for (int i=0;i<historicalNames.size();i++) {
        			String value = historicalNames.get(i);
        			questionmarks = questionmarks + "?";
        			if (i<historicalNames.size()-1) {
        				questionmarks = questionmarks + ",";
        			}
        		}
                // The plant filter compares against the raw plant identifier, without the
                // underscore prefix used in the cache key.
                pStmtModuleDomain = aConnection.prepareStatement("select * from vista_module_domain where module_name = ? and legal_entity in ("+questionmarks+") and plant_identifier = ?");
                VMSLogger.debug(CLASS_NAME+".populateRequestedModuleInfoForModule(): calling SQL select * from vista_module_domain where module_name = "+aModuleName+" and legal_entity = "+designTimeLegalEntityName+" and plant_identifier = "+localizer.getLegalEntity().getPlantIdentifier());
            } else {
        		ArrayList<String> historicalNames = LegalEntity.getHistoricalDesignTimesNameFor(localizer.getLegalEntity());
        		String questionmarks = "";
        		for (int i=0;i<historicalNames.size();i++) {
        			String value = historicalNames.get(i);
        			questionmarks = questionmarks + "?";
        			if (i<historicalNames.size()-1) {
        				questionmarks = questionmarks + ",";
        			}
        		}
                pStmtModuleDomain = aConnection.prepareStatement("select * from vista_module_domain where module_name = ? and legal_entity in ("+questionmarks+")");
                VMSLogger.debug(CLASS_NAME+".populateRequestedModuleInfoForModule(): calling SQL select * from vista_module_domain where module_name = "+aModuleName+" and legal_entity = "+designTimeLegalEntityName);
            }
            // Bind order must match the SQL: module name at 1, historical names at 2 through n+1,
            // and plant at n+2, so with two names the plant goes to index 4.
            int pStmtIndex = 0;
            pStmtModuleDomain.setString(++pStmtIndex,aModuleName);
    		// Fetched a third time; binding relies on this list having the same size and order as
    		// the one used to build the placeholders.
    		ArrayList<String> historicalNames = LegalEntity.getHistoricalDesignTimesNameFor(localizer.getLegalEntity());
    		for (int i=0;i<historicalNames.size();i++) {
    			String value = historicalNames.get(i);
    			pStmtModuleDomain.setString(++pStmtIndex,value);
    		}
        	if (localizer.getLegalEntity().getPlantIdentifier() != null && localizer.getLegalEntity().getPlantIdentifier().length()>0) {
        		pStmtModuleDomain.setString(++pStmtIndex,localizer.getLegalEntity().getPlantIdentifier());
        	}
            moduleRs = pStmtModuleDomain.executeQuery();

            moduleFound = false;
            // Each row overwrites the fields, so when several rows match, the last row returned
            // wins.
            while (moduleRs.next()){
                moduleFound = true;
                requestedModuleName = aModuleName;
                requestedModuleId = moduleRs.getString("MODULE_ID");
                requestedModuleDescription = moduleRs.getString("MODULE_DESCRIPTION");
                subsystemId = moduleRs.getString("SUBSYSTEM_ID");
                // getInt returns 0 for a SQL NULL, so a missing wait time becomes 0, not -1.
                replyMaxWaitTime = moduleRs.getInt("REPLY_MAX_WAIT_TIME");
                plantIdentifier = moduleRs.getString("PLANT_IDENTIFIER");
                System.out.println("******* VistaModuleFactory... identifier= " + plantIdentifier );
                moduleCode = moduleRs.getString("MODULE_CODE");
                // Only Y, in any case, means true; a NULL column throws NullPointerException,
                // which is reported as a TransactionException.
                if (moduleRs.getString("SYNCHRONOUS").equalsIgnoreCase("Y")) {
                    isSynchronous = true;
                } else {
                    isSynchronous = false;
                }
                if (moduleRs.getString("OUTBOUND_INITIATED").equalsIgnoreCase("Y")) {
                    isOutboundInitiator = true;
                } else {
                    isOutboundInitiator = false;
                }
                VMSLogger.debug(CLASS_NAME+".populateRequestedModuleInfoForModule(): module info is requestedModuleName="+requestedModuleName+";requestedModuleId="+requestedModuleId+";requestedModuleDescription"+requestedModuleDescription+";subsystemId="+subsystemId+";replyMaxWaitTime="+replyMaxWaitTime+";moduleCode="+moduleCode+";isSynchronous="+isSynchronous+";isOutboundInitiator="+isOutboundInitiator+";plantIdentifer="+plantIdentifier+";moduleCode="+moduleCode);
            }
            moduleRs.close();
            pStmtModuleDomain.close();
            

            // No row under any historical name means the module is unknown for this entity and
            // plant.
            if (!moduleFound) {
                throw new UnsupportedModuleException("VistaMessageService Error: Error getting module " + aModuleName+": Check module name spelling!");
            }
        } catch (UnsupportedModuleException e) {
            // Rethrown as is so the generic catch below does not wrap it; getVistaModuleFor still
            // wraps it in a TransactionException.
            throw e;
        } catch (Exception e) {
            throw new TransactionException("VistaMessageService Error: Error getting module " + aModuleName + " " + e.getMessage());
        }
    }
            
    /**
     * populateSubsystemInfoForModule - this method populates the subsystem-specific fields used in creatingthe correct VISTA subsystem instance.
     * information is gathered from the database.
     *
     * @param aConnection The database connection to be used
     * @throws TransactionException
     */
    
    private void populateSubsystemInfoForModule(Connection aConnection) throws TransactionException {
        // Depends on the subsystemId set by populateRequestedModuleInfoForModule, so it must run
        // after that method.
        PreparedStatement pStmtSubsystemDomain = null;
        ResultSet subsystemRs = null;
        int pStmtIndex = 0;
        try {
            
            
            pStmtSubsystemDomain = aConnection.prepareStatement("select * from vista_subsystem_domain where subsystem_id = ?");
            pStmtIndex++;
    		pStmtSubsystemDomain.setString(pStmtIndex,subsystemId);
            subsystemRs = pStmtSubsystemDomain.executeQuery();
            // If no row matches, the subsystem fields keep their earlier values, either the
            // initial empty strings and -1 or those of a previous call on this instance; when
            // several rows match, the last one wins.
            while (subsystemRs.next()){
                subsystemId = subsystemRs.getString("SUBSYSTEM_ID");
                subsystemCode = subsystemRs.getString("SUBSYSTEM_CODE");
                subsystemDescription = subsystemRs.getString("SUBSYSTEM_DESCRIPTION");
                requestHeaderQueueName = subsystemRs.getString("REQUEST_HEADER_QUEUE_NAME");
                replyHeaderQueueName = subsystemRs.getString("REPLY_HEADER_QUEUE_NAME");
                requestDetailQueueName = subsystemRs.getString("REQUEST_DETAIL_QUEUE_NAME");
                replyDetailQueueName = subsystemRs.getString("REPLY_DETAIL_QUEUE_NAME");
                replyErrorQueueName = subsystemRs.getString("REPLY_ERROR_QUEUE_NAME");
                queueManagerName = subsystemRs.getString("QUEUE_MANAGER_NAME");
                queueManagerHostName = subsystemRs.getString("QUEUE_MANAGER_HOST_NAME");
                queueManagerChannelName = subsystemRs.getString("QUEUE_MANAGER_CHANNEL_NAME");
                // MESSAGE_EXPIRATION and QUEUE_MANAGER_PORT read as 0 when NULL.
                orphanedMessageExpirationTime = subsystemRs.getInt("MESSAGE_EXPIRATION");
                queueManagerPort = subsystemRs.getInt("QUEUE_MANAGER_PORT");
            }
            subsystemRs.close();
            pStmtSubsystemDomain.close();

            
        } catch (Exception e) {
            throw new TransactionException("VistaMessageService Error: Error getting subsystem for " + requestedModuleName + " " + e.getMessage());
        }
    }
    
    /**
     * populateTemplateFieldsForModule - this method populates the field template used by records.
     * information is gathered from the database.
     *
     * @param aConnection The database connection to be used
     * @throws TransactionException
     */

    private void populateTemplateFieldsForModule(Connection aConnection) throws TransactionException {
        // Fresh lists on every call, so fields from a module loaded earlier on this instance do
        // not carry over.
        requestDataRecordTemplateFields = new ArrayList<Field>();
        replyDataRecordTemplateFields = new ArrayList<Field>();
        String statement = "";
        int pStmtIndex = -1;
        PreparedStatement pStmtFields = null;
        ResultSet fieldsRs = null;
        String fieldName = "";
        String fieldType = "";
        String fieldFormat = "";
        String fieldMask = "";
        try {
            // Joins module fields to their field definitions and keeps only input-direction fields
            // for the request template; ORDER_SEQUENCE sets the field order within the record.
            statement = "select * from vista_module_fields, vista_field_domain WHERE " +
                "vista_module_fields.module_id = ? AND " +
                "vista_module_fields.module_field_id = vista_field_domain.field_id AND " +
                "vista_module_fields.direction = 'input' ORDER BY ORDER_SEQUENCE ASC";
            pStmtFields = aConnection.prepareStatement(statement);
            pStmtIndex = 0;
            pStmtFields.setString(++pStmtIndex,requestedModuleId);
            fieldsRs = pStmtFields.executeQuery();
            while (fieldsRs.next()){
                fieldName = fieldsRs.getString("FIELD_NAME");
                fieldType = fieldsRs.getString("FIELD_TYPE");
                fieldFormat = fieldsRs.getString("FIELD_FORMAT");
                fieldMask = fieldsRs.getString("FIELD_MASK");
                // A NULL mask is passed to Field as an empty string; type and format are passed as
                // read, NULL included.
                if (fieldMask == null) {fieldMask = "";}
                requestDataRecordTemplateFields.add(new Field(localizer,fieldName, fieldType, fieldFormat, fieldMask));
            }
            fieldsRs.close();
            pStmtFields.close();
        } catch (Exception e) {
            throw new TransactionException("VistaMessageService Error: Error getting request (input) fields for " + requestedModuleName + " " + e.getMessage());
        }

        
        try {
            // Same query for output-direction fields, which build the reply template.
            statement = "select * from vista_module_fields, vista_field_domain WHERE " +
                "vista_module_fields.module_id = ? AND " +
                "vista_module_fields.module_field_id = vista_field_domain.field_id AND " +
                "vista_module_fields.direction = 'output' ORDER BY ORDER_SEQUENCE ASC";
            pStmtFields = aConnection.prepareStatement(statement);
            pStmtIndex = 0;
            pStmtFields.setString(++pStmtIndex,requestedModuleId);
            fieldsRs = pStmtFields.executeQuery();
            while (fieldsRs.next()){
                fieldName = fieldsRs.getString("FIELD_NAME");
                fieldType = fieldsRs.getString("FIELD_TYPE");
                fieldFormat = fieldsRs.getString("FIELD_FORMAT");
                fieldMask = fieldsRs.getString("FIELD_MASK");
                if (fieldMask == null) {fieldMask = "";}
                replyDataRecordTemplateFields.add(new Field(localizer,fieldName, fieldType, fieldFormat, fieldMask));
            }
            fieldsRs.close();
            pStmtFields.close();
        } catch (Exception e) {
            throw new TransactionException("VistaMessageService Error: Error getting reply (output) fields for module " + requestedModuleName + " " + e.getMessage());
        }
        
        try {
            // Both templates are built only after both field queries have succeeded.
            requestDataRecordTemplate = new Record(localizer,requestDataRecordTemplateFields);
            replyDataRecordTemplate = new Record(localizer,replyDataRecordTemplateFields);
        } catch (Exception e) {
            throw new TransactionException("VistaMessageService Error: Error creating the record templates for module " + requestedModuleName + " " + e.getMessage());
        }
    }

	/**
	 * Static setters for the shared flush state; they store the value without checks or locking.
	 */
	private static void setNextFlushTime (long nextFlushTime)
	{
		VistaModuleFactory.nextFlushTime = nextFlushTime;
	}

	private static void setCurrentTime (long currentTime)
	{
		VistaModuleFactory.currentTime = currentTime;
	}

	private static void setLastActualReadTime (long lastActualReadTime)
	{
		VistaModuleFactory.lastActualReadTime = lastActualReadTime;
	}    
}
