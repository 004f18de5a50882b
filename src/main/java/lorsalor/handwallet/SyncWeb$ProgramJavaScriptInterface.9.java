package lorsalor.handwallet;
import unnamed.Strings;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import java.util.HashMap;

	class SyncWeb$ProgramJavaScriptInterface
	{
		final SyncWeb syncWeb;

		public int runJavaScript_currentLine;

		@JavascriptInterface
		public int paymentsFromWebSize()
		{
			int retval = 0;

			if (syncWeb.paymentsFromWeb != null)
			{
				retval = syncWeb.paymentsFromWeb.size();
				syncWeb.logInfo("SyncWeb.paymentsFromWebSize", "paymentsFromWeb.size=" + retval);
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebSize", "paymentsFromWeb is null");
			}
			return retval;
		}

		@JavascriptInterface
		public String paymentsFromWebString(int paymentIndex, int stringIndex)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (paymentIndex>=0 && paymentIndex<syncWeb.paymentsFromWeb.size())
				{
					if (stringIndex == 1)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorId;
					}
					else if (stringIndex == 2)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorName;
					}
					else if (stringIndex == 3)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorCategoryId;
					}
					else if (stringIndex == 4)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorCategoryName;
					}
					else if (stringIndex == 5)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorSubcategoryId;
					}
					else if (stringIndex == 6)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorBranch;
					}
					else if (stringIndex == 7)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).transactionCategoryId;
					}
					else if (stringIndex == 8)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).vendorTransactionId;
					}
					else if (stringIndex == 9)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).description;
					}
					else if (stringIndex == 10)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).revenueGroupName;
					}
					else if (stringIndex == 11)
					{
						return syncWeb.paymentsFromWeb.get(paymentIndex).extraInfo;
					}
				}
				else
				{
					syncWeb.logError("SyncWeb.paymentsFromWebString", "location=" + paymentIndex + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
				}
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebString", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String paymentsFromWebVendorBranch(int location)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (location>=0 && location<syncWeb.paymentsFromWeb.size())
					return syncWeb.paymentsFromWeb.get(location).vendorBranch;
				else
					syncWeb.logError("SyncWeb.paymentsFromWebVendorBranch", "location=" + location + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebVendorBranch", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String paymentsFromWebVendorName(int location)
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				if (location>=0 && location<syncWeb.paymentsFromWeb.size())
					return syncWeb.paymentsFromWeb.get(location).vendorName;
				else
				{
					syncWeb.logError("SyncWeb.paymentsFromWebVendorName", "location=" + location + ", paymentsFromWeb.size=" + syncWeb.paymentsFromWeb.size());
				}
			}
			else
			{
				syncWeb.logError("SyncWeb.paymentsFromWebVendorName", "paymentsFromWeb is null");
			}
			return "";
		}

		@JavascriptInterface
		public String postPage(String url)
		{
			String retval = "";

			try
			{
				syncWeb.prepareRequest();

				url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

				retval = syncWeb.postRequest(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
			}
			catch (Exception e)
			{
				AppLog.error("SyncWeb.postPage", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public String postPageWithOKHttp(String url)
		{
			String retval = "";

			if (Build.VERSION.SDK_INT >= 9)
			{
				try
				{
					syncWeb.prepareRequest();

					url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

					retval = OkHttpPoster.post(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
				}
				catch (Exception e)
				{
					AppLog.error("SyncWeb.postPageWithOKHttp", e.toString());
				}
			}
			return retval;
		}


		@JavascriptInterface
		public String postPageWithUrlConnection(String url)
		{
			String retval = "";

			try
			{
				syncWeb.prepareRequest();

				url = url.replace(syncWeb.urlPlaceholder, syncWeb.urlReplacement);

				retval = syncWeb.postRequestWithUrlConnection(url, syncWeb.postData, syncWeb.postOptions, syncWeb.postSettings);
			}
			catch (Exception e)
			{
				AppLog.error("SyncWeb.postPageWithUrlConnection", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public int putCell(final int cellIndex, final int line, final String info1)
		{
			int retval = -1;

			try
			{
				if (syncWeb.paymentsFromWebCells!=null)
				{
					if (line>=0 && line<syncWeb.paymentsFromWebCells.size())
					{
						if (cellIndex>=0 && cellIndex<38)
						{
							syncWeb.paymentsFromWebCells.get(line).cells[cellIndex] = info1;
							retval = 0;
						}
						else
						{
							syncWeb.logError("SyncWeb.putCell", "wrong cellID " + cellIndex);
						}
					}
					else
					{
						retval = -3;
						syncWeb.logError("SyncWeb.putCell", "wrong line number " + line);
					}
				}
				else
				{
					retval = -2;
					syncWeb.logError("SyncWeb.putCell", "paymentsFromWebCells is null");
				}
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.putCell", e.toString());
			}
			return retval;
		}


		@JavascriptInterface
		public void putPage(final String htmlPageText)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					syncWeb.webView.loadDataWithBaseURL(null, htmlPageText, "text/html", "UTF-8", null);
				}
				else
				{
					try
					{
						final PutPageRunnable cur = new PutPageRunnable(this, htmlPageText);
						syncWeb.runOnMainThread(cur);
					}
					catch (Exception e)
					{
						AppLog.error("SyncWeb.putPage", e.toString());
					}
				}
			}
			catch (Exception e)
			{
				AppLog.error("SyncWeb.putPage", e.toString());
			}
		}


		@JavascriptInterface
		public void putPageWithBaseURL(final String baseURL, final String htmlPageText)
		{
			try
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					syncWeb.webView.loadDataWithBaseURL(baseURL, htmlPageText, "text/html", "UTF-8", null);
				}
				else
				{
					try
					{
						final PutPageWithBaseUrlRunnable cur = new PutPageWithBaseUrlRunnable(this, baseURL, htmlPageText);
						syncWeb.runOnMainThread(cur);
					}
					catch (Exception e)
					{
						AppLog.error("SyncWeb.putPageWithBaseURL", e.toString());
					}
				}
			}
			catch (Exception e)
			{
				AppLog.error("SyncWeb.putPageWithBaseURL", e.toString());
			}
		}


        @JavascriptInterface
		public void refreshDrawableState()
		{
			try
			{
				syncWeb.webView.refreshDrawableState();
			}
			catch (Throwable t)
			{
				syncWeb.logError("SyncWeb.refreshDrawableState", "e=" + t.toString());
			}
        }

        @JavascriptInterface
		public void removeAllCookie()
		{
			try
			{
				CookieSyncManager.createInstance(syncWeb.webView.getContext());
				final CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeAllCookie();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				{
					CookieSyncManager.getInstance().sync();
				}
				syncWeb.logInfo("SyncWeb.removeAllCookie", "going to sleep");
				android.os.SystemClock.sleep(2000); // Wait two seconds
	        }
	        catch (Exception e)
	        {
				syncWeb.logError("SyncWeb.removeAllCookie", ", e=" + e.toString());
	        }
	        catch (Throwable t)
	        {
	        	syncWeb.logError("SyncWeb.removeAllCookie", "t=" + t.toString());
	        }
        }


		@JavascriptInterface
		public int removeLine(final int line)
		{
			int retval = -1;

			if (syncWeb.paymentsFromWebCells!=null)
			{
				try
				{
					syncWeb.paymentsFromWebCells.remove(line);
					retval = 0;
				}
				catch (Exception e)
				{
					retval = -2;
					syncWeb.logError("SyncWeb.removeLine", "e=" + e.toString());
				}
			}
			return retval;
		}


        @JavascriptInterface
		public void removeSessionCookie()
        {
			try
			{
				CookieSyncManager.createInstance(syncWeb.webView.getContext());
				final CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.removeSessionCookie();
				cookieManager.removeAllCookie();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
				{
					CookieSyncManager.getInstance().sync();
				}
				syncWeb.logInfo("SyncWeb.removeSessionCookie", "going to sleep");
				android.os.SystemClock.sleep(2000); // Wait two seconds
	        }
	        catch (Exception e)
	        {
				syncWeb.logError("SyncWeb.removeSessionCookie", ", e=" + e.toString());
	        }
	        catch (Throwable t)
	        {
	        	syncWeb.logError("SyncWeb.removeSessionCookie", ", t=" + t.toString());
	        }
        }

        @JavascriptInterface
		public void reportJavaError(String message, String url, int line)
		{
			syncWeb.logError("SyncWeb.reportJavaError", "url=" + url + ", message=" + message + ", lineNumber=" + line);
		}


		@JavascriptInterface
		public void reportProblem(int errorNumber)
		{
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgress(int code, int numericParam)
		{
			reportProgress2(code, numericParam, 0);
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgress2(int code, int numericParam1, int numericParam2)
		{
			String message;

			syncWeb.logInfo("SyncWeb.reportProgress2", "progressCode=" + code + ", numericParam1=" + numericParam1 + ", numericParam2=" + numericParam2);

			message = getComplexString(code, numericParam1, numericParam2);
			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressR(String stringIdentifier)
		{
			String message = "";

			try
			{
				if (stringIdentifier.equalsIgnoreCase( "in_order_to_import_data_from_this_source_you_need_to_download_a_new_version" ))
				{
					message = Strings.get(1869);
				}
				else
				{
					message = getStringResource( stringIdentifier );
				}
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressR", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		// "XXX" in the resource string is replaced with param.
		@JavascriptInterface
		public void reportProgressR2(String stringIdentifier, String param)
		{
			String message = "";

			try
			{
				message = getStringResource( stringIdentifier );
				message = message.replace("XXX", param);
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressR2", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressZ(int stringID)
		{
			String message = "";

			try
			{
				message = Strings.get(stringID);
			}
			catch (Exception e)
			{
				syncWeb.logError("SyncWeb.reportProgressZ", "e=" + e.toString());
			}

			if (message == null)
			{
				message = "";
			}

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportProgressZ2(int stringID, String param)
		{
			String message = getStringResourceZ2(stringID, param);

			if (message.length() > 0)
			{
				syncWeb.showProgressMessage(message);
			}
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public void reportString(String message)
		{
			syncWeb.showProgressMessage(message);
		}


		@JavascriptInterface
		public void resetExtraHeaders()
		{
			syncWeb.extraHeaders = new HashMap<String,String>();
		}


		// Negates the amount of every payment received so far.
		// This is not a getter: it changes the state!
		@JavascriptInterface
		public void reverseRealPaymentAmount()
		{
			if (syncWeb.paymentsFromWeb != null)
			{
				int plusToMinus = 0;
				int minusToPlus = 0;
				int equalZero = 0;

				for (int i = 0; i < syncWeb.paymentsFromWeb.size(); ++i)
				{
					if (syncWeb.paymentsFromWeb.get(i).amount > 0)
					{
						++plusToMinus;
					}
					else if (syncWeb.paymentsFromWeb.get(i).amount < 0)
					{
						++minusToPlus;
					}
					else
					{
						++equalZero;
					}

					syncWeb.paymentsFromWeb.get(i).amount = -syncWeb.paymentsFromWeb.get(i).amount;
				}

				syncWeb.logInfo("SyncWeb.reverseRealPaymentAmount", "paymentsFromWeb.size()=" + syncWeb.paymentsFromWeb.size() + ", plusToMinus=" + plusToMinus + ", minusToPlus=" + minusToPlus + ", equalZero=" + equalZero);
			}
			else
			{
				syncWeb.logError("SyncWeb.reverseRealPaymentAmount", "paymentsFromWeb is null");
			}
		}


		@JavascriptInterface
		public int runJavaScript_getcurrentLine()
		{
			syncWeb.logInfo("SyncWeb.runJavaScript_getcurrentLine", "runJavaScript_currentLine=" + runJavaScript_currentLine);
			return runJavaScript_currentLine;
		}


		// Function you can use in JavaScript:
		@JavascriptInterface
		public int saveData()
		{
			return saveDataDirection(true);
		}


		@JavascriptInterface
		public int saveDataDirection(boolean goodnow)
		{
			return saveDataDirectionE(goodnow, 1, "", (short) 20);
		}


	} // End ProgramJavaScriptInterface
