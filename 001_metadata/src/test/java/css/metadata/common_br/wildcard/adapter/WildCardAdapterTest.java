/*
 * Drives the wildcard adapter as the host would and checks what it writes back to the host's
 * wildcards_table, which holds the model as four 512-byte octet-string segments. load reads an
 * example properties file into the Host stub. open hands the adapter the table, replays each
 * window field and then reports the screens ready. stored and types rebuild the model from the
 * segments through WildCardBytesParser after each step. set changes a field through the host so
 * the adapter reacts, and the tests then check table types, host messages, Swing components and
 * report text.
 */
package css.metadata.common_br.wildcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import css.core.appservices.das.SnmpData;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;
import css.metadata.common_br.wildcard.model.CommandItem;
import css.metadata.common_br.wildcard.model.WildCardBytesParser;
import css.metadata.common_br.wildcard.model.WildCardModel;
import pnm.config.configwindow.XField;
import stubs.Host;

public class WildCardAdapterTest
{
	/**
	 * asKeyValues holds key, value pairs in turn; they are set after the file is read, so they
	 * replace its values.
	 */
	static void load(String sFile, String... asKeyValues) throws Exception
	{
		Properties oProps = new Properties();
		// The path is relative to the working directory, one level above the module.
		oProps.load(new FileInputStream("../example/" + sFile));
		for (int nIdx = 0; nIdx < asKeyValues.length; nIdx += 2)
		{
			oProps.setProperty(asKeyValues[nIdx], asKeyValues[nIdx + 1]);
		}
		Host.load(oProps);
	}

	// opens the window as the host does
	static WildCardAdapter open()
	{
		WildCardAdapter oAdapter = new WildCardAdapter();
		oAdapter.getPnmTablesListener().pnmTableAdded("wildcards_table", Host.s_oTables.get("wildcards_table"));
		Host.s_oFieldsListeners.put("wildcards", oAdapter.getPnmFieldsListener());
		Enumeration<XField> oFields = Host.getWindow("wildcards").getFieldsInWindow();
		while (oFields.hasMoreElements())
		{
			XField oField = oFields.nextElement();
			String sValue = oField.get_current_value();
			// Each field's current value is replayed as if just set, so the adapter starts from
			// the same options the host holds.
			oAdapter.getPnmFieldsListener().pnmFieldValueSet(oField.get_field_name(), sValue, true, true, false, sValue);
		}
		oAdapter.handleScreensReady();
		return oAdapter;
	}

	/**
	 * Row nIdx of the table; column 1 holds that segment's octet string.
	 */
	private static String[] segment(int nIdx)
	{
		return Host.s_oTables.get("wildcards_table").getRows().get(nIdx);
	}

	/**
	 * Each segment must convert to exactly 512 bytes. The four are joined with spaces and
	 * converted once, giving 4 × 512 = 2048 bytes.
	 */
	static byte[] storedBytes()
	{
		String sBytes = "";
		for (int nIdx = 0; nIdx < 4; nIdx++)
		{
			assertEquals(512, SnmpData.convertPnmOctetStringToBytes(segment(nIdx)[1]).length);
			sBytes += segment(nIdx)[1] + " ";
		}
		return SnmpData.convertPnmOctetStringToBytes(sBytes);
	}

	/**
	 * Parses fresh on every call, so it reflects whatever the adapter last wrote.
	 */
	static WildCardModel stored() throws Exception
	{
		WildCardBytesParser oParser = new WildCardBytesParser();
		oParser.setWildCardInput(storedBytes());
		return oParser.createModel();
	}

	/**
	 * One type letter per table, in table order; for example, "DDPE" is two D tables, then a P
	 * table, then an E table.
	 */
	static String types() throws Exception
	{
		String sTypes = "";
		for (int nIdx = 0; nIdx < stored().getTablesCount(); nIdx++)
		{
			sTypes += stored().getTable(nIdx).getTableType();
		}
		return sTypes;
	}

	private static void set(String sField, String sValue)
	{
		// sField is "window.field"; both parts are found by splitting on the dot.
		Host.updateField(Host.getField(sField.split("\\.")[0], sField.split("\\.")[1]), sValue);
	}

	private static void describe(WildCardAdapter oAdapter, String sText)
	{
		// Edits table 0's description through the adapter's own item, so the adapter itself writes
		// the change.
		DescriptionItem oDesc = oAdapter.getDescriptionItem(0);
		oDesc.setDescription(sText);
		oAdapter.performDescriptionItemUpdate(oDesc);
	}

	/**
	 * Matches on the display text; returns null when nothing matches, which assertNotNull turns
	 * into a presence check.
	 */
	static IListItem find(List<IListItem> aoItems, String sName)
	{
		for (IListItem oItem : aoItems)
		{
			if (oItem.toString().equals(sName))
			{
				return oItem;
			}
		}
		return null;
	}

	// the enabled choices (sText null) or the labels showing sText
	private static int count(Container oParent, String sText)
	{
		int nCount = 0;
		for (Component oChild : oParent.getComponents())
		{
			nCount += (sText == null ? oChild instanceof JComboBox && oChild.isEnabled()
					: oChild instanceof JLabel && sText.equals(((JLabel) oChild).getText())) ? 1 : 0;
			// Recurses into every child, so matches are counted at any depth of the window.
			nCount += count((Container) oChild, sText);
		}
		return nCount;
	}

	@Test
	public void openParsesOrDefaultsTheStoredSegments() throws Exception
	{
		load("convbr.properties");
		open();
		assertEquals("U", types());
		set("br_options.convBRWildcard", "2");
		set("br_options.convBRMainStandby", "3");
		// Changes the field without an update reaching the adapter, so the next open sees Basic
		// mode while the stored tables still include the S table that needs Expanded mode.
		Host.getField("br_options", "convBRWildcard").set_current_value("1");
		// Replaces the tail of the last segment with ff; the check below that it ends in 00 again
		// shows that open rewrote the segments instead of keeping them.
		segment(3)[1] = segment(3)[1].substring(0, 1533) + "ff";
		open();
		assertTrue(Host.s_sLastMessage.startsWith("The Wildcard mode is set to Basic, but there are Expanded items"));
		// open switched the mode back to 2 because expanded items were stored.
		assertEquals("2", Host.getField("br_options", "convBRWildcard").get_current_value());
		// parsed and rewritten
		assertEquals("US", types());
		assertTrue(segment(3)[1].endsWith("00"));

		// A zero first byte, the table count, makes the stored data unparseable; open reports this
		// and falls back to one empty U table.
		segment(0)[1] = "00" + segment(0)[1].substring(2);
		open();
		assertTrue(Host.s_sLastMessage.startsWith("The wildcards data is corrupted."));
		assertEquals("U", types());
	}

	@Test
	public void editsAddDeleteAndLoadsRewriteTheSegments() throws Exception
	{
		load("convbr.properties");
		WildCardAdapter oAdapter = open();
		// Descriptions keep 16 characters: "Pump on input 3 " is the first 16, trailing space
		// included.
		describe(oAdapter, "Pump on input 3 and more");
		IListItem oState = find(oAdapter.getAllStateListItems(0, 1), "Input Active");
		oState.setValue(3);
		oAdapter.performListItemUpdate(oState);
		IListItem oOutput = find(oAdapter.getAllCommandListItems(false, 0), "Set Output 2");
		oAdapter.performListItemUpdate(oOutput);
		// addTable returns the new table's index, here 1, after the one default table.
		assertEquals(1, oAdapter.addTable());
		assertEquals("UU", types());
		assertEquals("Pump on input 3 ", stored().getTable(0).getDescription());
		assertEquals(3, stored().getTable(0).getStateValue(1));
		assertEquals(2, stored().getTable(0).getInactions().get(0).getOperand());
		assertTrue(oAdapter.deleteTable(0));
		// After table 0 is deleted, the empty table that was added becomes table 0.
		assertEquals("", stored().getTable(0).getDescription());

		// expanded: defaults and option tables
		set("br_options.convBRWildcard", "2");
		set("br_options.convBRPhonePatch", "1");
		// In Expanded mode with phone patch on, the defaults give two D tables followed by the P
		// and E option tables.
		oAdapter.loadDefaultTables(true);
		assertEquals("DDPE", types());
		File oFile = File.createTempFile("codeplug", "");
		FileOutputStream oOut = new FileOutputStream(oFile);
		oOut.write(2);
		oOut.write(storedBytes());
		oOut.close();
		// Deletes a table so the load below visibly restores all four.
		oAdapter.deleteTable(0);
		oAdapter.loadFromWinRSSCodeplug(oFile);
		assertEquals("DDPE", types());
		// A file that is not a codeplug leaves the stored tables as they were.
		oAdapter.loadFromWinRSSCodeplug(new File("../pom.xml"));
		assertEquals("DDPE", types());
	}

	@Test
	public void optionFieldsAddAndRemoveTheirTables() throws Exception
	{
		load("convbr.properties");
		open();
		set("br_options.convBRSimulcastOpt", "1");
		set("convbr_hardware.brStationType", "2");
		set("br_options.convBRAnalogRepeaterAccess", "2");
		set("br_options.convBRMainStandby", "2");
		set("br_options.convBRPhonePatch", "1");
		// analog only, no comparator: no repeater access; basic: no main, standby, phone patch
		assertEquals("UETT", types());
		set("br_infrastructure.convBRComparator", "1");
		set("br_options.convBRAnalogRepeaterAccess", "3");
		// With a comparator, repeater access 3 adds two R tables.
		assertEquals("UETTRR", types());
		set("br_infrastructure.convBRComparator", "3");
		set("br_options.convBRWildcard", "2");
		set("br_options.convBRMainStandby", "2");
		set("br_options.convBRMainStandby", "3");
		set("br_options.convBRPhonePatch", "1");
		// Comparator 3 drops the R tables; Expanded mode lets main/standby 3 add an S table and
		// phone patch add a P table.
		assertEquals("UETTSP", types());
		set("br_options.convBRPhonePatch", "2");
		set("br_options.convBRWildcard", "1");
		set("br_options.convBRSimulcastOpt", "2");
		// Back in Basic mode the S and P tables go, two D tables now lead and the E table comes
		// last.
		assertEquals("DDTTE", types());
	}

	@Test
	public void sizeLimitRefusesWithWarnings() throws Exception
	{
		load("convbr.properties");
		WildCardAdapter oAdapter = open();
		// The empty loop adds tables until addTable returns a negative index; the cap of 300 stops
		// the test if no limit is reached.
		while (oAdapter.addTable() >= 0 && oAdapter.getTableCount() < 300)
		{
		}
		assertTrue(Host.s_sLastMessage.startsWith("Cannot add a new table."));
		CommandItem oOutput = (CommandItem) find(oAdapter.getAllCommandListItems(true, 0), "Set Output 1");
		while (oAdapter.isCommandChangeAllowed(oAdapter.getAllCommandListItems(true, 0).get(0), oOutput)
				&& oAdapter.getSelectedActionCommands(0).size() < 1000)
		{
			// An index equal to the list size puts the command past the last entry, so each update
			// adds a command rather than replacing one.
			oOutput.setIndex(oAdapter.getSelectedActionCommands(0).size());
			oAdapter.performListItemUpdate(oOutput);
		}
		assertTrue(Host.s_sLastMessage.startsWith("Cannot update command."));
		set("br_options.convBRSimulcastOpt", "1");
		// With the size limit reached, enabling simulcast cannot create its E table.
		assertTrue(Host.s_sLastMessage.startsWith("Wildcard tables not created."));
		assertEquals(-1, types().indexOf('E'));
	}

	@Test
	public void binaryGroupsFollowModeAndSacCardReportAndApply() throws Exception
	{
		// Keys prefixed "field." override field values before the window opens.
		load("convbr.properties", "field.br_options.convBRWildcard", "2", "field.convbr_hardware.convBRSacCardOption", "1");
		WildCardAdapter oAdapter = open();
		JTabbedPane oTabs = (JTabbedPane) oAdapter.getJInternalFrame().getContentPane();
		// enabled: all inputs, outputs without SAC card, none in basic
		assertEquals(6, count((Container) oTabs.getComponentAt(1), null));
		set("convbr_hardware.convBRSacCardOption", "2");
		assertEquals(4, count((Container) oTabs.getComponentAt(2), null));
		set("br_options.convBRWildcard", "1");
		assertEquals(0, count((Container) oTabs.getComponentAt(1), null));

		oAdapter.performBinaryGroupItemUpdate(BinaryGroupItem.createItem(BinaryGroups.INPUT_GRP_2, BinaryGroupEntities.STATION_INPUT_1));
		// The group choice made through the adapter is found in the stored bytes.
		assertEquals(BinaryGroups.INPUT_GRP_2, stored().getBinaryGroupForEntity(BinaryGroupEntities.STATION_INPUT_1).getGroup());
		File oFile = File.createTempFile("report", ".html");
		FileWriter oWriter = new FileWriter(oFile);
		oAdapter.printCustomReport(oWriter);
		oWriter.close();
		assertTrue(new Scanner(oFile).findWithinHorizon("<p>Station Input 1 = Input Group 2</p>", 0) != null);
		// a report that can't be written is not taken as written
		assertThrows(RuntimeException.class, () -> oAdapter.printCustomReport(oWriter));

		// an option change marks the edit, Apply clears it
		describe(oAdapter, "Changed");
		set("br_options.convBRWildcard", "2");
		// The option change marks the edited table with a "*" label in the tabs.
		assertEquals(1, count(oTabs, "*"));
		oAdapter.applyChanges();
		assertEquals(0, count(oTabs, "*"));
	}
}
