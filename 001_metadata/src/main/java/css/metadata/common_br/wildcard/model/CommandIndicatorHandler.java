package css.metadata.common_br.wildcard.model;

import java.util.List;

/**
 * Compares a command with the reference command at the same slot: the command indicator is 1 when
 * there is none or it differs by type or operand, the value indicator 1 when the command has a value
 * that the reference does not hold (another command or another value); else 0.
 */
public class CommandIndicatorHandler
{
	private int m_nCommandInd = 0;
	private int m_nValueInd = 0;

	public void calculateIndicators(Command oCommand, List<Command> aoRefCommands, int nCmdIdx)
	{
		Command oRef = nCmdIdx < aoRefCommands.size() ? aoRefCommands.get(nCmdIdx) : null;
		boolean bCommandDiffers = null == oRef || oRef.getType() != oCommand.getType()
			|| oRef.getOperand() != oCommand.getOperand();
		m_nCommandInd = bCommandDiffers ? 1 : 0;
		m_nValueInd = (oCommand.getType().hasValue()
			&& (bCommandDiffers || oRef.getValue() != oCommand.getValue())) ? 1 : 0;
	}

	public int getCommandInd()
	{
		return m_nCommandInd;
	}

	public int getValueInd()
	{
		return m_nValueInd;
	}
}
