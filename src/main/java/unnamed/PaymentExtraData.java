package unnamed;

/** A payment row's source and what it is linked to (PaymentsAdapter.findPaymentExtraData). */
public class PaymentExtraData {
	public short sourceID;
	public long linkedAccount;
	public long linkedPayment;

	public PaymentExtraData(PaymentsAdapter owner) {
	}
}
