package unnamed;

/**
 * The flags an action keeps in its childIndication column (and a payment row in its flags), as
 * bits of one long: 1 has interests, 2 has linkages, 4 has persons, 8 has projects, 16 marked (the
 * actions filter selects childIndication&16), 32 has an attachment, 64 deposit, 128 fee, 256 own
 * fee, 512 own exchange-rate settings, 1024 computed per payment, 2048 enabled, and bits 12-15
 * the surcharge type. value is the long; encode() writes the fields back into it.
 */
public class ActionFlags {
	public long value;
	public boolean hasInterest;
	public boolean hasLinkage;
	public boolean hasPersons;
	public boolean hasProjects;
	public boolean childIndication;
	public boolean hasAttachment;
	public boolean hasDeposit;
	public boolean hasFee;
	public boolean hasCustomFee;
	public boolean hasFxRateSettings;
	public boolean calcPerPayment;
	public boolean enabled;
	public short surchargeType;

	public ActionFlags(long value) {
		this.value = value;
		hasInterest = (value & 1) != 0;
		hasLinkage = (value & 2) != 0;
		hasPersons = (value & 4) != 0;
		hasProjects = (value & 8) != 0;
		childIndication = (value & 16) != 0;
		hasAttachment = (value & 32) != 0;
		hasDeposit = (value & 64) != 0;
		hasFee = (value & 128) != 0;
		hasCustomFee = (value & 256) != 0;
		hasFxRateSettings = (value & 512) != 0;
		calcPerPayment = (value & 1024) != 0;
		enabled = (value & 2048) != 0;
		surchargeType = (short) ((value >> 12) & 15);
	}

	/** The first eight flags in bit order, and the surcharge type. */
	public ActionFlags(boolean hasInterest, boolean hasLinkage, boolean hasPersons, boolean hasProjects, boolean childIndication,
			boolean hasAttachment, boolean hasDeposit, boolean hasFee, short surchargeType) {
		this.hasInterest = hasInterest;
		this.hasLinkage = hasLinkage;
		this.hasPersons = hasPersons;
		this.hasProjects = hasProjects;
		this.childIndication = childIndication;
		this.hasAttachment = hasAttachment;
		this.hasDeposit = hasDeposit;
		this.hasFee = hasFee;
		this.surchargeType = surchargeType;
		encode();
	}

	public long encode() {
		long bits = value & ~0xFFFFL;
		if (hasInterest) bits |= 1;
		if (hasLinkage) bits |= 2;
		if (hasPersons) bits |= 4;
		if (hasProjects) bits |= 8;
		if (childIndication) bits |= 16;
		if (hasAttachment) bits |= 32;
		if (hasDeposit) bits |= 64;
		if (hasFee) bits |= 128;
		if (hasCustomFee) bits |= 256;
		if (hasFxRateSettings) bits |= 512;
		if (calcPerPayment) bits |= 1024;
		if (enabled) bits |= 2048;
		bits |= ((long) (surchargeType & 15)) << 12;
		value = bits;
		return value;
	}
}
