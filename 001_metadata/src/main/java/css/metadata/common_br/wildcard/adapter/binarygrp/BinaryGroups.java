package css.metadata.common_br.wildcard.adapter.binarygrp;

/**
 * The binary groups an entity can belong to: none, an input group or an output group. The code is
 * the group's byte in the wildcard byte form.
 */
public enum BinaryGroups
{
	NULL_GRP(0, "None", false),
	INPUT_GRP_1(1, "Input Group 1", false),
	INPUT_GRP_2(2, "Input Group 2", false),
	INPUT_GRP_3(3, "Input Group 3", false),
	OUTPUT_GRP_1(4, "Output Group 1", true),
	OUTPUT_GRP_2(5, "Output Group 2", true),
	OUTPUT_GRP_3(6, "Output Group 3", true);

	private final byte m_nCode;
	private final String m_sName;
	private final boolean m_bIsOutput;

	private BinaryGroups(int nCode, String sName, boolean bIsOutput)
	{
		m_nCode = (byte) nCode;
		m_sName = sName;
		m_bIsOutput = bIsOutput;
	}

	public byte getCode()
	{
		return m_nCode;
	}

	public boolean isOutputGroup()
	{
		return m_bIsOutput;
	}

	public boolean isNullGroup()
	{
		return this == NULL_GRP;
	}

	public String toString()
	{
		return m_sName;
	}
}
