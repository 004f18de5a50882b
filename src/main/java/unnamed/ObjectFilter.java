/*
 * Accepts an input exactly when n80.a returns true for it.
 */
package unnamed;

class ObjectFilter extends InsetsImplApi20 {
	@Override
	public boolean accepts(Object input) {
		return n80.a(input);
	}
}
