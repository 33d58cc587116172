// Stand-in for the host's configuration window: the registry of host windows.
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

public class Window
{
	private static final Vector<XWindow> s_oWindows = new Vector<XWindow>();

	public static Enumeration<XWindow> getInstances()
	{
		return s_oWindows.elements();
	}

	public static Vector<XWindow> getWindows()
	{
		return s_oWindows;
	}
}
