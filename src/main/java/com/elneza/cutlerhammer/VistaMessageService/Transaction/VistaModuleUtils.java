/*
 * Answers whether a module takes its input from the detail queue for a given call code, by looking
 * up the key "module name, underscore, call code" in a static set of keys filled once when the
 * class loads.
 */
package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import java.util.HashMap;

class VistaModuleUtils implements Cloneable{

	/**
	 * Only the keys matter: every value is the same marker string, so lookups use containsKey and
	 * never read a value.
	 */
	private static HashMap hash = new HashMap();

	static{
		// Keys for these modules cover all four call codes I, N, P and C.
		hash.put("CL6320N1_I","uses_detail_queue"); 
		hash.put("CL6320N1_N","uses_detail_queue"); 
		hash.put("CL6320N1_P","uses_detail_queue"); 
		hash.put("CL6320N1_C","uses_detail_queue"); 
		hash.put("CL6320N2_I","uses_detail_queue"); 
		hash.put("CL6320N2_N","uses_detail_queue"); 
		hash.put("CL6320N2_P","uses_detail_queue"); 
		hash.put("CL6320N2_C","uses_detail_queue"); 
		hash.put("CL6320N3_I","uses_detail_queue"); 
		hash.put("CL6320N3_N","uses_detail_queue"); 
		hash.put("CL6320N3_P","uses_detail_queue"); 
		hash.put("CL6320N3_C","uses_detail_queue"); 
		hash.put("CL6320N4_I","uses_detail_queue"); 
		hash.put("CL6320N4_N","uses_detail_queue"); 
		hash.put("CL6320N4_P","uses_detail_queue"); 
		hash.put("CL6320N4_C","uses_detail_queue"); 
		hash.put("DR5420N1_I","uses_detail_queue"); 
		hash.put("DR5420N1_N","uses_detail_queue"); 
		hash.put("DR5420N1_P","uses_detail_queue"); 
		hash.put("DR5420N1_C","uses_detail_queue"); 
		hash.put("OP0400N5_C", "uses_detail_queue");
		hash.put("OP0400N6_C", "uses_detail_queue");
		hash.put("OP0400N7_C", "uses_detail_queue");
		hash.put("OP0480N2_I", "uses_detail_queue");
		hash.put("OP0480N2_C", "uses_detail_queue");
		hash.put("OP0481N2_I", "uses_detail_queue");
		hash.put("OP0481N2_C", "uses_detail_queue");
		hash.put("OP0482N2_I", "uses_detail_queue");
		hash.put("OP0482N2_C", "uses_detail_queue");
		hash.put("OP0483N2_C", "uses_detail_queue");
		hash.put("OP0483N4_C", "uses_detail_queue");
		hash.put("OP0484N2_I", "uses_detail_queue");
		hash.put("OP0484N2_C", "uses_detail_queue");
		hash.put("OP0490N2_C", "uses_detail_queue");		
	}
	
	/**
	 * Default constructor.
	 */
	public VistaModuleUtils(){
		super();
	}	
	/**
	 * @param aModuleName
	 * @param aCallCode
	 * @return boolean true if the module uses the detail queue for input with this call code.
	 */
	public static boolean usesDetailQueueForInput(String aModuleName, String aCallCode){
		return hash.containsKey(aModuleName+"_"+aCallCode);	
	}	
	
	
}
