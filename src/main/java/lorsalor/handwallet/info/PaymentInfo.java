package lorsalor.handwallet.info;

/**
 * One payment of an action as edited in memory before it is stored (PaymentRecorder saves a list
 * of them): its times, amounts, statuses, link and texts.
 */
public class PaymentInfo {
	public long paymentTime;
	public long plannedTime;
	public String remarks;
	public String checkNumber;
	/** bankVerificationStatus */
	public short paymentStatus;
	public double amount;
	public double realAmount;
	public short gapReason;
	/** paymentTracing */
	public short secondaryStatus;
	public long linkedPayment;
	/** sourceID */
	public short paymentKind;
	public String externalReference;

	public PaymentInfo(long paymentTime, long plannedTime, String remarks, String checkNumber, short paymentStatus, double amount,
			double realAmount, short gapReason, short secondaryStatus, long linkedPayment, short paymentKind, String externalReference) {
		this.paymentTime = paymentTime;
		this.plannedTime = plannedTime;
		this.remarks = remarks;
		this.checkNumber = checkNumber;
		this.paymentStatus = paymentStatus;
		this.amount = amount;
		this.realAmount = realAmount;
		this.gapReason = gapReason;
		this.secondaryStatus = secondaryStatus;
		this.linkedPayment = linkedPayment;
		this.paymentKind = paymentKind;
		this.externalReference = externalReference;
	}

	public String getRemarks() {
		return remarks == null ? "" : remarks;
	}
}
