/*
 * Reads, counts, inserts, updates and deletes rows of the SQLite "accounts" table, and maps each
 * account's type, card type and institution to a drawable resource id. Most methods first call
 * ensureOpen, which reopens a writable database through DatabaseHelperHolder's helper when the
 * shared database field is null or closed, so a caller may query without calling openWritable or
 * openReadable first. Query errors are mostly logged through GeneralFunctions.logError2 and become
 * a null cursor or a sentinel such as -1. Some results are also written to AppGlobals: the account
 * count with its time, an icon cache limited by entry count and image bytes, and change flags
 * after a sync insert. Sync changes come in as XML payloads through applySyncChange and go out
 * through buildSyncXml, and credit-card policy rows are kept in step through
 * CreditCardPolicyAdapter.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

/**
 * Subclass of AbstractDatabaseAdapter; openReadable, fetchElementName and fetchElement are marked
 * as overrides of its methods, and the rest are this adapter's own.
 */
public class AccountsDatabaseAdapter extends AbstractDatabaseAdapter
{
	/**
	 * Projection shared by the list queries, all sorted by getSortOrder; it leaves out card dates,
	 * bank details, sync login fields and the uid, xid and pid columns, so cursors from those
	 * queries cannot be read for them.
	 */
	private static final String[]		listColumns				=
	{
			"_id",
			"accountTypeID",
			"currencyID",
			"status",
			"accountName",
			"ccType",
			"financeInstitute",
			"description",
			"lastSync",
			"lastTryToSync",
			"syncPeriod",
			"userIcon"
		};

	// column indexes are used directly: 24 = userIcon, 26 = uid, 27 = xid, 28 = pid
	private static final String[]		allColumns				=
	{
			"_id",
			"accountTypeID",
			"currencyID",
			"status",
			"accountName",
			"ccType",
			"ccYear",
			"ccMonth",
			"financeInstitute",
			"bankName",
			"accountNumber",
			"description",
			"graphColor",
			"syncFI",
			"syncPeriod",
			"syncField1",
			"syncField2",
			"syncField3",
			"syncFICountry",
			"lastSync",
			"lastTryToSync",
			"syncAutoStopReason",
			"lastSyncErrTime",
			"syncExtraParameters",
			"userIcon",
			"syncField4",
			"uid",
			"xid",
			"pid"
		};

	/**
	 * findAccountImageResource reads this projection by position (0 type, 1 ccType, 2
	 * financeInstitute, 3 accountName, 4 userIcon, 5 currencyID), so reordering these names
	 * changes what it reads.
	 */
	private static final String[]		imageColumns			=
	{
			"accountTypeID",
			"ccType",
			"financeInstitute",
			"accountName",
			"userIcon",
			"currencyID"
		};

	/**
	 * Public and replaceable: setDatabase, the open methods and ensureOpen all assign it, and
	 * every query reads whatever it holds at call time.
	 */
	public SQLiteDatabase				database;
	/**
	 * Filled from DatabaseHelperHolder on each open or reopen rather than in the constructor.
	 */
	private HandWalletDatabaseHelper	helper;
	/**
	 * Used to get the helper and also passed on to decryption, sync lookups and the policy
	 * adapter.
	 */
	private Context						context;

	/**
	 * Opens nothing; the first query opens the database through ensureOpen if no open method was
	 * called.
	 */
	public AccountsDatabaseAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns this so a call can be chained straight after the constructor.
	 */
	public AccountsDatabaseAdapter openWritable()
	{
		helper = DatabaseHelperHolder.getHelper(context);

		database = helper.getWritableDatabase();
		return this;
	}

	/**
	 * Same as openWritable except for the getter; ensureOpen later reopens writable if this
	 * connection is found closed.
	 */
	@Override
	public AccountsDatabaseAdapter openReadable()
	{
		helper = DatabaseHelperHolder.getHelper(context);

		database = helper.getReadableDatabase();
		return this;
	}

	/**
	 * Lets a caller hand in a connection it already holds; if that connection is null or closed,
	 * the next ensureOpen replaces it.
	 */
	public void setDatabase(SQLiteDatabase db)
	{
		database = db;
	}

	/**
	 * A never-opened adapter reports false instead of throwing on the null field.
	 */
	public boolean isOpen()
	{
		if (database != null)
			return database.isOpen();
		return false;
	}

	/**
	 * AppGlobals.currencyNames is read as 1-based, entry id-1 holding the name for currency id,
	 * and the short name is the text before the first comma; an entry "ABC,Some name" gives "ABC"
	 * and an entry without a comma is returned whole.
	 */
	public static String getCurrencyShortName(long currencyID)
	{
		String currShortName = "";
		String[] currencyNames = AppGlobals.currencyNames;

		// Bounds id-1 to 0..length-1; ids of 0, negative ids, ids past the array and a null array
		// all give "".
		if (currencyNames != null && currencyID <= currencyNames.length && currencyID > 0)
		{
			String currFullName = currencyNames[(int) currencyID - 1];
			// A null slot in the array gives "" instead of throwing on indexOf.
			if (currFullName == null)
				currFullName = "";
			int i = currFullName.indexOf(",");
			if (i >= 0)
				currShortName = currFullName.substring(0, i);
			else
				currShortName = currFullName;
		}
		return currShortName;
	}

	/**
	 * Asks InstitutionDetails for the institution's icon and falls back to the generic bank
	 * drawable whenever it returns zero or less.
	 */
	public static int getBankIcon(long financeInstitution)
	{
		int icon = 0;

		icon = InstitutionDetails.getInstitutionIcon((int) financeInstitution);
		if (icon <= 0)
			icon = R.drawable.accounts_bank;

		return icon;
	}

	/**
	 * Maps a card type code to a drawable id; several codes share one drawable (6 and 11, 19 and
	 * 20, 21, 22 and 26, 23 and 28).
	 */
	public static int getCreditCardIcon(short ccType)
	{
		int icon = 0;
		switch (ccType)
		{
		case 1: // "Visa"
			icon = R.drawable.accounts_cc_visa;
			break;
		case 2: // "MasterCard"
			icon = R.drawable.accounts_cc_mastercard;
			break;
		case 3: // "American Express"
			icon = R.drawable.accounts_cc_american_express;
			break;
		case 4: // "Discover"
			icon = R.drawable.accounts_cc_discover;
			break;
		case 5: // "Diners"
			icon = R.drawable.accounts_cc_diners;
			break;
		case 6:
			icon = R.drawable.cc_isracard;
			break;
		case 7: // "Lifestyle"
			icon = R.drawable.cc_lifestyle;
			break;
		case 8:
			icon = R.drawable.cc_visa_nitan;
			break;
		case 9:
			icon = R.drawable.cc_leumicard;
			break; // "LeumiCard"
		case 10:
			icon = R.drawable.cc_leumicard_ycard;
			break;
		case 11:
			icon = R.drawable.cc_isracard;
			break;
		case 12:
			icon = R.drawable.cc_leumicard_giftcard;
			break; // "Leumi Card Gift Card"
		case 13:
			icon = R.drawable.cc_isracard_giftcard;
			break;
		case 14:
			icon = R.drawable.cc_leumicard_tavzahav;
			break; // "Leumicard Tav Zahav"
		case 15:
			icon = R.drawable.cc_rav_card;
			break; // "Rav Card"
		case 16:
			icon = R.drawable.cc_wishucard;
			break; // "Wishu Card"
		case 17:
			icon = R.drawable.cc_power_gift;
			break; // "Power Gift"
		case 18:
			icon = R.drawable.cc_tav_israel;
			break; // "Tav Israel"
		case 19:
		case 20:
			icon = R.drawable.fi_bank_hadoar;
			break;
		case 21:
		case 22:
			icon = R.drawable.cc_rami_levi;
			break;
		case 23:
			icon = R.drawable.cc_tav_plus;
			break; // "Tav Plus"
		case 24:
			icon = R.drawable.fi_nofshonit;
			break; // "Nofshonit"
		case 25:
			icon = R.drawable.plus_card;
			break; // Plus Card
		case 26:
			icon = R.drawable.cc_rami_levi;
			break; // Rami Levi Card
		case 27:
			icon = R.drawable.cc_buyme;
			break; // BuyMe Card
		case 28:
			icon = R.drawable.cc_tav_plus;
			break; // Tav Plus Card
		case 29:
			icon = R.drawable.cc_htz;
			break;
		case 30:
			icon = R.drawable.cc_mh;
			break;
		case 31:
			icon = R.drawable.cc_yesh;
			break; // Yesh Card
		case 32:
			icon = R.drawable.cc_victory;
			break; // Victory Card
		case 33:
			icon = R.drawable.cc_praxell;
			break; // Praxell Card
		case 34:
			icon = R.drawable.fi_goodpharm;
			break;
		case 35:
			icon = R.drawable.fi_xtra_giftcard;
			break;
		case 36:
			icon = R.drawable.fi_multipass;
			break; // Multipass

		// Zero marks an unknown card type, which getCardIcon replaces with a drawable chosen by
		// account type.
		default:
			icon = 0;
		}

		return icon;
	}

	/**
	 * Card type first, account type only as fallback: ccType 0 with accountTypeID 4 gives the
	 * prepaid drawable, with 5 the gift card one, and with 3 or any other value the generic credit
	 * card one.
	 */
	public static int getCardIcon(short ccType, short accountTypeID)
	{
		int icon = 0;
		icon = getCreditCardIcon(ccType);

		if (icon <= 0)
		{
			if (accountTypeID == 4)
				icon = R.drawable.prepaid;
			else if (accountTypeID == 5)
				icon = R.drawable.giftcard;
			else
				icon = R.drawable.creditcard;
		}
		return icon;
	}

	/**
	 * IconResolver supplies the type-specific icon; a result of zero or less falls back to the
	 * generic e-wallet drawable.
	 */
	public static int getEWalletIcon(short ewalletType)
	{
		int icon = IconResolver.getEwalletIcon(ewalletType);
		if (icon <= 0)
			icon = R.drawable.ewallet;
		return icon;
	}

	/**
	 * For type 6 the ccType argument is read as the e-wallet type; types outside 1 to 6 give 0,
	 * which callers must treat as no icon.
	 */
	public static int getAccountIcon(short accountTypeID, short ccType, long financeInstitution)
	{
		int icon = 0;
		if (accountTypeID == 1) // Cash
			icon = R.drawable.accounts_cash;
		else if (accountTypeID == 6)
		{
			icon = getEWalletIcon(ccType);
		}
		else if (accountTypeID == 2)
		{ // Bank
			icon = getBankIcon(financeInstitution);
		}
		else if (accountTypeID == 3 || accountTypeID == 4 || accountTypeID == 5) // Credit card, ...
		{
			icon = getCardIcon(ccType, accountTypeID);
		}
		return icon;
	}

	/**
	 * Counts with COUNT(*) through DatabaseUtils, stores the count and the current time in
	 * AppGlobals on success, and returns -1 on failure with the globals left untouched.
	 */
	public long countAccounts(int fromWhere)
	{
		boolean verifyDbAccessException = true;

		// fromWhere 10 silences both the reopen log in ensureOpenWithLog and the error log below;
		// any other value logs both.
		if (fromWhere == 10)
		{ // no logging for this caller
			verifyDbAccessException = false;
		}

		ensureOpenWithLog(130, verifyDbAccessException);
		long numOfElements = -1;
		try
		{
			numOfElements = DatabaseUtils.queryNumEntries(database, "accounts");

			AppGlobals.accountsCount = numOfElements;
			AppGlobals.accountsCountTime = GeneralFunctions.getCurrentTimeMillis();
		}
		catch (Throwable e)
		{
			if (verifyDbAccessException)
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfElements2", "fromWhere=" + fromWhere + ", e=" + e.toString());
		}
		return numOfElements;
	}

	/**
	 * Loads every _id into a cursor just to take its size; returns -1 when the query or getCount
	 * fails.
	 */
	public int countElements()
	{
		Cursor cur = null;
		int i = -1;

		try
		{
			ensureOpen(140);
			cur = database.query("accounts", new String[]
			{ "_id" }, null, null, null,
					null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfElements-define cursor", e.toString());
		}

		if (cur != null)
		{
			try
			{
				i = cur.getCount(); //number of the records
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfElements", e.toString());
			}

			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		return i;
	}

	// Counts accounts of the given institution whose decrypted account number
	// contains compareTo or is contained in it
	public int countSimilarElements(String compareTo, long FI)
	{
		// Scans accounts of institution FI plus those with syncFI 0, decrypts each stored number
		// and counts a match when either string contains the other; -1 means the query failed, and
		// a failure mid-scan returns the count reached so far.
		Cursor cur = null;
		int accountsWithTheSameNumber = 0;

		try
		{
			ensureOpen(150);
			cur = database.query("accounts", new String[]
			{ "_id", "accountNumber" }, "((syncFI=" + FI + ") OR (syncFI=0))",
					null, null, null,
					null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfSimularElements-define cursor", e.toString());
		}

		if (cur != null)
		{
			try
			{
				String encryptedAccountNumber, decryptedAccountNumber;
				if (compareTo == null)
					compareTo = "";

				// moveToFirst on an empty cursor leaves it after the last row, so the loop does
				// not run and 0 is returned.
				cur.moveToFirst();
				while (!cur.isAfterLast())
				{
					encryptedAccountNumber = cur.getString(1);
					if (encryptedAccountNumber == null)
						encryptedAccountNumber = "";

					// Empty stored numbers are skipped without decrypting.
					if (encryptedAccountNumber.length() > 0)
					{
						decryptedAccountNumber = GeneralFunctions.decryptOrFallback(500, encryptedAccountNumber, context);
						if (decryptedAccountNumber == null)
							decryptedAccountNumber = "";

						// A number that decrypts to empty or null is skipped, so it cannot match
						// everything through indexOf("").
						if (decryptedAccountNumber.length() > 0)
						{
							// Containment either way: compareTo "12345678" matches a stored "5678"
							// and compareTo "56" matches a stored "12567"; with compareTo null or
							// empty every non-empty decrypted number counts, since indexOf("") is
							// 0.
							if (compareTo.indexOf(decryptedAccountNumber) >= 0 || decryptedAccountNumber.indexOf(compareTo) >= 0)
								accountsWithTheSameNumber++;
						}
					}
					cur.moveToNext();
				}
			}
			catch (Exception e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfSimularElements", e.toString());
			}

			try
			{
				cur.close();
			}
			catch (Exception e)
			{}
		}
		else
			accountsWithTheSameNumber = -1;
		return accountsWithTheSameNumber;
	}

	// Checks if in the given institution there is an account of this type WITHOUT an account number that is in use.
	public int countSimilarWithMissingAccNumber(long FI, short acType)
	{
		// Looks at accounts of type acType in institution FI or syncFI 0 whose number is missing
		// or decrypts to empty, and counts one only if AppGlobals.actionsDb reports records for
		// it; the loop stops at the first such account, so the result is 0, 1, or -1 when the
		// query failed.
		Cursor cur = null;
		int accountsWithTheSameNumber = 0;

		try
		{
			ensureOpen(170);
			cur = database.query("accounts", new String[]
			{ "_id", "accountNumber" }, "(accountTypeID=" + acType + ") AND ((syncFI=" + FI + ") OR (syncFI=0))",
					null, null, null,
					null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfSimularElementsWithMissingAccNumber-define cursor", e.toString());
		}

		if (cur != null)
		{
			try
			{
				String encryptedAccountNumber, decryptedAccountNumber;
				cur.moveToFirst();
				// Called before the loop, which reads AppGlobals.actionsDb for each candidate
				// account.
				GeneralFunctions.openDatabase(context);
				// The second condition ends the scan as soon as one account qualifies, skipping
				// the remaining decryptions and record counts.
				while (!cur.isAfterLast() && accountsWithTheSameNumber <= 0)
				{
					encryptedAccountNumber = cur.getString(1);
					// no account number in this account
					if (encryptedAccountNumber == null || encryptedAccountNumber.length() <= 0 || (decryptedAccountNumber = GeneralFunctions.decryptOrFallback(510,
							encryptedAccountNumber, context)) == null || decryptedAccountNumber.length() <= 0)
					{
						// Short-circuit order means decryption runs only for non-empty stored
						// numbers, and the action count only for accounts that end up with no
						// number.
						long currentAccountID = cur.getLong(0);
						if (AppGlobals.actionsDb.countElementsPerAccount(currentAccountID) > 0)
						{
							accountsWithTheSameNumber++;
						}
					}
					cur.moveToNext();
				}

			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findNumOfSimularElementsWithMissingAccNumber", e.toString());
			}

			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		else
			accountsWithTheSameNumber = -1;
		return accountsWithTheSameNumber;
	}

	/**
	 * The column name is built from fieldNumber, so 1 to 4 name the syncField1 to syncField4
	 * columns; a number with no such column makes the query throw and -1 is returned.
	 */
	public int getNumOfAccountsWithField(int fieldNumber, String value)
	{
		Cursor cur = null;
		int count = -1;

		try
		{
			ensureOpen(160);
			// The value is bound as an argument; a null value makes the binding throw
			// IllegalArgumentException, which is logged and gives -1.
			String where = "(syncField" + fieldNumber + "=?)";
			cur = database.query("accounts", new String[]
			{ "_id" }, where, new String[]
			{ value }, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.getNumOfAccountsWithField-define cursor", e.toString());
		}

		if (cur != null)
		{
			try
			{
				count = cur.getCount();
			}
			catch (Throwable e)
			{}

			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		return count;
	}

	/**
	 * Returns 0 when the account is missing, its type is 1 or less, or the query fails, so 0 also
	 * stands for no reason stored.
	 */
	public short getSyncAutoStopReason(long accountID)
	{
		short reason = 0;
		try
		{
			ensureOpen(20);
			Cursor cur = database.query("accounts", new String[]
			{ "syncAutoStopReason", "accountTypeID" }, "_id=" + accountID, null, null, null, null);
			if (cur != null)
			{
				cur.moveToFirst();
				// only accounts with accountTypeID > 1 carry a stop reason
				if (!cur.isAfterLast() && cur.getShort(1) > 1)
					reason = cur.getShort(0);
				cur.close();
			}
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.getSyncAutoStopReason", e.toString());
		}
		return reason;
	}

	/**
	 * Serves from AppGlobals.accountCache when an entry exists for accID; otherwise reads the row,
	 * builds an IconEntry and tries to cache it. A missing row still yields an entry with empty
	 * name and icon 0, and that entry is cached too.
	 */
	public IconEntry findAccountImageResource(long accID)
	{
		int icon = 0;
		long FI = 0;
		byte userIcon[] = null;
		Cursor cur = null;
		String accountName = "";
		String currencyShortName = "";

		IconEntry iconEntry = null;
		// With a null cache the lookup is skipped, and the later size() or put throws inside the
		// empty catch, so the entry is returned uncached.
		if (AppGlobals.accountCache != null)
			iconEntry = (IconEntry) AppGlobals.accountCache.get(accID);

		if (iconEntry == null)
		{
			try
			{
				ensureOpen(390);
				cur = database.query(true, "accounts", imageColumns, "_id=" + accID, null, null, null, null, null);

			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountImgResourceID", e.toString());
			}

			if (cur != null)
			{
				cur.moveToFirst();
				if (!cur.isAfterLast())
				{
					accountName = cur.getString(3);
					short accountTypeID = cur.getShort(0);

					userIcon = cur.getBlob(4);

					// Only cash accounts get a currency short name; all other entries carry "".
					if (accountTypeID == 1) // Cash
					{
						currencyShortName = getCurrencyShortName(cur.getLong(5));
						icon = R.drawable.accounts_cash;
					}
					else if (accountTypeID == 6)
					{
						icon = getEWalletIcon(cur.getShort(1));
					}
					else
					{
						// Institution id is read for every non-cash, non-e-wallet type, but only
						// type 2 uses it; types 3 to 5 use ccType and other types keep icon 0.
						FI = cur.getLong(2);

						if (accountTypeID == 2) // Bank
						{
							icon = getBankIcon(FI);

						}
						else if (accountTypeID == 3 || accountTypeID == 4 || accountTypeID == 5) // Credit card, ...
						{
							icon = getCardIcon(cur.getShort(1), accountTypeID);

						}
					}
				}
				cur.close();
			}

			iconEntry = new IconEntry(accountName, accID, icon, userIcon, currencyShortName);

			// Entries without image bytes are limited only by accountCacheMax entries; entries
			// with bytes are limited by accountWithImagesCacheMax entries and by
			// imagesCacheMaxBytes in total. Each limit is logged once, guarded by its reported
			// flag.
			try
			{
				if (iconEntry.iconBytes == null)
				{
					if (AppGlobals.accountCache.size() < AppGlobals.accountCacheMax)
						AppGlobals.accountCache.put(accID, iconEntry);
					else if (!AppGlobals.accountCacheMaxReported)
					{
						GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountImgResourceID", "accCacheMax");
						AppGlobals.accountCacheMaxReported = true;
					}
				}
				else if (AppGlobals.cachedWithImagesCount >= AppGlobals.accountWithImagesCacheMax)
				{
					if (!AppGlobals.accWithImagesMaxReported)
					{
						GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountImgResourceID", "accWithImagesCacheMax size=" + AppGlobals.cachedImagesBytes);
						AppGlobals.accWithImagesMaxReported = true;
					}
				}
				else if (AppGlobals.cachedImagesBytes + iconEntry.iconBytes.length >= AppGlobals.imagesCacheMaxBytes)
				{
					if (!AppGlobals.imagesCacheMaxReported)
					{
						GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountImgResourceID", "accWithImagesCacheMaxSize count=" + AppGlobals.cachedWithImagesCount);
						AppGlobals.imagesCacheMaxReported = true;
					}
				}
				else
				{
					// Count and byte totals rise only here, together with the put, so they stay in
					// step with what the cache holds for image entries.
					AppGlobals.accountCache.put(accID, iconEntry);
					AppGlobals.cachedWithImagesCount++;
					AppGlobals.cachedImagesBytes += iconEntry.iconBytes.length;
				}
			}
			catch (Throwable e)
			{}

		}

		return iconEntry;
	}

	/**
	 * Exact match on the bound name; returns 0 when no row has that name or the query fails, and
	 * the first row the cursor returns when names repeat.
	 */
	public long findAccountIDByName(String newAccountName)
	{
		Cursor cur = null;
		long accountID = 0;

		try
		{
			ensureOpen(410);
			cur = database.query(true, "accounts", new String[]
			{ "_id" }, "accountName=?", new String[]
			{ newAccountName }, null, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountIDByName", e.toString());
		}

		if (cur != null)
		{
			cur.moveToFirst();
			if (!cur.isAfterLast())
			{
				accountID = cur.getLong(0);
			}
			cur.close();
		}

		return accountID;
	}

	/**
	 * Returns "" both for a missing id and for a failed query.
	 */
	public String findAccountName(long accountID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(400);
			cur = database.query(true, "accounts", new String[]
			{ "accountName" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountName", e.toString());
		}

		String accountName = "";
		if (cur != null)
		{
			cur.moveToFirst();
			if (!cur.isAfterLast())
			{
				accountName = cur.getString(cur.getColumnIndexOrThrow("accountName"));
			}
			cur.close();
		}
		return accountName;
	}

	/**
	 * -1 marks a missing account or a failed read, so callers must not take it as an account type.
	 */
	public short findAccountType(long accountID)
	{
		Cursor cur = null;
		short res = -1;

		try
		{
			ensureOpen(360);
			cur = database.query(true, "accounts", new String[]
			{ "accountTypeID" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountType", e.toString());
		}

		if (cur != null)
		{
			try
			{
				cur.moveToFirst();
				if (!cur.isAfterLast())
				{
					res = cur.getShort(cur.getColumnIndexOrThrow("accountTypeID"));
				}
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findAccountType", e.toString());
			}
			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		return res;
	}

	/**
	 * -1 marks a missing account or any failure; nothing is logged in either case.
	 */
	public long findAccountCurrencyID(long accountID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(370);
			cur = database.query(true, "accounts", new String[]
			{ "currencyID" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Throwable e)
		{}

		long currencyID = -1;
		if (cur != null)
		{
			try
			{
				cur.moveToFirst();
				if (!cur.isAfterLast())
				{
					currencyID = cur.getLong(cur.getColumnIndexOrThrow("currencyID"));
				}
			}
			catch (Throwable e)
			{}
			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		return currencyID;
	}

	/**
	 * Picks the account to show as default: the last used "actionAccount" when
	 * syncToDefaultAccount is 1, else AppGlobals.defaultAccountId, and builds its IconEntry. If
	 * that id is missing the second pass drops the filter and takes the first account in the
	 * table; an empty table gives an entry with id 0, name "" and icon 0.
	 */
	public IconEntry findDefaultAccount(Context context, short syncToDefaultAccount)
	{
		Cursor cur = null;
		long acID = 0;
		byte userIcon[] = null;

		long FI;
		short accountTypeID;
		int icon = 0;
		String accountName = "";
		long defaultAccountID;

		if (syncToDefaultAccount == 1)
			defaultAccountID = GeneralFunctions.readLastUsedElement(context, "actionAccount");
		else
			defaultAccountID = AppGlobals.defaultAccountId;

		boolean defaultOK = false;
		// At most two passes: id 42 deleted gives an empty first pass, then defaultAccountID
		// becomes -1 and the second pass reads the whole table.
		for (short RetryCnt = 0; !defaultOK && RetryCnt < 2; RetryCnt++)
		{
			try
			{
				ensureOpen(380);
				// An id of zero or less queries all accounts, so the first row found stands in as
				// default.
				if (defaultAccountID <= 0)
					cur = database.query(true, "accounts", new String[]
					{ "_id", "accountTypeID", "ccType", "financeInstitute", "accountName", "userIcon" }, null, null, null,
							null, null, null);
				else
					cur = database.query(true, "accounts", new String[]
					{ "_id", "accountTypeID", "ccType", "financeInstitute", "accountName", "userIcon" }, "_id=" + defaultAccountID, null, null,
							null, null, null);
			}
			catch (Exception e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.findDefaultAccount", e.toString());
			}

			if (cur != null)
			{
				cur.moveToFirst();
				if (!cur.isAfterLast())
				{
					acID = cur.getLong(cur.getColumnIndexOrThrow("_id"));
					accountName = cur.getString(cur.getColumnIndexOrThrow("accountName"));
					accountTypeID = cur.getShort(cur.getColumnIndexOrThrow("accountTypeID"));
					// Index 5 is userIcon's position in the projection above, not in allColumns.
					userIcon = cur.getBlob(5); // userIcon

					if (accountTypeID == 1) // 1 - Cash 
					{
						defaultOK = true;
						icon = R.drawable.accounts_cash;
					}
					else
					{
						FI = cur.getLong(cur.getColumnIndexOrThrow("financeInstitute"));

						if (accountTypeID == 2) // 2 - Bank
						{
							defaultOK = true;
							icon = getBankIcon(FI);
						}
						else
						{
							// Every row found sets defaultOK, including types outside 3 to 6,
							// which keep icon 0.
							if (accountTypeID == 3 || accountTypeID == 4 || accountTypeID == 5) // 3,4,5 - Credit card, ...
							{
								icon = getCardIcon(cur.getShort(cur.getColumnIndexOrThrow("ccType")), accountTypeID);
							}
							else if (accountTypeID == 6)
							{ // Ewallet
								icon = getEWalletIcon(cur.getShort(cur.getColumnIndexOrThrow("ccType")));
							}
							defaultOK = true;
						}

					}
				}
				cur.close();
			}
			if (defaultOK)
				break;

			// When the pass already read the whole table, 100 fails the RetryCnt < 2 test and ends
			// the loop.
			if (defaultAccountID <= 0)
				RetryCnt = 100;
			else
			{
				defaultAccountID = -1; // get all list next retry 
			}
		}

		return new IconEntry(accountName, acID, icon, userIcon, "");
	}

	/**
	 * Returns the cursor moved to its first row; the caller owns and must close it, and gets null
	 * if the query threw.
	 */
	@Override
	public Cursor fetchElementName(long accountID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(450);
			cur = database.query(true, "accounts", new String[]
			{ "accountName" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElementName", e.toString());
		}

		if (cur != null)
		{
			cur.moveToFirst();
		}
		return cur;
	}

	/**
	 * fromWhere only tags the log messages. A missing row makes getBlob throw on the empty cursor,
	 * which is logged as step 2 and gives null.
	 */
	public byte[] fetchElementUserIcon(int fromWhere, long accountID)
	{
		Cursor cur = null;
		byte[] userIcon = null;
		try
		{
			ensureOpen(350);
			cur = database.query(true, "accounts", new String[]
			{ "userIcon" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElementUserIcon-1", "fromWhere=" + fromWhere + ", e=" + e.toString());
		}

		if (cur != null)
		{
			try
			{
				cur.moveToFirst();
				userIcon = cur.getBlob(0);
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElementUserIcon-2", "fromWhere=" + fromWhere + ", e=" + e.toString());
			}
			try
			{
				cur.close();
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElementUserIcon-3", "fromWhere=" + fromWhere + ", e=" + e.toString());
			}
		}
		return userIcon;
	}

	/**
	 * LIMIT 1 fetches at most one _id, enough to test whether the table has rows; the cursor is
	 * not moved and the caller must close it.
	 */
	public Cursor fetchOneElement()
	{
		Cursor cur = null;
		try
		{
			ensureOpen(120);
			cur = database.query("accounts", new String[]
			{ "_id" }, null, null, null, null, null, "1");
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchOneElementToSeeIfEmpty", e.toString());
		}
		return cur;
	}

	/**
	 * All accounts of every type but accountTypeID, with list columns and the selected sort order;
	 * null on failure.
	 */
	public Cursor fetchAllExcludingAccountType(short accountTypeID)
	{
		Cursor cur = null;
		String where = "accountTypeID<>" + accountTypeID;
		try
		{
			ensureOpen(270);
			cur = database.query("accounts", listColumns, where, null, null, null, getSortOrder(), null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForDataActivityExcludeAccountType", e.toString());
		}
		return cur;
	}

	/**
	 * Filter and search come from AppGlobals; an empty clause from buildWhereClause makes the
	 * query return all rows.
	 */
	public Cursor fetchAllForDailyBalances()
	{
		Cursor cur = null;
		try
		{
			String where = buildWhereClause(AppGlobals.dailyBalanceFilter, AppGlobals.dailyBalanceSearch);
			ensureOpen(290);
			cur = database.query("accounts", listColumns, where, null, null, null, getSortOrder(), null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForDailyBalances", e.toString());
		}
		return cur;
	}

	/**
	 * Finds the other accounts of the same institution that share all three sync login fields,
	 * bound as arguments; accountID itself is excluded. A null field makes the binding throw,
	 * which is logged and gives null.
	 */
	public Cursor fetchAllForMessageChangePassword(long syncFI, long accountID, String syncField1, String syncField2, String syncField3)
	{
		Cursor cur = null;
		String where = "(_id<>" + accountID + ") AND (syncFI=" + syncFI + ") AND (syncField1=?) AND (syncField2=?) AND (syncField3=?)";
		try
		{
			ensureOpen(240);
			String[] args = new String[]
			{ syncField1, syncField2, syncField3 };
			cur = database.query("accounts", listColumns, where, args, null, null, getSortOrder(), null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForMessageChangePassword", e.toString());
		}
		return cur;
	}

	/**
	 * Accounts whose syncPeriod is neither 0 nor 9999 and whose status is not 2, with allColumns
	 * so the fixed positions in that array hold; the cursor is moved to its first row.
	 */
	public Cursor fetchAllForSync()
	{
		Cursor cur = null;
		String where = "(syncPeriod<>0) AND (syncPeriod<>9999) AND (status<>2)";
		try
		{
			ensureOpen(330);
			cur = database.query(true, "accounts", allColumns, where, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForSyncData", e.toString());
		}
		if (cur != null)
			cur.moveToFirst();

		return cur;
	}

	/**
	 * Its projection differs from allColumns in order and content, for example userIcon at 20
	 * rather than 24, so callers must read it by name or by these positions.
	 */
	@Override
	public Cursor fetchElement(long accountID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(340);
			cur = database.query(true, "accounts", new String[]
			{ "_id", "accountTypeID", "currencyID", "status", "accountName", "ccType", "ccYear", "ccMonth", "bankName", "accountNumber", "description", "graphColor", "syncFI", "syncPeriod",
					"syncField1", "syncField2", "syncField3", "syncFICountry", "financeInstitute", "syncExtraParameters", "userIcon", "syncField4" }, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElement", e.toString());
		}

		if (cur != null)
		{
			cur.moveToFirst();
		}
		return cur;
	}

	/**
	 * Full row with allColumns, moved to its first row; null if the query threw.
	 */
	public Cursor fetchElementIncludingSync(long accountID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(320);
			cur = database.query(true, "accounts", allColumns, "_id=" + accountID, null, null, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchElementIncludingSync", e.toString());
		}
		if (cur != null)
			cur.moveToFirst();
		return cur;
	}

	// Active accounts, ordered by the selected order
	public Cursor fetchAllForComboBox()
	{
		// Uses list columns and getSortOrder, so the order follows AppGlobals.sortOrderType.
		Cursor cur = null;
		String where = "status<>2";
		try
		{
			ensureOpen(220);
			cur = database.query("accounts", listColumns, where, null, null, null, getSortOrder(), null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForComboBox", e.toString());
		}
		return cur;
	}

	/**
	 * True only when a row with exactly this name exists; a failed query returns false.
	 */
	public boolean checkNewNameExists(String newAccountName)
	{
		Cursor cur = null;

		try
		{
			ensureOpen(430);
			cur = database.query(true, "accounts", new String[]
			{ "_id" }, "accountName=?", new String[]
			{ newAccountName }, null, null, null, null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.checkNewNameExists", e.toString());
		}

		if (cur != null)
		{
			cur.moveToFirst();
			boolean accountNameExists = !cur.isAfterLast();
			cur.close();
			return accountNameExists;
		}
		else
			return false;
	}

	/**
	 * Excludes the account being edited, so keeping its own name is not a clash. There is no try
	 * block, so query errors reach the caller.
	 */
	public boolean nameExistsForOtherAccount(String accountName, long accountID)
	{
		ensureOpen(420);
		Cursor cur = database.query(true, "accounts", new String[]
		{ "_id" }, "(_id<>" + accountID + ") and (accountName=?)", new String[]
		{ accountName }, null, null, null, null);

		if (cur != null)
		{
			cur.moveToFirst();
			boolean accountNameExists = !cur.isAfterLast();
			cur.close();
			return accountNameExists;
		}
		else
			return false;
	}

	/**
	 * Starts as true, so when the cursor cannot be read the currency is treated as in use; query
	 * errors are not caught and reach the caller.
	 */
	public boolean elementWithCurrencyIDExists(long currencyID)
	{
		ensureOpen(440);
		boolean exists = true;
		Cursor cur = database.query(true, "accounts", new String[]
		{ "_id" }, "currencyID=" + currencyID, null, null, null, null, "1");

		if (cur != null)
		{
			try
			{
				cur.moveToFirst();
				exists = !cur.isAfterLast();
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.elementWithCurrencyIDExists", e.toString());
			}
			try
			{
				cur.close();
			}
			catch (Throwable e)
			{}
		}
		return exists;
	}

	/**
	 * Reopening is logged with fromWhere as the caller's tag.
	 */
	private void ensureOpen(int fromWhere)
	{
		ensureOpenWithLog(fromWhere, true);
	}

	/**
	 * Reopens with getWritableDatabase even when the adapter was opened readable; the log tells a
	 * never-set field ("null") from a closed one ("not open").
	 */
	private void ensureOpenWithLog(int fromWhere, boolean doLog)
	{
		boolean defined = true, isOpen = true;

		if (database == null)
		{
			defined = false;
			isOpen = false;
		}
		else if (!database.isOpen())
			isOpen = false;

		if (!isOpen)
		{
			if (doLog)
			{
				if (!defined)
					GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.verifyDatabaseOK", "null fromWhere=" + fromWhere);
				else
					GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.verifyDatabaseOK", "not open fromWhere=" + fromWhere);
			}
			helper = DatabaseHelperHolder.getHelper(context);
			database = helper.getWritableDatabase();
		}
	}

	/**
	 * Counterpart of fetchAllExcludingAccountType, with the same columns and sort order.
	 */
	public Cursor fetchAllIncludingAccountType(short accountTypeID)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(280);
			cur = database.query("accounts", listColumns, "accountTypeID=" + accountTypeID, null, null, null, getSortOrder(), null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForDataActivityIncludeAccountType", e.toString());
		}
		return cur;
	}

	/**
	 * Same filter source as fetchAccountsForCalcBalance, so both cover the same accounts.
	 */
	public Cursor fetchAllSorted()
	{
		String where = buildWhereClause(AppGlobals.sortedFilter, AppGlobals.sortedSearch);
		Cursor cur = null;
		try
		{
			ensureOpen(230);
			cur = database.query("accounts", listColumns, where, null, null, null, getSortOrder(), null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsForDataActivitySorted", e.toString());
		}
		return cur;
	}

	/**
	 * Only ids, in no set order, moved to the first row for the balance calculation to walk.
	 */
	public Cursor fetchAccountsForCalcBalance()
	{
		String where = buildWhereClause(AppGlobals.sortedFilter, AppGlobals.sortedSearch);
		Cursor cur = null;
		try
		{
			ensureOpen(460);
			cur = database.query(true, "accounts", new String[]
			{ "_id" }, where, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAccountsForCalcBalance", e.toString());
		}
		if (cur != null)
			cur.moveToFirst();
		return cur;
	}

	/**
	 * Ids of accounts whose hw_v is at most version; any error, including a database without that
	 * column, gives null without logging.
	 */
	public Cursor fetchUpToVersion(int version)
	{
		try
		{
			ensureOpen(30);
			return database.query("accounts", new String[]
			{ "_id" }, "hw_v<=" + version, null, null, null, null);
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	/**
	 * Maps AppGlobals.sortOrderType to an ORDER BY text: 4 gives "useCount DESC,accountName", so
	 * the most used come first and ties go by name; values other than 2 to 5 sort by name alone.
	 */
	private String getSortOrder()
	{
		int sortOrderType = AppGlobals.sortOrderType;
		if (sortOrderType == 2)
			return "accountTypeID,accountName";
		else
			if (sortOrderType == 3)
			return "_id";
		else
			if (sortOrderType == 4)
			return "useCount DESC,accountName";
		else
			if (sortOrderType == 5)
			return "lastUse DESC,accountName";
		else
			return "accountName";
	}

	/**
	 * Joins each positive filter field as a parenthesized term with AND; status 1 and currencyId 3
	 * give "(status=1) AND (currencyID=3)". A null filter returns "" and ignores the search string
	 * too.
	 */
	private String buildWhereClause(AccountFilter filter, String searchString)
	{
		String where = "";
		if (filter != null)
		{
			if (filter.status > 0)
				where = "(status=" + filter.status + ")";

			if (filter.currencyId > 0)
			{
				if (where.length() > 0)
					where += " AND ";
				where += "(currencyID=" + filter.currencyId + ")";
			}
			if (filter.accountTypeId > 0)
			{
				if (where.length() > 0)
					where += " AND ";
				where += "(accountTypeID=" + filter.accountTypeId + ")";
			}
			if (filter.accountId > 0)
			{
				if (where.length() > 0)
					where += " AND ";
				where += "(_id=" + filter.accountId + ")";
			}

			// A search adds one term matching description or name; with status 1 and search O'Neil
			// the clause becomes "(status=1) AND ((description like '%O''Neil%') OR (accountName
			// like '%O''Neil%'))".
			if (searchString != null && searchString.length() > 0)
			{
				String sLetter;
				String sUser = searchString;

				sLetter = sUser.substring(0, 1);
				sUser = sUser.substring(1);
				if (where.length() > 0)
					where += " AND ";

				// quotes are doubled so the text stays inside the SQL literal
				String escapedSearch = searchString.replace("'", "''");

				where += "(";
				where += "(description like '%" + escapedSearch + "%')";
				where += " OR (accountName like '%" + escapedSearch + "%')";
				where += ")";
			}
		}
		return where;
	}

	/**
	 * Only _id and accountName of accounts whose status is not 2, unsorted.
	 */
	public Cursor fetchAllActive()
	{
		Cursor cur = null;
		String where = "status<>2";
		try
		{
			ensureOpen(200);
			cur = database.query("accounts", new String[]
			{ "_id", "accountName" }, where, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllActiveElements", e.toString());
		}
		return cur;
	}

	/**
	 * Every account with accountNumber as stored; countSimilarElements decrypts that column before
	 * comparing it.
	 */
	public Cursor fetchAllElements()
	{
		Cursor cur = null;
		try
		{
			ensureOpen(180);
			cur = database.query("accounts", new String[]
			{ "_id", "accountTypeID", "currencyID", "status", "accountName", "accountNumber", "description" }, null, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElements", e.toString());
		}
		return cur;
	}

	/**
	 * buildWhereClause gets "" as search, so only the filter fields narrow the rows; a null filter
	 * returns every account.
	 */
	public Cursor fetchAllExtended(AccountFilter filter)
	{
		Cursor cur = null;
		try
		{
			ensureOpen(190);

			String where = buildWhereClause(filter, "");

			cur = database.query("accounts", new String[]
			{ "_id", "accountTypeID", "currencyID", "status", "accountName", "accountNumber", "description", "syncPeriod", "lastSync", "lastTryToSync", "syncExtraParameters" }, where, null, null, null, null);

		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElementsExtended", e.toString());
		}
		return cur;
	}

	// Accounts with accountTypeID 3, or only the given one of them
	public Cursor fetchBankAccounts(long attachedAccountID)
	{
		Cursor cur = null;
		String where;
		try
		{
			where = "accountTypeID=3";
			// An attachedAccountID of 0 returns all type 3 accounts; a nonzero id of an account of
			// another type gives an empty cursor.
			if (attachedAccountID != 0)
				where = "(accountTypeID=3) AND (_id=" + attachedAccountID + ")";
			ensureOpen(210);
			cur = database.query("accounts", new String[]
			{ "_id", "accountTypeID", "currencyID", "status", "accountName", "accountNumber", "description" }, where, null, null, null, null);
		}
		catch (Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.fetchAllElements", e.toString());
		}
		return cur;
	}

	/**
	 * Runs without ensureOpen on the field as it stands; an already empty table returns false,
	 * since no row was deleted.
	 */
	public boolean deleteAll()
	{
		return GeneralFunctions.safeDelete(database, "accounts", null, null) > 0;
	}

	/**
	 * True only when a row with that id was deleted; does not call ensureOpen.
	 */
	public boolean deleteById(long accountId)
	{
		return GeneralFunctions.safeDelete(database, "accounts", "_id=" + accountId, null) > 0;
	}

	/**
	 * Resets lastSync and lastTryToSync to 0 only where one of them is set, and returns the number
	 * of rows changed.
	 */
	public int clearSyncTimestamps()
	{
		ensureOpen(40);
		ContentValues updateValues = new ContentValues();
		// Boxed as Long so ContentValues stores an integer value.
		Long zero = 0L;
		updateValues.put("lastSync", zero);
		updateValues.put("lastTryToSync", zero);

		return GeneralFunctions.safeUpdate(database, "accounts", updateValues, "(lastSync<>0) OR (lastTryToSync<>0)", null);
	}

	// Applies an account change received by sync: 1 = insert, 2 = update, 4 = delete
	public int applySyncChange(ChangeRequest change)
	{
		// Delete is refused with -250 while the account is used in transactions and -251 while
		// other records use it; otherwise the row and its credit-card policies are removed. Change
		// types other than 1, 2 and 4 return 0 and change nothing.
		ensureOpen(470);
		int changeType = change.changeType;
		if (changeType == 4)
		{
			if (AccountUsage.isUsedInTransactions(context, change.rowId))
				return -250;
			if (AccountUsage.isUsedInOtherRecords(context, change.rowId))
				return -251;
			GeneralFunctions.safeDelete(database, "accounts", "_id=" + change.rowId, null);
			CreditCardPolicyAdapter policyAdapter = new CreditCardPolicyAdapter(context);
			policyAdapter.open(false);
			policyAdapter.deleteByAccountId(change.rowId);
			return 0;
		}
		if (changeType != 1 && changeType != 2)
			return 0;

		// Each attribute is parsed from the XML payload; only the type and currency use the
		// present flag, the other values are stored as parsed.
		ShortAttribute accountTypeID = new ShortAttribute("accountTypeID", change.payload);
		LongAttribute currencyXID = new LongAttribute("accountCurrencyXID", change.payload);
		String currencyUsrtc = GeneralFunctions.readXmlString("accountCurrencyUSRTC", change.payload);
		if (currencyUsrtc == null)
			currencyUsrtc = "";
		ShortAttribute status = new ShortAttribute("status", change.payload);
		String accountName = GeneralFunctions.readXmlString("accountName", change.payload);
		ShortAttribute ccType = new ShortAttribute("CCType", change.payload);
		ShortAttribute ccYear = new ShortAttribute("CCYear", change.payload);
		ShortAttribute ccMonth = new ShortAttribute("CCMonth", change.payload);
		LongAttribute financeInstitution = new LongAttribute("financeInstitute", change.payload);
		String bankName = GeneralFunctions.readXmlString("bankName", change.payload);
		String accountNumber = GeneralFunctions.readXmlString("accountNumber", change.payload);
		String description = GeneralFunctions.readXmlString("accDescription", change.payload);
		LongAttribute graphColor = new LongAttribute("graphColor", change.payload);
		LongAttribute syncFI = new LongAttribute("syncFI", change.payload);
		LongAttribute syncPeriod = new LongAttribute("syncPeriod", change.payload);
		String syncField1 = GeneralFunctions.readXmlString("syncField1", change.payload);
		String syncField2 = GeneralFunctions.readXmlString("syncField2", change.payload);
		String syncField3 = GeneralFunctions.readXmlString("syncField3", change.payload);
		String syncField4 = GeneralFunctions.readXmlString("syncField4", change.payload);
		LongAttribute syncFICountry = new LongAttribute("syncFICountry", change.payload);
		String syncExtraParameters = GeneralFunctions.readXmlString("syncExtraParameters", change.payload);
		BlobAttribute userIcon = new BlobAttribute("userIcon", change.payload);
		ShortAttribute policiesChange = new ShortAttribute("policiesChange", change.payload);
		String policiesXml = GeneralFunctions.readXmlSection("ccPolicies", change.payload);
		lorsalor.handwallet.XmlTagList policies = new lorsalor.handwallet.XmlTagList(policiesXml, "ccPolicy", "", "", "");

		long currencyID;
		int result;
		// Error codes: -201 no account type in the payload, -202 no currency, -220 a currency
		// reference with no matching local row.
		if (!accountTypeID.present)
		{
			currencyID = 0;
			result = -201;
		}
		else if (!currencyXID.present)
		{
			result = -202;
			currencyID = 0;
		}
		else
		{
			currencyID = currencyXID.value;
			// Currency ids of 1000 or more are translated to a local finances row through
			// findLocalRowId with the USRTC; an XID 1005 whose row is not found gives 0 or less
			// and -220, while ids below 1000 are stored unchanged.
			if (currencyID >= 1000)
			{
				currencyID = lorsalor.handwallet.CloudSync.findLocalRowId(context, "finances", currencyUsrtc, currencyID);
				if (currencyID <= 0)
					result = -220;
				else
					result = 0;
			}
			else
				result = 0;
		}

		if (result == 0)
		{
			ContentValues values = new ContentValues();
			values.put("accountTypeID", accountTypeID.value);
			values.put("currencyID", currencyID);
			values.put("status", status.value);
			values.put("accountName", accountName);
			values.put("ccType", ccType.value);
			values.put("ccYear", ccYear.value);
			values.put("ccMonth", ccMonth.value);
			values.put("financeInstitute", financeInstitution.value);
			values.put("bankName", bankName);
			values.put("accountNumber", accountNumber);
			values.put("description", description);
			values.put("graphColor", graphColor.value);
			values.put("syncFI", syncFI.value);
			values.put("syncPeriod", syncPeriod.value);
			values.put("syncField1", syncField1);
			values.put("syncField2", syncField2);
			values.put("syncField3", syncField3);
			values.put("syncField4", syncField4);
			values.put("syncFICountry", syncFICountry.value);
			values.put("syncExtraParameters", syncExtraParameters);
			values.put("userIcon", userIcon.value);
			values.put("pid", change.pid);
			values.put("uid", change.uid);
			values.put("xid", change.xid);

			long accountID;
			boolean updatePolicies;
			CreditCardPolicyAdapter policyAdapter;
			// Insert: -299 when safeInsert gives no row id; on success the insert callbacks run
			// and the two AppGlobals change flags are set before policies are added.
			if (change.changeType == 1)
			{
				accountID = GeneralFunctions.safeInsert(database, "accounts", null, values);
				if (accountID <= 0)
					result = -299;
				else
				{
					GeneralFunctions.onAccountInserted(context, accountID, accountTypeID.value);
					lorsalor.handwallet.AccountEvents.onAccountCreated(accountID);
					AppGlobals.accountsChanged = true;
					AppGlobals.accountListChanged = true;
				}
				policyAdapter = null;
				updatePolicies = true;
			}
			else if (change.changeType == 2)
			{
				accountID = change.rowId;
				// policiesChange 1 recalculates the account's payments, then deletes the old
				// policies so the loop below can insert the new ones; otherwise policies are left
				// alone and no recalculation runs.
				if (policiesChange.value == 1)
				{
					GeneralFunctions.prepareBalanceRecalculation(context);
					new lorsalor.handwallet.info.PaymentRecorder().recalculateAllPayments(Boolean.TRUE, accountID, 0L, AppGlobals.dataStore, AppGlobals.recordStore, context, null, 0, 50, -1L,
							-1L, false);
					policyAdapter = new CreditCardPolicyAdapter(context);
					policyAdapter.open(false);
					policyAdapter.deleteByAccountId(accountID);
					updatePolicies = true;
				}
				else
				{
					policyAdapter = null;
					updatePolicies = false;
				}
				// The update must change exactly one row: 0 rows gives -298 and more than one
				// gives -297, and both skip the policy loop.
				int updatedRows = GeneralFunctions.safeUpdate(database, "accounts", values, "_id=" + change.rowId, null);
				if (updatedRows <= 0)
					result = -298;
				else if (updatedRows > 1)
					result = -297;
				else
					GeneralFunctions.onAccountUpdated(change.rowId);
			}
			else
			{
				policyAdapter = null;
				accountID = 0;
				updatePolicies = true;
			}

			// Runs only after a successful insert, or an update with policiesChange 1; the policy
			// adapter is opened lazily on the first policy when none is open.
			if (result == 0 && updatePolicies)
			{
				for (int i = 0; i < policies.items.size(); i++)
				{
					if (policyAdapter == null)
					{
						policyAdapter = new CreditCardPolicyAdapter(context);
						policyAdapter.open(false);
					}
					String policyXml = (String) policies.items.get(i);
					LongAttribute startDate = new LongAttribute("ccp_startDate", policyXml);
					LongAttribute balanceAccountXID = new LongAttribute("creditCardBalanceAccountXID", policyXml);
					long balanceAccountID;
					// A balance account XID of 0 stays 0; other values are turned into a local
					// accounts row id by their USRTC.
					if (balanceAccountXID.value == 0)
						balanceAccountID = 0;
					else
					{
						String balanceAccountUsrtc = GeneralFunctions.readXmlString("creditCardBalanceAccountUSRTC", policyXml);
						balanceAccountID = lorsalor.handwallet.CloudSync.findLocalRowId(context, "accounts", balanceAccountUsrtc, balanceAccountXID.value);
					}
					ShortAttribute policyTypeID = new ShortAttribute("creditCardPolicyTypeID", policyXml);
					ShortAttribute balanceDay = new ShortAttribute("balanceDay", policyXml);
					ShortAttribute gracePeriodMethod = new ShortAttribute("gracePeriodMethod", policyXml);
					ShortAttribute extraCreditMonths = new ShortAttribute("ccExtraCreditMonths", policyXml);
					ShortAttribute extraCreditDays = new ShortAttribute("ccExtraCreditDays", policyXml);
					ShortAttribute gracePeriodDayInMonth = new ShortAttribute("gracePeriodDayInMonth", policyXml);
					ShortAttribute isATM = new ShortAttribute("isATM", policyXml);
					ShortAttribute atmDealsType = new ShortAttribute("ATMDealsType", policyXml);
					DoubleAttribute atmMaxAmount = new DoubleAttribute("ATMMaxAmount", policyXml);
					ShortAttribute isInternational = new ShortAttribute("isInternational", policyXml);
					ShortAttribute payAbroadDealsType = new ShortAttribute("payAbroadDealsType", policyXml);
					ShortAttribute payAbroadATMType = new ShortAttribute("payAbroadATMType", policyXml);
					DoubleAttribute payAbroadATMFixedCommission = new DoubleAttribute("payAbroadATMFixedCommission", policyXml);
					LongAttribute commissionCurrencyXID = new LongAttribute("payAbroadATMFixedCommissionCurrencyXID", policyXml);
					long commissionCurrencyID = commissionCurrencyXID.value;
					// Commission currency ids are translated the same way as the account currency:
					// 1000 or more through findLocalRowId, smaller ones kept as is.
					if (commissionCurrencyID >= 1000)
					{
						String commissionCurrencyUsrtc = GeneralFunctions.readXmlString("payAbroadATMFixedCommissionCurrencyUSRTC", policyXml);
						commissionCurrencyID = lorsalor.handwallet.CloudSync.findLocalRowId(context, "finances", commissionCurrencyUsrtc, commissionCurrencyXID.value);
					}
					DoubleAttribute payAbroadRateInterval = new DoubleAttribute("payAbroadRateInterval", policyXml);
					ShortAttribute isFixedAmount = new ShortAttribute("isFixedAmount", policyXml);
					DoubleAttribute activeMonthlyAmount = new DoubleAttribute("activeMonthlyAmount", policyXml);
					DoubleAttribute activeMaxCredit = new DoubleAttribute("activeMaxCredit", policyXml);
					String activeInterestFunction = GeneralFunctions.readXmlString("activeInterestFunction", policyXml);
					ShortAttribute isPostponedOnHolidays = new ShortAttribute("isPostponedOnHolidays", policyXml);
					ShortAttribute weeklyRestDay = new ShortAttribute("weeklyRestDay", policyXml);
					LongAttribute holidayCountrySystem = new LongAttribute("holidayCountrySystem", policyXml);
					String remarks = GeneralFunctions.readXmlString("ccp_remarks", policyXml);
					LongAttribute localStartDate = new LongAttribute("ccp_l_startDate", policyXml);
					policyAdapter.insert(accountID, startDate.value, balanceAccountID, policyTypeID.value, balanceDay.value, gracePeriodMethod.value, extraCreditMonths.value,
							extraCreditDays.value, gracePeriodDayInMonth.value, isATM.value, atmDealsType.value, atmMaxAmount.value, isInternational.value, payAbroadDealsType.value,
							payAbroadATMType.value, payAbroadATMFixedCommission.value, commissionCurrencyID, payAbroadRateInterval.value, isFixedAmount.value, activeMonthlyAmount.value,
							activeMaxCredit.value, activeInterestFunction, isPostponedOnHolidays.value, weeklyRestDay.value, holidayCountrySystem.value, remarks, localStartDate.value);
				}
				// Recalculation runs once after all policies are inserted, so it sees the full new
				// set.
				GeneralFunctions.prepareBalanceRecalculation(context);
				new lorsalor.handwallet.info.PaymentRecorder().recalculateAllPayments(Boolean.FALSE, accountID, 0L, AppGlobals.dataStore, AppGlobals.recordStore, context, null, 50, 100, -1L,
						-1L, false);
				return result;
			}
			return result;
		}
		return result;
	}

	/**
	 * Puts the user-editable columns; a null syncExtraParameters is stored as "", while other null
	 * values, such as the Short card fields, go in as given. It leaves out pid, uid, xid, ts, sync
	 * times and syncAutoStopReason.
	 */
	private ContentValues buildContentValues(short accountTypeId, long currencyID, short status, String accountName, Short ccType, Short ccYear, Short ccMonth, long financeInstitution, String bankName,
			String accountNumber, String description, long graphColor, long syncFI, long syncPeriod, String syncField1, String syncField2, String syncField3, long syncFICountry,
			String syncExtraParameters, byte userIcon[], String syncField4)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("accountTypeID", accountTypeId);
		initialValues.put("currencyID", currencyID);
		initialValues.put("status", status);
		initialValues.put("accountName", accountName);
		initialValues.put("ccType", ccType);
		initialValues.put("ccYear", ccYear);
		initialValues.put("ccMonth", ccMonth);
		initialValues.put("financeInstitute", financeInstitution);
		initialValues.put("bankName", bankName);
		initialValues.put("accountNumber", accountNumber);
		initialValues.put("description", description);
		initialValues.put("graphColor", graphColor);
		initialValues.put("syncFI", syncFI);
		initialValues.put("syncPeriod", syncPeriod);
		initialValues.put("syncField1", syncField1);
		initialValues.put("syncField2", syncField2);
		initialValues.put("syncField3", syncField3);
		initialValues.put("syncFICountry", syncFICountry);
		initialValues.put("syncExtraParameters", (syncExtraParameters == null ? "" : syncExtraParameters));
		initialValues.put("userIcon", userIcon);
		initialValues.put("syncField4", syncField4);

		return initialValues;
	}

	/**
	 * Rewrites every editable column of the row, so callers must pass current values for fields
	 * they keep; syncAutoStopReason is set to 0 only on request. Returns the number of rows
	 * updated.
	 */
	public int updateAccount(long rowId, short accountTypeId, long currencyID, short status, String accountName, Short ccType, Short ccYear, Short ccMonth, long financeInstitution,
			String bankName, String accountNumber, String description, long graphColor, long syncFI, long syncPeriod, String syncField1, String syncField2, String syncField3, String syncField4,
			long syncFICountry, boolean resetSyncAutoStopReason, String syncExtraParameters, byte[] userIcon)
	{
		ContentValues args = buildContentValues(accountTypeId, currencyID, status, accountName, ccType, ccYear, ccMonth, financeInstitution, bankName, accountNumber, description, graphColor, syncFI,
				syncPeriod, syncField1, syncField2, syncField3, syncFICountry, syncExtraParameters, userIcon, syncField4);

		if (resetSyncAutoStopReason)
		{
			args.put("syncAutoStopReason", (short) 0);
		}
		ensureOpen(110);

		return GeneralFunctions.safeUpdate(database, "accounts", args, "_id=" + rowId, null);
	}

	// Replaces the sync login fields of all other accounts using the same login,
	// and sends the change of each such account to sync.
	public int updateForMessageChangePassword(long syncFI, long accountID, String syncField1, String syncField2, String syncField3, String new_syncField1, String new_syncField2, String new_syncField3)
	{
		// Reads the matching accounts before updating them because the query uses the old login
		// values; once updated the rows would no longer match, so their sync messages could not be
		// built.
		Cursor cur = null;
		long recordID, pid, uid, xid;

		String where = "(_id<>" + accountID + ") AND (syncFI=" + syncFI + ") AND (syncField1=?) AND (syncField2=?) AND (syncField3=?)";
		String[] args = new String[]
		{ syncField1, syncField2, syncField3 };
		int numberOfAffectedAccounts = 0;

		try
		{
			ensureOpen(250);
			cur = database.query("accounts", allColumns, where, args, null, null, getSortOrder(), null);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.updateForMessageChangePassword", e.toString());
		}

		if (cur != null)
		{
			cur.moveToFirst();
			while (!cur.isAfterLast())
			{
				// Names are used for most columns, while uid, xid, pid and userIcon are read by
				// their fixed positions in allColumns.
				recordID = cur.getLong(cur.getColumnIndex("_id"));
				uid = cur.getLong(26);
				xid = cur.getLong(27);
				if (xid == 0) // not synced yet: the local id is sent instead
					xid = recordID;
				pid = cur.getLong(28);

				short accountTypeId = cur.getShort(cur.getColumnIndex("accountTypeID"));
				long currencyID = cur.getLong(cur.getColumnIndex("currencyID"));
				short status = cur.getShort(cur.getColumnIndex("status"));
				String accountName = cur.getString(cur.getColumnIndex("accountName"));
				Short ccType = cur.getShort(cur.getColumnIndex("ccType"));
				short ccYear = cur.getShort(cur.getColumnIndex("ccYear"));
				short ccMonth = cur.getShort(cur.getColumnIndex("ccMonth"));
				long financeInstitution = cur.getLong(cur.getColumnIndex("financeInstitute"));
				String bankName = cur.getString(cur.getColumnIndex("bankName"));
				String accountNumber = cur.getString(cur.getColumnIndex("accountNumber"));
				String description = cur.getString(cur.getColumnIndex("description"));
				long graphColor = cur.getLong(cur.getColumnIndex("graphColor"));
				long syncFI2 = cur.getLong(cur.getColumnIndex("syncFI"));
				long syncPeriod = cur.getLong(cur.getColumnIndex("syncPeriod"));
				String userFIID = cur.getString(cur.getColumnIndex("syncField4"));
				long syncFICountry = cur.getLong(cur.getColumnIndex("syncFICountry"));
				String syncExtraParameters = cur.getString(cur.getColumnIndex("syncExtraParameters"));
				byte[] userIcon = cur.getBlob(24);

				// Called before AppGlobals.usersDb is asked for the uid's USRTC.
				GeneralFunctions.openCategoryDatabase(context);
				String usrtc = AppGlobals.usersDb.getUsrtc(uid);

				// Change type 2 with the new login fields and no extra XML; the other values are
				// the account's stored ones.
				String XmlSyncText = buildSyncXml(context, 2, recordID, accountTypeId, currencyID, status, accountName, ccType, ccYear, ccMonth, financeInstitution, bankName, accountNumber, description,
						graphColor, syncFI2, syncPeriod, new_syncField1, new_syncField2, new_syncField3, userFIID, syncFICountry, syncExtraParameters,
						userIcon, "", usrtc, xid, pid);

				lorsalor.handwallet.CloudSync.uploadIfTriggered(context, XmlSyncText);

				cur.moveToNext();
			}
			cur.close();
		}

		// Same where clause and arguments as the query above, so the accounts updated are those
		// just sent to sync; syncAutoStopReason is reset to 0 with the new login.
		try
		{
			ensureOpen(260);
			ContentValues updateValues = new ContentValues();
			updateValues.put("syncField1", new_syncField1);
			updateValues.put("syncField2", new_syncField2);
			updateValues.put("syncField3", new_syncField3);

			updateValues.put("syncAutoStopReason", (short) 0);

			numberOfAffectedAccounts = GeneralFunctions.safeUpdate(database, "accounts", updateValues, where, args);
		}
		catch (Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.updateForMessageChangePassword", e.toString());
		}

		return numberOfAffectedAccounts;
	}

	/**
	 * Builds the change message in a fixed order: header, change type, entity 2, usrtc and xid,
	 * then the account fields. Empty or null strings are left out, userIcon only when non-null,
	 * and extraXml is appended as given before the closing tag.
	 */
	public static String buildSyncXml(Context context, int changeType, long recordID, short accountTypeID, long currencyID, short status, String accountName, Short ccType, Short ccYear,
			Short ccMonth, long financeInstitution, String bankName, String accountNumber, String description, long graphColor, long syncFI, long syncPeriod, String syncField1, String syncField2,
			String syncField3, String syncField4, long syncFICountry, String syncExtraParameters, byte[] userIcon, String extraXml, String usrtc, long xid, long pid)
	{
		String syncText = "<xml>";

		syncText += lorsalor.handwallet.CloudSync.generateHeaderXml(context, pid);

		syncText += GeneralFunctions.toXmlElementLong("changeType", changeType);
		syncText += GeneralFunctions.toXmlElementLong("entity", 2L);
		syncText += GeneralFunctions.appendEscapedHtml("usrtc", usrtc);
		syncText += GeneralFunctions.toXmlElementLong("xid", xid);

		syncText += GeneralFunctions.wrapShortInTag("accountTypeID", accountTypeID);

		// Below 1000 the currency id is sent as its XID directly; otherwise its USRTC and XID are
		// looked up, the reverse of the mapping in applySyncChange.
		if (currencyID < 1000)
			syncText += GeneralFunctions.toXmlElementLong("accountCurrencyXID", currencyID);
		else
		{
			EntityRef currencyRef = lorsalor.handwallet.CloudSync.lookupRecordInfo(context, currencyID, "finances");
			syncText += GeneralFunctions.appendEscapedHtml("accountCurrencyUSRTC", currencyRef.usrtc);
			syncText += GeneralFunctions.toXmlElementLong("accountCurrencyXID", currencyRef.xid);
		}

		syncText += GeneralFunctions.wrapShortInTag("status", status);
		syncText += GeneralFunctions.appendEscapedHtml("accountName", accountName);
		syncText += GeneralFunctions.wrapShortInTag("CCType", ccType);
		syncText += GeneralFunctions.wrapShortInTag("CCYear", ccYear);
		syncText += GeneralFunctions.wrapShortInTag("CCMonth", ccMonth);

		syncText += GeneralFunctions.toXmlElementLong("financeInstitute", financeInstitution);
		if (bankName != null && bankName.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("bankName", bankName);
		if (accountNumber != null && accountNumber.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("accountNumber", accountNumber);
		if (description != null && description.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("accDescription", description);
		syncText += GeneralFunctions.toXmlElementLong("graphColor", graphColor);

		syncText += GeneralFunctions.toXmlElementLong("syncFI", syncFI);
		syncText += GeneralFunctions.toXmlElementLong("syncPeriod", syncPeriod);
		if (syncField1 != null && syncField1.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("syncField1", syncField1);
		if (syncField2 != null && syncField2.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("syncField2", syncField2);
		if (syncField3 != null && syncField3.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("syncField3", syncField3);
		if (syncField4 != null && syncField4.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("syncField4", syncField4);
		syncText += GeneralFunctions.toXmlElementLong("syncFICountry", syncFICountry);

		if (syncExtraParameters != null && syncExtraParameters.length() > 0)
			syncText += GeneralFunctions.appendEscapedHtml("syncExtraParameters", syncExtraParameters);
		if (userIcon != null)
			syncText += GeneralFunctions.toByteArrayXml("userIcon", userIcon);

		syncText += extraXml;

		syncText += "</xml>";
		return syncText;
	}

	/**
	 * Sets only lastSync for the row and returns the number of rows updated.
	 */
	public int updateLastSync(long rowId, long lastSync)
	{
		ensureOpen(60);

		ContentValues updateValues = new ContentValues();

		updateValues.put("lastSync", lastSync);

		return GeneralFunctions.safeUpdate(database, "accounts", updateValues, "_id=" + rowId, null);
	}

	/**
	 * Sets only syncAutoStopReason for the row and returns the number of rows updated.
	 */
	public int updateSyncAutoStopReason(long rowId, short syncAutoStopReason)
	{
		ensureOpen(80);

		ContentValues updateValues = new ContentValues();
		updateValues.put("syncAutoStopReason", syncAutoStopReason);

		return GeneralFunctions.safeUpdate(database, "accounts", updateValues, "_id=" + rowId, null);
	}

	public int updateSyncAutoStopReasonForLogin(long rowId, short syncAutoStopReason_FailureLogin, long FId, String username, String pass, String encryptKey, boolean allRecords_ForUsername_AutoStopReasonIsOK)
	{

		// A reason of 4 changes nothing and returns 0. Otherwise all accounts of institution FId
		// whose three stored sync fields equal the encryptAccount results for these credentials
		// get the reason, so the stored fields must have been written with that same encryption.
		if (syncAutoStopReason_FailureLogin != 4)
			try
			{
				ensureOpen(90);
				String where = "(syncFI=" + FId + ") AND (syncField1='" + GeneralFunctions.encryptAccount(username, context) + "') AND (syncField2='" + GeneralFunctions.encryptAccount(pass, context)
						+ "') AND (syncField3='" + GeneralFunctions.encryptAccount(encryptKey, context) + "')";

				// With the flag set only rows whose reason is 1, 2 or 3 are changed, so rows with
				// another reason keep it.
				if (allRecords_ForUsername_AutoStopReasonIsOK)
					where += " AND ((syncAutoStopReason=1) OR (syncAutoStopReason=2) OR (syncAutoStopReason=3))";

				ContentValues updateValues = new ContentValues();
				updateValues.put("syncAutoStopReason", syncAutoStopReason_FailureLogin);

				return GeneralFunctions.safeUpdate(database, "accounts", updateValues, where, null);
			}
			catch (Throwable e)
			{
				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.update_syncAutoStopReasonToAllAccountsUsingThisLogin", e.toString());
			}

		return 0;
	}

	/**
	 * Passes the useCount and lastUse columns that getSortOrder sorts by for types 4 and 5; does
	 * not call ensureOpen.
	 */
	public long incrementUseCount(long rowId)
	{
		return GeneralFunctions.updateUseCount(database, "accounts", "_id", "useCount", "lastUse", rowId);
	}

	public long insertAccount(short accountTypeId, long currencyID, short status, String accountName, Short ccType, Short ccYear, Short ccMonth, long financeInstitution, String bankName,
			String accountNumber, String description, long graphColor, long syncFI, long syncPeriod, String syncField1, String syncField2, String syncField3, String syncField4, long syncFICountry,
			String syncExtraParameters, byte[] userIcon)
	{
		// Stamps the new row with AppGlobals pid and uid, the current time, and xid 0, the value
		// getLinkedId and updateForMessageChangePassword treat as not yet synced. Returns the new
		// row id from safeInsert.
		ensureOpen(50);

		ContentValues initialValues = buildContentValues(accountTypeId, currencyID, status, accountName, ccType, ccYear, ccMonth, financeInstitution, bankName, accountNumber, description, graphColor,
				syncFI, syncPeriod, syncField1, syncField2, syncField3, syncFICountry, syncExtraParameters, userIcon, syncField4);

		initialValues.put("pid", AppGlobals.pid);
		initialValues.put("uid", AppGlobals.uid);
		initialValues.put("xid", 0L);
		initialValues.put("ts", GeneralFunctions.getCurrentTimeMillis());

		return GeneralFunctions.safeInsert(database, "accounts", null, initialValues);
	}

	public int updateLastTryToSync(long rowID, long lastTryToSync, long lastSync_, short SyncAutoStopReason)
	{
		// Writes only lastTryToSync for the row and returns the number of rows updated.
		ensureOpen(70);
		ContentValues updateValues = new ContentValues();
		updateValues.put("lastTryToSync", lastTryToSync);
		return GeneralFunctions.safeUpdate(database, "accounts", updateValues, "_id=" + rowID, null);
	}

	public int updateSyncExtraParameters(long rowID, String syncExtraParameters)
	{
		// Stores the text as given, including null, unlike buildContentValues, which turns null
		// into "".
		ensureOpen(100);
		ContentValues updateValues = new ContentValues();
		updateValues.put("syncExtraParameters", syncExtraParameters);
		return GeneralFunctions.safeUpdate(database, "accounts", updateValues, "_id=" + rowID, null);
	}

	public String getName(long accountID)
	{
		// Same lookup as findAccountName, giving "" for a missing id.
		return findAccountName(accountID);
	}

	/** Whether an account keeps its money in the currency. */
	public boolean isUsed(long currencyID)
	{
		// Any error from the query reaches the caller, since elementWithCurrencyIDExists does not
		// catch it.
		return elementWithCurrencyIDExists(currencyID);
	}

	public long countAccounts()
	{
		// fromWhere 0 keeps both log paths in countAccounts enabled.
		return countAccounts(0);
	}

	/** 1 when the account exists, else 0. */
	public int getAccountRowCount(long accountID)
	{
		// The id is bound as a string argument and the result cast from long to int.
		ensureOpen(95);
		return (int) DatabaseUtils.queryNumEntries(database, "accounts", "_id=?", new String[] { Long.toString(accountID) });
	}

	public int applyChange(ChangeRequest change)
	{
		// Same result codes as applySyncChange.
		return applySyncChange(change);
	}
	/** The local id of the account a linked payment names by its sync id (an account never synced goes by its own id); 0 when none. */
	public long getLinkedId(long accountXid)
	{
		// accountXid 7 matches a row whose xid is 7, or an unsynced row whose own _id is 7; when
		// both exist the first row the cursor returns wins.
		long accountID = 0;
		ensureOpen(410);
		Cursor cur = database.query("accounts", new String[] { "_id" }, "(xid=?) OR ((xid=0) AND (_id=?))",
				new String[] { Long.toString(accountXid), Long.toString(accountXid) }, null, null, null);
		if (cur != null)
		{
			if (cur.moveToFirst())
				accountID = cur.getLong(0);
			cur.close();
		}
		return accountID;
	}

	/** The name of the account a linked payment names by its sync id, for the statement row. */
	public String getLinkedNote(long accountXid)
	{
		// An unmatched id of 0 goes to findAccountName, which gives "" when no row has that id.
		return findAccountName(getLinkedId(accountXid));
	}
}
