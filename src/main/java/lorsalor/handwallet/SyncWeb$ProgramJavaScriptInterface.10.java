package lorsalor.handwallet;
import unnamed.AppGlobals;
import android.database.Cursor;
import android.webkit.JavascriptInterface;
import java.util.ArrayList;
import java.util.TimeZone;

class SyncWeb$ProgramJavaScriptInterface {
   final SyncWeb syncWeb;

   @JavascriptInterface
   public int saveDataDirectionE(boolean direction, int mode, String details, short source) {
      this.syncWeb.logInfo("SyncWeb.saveDataDirection", "financeInstitute=" + this.syncWeb.financeInstitute + ", direction=" + direction);
      Short emptyShort = (short) 0;
      String paymentsWithoutCategory = "";
      int vendorsFound = 0;
      int newVendorsCounter = 0;
      int vendorEmptyCounter = 0;
      int newVendorsNotSavedCounter = 0;
      int vendorsPrivateCategoryFound = 0;
      int categoriesFoundCounter = 0;
      int paymentsFoundCounter = 0;
      int approvedPaymentsCounter = 0;
      int balancesCreatedCounter = 0;
      int balancesFoundCounter = 0;
      int newActionsNotSavedCounter = 0;
      int balancesCreationErrorCounter = 0;
      int balancesSameDateCounter = 0;
      int newActionsCounter = 0;
      int paymentsWithWrongAcc = 0;
      int paymentsWithWrongDate = 0;
      // When dataFromWebOption is 3, nothing is saved, but the summary, progress report and result
      // fields below still run with every counter at zero.
      if (this.syncWeb.dataFromWebOption != 3L) {
         if (this.syncWeb.paymentsFromWeb != null) {
            AppResources.ActionClassifier classifier = new AppResources.ActionClassifier(this.syncWeb.context);
            classifier.open();
            long accountId = this.syncWeb.accountId;
            short accountType = this.syncWeb.accountType;
            AppResources.RecordFactory vendors = new AppResources.RecordFactory(this.syncWeb.context);
            AppResources.ActionDao actionDao = new AppResources.ActionDao(this.syncWeb.context);
            AppResources.BalanceDao balanceDao = new AppResources.BalanceDao(this.syncWeb.context);
            AppResources.AccountDatabase accountDb = new AppResources.AccountDatabase(this.syncWeb.context);
            vendors.setDatabase(classifier.db);
            actionDao.setDatabase(classifier.db);
            balanceDao.setDatabase(classifier.db);
            accountDb.setDatabase(classifier.db);
            AppResources.ActionStore actionStore = new AppResources.ActionStore(this.syncWeb.context);
            actionStore.setDatabase(classifier.db);
            // Mode 2 records the fixed institute 10001 in the sync log instead of the session's
            // financeInstitute.
            long institute = mode == 2 ? 10001L : this.syncWeb.financeInstitute;
            // One sync log row covers the whole run. Its id is stamped on every inserted action
            // and updated with the totals after the loop, but only if it is positive.
            long syncLogId = actionStore.createSyncLog(true, GeneralFunctions.now(), (short) mode, accountId, institute, this.syncWeb.syncOrigin, 516, details);
            int count = this.syncWeb.paymentsFromWeb.size();
            // Holds one slot per payment position, storing the existing row each position matched.
            // A zero means no match, so an earlier payment that consumed a row cannot hand it to a
            // later one.
            long[] matchedRowIds = new long[count];
            int step;
            int index;
            // True walks the list from first to last, and false walks from last to first. Both the
            // duplicate scan and the progress value depend on which way the loop runs.
            if (direction) {
               index = 0;
               step = 1;
            } else {
               index = this.syncWeb.paymentsFromWeb.size() - 1;
               step = -1;
            }

            long lastProgressTime = 0L;
            int previousIndex = -1;
            Cursor balanceCursor = null;
            int writtenPayments = 0;
            for (; this.forFinished(direction, index); index += step) {
               if (this.syncWeb.cancelled) {
                  break;
               }

               // Progress updates are throttled to one per 200 ms. Failures from the progress bar
               // are ignored so they cannot stop the import.
               if (this.syncWeb.progressBar != null && lastProgressTime + 200L < GeneralFunctions.now()) {
                  int progress;
                  if (direction) {
                     progress = index;
                  } else {
                     // When walking backwards, progress counts up as the index falls. For example,
                     // with 50 payments, index 49 gives 1.
                     progress = this.syncWeb.paymentsFromWeb.size() - index;
                  }

                  if (progress < 0) {
                     progress = 0;
                  }

                  try {
                     this.syncWeb.progressBar.setProgress(progress);
                  } catch (Exception e) {
                  }

                  lastProgressTime = GeneralFunctions.now();
               }

               ActionRow payment = (ActionRow) this.syncWeb.paymentsFromWeb.get(index);
               // For account type 3, a missing payment time is derived from the transaction time.
               // With an offset of 0 or less, the transaction time is used as is.
               if (this.syncWeb.accountType == 3 && payment.paymentTime <= 0L) {
                  if (payment.paymentMonthOffset <= 0) {
                     payment.paymentTime = payment.transactionTime;
                  } else {
                     int day = GeneralFunctions.getDay(payment.transactionTime);
                     int month = GeneralFunctions.getMonth(payment.transactionTime) - 1;
                     int year = GeneralFunctions.getYear(payment.transactionTime);
                     // getMonth is shifted down by one before makeDate, so an offset of 1 keeps
                     // the transaction's month. For example, a transaction in March with offset 2
                     // gets a payment date in April.
                     payment.paymentTime = GeneralFunctions.makeDate(day, month + payment.paymentMonthOffset - 1, year);
                  }
               }

               // Payments without both a positive transaction time and a positive payment time are
               // only counted as wrong-date. They also never become the previous payment for
               // balance creation.
               if (payment.transactionTime > 0L && payment.paymentTime > 0L) {
                  accountId = payment.accountId;
                  short paymentAccountType;
                  // A positive account id on the payment takes precedence. Otherwise the session
                  // account and its type are used.
                  if (accountId > 0L) {
                     paymentAccountType = accountDb.getAccountType(accountId);
                  } else {
                     accountId = this.syncWeb.accountId;
                     paymentAccountType = this.syncWeb.accountType;
                  }

                  if (accountId > 0L) {
                     String actionsTable = GeneralFunctions.getActionsTableName(accountId);
                     String balancesTable = GeneralFunctions.getBalancesTableName(accountId);
                     String vendorName = payment.vendorName;
                     long vendorCategory;
                     long vendorId;
                     if (vendorName != null && vendorName.length() > 0) {
                        vendorId = vendors.findVendorId(payment.vendorName);
                        if (vendorId == 0L) {
                           vendorId = this.createNewVendor(payment, vendors, (short) 0, syncLogId);
                           if (vendorId > 0L) {
                              newVendorsCounter++;
                           } else {
                              newVendorsNotSavedCounter++;
                              this.syncWeb.logError("SyncWeb.saveDataDirection", "vendorID=" + vendorId);
                           }

                           // A vendor created just now has no category of its own, so 0 is passed
                           // on.
                           vendorCategory = 0L;
                        } else {
                           vendorsFound++;
                           try {
                              vendorCategory = vendors.getVendorCategory(vendorId);
                              if (vendorCategory > 0L) {
                                 vendorsPrivateCategoryFound++;
                              }
                           } catch (Exception e) {
                              GeneralFunctions.logWarning("SyncWeb.saveDataDirection", e.toString());
                              vendorCategory = 0L;
                           }
                        }
                     } else {
                        vendorEmptyCounter++;
                        vendorId = 0L;
                        vendorCategory = 0L;
                     }

                     long transactionTime = payment.transactionTime;
                     long transactionDay = GeneralFunctions.truncateToDay(transactionTime);
                     double amount = payment.amount;
                     long currencyId = payment.currencyId;
                     short paymentMethod = payment.paymentMethod;
                     // Negative payment methods are clamped to 0.
                     if (paymentMethod <= 0) {
                        paymentMethod = 0;
                     }

                     String timeZoneId = "";
                     int offset;
                     try {
                        TimeZone zone = TimeZone.getDefault();
                        timeZoneId = zone.getID();
                        if (timeZoneId == null) {
                           timeZoneId = "";
                        }

                        offset = zone.getOffset(transactionTime);
                     } catch (Throwable e) {
                        offset = 0;
                     }

                     short periodType = (short) AppGlobals.defaultPeriodType;
                     long periodStart = payment.periodStart;
                     long rangeEnd;
                     long rangeStart;
                     long periodEnd;
                     // An explicit period on the payment wins only when both ends are positive and
                     // the end is not before the start. Such a period is stored as type 6.
                     if (periodStart > 0L && (periodEnd = payment.periodEnd) > 0L && periodEnd >= periodStart) {
                        rangeStart = GeneralFunctions.normalizeTime(periodStart);
                        rangeEnd = GeneralFunctions.normalizeTime(payment.periodEnd);
                        periodType = 6;
                     } else {
                        long rangeFrom;
                        long rangeTo;
                        // Only period types 7 and 8 pass a from/to range to getPeriodRange. Every
                        // other type passes zeros.
                        if (periodType != 7 && periodType != 8) {
                           rangeFrom = 0L;
                           rangeTo = 0L;
                        } else if (payment.paymentsCount <= 1) {
                           rangeFrom = payment.paymentTime;
                           rangeTo = rangeFrom;
                        } else {
                           int day = GeneralFunctions.getDay(payment.transactionTime);
                           int month = GeneralFunctions.getMonth(payment.transactionTime) - 1;
                           int year = GeneralFunctions.getYear(payment.transactionTime);
                           // The range spans paymentsCount months, starting from the transaction's
                           // month. For example, a transaction on 10 March with 3 payments ends on
                           // 10 May.
                           rangeTo = GeneralFunctions.makeDate(day, month + payment.paymentsCount - 1, year);
                           rangeFrom = transactionTime;
                        }

                        DateRange range = GeneralFunctions.getPeriodRange(periodType, transactionDay, 0L, 0L, rangeFrom, rangeTo);
                        rangeStart = range.start;
                        rangeEnd = range.end;
                        periodStart = GeneralFunctions.getPeriodBoundary(rangeStart, "", false);
                        periodEnd = GeneralFunctions.getPeriodBoundary(range.end, "", true);
                     }

                     Double rate = AppGlobals.defaultExchangeRate;
                     String notes = payment.notes;
                     if (notes == null) {
                        notes = "";
                     }

                     String description = payment.description == null ? "" : payment.description;
                     boolean hasForeignAmount = payment.foreignAmount != 0.0 || payment.exchangeRate != 0.0;
                     boolean hasPerson = payment.personId > 0L;
                     boolean hasProject = payment.projectId > 0L;
                     ActionContext actionContext = new ActionContext(false, false, hasPerson, hasProject, false, hasForeignAmount, payment.pending, false, (short) 0);
                     boolean isRegularAccount = paymentAccountType != 3;
                     // This is makeDate for day 1, month 0, 1970. It is subtracted from the match
                     // window below and warned about when it lies more than 12 hours (43200000 ms)
                     // from zero.
                     long timeInterval = GeneralFunctions.makeDate(1, 0, 1970);
                     if (Math.abs(timeInterval) > 43200000L) {
                        GeneralFunctions.logWarning("SyncWeb.saveDataDirection", "timeInterval=" + timeInterval);
                     }

                     long paymentTime = payment.paymentTime;
                     // Existing actions are searched from 11 hours (39600000 ms) before to 13
                     // hours (46800000 ms) after the payment time, after shifting by timeInterval.
                     // Card number, bank reference and currency must also fit.
                     Cursor matches = actionDao.findMatchingActions(isRegularAccount, actionsTable, paymentTime, paymentTime - timeInterval + -39600000L, paymentTime - timeInterval + 46800000L, payment.cardNumber, payment.bankReference, payment.currencyId, true, true);
                     long matchedActionId = 0L;
                     long matchedRowId = 0L;
                     short verificationStatus = 0;
                     boolean matched = false;
                     // take the first row that no earlier payment has claimed
                     while (!matches.isAfterLast() && !matched) {
                        long rowId = matches.getLong(0);
                        boolean duplicate = false;
                        if (direction) {
                           for (int j = 0; j < index && !duplicate; j++) {
                              if (matchedRowIds[j] == rowId) {
                                 duplicate = true;
                              }
                           }
                        } else {
                           for (int j = count - 1; j > index && j > 0 && !duplicate; j--) {
                              if (matchedRowIds[j] == rowId) {
                                 duplicate = true;
                              }
                           }
                        }

                        if (duplicate) {
                           matches.moveToNext();
                           continue;
                        }

                        // The claim is recorded at this payment's own position. That way the
                        // forward scan over lower positions, or the backward scan over higher
                        // ones, sees it.
                        matchedRowIds[index] = rowId;
                        verificationStatus = matches.getShort(4);
                        matchedActionId = matches.getShort(2);
                        matchedRowId = rowId;
                        matched = true;
                     }

                     matches.close();
                     if (payment.categoryId > 0L) {
                        categoriesFoundCounter++;
                     } else {
                        // Each uncategorized payment adds a URL-encoded
                        // "webId,description,vendorName" followed by an encoded newline. This list
                        // is appended to the end of the summary.
                        paymentsWithoutCategory = paymentsWithoutCategory + GeneralFunctions.urlEncode(payment.webId + "," + payment.description + "," + payment.vendorName) + "%0A";
                     }

                     if (matched) {
                        paymentsFoundCounter++;
                        // Only statuses 0 and 1 are advanced, to 2 and 3 respectively. Any other
                        // status leaves the matched row untouched.
                        if (verificationStatus == 0 || verificationStatus == 1) {
                           int updated = actionDao.updateBankVerificationStatus(actionsTable, matchedRowId, verificationStatus == 0 ? (short) 2 : (short) 3, payment.bankReference);
                           if (updated > 0) {
                              approvedPaymentsCounter++;
                           }

                           // Exactly one row is expected to change. Zero or several rows are
                           // logged, but a count above zero is still counted as approved.
                           if (updated != 1) {
                              this.syncWeb.logError("SyncWeb.saveDataDirection", "updateBankVerificationStatus=" + updated);
                           }
                        }

                        if (vendorId > 0L && matchedActionId > 0L) {
                           Cursor actionCursor = classifier.getAction(matchedActionId);
                           // The update happens only when column 7 of the existing action is not
                           // positive, so a positive value already stored there is kept.
                           if (!actionCursor.isAfterLast() && actionCursor.getLong(7) <= 0L) {
                              int vendorUpdate = classifier.updateVendorId(matchedActionId, vendorId);
                              if (vendorUpdate != 1) {
                                 this.syncWeb.logError("SyncWeb.saveDataDirection", "updateVendorIDExistingAction=" + vendorUpdate);
                              }
                           }

                           actionCursor.close();
                        }
                     } else {
                        int month = GeneralFunctions.getMonth(transactionTime);
                        int year = GeneralFunctions.getYear(transactionTime);
                        long bankDay = GeneralFunctions.truncateToDay(payment.bankTime);
                        // Actions inserted here are written with the sync log id and source. Their
                        // fields must stay in step with the ActionRecord built below, because that
                        // record is what gets queued for sync.
                        long actionId = classifier.insertAction(transactionTime, amount, "", currencyId, accountId, paymentMethod, vendorId, (short) 0, 0.0, 0.0, periodType, periodStart, periodEnd, actionContext.flags, "",
                              "", "", emptyShort, rate, year, month, payment.exchangeRate, (short) 1, (short) 3, payment.bankAmount, payment.bankCurrency,
                              payment.bankTime, payment.bankDescription, payment.bankCode, notes, syncLogId, source, payment.foreignAmount, payment.foreignCurrency, 0L, 0L, "", "", 0L,
                              payment.bankCategory, transactionDay, rangeStart, rangeEnd, bankDay, offset, timeZoneId, false, 2);
                        if (actionId > 0L) {
                           new ArrayList<>();
                           ArrayList persons = new ArrayList<>();
                           ArrayList emptyProjects = new ArrayList<>();
                           newActionsCounter++;
                           // matchedRowIds is passed on so the payment rows written for this
                           // action can take part in the same duplicate bookkeeping.
                           PaymentsResult paymentsResult = this.saveDataDirectionE_writePayments(index, paymentAccountType, actionsTable, payment, actionId, amount, "", accountId, currencyId, actionContext,
                                 description, matchedRowIds);
                           writtenPayments += paymentsResult.count;
                           String paymentsJson = "" + GeneralFunctions.toJsonArray("actionPayments", paymentsResult.payments);
                           ArrayList categories = this.saveDataDirectionE_writeCategory(actionId, amount, vendorCategory, payment.categoryId);
                           if (hasPerson) {
                              persons = this.saveDataDirectionE_writePerson(actionId, payment.personId);
                           }

                           ArrayList projects = hasProject ? this.saveDataDirectionE_writeProject(actionId, payment.projectId) : emptyProjects;
                           ActionRecord record = new ActionRecord(actionId, transactionTime, amount, "", currencyId, accountId, paymentMethod, vendorId, (short) 0, 0.0, 0.0, periodType, periodStart, periodEnd,
                                 actionContext.flags, "", "", "", emptyShort, rate, year, month, payment.exchangeRate, (short) 1, (short) 3, payment.bankAmount,
                                 payment.bankCurrency, payment.bankTime, payment.bankDescription, payment.bankCode, notes, syncLogId, source, payment.foreignAmount, payment.foreignCurrency, 0L, 0L, "",
                                 "", 0L, payment.bankCategory, transactionDay, rangeStart, rangeEnd, bankDay, offset, timeZoneId, categories, persons, projects, 2);
                           // The message is built from the record rather than re-read from the
                           // database. The record and the insert must therefore carry the same
                           // values.
                           String message = AppResources.ActionClassifier.buildSyncMessage(this.syncWeb.context, 1, record, paymentsJson, GeneralFunctions.getDeviceId(), actionId, AppGlobals.syncProtocol);
                           ActionSyncQueue.add(this.syncWeb.context, message, record);
                        } else {
                           newActionsNotSavedCounter++;
                           this.syncWeb.logInfo("SyncWeb.saveDataDirection", "action not saved. i=" + index);
                        }
                     }

                     // a balance is created for the previous payment's day when this payment is later
                     if (previousIndex > 0) {
                        ActionRow previousPayment = (ActionRow) this.syncWeb.paymentsFromWeb.get(previousIndex);
                        long previousTime = previousPayment.paymentTime;
                        if (previousTime < payment.paymentTime) {
                           if (previousPayment.balanceType == 1) {
                              // Balances are searched over the 24 hours starting at the previous
                              // payment time, inclusive of both ends.
                              long dayEnd = 86400000L + previousTime - 1L;
                              try {
                                 balanceCursor = balanceDao.findBalances(20, balancesTable, previousTime, dayEnd);
                              } catch (Exception e) {
                                 GeneralFunctions.logWarning("SyncWeb.saveDataDirection", e.toString());
                              }

                              if (balanceCursor != null) {
                                 balanceCursor.moveToFirst();
                                 boolean balanceFound = false;
                                 // The loop only detects whether the cursor has any row. An empty
                                 // cursor is already after last once moved to first.
                                 while (!balanceCursor.isAfterLast()) {
                                    balanceCursor.moveToNext();
                                    balanceFound = true;
                                 }

                                 balanceCursor.close();
                                 if (balanceFound) {
                                    balancesFoundCounter++;
                                 } else {
                                    long previousDay = GeneralFunctions.truncateToDay(previousPayment.paymentTime);
                                    // The balance takes the previous payment's own time, day and
                                    // balance figure, not this payment's.
                                    long balanceId = balanceDao.createBalance(true, accountId, balancesTable, previousPayment.paymentTime, previousDay, previousPayment.balance, (short) 2, "");
                                    if (balanceId <= 0L) {
                                       balancesCreationErrorCounter++;
                                       this.syncWeb.logError("SyncWeb.saveDataDirection",
                                             "balance not created. balancesTableName=" + balancesTable
                                             + ", balanceCreate=" + balanceId);
                                    } else {
                                       balancesCreatedCounter++;
                                    }
                                 }
                              }
                           }
                        } else {
                           // Equal or earlier times create no balance, because only a later
                           // payment closes off the previous one's day.
                           balancesSameDateCounter++;
                           this.syncWeb.logInfo("SyncWeb.saveDataDirection",
                                 "prev_paymentFromWeb.paymentTime=" + GeneralFunctions.formatDateTime(previousPayment.paymentTime)
                                 + ", paymentFromWeb.paymentTime=" + GeneralFunctions.formatDateTime(payment.paymentTime));
                        }
                     }

                     // Updated only for payments that had valid dates and a usable account.
                     previousIndex = index;
                  } else {
                     paymentsWithWrongAcc++;
                  }
               } else {
                  paymentsWithWrongDate++;
               }
            }

            if (syncLogId > 0L) {
               ArrayList payments = this.syncWeb.paymentsFromWeb;
               actionStore.updateSyncLog(true, syncLogId, payments != null ? payments.size() : 0, newVendorsCounter, newActionsCounter, writtenPayments, approvedPaymentsCounter, balancesCreatedCounter, balancesFoundCounter);
            }

            // accountId here is the one from the last payment that passed the date and account
            // checks, or the session account if none did.
            accountDb.setLastSyncTime(accountId, GeneralFunctions.now());
            AppGlobals.dataChanged = true;
            if (newActionsCounter > 0) {
               this.actionsAdded(accountId, newActionsCounter);
            }

            // Balances are recalculated only when an action was added or matched. Errors during
            // recalculation are swallowed so the summary and results are still produced.
            if (newActionsCounter > 0 || paymentsFoundCounter > 0) {
               try {
                  accountDb.setNeedsRecalc(accountId, (short) 0);
                  accountDb.recalculateBalances(this.syncWeb.accountId, (short) 0, this.syncWeb.financeInstitute, this.syncWeb.recalcFrom, this.syncWeb.recalcTo, this.syncWeb.recalcScope, true);
               } catch (Throwable e) {
               }
            }
         } else {
            this.syncWeb.logError("SyncWeb.saveDataDirection", "paymentsFromWeb is null, dataFromWebOption=" + this.syncWeb.dataFromWebOption);
         }
      }

      // Reported on every call, including the skipped and null-list cases.
      this.reportProgress2(21, newActionsCounter, newVendorsCounter);
      if (newActionsCounter > 0) {
         GeneralFunctions.trackEvent("50", this.syncWeb.context, 1, 0);
      }

      this.syncWeb.newActionsTotal += newActionsCounter;
      String wrongAccText;
      if (paymentsWithWrongAcc > 0) {
         wrongAccText = ", paymentsWithWrongAcc=" + paymentsWithWrongAcc;
         GeneralFunctions.logWarning("SyncWeb.saveDataDirection", "financeInstitute=" + this.syncWeb.financeInstitute + wrongAccText);
      } else {
         wrongAccText = "";
      }

      // Separator spacing and key names in this text are kept as written, since the text is both
      // logged and passed on to SyncWeb.
      String summary = "newActionsCounter=" + newActionsCounter + ", newActionsNotSavedCounter=" + newActionsNotSavedCounter + ",paymentsFoundCounter=" + paymentsFoundCounter
            + ", vendorEmptyCounter=" + vendorEmptyCounter + ", newVendorsCounter=" + newVendorsCounter + ", newVendorsNotSavedCounter" + newVendorsNotSavedCounter
            + ", vendorsFound=" + vendorsFound + ", vendorsPrivateCategoryFound=" + vendorsPrivateCategoryFound + ", approvedPaymentsCounter=" + approvedPaymentsCounter
            + ", paymentsWithWrongDate=" + paymentsWithWrongDate + wrongAccText + ", CategoriesFoundCounter=" + categoriesFoundCounter + ", balancesCreatedCounter="
            + balancesCreatedCounter + ", balancesSameDateCounter=" + balancesSameDateCounter + ", balancesFoundCounter=" + balancesFoundCounter
            + ", balancesCreationErrorCounter=" + balancesCreationErrorCounter + "%0A" + paymentsWithoutCategory;
      this.syncWeb.logInfo("SyncWeb.saveDataDirection", summary);
      SyncWeb.access$7500(this.syncWeb, summary);
      this.updateTextView_paymentsApprove(approvedPaymentsCounter);
      this.syncWeb.newActions = newActionsCounter;
      this.syncWeb.newVendors = newVendorsCounter;
      this.syncWeb.approvedPayments = approvedPaymentsCounter;
      // Always returns 0. The outcome is handed back only through the counters stored on syncWeb.
      return 0;
   }
}
