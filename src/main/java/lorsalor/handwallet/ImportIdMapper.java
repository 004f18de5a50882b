package lorsalor.handwallet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps the ids of a HandWallet database being imported (SyncWeb.database) to the ids of this
 * one: accounts, currencies, persons, projects and other records by type. An id with no entry
 * keeps its value. personGroups holds the weights of persons who share imported actions.
 */
class ImportIdMapper {
	static class PersonGroup {
		public ArrayList<PersonWeight> weights = new ArrayList<PersonWeight>();
	}

	public PersonGroup[] personGroups;
	private final HashMap<String, Long> ids = new HashMap<String, Long>();

	void put(int type, long from, long to) {
		ids.put(type + ":" + from, to);
	}

	long mapTypedId(long id, int type) {
		Long to = ids.get(type + ":" + id);
		return to != null ? to : id;
	}

	long mapId(long id) {
		return mapTypedId(id, 0);
	}

	long mapAccountId(long id) {
		return mapTypedId(id, 1);
	}

	long mapCurrencyId(long id) {
		return mapTypedId(id, 2);
	}

	long convertCurrencyId(long id) {
		return mapCurrencyId(id);
	}

	long convertPersonId(long id) {
		return mapTypedId(id, 3);
	}

	long convertProjectId(long id) {
		return mapTypedId(id, 4);
	}
}
