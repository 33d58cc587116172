// Stand-in for the host's error popup.
package css.core.util.popup;

import pnm.newgui.common.NewGuiUtilities;

public class ErrorPopup
{
	public void display(String sMessage)
	{
		NewGuiUtilities.showErrorMsgBox(sMessage, null);
	}
}
