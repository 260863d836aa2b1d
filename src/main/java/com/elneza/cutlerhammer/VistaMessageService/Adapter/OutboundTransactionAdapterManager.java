package com.elneza.cutlerhammer.VistaMessageService.Adapter;

import com.elneza.cutlerhammer.VistaMessageService.Adapter.Util.ControlFile;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.TransactionException;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.TransactionProperties;
import com.elneza.cutlerhammer.VistaMessageService.Transaction.UnsupportedEnvironmentException;
import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is composed of a main() method which creates and starts one
 * OutboundTransactionAdapterManager for a given legal entity/plant.
 * The manager reads the mainframe initiated modules from the
 * vista_module_domain table and starts one OutboundTransactionAdapter per
 * module in an AdapterPool. It then polls a control file for status or stop
 * signals and stops all adapters once a stop signal is received.
 *
 * @see         OutboundTransactionAdapter
 */
public class OutboundTransactionAdapterManager extends Thread {
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Adapter.OutboundTransactionAdapterManager";
	

    /**
     * The fields are static, so every manager in the JVM shares them; each constructor overwrites
     * the values for all instances.
     */
    private static long sleepInterval = 5000;
    private static String controlFileName = null;
    private static String environment = null;
    private static String legalEntity = null;
    private static String currency = null;
    private static String language = null;
    private static String plantIdentifier = null;

    private static AdapterPool adapterPool = null;

    /**
     * Creates a new OutboundTransactionAdapterManager using the values stored in the
     * OutboundTransactionAdapterProperties.
     */
    public OutboundTransactionAdapterManager () {
        setSleepInterval(OutboundTransactionAdapterProperties.SLEEP_INTERVAL);
        setControlFileName(OutboundTransactionAdapterProperties.CONTROL_FILE);
        setEnvironment(OutboundTransactionAdapterProperties.ENVIRONMENT);
        setLegalEntity(OutboundTransactionAdapterProperties.LEGAL_ENTITY);
        setCurrency(OutboundTransactionAdapterProperties.CURRENCY);
        setLanguage(OutboundTransactionAdapterProperties.LANGUAGE);
        setPlantIdentifier(OutboundTransactionAdapterProperties.PLANT_IDENTIFIER);
    }

    /**
     * Creates a new OutboundTransactionAdapterManager using the supplied
     * parameters.
     *
     * @param anEnv String
     * @param le String
     * @param cur String
     * @param lang String
     * @param pi String
     */
    public OutboundTransactionAdapterManager (String anEnv, String le, String cur, String lang,  String pi) {

        // Only environment, legal entity, currency, language and plant come from the arguments;
        // the interval and control file still come from the properties.
        setSleepInterval(OutboundTransactionAdapterProperties.SLEEP_INTERVAL);
        setControlFileName(OutboundTransactionAdapterProperties.CONTROL_FILE);
        setEnvironment(anEnv);
        setLegalEntity(le);
        setCurrency(cur);
        setLanguage(lang);
        setPlantIdentifier(pi);
    }

    /**
     * Creates a pool of OutboundTransactionAdapter objects, one for each
     * mainframe initiated module of the configured environment.
     * After all OutboundTransactionAdapter objects are started, the control
     * file is polled for status or stop signals.  Once a stop signal is
     * received or the thread is interrupted, all OutboundTransactionAdapter
     * objects are stopped.
     *
     * @see OutboundTransactionAdapter
     */
    public void run () {
    	Connection dbConn = null; //vista_module_domain
        try {
            LegalEntity myLegalEntity = LegalEntity.getLegalEntityFor(legalEntity);
            myLegalEntity.setPlantIdentifier(plantIdentifier);
            Localizer localizer = new Localizer(myLegalEntity, language, currency);
            List modules;
            try {
            	dbConn = getDatabaseConnectionForEnvironment(environment);
            	// Left null on purpose: if no connection comes back, the null check below turns
            	// that into the "could not get modules" fatal exit.
            	modules = null;
            } catch (TransactionException te) {
                VMSLogger.fatal(CLASS_NAME + ": LE " + localizer.getLegalEntity().getName() + " - could not set environment from the properties file", te);
                return;
            }
            
            try {
            	if(dbConn != null){
            		modules = findMainframeInitiatedModules(dbConn);
            		// Closed as soon as the module list is read because it is not needed again;
            		// the finally block closes it a second time, which JDBC treats as a no-op on a
            		// closed connection.
            		dbConn.close();
            	}
            	
            	// Reached when dbConn was null or the query returned nothing usable; an empty list
            	// is not null and passes through.
            	if(modules == null) {
            		throw new TransactionException("Returned modules list null");
            	}

            } catch (TransactionException te) {
                VMSLogger.fatal(CLASS_NAME + ": LE " + localizer.getLegalEntity().getName() + " - could not get modules for environment", te);
                return;
            } catch (SQLException se) {
                // Only close() throws SQLException here, and by then modules is already filled, so
                // startup goes on after logging.
                VMSLogger.error(CLASS_NAME + ": LE " + localizer.getLegalEntity().getName() + " - could not close database connection", se);
            }
            
            int numberOfAdapters = modules.size();
            // One pool worker per module row, so the pool size also counts modules whose adapter
            // fails to build below.
            setAdapterPool(new AdapterPool(numberOfAdapters));
            
            OutboundTransactionAdapter adapter = null;
            Iterator moduleIterator = modules.iterator();
            VMSLogger.debug(CLASS_NAME + ": set Legal Entity to " + myLegalEntity.toString());
            // Logged once, before the adapters start, so startup logs show which entity and locale
            // every adapter uses.
            VMSLogger.debug(CLASS_NAME + ": set Localizer to " + localizer.toString());
            
            while(moduleIterator.hasNext()){
            	
            	String vistaModuleName=(String)moduleIterator.next();           	
            	
    			// A failure for one module is logged and skipped so the remaining modules still
    			// get their adapters.
    			try {
    				adapter = new OutboundTransactionAdapter(vistaModuleName, environment, localizer, sleepInterval);
    				adapterPool.execute(adapter);
    			} catch (AdapterException adapterException) {
    				VMSLogger.warn(CLASS_NAME + "run(): LE " + localizer.getLegalEntity().getName(), adapterException);
    			} catch (Exception ex) {
    				VMSLogger.warn(CLASS_NAME + "run(): LE " + localizer.getLegalEntity().getName(), ex);
    			}
            }

            boolean keepRunning = true;
            ControlFile controlFile = new ControlFile(controlFileName);

            // Polls the control file every millisecond until a stop signal or an interrupt; a
            // status signal only logs and keeps looping.
            while (keepRunning) {
                // Check for either a status or stop request
                if (controlFile.testForSignal()) {
                    if (controlFile.isStopSignal()) {
                        keepRunning = false;
                    }
                    if (controlFile.isStatusSignal()) {
                        VMSLogger.info(toString() + "\nOutboundFileAdapterManager is actively running with " + numberOfAdapters + " threads and with sleep interval of " + sleepInterval);
                    }
                }
                // Pause to allow time for another check for either a status
                // or stop request.
                try {
                    // The interval is a fixed millisecond, independent of sleepInterval.
                    sleep(1L);
                } catch (InterruptedException ie) {
                    // An interrupt is handled like a stop signal and falls through to the normal
                    // shutdown below.
                    keepRunning = false;
                }
            }

            // A stop request was received or the thread was interrupted.
            VMSLogger.debug(CLASS_NAME + " stop signal received.  Shutting down.");

            // update the pool
            adapterPool.stopRequestIdleWorkers();
            VMSLogger.debug(CLASS_NAME + " about to sleep for 5 seconds before stopping request all workers....");
			// sleep for a while to complete the current transaction
			sleep(5000);
			adapterPool.stopRequestAllWorkers();
			VMSLogger.debug(CLASS_NAME + " done stopping request all workers....");

        } catch (InterruptedException ix) {
            VMSLogger.warn(CLASS_NAME + ".run(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY, ix);
        } finally {
			VMSLogger.debug(CLASS_NAME + " in finally, about to close database connections....");
        	//close the connection
        	if(dbConn != null) {
        		try {
					dbConn.close();
				} catch (SQLException se) {
					// ignored
				}				
        	}
			VMSLogger.debug(CLASS_NAME + " in finally, done closing database connections....");
        }
    }

    /**
     * Stops all the worker threads
     */
    public void stopAllWorkerThreads() {
        // Uses the pool created in run(), so it must not be called before run() has built it.
        adapterPool.stopRequestIdleWorkers();
        VMSLogger.debug(CLASS_NAME + " about to sleep for 5 seconds before stopping request all workers....");
        // sleep for a while to complete the current transaction
        try {
			sleep(5000);
		} catch (InterruptedException e) {
			VMSLogger.error(CLASS_NAME + " Exception when sleeping in stopAllWorkerThreads method : " + e.getMessage());
		}
        adapterPool.stopRequestAllWorkers();
    }


    /**
     * Creates and starts an OutboundTransactionAdapterManager.
     *
     * @param args String[]
     * @throws Exception
     */
    public static void main (String[] args) throws Exception {
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java installation directory = " + System.getProperty("java.home"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java class version number = " + System.getProperty("java.class.version"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java vendor-specific string = " + System.getProperty("java.vendor"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting with Java version number = " + System.getProperty("java.version"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system architecture = " + System.getProperty("os.arch"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system name = " + System.getProperty("os.name"));
        VMSLogger.info(CLASS_NAME + ".main(): Starting on Operating system version = " + System.getProperty("os.version"));

        OutboundTransactionAdapterManager manager = null;

        // With no arguments every setting comes from the properties file. One to three arguments
        // print the usage text and exit with status 1. With four arguments the plant identifier is
        // empty, and only a fifth argument sets it. Any arguments past five are ignored.
        if (args.length == 0) {
            manager = new OutboundTransactionAdapterManager();
        } else {
            if (args.length < 4) {
                VMSLogger.fatal("You must enter the following command:");
                VMSLogger.fatal("java " + CLASS_NAME + " env le currency lang [plant_id]");
                VMSLogger.fatal("NOTE:");
                VMSLogger.fatal("env = environment (DEV, QA, etc)");
                VMSLogger.fatal("le = Legal Entity (CH_US, CH_CA, EE01, EE02, etc)");
                VMSLogger.fatal("currency (USD, EUR, CAD, etc)");
                VMSLogger.fatal("lang = language (en, fr, es, etc)");
                VMSLogger.fatal("plant_id = plant identifier, if available (EESS for instance)");
                System.exit(1);
            }
            String env = args[0];
            String le = args[1];
            String cur = args[2];
            String lang = args[3];
            // An empty plant identifier makes the module query match rows whose plant_identifier
            // is null.
            String pi = "";
            if (args.length == 5) pi = args[4];
            manager = new OutboundTransactionAdapterManager(env, le, cur, lang, pi);
        }

        VMSLogger.info(CLASS_NAME + ": Manager Started");
        manager.start();
    }
    
	/**
	 * Get the database Connection that corresponds to the supplied environment name.
	 *
	 * @param  anEnvironment
	 * @return java.sql.Connection
	 * @throws TransactionException on error
	 * @throws UnsupportedEnvironmentException
	 *
	 */
	private Connection getDatabaseConnectionForEnvironment(String anEnvironment) throws TransactionException {
		try {

			String databaseDriver = TransactionProperties.getDatabaseDriver();
			String databaseURL = TransactionProperties.getDatabaseURLForEnvironment(anEnvironment);
			String databaseUser = TransactionProperties.getDatabaseUserForEnvironment(anEnvironment);
			String databasePassword = TransactionProperties.getDatabasePasswordForEnvironment(anEnvironment);

			// Only null is rejected here; an empty user or password still goes on to the
			// connection attempt.
			if (
					databaseDriver == null ||
							databaseURL == null ||
							databaseUser == null ||
							databasePassword == null
			) {
				throw new UnsupportedEnvironmentException(anEnvironment + " not found");
			}

			// Warn if the driver or URL is blank after trimming whitespace
			if (
					databaseDriver.trim().equals("") ||
							databaseURL.trim().equals("")

			){
				VMSLogger.warn(CLASS_NAME + ".getDatabaseConnectionForEnvironment(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY +  " - Value for either DatabaseDriver or DatabaseURL for " + anEnvironment + " is empty in the properties file. Please check if its left blank on purpose");
				throw new TransactionException("Could not connect to the database:" + "\nProbable cause\n" + "1) Access to this environment is not allowed from this server"); 
			}

			// Loads the driver class so DriverManager can find a driver for the URL.
			Class.forName(databaseDriver);

			return DriverManager.getConnection(
					databaseURL,
					databaseUser,
					databasePassword);

		} catch (UnsupportedEnvironmentException e) {
			throw e;
		} catch (Exception e) {
			VMSLogger.warn(CLASS_NAME + ".getDatabaseConnectionForEnvironment(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY, e);
			throw new TransactionException();
		}
	}
	
	/**
	 * This method queries the vista_module_domain to find the modules monitored by this outbound manager
	 *
	 * @param aConnection the database connection
	 * @return the list of module names
	 * @throws TransactionException if an error occurs while querying the modules
	 */
	private List findMainframeInitiatedModules(Connection aConnection) throws TransactionException {
		
		PreparedStatement moduleDomain = null;
		ResultSet moduleRs = null;
		
		List result = null;
		
		try{
			//Create query
			StringBuffer query = new StringBuffer("select module_name from vista_module_domain where outbound_initiated='Y' ");
			
			// Each historical name gets its own placeholder, e.g. three names give "in (?,?,?)"
			// and the plant identifier then binds at index 4.
			ArrayList<String> historicalNames = LegalEntity.getHistoricalDesignTimesNameFor(legalEntity);
			query.append("and UPPER(legal_entity) in (");
			
			for (int i=0; i<historicalNames.size(); i++) {
				query.append("?");
				if(i<(historicalNames.size()-1)) query.append(",");
			}
			
			query.append(") ");
			boolean hasPlantIdentifier = plantIdentifier != null && plantIdentifier.length() > 0;
			if (hasPlantIdentifier) {
				query.append("and UPPER(plant_identifier)=?");
			}else {
				// An empty plant identifier selects only rows with no plant, not all plants.
				query.append("and plant_identifier is null");
			}			
			moduleDomain = aConnection.prepareStatement(query.toString());
			for (int i=0; i<historicalNames.size(); i++) {
				// These values are bound as given while the column is wrapped in UPPER(), so only
				// upper-case names can match.
				moduleDomain.setString(i + 1, historicalNames.get(i));
			}
			if (hasPlantIdentifier) {
				// Both sides are upper-cased, so the plant identifier matches regardless of case.
				moduleDomain.setString(historicalNames.size() + 1, plantIdentifier.toUpperCase());
			}
			moduleRs = moduleDomain.executeQuery();
			
			// Non-null on success, and empty when no module row matches.
			result = new ArrayList();
			while (moduleRs.next()){
				VMSLogger.info(CLASS_NAME+ " adding " +moduleRs.getString("module_name") + " to list of monitored modules");
				result.add(moduleRs.getString("module_name"));
			}
			moduleRs.close();
			moduleDomain.close();
			
		}catch(Exception e){
			// Every failure, including SQL errors, is reported as a TransactionException carrying
			// the original message.
			throw new TransactionException("VistaMessageService Error: Error getting modules " +
					e.getMessage());
		}
		
		return result;
	}

    /**
     * Constructs a human-readable format of the Thread's data.
     *
     * @return String
     */
    public String toString() {
        // The plant identifier may print as an empty string when none was given.
        return "OutboundTransactionAdapterManager for " + legalEntity + " in " + environment + " for " + plantIdentifier +
               " with " + sleepInterval + " delay.";
    }

    /**
     * Returns the sleep interval used by the thread.
     *
     * @return long
     */
    public static long getSleepInterval() {
        return sleepInterval;
    }

    /**
     * Sets the sleep interval used by the thread.
     *
     * @param  aSleepInterval
     */
    public static void setSleepInterval(long aSleepInterval) {
        OutboundTransactionAdapterManager.sleepInterval = aSleepInterval;
    }

    /**
     * Returns the control file used by the thread.
     *
     * @return String
     */
    public static String getControlFileName() {
        return controlFileName;
    }

    /**
     * Sets the control file used by the thread.
     *
     * @param  controlFile
     */
    public static void setControlFileName(String controlFile) {
        OutboundTransactionAdapterManager.controlFileName = controlFile;
        // The setters call length() on their argument, so a null value throws
        // NullPointerException. An empty value only logs a warning.
        if (controlFileName.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setControlFileName():  LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No stop signal file was set in the properties file.");
        }
    }

    /**
     * Returns the currency of the thread.
     *
     * @return String
     */
    public static String getCurrency() {
        return currency;
    }

    /**
     * Sets the currency of the thread.
     *
     * @param currency String
     */
    public static void setCurrency(String currency) {
        OutboundTransactionAdapterManager.currency = currency;
        // Checks the parameter, which shadows the static field; both hold the same value at this
        // point.
        if (currency.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setCurrency(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No currency was set in the properties file.");
        }
    }

    /**
     * Returns the environment used by the thread.
     *
     * @return String
     */
    public static String getEnvironment() {
        return environment;
    }

    /**
     * Sets the environment used by the thread.
     *
     * @param environment String
     */
    public static void setEnvironment(String environment) {
        OutboundTransactionAdapterManager.environment = environment;
        if (environment.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setEnvironment(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No environment was set in the properties file.");
        }
    }

    /**
     * Returns the language used by the thread.
     *
     * @return String
     */
    public static String getLanguage() {
        return language;
    }

    /**
     * Sets the language used by the thread.
     *
     * @param language String
     */
    public static void setLanguage(String language) {
        OutboundTransactionAdapterManager.language = language;
        if (language.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setLanguage(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No language was set in the properties file.");
        }
    }

    /**
     * Returns the legalEntity used by the thread.
     *
     * @return String
     */
    public static String getLegalEntity() {
        return legalEntity;
    }

    /**
     * Sets the legal entity used by the thread.
     *
     * @param le String
     */
    public static void setLegalEntity(String le) {
        OutboundTransactionAdapterManager.legalEntity = le;
        if (legalEntity.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setLegalEntity(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No Legal Entity was set in the properties file.");
        }
    }
    
    /**
     * Returns the plant identifier used by the thread.
     *
     * @return plantIdentifier
     */
    public static String getPlantIdentifier() {
        return plantIdentifier;
    }

    /**
     * Sets the plantIdentifier used by the thread.
     *
     * @param pi
     */
    public static void setPlantIdentifier(String pi) {
        OutboundTransactionAdapterManager.plantIdentifier = pi;
        if (plantIdentifier.length() == 0) {
            VMSLogger.warn(CLASS_NAME + ".setPlantIdentifier(): LE " + OutboundTransactionAdapterProperties.LEGAL_ENTITY + " - No plantIdentifier was set in the properties file");
        }
    }

    /**
     * Gets the adapterPool.
     *
     * @return adapterPool
     */
    public static AdapterPool getAdapterPool() {
      return adapterPool;
    }

    /**
     * Sets the adapterPool.
     *
     * @param adapterPool
     */
    public static void setAdapterPool(AdapterPool adapterPool) {
      OutboundTransactionAdapterManager.adapterPool = adapterPool;
    }
  
}
