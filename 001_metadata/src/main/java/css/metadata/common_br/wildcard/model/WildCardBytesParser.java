/*
 * Turns the wildcard byte form into a WildCardModel. Input comes from setWildCardInput, or from a
 * codeplug file through setWildCardInputFromFile, which drops the mode byte. createModel then
 * reads a one-byte table count, each table, a one-byte group count and the (entity, group) pairs.
 * It checks every code against its enum and throws IOException on an unknown code or when the
 * bytes run out.
 */
package css.metadata.common_br.wildcard.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroups;

/**
 * Builds a WildCardModel from its byte form (the stored buffer is zero padded to 2048 bytes), or
 * from a codeplug file: one mode byte (1 basic, 2 expanded), then the same bytes.
 */
public class WildCardBytesParser
{
	private static final CssLogger LOG = CssLogger.getCssLogger(WildCardBytesParser.class);
	private static final int MODE_BASIC = 1;
	private static final int MODE_EXPANDED = 2;

	/**
	 * Null until a setter runs; createModel refuses to parse without it.
	 */
	private byte[] m_abInput = null;

	public void setWildCardInput(byte[] abInput)
	{
		m_abInput = abInput;
	}

	/** Takes the bytes after the file's mode byte as input. */
	public void setWildCardInputFromFile(File oFile) throws IOException, CodePlugParseError
	{
		LOG.enter("setWildCardInputFromFile", oFile);
		byte[] abFile = readCodeplugFile(oFile);
		// A 10-byte file leaves 9 bytes of input. A file holding only the mode byte leaves none,
		// and createModel then fails on its first read.
		m_abInput = Arrays.copyOfRange(abFile, 1, abFile.length);
		LOG.exit("setWildCardInputFromFile");
	}

	/** True when the file's mode byte says expanded. */
	public boolean getExpandedModeFromFile(File oFile) throws IOException, CodePlugParseError
	{
		// Reads the file on its own, separately from setWildCardInputFromFile; mode byte 1 gives
		// false.
		return MODE_EXPANDED == readCodeplugFile(oFile)[0];
	}

	/** Parses the input; unknown codes, no tables or data running past the end are an IOException. */
	public WildCardModel createModel() throws IOException
	{
		LOG.enter("createModel");
		if (null == m_abInput)
		{
			throw new IOException("No wildcard input");
		}
		DataInputStream oIn = new DataInputStream(new ByteArrayInputStream(m_abInput));
		WildCardModel oModel = new WildCardModel();
		// Read unsigned, so counts run 0..255, the same limit WildCardModel.serialize keeps.
		int nTables = oIn.readUnsignedByte();
		if (0 == nTables)
		{
			throw new IOException("No wildcard tables");
		}
		for (int nIdx = 0; nIdx < nTables; nIdx++)
		{
			oModel.addTable(readTable(oIn));
		}
		// In a zero-padded buffer the group count is the byte after the last table, and bytes
		// after the last pair are never read.
		int nGroups = oIn.readUnsignedByte();
		for (int nIdx = 0; nIdx < nGroups; nIdx++)
		{
			// (entity, group) pairs
			BinaryGroupEntities eEntity = readEntity(oIn.readByte());
			// The entity was read first because the byte form puts it before the group, while
			// createItem takes the group first. A NULL_GRP pair clears the entity's group in the
			// model rather than storing it.
			oModel.setBinaryGroup(BinaryGroupItem.createItem(readGroup(oIn.readByte()), eEntity));
		}
		LOG.exit("createModel", nTables);
		return oModel;
	}

	private static WildCardTable readTable(DataInputStream oIn) throws IOException
	{
		char cType = (char) oIn.readUnsignedByte();
		if (WildCardTable.TABLE_TYPES.indexOf(cType) < 0)
		{
			throw new IOException("Unknown table type " + (int) cType);
		}
		WildCardTable oTable = new WildCardTable(String.valueOf(cType));
		// The length is checked before readFully, so an oversized length fails before any of the
		// text is read.
		byte[] abDescription = new byte[oIn.readUnsignedByte()];
		if (abDescription.length > WildCardTable.MAX_DESCRIPTION_LEN)
		{
			throw new IOException("Description too long: " + abDescription.length);
		}
		oIn.readFully(abDescription);
		oTable.setDescription(new String(abDescription, "US-ASCII"));
		for (int nIdx = 0; nIdx < WildCardTable.STATE_COUNT; nIdx++)
		{
			// Each state slot is a code byte and a value byte, and the value is read even when the
			// state has none.
			int nCode = oIn.readUnsignedByte();
			if (null == StateType.createType(nCode))
			{
				throw new IOException("Unknown state code " + nCode);
			}
			oTable.setState(nIdx, nCode, oIn.readUnsignedByte());
		}
		for (int nIdx = 0; nIdx < WildCardTable.CONDITION_COUNT; nIdx++)
		{
			byte nCode = oIn.readByte();
			if (null == ConditionType.createType(nCode))
			{
				throw new IOException("Unknown condition code " + nCode);
			}
			oTable.setCondition(nIdx, nCode);
		}
		readCommands(oIn, oTable.getActions());
		readCommands(oIn, oTable.getInactions());
		// what was read is the reference for the indicators
		oTable.setReferenceValuesFromTable(oTable);
		return oTable;
	}

	private static void readCommands(DataInputStream oIn, List<Command> aoCommands) throws IOException
	{
		int nCount = oIn.readUnsignedByte();
		for (int nIdx = 0; nIdx < nCount; nIdx++)
		{
			byte nCode = oIn.readByte();
			CommandType eType = CommandType.createType(nCode);
			// Code 0 is refused, so a parsed list never holds the empty command; the count byte
			// alone sets how many commands there are.
			if (null == eType || CommandType.EMPTY == eType)
			{
				throw new IOException("Unknown command code " + nCode);
			}
			// Operand and value bytes appear only where the type has them, the same rule
			// Command.serialize writes by. For example, START_TIMER reads two more bytes and
			// KEY_STATION none.
			int nOperand = eType.hasOperand() ? oIn.readUnsignedByte() : 0;
			int nValue = eType.hasValue() ? oIn.readUnsignedByte() : 0;
			aoCommands.add(new Command(eType, nOperand, nValue));
		}
	}

	private static BinaryGroupEntities readEntity(byte nCode) throws IOException
	{
		for (BinaryGroupEntities eEntity : BinaryGroupEntities.values())
		{
			if (eEntity.getCode() == nCode)
			{
				return eEntity;
			}
		}
		throw new IOException("Unknown binary group entity " + nCode);
	}

	private static BinaryGroups readGroup(byte nCode) throws IOException
	{
		for (BinaryGroups eGroup : BinaryGroups.values())
		{
			if (eGroup.getCode() == nCode)
			{
				return eGroup;
			}
		}
		throw new IOException("Unknown binary group " + nCode);
	}

	/** The whole file; CodePlugParseError when it is empty or its first byte is not a mode byte. */
	private static byte[] readCodeplugFile(File oFile) throws IOException, CodePlugParseError
	{
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		InputStream oIn = new FileInputStream(oFile);
		try
		{
			byte[] abBuffer = new byte[4096];
			int nRead;
			// Stops at end of file, where read returns -1; the buffer size only sets how much is
			// copied per pass.
			while ((nRead = oIn.read(abBuffer)) > 0)
			{
				oBytes.write(abBuffer, 0, nRead);
			}
		}
		finally
		{
			oIn.close();
		}
		byte[] abFile = oBytes.toByteArray();
		// Only the first byte is checked here; the rest is checked only if createModel parses it.
		if (0 == abFile.length || (MODE_BASIC != abFile[0] && MODE_EXPANDED != abFile[0]))
		{
			throw new CodePlugParseError("Not a codeplug file: " + oFile);
		}
		return abFile;
	}
}
