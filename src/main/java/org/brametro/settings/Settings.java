package org.brametro.settings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.brametro.tools.ColorToolbox;
import org.brametro.tools.directorychooser.PathEditor;

/**
 * <p>
 * Just a wrapper class for multiple settings access.
 * </p>
 * <p>
 * Settings values are managed by a chain of responsibility
 * of settings handlers.
 * </p>
 * 
 */
public class Settings
{
	
	// logger
	private static final Logger logger = Logger.getLogger(Settings.class);
	
	/**
	 * Settings in responsability
	 */
	private SettingsHandler settingsHandler;
	
	/**
	 * Observable support
	 */
	private final SettingsEventSender eventSender = new SettingsEventSender();
	
	
	
	public Settings()
	{
		super();
	} // Settings
	
			
	/**
	 * Giving a ready to use handler
	 */
	public void initialize(SettingsHandler aSettingsHandler)
	{
		// Must be called before any get or set, or those throw. Calling it again replaces the
		// whole handler chain.
		settingsHandler = aSettingsHandler;
	} // initialize
	
	
	/**
	 * Just call default (this first element in list)
	 * save() method to store values
	 */
	public void save()
	{
		// Only the first handler saves. Handlers further down the chain are not saved from here.
		settingsHandler.save();
	} // save
	
	
	public boolean hasValue(String aKey)
	{
		return settingsHandler.hasValue(aKey);
	} // hasValue
	
	
	/**
	 * special values are used for storing vectors :
	 * the ".number" key contains number of items stored, each item is
	 * "aKey"."i" form, where i is item number (1,2,3, etc.)
	 * There is no constraint on values (can be numerous).
	 */
	public boolean hasValueVector(String aKey)
	{
		// A vector counts as present when its count key exists, even if some item keys are
		// missing.
		return settingsHandler.hasValue(aKey + ".number");
	} // hasValueVector
	
	
	public void addSettingsListener(SettingsListener aLsnr)
	{
		eventSender.addListener(aLsnr);
	} // addSettingsListener
	
	
	public void removeSettingsListener(SettingsListener aLsnr)
	{
		eventSender.removeListener(aLsnr);
	} // removeSettingsListener
	
	
	/**
	 * Called by all getXXX() methods
	 * @throws RuntimeException if nothing found
	 */
	private String internalGetString(String aKey)
	{
		// Getters never return null. A missing key throws instead, so callers test hasValue first
		// when absence is normal.
		if (settingsHandler == null)
		{
			throw new RuntimeException("Settings not initialized !");
		}
		String s = settingsHandler.getString(aKey);
		
		if (s == null)
		{
			throw new RuntimeException("No value for " + aKey + " in settings");
		}
		
		return s;
		
	} // internalGetString
	
	
	/**
	 * Called by all setXXX() methods
	 */
	private void internalSetString(String aKey, String aValue)
	{
		if (settingsHandler == null)
		{
			throw new RuntimeException("Settings not initialized !");
		}
		
		// detect and handle value changed
		boolean notify = false;
		// An event fires only when an existing value changes. The first write of a key never
		// notifies. Once the key exists, aValue must not be null because of the equals call.
		if (settingsHandler.hasValue(aKey))
		{
			String oldValue = settingsHandler.getString(aKey);
			if (!aValue.equals(oldValue))
			{
				notify = true;
			}
		}
		
		// The value is stored before the event fires, so listeners read the new value.
		settingsHandler.setString(aKey, aValue);

		// send event if needed
		if (notify)
		{
			eventSender.fireSettingsChanged(aKey);
		}
		
	} // internalSetString
	
	
	public String getString(String aKey)
	{
		return internalGetString(aKey);
	} // getString()
	
	
	public void setString(String aKey, String aValue)
	{
        internalSetString(aKey, aValue);
	} // setString
	
	
	public boolean getBoolean(String aKey)
	{
		String s = internalGetString(aKey);
		// Any text other than "true" (case ignored) yields false rather than an error.
		return Boolean.parseBoolean(s);
	} // getBoolean


	public void setBoolean(String aKey, boolean aValue)
	{
        internalSetString(aKey, Boolean.toString(aValue));
	} // setBoolean
	
	
	public int getInt(String aKey)
	{
		String s = internalGetString(aKey);
		return Integer.parseInt(s);
	} // getInt


	public void setInt(String aKey, int aValue)
	{
        internalSetString(aKey, Integer.toString(aValue));
	} // setInt
	
	
	public double getDouble(String aKey)
	{
		String s = internalGetString(aKey);
		return Double.parseDouble(s);
	} // getDouble


	public void setDouble(String aKey, double aValue)
	{
        internalSetString(aKey, Double.toString(aValue));
	} // setDouble
	
	
	public <T extends Enum<T>> T getEnum(String aKey, Class<T> enumType)
	{
		String s = internalGetString(aKey);
		// Values are stored by constant name, so renaming a constant makes old stored values throw
		// IllegalArgumentException.
		return Enum.valueOf(enumType, s);
	} // getEnum
	
	
	public <T extends Enum<T>> void setEnum(String aKey, Enum<T> aValue)
	{
		internalSetString(aKey, aValue.name());
	} // setEnum
	
	
	public Color getColor(String aKey)
	{
		String s = internalGetString(aKey);
		return ColorToolbox.decode(s);
	} // getColor
	
	
	public void setColor(String aKey, Color aValue)
	{
		internalSetString(aKey, ColorToolbox.code(aValue));
	} // setColor
	
	
	public Font getFont(String aKey)
	{
		// get all needed informations with a stringtokenizer
		String str = internalGetString(aKey);
		// Format is name|style|size, for example "Dialog|1|14". A font name containing '|' changes
		// the token count and falls back to plain Dialog 12.
		StringTokenizer st = new StringTokenizer(str, "|");
		if (st.countTokens() != 3)
		{
			logger.warn("Can't decode Font string [" + str + "]");
			return new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		String fontName = st.nextToken();
		String fontStyle = st.nextToken();
		String fontSize = st.nextToken();
		
		// An unparsable style falls back to Font.PLAIN. An unparsable size falls back to 12.
		int style = Font.PLAIN;
		try
		{
			style = Integer.parseInt(fontStyle);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode Font string style part [" + str + "]");
		}
		
		int size = 12;
		try
		{
			size = Integer.parseInt(fontSize);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode Font string size part [" + str + "]");
		}
		
		// create and return
		return new Font(fontName, style, size);
		
	} // getFont
	
	
	public void setFont(String aKey, Font aValue)
	{
		// create a string for storing
		String s = aValue.getName() + '|' + aValue.getStyle() + '|' + aValue.getSize() ;
		
		// store
		internalSetString(aKey, s);
		
	} // setFont
	
	
	public BasicStroke getBasicStroke(String aKey)
	{
		float bsWidth;
		int bsEndCap;
		int bsLineJoin;
		float bsMiterLimit;
		float[] bsDashArray;
		float bsDashPhase;
		
		// get all needed informations with a stringtokenizer
		String str = internalGetString(aKey);
		// An empty string encodes a null stroke, matching what setBasicStroke writes for null.
		if ("".equals(str))
		{
			// special case for null BasicStroke, represented by an empty string
			return null;
		}
		
		// Six fields: width|cap|join|miter|dashes|phase, for example "2.0|0|0|10.0|4.0;2.0|0.0".
		// Any other count returns a default BasicStroke.
		StringTokenizer st = new StringTokenizer(str, "|");
		if (st.countTokens() != 6)
		{
			logger.warn("Can't decode BasicStroke string [" + str + "]");
			return new BasicStroke();
		}
		
		String bsWidthStr = st.nextToken();
		String bsEndCapStr = st.nextToken();
		String bsLineJoinStr = st.nextToken();
		String bsMiterLimitStr = st.nextToken();
		String bsDashArrayStr = st.nextToken();
		String bsDashPhaseStr = st.nextToken();
		
		// Each field falls back independently. The BasicStroke constructor can still throw on
		// out-of-range values such as a negative width.
		bsWidth = 1;
		try
		{
			bsWidth = Float.parseFloat(bsWidthStr);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode BasicStroke string Width part [" + str + "]");
		}
		
		bsEndCap = BasicStroke.CAP_BUTT;
		try
		{
			bsEndCap = Integer.parseInt(bsEndCapStr);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode BasicStroke string EndCap part [" + str + "]");
		}
		
		bsLineJoin = BasicStroke.JOIN_MITER;
		try
		{
			bsLineJoin = Integer.parseInt(bsLineJoinStr);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode BasicStroke string LineJoin part [" + str + "]");
		}

		bsMiterLimit = 1;
		try
		{
			bsMiterLimit = Float.parseFloat(bsMiterLimitStr);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode BasicStroke string MiterLimit part [" + str + "]");
		}

		bsDashArray = null;
		// "null" is the marker setBasicStroke writes for a solid line.
		if (bsDashArrayStr.equalsIgnoreCase("null"))
		{
			bsDashArray = null;
		}
		else
		{
			try
			{
				List<Float> list = new ArrayList<Float>();
				StringTokenizer st2 = new StringTokenizer(bsDashArrayStr, ";");
				while (st2.hasMoreTokens())
				{
					String token = st2.nextToken();
					list.add(Float.valueOf(token.trim()));
				}
				// convert list to array
				bsDashArray = new float[list.size()];
				int i = 0;
				for (Float f : list)
				{
					bsDashArray[i++] = f;
				}
			}
			catch (NumberFormatException e)
			{
				logger.warn("Can't decode BasicStroke string DashArray part [" + str + "]");
			}
		}

		bsDashPhase = 1;
		try
		{
			bsDashPhase = Float.parseFloat(bsDashPhaseStr);
		}
		catch (NumberFormatException e)
		{
			logger.warn("Can't decode BasicStroke string DashPhase part [" + str + "]");
		}
		
		// create and return
		return new BasicStroke(
			bsWidth,
			bsEndCap,
			bsLineJoin,
			bsMiterLimit,
			bsDashArray,
			bsDashPhase);
			
	} // getBasicStroke


	public void setBasicStroke(String aKey, BasicStroke aValue)
	{
		// Null is stored as an empty string because every stored value must be non-null.
		if (aValue == null)
		{
			// special case of null
			internalSetString(aKey, "");
		}
		else
		{
			StringBuilder sb = new StringBuilder();

			// Width
			sb.append(aValue.getLineWidth());
			sb.append('|');

			// EndCap
			sb.append(aValue.getEndCap());
			sb.append('|');

			// LineJoin
			sb.append(aValue.getLineJoin());
			sb.append('|');

			// MiterLimit
			sb.append(aValue.getMiterLimit());
			sb.append('|');

			// DashArray
			float[] da = aValue.getDashArray();
			// Must stay the literal "null" that getBasicStroke recognises.
			if (da == null)
			{
				sb.append("null");
			}
			else
			{
				for (int i=0 ; i<da.length ; i++)
				{
					if (i > 0)
					{
						sb.append(';');
					}
					sb.append(da[i]);
				}
			}
			sb.append('|');

			// DashPhase
			sb.append(aValue.getDashPhase());

			// set String
			internalSetString(aKey, sb.toString());
		}
		
	} // setBasicStroke

	
	/**
	 * Items are keyed aKey.1 to aKey.N. A missing count key or any missing item key throws.
	 */
	public Vector<Boolean> getBooleanVector(String aKey)
	{
		Vector<Boolean> result;
		
		// read vector length
		int number = getInt(aKey + ".number");

		// read all members (may be none)
		result = new Vector<Boolean>();
		for (int i=1 ; i<=number ; i++)
		{
			String keySuffix = "." + Integer.toString(i);
			String s = internalGetString(aKey + keySuffix);
			result.add(Boolean.valueOf(s));
		}
		
		return result;
		
	} // getBooleanVector


	public Vector<Color> getColorVector(String aKey)
	{
		Vector<Color> result;
		
		int number = getInt(aKey + ".number");

		result = new Vector<Color>();
		for (int i=1 ; i<=number;i++)
		{
			String keySuffix = "." + Integer.toString(i);
			String s = internalGetString(aKey + keySuffix);
			result.add(ColorToolbox.decode(s));
		}
		
		return result;
		
	} // getColorVector


	public Vector<String> getStringVector(String aKey)
	{
		Vector<String> result;

		int number = getInt(aKey + ".number");

		result = new Vector<String>();
		for (int i=1 ; i<=number;i++)
		{
			String keySuffix = "." + Integer.toString(i);
			String s = internalGetString(aKey + keySuffix);
			result.add(s);
		}
		
		return result;
		
	} // getStringVector


	public void setBooleanVector(String aKey, Vector<Boolean> aValue)
	{
		// The count is written first. Shrinking a vector leaves stale higher-numbered keys behind,
		// but getters ignore them because they stop at the count.
		setInt(aKey + ".number", aValue.size());
		int i = 1;
		for (Boolean b : aValue)
		{
			setBoolean(aKey + "." + i, b);
			i++;
		}
		
	} // setBooleanVector


	public void setColorVector(String aKey, Vector<Color> aValue)
	{
		setInt(aKey + ".number", aValue.size());
		int i = 1;
		for (Color c : aValue)
		{
			setColor(aKey + "." + i, c);
			i++;
		}
		
	} // setColorVector


	public void setStringVector(String aKey, Vector<String> aValue)
	{
		setInt(aKey + ".number", aValue.size());
		int i = 1;
		for (String s : aValue)
		{
			setString(aKey + "." + i, s);
			i++;
		}
		
	} // setStringVector


	// ---------------------------------------------------------------------------------
	//           Special methods for storing all GUI components
	// ---------------------------------------------------------------------------------

	/**
	 * Store state of a JCheckBox
	 */
	public void storeJCheckBox(String aKey, JCheckBox aCb)
	{
		// A null component is logged and skipped, and nothing is stored.
		if (aCb == null)
		{
			logger.error("storeJCheckBox : cb is null !");
			return;
		}
				
		// store state
        setBoolean(aKey, aCb.isSelected());
	
	} // storeJCheckBox

	
	/**
	 * Restore state of a JCheckBox
	 */
	public void restoreJCheckBox(String aKey, JCheckBox aCb)
	{
		if (aCb == null)
		{
			logger.error("restoreJCheckBox : cb is null !");
			return;
		}
		
		// Restore methods change the component only when the key exists. A missing key is just
		// logged.
		if (hasValue(aKey))
		{
			// read state
			boolean s = getBoolean(aKey);
			
			// restore state
			aCb.setSelected(s);
		}
		else
		{
			logger.info("JCheckBox state not restored : " + aKey);
		} // if
		
	} // restoreJCheckBox

	
	/**
	 * Store text of a JTextField
	 */
	public void storeJTextField(String aKey, JTextField aTf)
	{
		if (aTf == null)
		{
			logger.error("storeJTextField : tf is null !");
			return;
		}
				
		// store state
        setString(aKey, aTf.getText());
	
	} // storeJTextField

	
	/**
	 * Restore text of a JTextField
	 */
	public void restoreJTextField(String aKey, JTextField aTf)
	{
		if (aTf == null)
		{
			logger.error("restoreJTextField : tf is null !");
			return;
		}
		
		if (hasValue(aKey))
		{
			// read state
			String s = getString(aKey);
			
			// restore state
			aTf.setText(s);
		}
		else
		{
			logger.info("JTextField text not restored : " + aKey);
		} // if
		
	} // restoreJTextField

	
	/**
	 * Store current path of a JFileChooser
	 */
	public void storeJFileChooserState(String aKey, JFileChooser aFc)
	{
		if (aFc == null)
		{
			logger.error("storeJFileChooserState : fc is null !");
			return;
		}
				
		// get current directory
        File currentDir = aFc.getCurrentDirectory();
        // With no current directory, the previous stored value is kept.
        if (currentDir == null)
        {
        	logger.error("storeJFileChooserState : current directory is null !");
        	return;
        }
		
		// store state
        setString(aKey, currentDir.getAbsolutePath());
	
	} // storeJFileChooserState

	
	/**
	 * Restore state of a JFileChooser
	 */
	public void restoreJFileChooserState(String aKey, JFileChooser aFc)
	{
		if (aFc == null)
		{
			logger.error("restoreJFileChooserState : fc is null !");
			return;
		}
		
		if (hasValue(aKey))
		{
			// read state
			String currentDirPath = getString(aKey);
			// A blank stored path leaves the chooser's directory unchanged.
			if ((currentDirPath == null) || (currentDirPath.trim().length() == 0))
			{
				return;
			}
				
			// test previous path still valid
			File currentDir = new File(currentDirPath);
			// A directory deleted since it was stored is ignored, and the chooser keeps its
			// current one.
			if (!currentDir.exists())
			{
				// previous directory no longer exists, keep current one
				logger.warn("restoreJFileChooserState : previous directory don't exist");
				return;
			}

			// restore current directory
			aFc.setCurrentDirectory(currentDir);
		}
		else
		{
			logger.info("JFileChooser state not restored : " + aKey);
		} // if
		
	} // restoreJFileChooserState

	
	/**
	 * Store all all string present in a JComboBox
	 * as items (assuming to all elements can be cast
	 * to String)
	 */
	public void storeJComboBoxStrings(String aKey, JComboBox aCb)
	{
		if (aCb == null)
		{
			logger.error("storeJComboBoxStrings : cb is null !");
			return;
		}

		// Combo items are numbered from 0, unlike the vector helpers, which start at 1. The two
		// formats are not interchangeable under the same key.
		int number = aCb.getItemCount();
        setInt(aKey + ".number", number);
        // With no items, only the count is stored, and any earlier selected value is left as it
        // was.
        if (number > 0)
        {
        	// save each string
        	for (int i=0 ; i < aCb.getItemCount() ; i++)
        	{
        		String keySuffix = "." + Integer.toString(i);
        		setString(aKey + keySuffix, aCb.getItemAt(i).toString());
        	}

        	// save selected element (may be different from element 0 of course)
        	setString(aKey + ".selected", aCb.getSelectedItem().toString());
        }
        
	} // storeJComboBoxStrings

	
	/**
	 * Restore all strings of a JComboBox, adding items.
	 */
	public void restoreJComboBoxStrings(String aKey, JComboBox aCb)
	{
		if (aCb == null)
		{
			logger.error("restoreJComboBoxStrings : cb is null !");
			return;
		}

		String keySuffix = ".number";
		if (hasValue(aKey + keySuffix))
		{
			// read in number of strings stored
			int number = getInt(aKey + keySuffix);

			// Items are appended to those already in the combo, so restoring twice duplicates
			// entries.
			if (number > 0)
			{
				// read and add all entries
				for (int i=0 ; i < number ; i++)
				{
					keySuffix = "." + Integer.toString(i);
					// A missing item key is skipped rather than treated as an error.
					if (hasValue(aKey + keySuffix))
					{
						String entry = getString(aKey + keySuffix);
						aCb.addItem(entry);
					}
				}

				// Selection is restored after the items are added so the selected string can match
				// a list entry.
				if (hasValue(aKey + ".selected"))
				{
					String selected = getString(aKey + ".selected");
					aCb.setSelectedItem(selected);
				}
			}
		}
		else
		{
			logger.info("JComboBox strings not restored : " + aKey);
		} // if
		
	} // restoreJComboBoxStrings

	
	/**
	 * Store path of a PathEditor
	 */
	public void storePathEditor(String aKey, PathEditor aPe)
	{
		if (aPe == null)
		{
			logger.error("storePathEditor : pe is null !");
			return;
		}
		
		// store state
        setString(aKey, aPe.getPath());
	
	} // storePathEditor

	
	/**
	 * Restore path of a PathEditor
	 */
	public void restorePathEditor(String aKey, PathEditor aPe)
	{
		if (aPe == null)
		{
			logger.error("restorePathEditor : pe is null !");
			return;
		}
		
		if (hasValue(aKey))
		{
			// read state
			String s = getString(aKey);
			
			// restore state
			aPe.setPath(s);
		}
		else
		{
			logger.info("PathEditor text not restored : " + aKey);
		} // if
		
	} // restorePathEditor

	
}
