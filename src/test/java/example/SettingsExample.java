/*
 * Builds a Settings on a single MediaSettings handler and registers a printing listener before any
 * write so every change is reported. It then makes two passes over the arguments, writing first
 * and reading back second, and finally saves.
 */
package example;

import org.brametro.settings.MediaSettings;
import org.brametro.settings.Settings;
import org.brametro.settings.SettingsListener;

/**
 * Example: sets each key=value argument in ./media.id, prints the change events and the values,
 * and saves.
 */
public class SettingsExample
{

	public static void main(String[] aArgs)
	{
		Settings settings = new Settings();
		settings.initialize(new MediaSettings());
		SettingsListener listener = new SettingsListener()
		{
			public void onSettingsChanged(String aKey)
			{
				System.out.println("changed: " + aKey);
			}
		};
		settings.addSettingsListener(listener);

		for (String arg : aArgs)
		{
			// Splits at the first '=': "a=b=c" gives key "a" and value "b=c". An argument without
			// '=' makes indexOf return -1, and substring then throws.
			int equals = arg.indexOf('=');
			settings.setString(arg.substring(0, equals), arg.substring(equals + 1));
		}
		for (String arg : aArgs)
		{
			String key = arg.substring(0, arg.indexOf('='));
			System.out.println(key + " = " + settings.getString(key));
		}
		settings.save();
	} // main

}
