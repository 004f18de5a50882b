package unnamed;

/**
 * The texts FinalAmount.buildFinalAmountText makes for a payment: the computed total ("2X(100+5)"
 * and its result), the payment's fee, the fee as a percent, and the whole line (text).
 */
public class FinalAmountText {
	public String computedText = "";
	public String feeText = "";
	public String feePercentText = "";
	public String text = "";
}
