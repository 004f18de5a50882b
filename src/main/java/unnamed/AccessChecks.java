package unnamed;

import android.content.Context;
import android.widget.Toast;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

/*
Checks whether records are still in use and deletes them when they are not
*/

public class AccessChecks {  
	/**
	 * Checks if transactions exist for the given account.
	 * 
	 * @param context The context used to open the database.
	 * @param accountId The account ID to look up.
	 * @return True, if transactions exist for accountId. Otherwise false.
	 */
	public static boolean canAddTransaction(final Context context, long accountId) {
		final ActionDatabaseAdapter databaseAdapter = new ActionDatabaseAdapter(context);
		databaseAdapter.openWritable();

		// True means transactions reference the account; the adapter is opened writable before the
		// query.
		return databaseAdapter.existsWithAccountID(accountId);
	}

	/**
	 * Checks if the category is still in use.
	 * 
	 * @param context The context used to open the database.
	 * @param categoryId The category ID to look up.
	 * @return True, if the category is in use. Otherwise false.
	 */
	public static boolean canAddBudget(final Context context, long categoryId) {
		final ActionCategoriesAdapter categoryDatabaseAdapter = new ActionCategoriesAdapter(context);
		categoryDatabaseAdapter.useWritableDatabase();

		// True means the category is in use, and that blocks its deletion in trySaveTransaction.
		return categoryDatabaseAdapter.categoryExists(categoryId);
	}

	/**
	 * Checks if the person is still in use.
	 * 
	 * @param context The context used to open the database.
	 * @param userId The person ID to look up.
	 * @return True, if the person is in use. Otherwise false.
	 */
	public static boolean canAddAccount(final Context context, long userId) {
		final ActionPersonsAdapter personsDatabaseAdapter = new ActionPersonsAdapter(context);
		personsDatabaseAdapter.open();

		// True blocks deleting the person in trySaveAttachment.
		return personsDatabaseAdapter.hasPersonId(userId);
	}

	/**
	 * Checks if the project is still in use.
	 * 
	 * @param context The context used to open the database.
	 * 
	 * @return True, if the project is in use. Otherwise false.
	 */
	public static boolean canAddCategory(final Context context, long categoryId) {
		final ExpenseStore databaseAdapter = new ExpenseStore(context);
		databaseAdapter.open();

		// The id is passed to isProjectUsed; true blocks deleting the project in trySaveTag.
		return databaseAdapter.isProjectUsed(categoryId);
	}

	/**
	 * Checks if the vendor is still in use.
	 * 
	 * @param context The context used to open the database.
	 * @param transactionId The vendor ID to look up.
	 * @return True, if the vendor is in use. Otherwise false.
	 */
	public static boolean canEditTransaction(final Context context, long transactionId) {
		final ActionDatabaseAdapter databaseAdapter = new ActionDatabaseAdapter(context);
		databaseAdapter.openWritable();

		// The id is checked with existsWithVendorID; true blocks deleting the vendor in
		// trySaveImport.
		return databaseAdapter.existsWithVendorID(transactionId);
	}

	/**
	 * Checks if policies exist for the given credit card account.
	 * 
	 * @param context The context used to open the database.
	 * @param accountId The account ID to look up.
	 * @return True, if policies exist for accountId. Otherwise false.
	 */
	public static boolean canExportData(final Context context, long accountId) {
		final CreditCardPolicyAdapter databaseAdapter = new CreditCardPolicyAdapter(context);
		databaseAdapter.open(true);

		// The policy adapter is opened with true before the account is checked.
		return databaseAdapter.existsForCreditCardAccount(accountId);
	}

	/**
	 * Deletes a category unless its id is below 1000 or it is still in use.
	 * 
	 * @param context The context used for the checks and the sync
	 * @param db Database holding the category
	 * @param id Unique id of the category
	 * @param toast Toast for the error message, may be null
	 * @return True if the category was deleted, otherwise false.
	 */
	public static boolean trySaveTransaction(final Context context, final CategoryDatabaseAdapter db, long id, final Toast toast) {
		// Ids below 1000 are refused before any database check and are never deleted here.
		if(id < 1000)
		{
			// Toast may be null; the refusal is then silent and only false is returned.
			if(toast != null)
			{
				GeneralFunctions.showSafeToast(1021, toast);
			}
			return false;
		}

		if (!canAddBudget(context, id)) {
			// Type 3 is used here; the sibling methods use 4 for persons, 5 for projects and 6 for
			// vendors. The XML is built before the delete and uploaded only when the delete
			// returns true, so a failed delete sends nothing.
			final String undeleteSQLStatement = CloudSync.generateDeleteXml(context, 3, id, "");
			final boolean result = db.deleteCategory(id);;
			
			if(result)
			{
				CloudSync.uploadIfTriggered(context, undeleteSQLStatement);
			}
			
			return result;
		} else {
			if(toast != null)
			{
				 GeneralFunctions.showSafeToast(1249, toast); 
			}
			return false;
		}
	}

	/**
	 * Deletes a person unless it is still in use.
	 * 
	 * @param context The context used for the check and the sync
	 * @param db Database holding the person
	 * @param id Unique id of the person
	 * @param toast Toast for the error message, may be null
	 * @return True if the person was deleted, otherwise false.
	 */
	public static boolean trySaveAttachment(final Context context, final PersonsAdapter db, long id, final Toast toast) {
		if (!canAddAccount(context, id)) {
			final String undeleteSQLStatement = CloudSync.generateDeleteXml(context, 4, id, "");
			final boolean result = db.deletePerson(id);
			
			if(result)
			{
				CloudSync.uploadIfTriggered(context, undeleteSQLStatement);
			}
			
			return result;
		} else {
			if(toast != null)
			{
				 GeneralFunctions.showSafeToast(1250, toast); 
			}
			return false;
		}
	}

	/**
	 * Deletes a project unless it is still in use.
	 * 
	 * @param context The context used for the check and the sync
	 * @param db Database holding the project
	 * @param id Unique id of the project
	 * @param toast Toast for the error message, may be null
	 * @return True if the project was deleted, otherwise false.
	 */
	public static boolean trySaveTag(final Context context, final ProjectsDatabaseAdapter db, long id, final Toast toast) {
		if (!canAddCategory(context, id)) {
			final String undeleteSQLStatement = CloudSync.generateDeleteXml(context, 5, id, "");
			final boolean result = db.deleteProject(id);
			
			if(result)
			{
				CloudSync.uploadIfTriggered(context, undeleteSQLStatement);
			}
			
			return result;
		} else {
			if(toast != null)
			{
				 GeneralFunctions.showSafeToast(1251, toast); 
			}
			return false;
		}
	}

	/**
	 * Deletes a vendor unless it is still in use. If it is in use, a message
	 * depending on the vendor type is shown.
	 * 
	 * @param context The context used for the check and the sync
	 * @param db Database holding the vendor
	 * @param id Unique id of the vendor
	 * @param toast Toast for the error message, may be null
	 * @return True if the vendor was deleted, otherwise false.
	 */
	public static boolean trySaveImport(final Context context, final VendorsAdapter db, long id, final Toast toast) {
		if (!canEditTransaction(context, id)) {
			final String undeleteSQLStatement = CloudSync.generateDeleteXml(context, 6, id, "");
			final boolean result = db.deleteVendor(id);
			
			if(result)
			{
				CloudSync.uploadIfTriggered(context, undeleteSQLStatement);
			}
			
			return result;
		} else {
			if (toast != null) {
				// The vendor type is read only when a toast exists, and it selects one of five
				// messages.
				final short transactionType = db.getVendorType(id);
				String errorMessage = "";

				switch (transactionType) {
				case 1:
					errorMessage = Strings.get(1252);
					break;
				case 2:
					errorMessage = Strings.get(1253);
					break;
				case 3:
					errorMessage = Strings.get(1254);
					break;
				case 4:
					errorMessage = Strings.get(1255);
					break;
				case 5:
					errorMessage = Strings.get(1256);
					break;
				}

				// Types outside 1 to 5 leave the message empty, so no toast is shown.
				if(errorMessage.length() > 0)
				{
					GeneralFunctions.safeToastShowText(errorMessage, toast);
				}
			}
			
			return false;
		}
	}
}
