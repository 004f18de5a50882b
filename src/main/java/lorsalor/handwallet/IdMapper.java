package lorsalor.handwallet;

/**
 * Where a shared channel files the actions it receives: the account, category, person and project
 * set on the channel (its ItemRecord). ActionDatabaseAdapter.applyChange uses these for a change
 * that came through channel ownerXid instead of the ids in the change.
 */
public class IdMapper {

	public static long accountIdFor(int channelId) {
		ItemRecord channel = ItemRecord.findById(channelId);
		return channel == null ? 0 : channel.accountId;
	}

	public static long categoryIdFor(int channelId) {
		ItemRecord channel = ItemRecord.findById(channelId);
		return channel == null ? 0 : channel.categoryId;
	}

	public static long personIdFor(int channelId) {
		ItemRecord channel = ItemRecord.findById(channelId);
		return channel == null ? 0 : channel.personId;
	}

	public static long projectIdFor(int channelId) {
		ItemRecord channel = ItemRecord.findById(channelId);
		return channel == null ? 0 : channel.projectId;
	}
}
