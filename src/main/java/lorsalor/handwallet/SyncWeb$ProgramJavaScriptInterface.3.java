package lorsalor.handwallet;

import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import html.HtmlElement;
import html.HtmlParser;

	/**
	 * Methods called from the page's JavaScript through the WebView bridge, not on the UI thread.
	 * The cell methods edit syncWeb.paymentsFromWebCells in place and only log when it is null.
	 */
	class SyncWeb$ProgramJavaScriptInterface {

		final SyncWeb syncWeb;

		@JavascriptInterface
		public void catchStartErr(String err, String htm)
		{
			GeneralFunctions.logEvent("SyncWeb.catchStartErr","site=" + syncWeb.site + ", err=" + err + ", financeInstitute="+syncWeb.financeInstitute);
			syncWeb.logInfo("SyncWeb.catchStartErr","site=" + syncWeb.site + ", err=" + err);

			// first failure: retry once, later failures end the sync
			if (syncWeb.site == 0)
			{
				// The site is set before the retry, so the next error reaches the else branch and
				// ends the sync.
				syncWeb.site = 1;
				try {
					// Below SDK 18 the start page is loaded again instead of a new client being
					// installed.
					if (android.os.Build.VERSION.SDK_INT < 18) {
						syncWeb.loadUrl("https://www.provider.example/FI/", syncWeb.webView);
						return;
					}
					try {
	                	ProgramWebViewClient webClient = new ProgramWebViewClient(this);
	        			syncWeb.applyWebViewClient(webClient);
					}
					catch(Exception e) {
						GeneralFunctions.logEvent("SyncWeb.catchStartErr", e.toString());
					}
					// Returning here skips endSync, so the retry has its chance; a failing client
					// setup is logged but still returns.
					return;
				}
				catch(Throwable t) {
					GeneralFunctions.logEvent("SyncWeb.catchStartErr", t.toString());
				}
			}
			else {
				debugSendFlow();
				syncWeb.logInfo("SyncWeb.catchStartErr","htm="+htm);
				debugSendFlow();
			}
			// Reached on a second failure, or when the retry itself throws.
			syncWeb.endSync(11);
		}
	
		@JavascriptInterface
		public int buildRes2Lines(String entryTDelement, int numOfCells1, int numOfCells2 , boolean isFullRow2, boolean decodeFirst, boolean decodeSecond) {
			syncWeb.syncStage = 5;

			String s = null;

			if (syncWeb.paymentsFromWebCells==null) {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.buildRes2Lines",s);
				return -1;
			}

			syncWeb.logInfo("SyncWeb.buildRes2Lines","TDelement=" + entryTDelement + ", numOfCells1=" + numOfCells1 + ", numOfCells2=" + numOfCells2 + ", info_nodes.length=" + syncWeb.infoNodes.length);
			// Each call replaces the earlier result list, so the returned count is the number of
			// rows built by this call alone, or -1 when either list is null.
			syncWeb.paymentsFromWebCells.clear();

			if (syncWeb.infoNodes!=null)
			{
				for (int rowIndex = 0; rowIndex < syncWeb.infoNodes.length; rowIndex++) {
					if (syncWeb.infoNodes[rowIndex] != null) {
						HtmlElement[] TDelements = syncWeb.infoNodes[rowIndex].getElementsByName(entryTDelement, true);

						// numOfCells1 == -1 accepts rows with any number of cells
						if (numOfCells1 == -1 || TDelements.length == numOfCells1) {
							PaymentCellRow pcrRow = new PaymentCellRow();
							int firstLineCells = TDelements.length;
							for (int k = 0; k < TDelements.length; k++) {
								if (k < 38) { // 38 cells is the max number of cells in a web payments row
									if (decodeFirst)
										pcrRow.cells[k] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
									else
										pcrRow.cells[k] = TDelements[k].getText().toString();
								}


							}

							int	row2TDs = -1;
							boolean row2OK = false;

							// the payment's data may go on in the next row (a second <TR>):
							if (rowIndex + 1 < syncWeb.infoNodes.length) {
								// The continuation row is always matched on "td" cells, whatever
								// entryTDelement is.
								TDelements = syncWeb.infoNodes[rowIndex + 1].getElementsByName("td", true);
								row2TDs = TDelements.length;

								if (numOfCells2 == -1 || row2TDs == numOfCells2) {
									row2OK = true;
									for (int k = 0; k < TDelements.length; k++) {
										// Continuation cells go right after the first-line cells,
										// e.g. 5 first cells and 4 more fill cells 5..8; nothing
										// past index 37 is written.
										if ((k + firstLineCells) < 38) {
											if (decodeSecond)
												pcrRow.cells[k + firstLineCells] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
											else
												pcrRow.cells[k + firstLineCells] = TDelements[k].getText().toString();
										} else
											break;


									}
									// The next row is skipped only when it matched numOfCells2;
									// otherwise the loop tests it again as a first row.
									rowIndex++; // the second row is used up
								}
							}

							// with isFullRow2 the row is added only when its second row matched:
							if (row2OK == true || isFullRow2==false) {
								syncWeb.paymentsFromWebCells.add(pcrRow);
							}
							s = "firstLineCells=" + firstLineCells + ", row2OK=" + row2OK + ", tds2Length=" + row2TDs;
							syncWeb.logInfo("SyncWeb.buildRes2Lines", s);

						}
					} // end of if infoNodes[rowIndex] != null
				} // end of for

				int size = syncWeb.paymentsFromWebCells.size();
				s = "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size();
				syncWeb.logInfo("SyncWeb.buildRes2Lines",s);
				return size;
			}
			else {
				s = "info_nodes is null";
				syncWeb.logError("SyncWeb.buildRes2Lines",s);
				return -1;
			}
		} // end of buildRes2Lines
		
		@JavascriptInterface
		public int buildResIncAttribute(String entryTDelements, int numOfCells, boolean decodeContent, String regYes, String regNo, String containYes, String containNo, String attrNameToCopy)
		{
			// The boolean maps to decodeMode 1 or 0, so this entry point never produces the paired
			// decoded and raw cells.
			return buildResIncAttribute2(entryTDelements, numOfCells, decodeContent==true ? 1:0, regYes, regNo, containYes, containNo, attrNameToCopy);
		}
		
		/**
		 * Builds one cell row per row of infoNodes that passes the text filters and has the
		 * requested number of cells; returns the row count, or -1 when a list is null.
		 */
		@JavascriptInterface
		public int buildResIncAttribute2(String entryTDelements, int numOfCells, int decodeMode, //decodeMode: 0=no decode, 1=decode, else each cell gets both its decoded and its raw text
												 String regYes, String regNo, String containYes, String containNo, String attrNameToCopy)
		{ 
			Pattern regexPatternNo = null; 
			Matcher m = null;
			boolean foundYes, foundNo;
			
			syncWeb.syncStage = 5;

			String s = null;
			
			if (syncWeb.paymentsFromWebCells==null) {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				return -1; 
			}
			
			syncWeb.logInfo("SyncWeb.buildResIncAttribute2","TDelement=" + entryTDelements + ", numOfCells=" + numOfCells + ", info_nodes.length=" + syncWeb.infoNodes.length +
					", regYes="+regYes+", regNo="+regNo+", containYes="+containYes+", containNo="+containNo);
			syncWeb.paymentsFromWebCells.clear();
			
			if (regYes!=null && regYes.length() > 0) {
				try {
					Pattern.compile(regYes); // only checked for its syntax, not used for matching
				}
				catch (Exception ex)
				{
					s = ex.toString();
					syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				}
			}
			
			if (regNo!=null && regNo.length() > 0) {
				try {
						// An invalid regNo is logged and then ignored, so no regex filter applies.
						regexPatternNo = Pattern.compile(regNo); 
					}
				catch (Exception ex)
				{
					s = ex.toString();
					syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
				}
			}
			
			if (syncWeb.infoNodes!=null)
			{
				for (int rowIndex = 0; rowIndex < syncWeb.infoNodes.length; rowIndex++) {
					String headlineValue = "";
					boolean matchRegex = true;
					HtmlElement currRow = null;
					
					
					try {
						currRow = syncWeb.infoNodes[rowIndex];
						// The filters below test the decoded text of the whole row, not of single
						// cells.
						headlineValue = SyncWeb.decodeNode(currRow, syncWeb.decodeOptions);
					}
					catch (Exception ex)
					{
						s = "i="+rowIndex+", e="+ex.toString();
						syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
						headlineValue = "";
						matchRegex = false;
					}
					

					if (regexPatternNo != null ) {
						m = regexPatternNo.matcher(headlineValue);
						foundNo = m.find();
						if (foundNo == true) {
							matchRegex = false;
						}
					}
									
					if (containYes != null) {
						if (headlineValue != null && containYes.length() > 0) {
							foundYes = headlineValue.contains(containYes);
							// containYes assigns its result rather than only rejecting, so it
							// decides the outcome of everything checked before it; containNo comes
							// after it and can only reject.
							matchRegex = foundYes;
						}
					}

					if (containNo != null) {
						if (headlineValue != null && containNo.length() > 0) {
							foundNo = headlineValue.contains(containNo);
							if (foundNo == true) {
								matchRegex = false;
							}
						}
					}
					
				
					
					
					
					if (matchRegex == true )
					{
						if (currRow != null) {

							HtmlElement[] TDelements = currRow.getElementsByName(entryTDelements, true);
							if (TDelements != null && (numOfCells == -1 || TDelements.length == numOfCells)) {
								// the attribute value, if requested, takes the first cell
								int k = 0;
								try {
									int copiedTDs = 0;
									PaymentCellRow pcrRow = new PaymentCellRow();
									if (attrNameToCopy.length() > 0) {
										String attrValue;
										try {
											attrValue  = currRow.getAttribute(attrNameToCopy);
										}
										catch (Exception e){
											s = e.toString();
											syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
											attrValue = "";
										}
										// With an attribute named, its value takes cell 0 and
										// every cell after it shifts right by one.
										pcrRow.cells[0] = attrValue;
										copiedTDs ++;
									}
									
									for (k = 0; k < TDelements.length; k++) {
										if ((k + copiedTDs) < 38) {
											if (decodeMode == 1)
												pcrRow.cells[k + copiedTDs] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
											else if (decodeMode == 0)
												pcrRow.cells[k + copiedTDs] = TDelements[k].getText().toString();
											else { // we keep both decoded and not-decoded values of each cell
												// Each cell uses two slots, decoded then raw, e.g.
												// with one attribute cell, cell k=2 fills slots 5
												// and 6.
												pcrRow.cells[k*2 + copiedTDs] = SyncWeb.decodeNode(TDelements[k], syncWeb.decodeOptions);
												pcrRow.cells[k*2 + 1 + copiedTDs] = TDelements[k].getRawText().toString();
											}
										}
										else
											break;
									}
									
									syncWeb.paymentsFromWebCells.add(pcrRow);
								}
								catch (Exception ex)
								{
									// A row that throws while its cells are being filled is logged
									// and left out of the result.
									s = "i="+rowIndex+", j="+k+", e="+ex.toString();
									syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
								}
								
							}
						}	
						
					} // end if matchRegex==true
				}
				
				int size = syncWeb.paymentsFromWebCells.size();
				s = "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size();						    
				syncWeb.logInfo("SyncWeb.buildResIncAttribute2",s);
				return size;
			}
			else {
				s = "info_nodes is null";
				syncWeb.logError("SyncWeb.buildResIncAttribute2",s);
			}

			
			return -1;
		}
		
		@JavascriptInterface
		public void cellReplace(int cellID, String oldStr, String newStr) {
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelRequested==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(oldStr, newStr);
					}
				}
			}
			else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		
		@JavascriptInterface
		public void cellReplaceIfContainNumbers(int cellID, String oldStr, String newStr) {
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelRequested==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						String currentValue = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						
						// Only cells with at least one ASCII digit are changed.
						if (currentValue.contains("0") ||
							currentValue.contains("1") ||
							currentValue.contains("2") ||
							currentValue.contains("3") ||
							currentValue.contains("4") ||
							currentValue.contains("5") ||
							currentValue.contains("6") ||
							currentValue.contains("7") ||
							currentValue.contains("8") ||
							currentValue.contains("9"))
							syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(oldStr, newStr);
					}
				}
			}
			else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		

		
		@JavascriptInterface
		public void cellGetElement1(int copyFromCellID, int copyToCellID, String element) {
			String s = null;

			syncWeb.logInfo("SyncWeb.cellGetElement1", "cellID=" + copyFromCellID);

			HtmlParser p = new HtmlParser();

			if (syncWeb.paymentsFromWebCells != null) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					PaymentCellRow row = syncWeb.paymentsFromWebCells.get(i);
					if (!isCellIndex(row, copyFromCellID) || !isCellIndex(row, copyToCellID)) {
						continue;
					}
					String currentValue = row.cells[copyFromCellID];
											
					HtmlElement hr1;

					try {
						hr1 = p.parse(new StringReader(currentValue));
						HtmlElement[] relements = hr1.getElementsByName(element, true);

						if (relements.length > 0)
							syncWeb.paymentsFromWebCells.get(i).cells[copyToCellID] = relements[0].toString();
					} catch (IOException e) {
						s = e.toString();
						syncWeb.logError("SyncWeb.cellGetElement1", s);
					}


				}
			} else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellGetElement1", s);
			}
			syncWeb.logInfo("SyncWeb.cellGetElement1", "length=" + syncWeb.infoNodes.length);
		}

		@JavascriptInterface
		public void cellGetElement(int copyFromCellID, int copyToCellID, String element) {

			String s = null;
			syncWeb.syncStage = 5;
			syncWeb.logInfo("SyncWeb.cellGetElement","cellID=" + copyFromCellID + ", targetCellID="+copyToCellID + ", element=" + element);

			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					PaymentCellRow row = syncWeb.paymentsFromWebCells.get(i);
					if (!isCellIndex(row, copyFromCellID) || !isCellIndex(row, copyToCellID)) {
						continue;
					}
					String currentValue = row.cells[copyFromCellID];
					int start;

					// Copies the text after the first occurrence of the marker, e.g. "Ref: 123"
					// with "Ref:" gives " 123"; cells without the marker are left as they are.
					if (currentValue!=null && (start=currentValue.indexOf(element)) >= 0)
					{
						syncWeb.paymentsFromWebCells.get(i).cells[copyToCellID] = currentValue.substring(start + element.length());
					}

				}
			}
			else {
				s = "paymentsFromWebCells is null";
			 	syncWeb.logError("SyncWeb.cellGetElement",s);
			}
		}
			
		@JavascriptInterface
		public void calcOriginalPaymentAmount() 
		{ 
			long mainCurrencyID = 62;
			calcOriginalPaymentAmountMainCurrency(mainCurrencyID);
		}

		/**
		 * Sets originalAmount on every row of paymentsFromWeb; rows with zero or one payment keep
		 * their amount unchanged.
		 */
		@JavascriptInterface
		public void calcOriginalPaymentAmountMainCurrency(long mainCurrencyID)
		{
			if (syncWeb.paymentsFromWeb!=null) {
				int severalPaymentsCount = 0;
				int onePaymentCount = 0;
				
				for (int currIndex=0 ; currIndex < syncWeb.paymentsFromWeb.size() ; currIndex++) {
					double newAmount = syncWeb.paymentsFromWeb.get(currIndex).amount;
					
					double currAmount;
					int numOfPayments = syncWeb.paymentsFromWeb.get(currIndex).numOfPayments;
					
					if (numOfPayments > 1) {
						severalPaymentsCount++;
						long currCurrencyID = syncWeb.paymentsFromWeb.get(currIndex).currencyId;
						int paymentOrder = syncWeb.paymentsFromWeb.get(currIndex).paymentOrder;
						
						// Rows in the main currency take mainCurrencyAmount as they are, with no
						// division.
						if (currCurrencyID == mainCurrencyID)
						{
							double originalIsr = syncWeb.paymentsFromWeb.get(currIndex).mainCurrencyAmount;
							newAmount = originalIsr; // we take the amount given in the main currency
						}
						else {
							currAmount = Math.abs(newAmount);
							// each installment is the amount divided by the number of installments, floored to two decimals:
							double originalTotalDayTransaction = Math.floor(currAmount / numOfPayments * 100) / 100;
							if (newAmount < 0)
								originalTotalDayTransaction = -originalTotalDayTransaction;
							
							
							if (paymentOrder == 1) { // paymentOrder==1 means this is the first installment ... this installment gets the rest of the division
								// The first installment absorbs the rounding remainder: 100.00 -
								// 33.33 * 2 = 33.34, so the installments add back up to the full
								// amount.
								newAmount = newAmount-originalTotalDayTransaction * (numOfPayments-1);
							}
							else {
								newAmount = originalTotalDayTransaction;
							}
						}
						
						
						
					}
					else {
						onePaymentCount++;
					}
					
					
					syncWeb.paymentsFromWeb.get(currIndex).originalAmount = newAmount;
				}
				
				syncWeb.logInfo("SyncWeb.calcOriginalPaymentAmount","paymentsFromWeb.size()=" + syncWeb.paymentsFromWeb.size() + ", onePaymentCount=" + onePaymentCount + ", severalPaymentsCount=" + severalPaymentsCount);

			}
			else {
				String s = "paymentsFromWeb is null";
				syncWeb.logError("SyncWeb.calcOriginalPaymentAmount",s);
			}
	
		}
	
		@JavascriptInterface
		public void cellClear8000(int cellID) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				// Removes the left-to-right and right-to-left marks that bidirectional text adds
				// around numbers and words.
				String leftToRightMark = new Character('\u200e').toString();
				String rightToLeftMark = new Character('\u200f').toString();
				
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelRequested==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(leftToRightMark, "");
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(rightToLeftMark, "");
					}
				}
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplace",s);
			}
		}
		
		/**
		 * removes the given character from the cell in all lines
		 * @param cellID
		 * @param unicodePoint
		 */
		@JavascriptInterface
		public void cellClearChar(int cellID, int unicodePoint) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {

				// The code point is cast to char, so only characters up to U+FFFF can be matched.
				String unicodeChar = new Character((char) unicodePoint).toString();

				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() && syncWeb.cancelRequested==false ; i++) { // stops when the sync is canceled
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = syncWeb.paymentsFromWebCells.get(i).cells[cellID].replace(unicodeChar, "");
					}
				}
			}
			else {
				 s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellClearChar",s);
			}
		}
				
		@JavascriptInterface
		public void cellHebrewFix(int cellID)
		{
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				String hebTxt;
				int replaces = 0;
				int nullCounter = 0;
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						hebTxt = SyncWeb.fixHebrewText(syncWeb.paymentsFromWebCells.get(i).cells[cellID]);
						if (!syncWeb.paymentsFromWebCells.get(i).cells[cellID].equals(hebTxt))
						{
							syncWeb.paymentsFromWebCells.get(i).cells[cellID] = hebTxt;
							replaces++;
						}
					}
					else {
						// Also counts rows whose cell index is out of range; replaces counts only
						// cells that changed.
						nullCounter++;
					}
				}
				s = "replaces="+replaces+", nullCounter="+nullCounter;

				syncWeb.logInfo("SyncWeb.cellHebrewFix",s);
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellHebrewFix",s);
			}
			}
	
		@JavascriptInterface
		public void cellRemoveNotNumeric(int cellID) {
			String s;
			
			if (syncWeb.paymentsFromWebCells!=null) {
				for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
					if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						// Keeps digits, '.' and '-', e.g. "1,234.50 NIS" becomes "1234.50"; the
						// comma is dropped too.
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentStr.replaceAll("[^\\d.-]", "");
					}
				}
			}
			else {
				s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplaceAll",s);
			}
	}

		/**
		* removes all chars except digits, '.', ',' and '-' from the cells that contain at least one digit
		* @param cellID
		*/
		@JavascriptInterface
		public void cellRemoveNotNumericAllFormats(int cellID) {

			if (syncWeb.paymentsFromWebCells != null && cellID >= 0) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID))
						continue;
					String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					if (currentStr!=null
							&& (currentStr.contains("0") ||
							 currentStr.contains("1") ||
							 currentStr.contains("2") ||
							 currentStr.contains("3") ||
							 currentStr.contains("4") ||
							 currentStr.contains("5") ||
							 currentStr.contains("6") ||
							 currentStr.contains("7") ||
							 currentStr.contains("8") ||
							 currentStr.contains("9"))
							)  // we skip fields without any digit
					{
						// Here the comma is kept, e.g. "NIS 1,234.50-" becomes "1,234.50-", while
						// cells without any digit stay as they are.
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentStr.replaceAll("[^\\d.,-]", "");
					}
				}
			} else {
				String s = "paymentsFromWebCells is null";
				syncWeb.logError("SyncWeb.cellReplaceAll", s);
			}
		}

	@JavascriptInterface
	public void cancelIgnorePagesStartingWith()
	{
		syncWeb.ignorePagesStartingWith = "";
	}

	@JavascriptInterface
	public void cellExtract(int cellID, int targetCellID, String splitString) {
		String s;
	
		syncWeb.logInfo("SyncWeb.cellExtract","cellID=" + cellID);
		
		if (syncWeb.paymentsFromWebCells!=null) {
			for (int i=0 ; i<syncWeb.paymentsFromWebCells.size() ; i++) {
				if (isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID) && syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
					String currentStr = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					// splitString is a regex, and String.split drops trailing empty pieces.
					String splitResult[] = currentStr.split(splitString);
					
					// Pieces fill targetCellID, targetCellID+1 and so on, e.g. "A-B-C" split on
					// "-" into target 10 fills cells 10, 11 and 12; pieces past the row's end are
					// dropped.
					for (int j=0 ; j<splitResult.length && isCellIndex(syncWeb.paymentsFromWebCells.get(i), targetCellID+j) ; j++) {
						syncWeb.paymentsFromWebCells.get(i).cells[targetCellID+j] = splitResult[j];
					}
				}
			}
		}
		else {
			s = "paymentsFromWebCells is null";
		 	syncWeb.logError("SyncWeb.cellExtract",s);
		}
	}
	
	/**
	 * removes "\n" from the cells startCellID..stopCellID of all lines
	 * @param startCellID
	 * @param stopCellID
	 * @return always 0
	 */
	@JavascriptInterface
	public int cellsRemoveSlashN(int startCellID, int stopCellID) {
		if (syncWeb.paymentsFromWebCells != null) {
			// Out-of-range bounds are clamped to 0..37; when start is past stop no cell changes.
			// Only "\n" is removed, "\r" stays.
			if (stopCellID < 0 || stopCellID >= 38)
				stopCellID = 37;
			if (startCellID < 0)
				startCellID = 0;
			for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) { // loop of lines
				PaymentCellRow paymentRowToChange = syncWeb.paymentsFromWebCells.get(i);
				if (paymentRowToChange != null) {
					for (int cellID = startCellID; cellID <= stopCellID; cellID++) {
						String cellValue = paymentRowToChange.cells[cellID];
						if (cellValue != null) {
							paymentRowToChange.cells[cellID] = cellValue.replace("\n", "");
						}
					}
				}

			}

			syncWeb.logInfo("SyncWeb.cellsRemoveSlashN", "paymentsFromWebCells.size()=" + syncWeb.paymentsFromWebCells.size());
		} else {
			String s = "paymentsFromWebCells is null";
			syncWeb.logError("SyncWeb.cellsRemoveSlashN", s);
		}

		return 0;
	}

	/**
	 * adds the string at the beginning or at the end of the cell, in all lines
	 * @param cellID
	 * @param charToAdd
	 * @param position zero to add at the beginning of the cell, otherwise it is added at the end
	 */
	@JavascriptInterface
	public void cellAdd(int cellID, String charToAdd, int position) {
		if (syncWeb.paymentsFromWebCells != null) {

			for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) { // loop of lines

				if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID)) {
					continue;
				}
				// A null cell is concatenated as the text "null".
				if (position == 0) {
					syncWeb.paymentsFromWebCells.get(i).cells[cellID] = charToAdd + syncWeb.paymentsFromWebCells.get(i).cells[cellID];

				}
				else {
					syncWeb.paymentsFromWebCells.get(i).cells[cellID] += charToAdd;
				}
			}
		}
		else {
			String s = "paymentsFromWebCells is null";
			syncWeb.logError("SyncWeb.cellAdd",s);
		}
	}

	@JavascriptInterface
	public void cellTrimChar(int cellID, String charToTrim){
		// Does nothing for an empty or null charToTrim or a negative id.
		if (charToTrim != null && cellID >= 0 && charToTrim.length() > 0) {
			if (syncWeb.paymentsFromWebCells != null) {
				for (int i = 0; i < syncWeb.paymentsFromWebCells.size(); i++) {
					if (!isCellIndex(syncWeb.paymentsFromWebCells.get(i), cellID))
						continue;
					String currentValue = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
					if (currentValue != null && currentValue.length() > 0) {

						// Repeated leading and trailing matches are stripped, e.g. "--12-" with
						// "-" becomes "12".
						while (currentValue.startsWith(charToTrim)) {
							currentValue = currentValue.substring(1);
						}

						while (currentValue.endsWith(charToTrim)) {
							currentValue = currentValue.substring(0, currentValue.length() - 1);
						}
						syncWeb.paymentsFromWebCells.get(i).cells[cellID] = currentValue;
					}
				}
			}
		}
	}

	
	/**
	 * Rows that are null or too short for the id are skipped one by one instead of failing the
	 * whole pass.
	 */
	private static boolean isCellIndex(PaymentCellRow row, int cellID) {
		return row != null && row.cells != null && cellID >= 0 && cellID < row.cells.length;
	}

 } // END OF class SyncWeb$ProgramJavaScriptInterface
