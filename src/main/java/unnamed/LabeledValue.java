package unnamed;

/**
 * 
 * Base class for values that are shown by their label.
 *
 */
public abstract class LabeledValue implements ValueItem {
	protected String label;

	public LabeledValue(String label) {
		this.label = label;
	}

	/**
	 * Get the value label
	 */
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Package-private, so only classes in this package can implement the update.
	 */
	abstract void update(String value, String unit);
}
