package lorsalor.handwallet;

import android.content.SharedPreferences;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.FilterHW;

/**
 * A sync channel (AppGlobals.itemRecords), kept in the settings under "channel<field>" + userKey
 * + "_" + channelId: type 1 broadcasts the actions its filter passes (opAmount 1 with their
 * amounts negated), type 2 receives actions into its account, category, person and project;
 * status 1 running, 2 paused, 3 leaving, 4 deleted; its folder is /channels/<name> on its cloud.
 */
public class ItemRecord {
	public int channelId;
	public String name = "";
	public int type;
	public int status;
	public int cloudType;
	public long accountId;
	public long categoryId;
	public long personId;
	public long projectId;
	public int opAmount;
	/** The filter's XML (FilterHW.loadFromXml) and the filter read from it, made when first needed. */
	public String filter = "";
	public FilterHW filterCache;

	/** Reads the channels saved for the current user, 1 up to the first missing name. */
	public static void loadAll(SharedPreferences p) {
		ArrayList list = new ArrayList();
		String u = AppGlobals.userKey;
		for (int id = 1; ; id++) {
			String name = p.getString("channelName" + u + "_" + id, "");
			if (name == null || name.length() == 0) break;
			ItemRecord r = new ItemRecord();
			r.channelId = id;
			r.name = name;
			r.type = p.getInt("channelType" + u + "_" + id, 0);
			r.status = p.getInt("channelStatus" + u + "_" + id, 0);
			r.cloudType = p.getInt("channelCloudType" + u + "_" + id, 0);
			r.accountId = p.getLong("channelAccountID" + u + "_" + id, 0);
			r.categoryId = p.getLong("channelCategoryID" + u + "_" + id, 0);
			r.personId = p.getLong("channelPersonID" + u + "_" + id, 0);
			r.projectId = p.getLong("channelProjectID" + u + "_" + id, 0);
			r.filter = p.getString("channelFilter" + u + "_" + id, "");
			r.opAmount = p.getInt("channelOpAmount" + u + "_" + id, 0);
			list.add(r);
		}
		AppGlobals.itemRecords = list;
	}

	public static ItemRecord findById(int channelId) {
		if (AppGlobals.itemRecords == null) return null;
		for (int i = 0; i < AppGlobals.itemRecords.size(); i++) {
			ItemRecord r = (ItemRecord) AppGlobals.itemRecords.get(i);
			if (r != null && r.channelId == channelId) return r;
		}
		return null;
	}

	/** The channel's folder name, "" when there is no such channel. */
	public static String getChannelPath(int channelId) {
		ItemRecord r = findById(channelId);
		return r == null || r.name == null ? "" : r.name;
	}

	public static String getFilterById(int channelId) {
		ItemRecord r = findById(channelId);
		return r == null ? null : r.filter;
	}

	/** The channels on the cloud that are running, paused or leaving. */
	public static int countByCloudType(int cloudType) {
		int count = 0;
		if (AppGlobals.itemRecords == null) return 0;
		for (int i = 0; i < AppGlobals.itemRecords.size(); i++) {
			ItemRecord r = (ItemRecord) AppGlobals.itemRecords.get(i);
			if (r != null && r.cloudType == cloudType && r.status >= 1 && r.status <= 3) count++;
		}
		return count;
	}
}
