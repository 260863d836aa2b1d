package com.elneza.cutlerhammer.VistaMessageService.Transaction;

import com.elneza.cutlerhammer.VistaMessageService.Util.VMSLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads an output stream of a started command to its end on its own thread, logging each line
 * with a label, so that the command never blocks on a full pipe.
 */
class StreamGobbler extends Thread
{
	public static final String CLASS_NAME = "com.elneza.cutlerhammer.VistaMessageService.Transaction.StreamGobbler";

	private final InputStream stream;
	private final String type;

	StreamGobbler(InputStream aStream, String aType)
	{
		stream = aStream;
		type = aType;
	}

	public void run()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			while ((line = reader.readLine()) != null)
			{
				VMSLogger.info(type + "> " + line);
			}
		}
		catch (IOException ioe)
		{
			VMSLogger.warn(CLASS_NAME + ".run(): " + type, ioe);
		}
	}
}
