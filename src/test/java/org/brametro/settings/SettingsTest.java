/*
 * Exercises Settings over MediaSettings handlers that read and write ./media.id. It covers typed
 * values through a save and a fresh reload, the missing-key error and font fallbacks, vectors,
 * change listeners, Swing component state, chaining to a successor, and the GUI-tools adapter.
 * removeMediaId runs before each test, so each test starts with no file, and newSettings gives a
 * Settings whose chain is one MediaSettings. Tests that reload rely on save writing the file that
 * a new MediaSettings then reads.
 */
package org.brametro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.brametro.tools.directorychooser.PathEditor;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs in the build folder (see the pom), where MediaSettings reads and writes ./media.id.
 */
public class SettingsTest
{

	/**
	 * Relative, so it resolves against the working directory, the build folder named in the class
	 * comment.
	 */
	private static final File MEDIA_ID = new File("media.id");


	@Before
	public void removeMediaId()
	{
		// delete returns false when there is no file; the result is ignored because only absence
		// matters here.
		MEDIA_ID.delete();
	}


	private static Settings newSettings()
	{
		Settings settings = new Settings();
		// Each test builds its chain this way, so the handler sees whatever media.id holds at that
		// moment.
		settings.initialize(new MediaSettings());
		return settings;
	}


	private static void writeMediaId(String aContent) throws IOException
	{
		// FileWriter replaces any earlier content, so after each call the file holds exactly
		// aContent.
		try (FileWriter writer = new FileWriter(MEDIA_ID))
		{
			writer.write(aContent);
		}
	}


	@Test
	public void typedValuesSurviveSaveAndReload()
	{
		Settings settings = newSettings();
		// An alpha of 40 makes the round trip carry transparency, not only the RGB part.
		Color translucent = new Color(10, 20, 30, 40);
		// Dash array, miter limit and phase are all set, so BasicStroke.equals on reload compares
		// every one of them.
		BasicStroke dashed = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 4f,
				new float[] { 4f, 2f }, 1f);
		settings.setString("s", "text");
		settings.setBoolean("b", true);
		settings.setInt("i", -7);
		settings.setDouble("d", 2.5);
		settings.setEnum("e", TimeUnit.HOURS);
		settings.setColor("c", translucent);
		settings.setFont("f", new Font(Font.SERIF, Font.BOLD, 14));
		settings.setBasicStroke("dashed", dashed);
		// A null stroke is stored too, and the reload must give null back for it.
		settings.setBasicStroke("none", null);
		settings.save();

		// A second Settings over a new MediaSettings rereads media.id, so these asserts see only
		// what save wrote.
		Settings reloaded = newSettings();
		assertEquals("text", reloaded.getString("s"));
		assertTrue(reloaded.getBoolean("b"));
		assertEquals(-7, reloaded.getInt("i"));
		assertEquals(2.5, reloaded.getDouble("d"), 0);
		assertEquals(TimeUnit.HOURS, reloaded.getEnum("e", TimeUnit.class));
		assertEquals(translucent, reloaded.getColor("c"));
		assertEquals(new Font(Font.SERIF, Font.BOLD, 14), reloaded.getFont("f"));
		assertEquals(dashed, reloaded.getBasicStroke("dashed"));
		assertNull(reloaded.getBasicStroke("none"));
	}


	@Test
	public void missingKeyThrowsAndMalformedFontFallsBack()
	{
		Settings settings = newSettings();
		try
		{
			settings.getString("absent");
			fail("a missing key must throw");
		}
		catch (RuntimeException e)
		{
			// The exact message text is part of what this test fixes.
			assertEquals("No value for absent in settings", e.getMessage());
		}
		// Two parts instead of three: the test expects Dialog, plain, 12, so even the family Serif
		// is dropped.
		settings.setString("f", "Serif|1");
		assertEquals(new Font(Font.DIALOG, Font.PLAIN, 12), settings.getFont("f"));
		// Three parts with a non-numeric style and size: the family Serif is kept while style and
		// size become plain and 12.
		settings.setString("f", "Serif|x|y");
		assertEquals(new Font(Font.SERIF, Font.PLAIN, 12), settings.getFont("f"));
	}


	@Test
	public void vectorsRoundTrip()
	{
		Settings settings = newSettings();
		// Checked before any write, on a chain whose file was just deleted.
		assertFalse(settings.hasValueVector("colors"));
		Vector<Color> colors = new Vector<Color>(Arrays.asList(Color.RED, new Color(1, 2, 3, 4)));
		Vector<Boolean> booleans = new Vector<Boolean>(Arrays.asList(true, false));
		Vector<String> strings = new Vector<String>(Arrays.asList("x", "y", "z"));
		settings.setColorVector("colors", colors);
		settings.setBooleanVector("booleans", booleans);
		settings.setStringVector("strings", strings);

		assertTrue(settings.hasValueVector("colors"));
		assertEquals(colors, settings.getColorVector("colors"));
		assertEquals(booleans, settings.getBooleanVector("booleans"));
		assertEquals(strings, settings.getStringVector("strings"));
		// A one-element vector after a three-element one: reading back only "only" shows that no
		// trace of y and z remains.
		settings.setStringVector("strings", new Vector<String>(Arrays.asList("only")));
		assertEquals(Arrays.asList("only"), settings.getStringVector("strings"));
	}


	@Test
	public void listenersHearChangedValuesOnly()
	{
		Settings settings = newSettings();
		final List<String> heard = new ArrayList<String>();
		SettingsListener listener = new SettingsListener()
		{
			public void onSettingsChanged(String aKey)
			{
				heard.add(aKey);
			}
		};
		settings.addSettingsListener(listener);
		// Three writes with one expected event: the repeat of 1 must not notify, and the test
		// expects a single "k" in total.
		settings.setInt("k", 1);
		settings.setInt("k", 1);
		settings.setInt("k", 2);
		assertEquals(Arrays.asList("k"), heard);

		// After removal, a real change from 2 to 3 reaches no listener, so the list keeps its one
		// entry.
		settings.removeSettingsListener(listener);
		settings.setInt("k", 3);
		assertEquals(Arrays.asList("k"), heard);
	}


	@Test
	public void swingStateIsStoredAndRestored()
	{
		Settings settings = newSettings();
		JCheckBox checkBox = new JCheckBox();
		checkBox.setSelected(true);
		JTextField textField = new JTextField("typed");
		JFileChooser fileChooser = new JFileChooser();
		// getAbsoluteFile because the check below uses File.equals, which compares path strings.
		File directory = new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile();
		fileChooser.setCurrentDirectory(directory);
		JComboBox<String> comboBox = new JComboBox<String>(new String[] { "one", "two", "three" });
		comboBox.setSelectedItem("two");
		PathEditor pathEditor = new PathEditor();
		pathEditor.setPath("/some/path");
		settings.storeJCheckBox("cb", checkBox);
		settings.storeJTextField("tf", textField);
		settings.storeJFileChooserState("fc", fileChooser);
		settings.storeJComboBoxStrings("combo", comboBox);
		settings.storePathEditor("pe", pathEditor);

		JCheckBox restoredCheckBox = new JCheckBox();
		settings.restoreJCheckBox("cb", restoredCheckBox);
		assertTrue(restoredCheckBox.isSelected());
		JTextField restoredTextField = new JTextField();
		settings.restoreJTextField("tf", restoredTextField);
		assertEquals("typed", restoredTextField.getText());
		JFileChooser restoredFileChooser = new JFileChooser();
		settings.restoreJFileChooserState("fc", restoredFileChooser);
		assertEquals(directory, restoredFileChooser.getCurrentDirectory());
		// Restored into an empty combo, it must get all three items back in order plus the
		// selected "two".
		JComboBox<String> restoredComboBox = new JComboBox<String>();
		settings.restoreJComboBoxStrings("combo", restoredComboBox);
		assertEquals(3, restoredComboBox.getItemCount());
		assertEquals("three", restoredComboBox.getItemAt(2));
		assertEquals("two", restoredComboBox.getSelectedItem());
		PathEditor restoredPathEditor = new PathEditor();
		settings.restorePathEditor("pe", restoredPathEditor);
		assertEquals("/some/path", restoredPathEditor.getPath());

		// never stored, or a directory that no longer exists: the component keeps its state
		JTextField untouched = new JTextField("kept");
		settings.restoreJTextField("never", untouched);
		assertEquals("kept", untouched.getText());
		// Overwrites the chooser's key with a path that does not exist, using the same key
		// setString writes.
		settings.setString("fc", new File(directory, "no-such-directory").getPath());
		// The reused chooser is still at directory and must stay there.
		settings.restoreJFileChooserState("fc", fileChooser);
		assertEquals(directory, fileChooser.getCurrentDirectory());
	}


	@Test
	public void mediaSettingsChainsToSuccessorAndSaves() throws IOException
	{
		// The test relies on each MediaSettings reading media.id when built: successor sees this
		// first content, head sees the second.
		writeMediaId("shared=successor\nonlySuccessor=fromSuccessor\n");
		MediaSettings successor = new MediaSettings();
		writeMediaId("shared=file\n");
		MediaSettings head = new MediaSettings();
		head.setSuccessor(successor);
		Settings settings = new Settings();
		settings.initialize(head);

		// head holds "shared" itself, so the successor's value is shadowed.
		assertEquals("file", settings.getString("shared"));
		assertEquals("fromSuccessor", settings.getString("onlySuccessor"));
		assertFalse(settings.hasValue("nowhere"));
		// The key was only in the successor; after this write the reread file below shows it held
		// by head's media.id.
		settings.setString("onlySuccessor", "fromHead");
		assertEquals("fromHead", settings.getString("onlySuccessor"));

		// The reread gives head's values, both the shadowing shared=file and the newly set key.
		settings.save();
		MediaSettings reread = new MediaSettings();
		assertEquals("fromHead", reread.getString("onlySuccessor"));
		assertEquals("file", reread.getString("shared"));
	}


	@Test
	public void adapterReachesSettingsAndSyncWritesMediaId()
	{
		Settings settings = newSettings();
		// Wraps this same Settings, so values set through the adapter are read straight back from
		// settings.
		NeaToolsGuiSettingsImplementation adapter = new NeaToolsGuiSettingsImplementation(settings, "win.");
		adapter.setInt("win.width", 640);
		adapter.setString("title", "main");
		assertEquals(640, settings.getInt("win.width"));
		assertEquals(640, adapter.getInt("win.width"));
		assertEquals("main", adapter.getString("title"));
		assertTrue(adapter.hasValue("title"));
		// Setting values writes nothing to disk; the file appears only after sync.
		assertFalse(MEDIA_ID.exists());

		adapter.sync();
		// The int 640 is read back by a fresh handler as the text "640".
		assertEquals("640", new MediaSettings().getString("win.width"));
	}

}
