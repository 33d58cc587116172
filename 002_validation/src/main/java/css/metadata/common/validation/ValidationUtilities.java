package css.metadata.common.validation;

import css.core.util.CssLogger;

import java.math.BigDecimal;

/**
 * Conversions shared by the validators.
 */
public class ValidationUtilities
{
	private static final CssLogger LOG = CssLogger.getCssLogger(ValidationUtilities.class);

	/**
	 * A frequency in MHz ("851.0125") as Hz (851012500). Blank or not a number gives 0.
	 */
	public static int frequencyToInt(String sMhz)
	{
		LOG.enter("frequencyToInt", sMhz);
		int nHz = 0;
		try
		{
			// Decimal arithmetic keeps the Hz value exact.
			nHz = new BigDecimal(sMhz.trim()).movePointRight(6).intValue();
		}
		catch (NumberFormatException e)
		{
			LOG.info("frequencyToInt - not a frequency: " + sMhz);
		}
		LOG.exit("frequencyToInt", nHz);
		return nHz;
	}
}
