/*
 * Adapts a Settings object to NeaToolsGuiSettingsInterface: each get, set and hasValue call is
 * forwarded unchanged, sync maps to save, and a window prefix string set at construction is held
 * for callers.
 */
package org.brametro.settings;

import org.brametro.tools.NeaToolsGuiSettingsInterface;

/**
 * Wrapper used to adapt Setting to NeaToolsGuiSettingsInterface.
 * 
 */
public class NeaToolsGuiSettingsImplementation implements NeaToolsGuiSettingsInterface
{

	private final Settings settings;
	private final String windowsSizePositionPrefix;


	public NeaToolsGuiSettingsImplementation(Settings aSettings, String aWindowsSizePositionPrefix)
	{
		settings = aSettings;
		windowsSizePositionPrefix = aWindowsSizePositionPrefix;
	}


	/**
	 * @return the windowsSizePositionPrefix
	 */
	public String getWindowsSizePositionPrefix()
	{
		return windowsSizePositionPrefix;
	}


	public int getInt(String aKey)
	{
		// Throws RuntimeException when no handler has the key, and NumberFormatException when the
		// stored text is not an integer, so callers check hasValue first.
		return settings.getInt(aKey);
	} // getInt


	public String getString(String aKey)
	{
		return settings.getString(aKey);
	} // getString


	public boolean hasValue(String aKey)
	{
		return settings.hasValue(aKey);
	} // hasValue


	public void setInt(String aKey, int aValue)
	{
		settings.setInt(aKey, aValue);
	} // setInt


	public void setString(String aKey, String aValue)
	{
		settings.setString(aKey, aValue);
	} // setString


	public void sync()
	{
		// Persists through the first handler in the Settings chain.
		settings.save();
	} // sync
}
