package org.brametro.settings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class SettingsEventSender
{

	// logger instance
	private static final Logger logger = Logger.getLogger(
			SettingsEventSender.class);

	/**
	 * Keys are held weakly, so a listener kept only here can be dropped after garbage collection.
	 * Callers must keep their own reference. The Boolean is only a presence marker.
	 */
	private final Map<SettingsListener, Boolean> listenersWeakMap;


	public SettingsEventSender()
	{
		super();
		listenersWeakMap = 
				Collections.synchronizedMap(new WeakHashMap<SettingsListener, Boolean>());
	} // SettingsEventSender


	public void addListener(SettingsListener aListener)
	{
		logger.debug("addListener(" + aListener.getClass().toString() + ")");
		// A duplicate add replaces the entry, so the listener stays registered once.
		Boolean prev = listenersWeakMap.put(aListener, Boolean.TRUE);
		if (prev != null)
		{
			logger.warn("listener [" + aListener.getClass().toString() + "] already present !");
		} // if
	} // addListener


	public void removeListener(SettingsListener aListener)
	{
		logger.debug("removeListener(" + aListener.getClass().toString() + ")");
		Boolean prev = listenersWeakMap.remove(aListener);
		if (prev == null)
		{
			// not present
			logger.debug("listener [" + aListener.getClass().toString() + "]" +
					" already removed or garbage collected");
		} // if
	} // removeListener


	public int getListenersCount()
	{
		return listenersWeakMap.size();
	} // getListenersCount


	public void fireSettingsChanged(String aKey)
	{
		// send the message to all keys of the weak map by using synchronization object
		synchronized(listenersWeakMap)
		{
			// create a copy of the set under the map lock to avoid synchronization problems
		    Set<SettingsListener> set = new HashSet<SettingsListener>(
		    		listenersWeakMap.keySet());
			// Iterating a snapshot lets listeners add or remove themselves without a
			// ConcurrentModificationException. Calls run while holding the map lock and in no
			// fixed order. A listener that throws stops delivery to the rest.
			for (SettingsListener lsnr : set)
			{
				lsnr.onSettingsChanged(aKey);
			}
		}
	} // fireSettingsChanged()


}
