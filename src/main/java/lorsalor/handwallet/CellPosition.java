package lorsalor.handwallet;

/** A cell of the calendar grid: its column and row. */
class CellPosition {
	int column;
	int row;

	CellPosition(int column, int row) {
		this.column = column;
		this.row = row;
	}
}
