package css.metadata.common_br.validation_ivd;

import css.core.util.CssLogger;

/**
 * The frequency bands of the base radio. Frequencies are in Hz, bounds are inclusive.
 */
public class IvdConstants
{
	private static final CssLogger LOG = CssLogger.getCssLogger(IvdConstants.class);

	public boolean isFreqIn700TxRange(int nFreq)
	{
		return isInBand("isFreqIn700TxRange", nFreq, 764, 776);
	}

	public boolean isFreqIn800TxRange(int nFreq)
	{
		return isInBand("isFreqIn800TxRange", nFreq, 851, 870);
	}

	public boolean isFreqIn900TxRange(int nFreq)
	{
		return isInBand("isFreqIn900TxRange", nFreq, 935, 941);
	}

	public boolean isFreqIn700RxRange(int nFreq)
	{
		return isInBand("isFreqIn700RxRange", nFreq, 794, 806);
	}

	public boolean isFreqIn900RxRange(int nFreq)
	{
		return isInBand("isFreqIn900RxRange", nFreq, 896, 902);
	}

	public boolean isFreqInVHFRxRange(int nFreq)
	{
		return isInBand("isFreqInVHFRxRange", nFreq, 136, 174);
	}

	public boolean isFreqInUHFRxRange(int nFreq)
	{
		return isInBand("isFreqInUHFRxRange", nFreq, 380, 520);
	}

	public boolean isFreqInUHFRxR1Range(int nFreq)
	{
		return isInBand("isFreqInUHFRxR1Range", nFreq, 403, 470);
	}

	/**
	 * Logs the calling check and tells whether the frequency (Hz) lies between the bounds (MHz).
	 */
	private static boolean isInBand(String sMethod, int nFreq, int nMinMhz, int nMaxMhz)
	{
		LOG.enter(sMethod, nFreq);
		boolean bInBand = nFreq >= nMinMhz * 1000000 && nFreq <= nMaxMhz * 1000000;
		LOG.exit(sMethod, bInBand);
		return bInBand;
	}
}
