package org.brametro.settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MediaSettings extends SettingsHandler
{
	
	// logger instance
	private static final Logger logger = Logger.getLogger(MediaSettings.class);

	private static final String FILE_NAME = "media.id";
	private final File file;
	
	/**
	 * Dictionary of keys and values
	 */
	private final Map<String, String> keysValuesMap;
	
	
	/**
	 * Construct a default settings, that load local settings file (if exists)
	 * and is ready to recieve successor for default settings (if available).
	 */
	public MediaSettings()
	{
		super();
		// Resolves to media.id in the process's working directory, so which file loads depends on
		// where the program is started.
		file = new File("." + File.separator + FILE_NAME);
		keysValuesMap = SettingSupport.loadPropertyFile(logger, "media settings file", file);
	}
	
	
	/**
	 * 
	 * @see org.brametro.settings.SettingsHandler#getString(String)
	 */
	@Override
	public String getString(String key)
	{
		// Keys in the local file take precedence. Only a key absent here is looked up in the
		// successor, if one is set.
		if (keysValuesMap.containsKey(key))
		{
			return keysValuesMap.get(key);
		}
		else if (successor != null)
		{
			// A null successor ends the chain, and the lookup returns null.
			return successor.getString(key);
		}
		else
		{
			// value not found
			return null;
		} // if
		
	} // getString
	
	
	/**
	 * 
	 * @see org.brametro.settings.SettingsHandler#hasValue(String)
	 */
	@Override
	public boolean hasValue(String key)
	{
		if (keysValuesMap.containsKey(key))
		{
			return true;
		}
		else if (successor != null)
		{
			return successor.hasValue(key);
		}
		else
		{
			return false;
		} // if
		
	} // hasValue
	
	
	/**
	 * The value is kept here, so it precedes the successor's.
	 * @see org.brametro.settings.SettingsHandler#setString(String, String)
	 */
	@Override
	public void setString(String aKey, String aValue)
	{
		keysValuesMap.put(aKey, aValue);
	} // setString
	
	
	/**
	 * Write the values to the local settings file.
	 * @see org.brametro.settings.SettingsHandler#save()
	 */
	@Override
	public void save()
	{
		Properties properties = new Properties();
		properties.putAll(keysValuesMap);
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			logger.error("Can't write media settings file [" + file + "]", e);
		}
	} // save
	

}
