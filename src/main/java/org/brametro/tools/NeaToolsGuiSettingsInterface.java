package org.brametro.tools;

/**
 * Settings access needed by the GUI tools.
 */
public interface NeaToolsGuiSettingsInterface
{

	int getInt(String aKey);

	String getString(String aKey);

	boolean hasValue(String aKey);

	void setInt(String aKey, int aValue);

	void setString(String aKey, String aValue);

	/**
	 * Persist the values
	 */
	void sync();

	/**
	 * @return the prefix of the keys that hold windows sizes and positions
	 */
	String getWindowsSizePositionPrefix();

}
