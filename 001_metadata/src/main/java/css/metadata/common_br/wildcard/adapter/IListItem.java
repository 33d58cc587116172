package css.metadata.common_br.wildcard.adapter;

/**
 * An element the wildcard window offers in a list. toString() is the name shown for it (empty for
 * the empty item).
 */
public interface IListItem
{
	/** Writes the item into the model at its slot. */
	void processItemSelection();

	boolean hasValue();

	int getValue();

	void setValue(int nValue);

	/** Largest value the item takes (values run 1..max), 0 when it has no value. */
	int getMaxValue();
}
