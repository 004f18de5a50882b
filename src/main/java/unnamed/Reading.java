/*
 * Plain holder of a numeric value, its unit and a validity flag.
 */
package unnamed;

public class Reading {
	public double value;
	public boolean valid;
	public String unit;
}
