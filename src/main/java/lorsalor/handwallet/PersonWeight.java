package lorsalor.handwallet;

/** A person's weight in a group that shares an action (ImportIdMapper.personGroups). */
class PersonWeight {
	public long personId;
	public double weight;

	PersonWeight(long personId, double weight) {
		this.personId = personId;
		this.weight = weight;
	}
}
