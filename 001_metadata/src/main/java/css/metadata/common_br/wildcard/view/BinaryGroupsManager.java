package css.metadata.common_br.wildcard.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupEntities;
import css.metadata.common_br.wildcard.adapter.binarygrp.BinaryGroupItem;

/**
 * The WildCard Inputs and WildCard Outputs tabs: a binary group choice per input or output. The
 * choices can be changed in expanded mode only, those of the SAC card only while the card is on.
 */
public class BinaryGroupsManager
{
	private static final CssLogger LOG = CssLogger.getCssLogger(BinaryGroupsManager.class);

	private final WildCardAdapter m_oAdapter;
	private final JPanel m_oInputs = new JPanel();
	private final JPanel m_oOutputs = new JPanel();
	private final Map<BinaryGroupEntities, JComboBox> m_oCombos = new EnumMap<BinaryGroupEntities, JComboBox>(BinaryGroupEntities.class);
	private final Map<BinaryGroupEntities, JLabel> m_oMarkers = new EnumMap<BinaryGroupEntities, JLabel>(BinaryGroupEntities.class);
	// the 3600 devices are always in expanded mode; CONVBR's mode and SAC card come as field values
	private boolean m_bIsExpanded;
	private boolean m_bIsSacCardOn = false;

	BinaryGroupsManager(WildCardAdapter oAdapter)
	{
		m_oAdapter = oAdapter;
		m_bIsExpanded = oAdapter.is3600DeviceLoaded();
		m_oInputs.setLayout(new BoxLayout(m_oInputs, BoxLayout.Y_AXIS));
		m_oOutputs.setLayout(new BoxLayout(m_oOutputs, BoxLayout.Y_AXIS));
		for (BinaryGroupEntities eEntity : BinaryGroupEntities.values())
		{
			m_oMarkers.put(eEntity, WildcardTablePanel.createMarker());
		}
	}

	/** The tab of the inputs or of the outputs. */
	JComponent getPanel(boolean bInputs)
	{
		JPanel oHolder = new JPanel(new BorderLayout());
		oHolder.add(new JLabel(" Binary groups can be changed in Expanded mode; SAC entities while the SAC card is on."),
				BorderLayout.NORTH);
		oHolder.add(bInputs ? m_oInputs : m_oOutputs, BorderLayout.CENTER);
		JPanel oTop = new JPanel(new BorderLayout());
		oTop.add(oHolder, BorderLayout.NORTH);
		return oTop;
	}

	/** Rebuilds the choices from the model; the markers stay. */
	void build()
	{
		m_oInputs.removeAll();
		m_oOutputs.removeAll();
		for (final BinaryGroupEntities eEntity : BinaryGroupEntities.values())
		{
			List<BinaryGroupItem> aoItems = m_oAdapter.getAllBinGroupsItemsForEntity(eEntity);
			final JComboBox oCombo = WildcardTablePanel.createCombo(aoItems,
					m_oAdapter.getSelectedBinaryGroupItemForEntity(eEntity));
			oCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent oEvent)
				{
					BinaryGroupItem oItem = (BinaryGroupItem) oCombo.getSelectedItem();
					if (oItem.getGroup() != m_oAdapter.getSelectedBinaryGroupItemForEntity(eEntity).getGroup())
					{
						m_oAdapter.performBinaryGroupItemUpdate(oItem);
						WildcardTablePanel.mark(m_oMarkers.get(eEntity), 1);
					}
				}
			});
			m_oCombos.put(eEntity, oCombo);
			(eEntity.isOutputEntity() ? m_oOutputs : m_oInputs).add(WildcardTablePanel.row(
					WildcardTablePanel.label(eEntity.toString()), oCombo, m_oMarkers.get(eEntity)));
		}
		applyDependencies();
		m_oInputs.revalidate();
		m_oOutputs.revalidate();
	}

	/** Takes the wildcard mode and the SAC card state (the first values, or a later change). */
	public void refreshDependencies(boolean bMode, boolean bSacCard, boolean bInitial)
	{
		LOG.enter("refreshDependencies", bMode, bSacCard, bInitial);
		m_bIsExpanded = bMode;
		m_bIsSacCardOn = bSacCard;
		applyDependencies();
		LOG.exit("refreshDependencies");
	}

	private void applyDependencies()
	{
		for (Map.Entry<BinaryGroupEntities, JComboBox> oEntry : m_oCombos.entrySet())
		{
			oEntry.getValue().setEnabled(m_bIsExpanded && (m_bIsSacCardOn || false == oEntry.getKey().isSacCardEntity()));
		}
	}

	/** Writes one report line per input (or output): the entity and its group. */
	public void printBinaryGroups(FileWriter oWriter, boolean bInputs) throws IOException
	{
		LOG.enter("printBinaryGroups", bInputs);
		for (BinaryGroupEntities eEntity : BinaryGroupEntities.values())
		{
			if (eEntity.isOutputEntity() != bInputs)
			{
				oWriter.write("<p>" + eEntity + " = " + m_oAdapter.getSelectedBinaryGroupItemForEntity(eEntity) + "</p>\n");
			}
		}
		LOG.exit("printBinaryGroups");
	}

	void clearIndicators()
	{
		for (JLabel oMarker : m_oMarkers.values())
		{
			WildcardTablePanel.mark(oMarker, 0);
		}
	}
}
