package lorsalor.handwallet;

import java.util.ArrayList;

/** The category lines of one imported row (WebImportFormat.splits). */
class WebSplit {
	public ArrayList<WebSplitLine> lines = new ArrayList<WebSplitLine>();
}
