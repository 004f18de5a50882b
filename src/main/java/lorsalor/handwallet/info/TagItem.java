package lorsalor.handwallet.info;

/**
 * What a button of a details screen stands for: its kind (1 category, 2 person, 3 project, 4
 * payee; ActionDetailsActivity also uses it as the button's id), the id it holds, and its state
 * (0 nothing chosen, 1 chosen).
 */
class TagItem {
	private final int type;
	private final long value;
	int status;

	TagItem(int type, long value) {
		this.type = type;
		this.value = value;
		this.status = value > 0 ? 1 : 0;
	}

	int getType() {
		return type;
	}

	long getValue() {
		return value;
	}

	int getButtonId() {
		return type;
	}

	int getButtonStatus() {
		return status;
	}
}
