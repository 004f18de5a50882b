/*
 * Maps built-in category numbers to drawables and text ids, and reads and writes rows of the
 * SQLite "categories" table, where each row points at its parent through categoryFatherID to form
 * a tree. Rows below id 1000 are built-in and rows from 1000 up are user-made; that split decides
 * how parents are written in the sync XML built by toXml and resolved again in applyChange. Every
 * query runs on the one shared database field. Some methods reopen it themselves through
 * baseOpenIfNeeded, and others expect openWritable, openReadable or setDatabase to have run first.
 * Methods that return a Cursor hand it to the caller, who must close it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

/**
 * Several methods order their results by AppGlobals.categorySortMode: 2 orders by useCount and 3
 * by lastUse, both kept up by recordUse, and any other value orders by categoryName.
 */
public class CategoryDatabaseAdapter extends AbstractDatabaseAdapter {
	/**
	 * Shared handle for all queries; it stays null until an open method, setDatabase or
	 * baseOpenIfNeeded assigns it.
	 */
	private SQLiteDatabase database;
	/**
	 * Taken again from DatabaseHelperHolder each time the handle is opened.
	 */
	private HandWalletDatabaseHelper dbHelper;
	
	/**
	 * Used to get the database helper and for the CloudSync and AccessChecks lookups during sync.
	 */
	private Context context;

	public CategoryDatabaseAdapter(Context _context) {
		context = _context;
	}
	
	/**
	 * Returns the drawable for a built-in category number, or 0 for any number without a case,
	 * such as 11, 22 to 24, 160 up to 994, and every user id from 1000.
	 */
	public static int getCategoryIcon(int category) {
		switch(category) {
		case 3:
			return R.drawable.categories_social_security;
		case 4:
			return R.drawable.categories_presents_received;
		case 5:
			return R.drawable.categories_rent_received;
		case 6:
			return R.drawable.categories_restaurants;
		case 7:
			return R.drawable.categories_food;
		case 8:
			return R.drawable.categories_electricity;
		case 9:
			return R.drawable.categories_water;
		case 10:
			return R.drawable.categories_education;
		case 12:
			return R.drawable.categories_communication;
		case 13:
			return R.drawable.categories_bank;
		case 14:
			return R.drawable.categories_clothes;
		case 15:
			return R.drawable.categories_leisure;
		case 16:
			return R.drawable.categories_pets;
		case 17:
			return R.drawable.categories_vacation;
		case 18:
			return R.drawable.categories_health;
		case 19:
			return R.drawable.categories_household;
		case 20:
			return R.drawable.categories_mortgage;
		case 21:
			return R.drawable.categories_instruments;
		case 25:
			return R.drawable.categories_other_people;
		case 26:
			return R.drawable.categories_property_tax;
		case 27:
			return R.drawable.categories_money_transfer;
		case 28:
			return R.drawable.categories_transportation;
		case 29:
			return R.drawable.categories_salary;
		case 30:
			return R.drawable.categories_presents;
		case 31:
			return R.drawable.categories_rent;
		case 32:
			return R.drawable.categories_pocket_money;
		case 33:
			return R.drawable.categories_children_toys;
		case 34:
			return R.drawable.categories_cleaning;
		case 35:
			return R.drawable.categories_meat;
		case 36:
			return R.drawable.categories_fruits;
		case 37:
			return R.drawable.categories_mobile;
		case 38:
			return R.drawable.categories_internet;
		case 39:
			return R.drawable.categories_phone;
		case 40:
			return R.drawable.categories_gasoline;
		case 41:
			return R.drawable.categories_bus;
		case 42:
			return R.drawable.categories_taxi;
		case 43:
			return R.drawable.categories_car_insurance;
		case 44:
			return R.drawable.categories_car_maintenance;
		case 45:
			return R.drawable.categories_flights;
		case 46:
			return R.drawable.categories_tv;
		case 47:
			return R.drawable.categories_movies;
		case 48:
			return R.drawable.categories_shows;
		case 49:
			return R.drawable.categories_hobbies;
		case 50:
			return R.drawable.categories_hotels;
		case 51:
			return R.drawable.categories_drink;
		case 52:
			return R.drawable.categories_milk;
		case 53:
			return R.drawable.categories_pastry;
		case 54:
			return R.drawable.categories_candies;
		case 55:
			return R.drawable.categories_preserves;
		case 56:
			return R.drawable.categories_saving;
		case 57:
			return R.drawable.categories_savings_account;
		case 58:
			return R.drawable.categories_stocks;
		case 59:
			return R.drawable.categories_trust_fund;
		case 60:
			return R.drawable.categories_executive_insurance;
		case 61:
			return R.drawable.categories_pension;
		case 62:
			return R.drawable.categories_fax;
		case 63:
			return R.drawable.categories_postage;
		case 64:
			return R.drawable.categories_parking;
		case 65:
			return R.drawable.categories_car_rental;
		case 66:
			return R.drawable.categories_train;
		case 67:
			return R.drawable.categories_subway;
		case 68:
			return R.drawable.categories_tolls;
		case 69:
			return R.drawable.categories_gas;
		case 70:
			return R.drawable.categories_beauty;
		case 71:
			return R.drawable.categories_barber;
		case 72:
			return R.drawable.categories_nails;
		case 73:
			return R.drawable.categories_cosmetics;
		case 74:
			return R.drawable.categories_beauty_treatments;
		case 75:
			return R.drawable.categories_pets_food;
		case 76:
			return R.drawable.categories_pets_instruments;
		case 77:
			return R.drawable.categories_pets_helth_care;
		case 78:
			return R.drawable.categories_pets_insurance;
		case 79:
			return R.drawable.categories_pets_haircut;
		case 80:
			return R.drawable.categories_university;
		case 81:
			return R.drawable.categories_courses;
		case 82:
			return R.drawable.categories_school;
		case 83:
			return R.drawable.categories_kindergarten;
		case 84:
			return R.drawable.categories_classes_activities;
		case 85:
			return R.drawable.categories_private_lessons;
		case 86:
			return R.drawable.categories_textbooks;
		case 87:
			return R.drawable.categories_education_equipment;
		case 88:
			return R.drawable.categories_public_health;
		case 89:
			return R.drawable.categories_private_helth_insurance;
		case 90:
			return R.drawable.categories_private_doctors;
		case 91:
			return R.drawable.categories_medications;
		case 92:
			return R.drawable.categories_dental_care;
		case 93:
			return R.drawable.categories_medical_treatments;
		case 94:
			return R.drawable.categories_car;
		case 95:
			return R.drawable.categories_depreciation_on_vehicle;
		case 96:
			return R.drawable.categories_car_accidents;
		case 97:
			return R.drawable.categories_car_licensing;
		case 98:
			return R.drawable.categories_fines;
		case 99:
			return R.drawable.categories_car_current_treatments;
		case 100:
			return R.drawable.categories_car_repairs;
		case 101:
			return R.drawable.categories_car_accessories;
		case 102:
			return R.drawable.categories_car_tires;
		case 103:
			// Only this category changes its icon by locale: a language direction of 1 is tested
			// before an Arabic index of 1, and when neither holds the plain drawable is used.
			if (GeneralFunctions.getLanguageDirection() == 1)
		    	return R.drawable.categories_religion_j;
			else if (GeneralFunctions.getArabicIndex() == 1)
				return R.drawable.categories_religion_i;
			else
				return R.drawable.categories_religion;
		case 104:
			return R.drawable.categories_housing;
		case 105:
			return R.drawable.categories_house_insurance;
		case 106:
			return R.drawable.categories_plumbing;
		case 107:
			return R.drawable.categories_electric_repairs;
		case 108:
			return R.drawable.categories_whitewashing;
		case 109:
			return R.drawable.categories_condominium;
		case 110:
			return R.drawable.categories_furnitures;
		case 111:
			return R.drawable.categories_lighting;
		case 112:
			return R.drawable.categories_computers;
		case 113:
			return R.drawable.categories_photography;
		case 114:
			return R.drawable.categories_tv_systems;
		case 115:
			return R.drawable.categories_electronics;
		case 116:
			return R.drawable.categories_gadgets;
		case 117:
			return R.drawable.categories_bedding;
		case 118:
			return R.drawable.categories_kitchen;
		case 119:
			return R.drawable.categories_flowers;
		case 120:
			return R.drawable.categories_books;
		case 121:
			return R.drawable.categories_cigarettes;
		case 122:
			return R.drawable.categories_concerts;
		case 123:
			return R.drawable.categories_show;
		case 124:
			return R.drawable.categories_opera;
		case 125:
			return R.drawable.categories_swimming_pool;
		case 126:
			return R.drawable.categories_holiday_unit;
		case 127:
			return R.drawable.categories_sport_games;
		case 128:
			return R.drawable.categories_basketball;
		case 129:
			return R.drawable.categories_football;
		case 130:
			return R.drawable.categories_rugby;
		case 131:
			return R.drawable.categories_attractions;
		case 132:
			return R.drawable.categories_newspapers;
		case 133:
			return R.drawable.categories_donation;
		case 134:
			return R.drawable.categories_culture;
		case 135:
			return R.drawable.categories_gym;
		case 136:
			return R.drawable.categories_luck;
		case 137:
			return R.drawable.categories_professional_services;
		case 138:
			return R.drawable.categories_lawyer;
		case 139:
			return R.drawable.categories_accountant;
		case 140:
			return R.drawable.categories_estimator;
		case 141:
			return R.drawable.categories_politicat_activity;
		case 142:
			return R.drawable.categories_life_insurance;
		case 143:
			return R.drawable.categories_personal_accident_insurance;
		case 144:
			return R.drawable.categories_critical_illness_insurance;
		case 145:
			return R.drawable.categories_digital_content;
		case 146:
			return R.drawable.categories_games;
		case 147:
			return R.drawable.categories_music;
		case 148:
			return R.drawable.categories_translation;
		case 149:
			return R.drawable.categories_photographer;
		case 150:
			return R.drawable.categories_graphics;
		case 151:
			return R.drawable.categories_advertise;
		case 152:
			return R.drawable.categories_housemaid;
		case 153:
			return R.drawable.categories_parents_home;
		case 154:
			return R.drawable.categories_bank_c;
		case 155:
			return R.drawable.categories_credit_card_c;
		case 156:
			return R.drawable.categories_frozen;
		case 157:
			return R.drawable.categories_delicatessen;
		case 158:
			return R.drawable.categories_bicycle;
		case 159:
			return R.drawable.categories_jewel;
		case 995:
			return R.drawable.categories_else;
		case 996:
			return R.drawable.categories_loans;
		case 997:
			return R.drawable.categories_savings;
		case 998:
			return R.drawable.categories_expenses;
		case 999:
			return R.drawable.categories_income;
		}
		// 0 is not a valid resource id, so callers can test for it to mean no icon.
		return 0;
	}
	
	/**
	 * Returns the Strings text id for a built-in category number, or 0 when none is listed. The
	 * numbers covered differ from getCategoryIcon: 56 to 61 have icons but return 0 here, while
	 * 160 to 166 have text ids but no icon.
	 */
	public static int getCategoryStringId(int category) {
		switch(category) {
		case 3:
			return 147;
		case 4:
			return 148;
		case 5:
			return 149;
		case 6:
			return 150;
		case 7:
			return 151;
		case 8:
			return 152;
		case 9:
			return 153;
		case 10:
			return 154;
		case 12:
			return 155;
		case 13:
			return 156;
		case 14:
			return 157;
		case 15:
			return 158;
		case 16:
			return 159;
		case 17:
			return 160;
		case 18:
			return 161;
		case 19:
			return 162;
		case 20:
			return 163;
		case 21:
			return 164;
		case 25:
			return 165;
		case 26:
			return 166;
		case 27:
			return 167;
		case 28:
			return 168;
		case 29:
			return 169;
		case 30:
			return 170;
		case 31:
			return 171;
		case 32:
			return 172;
		case 33:
			return 173;
		case 34:
			return 174;
		case 35:
			return 175;
		case 36:
			return 176;
		case 37:
			return 177;
		case 38:
			return 178;
		case 39:
			return 179;
		case 40:
			return 180;
		case 41:
			return 181;
		case 42:
			return 182;
		case 43:
			return 183;
		case 44:
			return 184;
		case 45:
			return 185;
		case 46:
			return 186;
		case 47:
			return 187;
		case 48:
			return 188;
		case 49:
			return 189;
		case 50:
			return 190;
		case 51:
			return 191;
		case 52:
			return 192;
		case 53:
			return 193;
		case 54:
			return 194;
		case 55:
			return 195;
		case 62:
			return 202;
		case 63:
			return 203;
		case 64:
			return 204;
		case 65:
			return 205;
		case 66:
			return 206;
		case 67:
			return 207;
		case 68:
			return 208;
		case 69:
			return 209;
		case 70:
			return 210;
		case 71:
			return 211;
		case 72:
			return 212;
		case 73:
			return 213;
		case 74:
			return 214;
		case 75:
			return 215;
		case 76:
			return 216;
		case 77:
			return 217;
		case 78:
			return 218;
		case 79:
			return 219;
		case 80:
			return 220;
		case 81:
			return 221;
		case 82:
			return 222;
		case 83:
			return 223;
		case 84:
			return 224;
		case 85:
			return 225;
		case 86:
			return 226;
		case 87:
			return 227;
		case 88:
			return 228;
		case 89:
			return 229;
		case 90:
			return 230;
		case 91:
			return 231;
		case 92:
			return 232;
		case 93:
			return 233;
		case 94:
			return 234;
		case 95:
			return 235;
		case 96:
			return 236;
		case 97:
			return 237;
		case 98:
			return 238;
		case 99:
			return 239;
		case 100:
			return 240;
		case 101:
			return 241;
		case 102:
			return 242;
		case 103:
			return 243;
		case 104:
			return 244;
		case 105:
			return 245;
		case 106:
			return 246;
		case 107:
			return 247;
		case 108:
			return 248;
		case 109:
			return 249;
		case 110:
			return 250;
		case 111:
			return 251;
		case 112:
			return 252;
		case 113:
			return 253;
		case 114:
			return 254;
		case 115:
			return 255;
		case 116:
			return 256;
		case 117:
			return 257;
		case 118:
			return 258;
		case 119:
			return 259;
		case 120:
			return 260;
		case 121:
			return 261;
		case 122:
			return 262;
		case 123:
			return 263;
		case 124:
			return 264;
		case 125:
			return 265;
		case 126:
			return 266;
		case 127:
			return 267;
		case 128:
			return 268;
		case 129:
			return 269;
		case 130:
			return 270;
		case 131:
			return 271;
		case 132:
			return 272;
		case 133:
			return 273;
		case 134:
			return 274;
		case 135:
			return 275;
		// From 136 the text ids run in a second block, one apart per category, so 136 gives 3592
		// and 166 gives 3622.
		case 136:
			return 3592;
		case 137:
			return 3593;
		case 138:
			return 3594;
		case 139:
			return 3595;
		case 140:
			return 3596;
		case 141:
			return 3597;
		case 142:
			return 3598;
		case 143:
			return 3599;
		case 144:
			return 3600;
		case 145:
			return 3601;
		case 146:
			return 3602;
		case 147:
			return 3603;
		case 148:
			return 3604;
		case 149:
			return 3605;
		case 150:
			return 3606;
		case 151:
			return 3607;
		case 152:
			return 3608;
		case 153:
			return 3609;
		case 154:
			return 3610;
		case 155:
			return 3611;
		case 156:
			return 3612;
		case 157:
			return 3613;
		case 158:
			return 3614;
		case 159:
			return 3615;
		case 160:
			return 3616;
		case 161:
			return 3617;
		case 162:
			return 3618;
		case 163:
			return 3619;
		case 164:
			return 3620;
		case 165:
			return 3621;
		case 166:
			return 3622;
		// The five numbers from 995 take the ids directly after 275, the last id of the first
		// block.
		case 995:
			return 276;
		case 996:
			return 277;
		case 997:
			return 278;
		case 998:
			return 279;
		case 999:
			return 280;
		}
		return 0;
	}

	/**
	 * Reopens the shared handle as writable when it is null or closed. The log line carries the
	 * caller's tag i so each call site can be told apart. A handle that is already open is kept as
	 * it is, even one that openReadable opened.
	 */
	private void baseOpenIfNeeded(int i) {
		if (database == null)
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.verifyDatabaseOK", "null " + i);
		else if (!database.isOpen())
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.verifyDatabaseOK", "not open " + i);
		else
			return;
		// Reached only after one of the two log calls, because an open handle returns early.
		dbHelper = DatabaseHelperHolder.getHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Builds the sync message for one category as a flat string: the header, change type rc,
	 * entity number 3, the row's usrtc and xid keys, then its fields. Description is left out when
	 * null or empty, and the icon when null. _alt is appended raw without escaping, so it must
	 * already be well-formed XML.
	 */
	public static String toXml(Context context, int rc, long _descriptorVersion, long _sortOrder, long _categoryFatherID, 
			short _categorySign, short _status, short _isOpen, String _categoryName, String _description, long _graphColor, 
			byte _userIcon[], String _alt, String _usrtc, long _xid, long uid) {
		String xml="<xml>";
		xml += CloudSync.generateHeaderXml(context, uid);
		xml += GeneralFunctions.toXmlElementLong("changeType",rc);
		xml += GeneralFunctions.toXmlElementLong("entity",3L);
		xml += GeneralFunctions.appendEscapedHtml("usrtc",_usrtc);
		xml += GeneralFunctions.toXmlElementLong("xid",_xid);
		xml += GeneralFunctions.toXmlElementLong("sortOrder",_sortOrder);
		// ids below 1000 are built-in categories and are sent as they are
		if(_categoryFatherID < 1000L) {
			xml += GeneralFunctions.toXmlElementLong("fatherXID",_categoryFatherID);
		} else {
			// A user-made parent is sent by its usrtc and xid keys rather than its local row id.
			// applyChange turns those keys back into a local row id through
			// CloudSync.findLocalRowId.
			EntityRef fatherRec = CloudSync.lookupRecordInfo(context, _categoryFatherID, "categories");
			xml += GeneralFunctions.appendEscapedHtml("fatherUSRTC",fatherRec.usrtc);
			xml += GeneralFunctions.toXmlElementLong("fatherXID",fatherRec.xid);
		}
		xml += GeneralFunctions.wrapShortInTag("categorySign",_categorySign);
		xml += GeneralFunctions.wrapShortInTag("status",_status);
		xml += GeneralFunctions.appendEscapedHtml("name",_categoryName);
		if (_description != null && _description.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("description",_description);
		xml += GeneralFunctions.toXmlElementLong("graphColor",_graphColor);
		if (_userIcon != null)
			xml += GeneralFunctions.toByteArrayXml("userIcon", _userIcon);
		xml += _alt;
		xml += "</xml>";
		return xml;
	}
	
	/**
	 * Packs the editable columns shared by addCategory and updateCategory; those callers add pid,
	 * uid, xid and ts as needed.
	 */
	private ContentValues toContentValues(long sortOrder, long categoryFatherID, 
			short categorySign, short status, short isOpen, 
			String categoryName, String description, long graphColor, byte[] userIcon) {
		ContentValues v = new ContentValues();
		v.put("sortOrder", sortOrder);
		v.put("categoryFatherID", categoryFatherID);
		v.put("categorySign", categorySign);
		v.put("status", status);
		v.put("isOpen", isOpen);
		v.put("graphColor", graphColor);
		v.put("categoryName", categoryName);
		v.put("description", description);
		v.put("userIcon", userIcon);
		return v;
	}
	
	// Walks up through folder parents until a category with a non-folder sign is found.
	public short findCategorySign(long categoryID) {
		// Holds the cursor of the current step of the walk; each step closes its cursor before the
		// next query reuses this variable.
		Cursor c = null;
		// Result codes: -1 when a query returns null or throws, -3 when no row has the current id,
		// -2 when a parent link leads back to an id already walked, and 4 when a row with sign 1 has parent
		// id 0. Otherwise the result is the sign of the first row on the way up whose sign is not
		// 1.
		short res = -1; // error
		try {
			baseOpenIfNeeded(7);
			String[] projection = {
					"categorySign",
					"categoryFatherID"
				};
			long id = categoryID;
			// The start id is recorded first, so a chain that comes back to any id already walked,
			// not only the start, ends with -2 instead of looping forever. Example: 1005 with sign
			// 1 pointing to 1010 with sign 1 pointing back to 1005 gives -2.
			HashSet<Long> visited = new HashSet<Long>();
			visited.add(id);
			boolean go = true;
			// Example: 1010 with sign 1 and parent 7, where 7 has sign 2, returns 2. If 7 instead
			// had sign 1 and parent 0, the result would be 4.
			while (go) {
				c = database.query(true,
						"categories", 
						projection, 
						"_id=" + id, null, null, null, null, null);
				if (c != null) {
					c.moveToFirst();
					if (c.isAfterLast()) {
						res = -3; // should never happen
						go = false;
					} else {
						res = c.getShort(0);
						if (res == 1) {
							// Sign 1 marks a folder, whose sign comes from further up, so the walk
							// moves on to the parent id in column 1.
							id = c.getLong(1);
							if (id == 0) {
								res = 4; // got to top of tree
								go = false; // we got id of 0, the top of tree.
							} else if (id == categoryID || !visited.add(id)) {
								res = -2; // broken tree, should never happen
								go = false; // safe guard against loop
							}
						} else {
							go = false;
						}						
					}
				} else {
					res = -1; // error
					go = false;
				}
				// Closed on every pass because the next pass reassigns c; when c is null the close
				// throws and the exception is ignored.
				try {
					c.close();
				} catch (Throwable ignore) {
				}
			}
		} catch (Throwable e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategorySign",e.toString());
			return -1;
		}
		// After a normal exit the loop has already closed c, and the isClosed check avoids a
		// second close.
		try {
			if (c != null && !c.isClosed())
				c.close();
		} catch (Throwable ignore) {
		}
		return res;
	}
	
	/**
	 * Returns the special text of one row: "" when the row is missing or the query fails, and null
	 * when the column itself holds null. It uses the handle as it is, without reopening.
	 */
	public String findCategorySpecial(long categoryID) {
		Cursor c = null;
		String res = ""; 
		try {
			c =  database.query(true, "categories", 
					new String[] {"special"}, 
					"_id=" + categoryID, null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					res = c.getString(0);
				}
				c.close();
			}
		} catch (Exception quiet) { 
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategorySpecial","rowId=" + categoryID + ",e=" + quiet.toString()); 
		}
		return res;
	}
	
	/**
	 * Gives a pair of texts for seven built-in ids (7, 8, 9, 12, 15, 17 and 28); any other id gets
	 * the NamePair back exactly as its constructor left it.
	 */
	public NamePair getDefaultCategoryNames(long categoryID) {
		NamePair res = new NamePair();
		if (categoryID  == 8) {
			res.first = Strings.getText(3189);
			res.second = Strings.getText(3323);
		} else if (categoryID  == 9) {
			res.first = Strings.getText(3215);
			res.second = Strings.getText(3324);
		} else if (categoryID  == 17) {
			res.first = Strings.getText(3216);
			res.second = Strings.getText(3325);
		} else if (categoryID  == 15) {
			res.first = Strings.getText(3231);
			res.second = Strings.getText(3326);
		} else if (categoryID  == 12) {
			res.first = Strings.getText(3235);
			res.second = Strings.getText(3327);
		} else if (categoryID  == 7) {
			res.first = Strings.getText(3143);
			res.second = Strings.getText(3328);
		} else if (categoryID  == 28) {
			res.first = Strings.getText(3175);
			res.second = Strings.getText(3329);
		}
		return res;
	}
	
	// counts user-created categories (ids from 1000 up)
	public int countUserElements() {
		// Counts rows from id 1000 up on the handle as it is. The result is -1 when the query
		// yields no cursor or the count fails, so -1 and 0 mean different things.
		Cursor c = database.query("categories", 
				new String[] {"_id"}, 
				"_id>=1000",
				null,null,null,null);
		int res = -1;
		if (c != null) {
			try {
				res = c.getCount();
			} catch (Throwable quiet) {
				GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findNumOfElements", quiet.toString());
			}
			try {
				c.close();
			} catch (Throwable ignore) {
			}
		}
		return res;
	}
	
	/**
	 * Counts every row, built-in and user-made, through DatabaseUtils.queryNumEntries; it returns
	 * -1 after a logged failure.
	 */
	public long countAllElements() {
		baseOpenIfNeeded(22);
		try {
			long res = DatabaseUtils.queryNumEntries(database, "categories");
			return res;
		} catch (Throwable quiet) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findNumOfElements2", quiet.toString());
		}
		return -1;
	}
	
	/**
	 * Reports the state without opening anything, and false while no handle has been set.
	 */
	public boolean isDatabaseOpen() {
		return database != null ? database.isOpen() : false;
	}
	
	/**
	 * Applies one incoming sync change and returns 0 on success or a negative code. Type 4
	 * deletes, type 1 inserts and type 2 updates row r.rowId; any other type does nothing and
	 * returns 0.
	 */
	public int applyChange(ChangeRequest r) {
		int res = 0;
		if (r.changeType == 4) {
			// Sync never deletes a built-in row; ids below 1000 are rejected with -350.
			if (!(r.rowId >= 1000L)) {
				return -350;
			}
			// When AccessChecks.canAddBudget returns true for this row, the delete is refused with
			// -351.
			if (AccessChecks.canAddBudget(context, r.rowId)) {
				return -351;
			}
			// The delete count is not checked, so deleting a row that is already gone still
			// returns 0.
			GeneralFunctions.safeDelete(database,"categories","_id=" + r.rowId,null);
			return 0;
		} else if (r.changeType == 1 || r.changeType == 2) {
			LongAttribute attributeSortOrder = new LongAttribute("sortOrder", r.payload);
			LongAttribute attributeFatherRef = new LongAttribute("fatherXID", r.payload);
			// A parent id below 1000 is built-in and is used as it stands, matching how toXml sent
			// it.
			long father = attributeFatherRef.value;
			if (father >= 1000L) {
				// A missing fatherUSRTC becomes "" before the lookup, which then resolves the
				// local row id from that key and the xid.
				String fatherUsrtc = GeneralFunctions.buildUnescapedSummary("fatherUSRTC", r.payload);
				if (fatherUsrtc == null)
					fatherUsrtc = "";
				father = CloudSync.findLocalRowId(context, "categories", fatherUsrtc, attributeFatherRef.value);
			}
			ShortAttribute attributeSign = new ShortAttribute("categorySign", r.payload);
			ShortAttribute attributeStatus = new ShortAttribute("status", r.payload);
			String name = GeneralFunctions.buildUnescapedSummary("name", r.payload);
			String decs = GeneralFunctions.buildUnescapedSummary("description", r.payload);
			LongAttribute attributeGraphColor = new LongAttribute("graphColor", r.payload);
			BlobAttribute attributeIconBlob = new BlobAttribute("userIcon", r.payload);
			// The budgets text is kept unescaped and passed to saveLinkedBudgets once the row is
			// stored.
			String altParents = GeneralFunctions.buildSummary("budgets",r.payload);
			ContentValues dbr = new  ContentValues();
			dbr.put("sortOrder",attributeSortOrder.value);
			dbr.put("categoryFatherID",father);
			dbr.put("categorySign",attributeSign.value);
			dbr.put("status",attributeStatus.value);
			dbr.put("graphColor",attributeGraphColor.value);
			dbr.put("categoryName", name);
			// A missing description is stored as "" rather than null.
			dbr.put("description", decs != null ? decs : "");
			dbr.put("userIcon", attributeIconBlob.value);
			dbr.put("pid", r.pid);
			dbr.put("uid", r.uid);
			dbr.put("xid", r.xid);
			long id = 0;
			// On insert, a row id of 0 or less gives -399; on success both AppGlobals category
			// flags are set.
			if (r.changeType == 1) {
				id  = GeneralFunctions.safeInsert(database, "categories", null, dbr);
				if (id <= 0) {
					res = -399;
				} else {
					AppGlobals.categoriesChanged = true;
					AppGlobals.categoriesReloadNeeded = true;
				}
			} else {
				// On update exactly one row must change: 0 rows gives -398 and more than one gives
				// -397.
				id = r.rowId;
				int n = GeneralFunctions.safeUpdate(database, "categories", dbr, "_id=" + r.rowId, null);
				if (n <= 0) {
					res = -398;
				} else if (n > 1) {
					res = -397;
				} else {
					// removeFromHistory runs only when exactly one row changed.
					GeneralFunctions.removeFromHistory(r.rowId);
				}
			}
			// Budget links are saved only after a successful write, using the new row id on insert
			// and r.rowId on update.
			if (res == 0)
				AppGlobals.vendorBudgets.saveLinkedBudgets(id,altParents,1);
		}
		return res;
	}
	
	/**
	 * Assigns a writable handle and returns this so calls can be chained. Run this, openReadable
	 * or setDatabase before methods that use the handle without baseOpenIfNeeded, such as
	 * applyChange, addCategory and updateGraphColor.
	 */
	public CategoryDatabaseAdapter openWritable() {
		dbHelper = DatabaseHelperHolder.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * A readable handle stays in place through later baseOpenIfNeeded calls, because that method
	 * only reopens a handle that is null or closed.
	 */
	@Override
	public CategoryDatabaseAdapter openReadable() {
		dbHelper = DatabaseHelperHolder.getHelper(context);
		database = dbHelper.getReadableDatabase();
		return this;
	}
	
	/**
	 * Lets a caller supply a handle it already holds; the adapter then uses it as it is.
	 */
	public void setDatabase(SQLiteDatabase _database) {
		database = _database;
	}
	
	/**
	 * Returns what GeneralFunctions.searchIds finds across name and description, or "" if anything
	 * throws; such failures are not logged.
	 */
	public String searchCategory(String search) {
		String res = "";
		try {
			baseOpenIfNeeded(10);
			res = GeneralFunctions.searchIds(1, this, database, "categories",
					"_id",
					new String[] { "categoryName", "description" }, search);
		} catch (Throwable quiet) {}
		return res;
	}
	
	/**
	 * Rewrites every editable column of one row and stamps ts with the current time; it returns
	 * the count that safeUpdate reports.
	 */
	public int updateCategory(long categoryID, long sortOrder, long categoryFatherID, 
			short categorySign, short status, short isOpen, 
			String categoryName, String description, long graphColor, byte[] userIcon) {
		ContentValues v = toContentValues(sortOrder, categoryFatherID,
				categorySign, status, isOpen, 
				categoryName, description, graphColor, userIcon);
		v.put("ts", GeneralFunctions.getCurrentTimeMillis());
		return GeneralFunctions.safeUpdate(database,"categories", v, 
				"_id=" + categoryID, null);
	}
	
	/**
	 * Changes graphColor alone and, unlike updateCategory, leaves ts untouched.
	 */
	public int updateGraphColor(long id, long graphColor) {
		ContentValues v = new ContentValues();
		v.put("graphColor", graphColor);
		return GeneralFunctions.safeUpdate(database, "categories", v, 
				"_id=" + id, null);
	}
	
	/**
	 * Stores isOpen for one row without touching ts.
	 */
	public int updateOpenState(long recordId, short state) {
		ContentValues v = new ContentValues();
		v.put("isOpen", state);
		return GeneralFunctions.safeUpdate(database,"categories", v,
				"_id=" + recordId,null);
	}	
	
	/**
	 * The only single-column update here that reopens the handle first.
	 */
	public int updateSpecial(long recordId, String special) {
		ContentValues v = new ContentValues();
		v.put("special", special);
		baseOpenIfNeeded(6);
		return GeneralFunctions.safeUpdate(database,"categories", v,
				"_id=" + recordId,null);
	}	
	
	/**
	 * Sets status alone; a status of 2 drops the row from fetchActiveElements and
	 * fetchSpinnerElements.
	 */
	public int updateStatus(long categoryID, short status) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		return GeneralFunctions.safeUpdate(database,"categories", v, 
				"_id=" + categoryID, null);
	}
	
	/**
	 * Delegates to updateUseCount on the useCount and lastUse columns, the two keys used by sort
	 * modes 2 and 3.
	 */
	public long recordUse(long recordId) {
		return GeneralFunctions.updateUseCount(database,"categories",
				"_id","useCount","lastUse",recordId);
	}
	
	/**
	 * Returns the ids of direct children only, not deeper rows, or null after a logged failure;
	 * the query is the same as in fetchChildIdsForBudget.
	 */
	@Override
	public Cursor fetchChildIdsForActions(long fatherID) {
		try {
			return database.query(true, "categories",
					new String[] {"_id" },
					"categoryFatherID=" + fatherID, null, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForActionsFilterWithFatherID", e.toString());
			return null;
		}
	}
	
	@Override
	public Cursor fetchChildIdsForBudget(long fatherID) {
		try {
			return database.query(true, "categories",
					new String[] {"_id" },
					"categoryFatherID=" + fatherID, null, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForAnalystBudgetWithFatherID", e.toString());
			return null;
		}
	}
	
	/**
	 * Same as fetchChildIdsForActions, with categoryName added as column 1.
	 */
	@Override
	public Cursor fetchChildIdsWithNamesForActions(long fatherID) {
		try {
			return database.query(true, "categories",
					new String[] {"_id", "categoryName"}, 
					"categoryFatherID=" + fatherID, 
					null, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsIncludingNamesForActionsFilterWithFatherID", e.toString());
			return null;
		}
	}
	
	/**
	 * Returns the full row already moved to its first entry. When the id is missing the cursor is
	 * empty and isAfterLast is true, so callers must check before reading.
	 */
	@Override
	public Cursor fetchElement(long categoryID) {
		// Callers that read by index depend on this order, from _id at 0 to pid at 12.
		String[] projection = {
			"_id",
			"sortOrder",
			"categoryFatherID",
			"categorySign",
			"status",
			"isOpen",
			"categoryName",
			"description",
			"graphColor",
			"userIcon",
			"uid",
			"xid",
			"pid"
		};
		baseOpenIfNeeded(5);
		Cursor c = database.query(true,
				"categories", 
				projection, 
				"_id=" + categoryID, null, null, null, null, null);
		if (c != null) { 
			c.moveToFirst();
		}
		return c;
	}
	
	/**
	 * Moves to the first entry the same way as fetchElement, with categoryName as the only column.
	 */
	@Override
	public Cursor fetchElementName(long categoryID) {
		String[] projection = {
				"categoryName"
			};
		baseOpenIfNeeded(9);
		Cursor c = database.query(true,
				"categories", 
				projection, 
				"_id=" + categoryID, null, null, null, null, null);
		if (c != null) { 
			c.moveToFirst();
		}
		return c;
	}
	
	/**
	 * Returns the parent id, or -1 when the row is missing or the query fails; a stored 0 is the
	 * top of the tree, as findCategorySign treats it.
	 */
	@Override
	public long findFatherId(long categoryID) {
		long res = -1;
		try {
			Cursor c = fetchFatherIdCursor(categoryID);
			if (c != null) { 
				// fetchFatherIdCursor has already moved to the first row, so this only checks for
				// an empty result.
				if (!c.isAfterLast()) {
					res = c.getLong(0);
				}
				c.close();
			}
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategoryFatherID",e.toString());
		}
		return res;
	}
	
	/**
	 * Passes the parent and the row to GeneralFunctions.checkRowOrder over categoryFatherID and
	 * returns its result unchanged.
	 */
	@Override
	public short findChildSign (long categoryFatherID, long categoryID) {
		return GeneralFunctions.checkRowOrder(
				database, "categories", 
				"categoryFatherID", 
				categoryFatherID, categoryID);
	}
	
	@Override
	public SQLiteDatabase getDatabase() {
		return database;
	}
	
	/**
	 * Matches the name through a bound argument, so quotes in the name need no escaping; false
	 * when no cursor is returned.
	 */
	public boolean hasCategoryName(String name) {
		Cursor c = database.query(true,
				"categories", 
		        new String[]{"_id"}, 
		        "categoryName=?", 
		        new String[] {name}, 
		        null, 
		        null, 
		        null, 
		        null);
		if (c != null) {
			c.moveToFirst();
			boolean res = !c.isAfterLast();
			c.close();
			return res;
		}
		return false;
	}
	
	/**
	 * Inserts a local row with pid and uid taken from AppGlobals and xid set to 0, and returns the
	 * row id from safeInsert.
	 */
	public long addCategory(long sortOrder, long categoryFatherID, 
			short categorySign, short status, short isOpen, 
			String categoryName, String description, long graphColor, byte[] userIcon) {
		long rc = 0;
		ContentValues v = toContentValues(sortOrder, categoryFatherID, 
				categorySign, status, isOpen, 
				categoryName, description, graphColor, userIcon);
		long pid = AppGlobals.pid;
		long uid = AppGlobals.uid;
		long xid = 0;
		v.put("pid", pid);
		v.put("uid", uid);
		v.put("xid", xid);
		v.put("ts", GeneralFunctions.getCurrentTimeMillis());
		rc = GeneralFunctions.safeInsert(database,"categories", null, v);
		return rc;
	}
	
	/**
	 * True only when at least one row was deleted; unlike applyChange, it does no check on ids
	 * below 1000 and none through AccessChecks.
	 */
	public boolean deleteCategory(long categoryID) {
		boolean res = GeneralFunctions.safeDelete(this.database,
				"categories", "_id=" + categoryID,null) > 0;
		return res;
	}
	
	/**
	 * Returns id and name of every row whose status is not 2, in no set order, or null after a
	 * logged failure.
	 */
	public Cursor fetchActiveElements() {
		Cursor res;
		try {
			baseOpenIfNeeded(3);
			res = database.query("categories", new String[] {
					"_id", "categoryName" }, 
					"status<>2", 
					null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllActiveElements", e.toString());
			res = null;
		}
		return res;
	}
	
	/**
	 * Lists the direct children of one parent, leaving out status 2 rows and, when excludeElse is
	 * true, row 995; it returns null after a logged failure. Example: father 998 with sort mode 2
	 * and excludeElse gives the children of 998 other than 995, highest useCount first.
	 */
	public Cursor fetchSpinnerElements(long categoryFatherID, boolean excludeElse) {
		String elseAnd = "";
		if (excludeElse) {
			elseAnd = " and (_id<>995)";
		}
		String orderBy = "categoryName"; 
		if (AppGlobals.categorySortMode == 2) {
			orderBy = "useCount DESC";
		} else if (AppGlobals.categorySortMode == 3) {
			orderBy = "lastUse DESC";
		}
		Cursor res = null;
		try {
			res = database.query(true, "categories",
					new String[] {"_id", 
						"categoryName", 
						"sortOrder", 
						"categoryFatherID", 
						"categorySign",
						"status"},
						"(categoryFatherID=" + categoryFatherID + ") and (status<>2)" + elseAnd, 
						null, null, null, orderBy, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForSpinnerWithFatherID",e.toString());
		}
		return res;
	}
	
	/**
	 * Returns every row, status 2 included, grouped by parent id and ordered within each group by
	 * the sort mode; null after a logged failure.
	 */
	public Cursor fetchAllElementsSorted() {
		Cursor res = null;
		String orderBy = "categoryFatherID,categoryName";
		if (AppGlobals.categorySortMode == 2) {
			orderBy = "categoryFatherID,useCount DESC";
		} else if (AppGlobals.categorySortMode == 3) {
			orderBy = "categoryFatherID,lastUse DESC";
		}
		try {
			baseOpenIfNeeded(4);
			res = database.query(true,"categories", new String[] {
					"_id", 
					"sortOrder", 
					"categoryFatherID", 
					"status", 
					"isOpen", 
					"categoryName", 
					"description"}, 
					null, null, null, 
					null, 
					orderBy, null);
		} catch(Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForDataActivity",e.toString());
		}
		return res;
	}
	
	/**
	 * Same columns and ordering as fetchAllElementsSorted, limited to one parent's direct children
	 * with status 2 rows included.
	 */
	public Cursor fetchChildElementsSorted(long fatherID) {
		String orderBy = "categoryName";
		if (AppGlobals.categorySortMode == 2) {
			orderBy = "useCount DESC";
		} else if (AppGlobals.categorySortMode == 3) {
			orderBy = "lastUse DESC";
		}
		Cursor res = null;
		try {
			baseOpenIfNeeded(4);
			res= database.query(true,"categories", new String[] {
					"_id", 
					"sortOrder", 
					"categoryFatherID", 
					"status", 
					"isOpen", 
					"categoryName", 
					"description"}, 
					"categoryFatherID=" + fatherID,
					null,null,null,
					orderBy, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForDataActivityWithFatherID",e.toString());
		}
		return res;
	}
	
	/**
	 * Returns every row with the sign, colour and special columns, in no set order; null after a
	 * logged failure.
	 */
	public Cursor fetchTreeElements() {
		Cursor res;
		try {
			baseOpenIfNeeded(2);
			res = database.query("categories", new String[] {
					"_id", 
					"sortOrder", 
					"categoryFatherID", 
					"categorySign", 
					"status", 
					"categoryName", 
					"description", 
					"graphColor",
					"special"}, 
					null, null, null, 
					null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchAllElementsForSendTree", e.toString());
			res = null;
		}
		return res;
	}
	
	/**
	 * findFatherId relies on the move to the first row made here.
	 */
	public Cursor fetchFatherIdCursor(long categoryID) {
		baseOpenIfNeeded(8);
		Cursor c = database.query(true,
				"categories", 
				new String[] {
						"categoryFatherID"
					}, 
					"_id=" + categoryID, null, null, null, null, null);
		if (c != null) { 
			c.moveToFirst();
		}
		return c;
	}
	
	/**
	 * Returns the icon blob and the name, with a null name turned into "". A missing row makes
	 * getBlob throw; that is logged and leaves the holder as constructed.
	 */
	public IconNameHolder fetchElementUserIcon(long categoryID) {
		IconNameHolder res = new IconNameHolder();
		Cursor c = null;
		try {
			baseOpenIfNeeded(1);
			c = database.query(true,
					"categories", 
				new String[] { 
						"userIcon",
						"categoryName" } ,
				"_id=" + categoryID, null, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchElementUserIcon", e.toString());
		}
		if (c != null) {
			try {
				c.moveToFirst();
				res.icon = c.getBlob(0);
				res.name = c.getString(1);
				if (res.name == null)
					res.name = "";
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchElementUserIcon", e.toString());
			}
			try {
				c.close();
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.fetchElementUserIcon", e.toString());
			}
		}
		return res;
	}
	
	/**
	 * Returns the id of a row with this exact name, or 0 when none matches or the query throws.
	 * With duplicate names the row returned is not fixed, because no order is given.
	 */
	public long findIdByName(String name) {
		baseOpenIfNeeded(11);
		Cursor c = null;
		try {
			c = database.query(true, 
					"categories", 
					new String[] { "_id" },
					"categoryName=?", new String[] { name }, 
					null, null, null, null);
		} catch (Exception quiet) {}
		long res = 0;
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				res = c.getLong(0);
			}
			c.close();
		}
		return res;
	}
	
	/**
	 * Reads graphColor as an int although it is written as a long; 0 when the row is missing or
	 * the query fails.
	 */
	public int findCategoryColor(long rowId) {
		int res = 0;
		try {
			baseOpenIfNeeded(2);
			Cursor c =  database.query(true, "categories", 
					new String[] {"graphColor"}, 
					"_id=" + rowId, null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					res = c.getInt(0);
				}
				c.close();
			}
		} catch (Exception quiet) { 
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategoryColorFromDB","rowId=" + rowId + ",e=" + quiet.toString()); 
		}
		return res;
	}
	
	/**
	 * Chooses the source by id: 1000 and up reads categoryName from the table, 1 to 999 uses the
	 * built-in name list, and 0 or below logs and returns "". Example: 7 goes to
	 * Strings.lookupDefaultName and 1004 to findCategoryNameFromDb.
	 */
	public String findCategoryName(long categoryID) {
		if (categoryID >= 1000L) {
			try {
				return findCategoryNameFromDb(categoryID);
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategoryName",e.toString());
				return "";
			}
		}
		if (categoryID > 0)
			return Strings.lookupDefaultName(categoryID, Constants.defaultCategoryIds, Constants.defaultCategoryNames);
		GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategoryName", "categorry " + categoryID + " <=0");
		return "";
	}
	
	/**
	 * Returns "" when the row is missing or the query fails, but null when the stored name is
	 * null.
	 */
	public String findCategoryNameFromDb(long categoryID) {
		String res = ""; 
		try {
			baseOpenIfNeeded(2);
			Cursor c =  database.query(true, "categories", new String[] {"categoryName"}, 
				"_id=" + categoryID, null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					res = c.getString(0);
				}
				c.close();
			}
		} catch (Exception quiet) { 
			GeneralFunctions.logError2("HandWalletDatabaseCategoriesAdapter.findCategoryNameFromDB","rowId=" + categoryID + ",e=" + quiet.toString()); 
		}
		return res;
	}

	// ---- the tree slots the budget code and the filters call through the base type

	@Override
	public Cursor getById(long categoryID) {
		// The cursor from fetchElement, already moved to its first entry.
		return fetchElement(categoryID);
	}

	@Override
	public Cursor getChildren(long fatherID) {
		// The children come from the budget query, so the cursor holds ids only.
		return fetchChildIdsForBudget(fatherID);
	}

	@Override
	public long getParentId(long categoryID) {
		// -1 marks a missing row or a failed query.
		return findFatherId(categoryID);
	}

	@Override
	public Cursor fetchAllElementsForActionsFilterWithFatherID(long fatherID) {
		return fetchChildIdsForActions(fatherID);
	}

	@Override
	public Cursor fetchAllElementsIncludingNamesForActionsFilterWithFatherID(long fatherID) {
		return fetchChildIdsWithNamesForActions(fatherID);
	}

	public String getName(long categoryID) {
		// Follows the rules of findCategoryName, including "" for ids of 0 or below.
		return findCategoryName(categoryID);
	}

	/**
	 * A category sent by the special data ("c" lines): the columns its XML holds are stored in the
	 * row with that id, which is made when missing. Returns the rows changed, 1 on insert, -1 on failure.
	 */
	public int insertOrUpdateSomething(long categoryID, String xml) {
		// Only these columns are copied. Each value found in the XML is stored as text and left to
		// the column's affinity, and columns missing from the XML are left unchanged on update.
		String[] columns = { "sortOrder", "categoryFatherID", "categorySign", "status", "isOpen", "defaultAmount", "defaultQuantity",
				"graphColor", "categoryName", "description", "synonyms", "special" };
		ContentValues values = new ContentValues();
		for (String column : columns) {
			String value = GeneralFunctions.readXmlSection(column, xml);
			if (value != null)
				values.put(column, value);
		}
		try {
			// Existence is checked first because the caller supplies the id rather than letting
			// the table generate one.
			Cursor cursor = database.query("categories", new String[] { "_id" }, "_id=?", new String[] { Long.toString(categoryID) }, null, null, null);
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (exists)
				return GeneralFunctions.safeUpdate(database, "categories", values, "_id=?", new String[] { Long.toString(categoryID) });
			values.put("_id", categoryID);
			// A new row gets "" for name and description when the XML lacks them, so on this path
			// these two columns are never null.
			if (!values.containsKey("categoryName"))
				values.put("categoryName", "");
			if (!values.containsKey("description"))
				values.put("description", "");
			// The row id from safeInsert is folded into 1 or -1 to match the count that the update
			// branch returns.
			return GeneralFunctions.safeInsert(database, "categories", null, values) > 0 ? 1 : -1;
		} catch (Exception e) {
			GeneralFunctions.logError2("CategoryDatabaseAdapter.insertOrUpdateSomething", e.toString());
			return -1;
		}
	}

	/** A personal field kept as a category of that id: its name as the label, a text field; type 0 when there is none. */
	public CategoryInfo getCategory(long categoryID) {
		CategoryInfo info = new CategoryInfo();
		// fetchElementName has already moved to the first row, so isAfterLast alone shows whether
		// the row is missing.
		Cursor c = fetchElementName(categoryID);
		if (c != null) {
			if (!c.isAfterLast()) {
				info.label = c.getString(0);
				info.fieldType = 1;
			}
			c.close();
		}
		return info;
	}
}
