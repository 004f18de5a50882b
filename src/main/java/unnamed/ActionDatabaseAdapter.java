/*
 * Reads and writes the actions table and its actions_log history through an Android
 * SQLiteDatabase, and converts actions to and from the XML that CloudSync exchanges. Queries go
 * through ensureDatabase, which reopens the shared writable handle when it is null or closed.
 * Filtered fetches turn a FilterHW into a WHERE string with buildWhereClause and an ORDER BY with
 * buildSortOrder, and both also read AppGlobals state. Outgoing sync runs buildActionXmlForSync
 * and then the static buildActionXml; incoming changes go through applyChange, which maps remote
 * xid/usrtc pairs back to local row ids and rebuilds the action's child rows, payments and
 * attachments. Several methods first point other AppGlobals stores at their databases with
 * GeneralFunctions.open* calls, so those calls must stay ahead of the store calls they prepare.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.IdMapper;
import lorsalor.handwallet.XmlTagList;
import lorsalor.handwallet.info.PaymentRecorder;

public class ActionDatabaseAdapter extends AbstractDatabaseAdapter
{
	/**
	 * Matches a label made only of a month and a year, such as 03/20xx: group 2 is the month 1–12
	 * with an optional leading zero, then one of '/', '-', '.' or space, and group 3 is a
	 * four-digit year starting with 20. Group 1 is the whole match.
	 */
	private static String MONTH_YEAR_REGEX = "((0?[1-9]|1[012])[/\\-\\. ](20\\d\\d))";
	/**
	 * The same parts in year-first order: group 2 holds the year and group 3 the month, so a label
	 * like 20xx-7 is accepted.
	 */
	private static String YEAR_MONTH_REGEX = "((20\\d\\d)[/\\-\\. ](0?[1-9]|1[012]))";
	/**
	 * A four-digit year starting with 20, optionally followed by one separator; group 2 holds the
	 * year digits, so '20xx.' still gives a year-only bound.
	 */
	private static String YEAR_REGEX = "((20\\d\\d)[/\\-\\. ]?)";
	/**
	 * The three patterns are compiled the first time buildWhereClause handles a search label and
	 * are then reused for the life of this adapter instance; other instances compile their own.
	 */
	private Pattern monthYearPattern = null;
	private Pattern yearMonthPattern = null;
	private Pattern yearPattern = null;

	/**
	 * Projection for fetchAll, fetchFiltered and fetchById; the trailing numbers are the cursor
	 * column indices, so any reader by index depends on this order. It has no exchange, uid, xid,
	 * pid or exactTimePolicy columns, so its cursors can't be passed to actionFromCursor.
	 */
	private static final String[] ACTION_COLUMNS =
			{
					"_id",                    //00
					"actionTime",            //01
					"amount",                //02
					"amountFunction",        //03
					"currencyID",            //04
					"accountID",            //05
					"payTypeID",            //06
					"vendorID",                //07
					"locationSource",        //08
					"consumptionPolicy",    //09
					"startConsumption",        //10
					"endConsumption",        //11
					"childIndication",        //12
					"invoice",                //13
					"receipt",                //14
					"deliveryNote",            //15
					"VATPolicy",            //16
					"VATPer",                //17
					"taxYear",                //18
					"taxMonth",                //19
					"description",            //20
					"importSource",            //21
					"categorizeProbability",//22
					"discountWhileChargingPer",//23
					"discountAmount", //24
					"addressSource", //25
					"countryCode", //26
					"city", //27
					"address", //28
					"stateID", //29
					"latitude", //30
					"longitude", //31
					"personalFields", //32
					"hw_v", //33
					"l_actionTime", //34
					"l_timeInterval", //35
					"l_tz", //36
					"l_startConsumption", //37
					"l_endConsumption", //38
			};

	/**
	 * Projection for fetchAllLogs. Positions 0–32 match ACTION_COLUMNS, but from 33 on it carries
	 * actionID, logTime and activityID where ACTION_COLUMNS has hw_v and the l_ time columns, so
	 * the two cursors differ past index 32.
	 */
	private static final String[] ACTION_LOG_COLUMNS =
			{
					"_id",                    //00
					"actionTime",            //01
					"amount",                //02
					"amountFunction",        //03
					"currencyID",            //04
					"accountID",            //05
					"payTypeID",            //06
					"vendorID",                //07
					"locationSource",        //08
					"consumptionPolicy",    //09
					"startConsumption",        //10
					"endConsumption",        //11
					"childIndication",        //12
					"invoice",                //13
					"receipt",                //14
					"deliveryNote",            //15
					"VATPolicy",            //16
					"VATPer",                //17
					"taxYear",                //18
					"taxMonth",                //19
					"description",            //20
					"importSource",            //21
					"categorizeProbability",                //22
					"discountWhileChargingPer",        //23
					"discountAmount", //24
					"addressSource", //25
					"countryCode", //26
					"city", //27
					"address", //28
					"stateID", //29
					"latitude", //30
					"longitude", //31
					"personalFields", //32
					"actionID",                //33
					"logTime",                //34
					"activityID",            //35
			};

	/**
	 * Full projection used by queryActionById and fetchLocationRows and expected by
	 * actionFromCursor. That method reads uid, xid, pid, importSource, the discount, location, tax
	 * and l_ fields, exactTimePolicy and categorizeProbability by the fixed indices noted here, so
	 * inserting or moving an entry means renumbering those reads. Its order differs from
	 * ACTION_COLUMNS: latitude, for example, is 9 here and 30 there.
	 */
	private static final String[] ACTION_FULL_COLUMNS =
			{
					"_id",                        //00
					"actionTime",                //01
					"amount",                    //02
					"amountFunction",            //03
					"currencyID",                //04
					"accountID",                //05
					"payTypeID",                //06
					"vendorID",                    //07
					"locationSource",            //08
					"latitude",                    //09
					"longitude",                //10
					"consumptionPolicy",        //11
					"startConsumption",            //12
					"endConsumption",            //13
					"childIndication",            //14
					"invoice",                    //15
					"receipt",                    //16
					"deliveryNote",                //17
					"VATPolicy",                //18
					"VATPer",                    //19
					"taxYear",                    //20
					"taxMonth",                    //21
					"discountWhileChargingPer",    //22
					"estimatedPaymentsDelay",    //23
					"estimatedPaymentsInterval",//24
					"exchangeTimingType",        //25
					"exchangeRateID",            //26
					"exchangeDate",                //27
					"exchangeRate",                //28
					"exchangeInterval",            //29
					"description",                //30
					"importSource",                //31
					"discountAmount", 			//32
					"discountAmountCurrency", 	//33
					"discountReason", 			//34
					"countryCode", 				//35
					"city", 					//36
					"address", 					//37
					"stateID", 					//38
					"personalFields", 			//39
					"l_actionTime", 			//40
					"l_timeInterval", 			//41
					"l_tz", 					//42
					"l_startConsumption", 		//43
					"l_endConsumption", 		//44
					"l_exchangeDate", 			//45
					"cip", 						//46
					"uid", 						//47
					"xid", 						//48
					"pid", 						//49
					"exactTimePolicy", 			//50
					"categorizeProbability", 	//51
					"hw_v", 					//52
			};

	/**
	 * Log projection for fetchLogsForAction and fetchLogById. Entries 0–52 repeat
	 * ACTION_FULL_COLUMNS exactly, which lets actionFromCursor read a log row too; 53–55 add the
	 * owning action's id, the write time and the activity code.
	 */
	private static final String[] ACTION_LOG_FULL_COLUMNS =
			{
					"_id",                        //00
					"actionTime",                //01
					"amount",                    //02
					"amountFunction",            //03
					"currencyID",                //04
					"accountID",                //05
					"payTypeID",                    //06
					"vendorID",                        //07
					"locationSource",            //08
					"latitude",                    //09
					"longitude",                //10
					"consumptionPolicy",        //11
					"startConsumption",            //12
					"endConsumption",            //13
					"childIndication",            //14
					"invoice",                    //15
					"receipt",                    //16
					"deliveryNote",                //17
					"VATPolicy",                //18
					"VATPer",                    //19
					"taxYear",                    //20
					"taxMonth",                    //21
					"discountWhileChargingPer",    //22
					"estimatedPaymentsDelay",    //23
					"estimatedPaymentsInterval",//24
					"exchangeTimingType",        //25
					"exchangeRateID",            //26
					"exchangeDate",                //27
					"exchangeRate",                //28
					"exchangeInterval",            //29
					"description",                //30
					"importSource",                //31
					"discountAmount", //32
					"discountAmountCurrency", //33
					"discountReason", //34
					"countryCode", //35
					"city", //36
					"address", //37
					"stateID", //38
					"personalFields", //39
					"l_actionTime", //40
					"l_timeInterval", //41
					"l_tz", //42
					"l_startConsumption", //43
					"l_endConsumption", //44
					"l_exchangeDate", //45
					"cip", //46
					"uid", //47
					"xid", //48
					"pid", //49
					"exactTimePolicy", //50
					"categorizeProbability", //51
					"hw_v", //52
					"actionID",                    //53
					"logTime",                    //54
					"activityID",                //55
			};

	/**
	 * Single-column projection for existsDuplicate, which only counts the matching rows.
	 */
	private static final String[] ID_COLUMN =
			{
					"_id",                    //00
			};

	/**
	 * Shared handle used by every query here. openWritable, openReadable and setDatabase replace
	 * it, and ensureDatabase reopens a writable one only when it is null or closed.
	 * fetchCurrencyAccountChild, fetchTimes, fetchTimesAccount, updateCategorizeProbability,
	 * insertAction, the first update in updateCategorizeAndRecalc and the type-3 branch of
	 * applyChange use it without ensureDatabase, so it must already be open for them.
	 */
	public SQLiteDatabase database;
	/**
	 * Set each time a handle is opened; it is only used to get that handle.
	 */
	private HandWalletDatabaseHelper helper;
	private Context context;

	/**
	 * The database stays null until an open method, setDatabase or the first ensureDatabase call
	 * sets it.
	 */
	public ActionDatabaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Serialises one action into the sync XML document: a CloudSync header, the change type,
	 * entity 1, the usrtc and xid passed in, then the action's fields. References to currencies,
	 * accounts, vendors and import histories are replaced by the usrtc/xid pair from
	 * CloudSync.lookupRecordInfo. Many optional fields are written only when non-zero or
	 * non-empty, and the category, person and project sections are always written. applyChange on
	 * the receiving side reads the same tag names back.
	 */
	public static String buildActionXml(Context context, int changeType, ActionData actionData, String subTables,
										String deviceId, long accountXid, long localAccountId) {
		// The header is built for localAccountId; callers from buildActionXmlForSync pass the
		// action's pid there.
		String xml = "<xml>" + CloudSync.generateHeaderXml(context, localAccountId);
		xml += GeneralFunctions.toXmlElementLong("changeType", changeType);
		xml += GeneralFunctions.toXmlElementLong("entity", 1L);
		xml += GeneralFunctions.appendEscapedHtml("usrtc", deviceId);
		xml += GeneralFunctions.toXmlElementLong("xid", accountXid);
		xml += GeneralFunctions.toXmlElementLong("sendingDeviceActionID", actionData.sendingActionId);
		xml += GeneralFunctions.toXmlElementLong("actionTime", actionData.actionTime);
		xml += GeneralFunctions.toDoubleXml("amount", actionData.amount);
		if ((actionData.amountFunction != null) && (actionData.amountFunction.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("amountFunction", actionData.amountFunction);
		// Currency ids below 1000 go out unchanged as currencyXID with no usrtc; larger ids are
		// looked up in the finances table. applyChange mirrors this, using a currencyXID below
		// 1000 directly as the local id and resolving larger ones by usrtc.
		if (actionData.currencyId < 1000L) {
			xml += GeneralFunctions.toXmlElementLong("currencyXID", actionData.currencyId);
		} else {
			EntityRef recordInfo = CloudSync.lookupRecordInfo(context, actionData.currencyId, "finances");
			xml += GeneralFunctions.appendEscapedHtml("currencyUSRTC", recordInfo.usrtc);
			xml += GeneralFunctions.toXmlElementLong("currencyXID", recordInfo.xid);
		}
		// The account reference is always written, which applyChange relies on: a change without
		// accountXID is rejected with status -105.
		EntityRef recordInfo = CloudSync.lookupRecordInfo(context, actionData.accountId, "accounts");
		xml += GeneralFunctions.appendEscapedHtml("accountUSRTC", recordInfo.usrtc);
		xml += GeneralFunctions.toXmlElementLong("accountXID", recordInfo.xid);
		xml += GeneralFunctions.wrapShortInTag("payTypeID", actionData.payTypeId);
		// Vendor elements appear only for a positive vendor id; when the receiver finds no
		// positive vendorXID it stores vendor 0 and import source 0.
		if (actionData.vendorId > 0L) {
			recordInfo = CloudSync.lookupRecordInfo(context, actionData.vendorId, "vendors");
			xml += GeneralFunctions.appendEscapedHtml("vendorUSRTC", recordInfo.usrtc);
			xml += GeneralFunctions.toXmlElementLong("vendorXID", recordInfo.xid);
		}
		// From here many elements are optional, and a zero number or empty string is simply left
		// out. latitude, longitude, vatPolicy and discountWhileChargingPer are unboxed, so the
		// ActionData must hold non-null values for them.
		if (actionData.locationSource != 0)
			xml += GeneralFunctions.wrapShortInTag("locationSource", actionData.locationSource);
		if (actionData.latitude.doubleValue() != 0.0D)
			xml += GeneralFunctions.toDoubleXml("latitude", actionData.latitude);
		if (actionData.longitude.doubleValue() != 0.0D)
			xml += GeneralFunctions.toDoubleXml("longitude", actionData.longitude.doubleValue());
		// The consumption policy and both consumption bounds are always written, even when zero.
		xml += GeneralFunctions.wrapShortInTag("consumptionPolicy", actionData.consumptionPolicy);
		xml += GeneralFunctions.toXmlElementLong("startConsumption", actionData.startConsumption);
		xml += GeneralFunctions.toXmlElementLong("endConsumption", actionData.endConsumption);
		if (actionData.childIndication != 0L)
			xml += GeneralFunctions.toXmlElementLong("childIndication", actionData.childIndication);
		if ((actionData.invoice != null) && (actionData.invoice.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("invoice", actionData.invoice);
		if ((actionData.receipt != null) && (actionData.receipt.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("receipt", actionData.receipt);
		if ((actionData.deliveryNote != null) && (actionData.deliveryNote.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("deliveryNote", actionData.deliveryNote);
		if (actionData.vatPolicy.shortValue() != 0)
			xml += GeneralFunctions.wrapShortInTag("vatPolicy", actionData.vatPolicy.shortValue());
		// The VAT percentage travels under the tag vat, the name applyChange reads; taxYear and
		// taxMonth are always written.
		xml += GeneralFunctions.toDoubleXml("vat", actionData.vatPer);
		xml += GeneralFunctions.toXmlElement("taxYear", actionData.taxYear);
		xml += GeneralFunctions.toXmlElement("taxMonth", actionData.taxMonth);
		if (actionData.discountWhileChargingPer.doubleValue() != 0.0D)
			xml += GeneralFunctions.toDoubleXml("discountWhileChargingPer", actionData.discountWhileChargingPer.doubleValue());
		// The estimated-payment and exchange-timing fields and exchangeDate are always written,
		// while the exchange rate id, rate and interval are left out when zero.
		xml += GeneralFunctions.wrapShortInTag("estimatedPaymentsDelay", actionData.estimatedPaymentsDelay);
		xml += GeneralFunctions.wrapShortInTag("estimatedPaymentsInterval", actionData.estimatedPaymentsInterval);
		xml += GeneralFunctions.wrapShortInTag("exchangeTimingType", actionData.exchangeTimingType);
		if (actionData.exchangeRateId != 0L)
			xml += GeneralFunctions.toXmlElementLong("exchangeRateID", actionData.exchangeRateId);
		xml += GeneralFunctions.toXmlElementLong("exchangeDate", actionData.exchangeDate);
		if (actionData.exchangeRate != 0.0D)
			xml += GeneralFunctions.toDoubleXml("exchangeRate", actionData.exchangeRate);
		if (actionData.exchangeInterval != 0.0D)
			xml += GeneralFunctions.toDoubleXml("exchangeInterval", actionData.exchangeInterval);
		if ((actionData.description != null) && (actionData.description.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("description", actionData.description);
		// The import source goes out only for a non-zero id; applyChange resolves it back only
		// after it has resolved a vendor.
		if (actionData.importSourceId != 0L) {
			recordInfo = CloudSync.lookupRecordInfo(context, actionData.importSourceId, "externalimportshistory");
			xml += GeneralFunctions.appendEscapedHtml("importSourceUSRTC", recordInfo.usrtc);
			xml += GeneralFunctions.toXmlElementLong("importSourceXID", recordInfo.xid);
		}
		if (actionData.categorizeProbability != 0)
			xml += GeneralFunctions.wrapShortInTag("categorizeProbability", actionData.categorizeProbability);
		if (actionData.discountAmount != 0.0D)
			xml += GeneralFunctions.toDoubleXml("discountAmount", actionData.discountAmount);
		xml += GeneralFunctions.toXmlElementLong("discountAmountCurrency", actionData.discountAmountCurrency);
		if (actionData.discountReason != 0L)
			xml += GeneralFunctions.toXmlElementLong("discountReason", actionData.discountReason);
		// The country id is sent under countryID, and applyChange stores that value in the
		// countryCode column.
		if (actionData.countryId != 0L)
			xml += GeneralFunctions.toXmlElementLong("countryID", actionData.countryId);
		if ((actionData.city != null) && (actionData.city.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("city", actionData.city);
		if ((actionData.address != null) && (actionData.address.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("address", actionData.address);
		if (actionData.stateId != 0L)
			xml += GeneralFunctions.toXmlElementLong("stateID", actionData.stateId);
		if ((actionData.personalFields != null) && (actionData.personalFields.length() > 0))
			xml += GeneralFunctions.appendEscapedHtml("personalFields", actionData.personalFields);
		// The l_ local-time fields, the time-zone text and exactTimePolicy are always written;
		// applyChange writes exactTimePolicy into the row only when the element is present.
		xml += GeneralFunctions.toXmlElementLong("l_actionTime", actionData.lActionTime);
		xml += GeneralFunctions.toXmlElementLong("l_startConsumption", actionData.lStartConsumption);
		xml += GeneralFunctions.toXmlElementLong("l_endConsumption", actionData.lEndConsumption);
		xml += GeneralFunctions.toXmlElementLong("l_exchangeDate", actionData.lExchangeDate);
		xml += GeneralFunctions.toXmlElement("l_timeInterval", actionData.lTimeInterval);
		xml += GeneralFunctions.appendEscapedHtml("l_tz", actionData.lTz);
		xml += GeneralFunctions.toXmlElement("exactTimePolicy", actionData.exactTimePolicy);
		// The three child sections are emitted even when their list is null or empty, so the
		// receiver always finds them; an action with no category item is still rejected there with
		// status -106.
		xml += "<actionCategories>";
		if (actionData.categories != null)
		{
			// Each category item is rendered by ActionCategoriesAdapter.toXmlString from its sort
			// order, category id, amount, quantity and price, in list order.
			for (int i = 0; i < actionData.categories.size(); ++i) {
				ActionCategory category = (ActionCategory) actionData.categories.get(i);
				xml += ActionCategoriesAdapter.toXmlString(context, category.sortOrder, category.categoryId, category.amount, category.quantity, category.price);
			}
		}
		xml += "</actionCategories>";

		xml += "<actionPersons>";
		if (actionData.persons != null)
		{
			for (int i = 0; i < actionData.persons.size(); ++i) {
				ActionPerson person = (ActionPerson) actionData.persons.get(i);
				xml += ActionPersonsAdapter.toXml(context, person.sortOrder, person.personId, person.percentage);
			}
		}
		xml += "</actionPersons>";

		xml += "<actionProjects>";
		if (actionData.projects != null)
		{
			for (int i = 0; i < actionData.projects.size(); ++i) {
				ActionProject project = (ActionProject) actionData.projects.get(i);
				xml += ExpenseStore.toXml(context, project.projectId, project.sortOrder, project.percentage);
			}
		}
		xml += "</actionProjects>";

		// subTables is appended as given, without escaping. buildActionXmlForSync fills it with
		// the payments XML and, when flagged, linkages and interests; applyChange rejects a change
		// that holds no actionPayment item with status -107.
		xml += subTables;

		xml += "</xml>";
		return xml;
	}

	/**
	 * Logging form of verifyDatabaseOK; fromWhere is a caller tag that only appears in the log
	 * text.
	 */
	private void ensureDatabase(int fromWhere)
	{
		verifyDatabaseOK(fromWhere, true);
	}

	/**
	 * Leaves an open handle alone. Otherwise, after an optional log line, it gets the shared
	 * helper and a fresh writable database; a handle set by openReadable or setDatabase is kept
	 * for as long as it stays open.
	 */
	private void verifyDatabaseOK(int fromWhere, boolean showLog) {
		if (database == null) {
			if (showLog)
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.verifyDatabaseOK", "null from " + fromWhere);
		} else if (database.isOpen()) {
			return;
		} else if (showLog) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.verifyDatabaseOK", "not open " + fromWhere);
		}
		// Reached both for a null handle and for a closed one; showLog only decides whether the
		// log line above was written.
		helper = DatabaseHelperHolder.getHelper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * Parses the text as a double and returns it in Java's canonical form inside parentheses, so '
	 * 5 ' becomes '(5.0)' and '-2.5' becomes '(-2.5)'. Only a number can reach the SQL:
	 * non-numeric text throws NumberFormatException, and so do NaN and Infinity, which
	 * Double.parseDouble would otherwise accept.
	 */
	private static String numberLiteral(String value)
	{
		double number = Double.parseDouble(value.trim());
		if (Double.isNaN(number) || Double.isInfinite(number))
			throw new NumberFormatException(value);
		return "(" + Double.toString(number) + ")";
	}

	/**
	 * Rebuilds a comma-separated id list from parsed longs, so ' 3, 7 ,12' becomes '3,7,12'. Any
	 * item that isn't a long, including the empty item in '3,,7', throws NumberFormatException out
	 * of buildWhereClause and out of the fetch that called it.
	 */
	private static String idList(String list)
	{
		StringBuilder sb = new StringBuilder();
		for (String item : list.split(",")) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(Long.parseLong(item.trim()));
		}
		return sb.toString();
	}

	/**
	 * Builds the SQL test on an amount column for the range types. With range1 '50', type 4 gives
	 * ((amount<=-(50.0)) OR (amount>=(50.0))), amounts of size 50 or more in either sign, and type
	 * 5 gives amounts from -50 to 50 inclusive. Type 6 is the inclusive range range1..range2; type
	 * 1 and any unknown type mean equality.
	 */
	private String amountCondition(String amountFieldName, String range1, String range2, int rangeType)
	{
		String s = "";
		range1 = numberLiteral(range1);
		// range2 is parsed only for type 6, so for every other type it may be empty or even null.
		if (rangeType == 6)
			range2 = numberLiteral(range2);
		if (rangeType == 1)
			s = "(" + amountFieldName + "=" + range1 + ")";
		else if (rangeType == 2)
			s = "(" + amountFieldName + ">=" + range1 + ")";
		else if (rangeType == 3)
			s = "(" + amountFieldName + "<=" + range1 + ")";
		else if (rangeType == 4)
			s = "((" + amountFieldName + "<=-" + range1 + ") OR (" + amountFieldName + ">=" + range1 + "))";
		else if (rangeType == 5)
			s = "((" + amountFieldName + ">=-" + range1 + ") AND (" + amountFieldName + "<=" + range1 + "))";
		else if (rangeType == 6)
			s = "((" + amountFieldName + ">=" + range1 + ") AND (" + amountFieldName + "<=" + range2 + "))";
		else
			s = "(" + amountFieldName + "=" + range1 + ")";
		return s;
	}

	/**
	 * Returns a text test on one column: 1 contains, 3 does not contain, 4 not equal, 5 empty, 6
	 * not empty, and 2 or any other value exact equality. Types 5 and 6 ignore the keyword, but
	 * buildWhereClause only calls this with a non-empty keyword, so an empty search text never
	 * reaches those tests.
	 */
	private String textCondition(String fieldName, String keyword, int textCompare)
	{
		// quotes are doubled so the keyword stays inside its SQL literal
		keyword = keyword.replace("'", "''");
		if (textCompare == 1)
			return "(" + fieldName + " like '%" + keyword + "%')";
		else if (textCompare == 3)
			return "(" + fieldName + " not like '%" + keyword + "%')";
		else if (textCompare == 4)
			return "(" + fieldName + "<>'" + keyword + "')";
		else if (textCompare == 5)
			return "(" + fieldName + "='')";
		else if (textCompare == 6)
			return "(" + fieldName + "<>'')";
		else
			return "(" + fieldName + "='" + keyword + "')";
	}

	/**
	 * Translates a FilterHW into one WHERE string: each set criterion adds a parenthesised
	 * condition joined with AND. When nothing is set the result is an empty string, which
	 * SQLiteDatabase.query treats as no filter. Besides the filter it reads AppGlobals.periodMode
	 * and the search adapters in AppGlobals, and it writes back to the filter, replacing null text
	 * fields with empty strings.
	 */
	private String buildWhereClause(FilterHW filter)
	{
		String conditions = "";

		// Null lists become empty on the caller's own filter object, so the following test can
		// check the length alone.
		if (filter.categoryIdList == null)
			filter.categoryIdList = "";
		if (filter.categoryIdList.length() > 0)
		{
			String categoryIds = idList(filter.categoryIdList);
			// Exclusion keeps actions that have at least one category outside the list, so an
			// action split between an excluded and a kept category still matches. An action with
			// no category row never matches, unlike the person and project filters below.
			if (filter.categoryExclude)
				conditions = "(_id in (Select actionID from action_categories where categoryID in " +
						"(Select _id from categories where _id not in (" + categoryIds +"))))";
			else
				conditions = "(_id in (Select actionID from action_categories where categoryID in (" + categoryIds +")))";
		}

		if (filter.personIdList == null)
			filter.personIdList = "";
		if (filter.personIdList.length() > 0)
		{
			// Each block adds ' AND ' only when a condition precedes it, so the first condition
			// has no leading operator.
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			String personIds = idList(filter.personIdList);
			// Person exclusion matches actions with at least one person outside the list, and also
			// actions with no person rows at all.
			if (filter.personExclude)
				conditions += "((_id in (Select actionID from action_persons where personID in " +
						"(Select _id from persons where _id not in (" + personIds +"))))" +
						" OR (_id not in (Select actionID from action_persons)))";
			else
				conditions += "(_id in (Select actionID from action_persons where personID in (" + personIds +")))";
		}

		if (filter.projectIdList == null)
			filter.projectIdList = "";
		if (filter.projectIdList.length() > 0)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			String projectIds = idList(filter.projectIdList);
			// Project exclusion follows the same rule as persons: some project outside the list,
			// or no project row.
			if (filter.projectExclude)
				conditions += "((_id in (Select actionID from action_projects where projectID in " +
						"(Select _id from projects where _id not in (" + projectIds +"))))" +
						" OR (_id not in (Select actionID from action_projects)))";
			else
				conditions += "(_id in (Select actionID from action_projects where projectID in (" + projectIds +")))";
		}

		if (filter.vendorIdList == null)
			filter.vendorIdList = "";
		if (filter.vendorIdList.length() > 0)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			// Vendor ids are checked directly on the actions row; exclude turns the test into NOT
			// IN.
			conditions += "(vendorID" + ((filter.vendorExclude) ? " not" : "") + " in (" + idList(filter.vendorIdList) + "))";
		}

		// Only a positive account id filters; 0 or less means any account.
		if (filter.accountId > 0L)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.accountExclude)
				conditions += "(accountID<>" + filter.accountId + ")";
			else
				conditions += "(accountID=" + filter.accountId + ")";
		}

		// payTypeId -1 selects rows whose payTypeID is 0, or the non-zero ones when excluded; a
		// positive value selects that type, and 0 leaves pay type unfiltered.
		if (filter.payTypeId == -1)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.payTypeExclude)
				conditions += "(payTypeID<>0)";
			else
				conditions += "(payTypeID=0)";
		}
		else if (filter.payTypeId > 0)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.payTypeExclude)
				conditions += "(payTypeID<>" + (int) filter.payTypeId + ")";
			else
				conditions += "(payTypeID=" + (int) filter.payTypeId + ")";
		}

		// Only a positive currency id filters, with the same include or exclude switch as the
		// account.
		if (filter.currencyId > 0L)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.currencyExclude)
				conditions += "(currencyID<>" + filter.currencyId + ")";
			else
				conditions += "(currencyID=" + filter.currencyId + ")";
		}

		// dateStart is inclusive and dateEnd exclusive, so consecutive periods share no rows. A
		// value not above AppGlobals.unsetTime turns the bound off.
		if (filter.dateStart > AppGlobals.unsetTime)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(actionTime>=" + filter.dateStart + ")";
		}

		if (filter.dateEnd > AppGlobals.unsetTime)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(actionTime<" + filter.dateEnd + ")";
		}

		// clearStart and clearEnd keep actions whose consumption interval overlaps the period: it
		// must end at or after clearStart and start before clearEnd. A consumption from 100 to 200
		// matches a period 150..300 (200>=150, 100<300) but not 250..300.
		if (filter.clearStart > AppGlobals.unsetTime)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(endConsumption>=" + filter.clearStart + ")";
		}

		if (filter.clearEnd > AppGlobals.unsetTime)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(startConsumption<" + filter.clearEnd + ")";
		}

		// The text criteria map to columns as follows: description to description, reference to
		// receipt, internalNote to invoice and documentNumber to deliveryNote, each with its own
		// compare type.
		if (filter.description == null)
			filter.description = "";
		if (filter.description.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("description", filter.description, filter.descriptionCompare);
		}

		if (filter.reference == null)
			filter.reference = "";
		if (filter.reference.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("receipt", filter.reference, filter.referenceCompare);
		}

		if (filter.internalNote == null)
			filter.internalNote = "";
		if (filter.internalNote.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("invoice", filter.internalNote, filter.internalNoteCompare);
		}

		if (filter.documentNumber == null)
			filter.documentNumber = "";
		if (filter.documentNumber.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("deliveryNote", filter.documentNumber, filter.documentCompare);
		}

		// A positive sortOrder here selects imported actions: by the import ids in extraText3 when
		// it is non-empty, otherwise by every import history row whose syncFI equals sortOrder.
		// extraText3 has no null check, so it must be non-null whenever sortOrder is positive.
		if (filter.sortOrder > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.extraText3.length() > 0)
				conditions += "(importSource in (" + idList(filter.extraText3) + "))";
			else
				conditions += "(importSource in (Select _id from externalimportshistory where syncFI=" + filter.sortOrder + "))";
		}

		// extraText2 restricts the result to an explicit list of action ids.
		if (filter.extraText2 == null)
			filter.extraText2 = "";
		if (filter.extraText2.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(_id in (" + idList(filter.extraText2) + "))";
		}

		// Keeps actions that share their exact amount with another action whose actionTime is less
		// than 86400000 ms, one day, away in either direction; because the test is symmetric both
		// partners match.
		if (filter.duplicateOnly) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;

			conditions += "(" +
					"_id in (select distinct a1._id from actions a1, actions a2 where " +
					" (a1.amount = a2.amount) and (a1._id<>a2._id) and (a1.actionTime" +
					">a2.actionTime-86400000) and (a1.actionTime<a2.actionTime+86400000)))";
		}

		// Keeps actions with more than one action_categories row, that is actions split across
		// categories.
		if (filter.markedOnly) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;

			conditions += "(" +
					"_id in (select actionID from " +
					"action_categories group by actionID having count(actionID) > 1))";
		}

		// Personal-field criteria test the key 'f' plus profileId inside the personalFields column
		// through GeneralFunctions helpers. Policies 3, 4 and 6 also require the key to exist, so
		// a row without the field fails the from, to and negated tests; 5 matches against an empty
		// value, and 2 and every other policy test extraText4.
		if (filter.profileId > 0)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.extraPolicy == 2)
			{
				conditions += GeneralFunctions.personalFieldMatch("personalFields", "f" + filter.profileId, filter.extraText4);
			}
			else if (filter.extraPolicy == 3)
			{
				conditions += GeneralFunctions.personalFieldFrom("personalFields", "f" + filter.profileId, filter.extraText4);
				conditions += str;
				conditions += GeneralFunctions.personalFieldExists("personalFields", "f" + filter.profileId);
			}
			else if (filter.extraPolicy == 4)
			{
				conditions += GeneralFunctions.personalFieldTo("personalFields", "f" + filter.profileId, filter.extraText4);
				conditions += str;
				conditions += GeneralFunctions.personalFieldExists("personalFields", "f" + filter.profileId);
			}
			else if (filter.extraPolicy == 5)
			{
				conditions += GeneralFunctions.personalFieldMatch("personalFields", "f" + filter.profileId, "");
			}
			else if (filter.extraPolicy == 6)
			{
				conditions += "NOT " + GeneralFunctions.personalFieldMatch("personalFields", "f" + filter.profileId, "");
				conditions += str;
				conditions += GeneralFunctions.personalFieldExists("personalFields", "f" + filter.profileId);
			}
			else
			{
				conditions += GeneralFunctions.personalFieldCondition("personalFields", "f" + filter.profileId, filter.extraText4);
			}
		}

		// Country and state are checked only for a positive countryId, and the state only inside
		// that branch. locationFlag negates both, so with it set a row must differ in country and
		// also in state.
		if (filter.countryId > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			if (filter.locationFlag)
				conditions += "(countryCode<>" + filter.countryId + ")";
			else
				conditions += "(countryCode=" + filter.countryId + ")";
			if (filter.stateId > 0) {
				if (conditions.length() > 0)
					conditions += str;
				if (filter.locationFlag)
					conditions += "(stateID<>" + filter.stateId + ")";
				else
					conditions += "(stateID=" + filter.stateId + ")";
			}
		}

		// City and address use textCondition with their own compare types, like the other text
		// fields.
		if (filter.cityName == null)
			filter.cityName = "";
		if (filter.cityName.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("city", filter.cityName, filter.cityCompare);
		}

		if (filter.addressName == null)
			filter.addressName = "";
		if (filter.addressName.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += textCondition("address", filter.addressName, filter.addressCompare);
		}

		// Keeps actions with at least one log row written strictly between receiptStart and
		// receiptEnd. receiptEnd is used as stored, so it must be set whenever receiptStart is.
		if (filter.receiptStart > AppGlobals.unsetTime)
		{
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			String s0 = "select distinct a1._id from actions a1, actions_log a2 " +
					"where (a1._id = a2.actionID) and (a2.logTime>" + filter.receiptStart + ") " +
					"and (a2.logTime<" + filter.receiptEnd + ")";
			conditions += "(_id in (" + s0 + "))";
		}

		// Any positive extraCount keeps only actions whose childIndication has bit 16 set.
		if (filter.extraCount > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(childIndication&16=16)";
		}

		// periodMode 1 to 4 caps l_actionTime at a bound computed from today's local date, with no
		// lower bound. The bound has the form yyyyMMdd2400, hour 24 of the target day, so every
		// local time on that day, at most hour 23 minute 59, falls below it.
		if ((AppGlobals.periodMode > 0) && (AppGlobals.periodMode <= 4)) {
			String str = " AND ";
			if (conditions.length() > 0) {
				conditions += str;
			}
			long l = GeneralFunctions.getCurrentTimeMillis();
			Date date = new Date(l);
			int dayOfMonth = 0;
			int monthOfYear = 0;
			int year = 0;
			// Day, month and year are formatted separately from the same instant in the default
			// time zone; a parse failure leaves all three at 0, and the bound becomes 2400.
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
				dayOfMonth = Integer.valueOf(dateFormat.format(date));
				dateFormat = new SimpleDateFormat("MM");
				monthOfYear = Integer.valueOf(dateFormat.format(date));
				dateFormat = new SimpleDateFormat("yyyy");
				year = Integer.valueOf(dateFormat.format(date));
			} catch (Exception e) {
			}
			conditions += "(l_actionTime<";
			// Mode 1 moves to the same day of the next month, rolling month 12 to month 1 of the
			// next year. The day number is kept even when the next month is shorter, since the
			// value is only compared as a number.
			if (AppGlobals.periodMode == 1)
			{
				monthOfYear += 1;
				if (monthOfYear > 12) {
					monthOfYear = 1;
					year += 1;
				}
			}
			else if ((AppGlobals.periodMode == 2) || (AppGlobals.periodMode == 3))
			{
				// Modes 2 and 3 add seven days or one day, and mode 4 keeps today.
				if (AppGlobals.periodMode == 2)
					dayOfMonth += 7; // add week
				else
					dayOfMonth += 1; // add day
				// When the day passes the month length, the surplus moves into the next month: day
				// 28 of a 30-day month plus 7 gives 35 - 30 = day 5 of the following month, and
				// December rolls into January of the next year.
				int daysInMonth = GeneralFunctions.getDaysInMonth(monthOfYear, year);
				if (dayOfMonth > daysInMonth) {
					dayOfMonth -= daysInMonth;
					monthOfYear += 1;
					if (monthOfYear > 12) {
						monthOfYear = 1;
						year += 1;
					}
				}
			}
			// local times are compared as yyyyMMddHHmm numbers
			conditions += ((long)year * 100000000 + (long)monthOfYear * (long)1000000 + (long)dayOfMonth * (long)10000 + 2400L);
			conditions += ")";
		}

		// rangeFrom switches on the amount range; amountCondition explains what each rangeType
		// means.
		if (filter.rangeFrom == null)
			filter.rangeFrom = "";
		if (filter.rangeFrom.length() > 0) {
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += amountCondition("amount", filter.rangeFrom, filter.rangeTo, filter.rangeType);
		}

		// A free-text search label adds one parenthesised OR group, so a row matches if any
		// alternative below matches, and the group as a whole is ANDed with the other criteria.
		// The first character is also tried as a '<' or '>' operator, with the rest of the label
		// as its operand.
		if ((filter.extraLabel != null) && (filter.extraLabel.length() > 0)) {
			String operation = filter.extraLabel.substring(0, 1);
			String operValue = filter.extraLabel.substring(1);
			// quotes are doubled so the search text stays inside its SQL literals
			String escapedLabel = filter.extraLabel.replace("'", "''");
			String str = " AND ";
			if (conditions.length() > 0)
				conditions += str;
			conditions += "(";
			boolean extraLabelIsText = true;
			double extraTextNumber = 0;
			// A label that parses as a double also matches that exact amount, and a positive one
			// matches its negative too, so '12.5' finds both 12.5 and -12.5.
			try {
				double D = Double.valueOf(filter.extraLabel);
				extraLabelIsText = false;
				extraTextNumber = D;
			} catch (Throwable t) {
			}
			conditions += "(description like '%" + escapedLabel + "%')";
			if (!extraLabelIsText) {
				conditions += " OR (amount=" + filter.extraLabel + ")";
				if (extraTextNumber > 0.0D)
					conditions += " OR (amount=-" + filter.extraLabel + ")";
			}
			// A label like '>50' or '<-20' compares by amount. The parse is tried only for a
			// leading '<' or '>', so any other label leaves operIsAmount false.
			boolean operIsAmount = false;
			double operDouble = 0;
			try {
				if ((operation.equals(">")) || (operation.equals("<"))) {
					double D = Double.valueOf(operValue);
					operIsAmount = true;
					operDouble = D;
				}
			} catch (Throwable t) {
			}
			// For a positive operand '>' means size above it in either sign (amount>50 OR
			// amount<-50) and '<' means strictly between -50 and 50. For a negative operand '>-20'
			// means between -20 and 0 and '<-20' means below -20, and an operand of zero gives
			// amount>0 or amount<0.
			if (operIsAmount) {
				if (operDouble > 0.0D) {
					if (operation.equals(">"))
						conditions += " OR (amount" + operation + operValue + ") OR (amount<-" + operValue + ")";
					else if (operation.equals("<"))
						conditions += " OR ((amount" + "<" + operValue + ") AND (amount>-" + operValue + "))";
				} else if (operDouble < 0.0D) {
					if (operation.equals(">"))
						conditions += " OR ((amount>" + operValue + ") AND (amount<0))";
					else
						conditions += " OR (amount" + "<" + operValue + ")";
				} else {
					conditions += " OR (amount" + operation + "0)";
				}
			}
			// Every search also looks for the label inside invoice, receipt, deliveryNote, city
			// and address, with its quotes doubled.
			conditions += " OR (invoice like '%" + escapedLabel + "%')";
			conditions += " OR (receipt like '%" + escapedLabel + "%')";
			conditions += " OR (deliveryNote like '%" + escapedLabel + "%')";
			conditions += " OR (city like '%" + escapedLabel + "%')";
			conditions += " OR (address like '%" + escapedLabel + "%')";

			// Each search adapter returns a comma list of matching ids; a non-empty list adds an
			// OR on vendor, category, project or person links, and an adapter that is null in
			// AppGlobals is skipped.
			String s;
			if (AppGlobals.vendorsAdapter != null) {
				s = AppGlobals.vendorsAdapter.searchVendors(filter.extraLabel, extraLabelIsText);
				if (s.length() > 0) {
					str = " OR ";
					if (conditions.length() > 0)
						conditions += str;
					conditions += "(vendorID in (" + s + "))";
				}
			}

			if (AppGlobals.categoriesAdapter != null) {
				s = AppGlobals.categoriesAdapter.searchCategory(filter.extraLabel);
				if (s.length() > 0) {
					str = " OR ";
					if (conditions.length() > 0)
						conditions += str;
					conditions += "(_id in (Select actionID from action_categories " +
							"where categoryID in (" + s + ")))";
				}
			}

			if (AppGlobals.projectsAdapter != null) {
				s = AppGlobals.projectsAdapter.getNameAndDescription(filter.extraLabel);
				if (s.length() > 0) {
					str = " OR ";
					if (conditions.length() > 0)
						conditions += str;
					conditions += "(_id in (Select actionID from action_projects " +
							"where projectID in (" + s + ")))";
				}
			}

			if (AppGlobals.personsAdapter != null) {
				s = AppGlobals.personsAdapter.fetchNameAndDescription(filter.extraLabel);
				if (s.length() > 0) {
					str = " OR ";
					if (conditions.length() > 0)
						conditions += str;
					conditions += "(_id in (Select actionID from action_persons " +
							"where personID in (" + s + ")))";
				}
			}

			// The date patterns add a time bound alternative only when the whole label is a
			// month-and-year or a year.
			if (monthYearPattern == null)
				monthYearPattern = Pattern.compile(MONTH_YEAR_REGEX);
			if (yearMonthPattern == null)
				yearMonthPattern = Pattern.compile(YEAR_MONTH_REGEX);
			if (yearPattern == null)
				yearPattern = Pattern.compile(YEAR_REGEX);
			boolean dateConditionAdded = false;
			// A label such as 3/20xx or 03-20xx adds l_actionTime below yyyyMM320000. Day 32 lies
			// past the end of any month, so the alternative covers every action up to the end of
			// that month; years outside 2000–2100 and months outside 1–12 add nothing.
			Matcher matcher = monthYearPattern.matcher(filter.extraLabel);
			if (matcher.matches()) {
				if ((matcher.start() == 0) && (matcher.end() == filter.extraLabel.length())) {
					String matchedString = matcher.group(0);
					String dateSeparator = matcher.group(1);
					String month = matcher.group(2);
					String year = matcher.group(3);
					int intMonth = GeneralFunctions.parseIntOr(month, 0) - 1;
					int intYear = GeneralFunctions.parseIntOr(year, 0);
					if ((intYear >= 2000) && (intYear <= 2100) && (intMonth >= 0) && (intMonth <= 11)) {
						String condition;
						// A one-digit month is padded, so month 3 of year Y gives Y03320000 and
						// month 11 gives Y11320000, both in the 12-digit yyyyMMddHHmm shape of
						// l_actionTime.
						if (month.length() == 1)
							condition = intYear + "0" + month + "320000";
						else
							condition = intYear + month + "320000";
						str = " OR ";
						if (conditions.length() > 0)
							conditions += str;
						conditions += "(l_actionTime<" + condition + ")";
						dateConditionAdded = true;
					}
				}
			}
			// The year-first order builds the same bound, so 20xx/7 and 7/20xx give the same
			// alternative.
			matcher = yearMonthPattern.matcher(filter.extraLabel);
			if (matcher.matches()) {
				if ((matcher.start() == 0) && (matcher.end() == filter.extraLabel.length())) {
					String matchedString = matcher.group(0);
					String dateSeparator = matcher.group(1);
					String year = matcher.group(2);
					String month = matcher.group(3);
					int intMonth = GeneralFunctions.parseIntOr(month, 0) - 1;
					int intYear = GeneralFunctions.parseIntOr(year, 0);
					if ((intYear >= 2000) && (intYear <= 2100) && (intMonth >= 0) && (intMonth <= 11)) {
						String condition;
						if (month.length() == 1)
							condition = intYear + "0" + month + "320000";
						else
							condition = intYear + month + "320000";
						str = " OR ";
						if (conditions.length() > 0)
							conditions += str;
						conditions += "(l_actionTime<" + condition + ")";
						dateConditionAdded = true;
					}
				}
			}
			// A plain year is tried only when no month bound was added and caps at yyyy12320000,
			// past the last day of December.
			if (!dateConditionAdded) {
				matcher = yearPattern.matcher(filter.extraLabel);
				if (matcher.matches()) {
					if ((matcher.start() == 0) && (matcher.end() == filter.extraLabel.length())) {
						String matchedString = matcher.group(0);
						String dateSeparator = matcher.group(1);
						String year = matcher.group(2);
						int intYear = GeneralFunctions.parseIntOr(year, 0);
						if ((intYear >= 2000) && (intYear <= 2100)) {
							String condition = "" + intYear + "12320000";
							str = " OR ";
							if (conditions.length() > 0)
								conditions += str;
							conditions += "(l_actionTime<" + condition + ")";
						}
					}
				}
			}

			// Closes the OR group opened for the label.
			conditions += ")";
		}

		return conditions;
	}

	/**
	 * Maps the shared action fields onto their column names for insertAction and updateAction.
	 * importSource, uid, xid, pid, hw_v, cip and ts are not set here; each caller adds the ones it
	 * writes.
	 */
	private ContentValues toContentValues(Long actionTime, Double amount, String amountFunction,
										  Long currencyId, Long accountId, Short payTypeId, Long vendorId,
										  short locationSource, Double latitude, Double longitude,
										  short consumptionPolicy, Long startConsumption, Long endConsumption,
										  long childIndication, String invoice, String receipt, String deliveryNote,
										  Short vatPolicy, Double vatPer, int taxYear, int taxMonth,
										  Double discountWhileChargingPer, short estimatedPaymentsDelay,
										  short estimatedPaymentsInterval, short exchangeTimingType,
										  long exchangeRateId, long exchangeDate, double exchangeRate,
										  double exchangeInterval, String description,
										  short categorizeProbability, double discountAmount,
										  long discountAmountCurrency, long discountReason,
										  long countryCode, String city, String address,
										  long stateId, String personalFields, long lActionTime,
										  long lStartConsumption, long lEndConsumption,
										  long lExchangeDate, int lTimeInterval, String lTz, int exactTimePolicy)
	{
		ContentValues cv = new ContentValues();
		cv.put("actionTime", actionTime);
		cv.put("amount", amount);
		cv.put("amountFunction", amountFunction);
		cv.put("currencyID", currencyId);
		cv.put("accountID", accountId);
		cv.put("payTypeID", payTypeId);
		cv.put("vendorID", vendorId);
		cv.put("locationSource", locationSource);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("consumptionPolicy", consumptionPolicy);
		cv.put("startConsumption", startConsumption);
		cv.put("endConsumption", endConsumption);
		cv.put("childIndication", childIndication);
		cv.put("invoice", invoice);
		cv.put("receipt", receipt);
		cv.put("deliveryNote", deliveryNote);
		cv.put("VATPolicy", vatPolicy);
		cv.put("VATPer", vatPer);
		cv.put("taxYear", taxYear);
		cv.put("taxMonth", taxMonth);
		cv.put("discountWhileChargingPer", discountWhileChargingPer);
		cv.put("estimatedPaymentsDelay", estimatedPaymentsDelay);
		cv.put("estimatedPaymentsInterval", estimatedPaymentsInterval);
		cv.put("exchangeTimingType", exchangeTimingType);
		cv.put("exchangeRateID", exchangeRateId);
		cv.put("exchangeDate", exchangeDate);
		cv.put("exchangeRate", exchangeRate);
		cv.put("exchangeInterval", exchangeInterval);
		cv.put("description", description);
		cv.put("categorizeProbability", categorizeProbability);
		cv.put("discountAmount", discountAmount);
		cv.put("discountAmountCurrency", discountAmountCurrency);
		cv.put("discountReason", discountReason);
		cv.put("countryCode", countryCode);
		cv.put("city", city);
		cv.put("address", address);
		cv.put("stateID", stateId);
		cv.put("personalFields", personalFields);
		cv.put("l_actionTime", lActionTime);
		cv.put("l_timeInterval", lTimeInterval);
		cv.put("l_tz", lTz);
		cv.put("l_startConsumption", lStartConsumption);
		cv.put("l_endConsumption", lEndConsumption);
		cv.put("l_exchangeDate", lExchangeDate);
		cv.put("exactTimePolicy", exactTimePolicy);

		return cv;
	}

	/**
	 * Reports whether any action uses the vendor, reading at most one row. exists starts true, so
	 * a null cursor or a failed read also answers true.
	 */
	public boolean existsWithVendorID(long vendorId)
	{
		boolean exists = true;

		ensureDatabase(2100);
		Cursor cursor = database.query(true, "actions", new String[]{"_id"},
				"vendorID=" + vendorId, null, null, null, null, "1");
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				exists = !cursor.isAfterLast();
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.elementWithVendorIDExists", e.toString());
			}
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}

		return exists;
	}

	/**
	 * Returns the rows whose hw_v is at most hwVersion, with the columns listed, or null on any
	 * error. insertAction and updateAction stamp hw_v 542 on the rows they write.
	 */
	public Cursor fetchByHwVersion(int hwVersion) {
		try {
			ensureDatabase(600);
			return database.query("actions", new String[] {
							"_id", "actionTime", "accountID", "consumptionPolicy", "startConsumption",
							"endConsumption", "amount"},
					"hw_v<=" + hwVersion, null, null, null, null);
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * All actions in ACTION_COLUMNS layout, ordered by buildSortOrder; the cursor is returned
	 * before its first row.
	 */
	public Cursor fetchAll(boolean DESCORDER)
	{
		ensureDatabase(400);
		String orderBy = buildSortOrder(DESCORDER);
		return database.query("actions", ACTION_COLUMNS, null, null, null, null, orderBy);
	}

	/**
	 * A null filter is replaced by a fresh FilterHW reset to its defaults, so the default criteria
	 * still apply; getActionsCursor instead treats null as no filter.
	 */
	public Cursor fetchFiltered(boolean DESCORDER, FilterHW filter)
	{
		if (filter == null) {
			filter = new FilterHW();
			filter.resetFromDefaults();
		}
		ensureDatabase(700);
		String selection = buildWhereClause(filter);
		String orderBy = buildSortOrder(DESCORDER);
		return database.query("actions", ACTION_COLUMNS, selection, null, null, null, orderBy);
	}

	/**
	 * All log rows of one action in the full log layout, ordered by the log's own _id, descending
	 * when asked.
	 */
	public Cursor fetchLogsForAction(long actionId, boolean DESCORDER)
	{
		String logDescOrder = "";
		if (DESCORDER)
			logDescOrder = " DESC";
		ensureDatabase(800);
		return database.query("actions_log", ACTION_LOG_FULL_COLUMNS,
				"actionID=" + actionId, null, null, null, "_id" + logDescOrder);
	}

	/**
	 * Every log row in ACTION_LOG_COLUMNS layout, ordered by log _id.
	 */
	public Cursor fetchAllLogs(boolean DESCORDER)
	{
		String descOrder = "";
		if (DESCORDER)
			descOrder = " DESC";
		ensureDatabase(500);
		return database.query("actions_log", ACTION_LOG_COLUMNS, null, null, null, null, "_id" + descOrder);
	}

	/**
	 * One action in ACTION_COLUMNS layout, moved to its row. A query error gives null and an
	 * unknown id gives an empty cursor. queryActionById gives the layout actionFromCursor needs.
	 */
	public Cursor fetchById(long actionId)
	{
		Cursor cursor = null;
		ensureDatabase(1000);
		try {
			cursor = database.query(true, "actions", ACTION_COLUMNS, "_id=" + actionId,
					null, null, null, null, null);
		} catch (Exception e) {
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Latitude and longitude of the rows where either coordinate is non-zero; null after logging
	 * any error.
	 */
	public Cursor fetchWithLocation()
	{
		try {
			ensureDatabase(301);
			return database.query("actions", new String[]{"latitude", "longitude"},
					"(latitude!=0) OR (longitude!=0)", null, null, null, null, null);
		} catch (Throwable t) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.fetchElementsWithLocation", t.toString());
		}

		return null;
	}

	/**
	 * Uses the default filter when given null. This method, fetchTimes and fetchTimesAccount don't
	 * call ensureDatabase, so the handle must already be open.
	 */
	public Cursor fetchCurrencyAccountChild(FilterHW filter)
	{
		if (filter == null) {
			filter = new FilterHW();
			filter.resetFromDefaults();
		}
		String selection = buildWhereClause(filter);
		return database.query("actions", new String[] {
					"_id",
					"currencyID",
					"accountID",
					"childIndication",
				},
				selection, null, null, null, null);
	}

	/**
	 * Id, actionTime and l_actionTime of the filtered actions, before the first row.
	 */
	public Cursor fetchTimes(FilterHW filter)
	{
		if (filter == null) {
			filter = new FilterHW();
			filter.resetFromDefaults();
		}
		String selection = buildWhereClause(filter);
		return database.query("actions", new String[] {
					"_id",
					"actionTime",
					"l_actionTime",
				},
				selection, null, null, null, null);
	}

	/**
	 * Same as fetchTimes with accountID added at index 3.
	 */
	public Cursor fetchTimesAccount(FilterHW filter)
	{
		if (filter == null) {
			filter = new FilterHW();
			filter.resetFromDefaults();
		}
		String selection = buildWhereClause(filter);
		return database.query("actions", new String[] {
					"_id",
					"actionTime",
					"l_actionTime",
					"accountID",
				},
				selection, null, null, null, null);
	}

	/**
	 * One log row by its own _id in the full log layout, moved to that row, so actionFromCursor
	 * can read it.
	 */
	public Cursor fetchLogById(long logId)
	{
		Cursor cursor = null;
		ensureDatabase(1100);
		cursor = database.query(true, "actions_log", ACTION_LOG_FULL_COLUMNS,
				"_id=" + logId, null, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * logTime of every log row of the action, with the cursor on the first one.
	 */
	public Cursor fetchLogTime(long actionId)
	{
		Cursor cursor = null;
		ensureDatabase(1200);
		cursor = database.query(true, "actions_log", new String[] {"logTime"},
				"actionID=" + actionId, null, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Full-layout rows whose _id is in the text GeneralFunctions.buildItemList(1) returns; that
	 * text follows 'in' directly, so it must be a complete parenthesised SQL list. Errors leave
	 * null.
	 */
	public Cursor fetchLocationRows()
	{
		Cursor cursor = null;
		ensureDatabase(900);
		try {
			String itemList = GeneralFunctions.buildItemList(1);
			cursor = database.query(true, "actions", ACTION_FULL_COLUMNS, "_id in " + itemList,
					null, null, null, null, null);
		} catch (Throwable t) {
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Location columns only, for the same id list; getLocationSpan reads this cursor by index: 2
	 * latitude, 3 longitude, 4 countryCode, 5 city, 6 address, 7 stateID.
	 */
	public Cursor fetchLocationColumns()
	{
		String[] locationCols = new String[] {
				"_id", "locationSource", "latitude", "longitude", "countryCode", "city", "address",
				"stateID",
		};
		Cursor cursor = null;
		ensureDatabase(901);
		try {
			String itemList = GeneralFunctions.buildItemList(1);
			cursor = database.query(true, "actions", locationCols, "_id in " + itemList,
					null, null, null, null, null);
		} catch (Throwable t) {
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * At most one _id row, used by emptyStatus, returned unpositioned; null after logging an
	 * error.
	 */
	public Cursor fetchOneElement()
	{
		Cursor cursor = null;
		try {
			ensureDatabase(300);
			cursor = database.query("actions", new String[]{"_id"}, null, null,
					null, null, null, "1");
		} catch (Throwable t) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.fetchOneElementToSeeIfEmpty", t.toString());
		}

		return cursor;
	}

	/**
	 * One row per distinct combination of countryCode, city, address and stateID among the rows
	 * with a country, a city or an address. Under GROUP BY, SQLite fills _id, source and
	 * coordinates from one of the group's rows.
	 */
	public Cursor fetchDistinctLocations()
	{
		String[] locationCols = new String[] {
				"_id", "locationSource", "latitude", "longitude", "countryCode", "city", "address",
				"stateID",
		};
		Cursor cursor = null;
		ensureDatabase(901);
		try {
			String itemList = GeneralFunctions.buildItemList(1);
			String selection = "(countryCode>0) OR (city!=\"\") OR (address!=\"\")";
			cursor = database.query(true, "actions", locationCols, selection,
					null, "countryCode, city, address, stateID", null, null, null);
		} catch (Throwable t) {
		}
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Finds the location values shared by every listed row: countryCode goes into span.startTime,
	 * stateID into endTime, city into label, address into tag, and latitude and longitude into
	 * minValue and maxValue. A value survives only if every scanned row has it, with text compared
	 * ignoring case. A null cursor gives a fresh Span.
	 */
	public Span getLocationSpan()
	{
		Span span = new Span();

		Cursor cursor;
		cursor = fetchLocationColumns();

		if (cursor != null)
		{
			boolean haveCountry = true;
			boolean haveState = true;
			boolean haveCity = true;
			boolean haveAddress = true;
			boolean haveLatLon = true;
			long index = 0;

			// Scanning stops as soon as no value is left in common, so a mixed list often ends
			// early.
			while (!cursor.isAfterLast() && (haveCountry || haveState || haveCity || haveAddress || haveLatLon))
			{
				long countryCode = cursor.getLong(4);
				long stateId = cursor.getLong(7);
				String city = cursor.getString(5);
				if (city == null)
					city = "";
				String address = cursor.getString(6);
				if (address == null)
					address = "";
				double latitude = cursor.getDouble(2);
				double longitude = cursor.getDouble(3);

				// The first row seeds each value, and a zero or empty one marks that value as
				// absent from the start.
				if (index == 0)
				{
					if(countryCode == 0)
						haveCountry = false;
					else
						span.startTime = countryCode;
					if(stateId == 0)
						haveState = false;
					else
						span.endTime = stateId;
					if(city.length() == 0)
						haveCity = false;
					else
						span.label = city;
					if (address.length() == 0)
						haveAddress = false;
					else
						span.tag = address;
					if ((latitude == 0D) && (longitude == 0D))
						haveLatLon = false;
					else {
						span.minValue = latitude;
						span.maxValue = longitude;
					}
				}
				else
				{
					// A later row that differs resets that value to 0 or empty for good: cities
					// 'North' then 'north' keep 'North', but a third row 'South' clears it.
					if (span.startTime != countryCode)
					{
						span.startTime = 0L;
						haveCountry = false;
					}
					if (span.endTime != stateId)
					{
						span.endTime = 0L;
						haveState = false;
					}
					if (!span.label.equalsIgnoreCase(city))
					{
						span.label = "";
						haveCity = false;
					}
					if (!span.tag.equalsIgnoreCase(address))
					{
						span.tag = "";
						haveAddress = false;
					}
					if ((span.minValue != latitude) || (span.maxValue != longitude))
					{
						span.minValue = 0D;
						span.maxValue = 0D;
						haveLatLon = false;
					}
				}
				++index;
				cursor.moveToNext();
			}
			cursor.close();
		}

		return span;
	}

	/**
	 * Counts all actions and stores the count and the time in AppGlobals.recordCount and
	 * elementCountTime; returns -1 on failure. fromWhere 10 silences both the reopen log and the
	 * failure log.
	 */
	public long countElements(int fromWhere)
	{
		boolean showLogs = true;
		if (fromWhere == 10)
			showLogs = false;

		long count = -1L;
		try {
			verifyDatabaseOK(100, showLogs);
			count = DatabaseUtils.queryNumEntries(database, "actions");
			AppGlobals.recordCount = count;
			AppGlobals.elementCountTime = GeneralFunctions.getCurrentTimeMillis();
		} catch (Throwable t) {
			if (showLogs)
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.findNumOfElements2", "fromWhere=" + fromWhere + ", e=" + t.toString());
		}

		return count;
	}

	/**
	 * Counts the account's actions by fetching their ids; -1 when the query or the count fails.
	 */
	public int countElementsPerAccount(long accountId)
	{
		int count = -1;
		Cursor cursor = null;

		try {
			ensureDatabase(305);
			cursor = database.query("actions", new String[]{"_id"}, "accountID=" + accountId,
					null, null, null, null);
		} catch (Throwable t) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.findNumOfElementsPerAccount-define cursor", t.toString());
		}

		if (cursor != null)
		{
			try {
				count = cursor.getCount();
			} catch (Throwable t) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.findNumOfElementsPerAccount", t.toString());
			}
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}

		return count;
	}

	/**
	 * Loads one action with its categories and, when flagged, its persons and projects; null if
	 * the row can't be read. checkLinkage is false, so linkedFlag is not filled in.
	 */
	public ActionData getActionById(long actionId, int fromWhere)
	{
		ActionData actionData = null;

		Cursor cursor = null;
		try {
			cursor = queryActionById(actionId);
		} catch (Throwable t) {
		}

		if (cursor != null)
		{
			actionData = actionFromCursor(actionId, cursor, false, fromWhere);

			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}

		return actionData;
	}

	// expects a cursor over ACTION_FULL_COLUMNS (or the log variant, which shares the first 53 columns)
	public ActionData actionFromCursor(long id, Cursor cursor, boolean checkLinkage, int fromWhere)
	{
		// Builds an ActionData for the given id from the current row of a full-layout cursor plus
		// child rows read from other stores. Any exception is logged with fromWhere and the last
		// stage reached, 1, 2, 10, 15 or 16, and null is returned, so callers must check for null.
		ActionData action = null;
		int stage = 1;

		try {
			// uid, xid and pid are read by the fixed indices 47 to 49 of ACTION_FULL_COLUMNS.
			long uid = cursor.getLong(47);
			stage = 2;
			long xid = cursor.getLong(48);
			// insertAction writes xid 0, and a stored 0 is replaced by the local id so the action
			// always carries an xid.
			if (xid == 0)
				xid = id;
			long pid = cursor.getLong(49);

			// Some columns are found by name and others by fixed index; both work for the action
			// and log full layouts because they share positions 0–52.
			long actionTime = cursor.getLong(cursor.getColumnIndexOrThrow("actionTime"));
			long lActionTime = cursor.getLong(cursor.getColumnIndexOrThrow("l_actionTime"));
			short categorizeProbability = cursor.getShort(51);
			long importSourceId = cursor.getLong(31);
			double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
			String amountFunction = cursor.getString(cursor.getColumnIndexOrThrow("amountFunction"));
			long currencyId = cursor.getLong(cursor.getColumnIndexOrThrow("currencyID"));
			long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("accountID"));
			short payTypeId = cursor.getShort(cursor.getColumnIndexOrThrow("payTypeID"));
			long vendorId = cursor.getLong(cursor.getColumnIndexOrThrow("vendorID"));
			short locationSource = cursor.getShort(cursor.getColumnIndexOrThrow("locationSource"));
			double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
			double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
			short consumptionPolicy = cursor.getShort(cursor.getColumnIndexOrThrow("consumptionPolicy"));
			long startConsumption = cursor.getLong(cursor.getColumnIndexOrThrow("startConsumption"));
			long endConsumption = cursor.getLong(cursor.getColumnIndexOrThrow("endConsumption"));
			long childIndication = cursor.getLong(cursor.getColumnIndexOrThrow("childIndication"));
			String invoice = cursor.getString(cursor.getColumnIndexOrThrow("invoice"));
			String receipt = cursor.getString(cursor.getColumnIndexOrThrow("receipt"));
			String deliveryNote = cursor.getString(cursor.getColumnIndexOrThrow("deliveryNote"));
			Short vatPolicy = cursor.getShort(cursor.getColumnIndexOrThrow("VATPolicy"));
			Double vatPer = cursor.getDouble(cursor.getColumnIndexOrThrow("VATPer"));
			Double discountWhileChargingPer = cursor.getDouble(cursor.getColumnIndexOrThrow("discountWhileChargingPer"));
			Short estimatedPaymentsDelay = cursor.getShort(cursor.getColumnIndexOrThrow("estimatedPaymentsDelay"));
			Short estimatedPaymentsInterval = cursor.getShort(cursor.getColumnIndexOrThrow("estimatedPaymentsInterval"));
			Short exchangeTimingType = cursor.getShort(cursor.getColumnIndexOrThrow("exchangeTimingType"));
			Long exchangeRateId = cursor.getLong(cursor.getColumnIndexOrThrow("exchangeRateID"));
			Long exchangeDate = cursor.getLong(cursor.getColumnIndexOrThrow("exchangeDate"));
			Long lExchangeDate = cursor.getLong(cursor.getColumnIndexOrThrow("l_exchangeDate"));
			Double exchangeRate = cursor.getDouble(cursor.getColumnIndexOrThrow("exchangeRate"));
			Double exchangeInterval = cursor.getDouble(cursor.getColumnIndexOrThrow("exchangeInterval"));
			String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
			double discountAmount = cursor.getDouble(32);
			long discountAmountCurrency = cursor.getLong(33);
			long discountReason = cursor.getLong(34);
			long countryCode = cursor.getLong(35);
			String city = cursor.getString(36);
			if (city == null)
				city = "";
			String address = cursor.getString(37);
			if (address == null)
				address = "";
			long stateId = cursor.getLong(38);
			int taxYear = cursor.getInt(20);
			int taxMonth = cursor.getInt(21);
			String personalFields = cursor.getString(39);
			if (personalFields == null)
				personalFields = "";
			String lTz = cursor.getString(42);
			int lTimeInterval = cursor.getInt(41);
			long lStartConsumption = cursor.getLong(43);
			long lEndConsumption = cursor.getLong(44);

			// The flags decoded from childIndication decide below whether persons and projects are
			// loaded.
			ActionFlags flags = new ActionFlags(childIndication);

			// Each GeneralFunctions.open* call points an AppGlobals store at its database right
			// before that store is read, so the calls must keep this order with the reads.
			GeneralFunctions.openSecondaryDatabase(context);
			Cursor categoriesCursor = AppGlobals.actionCategoriesAdapter.queryFullByAction(id);

			stage = 10;
			ArrayList<ActionCategory> categories = AppGlobals.actionCategoriesAdapter.readElements(
					categoriesCursor, 0L, false);

			ArrayList<ActionPerson> persons = null;
			ArrayList<ActionProject> projects = null;

			GeneralFunctions.openPersonsDatabase(context);
			// Without the flag the person list stays null rather than empty; the project list
			// below behaves the same.
			if (flags.hasPersons)
				persons = AppGlobals.actionPersonsAdapter.loadPersonsForAction(id, 0L, false);
			GeneralFunctions.openProjectsDatabase(context);
			if (flags.hasProjects)
				projects = AppGlobals.actionProjectsStore.loadProjectsForAction(id, 0L, false);
			GeneralFunctions.openCategoryDatabase(context);

			// The usrtc is looked up for the row's uid in the users store.
			String usrtc = AppGlobals.usersDb.getUsrtc(uid);
			stage = 15;
			action = new ActionData(id, actionTime, amount, amountFunction, currencyId,
					accountId, payTypeId, vendorId, locationSource, latitude, longitude,
					consumptionPolicy, startConsumption, endConsumption, childIndication, invoice, receipt,
					deliveryNote, vatPolicy, vatPer, taxYear, taxMonth, discountWhileChargingPer,
					estimatedPaymentsDelay, estimatedPaymentsInterval, exchangeTimingType, exchangeRateId,
					exchangeDate, exchangeRate, exchangeInterval, description, importSourceId,
					categorizeProbability, discountAmount, discountAmountCurrency, discountReason,
					countryCode, city, address, stateId, personalFields, lActionTime,
					lStartConsumption, lEndConsumption, lExchangeDate, lTimeInterval, lTz,
					categories, persons, projects, 0);

			stage = 16;
			// exactTimePolicy is set after construction, since the constructor receives 0 for it.
			action.exactTimePolicy = cursor.getInt(50);
			action.setIdentifiers(usrtc, xid, pid, uid);

			// With checkLinkage, linkedFlag gets the count of payments recorded for the action's
			// sending id under the account's device id.
			if (checkLinkage) {
				GeneralFunctions.openRecordsDatabase(context);
				String deviceId = GeneralFunctions.getDeviceId(action.accountId);
				action.linkedFlag = AppGlobals.recordStore.countPaymentsForAction(deviceId, action.sendingActionId);
			}
		} catch (Throwable t) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.getActionClassFromCursor",
					"fromWhere=" + fromWhere + ", stage=" + stage + ", t=" + t.toString());
		}

		return action;
	}

	/**
	 * Latest logTime across all action logs, or 0 when there is none or the query fails.
	 */
	public long getLastUpdate() {
		Cursor cursor = null;
		ensureDatabase(2300);
		try {
			cursor = database.query("actions_log", new String[]{"MAX(logTime)"},
					null, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.getLastUpdate", e.toString());
		}
		long maxTime = 0L;
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast())
					maxTime = cursor.getLong(0);
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.getLastUpdate", e.toString());
			}
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}
		return maxTime;
	}

	/**
	 * l_actionTime of one action, or 0 when it is missing or the read fails.
	 */
	public long getLocalActionTime(long actionId)
	{
		Cursor cursor = null;
		try {
			ensureDatabase(2400);
			cursor = database.query("actions", new String[]{"l_actionTime"},
					"_id=" + actionId, null, null, null, null);
		} catch (Exception e) {
			GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.getLocalActionTime", e.toString());
		}
		long actionTime = 0L;
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast())
					actionTime = cursor.getLong(0);
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.getLocalActionTime", e.toString());
			}
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}
		return actionTime;
	}

	/**
	 * 0 when the probe query failed, 1 when the table has no rows, 2 when it has at least one.
	 */
	public int emptyStatus()
	{
		int status = 0;
		Cursor cursor = fetchOneElement();
		if (cursor != null) {
			int rows = cursor.getCount();
			if (rows <= 0)
				status = 1;
			else
				status = 2;
			try {
				cursor.close();
			} catch (Throwable t) {
			}
		}
		return status;
	}

	/**
	 * Applies a change received from sync and returns 0 on success or a negative code. Type 4
	 * deletes the action, type 3 with updatePartType 11 sets only categorizeProbability, and types
	 * 1 and 2 insert or replace the whole action from change.payload. oldCurrencyId, oldAccountId
	 * and oldChildIndication describe the row before the change and are used only by type 2 to
	 * remove its payment records. ownerType 4 takes the account, categories, persons and projects
	 * from IdMapper with ownerXid.
	 */
	public int applyChange(ChangeRequest change, long oldCurrencyId, long oldAccountId, long oldChildIndication, int ownerType, int ownerXid)
	{
		int status = 0;
		if (change.changeType == 4)
		{
			// Deletion opens every database GeneralFunctions.deleteAction works on before calling
			// it; the status stays 0 whether or not a row was removed.
			GeneralFunctions.openSecondaryDatabase(context);
			GeneralFunctions.openPersonsDatabase(context);
			GeneralFunctions.openProjectsDatabase(context);
			GeneralFunctions.openSecondaryDb(context);
			GeneralFunctions.openPrimaryDb(context);
			GeneralFunctions.openAttachmentsDatabase(context);
			boolean cloudSync = true;
			int wasRemoved = GeneralFunctions.deleteAction(20, cloudSync, context,
					AppGlobals.actionsDb, AppGlobals.dataStore, AppGlobals.actionCategoriesAdapter,
					AppGlobals.actionPersonsAdapter, AppGlobals.actionProjectsStore, AppGlobals.interestsStore,
					AppGlobals.linkagesStore, AppGlobals.attachmentsStore, change.rowId);
			// A successful removal also drops the id from AppGlobals.pendingRemovals when it is
			// listed there.
			if (wasRemoved >= 1)
			{
				int index = GeneralFunctions.findIndexById(change.rowId);
				if (index >= 0)
				{
					AppGlobals.pendingRemovals.remove(index);
				}
			}
		}
		else if (change.changeType == 3)
		{
			// Part type 11 is the categorize-only message built by buildCategorizeXml; other part
			// types do nothing and return 0.
			if (change.updatePartType == 11)
			{
				ShortAttribute categorizeProbability = new ShortAttribute("categorizeProbability", change.payload);
				ContentValues cv = new ContentValues();
				cv.put("categorizeProbability", categorizeProbability.value);

				// 0 rows updated gives -198 and more than one gives -197, the same codes as a full
				// update.
				int count = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + change.rowId, null);
				if (count <= 0)
					status = -198;
				else if (count > 1)
					status = -197;
			}
		}
		else if ((change.changeType == 1) || (change.changeType == 2))
		{
			// Every field is parsed from the payload first; the attribute objects record whether
			// their tag was present, which only the required fields and exactTimePolicy check.
			LongAttribute actionTime = new LongAttribute("actionTime", change.payload);
			DoubleAttribute amount = new DoubleAttribute("amount", change.payload);
			String amountFunction = GeneralFunctions.buildUnescapedSummary("amountFunction", change.payload);
			LongAttribute currencyXid = new LongAttribute("currencyXID", change.payload);
			LongAttribute accountXid = new LongAttribute("accountXID", change.payload);
			String accountUsrtc = GeneralFunctions.readXmlText("accountUSRTC", change.payload);
			if (accountUsrtc == null)
				accountUsrtc = "";
			ShortAttribute payTypeId = new ShortAttribute("payTypeID", change.payload);
			LongAttribute vendorXid = new LongAttribute("vendorXID", change.payload);
			String vendorUsrtc = GeneralFunctions.readXmlText("vendorUSRTC", change.payload);
			if (vendorUsrtc == null)
				vendorUsrtc = "";
			ShortAttribute locationSource = new ShortAttribute("locationSource", change.payload);
			DoubleAttribute latitude = new DoubleAttribute("latitude", change.payload);
			DoubleAttribute longitude = new DoubleAttribute("longitude", change.payload);
			ShortAttribute consumptionPolicy = new ShortAttribute("consumptionPolicy", change.payload);
			LongAttribute startConsumption = new LongAttribute("startConsumption", change.payload);
			LongAttribute endConsumption = new LongAttribute("endConsumption", change.payload);
			LongAttribute childIndication = new LongAttribute("childIndication", change.payload);
			String invoice = GeneralFunctions.buildUnescapedSummary("invoice", change.payload);
			String receipt = GeneralFunctions.buildUnescapedSummary("receipt", change.payload);
			String deliveryNote = GeneralFunctions.buildUnescapedSummary("deliveryNote", change.payload);
			ShortAttribute vatPolicy = new ShortAttribute("vatPolicy", change.payload);
			DoubleAttribute vatPer = new DoubleAttribute("vat", change.payload);
			IntAttribute taxYear = new IntAttribute("taxYear", change.payload);
			IntAttribute taxMonth = new IntAttribute("taxMonth", change.payload);
			DoubleAttribute discountWhileChargingPer = new DoubleAttribute("discountWhileChargingPer", change.payload);
			ShortAttribute estimatedPaymentsDelay = new ShortAttribute("estimatedPaymentsDelay", change.payload);
			ShortAttribute estimatedPaymentsInterval = new ShortAttribute("estimatedPaymentsInterval", change.payload);
			ShortAttribute exchangeTimingType = new ShortAttribute("exchangeTimingType", change.payload);
			LongAttribute exchangeRateId = new LongAttribute("exchangeRateID", change.payload);
			LongAttribute exchangeDate = new LongAttribute("exchangeDate", change.payload);
			DoubleAttribute exchangeRate = new DoubleAttribute("exchangeRate", change.payload);
			DoubleAttribute exchangeInterval = new DoubleAttribute("exchangeInterval", change.payload);
			String description = GeneralFunctions.buildUnescapedSummary("description", change.payload);
			LongAttribute importSourceXID = new LongAttribute("importSourceXID", change.payload);
			String importSourceUSRTC = GeneralFunctions.readXmlText("importSourceUSRTC", change.payload);
			if (importSourceUSRTC == null)
				importSourceUSRTC = "";
			ShortAttribute categorizeProbability = new ShortAttribute("categorizeProbability", change.payload);
			DoubleAttribute discountAmount = new DoubleAttribute("discountAmount", change.payload);
			LongAttribute discountAmountCurrency = new LongAttribute("discountAmountCurrency", change.payload);
			LongAttribute discountReason = new LongAttribute("discountReason", change.payload);
			LongAttribute countryCode = new LongAttribute("countryID", change.payload);
			String city = GeneralFunctions.buildUnescapedSummary("city", change.payload);
			String address = GeneralFunctions.buildUnescapedSummary("address", change.payload);
			LongAttribute stateId = new LongAttribute("stateID", change.payload);
			String personalFields = GeneralFunctions.buildUnescapedSummary("personalFields", change.payload);
			LongAttribute lActionTime = new LongAttribute("l_actionTime", change.payload);
			LongAttribute lStartConsumption = new LongAttribute("l_startConsumption", change.payload);
			LongAttribute lEndConsumption = new LongAttribute("l_endConsumption", change.payload);
			LongAttribute lExchangeDate = new LongAttribute("l_exchangeDate", change.payload);
			IntAttribute lTimeInterval = new IntAttribute("l_timeInterval", change.payload);
			String lTz = GeneralFunctions.readXmlText("l_tz", change.payload);
			IntAttribute exactTimePolicy = new IntAttribute("exactTimePolicy", change.payload);

			// Child lists come from named sections of the payload.
			String strCategories = GeneralFunctions.readXmlSection("actionCategories", change.payload);
			String strPersons = GeneralFunctions.readXmlSection("actionPersons", change.payload);
			String strProjects = GeneralFunctions.readXmlSection("actionProjects", change.payload);
			String strInterests = GeneralFunctions.readXmlSection("actionInterests", change.payload);
			String strLinkages = GeneralFunctions.readXmlSection("actionLinkages", change.payload);
			String strAttachments = GeneralFunctions.readXmlSection("actionAttachments", change.payload);
			String strPayments = GeneralFunctions.readXmlSection("actionPayments", change.payload);

			XmlTagList categories = new XmlTagList(strCategories, "actionCategory", "", "", "");
			XmlTagList persons = new XmlTagList(strPersons, "actionPerson", "", "", "");
			XmlTagList projects = new XmlTagList(strProjects, "actionProject", "", "", "");
			XmlTagList interests = new XmlTagList(strInterests, "actionInterest", "", "", "");
			XmlTagList linkages = new XmlTagList(strLinkages, "actionLinkage", "", "", "");
			XmlTagList newAttachments = new XmlTagList(strAttachments, "newAttachment", "", "", "");
			// Attachments share one section that holds both newAttachment and delAttachment items,
			// split here into two lists.
			XmlTagList deleteAttachments = new XmlTagList(strAttachments, "delAttachment", "", "", "");
			XmlTagList payments = new XmlTagList(strPayments, "actionPayment", "", "", "");

			long actionID = 0;
			long currencyId = 0;
			long accountId = 0;
			long vendorId = 0;
			long importSourceId = 0;

			if ((change.changeType == 1) || (change.changeType == 2))
			{
				// Required parts are checked in this order and the first missing one sets the
				// code: actionTime -101, l_actionTime -102, amount -103, currencyXID -104,
				// accountXID -105, no category item -106, no payment item -107.
				if (!actionTime.present)
					status = -101;
				else if (!lActionTime.present)
					status = -102;
				else if (!amount.present)
					status = -103;
				else if (!currencyXid.present)
					status = -104;
				else if (!accountXid.present)
					status = -105;
				else if (categories.items.size() < 1)
					status = -106;
				else if (payments.items.size() < 1)
					status = -107;
				else {
					currencyId = currencyXid.value;
					// As in buildActionXml, a currency xid below 1000 is the local id itself;
					// larger ones are resolved through the finances table by usrtc and xid, and a
					// result of 0 or less gives -120.
					if (currencyId >= 1000)
					{
						String currencyUSRTC = GeneralFunctions.readXmlText("currencyUSRTC", change.payload);
						if (currencyUSRTC == null)
							currencyUSRTC = "";
						currencyId = CloudSync.findLocalRowId(context, "finances", currencyUSRTC, currencyXid.value);
					}
					if (currencyId <= 0)
						status = -120;
					else
					{
						// ownerType 4 takes the account from IdMapper, otherwise it is resolved by
						// usrtc and xid; 0 or less gives -121.
						if (ownerType == 4)
							accountId = IdMapper.accountIdFor(ownerXid);
						else
							accountId = CloudSync.findLocalRowId(context, "accounts", accountUsrtc, accountXid.value);
						if (accountId <= 0)
							status = -121;
						else
						{
							// the import source is only resolved together with a vendor
							if (vendorXid.value > 0)
							{
								// A vendorXID that isn't positive leaves vendor and import source
								// at 0; outside ownerType 4 a vendor that doesn't resolve gives
								// -122.
								vendorId = CloudSync.findLocalRowId(context, "vendors", vendorUsrtc, vendorXid.value);
								// a channel sends only actions, no vendor rows: its actions keep no vendor
								if (vendorId <= 0 && ownerType == 4)
									vendorId = 0;
								else if (vendorId <= 0)
									status = -122;
								else if (importSourceXID.value > 0)
								{
									importSourceId = CloudSync.findLocalRowId(context, "externalimportshistory", importSourceUSRTC, importSourceXID.value);
								}
							}
							else
								vendorId = 0;
						}
					}
				}
			}

			if (status == 0)
			{
				// The row values use the resolved local ids, while pid, uid and xid come from the
				// change itself rather than from AppGlobals as in insertAction.
				ContentValues cv = new ContentValues();
				cv.put("actionTime", actionTime.value);
				cv.put("amount", amount.value);
				cv.put("amountFunction", amountFunction);
				cv.put("currencyID", currencyId);
				cv.put("accountID", accountId);
				cv.put("payTypeID", payTypeId.value);
				cv.put("vendorID", vendorId);
				cv.put("locationSource", locationSource.value);
				cv.put("latitude", latitude.value);
				cv.put("longitude", longitude.value);
				cv.put("consumptionPolicy", consumptionPolicy.value);
				cv.put("startConsumption", startConsumption.value);
				cv.put("endConsumption", endConsumption.value);
				cv.put("childIndication", childIndication.value);
				cv.put("invoice", invoice);
				cv.put("receipt", receipt);
				cv.put("deliveryNote", deliveryNote);
				cv.put("VATPolicy", vatPolicy.value);
				cv.put("VATPer", vatPer.value);
				cv.put("taxYear", taxYear.value);
				cv.put("taxMonth", taxMonth.value);
				cv.put("discountWhileChargingPer", discountWhileChargingPer.value);
				cv.put("estimatedPaymentsDelay", estimatedPaymentsDelay.value);
				cv.put("estimatedPaymentsInterval", estimatedPaymentsInterval.value);
				cv.put("exchangeTimingType", exchangeTimingType.value);
				cv.put("exchangeRateID", exchangeRateId.value);
				cv.put("exchangeDate", exchangeDate.value);
				cv.put("exchangeRate", exchangeRate.value);
				cv.put("exchangeInterval", exchangeInterval.value);
				cv.put("description", description);
				cv.put("importSource", importSourceId);
				cv.put("categorizeProbability", categorizeProbability.value);
				cv.put("discountAmount", discountAmount.value);
				cv.put("discountAmountCurrency", discountAmountCurrency.value);
				cv.put("discountReason", discountReason.value);
				cv.put("countryCode", countryCode.value);
				cv.put("city", city);
				cv.put("address", address);
				cv.put("stateID", stateId.value);
				cv.put("personalFields", personalFields);
				cv.put("l_actionTime", lActionTime.value);
				cv.put("l_timeInterval", lTimeInterval.value);
				cv.put("l_tz", lTz);
				cv.put("l_startConsumption", lStartConsumption.value);
				cv.put("l_endConsumption", lEndConsumption.value);
				cv.put("l_exchangeDate", lExchangeDate.value);
				cv.put("pid", change.pid);
				cv.put("uid", change.uid);
				cv.put("xid", change.xid);
				// exactTimePolicy is written only when sent, so an update without it keeps the
				// stored value.
				if (exactTimePolicy.present)
					cv.put("exactTimePolicy", exactTimePolicy.value);

				// Type 1 inserts a new row; an id of 0 or less gives -199.
				if (change.changeType == 1) {
					ensureDatabase( 102);
					actionID = GeneralFunctions.safeInsert(database, "actions", null, cv);
					if (actionID <= 0)
						status = -199;
				} else if (change.changeType == 2) {
					ensureDatabase( 103);
					// Type 2 must hit exactly one row by change.rowId.
					int count = GeneralFunctions.safeUpdate(database, "actions", cv,
							"_id=" + change.rowId, null);
					if (count <= 0)
						status = -198;
					else if (count > 1)
						status = -197;
					else {
						actionID = change.rowId;
						// Its rows in these five child tables are deleted so the payload's lists
						// fully replace them below.
						GeneralFunctions.safeDelete(database, "action_categories", "actionID=" + actionID, null);
						GeneralFunctions.safeDelete(database, "action_persons", "actionID=" + actionID, null);
						GeneralFunctions.safeDelete(database, "action_projects", "actionID=" + actionID, null);
						GeneralFunctions.safeDelete(database, "action_interests", "actionID=" + actionID, null);
						GeneralFunctions.safeDelete(database, "action_linkages", "actionID=" + actionID, null);

						// The old payment records are removed and recalculated with the pre-change
						// account, currency and flags, because the new values may differ; the new
						// payments are inserted and recalculated further down.
						PaymentRecorder recorder = new PaymentRecorder();
						GeneralFunctions.openRecordsDatabase(context);
						ActionFlags actionFlags = new ActionFlags(oldChildIndication);
						recorder.deleteAndRecalculate(actionID, oldAccountId, oldCurrencyId,
								actionFlags, AppGlobals.dataStore, AppGlobals.recordStore, context);
					}
				}

				if (status == 0)
				{
					// The same values plus the action id, time and activity 1 form the actions_log
					// snapshot, for inserts and updates alike.
					cv.put("actionID", actionID);
					cv.put("logTime", GeneralFunctions.getCurrentTimeMillis());
					cv.put("activityID", 1);
					GeneralFunctions.safeInsert(database, "actions_log", null, cv);

					// Category items: with ownerType 4 every item gets the single category from
					// IdMapper; otherwise an xid below 1000 is the local id and larger ones are
					// resolved by usrtc.
					for (int idx = 0; idx < categories.items.size(); idx++)
					{
						String item = (String) categories.items.get(idx);
						LongAttribute categoryXID = new LongAttribute("categoryXID", item);
						long categoryId = 0;
						if (ownerType == 4)
							categoryId = IdMapper.categoryIdFor(ownerXid);
						else
						{
							categoryId = categoryXID.value;
							if (categoryId >= 1000)
							{
								String catUSRTC = GeneralFunctions.readXmlText("categoryUSRTC", item);
								categoryId = CloudSync.findLocalRowId(context, "categories",
										catUSRTC, categoryXID.value);
							}
						}
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						DoubleAttribute catAmount = new DoubleAttribute("catAmount", item);
						DoubleAttribute catQuantity = new DoubleAttribute("catQuantity", item);
						DoubleAttribute catPrice = new DoubleAttribute("catPrice", item);
						cv = new ContentValues();
						cv.put("actionID", actionID);
						cv.put("sortOrder", sortOrder.value);
						cv.put("categoryID", categoryId);
						cv.put("amount", catAmount.value);
						cv.put("quantity", catQuantity.value);
						cv.put("price", catPrice.value);
						GeneralFunctions.safeInsert(database, "action_categories", null, cv);
					}
					// Person items carry their reference in the categoryXID and categoryUSRTC tags
					// and are always resolved through the persons table, with no below-1000
					// shortcut.
					for (int idx = 0; idx < persons.items.size(); idx++)
					{
						String item = (String) persons.items.get(idx);
						LongAttribute categoryXID = new LongAttribute("categoryXID", item);
						String catUSRTC = GeneralFunctions.readXmlText("categoryUSRTC", item);
						long personId = 0;
						if (ownerType == 4)
							personId = IdMapper.personIdFor(ownerXid);
						else {
							personId = CloudSync.findLocalRowId(context, "persons",
									catUSRTC, categoryXID.value);
						}
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						DoubleAttribute personPercentage = new DoubleAttribute("personPercentage", item);
						cv = new ContentValues();
						cv.put("actionID", actionID);
						cv.put("sortOrder", sortOrder.value);
						cv.put("personID", personId);
						cv.put("personPercentage", personPercentage.value);
						GeneralFunctions.safeInsert(database, "action_persons", null, cv);
					}
					// Project items are read the same way as person items and resolved through the
					// projects table.
					for (int idx = 0; idx < projects.items.size(); idx++)
					{
						String item = (String) projects.items.get(idx);
						LongAttribute categoryXID = new LongAttribute("categoryXID", item);
						String catUSRTC = GeneralFunctions.readXmlText("categoryUSRTC", item);
						long projectId = 0;
						if (ownerType == 4)
							projectId = IdMapper.projectIdFor(ownerXid);
						else {
							projectId = CloudSync.findLocalRowId(context, "projects",
									catUSRTC, categoryXID.value);
						}
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						DoubleAttribute projectPercentage = new DoubleAttribute("projectPercentage", item);
						cv = new ContentValues();
						cv.put("actionID", actionID);
						cv.put("sortOrder", sortOrder.value);
						cv.put("projectID", projectId);
						cv.put("projectPercentage", projectPercentage.value);
						GeneralFunctions.safeInsert(database, "action_projects", null, cv);
					}
					// Interest references into finances use the below-1000 rule like currencies,
					// and a missing remark becomes empty.
					for (int idx = 0; idx < interests.items.size(); idx++)
					{
						String item = (String) interests.items.get(idx);

						DoubleAttribute interestValue = new DoubleAttribute("interestValue", item);
						ShortAttribute interestType = new ShortAttribute("interestTypeID", item);
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						LongAttribute interestXID = new LongAttribute("interestXID", item);
						long interestId = interestXID.value;
						if (interestId >= 1000) {
							String interestUSRTC = GeneralFunctions.readXmlText("interestUSRTC", item);
							interestId = CloudSync.findLocalRowId(context, "finances",
									interestUSRTC, interestXID.value);
						}
						DoubleAttribute interestPercentage = new DoubleAttribute("interestPercentage", item);
						ShortAttribute interestPeriodType = new ShortAttribute("interestPeriodType", item);
						LongAttribute interestStartDate = new LongAttribute("interestStartDate", item);
						LongAttribute interestEndDate = new LongAttribute("interestEndDate", item);
						String remark = GeneralFunctions.readXmlText("remark", item);
						if (remark == null)
							remark = "";
						LongAttribute lInterestStartDate = new LongAttribute("l_interestStartDate", item);
						LongAttribute lInterestEndDate = new LongAttribute("l_interestEndDate", item);

						cv = new ContentValues();
						cv.put("actionID", actionID);
						cv.put("sortOrder", sortOrder.value);
						cv.put("interest", interestValue.value);
						cv.put("interestTypeID", interestType.value);
						cv.put("interestID", interestId);
						cv.put("interestPercentage", interestPercentage.value);
						cv.put("interestPeriodType", interestPeriodType.value);
						cv.put("interestStartDate", interestStartDate.value);
						cv.put("interestEndDate", interestEndDate.value);
						cv.put("remark", remark);
						cv.put("l_interestStartDate", lInterestStartDate.value);
						cv.put("l_interestEndDate", lInterestEndDate.value);

						GeneralFunctions.safeInsert(database, "action_interests", null, cv);
					}
					// Linkage references follow the same finances rule as interests.
					for (int idx = 0; idx < linkages.items.size(); idx++)
					{
						String item = (String) linkages.items.get(idx);

						ShortAttribute linkageType = new ShortAttribute("linkageTypeID", item);
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						LongAttribute linkageXID = new LongAttribute("linkageXID", item);
						long linkageId = linkageXID.value;
						if (linkageId >= 1000) {
							String linkageUSRTC = GeneralFunctions.readXmlText("linkageUSRTC", item);
							linkageId = CloudSync.findLocalRowId(context, "finances",
									linkageUSRTC, linkageXID.value);
						}
						DoubleAttribute linkagePercentage = new DoubleAttribute("linkagePercentage", item);
						ShortAttribute linkageStartType = new ShortAttribute("linkageStartType", item);
						LongAttribute linkageStartValueDate = new LongAttribute("linkageStartValueDate", item);
						DoubleAttribute linkageStartValue = new DoubleAttribute("linkageStartValue", item);
						LongAttribute lLinkageStartValueDate = new LongAttribute("l_linkageStartValueDate", item);
						String remark = GeneralFunctions.readXmlText("remark", item);
						if (remark == null)
							remark = "";

						cv = new ContentValues();
						cv.put("actionID", actionID);
						cv.put("linkageTypeID", linkageType.value);
						cv.put("sortOrder", sortOrder.value);
						cv.put("linkageID", linkageId);
						cv.put("linkagePercentage", linkagePercentage.value);
						cv.put("linkageStartType", linkageStartType.value);
						cv.put("linkageStartValueDate", linkageStartValueDate.value);
						cv.put("linkageStartValue", linkageStartValue.value);
						cv.put("l_linkageStartValueDate", lLinkageStartValueDate.value);
						cv.put("remark", remark);

						GeneralFunctions.safeInsert(database, "action_linkages", null, cv);
					}
					// Payments are written to the records store under the device id derived from
					// the resolved account.
					GeneralFunctions.openRecordsDatabase(context);
					String deviceId = GeneralFunctions.getDeviceId(accountId);
					for (int idx = 0; idx < payments.items.size(); idx++)
					{
						String item = (String) payments.items.get(idx);
						LongAttribute paymentTime = new LongAttribute("paymentTime", item);
						LongAttribute paymentPlannedTime = new LongAttribute("paymentPlannedTime", item);
						LongAttribute lPaymentTime = new LongAttribute("l_paymentTime", item);
						LongAttribute lPaymentPlannedTime = new LongAttribute("l_paymentPlannedTime", item);
						DoubleAttribute realAmount = new DoubleAttribute("realAmount", item);
						DoubleAttribute paymentAmount = new DoubleAttribute("paymeny_amount", item);
						LongAttribute paymentCurrencyXid = new LongAttribute("paymeny_currencyXID", item);
						long paymentCurrencyId = paymentCurrencyXid.value;
						// The payment currency follows the below-1000 rule, with its usrtc taken
						// from the item's categoryUSRTC tag.
						if (paymentCurrencyId >= 1000) {
							String curUsrt = GeneralFunctions.readXmlText("categoryUSRTC", item);
							paymentCurrencyId = CloudSync.findLocalRowId(context, "finances",
									curUsrt, paymentCurrencyXid.value);
						}
						LongAttribute childIndication2 = new LongAttribute("payment_childIndication", item);
						ShortAttribute sourceId = new ShortAttribute("sourceID", item);
						ShortAttribute bankVerificationStatus = new ShortAttribute("bankVerificationStatus", item);
						ShortAttribute gapReason = new ShortAttribute("gapReason", item);
						ShortAttribute paymentTracing = new ShortAttribute("paymentTracing", item);
						LongAttribute dueDay = new LongAttribute("dueDay", item);
						String paymentAmountFunction = GeneralFunctions.readXmlText("payment_amountFunction", item);
						if (paymentAmountFunction == null)
							paymentAmountFunction = "";
						String checkNum = GeneralFunctions.readXmlText("checkNum", item);
						if (checkNum == null)
							checkNum = "";
						String remarks = GeneralFunctions.readXmlText("payment_remarks", item);
						if (remarks == null)
							remarks = "";
						String externalReference = GeneralFunctions.readXmlText("externalReference", item);
						if (externalReference == null)
							externalReference = "";
						// Each payment is inserted for the resolved action id after every missing
						// text tag has become an empty string.
						AppGlobals.recordStore.insertPayment(deviceId, paymentTime.value,
								paymentPlannedTime.value, lPaymentTime.value, lPaymentPlannedTime.value,
								actionID, sourceId.value, bankVerificationStatus.value, 0L, dueDay.value,
								realAmount.value, paymentAmount.value, gapReason.value,
								paymentTracing.value, paymentCurrencyId, childIndication2.value,
								paymentAmountFunction, checkNum, remarks, externalReference);
					}
					// Recalculation uses the new account, currency and flags, after all payments
					// are in.
					PaymentRecorder recorder = new PaymentRecorder();
					ActionFlags actionFlags = new ActionFlags(childIndication.value);
					recorder.recalculateCreditCard(actionID, accountId,
							currencyId, actionFlags, AppGlobals.dataStore,
							AppGlobals.recordStore, context);

					// New attachments are inserted with the user id getUid returns for the
					// attachment's usrtc, along with its xid, pid and time stamp from the item.
					GeneralFunctions.openAttachmentsDatabase(context);
					GeneralFunctions.openCategoryDatabase(context);
					for (int idx = 0; idx < newAttachments.items.size(); idx++)
					{
						String item = (String) newAttachments.items.get(idx);
						String attachmentUSRTC = GeneralFunctions.readXmlText("att_usrtc", item);
						long xid = AppGlobals.usersDb.getUid(
								attachmentUSRTC, true);
						LongAttribute attXID = new LongAttribute("att_xid", item);
						LongAttribute attPID = new LongAttribute("att_pip", item);
						LongAttribute attTS = new LongAttribute("att_ts", item);
						LongAttribute pictureTime = new LongAttribute("pictureTime", item);
						ShortAttribute pictureTypeID = new ShortAttribute("pictureTypeID", item);
						LongAttribute sortOrder = new LongAttribute("sortOrder", item);
						ShortAttribute locationSource2 = new ShortAttribute("att_locationSource", item);
						DoubleAttribute latitude2 = new DoubleAttribute("att_latitude", item);
						DoubleAttribute longitude2 = new DoubleAttribute("att_longitude", item);
						String attDescription = GeneralFunctions.readXmlText("att_description", item);
						if (attDescription == null)
							attDescription = "";
						ShortAttribute mediaType = new ShortAttribute("mediaType", item);
						ShortAttribute mediaSource = new ShortAttribute("mediaSource", item);
						BlobAttribute pictureImage = new BlobAttribute("pictureImage", item);
						LongAttribute mediaInfo = new LongAttribute("mediaInfo", item);
						String mediaOriginalFileName = GeneralFunctions.readXmlText("mediaOriginalFileName", item);
						if (mediaOriginalFileName == null)
							mediaOriginalFileName = "";
						String lastFacebookID = GeneralFunctions.readXmlText("lastFacebookID", item);
						if (lastFacebookID == null)
							lastFacebookID = "";
						LongAttribute rotate = new LongAttribute("rotate", item);
						LongAttribute lastFacebookUpload = new LongAttribute("lastFacebookUpload", item);
						String mediaOriginalUri = GeneralFunctions.readXmlText("mediaOriginalUri", item);
						if (mediaOriginalUri == null)
							mediaOriginalUri = "";
						AppGlobals.attachmentsStore.insertPicture(actionID, pictureTime.value,
								pictureTypeID.value, sortOrder.value, locationSource2.value,
								latitude2.value, longitude2.value, attDescription, mediaType.value,
								mediaSource.value, pictureImage.value, mediaInfo.value,
								mediaOriginalFileName, rotate.value, lastFacebookID,
								lastFacebookUpload.value, attPID.value, xid,
								attXID.value, attTS.value, mediaOriginalUri);
					}
					// delAttachment items are resolved to local action_pictures ids and deleted
					// only when found.
					for (int idx = 0; idx < deleteAttachments.items.size(); idx++)
					{
						String item = (String) deleteAttachments.items.get(idx);
						String attachmentUSRTC = GeneralFunctions.readXmlText("att_usrtc", item);
						LongAttribute attXID = new LongAttribute("att_xid", item);
						long xid = CloudSync.findLocalRowId(context, "action_pictures",
								attachmentUSRTC, attXID.value);
						if (xid > 0)
						{
							GeneralFunctions.safeDelete(database, "action_pictures", "_id=" + xid, null);
						}
					}

					// Updates are reported through GeneralFunctions.markActionUpdated; inserts are
					// not.
					if (change.changeType == 2)
						GeneralFunctions.markActionUpdated(actionID);
				}
			}
		}
		return status;
	}

	/**
	 * _id, currencyID, accountID and childIndication of the filter's actions (all when the filter
	 * is null), the cursor before the first row.
	 */
	public Cursor getActionsCursor(FilterHW filter)
	{
		ensureDatabase(710);
		// Unlike fetchFiltered, a null filter here selects every row.
		String selection = filter == null ? null : buildWhereClause(filter);
		return database.query("actions", new String[] {"_id", "currencyID", "accountID", "childIndication"}, selection, null, null, null, null);
	}

	public Cursor fetchAction(long actionId)
	{
		return fetchById(actionId);
	}

	public ActionData getActionData(long actionId, int fromWhere)
	{
		return getActionById(actionId, fromWhere);
	}

	/**
	 * Instance form that gathers payments, linkages and interests through buildActionXmlForSync
	 * before building the XML.
	 */
	public String buildActionXml(long actionId, ActionData actionData, int changeType)
	{
		return buildActionXmlForSync(actionId, actionData, changeType);
	}

	/**
	 * Static alias of buildActionXml with the same arguments.
	 */
	public static String buildSyncRecords(Context context, int changeType, ActionData actionData, String subTables,
										String deviceId, long accountXid, long localAccountId)
	{
		return buildActionXml(context, changeType, actionData, subTables, deviceId, accountXid, localAccountId);
	}

	/**
	 * Always replaces the handle with the helper's writable database, even when one is already
	 * open.
	 */
	public ActionDatabaseAdapter openWritable()
	{
		helper = DatabaseHelperHolder.getHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	@Override
	public ActionDatabaseAdapter openReadable()
	{
		// Sets the handle to the helper's readable database; ensureDatabase keeps it as long as it
		// stays open.
		helper = DatabaseHelperHolder.getHelper(context);
		database =  helper.getReadableDatabase();
		return this;
	}

	/**
	 * Injects a handle; ensureDatabase still replaces it when it is null or closed.
	 */
	public void setDatabase(SQLiteDatabase db)
	{
		database = db;
	}

	/**
	 * false for a null handle or when isOpen throws.
	 */
	public boolean isDatabaseOpen()
	{
		if (database != null) {
			try {
				return database.isOpen();
			} catch (Throwable t) {
			}
		}
		return false;
	}

	@Override
	public Cursor queryActionById(long actionId)
	{
		// One action in ACTION_FULL_COLUMNS layout, moved to its row, which is the cursor
		// actionFromCursor expects; unlike fetchById, query errors propagate to the caller.
		Cursor cursor = null;
		ensureDatabase(900);
		cursor = database.query(true, "actions", ACTION_FULL_COLUMNS, "_id=" + actionId,
				null, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Sets only categorizeProbability and returns the rows updated. When a row changed, it appends
	 * an activity-3 log row holding the action id, the time, the new value, empty text columns and
	 * the two versions in description, then sends change notification '80'. It uses the handle
	 * without ensureDatabase.
	 */
	public int updateCategorizeProbability(long actionId, short value, long targetVersion, long currentVersion)
	{
		ContentValues cv = new ContentValues();
		cv.put("categorizeProbability", value);
		int updatedRows = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null);
		if (updatedRows > 0)
		{
			cv.put("actionID", actionId);
			cv.put("logTime", GeneralFunctions.getCurrentTimeMillis());
			cv.put("activityID", 3);
			cv.put("amountFunction", "");
			cv.put("invoice", "");
			cv.put("receipt", "");
			cv.put("deliveryNote", "");
			// targetVersion 5 and currentVersion 3 are stored as the text '5,3'.
			cv.put("description", "" + targetVersion + "," + currentVersion);
			GeneralFunctions.safeInsert(database, "actions_log", null, cv);
			GeneralFunctions.notifyDataChanged("80", context, 3, -1);
		}

		return updatedRows;
	}

	/**
	 * Updates categorizeProbability, then records and uploads the change: it reads uid, xid, pid
	 * and exactTimePolicy, reloads the action, writes an activity-4 log snapshot through
	 * updateAction and uploads buildCategorizeXml through CloudSync. Returns the row count of the
	 * first update; the log and upload run only when it is positive.
	 */
	public int updateCategorizeAndRecalc(long actionId, short categorizeProbability)
	{
		ContentValues cv = new ContentValues();
		cv.put("categorizeProbability", categorizeProbability);

		int status = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null);
		if (status > 0)
		{
			Cursor cursor = null;
			String[] FROM = {"uid", "xid", "pid", "exactTimePolicy"};

			try {
				ensureDatabase(200);
				cursor = database.query(true, "actions",
						FROM, "_id=" + actionId, null, null, null, null, null);
			} catch (Throwable t) {
			}

			if (cursor != null)
			{
				cursor.moveToFirst();
				long uid = cursor.getLong(0);
				long xid = cursor.getLong(1);
				long pid = cursor.getLong(2);
				// xid 0 falls back to the local id, as in actionFromCursor.
				if (xid == 0L)
					xid = actionId;
				int exactTimePolicy = cursor.getInt(3);

				try {
					ActionData action = getActionById(actionId, 4);
					Long actionTime = action.actionTime;
					Double amount = action.amount;
					String amountFunction = action.amountFunction;
					Long currencyId = action.currencyId;
					Long accountId = action.accountId;
					Short payTypeId = action.payTypeId;
					Long vendorId = action.vendorId;
					short locationSource = action.locationSource;
					Double latitude = action.latitude;
					Double longitude = action.longitude;
					short consumptionPolicy = action.consumptionPolicy;
					Long startConsumption = action.startConsumption;
					Long endConsumption = action.endConsumption;

					// logOnly skips a second update of the row, already changed above, and only
					// writes the log; a failure while loading or logging is caught here, so the
					// upload below still runs.
					updateAction(true, true, 4, actionId, actionTime, amount, amountFunction,
							currencyId, accountId, payTypeId, vendorId, locationSource,
							latitude, longitude, consumptionPolicy, startConsumption, endConsumption,
							action.childIndication, action.invoice, action.receipt, action.deliveryNote,
							action.vatPolicy, action.vatPer, action.taxYear, action.taxMonth,
							action.discountWhileChargingPer, action.estimatedPaymentsDelay,
							action.estimatedPaymentsInterval, action.exchangeTimingType, action.exchangeRateId,
							action.exchangeDate, action.exchangeRate, action.exchangeInterval, action.description,
							categorizeProbability, action.discountAmount, action.discountAmountCurrency,
							action.discountReason, action.countryId, action.city, action.address, action.stateId,
							action.personalFields, action.lActionTime, action.lStartConsumption,
							action.lEndConsumption, action.lExchangeDate, action.lTimeInterval, action.lTz,
							uid, xid, exactTimePolicy);
				} catch (Throwable t) {
					GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.updateCategorizeProbabilityOnly", t.toString());
				}
				String usrtc = AppGlobals.usersDb.getUsrtc(uid);
				// The message carries the row's usrtc and xid and a header built from its pid;
				// applyChange handles it in its part-type-11 branch.
				String strXML = buildCategorizeXml(context, actionId, categorizeProbability, usrtc, xid, pid);
				CloudSync.uploadRecord(context, strXML);
				cursor.close();
			}
		}
		return status;
	}

	/**
	 * Sets or clears the childIndication flag inside the stored bit field through ActionFlags,
	 * keeping the other decoded flags. Returns -2 when the action doesn't exist, -1 when the flag
	 * already has the requested value, and otherwise the update count.
	 */
	public int setChildIndication(long actionId, boolean value)
	{
		int result = 0;
		long childIndication = 0;
		int status = 0;

		ContentValues cv = new ContentValues();
		ensureDatabase(1400);
		Cursor cursor = database.query(true, "actions",
				new String[] {"childIndication"},
				"_id=" + actionId, null, null, null, null, null);
		cursor.moveToFirst();
		if (cursor.isAfterLast())
			status = -2;
		else {
			childIndication = cursor.getLong(0);
			result = 1;
		}
		cursor.close();

		if (result != 0) {
			ActionFlags actionFlags = new ActionFlags(childIndication);
			// Only a real change leads to an update; encode rebuilds value from the decoded flags
			// with the new childIndication.
			if (actionFlags.childIndication != value) {
				actionFlags.childIndication = value;
				actionFlags.encode();
				cv.put("childIndication", actionFlags.value);
				status = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null);
			}
			else
				status = -1;
		}

		return status;
	}

	/**
	 * Replaces the consumption policy and both pairs of bounds on one action and returns the rows
	 * updated; no log row is written.
	 */
	public int updateConsumption(long actionId, short consumptionPolicy, long startConsumption,
								 long endConsumption, long l_startConsumption, long l_endConsumption)
	{
		ContentValues cv = new ContentValues();
		cv.put("consumptionPolicy", consumptionPolicy);
		cv.put("startConsumption", startConsumption);
		cv.put("endConsumption", endConsumption);
		cv.put("l_startConsumption", l_startConsumption);
		cv.put("l_endConsumption", l_endConsumption);
		ensureDatabase(1600);
		int count = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null);
		return count;
	}

	/**
	 * Writes every field of an action and appends a full snapshot to actions_log with the given
	 * activityId. Returns true only when the actions row was updated, so with logOnly it is always
	 * false.
	 */
	public boolean updateAction(boolean notifyChange,
								boolean logOnly,
								int activityId,
								long actionId,
								Long actionTime,
								Double amount,
								String amountFunction,
								Long currencyId,
								Long accountId,
								Short payTypeId,
								Long vendorId,
								short locationSource,
								Double latitude,
								Double longitude,
								short consumptionPolicy,
								Long startConsumption,
								Long endConsumption, long childIndication,
								String invoice,
								String receipt,
								String deliveryNote,
								Short vatPolicy,
								Double vatPer,
								int taxYear,
								int taxMonth,
								Double discountWhileChargingPer,
								short estimatedPaymentsDelay,
								short estimatedPaymentsInterval,
								short exchangeTimingType,
								long exchangeRateId,
								long exchangeDate,
								double exchangeRate,
								double exchangeInterval, String descr,
								short categorizeProbability,
								double discountAmount,
								long discountAmountCurrency,
								long discountReason,
								long countryCode,
								String city,
								String address,
								long stateId,
								String personalFields,
								long l_actionTime,
								long l_startConsumption, long l_endConsumption, long l_exchangeDate, int l_timeInterval, String l_tz,
								long uid, long xid, int exactTimePolicy)
	{
		// Values come from toContentValues, which leaves importSource out, so an update keeps the
		// stored import source.
		ContentValues cv = toContentValues(actionTime, amount, amountFunction,
				currencyId, accountId, payTypeId, vendorId, locationSource, latitude,
				longitude, consumptionPolicy, startConsumption, endConsumption,
				childIndication, invoice, receipt, deliveryNote, vatPolicy, vatPer,
				taxYear, taxMonth, discountWhileChargingPer, estimatedPaymentsDelay,
				estimatedPaymentsInterval, exchangeTimingType, exchangeRateId, exchangeDate,
				exchangeRate, exchangeInterval, descr,
				categorizeProbability,
				discountAmount,
				discountAmountCurrency,
				discountReason,
				countryCode,
				city,
				address,
				stateId,
				personalFields,
				l_actionTime, l_startConsumption, l_endConsumption, l_exchangeDate,
				l_timeInterval, l_tz, exactTimePolicy);
		// Each write is stamped with hw_v 542, the value fetchByHwVersion compares against, plus
		// AppGlobals.clientIp, AppGlobals.pid and the current time.
		cv.put("hw_v", 542);
		cv.put("cip", AppGlobals.clientIp);
		cv.put("pid", AppGlobals.pid);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		ensureDatabase( 101);
		boolean updated = false;
		// With logOnly the actions row is left untouched, but the log row below is still written.
		if (!logOnly && GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null) > 0)
			updated = true;
		// uid and xid are added after the update, so they reach only the log row and the actions
		// row keeps its stored uid and xid.
		cv.put("uid", uid);
		cv.put("xid", xid);

		cv.put("actionID", actionId);
		cv.put("logTime", GeneralFunctions.getCurrentTimeMillis());
		cv.put("activityID", activityId);
		GeneralFunctions.safeInsert(database, "actions_log", null, cv);
		// notifyChange sends the secondary notification, while insertAction sends the primary one.
		if (notifyChange)
			notifySecondaryChange();

		return updated;
	}

	/**
	 * The same consumption update applied to one log row, chosen by the log's own _id.
	 */
	public int updateConsumptionLog(long logId, short consumptionPolicy, long startConsumption,
									long endConsumption, long l_startConsumption, long l_endConsumption)
	{
		ContentValues cv = new ContentValues();
		cv.put("consumptionPolicy", consumptionPolicy);
		cv.put("startConsumption", startConsumption);
		cv.put("endConsumption", endConsumption);
		cv.put("l_startConsumption", l_startConsumption);
		cv.put("l_endConsumption", l_endConsumption);

		ensureDatabase(1700);
		int count = GeneralFunctions.safeUpdate(database, "actions_log", cv, "_id=" + logId, null);
		return count;
	}

	/**
	 * Looks for a likely duplicate of an incoming action: an amount within 0.005, the same
	 * currency and account, a different or NULL importSource and an actionTime inside a window
	 * around receiptTime. Returns 1 when one exists, 2 when none does, and 0 when the query gave
	 * no cursor.
	 */
	public int existsDuplicate(long receiptTime, double amount, long currencyId, long accountId, long importSourceId, boolean excludeImportedRecords)
	{
		int exists = 0;
		int beforeHours = -11;
		int afterHours = 13;

		long dayStart = GeneralFunctions.dateToMillis(1, 0, 1970);
		// the search window is widened by 12 hours on both sides when the flag is set
		if (excludeImportedRecords){
			beforeHours -= 12;
			afterHours += 12;
		}
		// The window is open at both ends around receiptTime - dayStart: with that value T, the
		// default test is T - 39600000 < actionTime < T + 46800000, that is 11 hours before and 13
		// after, and 23 and 25 hours with the flag set.
		long dayStartTime = receiptTime - dayStart;
		long timeBefore = dayStartTime + (long)beforeHours*3600000L;
		long timeAfter = dayStartTime + (long)afterHours*3600000L;
		ensureDatabase(1300);
		// The amount bounds are computed in Java and written as decimal text, so 19.99 gives
		// amount between about 19.985 and 19.995, with the printed digits subject to double
		// rounding.
		Cursor cursor = database.query(true, "actions", ID_COLUMN,
				"(amount>=" + (amount - 0.005) + ") AND (amount<=" + (amount + 0.005) + ") AND (actionTime>" + timeBefore +") AND " +
						"(actionTime<" + timeAfter + ") AND (currencyID=" + currencyId + ") AND (accountID=" + accountId + ") AND " +
						"((importSource<>" + importSourceId + ") OR (importSource IS NULL))",
				null, null, null, null, null);
		if (cursor != null)
		{
			int num = cursor.getCount();
			if (num <= 0)
				exists = 2;
			else
				exists = 1;
			cursor.close();
		}

		return exists;
	}

	/**
	 * Reassigns the vendor of one action and returns the rows updated, without writing a log row.
	 */
	public int updateVendor(long actionId, long vendorId)
	{
		ContentValues cv = new ContentValues();
		cv.put("vendorID", vendorId);
		ensureDatabase(1800);
		int count = GeneralFunctions.safeUpdate(database, "actions", cv, "_id=" + actionId, null);
		return count;
	}

	/**
	 * Collects the sub-sections buildActionXml splices in: the payments XML from the records store
	 * under the account's device id, then linkages and interests only when their flags are set and
	 * their store reports ready. The action's usrtc, xid and pid fill the usrtc, xid and header
	 * arguments.
	 */
	public String buildActionXmlForSync(long actionId, ActionData actionData, int changeType)
	{
		ActionFlags flags = new ActionFlags(actionData.childIndication);

		String deviceId = GeneralFunctions.getDeviceId(actionData.accountId);

		// Each open call comes right before the store it prepares: records for payments, primary
		// for linkages, secondary for interests.
		GeneralFunctions.openRecordsDatabase(context);
		String text = "" + AppGlobals.recordStore.getActionPaymentsXml(deviceId, actionId);
		GeneralFunctions.openPrimaryDb(context);
		if ((flags.hasLinkage) && (AppGlobals.linkagesStore.isReady()))
		{
			String strLinkages = AppGlobals.linkagesStore.toXml(actionId, 0L, false);
			text += strLinkages;
		}
		GeneralFunctions.openSecondaryDb(context);
		if ((flags.hasInterest) && (AppGlobals.interestsStore.isReady()))
		{
			String strInterests = AppGlobals.interestsStore.toXml(actionId, 0L, false);
			text += strInterests;
		}

		String xml = buildActionXml(context, changeType, actionData, text,
				actionData.usrtc, actionData.xid, actionData.pid);
		return xml;
	}

	/**
	 * Short sync message with change type 3 and updatePartType 11 carrying only
	 * categorizeProbability, which applyChange's type-3 branch applies; updateCategorizeAndRecalc
	 * passes the action's usrtc, xid and pid.
	 */
	public String buildCategorizeXml(Context context, long actionId, short categorizeProbability, String accountUSRTC, long accountXID, long localAccountId)
	{
		String xml = "<xml>";

		xml += CloudSync.generateHeaderXml(context, localAccountId);
		xml += GeneralFunctions.toXmlElementLong("changeType", 3L);
		xml += GeneralFunctions.toXmlElementLong("updatePartType", 11L);
		xml += GeneralFunctions.toXmlElementLong("entity", 1L);
		xml += GeneralFunctions.appendEscapedHtml("usrtc", accountUSRTC);
		xml += GeneralFunctions.toXmlElementLong("xid", accountXID );
		xml += GeneralFunctions.wrapShortInTag("categorizeProbability", categorizeProbability);
		xml += "</xml>";
		return xml;
	}

	/**
	 * Builds the ORDER BY text. With an empty AppGlobals.sortSpec it sorts by time, descending
	 * when DESCORDER is set. Otherwise DESCORDER is ignored and each comma entry adds one key in
	 * entry order, ascending for a positive code and descending for its negative; codes that don't
	 * parse become 0 and, like unknown codes, add nothing.
	 */
	public String buildSortOrder(boolean DESCORDER)
	{
		if (AppGlobals.sortSpec == null)
			AppGlobals.sortSpec = "";
		if (AppGlobals.sortSpec.length() <= 0)
		{
			String descOrder = "";
			if (DESCORDER)
				descOrder = " DESC";
			// dataVersion below 66 sorts by actionTime; from 66 on, by l_actionTime.
			if (AppGlobals.dataVersion < 66)
				return new String("actionTime" + descOrder);
			return new String("l_actionTime" + descOrder);
		}

		String orderBy = "";
		// For example '4,-1' gives 'amount,l_actionTime DESC' at dataVersion 66 or above, and a
		// spec of only unknown codes gives an empty string, which query treats as no ordering.
		String[] items = AppGlobals.sortSpec.split(",");
		for (int ix = 0; ix < items.length; ++ix) {
			short sortValue = GeneralFunctions.parseShortOr(items[ix], (short)0);
			String descString = " DESC";
			String ascString = "";
			// a negative entry reverses the direction
			if (sortValue < 0) {
				sortValue = (short) -sortValue;
				descString = "";
				ascString = " DESC";
			}
			if (sortValue == 1)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				if (AppGlobals.dataVersion < 66)
					orderBy += "actionTime" + ascString;
				else
					orderBy += "l_actionTime" + ascString;
			}
			else if (sortValue == 2)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "_id" + ascString;
			}
			else if (sortValue == 3)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "accountID" + ascString;
			}
			else if (sortValue == 4)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "amount" + ascString;
			}
			else if (sortValue == 5)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "currencyID" + ascString;
			}
			else if (sortValue == 6)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "payTypeID" + ascString;
			}
			else if (sortValue == 7)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "vendorID" + ascString;
			}
			else if(sortValue == 8)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "description" + ascString;
			}
			else if(sortValue == 9)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "startConsumption" + ascString;
			}
			else if(sortValue == 10)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "endConsumption" + ascString;
			}
			else if(sortValue == 11)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "receipt" + ascString;
			}
			else if(sortValue == 12)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "invoice" + ascString;
			}
			else if(sortValue == 13)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "deliveryNote" + ascString;
			}
			else if(sortValue == 14)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "countryCode" + ascString;
			}
			else if(sortValue == 15)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "stateID" + ascString;
			}
			else if(sortValue == 16)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				orderBy += "city" + ascString;
			}
			else if(sortValue == 17)
			{
				if (orderBy.length() > 0)
					orderBy += ",";
				// Code 17 is the one key whose positive form sorts descending; the second key
				// (importSource<>0) then puts rows with importSource 0 before imported ones.
				orderBy += "categorizeProbability" + descString + ",(importSource<>0)";
			}
		}

		return orderBy;
	}

	/**
	 * Builds the on-screen description of the same sort: each code maps to a localized name from
	 * Strings.get followed by an arrow, down for the ascending form and up for the descending one,
	 * with code 17 reversed as in buildSortOrder, all joined by ' , '. An empty spec gives the
	 * time label with a down arrow, or nothing when DESCORDER is set.
	 */
	public String buildSortLabel(boolean DESCORDER)
	{
		if (AppGlobals.sortSpec == null)
			AppGlobals.sortSpec = "";
		if (AppGlobals.sortSpec.length() <= 0) {
			if (DESCORDER)
				return "";
			return Strings.get(747) + "\u2193";
		}
		String orderBy = "";
		String[] items = AppGlobals.sortSpec.split(",");
		for (int ix = 0; ix < items.length; ++ix) {
			short sortValue = GeneralFunctions.parseShortOr(items[ix], (short) 0);
			String descString = "\u2191";
			String ascString = "\u2193";
			if (sortValue < 0) {
				sortValue = (short) -sortValue;
				descString = "\u2193";
				ascString = "\u2191";
			}
			if (sortValue == 1) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(747) + ascString;
			} else if (sortValue == 2) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(2272) + ascString;
			} else if (sortValue == 3) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(749) + ascString;
			} else if (sortValue == 4) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(751) + ascString;
			} else if (sortValue == 5) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(750) + ascString;
			} else if (sortValue == 6) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(752) + ascString;
			} else if (sortValue == 7) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(575) + ascString;
			} else if (sortValue == 8) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(761) + ascString;
			} else if (sortValue == 9) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(820) + ascString;
			} else if (sortValue == 10) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(821) + ascString;
			} else if(sortValue == 11) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(785) + ascString;
			}
			else if(sortValue == 12) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(786) + ascString;
			}
			else if(sortValue == 13) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(787) + ascString;
			}
			else if(sortValue == 14) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(1094) + ascString;
			}
			else if(sortValue == 15) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(1095) + ascString;
			}
			else if(sortValue == 16) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(1096) + ascString;
			}
			else if(sortValue == 17) {
				if (orderBy.length() > 0)
					orderBy += " , ";
				orderBy += Strings.get(370) + descString;
			}
		}

		return orderBy;
	}

	/**
	 * Notification channels differ by caller: insertAction uses the primary one ('60', 1),
	 * updateAction the secondary one ('70', 2), and updateCategorizeProbability '80' with 3.
	 */
	public void notifyPrimaryChange()
	{
		GeneralFunctions.notifyDataChanged("60", context, 1, -1);
	}

	public void notifySecondaryChange()
	{
		GeneralFunctions.notifyDataChanged("70", context, 2, -1);
	}

	/**
	 * Inserts a new local action and its first actions_log row with activity 1, and returns the id
	 * from the insert. Unlike the update path it writes importSource, the current uid and xid 0,
	 * and it uses the handle without ensureDatabase.
	 */
	public long insertAction(Long actionTime, Double amount, String amountFunction, Long currencyId,
							 Long accountId, Short payTypeId, Long vendorId, short locationSource,
							 Double latitude, Double longitude, short consumptionPolicy, Long startConsumption,
							 Long endConsumption, long childIndication, String invoice, String receipt,
							 String deliveryNote, Short vatPolicy, Double vatPer, int taxYear, int taxMonth,
							 Double discountWhileChargingPer, short estimatedPaymentsDelay,
							 short estimatedPaymentsInterval, short exchangeTimingType,
							 long exchangeRateId, long exchangeDate, double exchangeRate,
							 double exchangeInterval, String descr, long importSourceId,
							 short categorizeProbability, double discountAmount,
							 long discountAmountCurrency, long discountReason, long countryCode,
							 String city, String address, long stateId,  String personalFields,
							 long l_actionTime,
							 long l_startConsumption, long l_endConsumption, long l_exchangeDate,
							 int l_timeInterval, String l_tz, boolean notifyChange, int exactTimePolicy)
	{
		ContentValues cv = toContentValues(actionTime, amount, amountFunction, currencyId, accountId,
				payTypeId, vendorId, locationSource, latitude, longitude, consumptionPolicy,
				startConsumption, endConsumption, childIndication, invoice, receipt, deliveryNote,
				vatPolicy, vatPer, taxYear, taxMonth, discountWhileChargingPer,
				estimatedPaymentsDelay, estimatedPaymentsInterval, exchangeTimingType,
				exchangeRateId, exchangeDate, exchangeRate, exchangeInterval, descr,
				categorizeProbability,
				discountAmount,
				discountAmountCurrency,
				discountReason,
				countryCode,
				city,
				address,
				stateId,
				personalFields,
				l_actionTime,
				l_startConsumption,
				l_endConsumption,
				l_exchangeDate,
				l_timeInterval,
				l_tz,
				exactTimePolicy);
		// xid 0 marks a local row; readers put the local id in its place.
		cv.put("pid", AppGlobals.pid);
		cv.put("uid", AppGlobals.uid);
		cv.put("xid", 0);
		cv.put("ts", GeneralFunctions.getCurrentTimeMillis());
		cv.put("importSource", importSourceId);
		cv.put("hw_v", 542);
		cv.put("cip", AppGlobals.clientIp);
		long id = GeneralFunctions.safeInsert(database, "actions", null, cv);
		// The log row reuses the same values plus the new id, and it is inserted whatever id the
		// action insert returned.
		cv.put("actionID", id);
		cv.put("logTime", GeneralFunctions.getCurrentTimeMillis());
		cv.put("activityID", 1);
		GeneralFunctions.safeInsert(database, "actions_log", null, cv);
		if (notifyChange)
			notifyPrimaryChange();
		return id;
	}

	/**
	 * Deletes only the actions row, leaving its child rows, logs and payments, and returns the
	 * rows deleted.
	 */
	public int deleteAction1(long id)
	{
		ensureDatabase(1900);
		return GeneralFunctions.safeDelete(database, "actions", "_id=" + id, null);
	}

	/**
	 * The same probe as existsWithVendorID, for accounts: true also when the query gives no cursor
	 * or the read fails.
	 */
	public boolean existsWithAccountID(long accountId)
	{
		boolean exists = true;

		ensureDatabase(2000);
		Cursor cursor = database.query(true, "actions", new String[]{"_id"},
				"accountID=" + accountId, null, null, null, null, "1");
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				exists = !cursor.isAfterLast();
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.elementWithAccountIDExists", e.toString());
			}
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return exists;
	}

	/**
	 * The same probe for currencies, with the same true default when the cursor is missing or the
	 * read fails.
	 */
	public boolean existsWithCurrencyID(long currencyId)
	{
		boolean exists = true;

		ensureDatabase(2200);
		Cursor cursor = database.query(true, "actions", new String[]{"_id"},
				"currencyID=" + currencyId, null, null, null, null, "1");
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				exists = !cursor.isAfterLast();
			} catch (Exception e) {
				GeneralFunctions.logError2("HandWalletDatabaseActionsAdapter.elementWithCurrencyIDExists", e.toString());
			}
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return exists;
	}
}
