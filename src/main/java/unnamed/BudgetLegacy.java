/*
 * Declares a package-private subclass of BaseTotals that adds no members of its own.
 */
package unnamed;

class BudgetLegacy extends BaseTotals {


}
