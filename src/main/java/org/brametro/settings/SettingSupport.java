package org.brametro.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Helpers shared by settings handlers.
 */
public class SettingSupport
{

	/**
	 * Read a properties file into a new mutable map.
	 * A missing or unreadable file is logged and gives an empty map.
	 */
	public static Map<String, String> loadPropertyFile(Logger aLogger, String aDescription, File aFile)
	{
		Map<String, String> result = new HashMap<String, String>();
		if (!aFile.exists())
		{
			aLogger.info("No " + aDescription + " [" + aFile + "]");
			return result;
		}

		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(aFile))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			aLogger.error("Can't read " + aDescription + " [" + aFile + "]", e);
			return result;
		}

		for (String key : properties.stringPropertyNames())
		{
			result.put(key, properties.getProperty(key));
		}
		return result;

	} // loadPropertyFile

}
