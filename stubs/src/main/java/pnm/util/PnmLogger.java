// Stand-in for the host's window framework logger: hands on to the host logger.
package pnm.util;

import css.core.util.CssLogger;

import java.util.Arrays;

public class PnmLogger extends CssLogger
{
	private PnmLogger(Class<?> oClass)
	{
		super(oClass);
	}

	public static PnmLogger getPnmLogger(Class<?> oClass)
	{
		return new PnmLogger(oClass);
	}

	public void error(Object[] aoMessage)
	{
		error(Arrays.deepToString(aoMessage));
	}
}
