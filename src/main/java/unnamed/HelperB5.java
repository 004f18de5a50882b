package unnamed;

import android.content.Context;
import android.database.Cursor;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Reads the amount function of a linked payment (sourceID 4): terms such as "-P12" (payment 12 of
 * this account) or "+L12" (payment 12 of the linked account), each worth that payment's final
 * amount.
 */
public class HelperB5 {

	/**
	 * The sum of the function's terms in the account's currency; invalid when a payment is missing
	 * or has no rate. unit keeps the function.
	 */
	public Reading getReading(int where, Context context, PaymentsAdapter payments, String function, long accountId, long accountCurrencyId,
			long linkedAccountXid, long linkedAccountId, long baseCurrencyId) {
		Reading reading = new Reading();
		reading.valid = true;
		reading.unit = function == null ? "" : function;
		FinalAmount amount = null;
		int i = 0;
		while (i < reading.unit.length()) {
			char sign = reading.unit.charAt(i);
			int end = i + 2;
			while (end < reading.unit.length() && Character.isDigit(reading.unit.charAt(end)))
				end++;
			if ((sign != '+' && sign != '-') || end == i + 2 || "PL".indexOf(reading.unit.charAt(i + 1)) < 0) {
				reading.valid = false;
				break;
			}
			long owner = reading.unit.charAt(i + 1) == 'L' ? linkedAccountId : accountId;
			long paymentId = GeneralFunctions.parseLongOr(reading.unit.substring(i + 2, end), 0);
			Cursor c = payments.fetchFullElementById(GeneralFunctions.paymentsTableName(owner), paymentId);
			if (c == null || c.isAfterLast()) {
				reading.valid = false;
			} else {
				if (amount == null) {
					amount = new FinalAmount();
					amount.initDatabases(context);
				}
				amount.calcPaymentFinalAmount(GeneralFunctions.timestampToMillis(c.getLong(17), ""), c.getDouble(8), c.getLong(11), baseCurrencyId,
						c.getLong(12), c.getLong(2), accountCurrencyId, c.getDouble(7), c.getShort(4), c.getShort(9), null, (short) 1, 0, false);
				if (amount.exchangeMultiplier < 0)
					reading.valid = false;
				reading.value += sign == '-' ? -amount.feeAmount : amount.feeAmount;
			}
			if (c != null)
				c.close();
			i = end;
		}
		if (!reading.valid)
			GeneralFunctions.logInfo("HelperB5.getReading-" + where, reading.unit);
		return reading;
	}
}
