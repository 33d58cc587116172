// Stand-in for the host's logger: hands on to java.util.logging.
package css.core.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CssLogger
{
	private final Logger m_oLogger;

	protected CssLogger(Class<?> oClass)
	{
		m_oLogger = Logger.getLogger(oClass.getName());
	}

	public static CssLogger getCssLogger(Class<?> oClass)
	{
		return new CssLogger(oClass);
	}

	public void enter(String sMethod, Object... aoArgs)
	{
		m_oLogger.log(Level.FINER, "enter " + sMethod + " " + Arrays.deepToString(aoArgs));
	}

	public void exit(String sMethod, Object... aoArgs)
	{
		m_oLogger.log(Level.FINER, "exit " + sMethod + " " + Arrays.deepToString(aoArgs));
	}

	public void info(String sMessage)
	{
		m_oLogger.info(sMessage);
	}

	public void warn(String sMessage, Object... aoArgs)
	{
		log(Level.WARNING, sMessage, aoArgs);
	}

	public void error(String sMessage, Object... aoArgs)
	{
		log(Level.SEVERE, sMessage, aoArgs);
	}

	// A Throwable among the arguments is logged with its stack trace.
	private void log(Level eLevel, String sMessage, Object[] aoArgs)
	{
		Throwable oThrown = null;
		for (Object oArg : aoArgs)
		{
			if (oArg instanceof Throwable)
			{
				oThrown = (Throwable) oArg;
			}
		}
		m_oLogger.log(eLevel, aoArgs.length == 0 ? sMessage : sMessage + " " + Arrays.deepToString(aoArgs), oThrown);
	}
}
