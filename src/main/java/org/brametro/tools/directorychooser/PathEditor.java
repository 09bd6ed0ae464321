package org.brametro.tools.directorychooser;

import javax.swing.JTextField;

/**
 * Swing component for editing a path.
 */
public class PathEditor extends JTextField
{

	public PathEditor()
	{
		super();
	} // PathEditor


	public String getPath()
	{
		return getText();
	} // getPath


	public void setPath(String aPath)
	{
		setText(aPath);
	} // setPath

}
