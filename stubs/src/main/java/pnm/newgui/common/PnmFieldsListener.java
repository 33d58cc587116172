// Stand-in for the host's field events interface: the host tells a plug-in window of its fields.
package pnm.newgui.common;

import pnm.config.configwindow.XField;

public interface PnmFieldsListener
{
	void pnmFieldAdded(String sScreenName, String sFieldName, XField oField);

	void pnmFieldValueSet(String sFieldName, String sValue, boolean bIsInitial, boolean bIsEditable,
			boolean bHasFocus, String sDisplayValue);

	void pnmFieldEditableSet(String sFieldName, boolean bIsEditable);

	void pnmFieldFocusRequested(String sFieldName, boolean bValue);

	void pnmFieldIndicatorSet(String sFieldName, int nIndicator);
}
