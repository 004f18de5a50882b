package lorsalor.handwallet;

/** The payment rows written for one action: their count and their sync text. */
class WritePaymentsResult {
	public int count = 0;
	public String sql = "";
}
