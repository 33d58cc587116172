package css.metadata.common_br.wildcard.model;

/**
 * Compares a state of a table with the same state of its reference copy: the state indicator is 1
 * when the codes differ, the value indicator 1 when the state has a value that the reference does
 * not hold (another state or another value); else 0.
 */
public class StateIndicatorHandler
{
	private int m_nStateInd = 0;
	private int m_nValueInd = 0;

	public void calculateIndicators(WildCardTable oTable, int nStateIdx)
	{
		WildCardTable oRef = oTable.getRefTable();
		int nCode = oTable.getStateCode(nStateIdx);
		boolean bCodeDiffers = nCode != oRef.getStateCode(nStateIdx);
		StateType eType = StateType.createType(nCode);
		boolean bHasValue = null != eType && eType.hasValue();
		m_nStateInd = bCodeDiffers ? 1 : 0;
		m_nValueInd = (bHasValue && (bCodeDiffers
			|| oTable.getStateValue(nStateIdx) != oRef.getStateValue(nStateIdx))) ? 1 : 0;
	}

	public int getStateInd()
	{
		return m_nStateInd;
	}

	public int getValueInd()
	{
		return m_nValueInd;
	}
}
