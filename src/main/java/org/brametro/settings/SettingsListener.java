package org.brametro.settings;

/**
 * Told by Settings when the value of a key changes.
 */
public interface SettingsListener
{

	void onSettingsChanged(String aKey);

}
