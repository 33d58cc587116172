// Stand-in for the host's label translator: label.<code> from the data file.
package pnm.util;

import stubs.Host;

public class Translator
{
	/** The label of the code, else the code's text after its last dot. */
	public static String defaultTranslate(int nLanguage, String sCode)
	{
		String sLabel = Host.get("label." + sCode);
		return sLabel != null ? sLabel : sCode.substring(sCode.lastIndexOf('.') + 1);
	}
}
