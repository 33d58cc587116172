package css.metadata.common_br.validation_ivd;

import css.core.util.CssLogger;

/**
 * The color code that goes with a NAC.
 */
public class ComputeColorCode
{
	private static final CssLogger LOG = CssLogger.getCssLogger(ComputeColorCode.class);

	/**
	 * The color code of a NAC of 1 to 3 hex digits: its lowest hex digit as a decimal string
	 * ("293" gives "3"). A NAC that does not parse gives "".
	 */
	public static String computeForRead(String sNac)
	{
		LOG.enter("computeForRead", sNac);
		String sColorCode = "";
		if (sNac.matches("[0-9A-Fa-f]{1,3}"))
		{
			sColorCode = Integer.toString(Character.digit(sNac.charAt(sNac.length() - 1), 16));
		}
		LOG.exit("computeForRead", sColorCode);
		return sColorCode;
	}
}
