package lorsalor.handwallet;

import android.widget.Button;

/**
 * A row of the import screen and what it stands for: type 4 a table of the source (import it or
 * not), 2 a column of the selected table (the field it fills), 5 an option (option: 0 the date
 * format, 1 the decimal separator, 2 the signs, 3 the account).
 */
class ImportRowHolder {
	final ImportActivity activity;
	int type;
	int table;
	int column;
	int option;
	Button button;

	ImportRowHolder(ImportActivity activity, int type, int table, int column, int option) {
		this.activity = activity;
		this.type = type;
		this.table = table;
		this.column = column;
		this.option = option;
	}
}
