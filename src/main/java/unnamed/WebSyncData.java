package unnamed;

/**
 * The rules an institute's login fields and account must meet before a sync may start
 * (InstitutionDetails.createInstitutionRules / createDefaultRules, checked by getValidationMessage).
 * For field n: code n is the string id naming it (0 when the institute has no such field), name n
 * its label, min/max length n its allowed lengths (-1 unchecked) and typeFlag n its kind.
 */
public class WebSyncData {
	public int code1;
	public int code2;
	public int code3;
	public int code4;
	public String name1 = "";
	public String name2 = "";
	public String name3 = "";
	public String name4 = "";
	public int minLength1 = -1;
	public int minLength2 = -1;
	public int minLength3 = -1;
	public int minLength4 = -1;
	public int maxLength1 = -1;
	public int maxLength2 = -1;
	public int maxLength3 = -1;
	public int maxLength4 = -1;
	public int typeFlag1;
	public int typeFlag2;
	public int typeFlag3;
	public int accountMinLength;
	public int accountMaxLength;
	public boolean validateDigits;
	public boolean validateLength;
	/** The currency the institute's accounts must have (0 any), unless relaxedValue. */
	public long requiredValue;
	public boolean relaxedValue;
	/** String ids of the messages for a missing account and for incomplete default accounts. */
	public int missingCode;
	public int incompleteCode;
	public int extraFlag;
	public int mode;
	public int option;
	public int scale;
}
