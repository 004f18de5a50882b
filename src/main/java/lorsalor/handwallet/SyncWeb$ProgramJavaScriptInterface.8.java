package lorsalor.handwallet;
import unnamed.Strings;
import android.webkit.JavascriptInterface;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * These are bridge methods the page in syncWeb.webView calls to read, reshape and map
	 * downloaded payment rows. The runJavaScript_ fields hold the state of one line-by-line script
	 * run at a time, and a new start overwrites it.
	 */
	class SyncWeb$ProgramJavaScriptInterface
	{

		// State of the line-by-line script run over paymentsFromWebCells
		public String		runJavaScript_command;
		public int			runJavaScript_currentLine;
		public int			runJavaScript_loc_param1;
		public int			runJavaScript_loc_param2;
		public int			runJavaScript_param1Min;
		public int			runJavaScript_param2Min;
		public String		runJavaScript_callbackFunction;
		public String		runJavaScript_finishFunction;
		public String		runJavaScript_returnedValue;

		// Owning sync screen
		final SyncWeb		syncWeb;

		@JavascriptInterface
		public void mapPlusMinus(int loc_paymentAmount_plus, int loc_paymentAmount_minus)
		{

			if (syncWeb.paymentsFromWebCells != null && syncWeb.paymentsFromWeb!=null) {
				if (loc_paymentAmount_plus >= 0 && loc_paymentAmount_minus >= 0) {
					int counterPlus = 0;
					int counterMinus = 0;
					int counterZero = 0;
					for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
						// Cancelling stops the loop partway, and later payments keep their
						// previous amounts.
						if (syncWeb.cancelled) { break; }
						String cellPlus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_plus];
						String cellMinus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_minus];
						syncWeb.logInfo("SyncWeb.mapPlusMinus", "cellPlus="+cellPlus+", cellMinus="+cellMinus);
						if (cellPlus==null) { cellPlus=""; }
						if (cellMinus==null) { cellMinus=""; }
						double paymentRealAmount=0.0;
						if (cellPlus.length()>0) {
							paymentRealAmount = GeneralFunctions.parseDoubleOr(cellPlus, 0.0);
							counterPlus++;
						} else if (cellMinus.length()>0) {
							paymentRealAmount = -GeneralFunctions.parseDoubleOr(cellMinus, 0.0);
							counterMinus++;
						} else {
							paymentRealAmount=0.0;
							counterZero++;
						}
						// Rows beyond the payment list are counted but not stored.
						if (i < syncWeb.paymentsFromWeb.size()) {
							syncWeb.paymentsFromWeb.get(i).realAmount = paymentRealAmount;
						}
					}
					syncWeb.logInfo("SyncWeb.mapPlusMinus", "counterPlus="+counterPlus+", counterMinus="+counterMinus+", counterZero="+counterZero);
				} else {
					syncWeb.logError("SyncWeb.mapPlusMinus", "loc_paymentAmount_minus<0 or loc_paymentAmount_plus<0");
				}
			} else {
				syncWeb.logError("SyncWeb.mapPlusMinus", "paymentsFromWebCells or paymentsFromWeb are null");
			}

		}

		@JavascriptInterface
		public void mapPlusMinusToActionAmount(int loc_paymentAmount_plus, int loc_paymentAmount_minus)
		{

			if (syncWeb.paymentsFromWebCells != null && syncWeb.paymentsFromWeb!=null) {
				if (loc_paymentAmount_plus >= 0 && loc_paymentAmount_minus >= 0) {
					int counterPlus = 0;
					int counterMinus = 0;
					int counterZero = 0;
					for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
						if (syncWeb.cancelled) { break; }
						String cellPlus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_plus];
						String cellMinus = syncWeb.paymentsFromWebCells.get(i).cells[loc_paymentAmount_minus];
						syncWeb.logInfo("SyncWeb.mapPlusMinusToActionAmount", "cellPlus="+cellPlus+", cellMinus="+cellMinus);
						if (cellPlus==null) { cellPlus=""; }
						if (cellMinus==null) { cellMinus=""; }
						double paymentRealAmount=0.0;
						if (cellPlus.length()>0) {
							paymentRealAmount = GeneralFunctions.parseDoubleOr(cellPlus, 0.0);
							counterPlus++;
						} else if (cellMinus.length()>0) {
							paymentRealAmount = -GeneralFunctions.parseDoubleOr(cellMinus, 0.0);
							counterMinus++;
						} else {
							paymentRealAmount=0.0;
							counterZero++;
						}
						if (i < syncWeb.paymentsFromWeb.size()) {
							syncWeb.paymentsFromWeb.get(i).actionAmount = paymentRealAmount;
						}
					}
					syncWeb.logInfo("SyncWeb.mapPlusMinusToActionAmount", "counterPlus="+counterPlus+", counterMinus="+counterMinus+", counterZero="+counterZero);
				} else {
					syncWeb.logError("SyncWeb.mapPlusMinusToActionAmount", "loc_paymentAmount_minus<0 or loc_paymentAmount_plus<0");
				}
			} else {
				syncWeb.logError("SyncWeb.mapPlusMinusToActionAmount", "paymentsFromWebCells or paymentsFromWeb are null");
			}

		}

		@JavascriptInterface
		public void measure(int w, int h)
		{

			// Any failure is logged rather than thrown back into the page's call.
			try {
				syncWeb.webView.measure(w, h);
			} catch (Throwable e) {
				syncWeb.logError("SyncWeb.measure", "width="+w+", height="+h+", e="+e.toString());
			}

		}

		/**
		 * Pairs consecutive rows into one row. The first numOfPlusFields cells come from the first
		 * row, followed by the first numOfMinusFields cells of the next row. For example, 5 rows
		 * become 3, and the last of them has only plus cells. The method returns the new row
		 * count, or -1 when there is no cell list.
		 */
		@JavascriptInterface
		public int mergeLines(int numOfPlusFields, int numOfMinusFields)
		{

			int returnedValue = -1;

			syncWeb.logInfo("SyncWeb.mergeLines","");

			if (syncWeb.paymentsFromWebCells != null) {

				ArrayList<PaymentCellRow> cellsToReturn = new ArrayList<PaymentCellRow>();
				int i = 0;
				while (i<syncWeb.paymentsFromWebCells.size()) {

					PaymentCellRow line = new PaymentCellRow();
					for (int j=0; j<numOfPlusFields; j++) {
						line.cells[j]=syncWeb.paymentsFromWebCells.get(i).cells[j];
					}
					i++;

					if (i < syncWeb.paymentsFromWebCells.size()) {
						for (int j=0; j<numOfMinusFields; j++) {
							line.cells[j+numOfPlusFields]=syncWeb.paymentsFromWebCells.get(i).cells[j];
						}
						i++;
					}

					cellsToReturn.add(line);
				}

				syncWeb.paymentsFromWebCells = null;
				// The cell list is replaced, so indexes into it now refer to merged rows.
				syncWeb.paymentsFromWebCells = cellsToReturn;

				returnedValue = cellsToReturn.size();
			}

			return returnedValue;
		}

		/**
		 * Moves one trailing minus to the front of a column's text, so "12.50-" becomes "-12.50".
		 * Empty and null cells are left as they are.
		 */
		@JavascriptInterface
		public void moveMinusSign(int cellID)
		{
			String cellData = null;
			if (syncWeb.paymentsFromWebCells != null) {
				int replaceCounter=0, nullCounter=0;

				for (int i=0; i<syncWeb.paymentsFromWebCells.size(); i++) {
					if (syncWeb.paymentsFromWebCells.get(i).cells[cellID]!=null) {
						cellData = syncWeb.paymentsFromWebCells.get(i).cells[cellID];
						if (cellData!=null) {
							if (cellData.length()>0) {

								if (cellData.substring(cellData.length()-1).equals("-")) {
									replaceCounter++;
									syncWeb.paymentsFromWebCells.get(i).cells[cellID]=
										"-"+cellData.substring(0, cellData.length()-1);
								}

							}
						} else {
							nullCounter++;
						}
					}
				}
				syncWeb.logInfo("SyncWeb.moveMinusSign", "cellID="+cellID+", size="+syncWeb.paymentsFromWebCells.size()+", replaceCounter="+replaceCounter+", nullCounter="+nullCounter);
			} else {
				syncWeb.logError("SyncWeb.moveMinusSign", "paymentsFromWebCells is null");
			}
		}

		/**
		 * Reads array 0 with plain field names only.
		 */
		@JavascriptInterface
		public int parseJArray(String names) {
			return parseJArrayNum(0, names);
		}

		@JavascriptInterface
		public int parseJArrayNum(int num, String names) {
			return parseJArrayNum2(num, names, false);
		}

		@JavascriptInterface
		public int parseJArrayNum2(int num, String names, boolean useBracketAndBraces) {
			int returnedValue = 0;
			if (syncWeb.paymentsFromWebCells != null) {
				// The old rows are cleared before parsing, so a failed parse leaves the list empty
				// or partly filled.
				syncWeb.paymentsFromWebCells.clear();
				try {
					String[] namesArr = names.split(",");
					GeneralFunctions.logDebug("SyncWeb.parseJArray", "jsonArray.length="+syncWeb.jsonArrays[num].length());
					// The count is set before any row is read, so a failure partway still returns
					// the full array length. A bad num fails on the log line first and returns 0.
					returnedValue = syncWeb.jsonArrays[num].length();

					for (int i=0; i<syncWeb.jsonArrays[num].length(); i++) {
						PaymentCellRow row = new PaymentCellRow();
						JSONObject obj = syncWeb.jsonArrays[num].getJSONObject(i);
						for (int j=0; j<namesArr.length; j++) {
							String val = (namesArr[j]==null ? "" : namesArr[j]);
							int openBracket = val.indexOf('[');
							int closeBracket = val.indexOf(']');
							int openBrace = val.indexOf('{');
							int closeBrace = val.indexOf('}');
							String newVal = "";
							try {
								if (useBracketAndBraces && openBracket>=0 && closeBracket >=0) {
									String indexStr = val.substring(openBracket+1, closeBracket);
									int index = Integer.valueOf(indexStr);
									String name2 = val.substring(0, openBracket);
									JSONArray tmpArray = obj.getJSONArray(name2);
									newVal = tmpArray.getString(index);
								} else if (useBracketAndBraces && openBrace>=0 && closeBrace >=0) {
									String nameStr = val.substring(openBrace+1, closeBrace);
									String name2 = val.substring(0, openBrace);
									JSONObject tmpObject = obj.getJSONObject(name2);
									newVal = tmpObject.getString(nameStr);
								} else {
									newVal = obj.getString(namesArr[j]);
								}
							} catch (Exception e) {
								// A missing or malformed field leaves the cell empty
							}

							row.cells[j]=newVal;
						}
						syncWeb.paymentsFromWebCells.add(row);
					}
				} catch (Exception e) {
					GeneralFunctions.logError("SyncWeb.parseJArray", e.toString());
				} catch (Throwable e) {
					GeneralFunctions.logError("SyncWeb.parseJArray", e.toString());
				}
			}
			return returnedValue;
		}

		@JavascriptInterface
		public void paymentAmountToActionAmount()
		{

			if (syncWeb.paymentsFromWeb != null) {
				for (int i=0; i<syncWeb.paymentsFromWeb.size(); i++) {
					if (syncWeb.cancelled) { break; }
					syncWeb.paymentsFromWeb.get(i).actionAmount = syncWeb.paymentsFromWeb.get(i).realAmount;
				}
				syncWeb.logInfo("SyncWeb.paymentAmountToActionAmount", "paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
			} else {
				syncWeb.logError("SyncWeb.paymentAmountToActionAmount", "paymentsFromWeb is null");
			}

		}

		/**
		 * A null payment is logged and skipped, and the copy continues with the next one.
		 */
		@JavascriptInterface
		public void paymentAmountToOriginalPaymentAmount()
		{

			if (syncWeb.paymentsFromWeb != null) {
				for (int i=0; i<syncWeb.paymentsFromWeb.size(); i++) {
					if (syncWeb.cancelled) { break; }
					if (syncWeb.paymentsFromWeb.get(i)!=null) {
						syncWeb.paymentsFromWeb.get(i).originalAmount = syncWeb.paymentsFromWeb.get(i).realAmount;
					} else {
						syncWeb.logError("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb.get("+i+") is null");
					}
				}
				syncWeb.logInfo("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
			} else {
				syncWeb.logError("SyncWeb.paymentAmountToOriginalPaymentAmount", "paymentsFromWeb is null");
			}

		}

		@JavascriptInterface
		public double paymentsFromWebActionAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).actionAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebActionAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebActionAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebActionRemarks(int currentPaymentFromWeb) {

			String returnedValue="";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).actionRemarks;
					// A null remark is returned as "", but the pay type and payment remarks
					// getters return a stored null as null.
					if (returnedValue==null) { returnedValue=""; }
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebActionRemarks", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebActionRemarks", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public void paymentsFromWebCellsClear()
		{

			if (syncWeb.paymentsFromWebCells != null) {
				syncWeb.paymentsFromWebCells.clear();
				syncWeb.logInfo("SyncWeb.paymentsFromWebCellsClear", "cleared");
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsClear", "paymentsFromWebCells is null");
			}

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptBack()
		{

			syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptBack",
				"runJavaScript_currentLine="+runJavaScript_currentLine);
			// Back advances exactly one line and re-enters Main. Once the index passes the last
			// row, Main calls the finish function.
			runJavaScript_currentLine=runJavaScript_currentLine+1;
			paymentsFromWebCellsRunJavaScriptMain();

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptMain()
		{

			String js="";

			if (syncWeb.paymentsFromWebCells != null && runJavaScript_command!=null) {

				if (runJavaScript_currentLine>=0 && runJavaScript_currentLine<syncWeb.paymentsFromWebCells.size()) {

					String command=runJavaScript_command;

					String param1="";
					// Only columns 1 to 37 can supply a parameter. Column 0 or any index outside
					// that range gives an empty parameter.
					if (runJavaScript_loc_param1>0 && runJavaScript_loc_param1<38) {
						param1=syncWeb.paymentsFromWebCells.get(runJavaScript_currentLine).cells[runJavaScript_loc_param1];
					}

					String param2="";
					if (runJavaScript_loc_param2>0 && runJavaScript_loc_param2<38) {
						param2=syncWeb.paymentsFromWebCells.get(runJavaScript_currentLine).cells[runJavaScript_loc_param2];
					}

					if (param1==null) { param1=""; }
					if (param2==null) { param2=""; }

					// Lines whose parameters are shorter than the minimum lengths are skipped
					if (param1.length()>=runJavaScript_param1Min && param2.length()>=runJavaScript_param2Min) {
						// Cell text is escaped before it replaces the placeholders, so a quote or
						// backslash in a cell stays inside the script's string literal. Every
						// occurrence of each placeholder is replaced.
						js="javascript:"+command.replace("@@@param1", escapeJsString(param1)).replace("@@@param2", escapeJsString(param2));

						syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-1",
							"runJavaScript_currentLine="+runJavaScript_currentLine
							+", js="+js+", runJavaScript_returnedValue="+runJavaScript_returnedValue);

						// For an "immediate_" callback, callbackName is cleared and the callback
						// is called directly after the command script. Any other name is stored in
						// syncWeb.callbackName instead.
						if (runJavaScript_callbackFunction.startsWith("immediate_")) {
							syncWeb.callbackName = "";
						} else {
							syncWeb.callbackName = runJavaScript_callbackFunction;
						}

						// The progress text shows the line number counted from 1, so line index 0
						// shows "1".
						String progressMsg = Strings.get(1878).replace("XXX", Integer.toString(runJavaScript_currentLine+1));
						syncWeb.showMessage2(progressMsg);

						syncWeb.loadScript(js);

						if (runJavaScript_callbackFunction.startsWith("immediate_")) {
							// The immediate callback always receives an empty string, not the
							// command's result.
							String fi_js="javascript:"+runJavaScript_callbackFunction+"('')";

							syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
								"js="+js
								+", fi_js="+fi_js);

							syncWeb.loadScriptNoResult(fi_js);
						}
					} else {
						syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-2",
							"runJavaScript_currentLine="+runJavaScript_currentLine+", param1.length()="+param1.length()+", param2.length()="+param2.length());
						// A skipped line moves straight on to the next one through Back and Main,
						// so a run of skipped lines adds two stack frames per line.
						paymentsFromWebCellsRunJavaScriptBack();
					}

				} else {
					// A negative index is logged as an error, but the finish function is still
					// called.
					if (runJavaScript_currentLine<0) {
						syncWeb.logError("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
							"runJavaScript_currentLine="+runJavaScript_currentLine);
					}

					// This is the normal end of the run, reached when the line index is past the
					// last row, including at once on an empty list. The finish function gets the
					// last returned value, or the text "null", escaped into a single-quoted
					// literal.
					js="javascript:"+runJavaScript_finishFunction+"('"+escapeJsString(runJavaScript_returnedValue==null ? "null" : runJavaScript_returnedValue)+"')";

					syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptMain-3",
						"runJavaScript_currentLine="+runJavaScript_currentLine
						+", js="+js+", runJavaScript_returnedValue="+runJavaScript_returnedValue);

					syncWeb.loadScriptNoResult(js);

					// The name is cleared after its single call, so a later Main past the end
					// loads a call with an empty function name.
					runJavaScript_finishFunction = "";

				}

			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsRunJavaScriptMain",
					"paymentsFromWebCells and/or runJavaScript_command are null."
					+" runJavaScript_command="+runJavaScript_command);
			}

		}

		@JavascriptInterface
		public void paymentsFromWebCellsRunJavaScriptStart(
			String command
			, int loc_param1
			, int loc_param2
			, int param1Min
			, int param2Min
			, String callbackFunction
			, String finishFunction
			)
		{

			syncWeb.logInfo("SyncWeb.paymentsFromWebCellsRunJavaScriptStart",
				"command="+command
				+", loc_param1="+loc_param1
				+", loc_param2="+loc_param2
				+", param1Min="+param1Min
				+", param2Min="+param2Min
			);

			// This resets the run to the first row. runJavaScript_returnedValue is left as it is.
			runJavaScript_currentLine=0;
			runJavaScript_command=command;
			runJavaScript_loc_param1=loc_param1;
			runJavaScript_loc_param2=loc_param2;
			runJavaScript_param1Min=param1Min;
			runJavaScript_param2Min=param2Min;
			runJavaScript_callbackFunction=callbackFunction;
			runJavaScript_finishFunction = finishFunction;

			paymentsFromWebCellsRunJavaScriptMain();

		}

		@JavascriptInterface
		public int paymentsFromWebCellsSize()
		{

			int returnedValue = 0;

			if (syncWeb.paymentsFromWebCells != null) {
				returnedValue = syncWeb.paymentsFromWebCells.size();
				syncWeb.logInfo("SyncWeb.paymentsFromWebCellsSize",
					"paymentsFromWebCells.size="+returnedValue);
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCellsSize",
					"paymentsFromWebCells is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public void paymentsFromWebClear()
		{

			if (syncWeb.paymentsFromWeb != null) {
				syncWeb.paymentsFromWeb.clear();
				syncWeb.logInfo("SyncWeb.paymentsFromWebClear", "cleared");
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebClear", "paymentsFromWeb is null");
			}

		}

		@JavascriptInterface
		public int paymentsFromWebCurrentPayment(int currentPaymentFromWeb) {

			int returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).currentPayment;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebCurrentPayment", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebCurrentPayment", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public double paymentsFromWebDiscountAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).discountAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebDiscountAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebDiscountAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public int paymentsFromWebNumOfPayments(int currentPaymentFromWeb) {

			int returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).numOfPayments;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebNumOfPayments", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebNumOfPayments", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebPayTypeString(int currentPaymentFromWeb) {

			String returnedValue = "";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).payTypeString;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPayTypeString", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPayTypeString", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public double paymentsFromWebPaymentRealAmount(int currentPaymentFromWeb) {

			double returnedValue = 0;

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).realAmount;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPaymentRealAmount", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPaymentRealAmount", "paymentsFromWeb is null");
			}

			return returnedValue;
		}

		@JavascriptInterface
		public String paymentsFromWebPaymentRemarks(int currentPaymentFromWeb) {

			String returnedValue="";

			if (syncWeb.paymentsFromWeb != null) {
				if (currentPaymentFromWeb>=0 && currentPaymentFromWeb<syncWeb.paymentsFromWeb.size()) {
					returnedValue = syncWeb.paymentsFromWeb.get(currentPaymentFromWeb).paymentRemarks;
				} else {
					syncWeb.logError("SyncWeb.paymentsFromWebPaymentRemarks", "location="+currentPaymentFromWeb+", paymentsFromWeb.size="+syncWeb.paymentsFromWeb.size());
				}
			} else {
				syncWeb.logError("SyncWeb.paymentsFromWebPaymentRemarks", "paymentsFromWeb is null");
			}

			return returnedValue;

		}

		// Encodes a value for use inside a JavaScript string literal
		private static String escapeJsString(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
					case '\\': sb.append("\\\\"); break;
					case '\'': sb.append("\\'"); break;
					case '"': sb.append("\\\""); break;
					case '\n': sb.append("\\n"); break;
					case '\r': sb.append("\\r"); break;
					default:
						if (c < 0x20 || c=='<' || c=='>' || c=='&' || c=='%' || c=='\u2028' || c=='\u2029') {
							sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
						} else {
							sb.append(c);
						}
				}
			}
			return sb.toString();
		}


	}
