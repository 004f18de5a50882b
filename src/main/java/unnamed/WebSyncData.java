package unnamed;

/**
 * How one finance institute's online account is entered: for each input field its label
 * (string id and extra text), input type and length limits, plus the checks on the account
 * number and currency. Built by InstitutionDetails and checked by its getValidationMessage.
 */
public class WebSyncData {
	public int code1, code2, code3, code4;
	public String name1 = "", name2 = "", name3 = "", name4 = "";
	public int typeFlag1 = 1, typeFlag2 = 1, typeFlag3 = 1;
	public int minLength1 = -1, minLength2 = -1, minLength3 = -1, minLength4 = -1;
	public int maxLength1 = -1, maxLength2 = -1, maxLength3 = -1, maxLength4 = -1;
	public int missingCode;
	public int incompleteCode;
	public int accountMinLength;
	public int accountMaxLength;
	public long requiredValue;
	public boolean relaxedValue;
	public boolean validateLength;
	public boolean validateDigits;
	public int mode;
	public int option;
	public int extraFlag;
	public int scale;
}
