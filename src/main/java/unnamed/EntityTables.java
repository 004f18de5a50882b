package unnamed;

/**
 * The table of each sync entity (the "entity" of a change record, 1-based): 1 actions,
 * 2 accounts, 3 categories, 4 persons, 5 projects, 6 payees, 7, 8 and 10 finances, 9 the imports
 * history, 11 an account's balances (the table is the account's own, GeneralFunctions.balancesKey).
 */
public class EntityTables {
	public static final String[] tableNames = {"actions", "accounts", "categories", "persons", "projects", "vendors",
			"finances", "finances", "externalimportshistory", "finances", "balances"};
}
