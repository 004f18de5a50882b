package unnamed;

/** A payee's country, phone and website (VendorsAdapter.getBasicInfo). */
public class VendorBasicInfo {
	public int countryCode;
	public String phone = "";
	public String website = "";
}
