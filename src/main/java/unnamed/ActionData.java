/*
 * Holds an action's column values and its split lists in public fields, with no checks. A caller
 * builds it with the all-field constructor, which only copies its arguments, and may then call
 * setIdentifiers to attach the sync identifiers. Until then usrtc is the empty string and xid, pid
 * and uid are 0. Any field can be changed directly afterwards, since nothing derives one field
 * from another.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One action (an expense, income or transfer) in memory, as read from the actions table with its
 * category, person and project lines (ActionDatabaseAdapter.actionFromCursor) or built for a new
 * action; the sync XML is written from it (ActionDatabaseAdapter.buildActionXml). The boxed fields
 * are the ones the callers pass boxed.
 */
public class ActionData {
	public long id;
	/** The id this device sends the action under: its local row id. */
	public long sendingActionId;
	public long actionTime;
	public double amount;
	public String amountFunction;
	public long currencyId;
	public long accountId;
	public short payTypeId;
	public long vendorId;
	public short locationSource;
	/**
	 * The boxed fields from here on (Double, Short, Long) may hold null where the caller has no
	 * value; reading one into a primitive unboxes it and throws NullPointerException on null.
	 */
	public Double latitude;
	public Double longitude;
	public short consumptionPolicy;
	public long startConsumption;
	public long endConsumption;
	public long childIndication;
	public String invoice;
	public String receipt;
	public String deliveryNote;
	public Short vatPolicy;
	public Double vatPer;
	public int taxYear;
	public int taxMonth;
	public Double discountWhileChargingPer;
	public Short estimatedPaymentsDelay;
	public Short estimatedPaymentsInterval;
	public Short exchangeTimingType;
	public Long exchangeRateId;
	public Long exchangeDate;
	public Double exchangeRate;
	public Double exchangeInterval;
	public String description;
	public long importSourceId;
	public short categorizeProbability;
	public double discountAmount;
	public long discountAmountCurrency;
	public long discountReason;
	public long countryId;
	public String city;
	public String address;
	public long stateId;
	public String personalFields;
	public long lActionTime;
	public long lStartConsumption;
	public long lEndConsumption;
	/**
	 * Unlike lActionTime and the other l fields, this one is boxed, so it can be null like
	 * exchangeDate.
	 */
	public Long lExchangeDate;
	public int lTimeInterval;
	public String lTz;
	/**
	 * The three lists are raw ArrayLists kept by reference, not copied, so the caller and this
	 * object share them: adding a line through either shows in both.
	 */
	public ArrayList categories;
	public ArrayList persons;
	public ArrayList projects;
	public int exactTimePolicy;
	/** How many payments the action has in its account's payments table (ActionDatabaseAdapter fills it on request). */
	public int linkedFlag;
	/** The device and cross-device ids of the action's row, and the person it belongs to. */
	public String usrtc = "";
	/**
	 * Stay 0 until setIdentifiers runs; the constructor never touches them.
	 */
	public long xid;
	public long pid;
	public long uid;

	/**
	 * Copies each argument into the field of the same name and also sets sendingActionId to id; it
	 * does no validation, so a negative id or a null string is stored as given.
	 */
	public ActionData(long id, long actionTime, double amount, String amountFunction, long currencyId,
			long accountId, short payTypeId, long vendorId, short locationSource, Double latitude, Double longitude,
			short consumptionPolicy, long startConsumption, long endConsumption, long childIndication, String invoice,
			String receipt, String deliveryNote, Short vatPolicy, Double vatPer, int taxYear, int taxMonth,
			Double discountWhileChargingPer, Short estimatedPaymentsDelay, Short estimatedPaymentsInterval,
			Short exchangeTimingType, Long exchangeRateId, Long exchangeDate, Double exchangeRate, Double exchangeInterval,
			String description, long importSourceId, short categorizeProbability, double discountAmount,
			long discountAmountCurrency, long discountReason, long countryId, String city, String address, long stateId,
			String personalFields, long lActionTime, long lStartConsumption, long lEndConsumption, Long lExchangeDate,
			int lTimeInterval, String lTz, ArrayList categories, ArrayList persons, ArrayList projects, int exactTimePolicy) {
		this.id = id;
		// A freshly built object therefore sends under its own row id (id 42 gives sendingActionId
		// 42) until a caller assigns another value.
		this.sendingActionId = id;
		this.actionTime = actionTime;
		this.amount = amount;
		this.amountFunction = amountFunction;
		this.currencyId = currencyId;
		this.accountId = accountId;
		this.payTypeId = payTypeId;
		this.vendorId = vendorId;
		this.locationSource = locationSource;
		this.latitude = latitude;
		this.longitude = longitude;
		this.consumptionPolicy = consumptionPolicy;
		this.startConsumption = startConsumption;
		this.endConsumption = endConsumption;
		this.childIndication = childIndication;
		this.invoice = invoice;
		this.receipt = receipt;
		this.deliveryNote = deliveryNote;
		this.vatPolicy = vatPolicy;
		this.vatPer = vatPer;
		this.taxYear = taxYear;
		this.taxMonth = taxMonth;
		this.discountWhileChargingPer = discountWhileChargingPer;
		this.estimatedPaymentsDelay = estimatedPaymentsDelay;
		this.estimatedPaymentsInterval = estimatedPaymentsInterval;
		this.exchangeTimingType = exchangeTimingType;
		this.exchangeRateId = exchangeRateId;
		this.exchangeDate = exchangeDate;
		this.exchangeRate = exchangeRate;
		this.exchangeInterval = exchangeInterval;
		this.description = description;
		this.importSourceId = importSourceId;
		this.categorizeProbability = categorizeProbability;
		this.discountAmount = discountAmount;
		this.discountAmountCurrency = discountAmountCurrency;
		this.discountReason = discountReason;
		this.countryId = countryId;
		this.city = city;
		this.address = address;
		this.stateId = stateId;
		this.personalFields = personalFields;
		this.lActionTime = lActionTime;
		this.lStartConsumption = lStartConsumption;
		this.lEndConsumption = lEndConsumption;
		this.lExchangeDate = lExchangeDate;
		this.lTimeInterval = lTimeInterval;
		this.lTz = lTz;
		this.categories = categories;
		this.persons = persons;
		this.projects = projects;
		this.exactTimePolicy = exactTimePolicy;
	}

	/**
	 * Attaches the sync identifiers after construction. A null usrtc becomes the empty string, so
	 * the field stays non-null as its initializer makes it; xid, pid and uid are stored unchecked.
	 */
	public void setIdentifiers(String usrtc, long xid, long pid, long uid) {
		this.usrtc = usrtc == null ? "" : usrtc;
		this.xid = xid;
		this.pid = pid;
		this.uid = uid;
	}
}
