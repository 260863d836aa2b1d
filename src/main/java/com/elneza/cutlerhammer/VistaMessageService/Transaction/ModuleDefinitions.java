/*
 * Reads Vista module metadata from the VMS database of a named environment and turns module
 * definitions into strings. getAllModuleDefinitionsForEnvironment asks
 * getAllModuleNamesForEnvironment for the names, then has VistaModuleFactory build each module.
 * The name, legal-entity and plant-identifier queries each open their own connection through
 * getDatabaseConnectionForEnvironment and close it before returning. The class holds no fields, so
 * calls share no state.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.LegalEntity;
import com.elneza.cutlerhammer.VistaMessageService.Util.Localizer;
import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ModuleDefinitions
{
	
	/**
	 * Manual run that queries the QA module names for the GLOBAL legal entity with an en/USD
	 * localizer; the result is discarded, and only the query method's own prints show.
	 */
	public static void main(String[] args)
	{
		try { 
		new ModuleDefinitions();
		Localizer localizer = new Localizer(LegalEntity.GLOBAL, "en", "USD");
		new ModuleDefinitions().getAllModuleNamesForEnvironment("QA", localizer);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The localizer pairs the given design-time legal entity with fixed "en" and "USD", the
	 * factory resolves the module for this name and environment, and its toString is the result;
	 * any failure is logged and rethrown unchanged.
	 */
	public String getModuleDefinitionForModule(String aModuleEnvironment, LegalEntity aModuleDesignTimeLegalEntity, String aModuleName) throws Exception
	{
		try
		{
			Localizer localizer = new Localizer(aModuleDesignTimeLegalEntity, "en", "USD");

			VistaModuleFactory vistaModuleFactory = new VistaModuleFactory();
			VistaModule vistaModule = vistaModuleFactory.getVistaModuleFor(aModuleName, aModuleEnvironment, localizer);
			
			return vistaModule.toString();
		} catch (Exception e)
		{
			VMSLogger.error("Error occured getting ALL module definitions ", e);
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * One factory and one localizer serve every module, and definitions come back in the names
	 * query's module_name order; a failure for any one name ends the whole call,
	 * TransactionException being printed first, other exceptions passing straight through.
	 */
	public Collection<String> getAllModuleDefinitionsForEnvironment(String aModuleEnvironment, LegalEntity aModuleDesignTimeLegalEntity) throws Exception
	{

		try
		{
			Localizer localizer = new Localizer(aModuleDesignTimeLegalEntity, "en", "USD");

			VistaModuleFactory vistaModuleFactory = new VistaModuleFactory();
			
			Collection<String> allModuleNames = getAllModuleNamesForEnvironment(aModuleEnvironment, localizer);
			Iterator<String> allModuleNamesIterator = allModuleNames.iterator();
			VistaModule vistaModule = null;


			Collection <String> allModuleDefinitions = new ArrayList<String>();
			
			while (allModuleNamesIterator.hasNext())
			{
				vistaModule = vistaModuleFactory.getVistaModuleFor(allModuleNamesIterator.next(),aModuleEnvironment, localizer);
				allModuleDefinitions.add(vistaModule.toString());
			}
			return allModuleDefinitions;
		} catch (TransactionException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	

	
	/**
	 * Returns the module names whose legal_entity matches any historical design-time name of the
	 * localizer's legal entity, sorted by module_name.
	 */
	public Collection<String> getAllModuleNamesForEnvironment(String anEnvironment, Localizer aLocalizer) throws Exception
	{
		// Step 1 - Connect to the appropriate VMS database for the requested environment(DRAC/QA/PROD etc).
		Connection dbCon = getDatabaseConnectionForEnvironment(anEnvironment);

		// Step 2 - Read all the module names for the requested environment.
		PreparedStatement pStmtModuleDomain = null;
		ResultSet moduleRs = null;
		Collection<String> moduleNames = new ArrayList<String>();

		try
		{
			ArrayList<String> historicalNames = LegalEntity.getHistoricalDesignTimesNameFor(aLocalizer.getLegalEntity());
			// Builds one "?" per historical name joined by commas, e.g. three names give "?,?,?",
			// so each name binds as its own IN parameter.
			String value,questionmarks = "";
			for (int i =0; i < historicalNames.size(); i++)
			{
				 value = historicalNames.get(i);
				 System.out.println("value : " + value);
				 questionmarks = questionmarks + "?";
				 if (i < historicalNames.size()-1) questionmarks = questionmarks + ",";
			}
			System.out.println("questionmarks : " + questionmarks);

			
			pStmtModuleDomain = dbCon.prepareStatement("select module_name from vista_module_domain where legal_entity in (" + questionmarks+  ") order by module_name");

			// JDBC parameters are 1-based, so pStmtIndex is raised before each setString and name
			// i binds to placeholder i+1.
			for (int i =0, pStmtIndex = 0; i < historicalNames.size(); i++)
			{
				 value = historicalNames.get(i);
				 pStmtIndex++;
				pStmtModuleDomain.setString(pStmtIndex, value);
			}
			moduleRs = pStmtModuleDomain.executeQuery();
		
			while (moduleRs.next())
			{
				moduleNames.add(moduleRs.getString("MODULE_NAME"));
			}
			moduleRs.close();
			pStmtModuleDomain.close();
			return moduleNames;
		} catch (Exception e)
		{
			// Any failure is rethrown as a plain Exception carrying only the cause's message, and
			// the finally block closes the connection either way.
			throw new Exception("Error getting module names! " + e.getMessage());
		}
		finally
		{
			dbCon.close();
		}
	}

	/**
	 * Loads the configured driver class by name so DriverManager can find it, then connects with
	 * the environment's URL alone, passing no separate credentials.
	 */
	private Connection getDatabaseConnectionForEnvironment(String anEnvironment) throws Exception
	{

		String databaseDriver = TransactionProperties.getDatabaseDriver();

		String databaseURL = TransactionProperties.getDatabaseURLForEnvironment(anEnvironment);

		try
		{
			Class.forName(databaseDriver);
			Connection dbCon = DriverManager.getConnection(databaseURL);
			return dbCon;
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("An error occurred while connecting to the database. \n\n" + e.getMessage());
		}

	}

	/**
	 * Maps each distinct LEGAL_ENTITY, in ascending order, through LegalEntity.getLegalEntityFor;
	 * result set, statement and connection close in reverse order whether or not the query fails.
	 */
	public List<LegalEntity> getUniqueLegalEntitiesForEnvironment(String anEnvironment) throws Exception
	{
	
		List <LegalEntity> listUniqueLE = new ArrayList<LegalEntity>();
		
		LegalEntity currentLE = null;
		
			PreparedStatement pStmtLE = null;
			ResultSet rsLE = null;
			Connection dbCon = null;
			try
			{
				//	Step 1 - Connect to the VMS database for the requested environment(DRAC/QA/PROD etc).
				dbCon = getDatabaseConnectionForEnvironment(anEnvironment);

				//	Step 2 - Read the list of Unique Legal Entities for the requested environment.
				pStmtLE = dbCon.prepareStatement("select distinct LEGAL_ENTITY from VISTAMS.VISTA_MODULE_DOMAIN order by LEGAL_ENTITY asc");
				rsLE= pStmtLE.executeQuery();
				
				while (rsLE.next())			
				{
					currentLE = LegalEntity.getLegalEntityFor(rsLE.getString("LEGAL_ENTITY"));
					listUniqueLE.add(currentLE);
				}
				
			} 
			catch (Exception e)
			{
				throw new Exception("Error getting all the unique Legal Entities! " + e.getMessage());
			}
			finally 
			{
				if (rsLE != null) rsLE.close();
				if (pStmtLE != null) pStmtLE.close();
				if (dbCon != null) dbCon.close();
			}
		return listUniqueLE;
	}
	
	public List<String> getUniquePlantIdentifiersForEnvironment(String anEnvironment) throws Exception {
		
		List <String> listUniquePI = new ArrayList<String>();
		
			PreparedStatement pStmtPI = null;
			ResultSet rsPI = null;
			Connection dbCon = null;
			try
			{
				//	Step 1 - Connect to the VMS database for the requested environment(DRAC/QA/PROD etc).
				dbCon = getDatabaseConnectionForEnvironment(anEnvironment);

				//	Step 2 - Read the list of Unique Plant Identifiers for the requested environment.
				pStmtPI = dbCon.prepareStatement("select distinct PLANT_IDENTIFIER from VISTAMS.VISTA_MODULE_DOMAIN order by PLANT_IDENTIFIER asc");
				rsPI= pStmtPI.executeQuery();
				
				while (rsPI.next())			
				{
					listUniquePI.add(rsPI.getString("PLANT_IDENTIFIER"));
				}
				
			} 
			catch (Exception e)
			{
				throw new Exception("Error getting all the unique Plant Identifiers! " + e.getMessage());
			}
			finally 
			{
				if (rsPI != null) rsPI.close();
				if (pStmtPI != null) pStmtPI.close();
				if (dbCon != null) dbCon.close();
			}
			
			// SELECT DISTINCT yields null at most once, so one remove(Object), which drops the
			// first match, clears it.
			if (listUniquePI.contains(null)) {
				listUniquePI.remove(null);
			}
		return listUniquePI;
		
	}
	
}
