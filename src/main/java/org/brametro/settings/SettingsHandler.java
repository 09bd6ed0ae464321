package org.brametro.settings;

/**
 * One handler in the chain of responsibility that holds settings values.
 * A handler answers from its own values, and hands a key it lacks on to its successor.
 */
public abstract class SettingsHandler
{

	/**
	 * Next handler of the chain, null at its end
	 */
	protected SettingsHandler successor;


	public SettingsHandler()
	{
		super();
	} // SettingsHandler


	public void setSuccessor(SettingsHandler aSuccessor)
	{
		successor = aSuccessor;
	} // setSuccessor


	/**
	 * @return the value of aKey, or null if no handler of the chain holds it
	 */
	public abstract String getString(String aKey);


	public abstract boolean hasValue(String aKey);


	public abstract void setString(String aKey, String aValue);


	/**
	 * Store this handler's values
	 */
	public abstract void save();

}
