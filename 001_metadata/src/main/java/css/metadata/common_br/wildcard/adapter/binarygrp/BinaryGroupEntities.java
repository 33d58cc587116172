package css.metadata.common_br.wildcard.adapter.binarygrp;

/**
 * The inputs and outputs that can join a binary group: the station's own and those of the SAC card.
 * The code is the entity's byte in the wildcard byte form.
 */
public enum BinaryGroupEntities
{
	STATION_INPUT_1(1, "Station Input 1", false, false),
	STATION_INPUT_2(2, "Station Input 2", false, false),
	STATION_INPUT_3(3, "Station Input 3", false, false),
	STATION_INPUT_4(4, "Station Input 4", false, false),
	STATION_OUTPUT_1(5, "Station Output 1", true, false),
	STATION_OUTPUT_2(6, "Station Output 2", true, false),
	STATION_OUTPUT_3(7, "Station Output 3", true, false),
	STATION_OUTPUT_4(8, "Station Output 4", true, false),
	SAC_INPUT_1(9, "SAC Input 1", false, true),
	SAC_INPUT_2(10, "SAC Input 2", false, true),
	SAC_OUTPUT_1(11, "SAC Output 1", true, true),
	SAC_OUTPUT_2(12, "SAC Output 2", true, true);

	private final byte m_nCode;
	private final String m_sName;
	private final boolean m_bIsOutput;
	private final boolean m_bIsSacCard;

	private BinaryGroupEntities(int nCode, String sName, boolean bIsOutput, boolean bIsSacCard)
	{
		m_nCode = (byte) nCode;
		m_sName = sName;
		m_bIsOutput = bIsOutput;
		m_bIsSacCard = bIsSacCard;
	}

	public byte getCode()
	{
		return m_nCode;
	}

	public boolean isOutputEntity()
	{
		return m_bIsOutput;
	}

	public boolean isSacCardEntity()
	{
		return m_bIsSacCard;
	}

	public String toString()
	{
		return m_sName;
	}
}
