/*
 * Exercises the wildcard model directly. It covers the byte round trip through
 * WildCardBytesParser, refusal of corrupt buffers and non-codeplug files, and edits made through
 * the state, condition, command and description items. It also covers the change indicators
 * computed against a table's reference copy and the predefined table sets. serialize writes to
 * memory. parse pads with zeros to 2048 bytes, the size the adapter stores, so a round trip can be
 * compared byte for byte. Codeplug files go into a JUnit temporary folder that the rule deletes
 * after each test.
 */
package css.metadata.common_br.wildcard.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import css.metadata.common_br.wildcard.adapter.DescriptionItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;

public class WildCardModelTest
{
	@Rule
	public TemporaryFolder m_oFolder = new TemporaryFolder();

	private static byte[] serialize(WildCardModel oModel) throws IOException
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		oModel.serialize(oOut);
		return oOut.toByteArray();
	}

	private static WildCardModel parse(byte[] abBytes) throws IOException
	{
		WildCardBytesParser oParser = new WildCardBytesParser();
		// Zeros after the data must not be read as more tables, or the byte comparison in the
		// round trip would fail.
		oParser.setWildCardInput(Arrays.copyOf(abBytes, 2048));
		return oParser.createModel();
	}

	private static WildCardModel createModel(WildCardTable[] aoTables)
	{
		WildCardModel oModel = new WildCardModel();
		for (WildCardTable oTable : aoTables)
		{
			// Tables are added in array order, which fixes their order in the bytes.
			oModel.addTable(oTable);
		}
		return oModel;
	}

	@Test
	public void roundTripKeepsModelAndGroupsWithSizesOfBytesWritten() throws IOException
	{
		WildCardModel oModel = createModel(PredefinedTablesStorage.getStandbyTables());
		oModel.createEmptyTable();
		oModel.setBinaryGroup(BinaryGroupItem.createItem(BinaryGroups.INPUT_GRP_1, BinaryGroupEntities.STATION_INPUT_2));
		oModel.setBinaryGroup(BinaryGroupItem.createItem(BinaryGroups.OUTPUT_GRP_1, BinaryGroupEntities.SAC_OUTPUT_1));
		// This reassigns SAC_OUTPUT_1 and replaces its OUTPUT_GRP_1, so three calls leave two
		// pairs.
		oModel.setBinaryGroup(BinaryGroupItem.createItem(BinaryGroups.OUTPUT_GRP_2, BinaryGroupEntities.SAC_OUTPUT_1));
		// The size stays 0 until serialize has run once.
		assertEquals(0, oModel.getLastSerializedSize());

		byte[] abBytes = serialize(oModel);
		assertEquals(abBytes.length, oModel.getLastSerializedSize());
		// count, tables, group count, two (entity, group) pairs: one group per entity
		assertEquals(1 + oModel.getTableSize(0) + oModel.getTableSize(1) + 1 + 2 * 2, abBytes.length);

		WildCardModel oParsed = parse(abBytes);
		// Reserializing the parsed model must give the very same bytes, so nothing is lost or
		// reordered.
		assertArrayEquals(abBytes, serialize(oParsed));
		assertEquals(BinaryGroups.OUTPUT_GRP_2,
			oParsed.getBinaryGroupForEntity(BinaryGroupEntities.SAC_OUTPUT_1).getGroup());
		assertNull(oParsed.getBinaryGroupForEntity(BinaryGroupEntities.STATION_INPUT_1));
		assertEquals(30, oParsed.getTable(0).getActions().get(1).getValue());

		// the null group clears the entity's group
		oParsed.setBinaryGroup(BinaryGroupItem.createItem(BinaryGroups.NULL_GRP, BinaryGroupEntities.SAC_OUTPUT_1));
		// Clearing one entity drops its pair, so the output shrinks by 2 bytes.
		assertEquals(abBytes.length - 2, serialize(oParsed).length);
	}

	@Test
	public void corruptBuffersAreIOException() throws IOException
	{
		byte[] abGood = serialize(createModel(PredefinedTablesStorage.getRptrAccTables()));
		// 0: table count, 1: type, 2: description length, 3..13: "Rptr Access", 14: first state code
		byte[][] aabCorrupt = {new byte[2048], abGood.clone(), abGood.clone(), Arrays.copyOf(abGood, 20)};
		// 'X' is not a table type the parser accepts.
		aabCorrupt[1][1] = 'X';
		// An unknown state code at offset 14.
		aabCorrupt[2][14] = 99;
		// The four cases are an all-zero buffer, a bad type, a bad state code and a copy cut to 20
		// bytes. Each must end in IOException; fail is reached only if createModel returns.
		for (byte[] abCorrupt : aabCorrupt)
		{
			WildCardBytesParser oParser = new WildCardBytesParser();
			oParser.setWildCardInput(abCorrupt);
			try
			{
				oParser.createModel();
				fail("parsed a corrupt buffer");
			}
			catch (IOException e)
			{
				// expected
			}
		}
	}

	private File writeFile(byte[] abBytes) throws IOException
	{
		// Each call makes a new file in the temporary folder.
		File oFile = m_oFolder.newFile();
		FileOutputStream oOut = new FileOutputStream(oFile);
		oOut.write(abBytes);
		oOut.close();
		return oFile;
	}

	@Test
	public void codeplugFileHasModeByteThenTables() throws Exception
	{
		byte[] abTables = serialize(createModel(PredefinedTablesStorage.getPhonePatchTables()));
		byte[] abFile = new byte[abTables.length + 1];
		// Byte 0 is the mode byte; the tables start at byte 1.
		abFile[0] = 2;
		System.arraycopy(abTables, 0, abFile, 1, abTables.length);
		WildCardBytesParser oParser = new WildCardBytesParser();
		oParser.setWildCardInputFromFile(writeFile(abFile));
		// The file reader skips the mode byte before parsing, so table 0 is the phone patch table
		// of type P.
		assertEquals("P", oParser.createModel().getTable(0).getTableType());
		// Mode byte 2 reads as expanded; byte 1 reads as not expanded.
		assertTrue(oParser.getExpandedModeFromFile(writeFile(abFile)));
		abFile[0] = 1;
		assertFalse(oParser.getExpandedModeFromFile(writeFile(abFile)));

		// An empty file and a two-byte file are both refused with CodePlugParseError, not
		// IOException.
		for (byte[] abNotCodeplug : new byte[][] {new byte[0], {7, 1}})
		{
			try
			{
				oParser.setWildCardInputFromFile(writeFile(abNotCodeplug));
				fail("read a file that is not a codeplug");
			}
			catch (CodePlugParseError e)
			{
				// expected
			}
		}
	}

	@Test
	public void listItemsChangeTheTable()
	{
		WildCardModel oModel = new WildCardModel();
		WildCardTable oTable = oModel.getTable(oModel.createEmptyTable());
		StateItem oState = new StateItem(oTable, StateType.INPUT_ACTIVE, 2);
		oState.setValue(7);
		oState.processItemSelection();
		// processItemSelection wrote the item's code and value into state slot 2.
		assertEquals(StateType.INPUT_ACTIVE.getCode(), oTable.getStateCode(2));
		assertEquals(7, oTable.getStateValue(2));
		new ConditionItem(ConditionType.OR, oTable, 1).processItemSelection();
		assertEquals(ConditionType.OR.getCode(), oTable.getCondition(1));

		// a slot past the last adds the command, a slot in the list replaces it
		CommandItem oTimer = new CommandItem(oTable, CommandType.START_TIMER, false, 0);
		oTimer.setOperand(3);
		oTimer.setValue(40);
		oTimer.processItemSelection();
		CommandItem oKey = new CommandItem(oTable, CommandType.KEY_STATION, false, 0);
		oKey.setIndex(5);
		// Index 5 is past the single inaction, so KEY_STATION is appended after START_TIMER.
		oKey.processItemSelection();
		Command oAdded = oTable.getInactions().get(0);
		assertEquals(CommandType.START_TIMER, oAdded.getType());
		assertEquals(3, oAdded.getOperand());
		assertEquals(40, oAdded.getValue());
		CommandItem oSet = new CommandItem(oTable, CommandType.SET_OUTPUT, false, 0);
		oSet.setOperand(9);
		// Slot 0 is in the list, so SET_OUTPUT replaces START_TIMER there.
		oSet.processItemSelection();
		assertEquals(CommandType.SET_OUTPUT, oTable.getInactions().get(0).getType());
		assertEquals(9, oTable.getInactions().get(0).getOperand());

		// the empty command removes the one at its slot
		new CommandItem(oTable, CommandType.createEmptyType(), false, 0).processItemSelection();
		assertEquals(1, oTable.getInactions().size());
		assertEquals(CommandType.KEY_STATION, oTable.getInactions().get(0).getType());
		assertTrue(oTable.getActions().isEmpty());

		DescriptionItem oDescription = new DescriptionItem(oTable);
		oDescription.setDescription("A description over 16");
		oDescription.processDescriptionUpdate();
		// Cut to 16 characters: "A description ov".
		assertEquals("A description ov", oTable.getDescription());
	}

	@Test
	public void indicatorsCompareWithReferenceUntilItIsSet()
	{
		// TRC Channel 2: Wireline Keyed AND Channel Selected 2, action Select Channel 2
		WildCardTable oTable = PredefinedTablesStorage.getTRCTables()[1];
		// The handlers compare the table against this reference copy.
		WildCardTable oRef = oTable.getRefTable();
		StateIndicatorHandler oStates = new StateIndicatorHandler();
		CommandIndicatorHandler oCommands = new CommandIndicatorHandler();

		StateItem oChannel = new StateItem(oTable, StateType.CHANNEL_SELECTED, 1);
		oChannel.setValue(3);
		oChannel.processItemSelection();
		new StateItem(oTable, StateType.STATION_KEYED, 0).processItemSelection();
		CommandItem oSelect = new CommandItem(oTable, CommandType.SELECT_CHANNEL, true, 0);
		oSelect.setValue(5);
		oSelect.processItemSelection();
		CommandItem oSet = new CommandItem(oTable, CommandType.SET_OUTPUT, true, 1);
		oSet.setOperand(2);
		oSet.processItemSelection();

		// Slot 0: Station Keyed replaced Wireline Keyed, so the state differs. Slot 1: the channel
		// changed from 2 to 3, so only the value differs. Action 0: Select Channel 5 against 2, so
		// only the value differs. Action 1: the new Set Output has no counterpart, so the command
		// differs.
		int[][] anExpected = {{1, 0}, {0, 1}, {0, 1}, {1, 0}};
		int[][] anFound = new int[4][];
		for (int nIdx = 0; nIdx < 2; nIdx++)
		{
			oStates.calculateIndicators(oTable, nIdx);
			anFound[nIdx] = new int[] {oStates.getStateInd(), oStates.getValueInd()};
			oCommands.calculateIndicators(oTable.getActions().get(nIdx), oRef.getActions(), nIdx);
			anFound[nIdx + 2] = new int[] {oCommands.getCommandInd(), oCommands.getValueInd()};
		}
		assertArrayEquals(anExpected, anFound);

		// This updates the reference in place: oRef, fetched earlier, now matches the edited
		// table, so every indicator is zero.
		oTable.setReferenceValuesFromTable(oTable);
		for (int nIdx = 0; nIdx < 2; nIdx++)
		{
			oStates.calculateIndicators(oTable, nIdx);
			oCommands.calculateIndicators(oTable.getActions().get(nIdx), oRef.getActions(), nIdx);
			assertEquals(0, oStates.getStateInd() + oStates.getValueInd() + oCommands.getCommandInd()
				+ oCommands.getValueInd());
		}
	}

	@Test
	public void predefinedTablesAreFreshAndTypedAndExpandedItemsDetected()
	{
		Object[][] aoKinds = {{"D", PredefinedTablesStorage.getDefaultConvbrTables()},
			{"D", PredefinedTablesStorage.getDefaultMsBR3600Tables()},
			{"D", PredefinedTablesStorage.getDefaultIRBR3600Tables()},
			{"E", PredefinedTablesStorage.getSimulcastEnabledTable()},
			{"E", PredefinedTablesStorage.getSimulcastDisabledTable()},
			{"R", PredefinedTablesStorage.getRptrAccTables()}, {"T", PredefinedTablesStorage.getTRCTables()},
			{"P", PredefinedTablesStorage.getPhonePatchTables()}, {"M", PredefinedTablesStorage.getMainTables()},
			{"S", PredefinedTablesStorage.getStandbyTables()}};
		for (Object[] aoKind : aoKinds)
		{
			for (WildCardTable oTable : (WildCardTable[]) aoKind[1])
			{
				// Each predefined set holds tables of only its own type letter.
				assertEquals(aoKind[0], oTable.getTableType());
			}
		}
		// Each call builds new table objects, so edits to one call's tables do not reach later
		// calls.
		assertNotSame(PredefinedTablesStorage.getMainTables()[0], PredefinedTablesStorage.getMainTables()[0]);

		// the tables loaded in basic mode hold no expanded item
		WildCardModel oModel = createModel(PredefinedTablesStorage.getDefaultConvbrTables());
		oModel.addTable(PredefinedTablesStorage.getSimulcastEnabledTable()[0]);
		oModel.addTable(PredefinedTablesStorage.getRptrAccTables()[0]);
		oModel.addTable(PredefinedTablesStorage.getTRCTables()[0]);
		assertFalse(oModel.areAnyExpandedItemsDefined());
		// an expanded command (Send Alert Tone) under a basic state
		oModel.addTable(PredefinedTablesStorage.getDefaultMsBR3600Tables()[1]);
		assertTrue(oModel.areAnyExpandedItemsDefined());
	}
}
