package lorsalor.handwallet;

/** One category line of an imported row: the category code, its quantity and unit price. */
class WebSplitLine {
	public String code = "";
	public float quantity;
	public float price;
}
