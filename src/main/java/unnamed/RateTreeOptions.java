package unnamed;

/** Options of a rate-tree lookup (FinanceDataAdapter.accessRateTree); the callers pass none. */
public class RateTreeOptions {
}
