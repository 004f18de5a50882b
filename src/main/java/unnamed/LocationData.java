package unnamed;

/** Where a payee is: how its location was set, its coordinates and its address (VendorsAdapter.getLocationData). */
public class LocationData {
	public short locationPolicy;
	public short locationSource;
	public double latitude;
	public double longitude;
	public long countryCode;
	public String city = "";
	public String address = "";
	public long stateId;

	public LocationData(VendorsAdapter owner) {
	}
}
