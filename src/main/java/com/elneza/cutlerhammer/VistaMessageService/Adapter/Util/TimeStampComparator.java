/*
 * Orders objects as strings by case-insensitive text comparison, so timestamps sort by time only
 * when their text order matches it.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import java.util.Comparator;

public class TimeStampComparator implements Comparator 
{
	public int compare(Object aModifiedTimeStamp1, Object aModifiedTimeStamp2) 
	{
		// A non-String argument throws ClassCastException here.
		String modifiedTimeStamp1 = (String)aModifiedTimeStamp1;
		String modifiedTimeStamp2 = (String)aModifiedTimeStamp2;

		return modifiedTimeStamp1.compareToIgnoreCase(modifiedTimeStamp2);
	}

	public boolean equals(Object obj) 
	{
		return super.equals(obj);
	}

}  // End TimeStampComparator
