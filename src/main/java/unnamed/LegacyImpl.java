/*
 * Subclass of BaseFixture that adds no members of its own.
 */
package unnamed;

class LegacyImpl extends BaseFixture {}
