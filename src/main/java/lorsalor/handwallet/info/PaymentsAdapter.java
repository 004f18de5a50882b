/*
 * Builds the rows of the payments list from the shared AppGlobals.records array, capped at 500
 * entries, and sends each position to one of four binders chosen by the record's type (1 payment,
 * 2 balance, 3 instructions, 4 date). getView first computes rowHeight and checkboxSize, which the
 * binders then read, and passes a Counter that each step updates so a caught failure can be logged
 * with where it stopped. The first time a payment record is bound, its notes are rebuilt from a
 * database cursor and category lookups, the active filter criteria are counted, and the tens digit
 * of its statusCode is rewritten; the record's hidden flag stops this from running again on later
 * binds. The row's colours, amount text and checkbox icon are then drawn from that stored state on
 * every bind. Click listeners receive this adapter, and the balance-row click comes back through
 * dispatchBalanceRowClick to reach the private handler.
 */
package lorsalor.handwallet.info;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.HolidayUtils;
import lorsalor.handwallet.R;

import unnamed.ActionCategoryResult;
import unnamed.ActionFlags;
import unnamed.AppGlobals;
import unnamed.CategoryInfo;
import unnamed.Counter;
import unnamed.ImageSizer;
import unnamed.ListEntry;
import unnamed.RichText;
import unnamed.RowBackground;
import unnamed.Strings;

/** List adapter for the payments screen: payment, balance, instruction and date rows. */
class PaymentsAdapter extends BaseAdapter {

    /**
     * Matches getItemViewType, which maps record types 1 to 4 onto view types 0 to 3; a new row
     * type needs both places changed.
     */
    private static final int ITEM_VIEW_TYPE_COUNT        = 4;

    /**
     * Views of the row being bound right now, overwritten on every bind, so they only point at the
     * latest row; setRowTextColor colours labelView and amountView, so bindPaymentRow assigns them
     * before calling it.
     */
    Button rowCheckbox,balanceCheckbox;
    HWButton paymentCheckbox;
    TextView amountView,labelView,balanceLabel,balanceAmount;

    /**
     * baseRowHeight is fixed in the constructor; rowHeight is recomputed on each getView from it
     * and the current line-height setting.
     */
    private final LayoutInflater inflater;
    private Context context=null;
    private float rowHeight,baseRowHeight;

    /**
     * Font size for payment rows, recomputed in bindPaymentRow from the base and user font
     * settings.
     */
    float textSize;
    /**
     * Side length in pixels for row checkboxes: rowHeight truncated and capped at 100, set in
     * getView before any binder runs.
     */
    private int checkboxSize;
    /**
     * getView's working view: it starts as the list's convertView and ends as whatever view is
     * returned.
     */
    View recycledView;

    /**
     * Results of getActionCategoriesByFilter for kinds 1, 2 and 3; each is written and read within
     * the same bindPaymentRow call.
     */
    ActionCategoryResult payInfo,depositInfo,feeInfo; //used as temporary storage
    /**
     * Built from the record's linkId; its hasDeposit and hasFee flags decide whether the deposit
     * and fee category lookups run at all.
     */
    private ActionFlags rowState; //used as temporary storage
    /**
     * flagValue, rowUserId, timeFrom, timeTo and isDay are scratch values filled from the cursor
     * during one payment-row enrichment.
     */
    private short flagValue;
    private short rowUserId;
    private long timeFrom,timeTo;
    private boolean isDay;

    /**
     * Every PaymentsActivity static accessor called here is given this instance, which owns the
     * filters, database helpers, menus and selection state.
     */
    final PaymentsActivity activity;

    public PaymentsAdapter(PaymentsActivity theActivity, Context context) {
        activity = theActivity;
        inflater = LayoutInflater.from(context);
        this.context=context;
        // Converts 34 dp into pixels for the current screen; at a density of 2.0 this gives 68
        // pixels, the height used when the line-height setting is 50.
        baseRowHeight= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34,theActivity.getResources().getDisplayMetrics());
    }

    /**
     * Static entry point used by BalanceRowClickListener, which holds the adapter, so the click
     * can reach the private handler below.
     */
    static void dispatchBalanceRowClick(PaymentsAdapter owner, View v) {
        owner.onBalanceRowClick(v);
    }

    /**
     * Resets selection, shows the trial notice and hides the details panel, then validates the
     * clicked position, reads the stored balance text for that record and opens the action menu in
     * mode 5 anchored to the clicked view.
     */
    private void onBalanceRowClick(View v) {
        GeneralFunctions.logInfo("PaymentsActivity.balanceRowOnClick","start");
        // Selection clearing, the trial notice and hiding the details panel happen before the busy
        // and bounds checks, so even a click rejected below still resets them.
        PaymentsActivity.clearSelection(activity,-1L);
        GeneralFunctions.showTrialNotice(activity.getApplicationContext());
        if((PaymentsActivity.getDetailsPanel(activity) != null) && (PaymentsActivity.getDetailsPanel(activity).getVisibility()==View.VISIBLE)){
            PaymentsActivity.hideDetailsPanel(activity);
        }
        if (AppGlobals.isUiBusy || v == null) return;
        // The tag is the list position set on the inner balance row in bindBalanceRow, which is
        // the view the listener is attached to.
        int aa = (int)v.getTag();
        // The upper limit of 500 matches the cap in getCount; a null record slot also ends the
        // click here.
        if ((aa < 0) || (aa >= 500) || (AppGlobals.records[aa] == null))
            return;
        // Only a load task in the RUNNING state blocks the click; a pending or finished task lets
        // it through.
        if (PaymentsActivity.getLoadTask(activity) != null) if (PaymentsActivity.getLoadTask(activity).getStatus() == AsyncTask.Status.RUNNING){
            GeneralFunctions.showSafeToast(292, PaymentsActivity.getBusyToast(activity));
            return;
        }
        // The row is marked as selected before the action-menu check, so the selection stays set
        // even when no menu exists.
        PaymentsActivity.setSelectedRow(activity, AppGlobals.records[aa].paymentKind, AppGlobals.records[aa].subType);
        if (PaymentsActivity.getActionMenu(activity) == null)
            return;
        // Hands the row's balance checkbox to the activity so the menu actions can update its
        // icon.
        PaymentsActivity.setBalanceCheckbox(activity, (Button)v.findViewById(R.id.balance_checkbox));
        // The balances table name is derived from the current account, and the row is looked up by
        // the record's id.
        String mapName = GeneralFunctions.balancesKey(AppGlobals.currentAccountId);

        Cursor balc = PaymentsActivity.getPaymentsDb(activity).queryRows(mapName,AppGlobals.records[aa].id);
        // value stays an empty string when the query returns null or no row; otherwise it is
        // column 4 of the first row, and the cursor is closed in both non-null cases.
        String value = "";
        if (balc != null) {
            if (!balc.isAfterLast()) {
                value = balc.getString(4);
            }
            balc.close();
        }
        PaymentsActivity.setBalanceInfo(activity, new BalanceInfo(activity, AppGlobals.records[aa].id, AppGlobals.records[aa].date,
                AppGlobals.records[aa].amount, AppGlobals.records[aa].balance, value));
        // The mode is set before show so the menu opens with the balance-row actions.
        PaymentsActivity.getActionMenu(activity).setMode(5);
        PaymentsActivity.getActionMenu(activity).show(820, v);
    }

    /** Binds a balance row: its checkboxes, label and amount. */
    private View bindBalanceRow(final int position, View convertView, ViewGroup parent, Counter lastStep) {
        // Progress codes 201 to 250 mark the balance-row steps for getView's error log.
        lastStep.value=201;
        final View rowv;
        // A fresh view is inflated with the right-to-left layout when the language needs it; a
        // recycled view is reused as is, which relies on the list passing back a view of the same
        // type.
        if (convertView == null) {
            if(GeneralFunctions.isRtlLanguage(context))
                rowv = inflater.inflate(R.layout.payment_row_balance_rtl, parent, false);
            else
                rowv = inflater.inflate(R.layout.payment_row_balance, parent, false);
        } else {
            rowv = convertView;
        }
        // Uses the rowHeight that getView computed just before calling this binder.
        rowv.setMinimumHeight((int) rowHeight);
        // The outer row and the inner row both carry the position, and onBalanceRowClick reads it
        // from the inner row's tag.
        rowv.setTag(position);

        // 標住呢個係邊粒
        lastStep.value=210;
        View rr = (LinearLayout) rowv.findViewById(R.id.balance_inner_row);
        rr.setTag(position);

        // A failure creating or applying the background is ignored so the rest of the row still
        // binds.
        try {
            rr.setBackgroundDrawable(new RowBackground(activity, RowBackground.STYLE_PLAIN,0));
        } catch (Throwable zz) {}
        // Clicks on the inner row go through dispatchBalanceRowClick to onBalanceRowClick.
        rr.setOnClickListener(new BalanceRowClickListener(this));


        lastStep.value=220;
        // The payment checkbox on a balance row is sized like the others and gets its own icon.
        paymentCheckbox = (HWButton) rowv.findViewById(R.id.payment_checkbox);
        ImageSizer.setSize(paymentCheckbox,checkboxSize,checkboxSize);
        paymentCheckbox.setIconResource(R.drawable.analyst_32bar);
        // The listener is keyed by the record's date, not its id.
        final long rowId = AppGlobals.records[position].date;
        paymentCheckbox.setOnClickListener(new PaymentCheckboxClickListener(this, rowId));

        // INVISIBLE keeps the checkbox's space in the layout, so the label does not shift when it
        // is hidden.
        if(AppGlobals.showPaymentCheckbox)
            paymentCheckbox.setVisibility(View.VISIBLE);
        else
            paymentCheckbox.setVisibility(View.INVISIBLE);

        lastStep.value=225;
        balanceCheckbox = (Button) rowv.findViewById(R.id.balance_checkbox);
        ImageSizer.setSize(balanceCheckbox,checkboxSize,checkboxSize);
        balanceCheckbox.setOnClickListener(null);
        // subType 2 picks the internet icon, any other value of 1 or more the plain checked icon,
        // and 0 or below the unchecked icon.
        short subTypeId = AppGlobals.records[position].subType;
        if(subTypeId == 2)
            balanceCheckbox.setBackgroundResource(R.drawable.hw_chekbox_internet_on);
        else if(subTypeId >= 1)
            balanceCheckbox.setBackgroundResource(R.drawable.hw_checkbox_on);
        else
            balanceCheckbox.setBackgroundResource(R.drawable.hw_checkbox_off);
        // The balance checkbox's listener is replaced on each bind, so a recycled view never keeps
        // the previous row's listener.
        balanceCheckbox.setOnClickListener(new BalanceCheckboxClickListener(this));

        if(AppGlobals.showBalanceCheckbox)
            balanceCheckbox.setVisibility(View.VISIBLE);
        else
            balanceCheckbox.setVisibility(View.INVISIBLE);

        lastStep.value=230;
        balanceLabel = (TextView) rowv.findViewById(R.id.balance_label);
        balanceAmount = (TextView) rowv.findViewById(R.id.balance_amount);
        String balanceText="";
        // A positive statusCode means the amount is known and is formatted with the currency code;
        // otherwise "???" is shown.
        if(AppGlobals.records[position].statusCode > 0)
            balanceText=GeneralFunctions.formatAmount3(AppGlobals.records[position].amount,AppGlobals.currencyCode,true);
        else{
            // Warns only when no sync is running, a sync has happened (lastSyncTime above 0) and
            // it was more than 60000 ms ago; a last sync at t checked at t+61000 warns, while one
            // checked at t+30000 does not.
            if((!AppGlobals.syncInProgress) && (AppGlobals.lastSyncTime > 0) && (AppGlobals.lastSyncTime + 60000 < GeneralFunctions.getCurrentTimeMillis())){
                PaymentsActivity.showWarning(activity,(short) 2);
            }
            balanceText="???";
        }
        lastStep.value=240;
        balanceLabel.setText(Strings.get(883));
        ImageSizer.styleLabelText(balanceLabel);
        // Re-sets the styled text as a spannable buffer; any failure is ignored and the plain text
        // stays.
        try{balanceLabel.setText(balanceLabel.getText(), BufferType.SPANNABLE);} catch (Exception e) { }
        lastStep.value=250;
        // The amount is followed by a space and the record's own text.
        balanceAmount.setText(balanceText+" "+AppGlobals.records[position].text);
        ImageSizer.styleLabelText(balanceAmount);
        try{balanceAmount.setText(balanceAmount.getText(), BufferType.SPANNABLE);} catch (Exception e) { }
        try{rowv.setBackgroundDrawable(new RowBackground(activity, RowBackground.STYLE_PLAIN, 0));
        } catch (Exception e) { }
        return rowv;
    }

    private View bindDateRow(final int position, View convertView, ViewGroup parent, Counter lastStep) {
        // Progress codes 401 and 410 mark the date-row steps.
        lastStep.value=401;
        View row_v;
        if (convertView == null) {
            if(GeneralFunctions.isRtlLanguage(context))
                row_v = inflater.inflate(R.layout.payment_row_date_rtl, parent, false);
            else
                row_v = inflater.inflate(R.layout.payment_row_date, parent, false);
        } else {
            row_v = convertView;
        }
        // Date rows use the global side padding, with no vertical padding.
        row_v.setPadding(AppGlobals.rowPadding,0,AppGlobals.rowPadding,0);

        // Unlike the other row types, date rows are not held to rowHeight, so they shrink to their
        // text.
        row_v.setMinimumHeight(0);
        row_v.setBackgroundColor(AppGlobals.dateRowColor);

        lastStep.value=410;
        row_v.setTag(position);

        TextView dateTextView = (TextView) row_v.findViewById(R.id.date);
        // The layout may lack the date view; the row is then returned with only padding, colour
        // and tag set.
        if(dateTextView != null) {
            // Joins the formatted date with any alternative date forms, then appends holiday names
            // after ", "; for date text "Mon 3" and holiday text "X" the result is "Mon 3, X", and
            // with empty date text only the holidays show.
            String dateText=GeneralFunctions.formatDateWithPattern(AppGlobals.records[position].date)
                    +GeneralFunctions.formatOtherDates(AppGlobals.paymentsAltDateOptions, AppGlobals.records[position].date);
            String holidays= HolidayUtils.formatHolidayNames(AppGlobals.records[position].date, AppGlobals.dateFormatPattern,", ");
            if(holidays.length() > 0){
                if(dateText.length() > 0 )
                    dateText=dateText + ", " + holidays;
                else
                    dateText=holidays;
            }
            dateTextView.setText(dateText);
            ImageSizer.styleLabelText(dateTextView);
            try{dateTextView.setText(dateTextView.getText(), BufferType.SPANNABLE);} catch (Exception e) { }
        }
        return row_v;
    }

    private View bindInstructionsRow(final int position, View convertView, ViewGroup parent, Counter lastStep) {
        // Progress codes 301 to 330 mark the instruction-row steps.
        lastStep.value=301;
        View rowv;

        if (convertView == null) {
            if(GeneralFunctions.isRtlLanguage(context))
                rowv = inflater.inflate(R.layout.payment_row_instructions, parent, false);
            else
                rowv = inflater.inflate(R.layout.payment_row_instructions, parent, false);
        } else {
            rowv = convertView;
        }

        // Instruction rows get the same minimum height as payment rows.
        rowv.setMinimumHeight((int) rowHeight);

        lastStep.value=310;
        rowv.setTag(position);
        // The whole row is clickable; the tag set above gives the listener the position.
        rowv.setOnClickListener(new InstructionsClickListener(this));

        lastStep.value=320;
        TextView instructions = (TextView) rowv.findViewById(R.id.instruction);
        instructions.setGravity(Gravity.CENTER_HORIZONTAL);
        // Record id 1 or 2 selects one of two instruction texts; for any other id the text is not
        // set here.
        final long rowId = AppGlobals.records[position].id;
        if(rowId == 1L)
            instructions.setText(Strings.get(1223));
        else if(rowId == 2L)
            instructions.setText(Strings.get(1222));
        ImageSizer.styleLabelText(instructions);
        lastStep.value=330;
        try{rowv.setBackgroundDrawable(new RowBackground(activity, RowBackground.STYLE_PLAIN, 0));
        } catch (Exception e) { }
        return rowv;
    }

    private View bindPaymentRow(final int position, View convertView, ViewGroup parent, Counter lastStep) {
        // Progress codes 101 to 199 mark the payment-row steps, so a logged code shows how far
        // binding got.
        lastStep.value=101;
        View rowv;
        if (convertView == null) {
            if(GeneralFunctions.isRtlLanguage(context))
                rowv = inflater.inflate(R.layout.payment_row_pay_rtl, parent, false);
            else
                rowv = inflater.inflate(R.layout.payment_row_pay, parent, false);
        } else {
            rowv = convertView;
        }
        lastStep.value=102;
        // Uses the rowHeight that getView computed for this call.
        rowv.setMinimumHeight((int) rowHeight);
        lastStep.value=103;
        rowv.setTag(position);
        // A new listener is attached on each bind; the tag above tells it which position was
        // clicked.
        rowv.setOnClickListener(new PaymentRowClickListener(this));

        lastStep.value=110;
        // These fields are reused by setRowTextColor further down, so they must point at this
        // row's views before colours are set.
        amountView = (TextView) rowv.findViewById(R.id.payment_amount);
        labelView = (TextView) rowv.findViewById(R.id.payment_label);
        rowCheckbox = (Button) rowv.findViewById(R.id.payment_checkbox);
        ImageSizer.setSize(rowCheckbox,checkboxSize,checkboxSize);
        lastStep.value=115;

        // Built from the record's linkId; only its hasDeposit and hasFee flags are read below.
        rowState=new ActionFlags(AppGlobals.records[position].linkId);
        // The hidden flag marks a record as already enriched: the first bind sets it, clears notes
        // and recomputes notes and the statusCode tier, and every later bind skips straight to
        // display until hidden is cleared again.
        if(!AppGlobals.records[position].hidden){
            AppGlobals.records[position].hidden=true;
            AppGlobals.records[position].notes="";
            lastStep.value=118;
            // payFilterCount counts active filter criteria and payFilterPass counts those met;
            // both feed the statusCode tier rewrite at the end of this block.
            short payFilterCount=0;
            short payFilterPass=0;

            // The payment category lookup runs when a payment filter id is set or payment display
            // is enabled; its text goes to the notes only when enabled, and a set id adds one
            // criterion that passes only when matched.
            if((AppGlobals.payFilterId > 0) || (AppGlobals.payFilterEnabled)){
                payInfo=GeneralFunctions.getActionCategoriesByFilter((short) 1,PaymentsActivity.getFilterStart(activity),PaymentsActivity.getFilterEnd(activity),AppGlobals.records[position].accountId,AppGlobals.payFilterId,true,AppGlobals.payFlagA,AppGlobals.payFlagB);
                if((AppGlobals.payFilterEnabled) && (payInfo.text.length() > 0)){
                    if(AppGlobals.records[position].notes.length() > 0)
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+payInfo.text;
                }
                if(AppGlobals.payFilterId > 0){
                    payFilterCount++;
                    payFilterPass++;
                    if(!payInfo.matched)
                        payFilterPass--;
                }
            }
            lastStep.value=120;
            // A set deposit filter id always adds one criterion; with a deposit present it passes
            // on a category match, and without one it passes when the record has an accountId
            // above 0 and depositFlagA is set.
            if((AppGlobals.depositFilterId > 0) || (AppGlobals.depositFilterEnabled)){
                if(AppGlobals.depositFilterId > 0){
                    payFilterCount++;
                }
                if(rowState.hasDeposit){
                    depositInfo=GeneralFunctions.getActionCategoriesByFilter((short) 2,PaymentsActivity.getDepositStart(activity),PaymentsActivity.getDepositEnd(activity),AppGlobals.records[position].accountId,AppGlobals.depositFilterId,true,AppGlobals.depositFlagA,AppGlobals.depositFlagB);
                    if((AppGlobals.depositFilterEnabled) && (depositInfo.text.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+depositInfo.text;
                    }
                    if((AppGlobals.depositFilterId > 0) && (depositInfo.matched))
                        payFilterPass++;
                }else{
                    if((AppGlobals.records[position].accountId > 0) && (AppGlobals.depositFilterId > 0) && (AppGlobals.depositFlagA))
                        payFilterPass++;
                }
            }
            lastStep.value=122;
            // Same pattern as the deposit step, using the fee filter, its date range and the
            // hasFee flag.
            if((AppGlobals.feeFilterId > 0) || (AppGlobals.feeFilterEnabled)){
                if(AppGlobals.feeFilterId > 0){
                    payFilterCount++;
                }
                if(rowState.hasFee){
                    feeInfo=GeneralFunctions.getActionCategoriesByFilter((short) 3,PaymentsActivity.getFeeStart(activity),PaymentsActivity.getFeeEnd(activity),AppGlobals.records[position].accountId,AppGlobals.feeFilterId,true,AppGlobals.feeFlagA,AppGlobals.feeFlagB);
                    if((AppGlobals.feeFilterEnabled) && (feeInfo.text.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+feeInfo.text;
                    }
                    if((AppGlobals.feeFilterId > 0) && (feeInfo.matched))
                        payFilterPass++;
                }else{
                    if((AppGlobals.records[position].accountId > 0) && (AppGlobals.feeFilterId > 0) && (AppGlobals.feeFlagA))
                        payFilterPass++;
                }
            }

            lastStep.value=125;
            int filteringMode=AppGlobals.viewFilterMode;
            Cursor hc=null;
            // The cursor is queried only when a later step needs it; if it stays null, every
            // cursor-based step below is skipped and its criterion is never counted.
            if(PaymentsActivity.isFiltering(activity) ||
                    AppGlobals.showNotes ||
                    AppGlobals.showCategory ||
                    AppGlobals.showFieldC ||
                    AppGlobals.showFieldD ||
                    AppGlobals.showFieldE ||
                    (AppGlobals.amountDisplayMode > 0) ||
                    (AppGlobals.showTime) ||
                    (AppGlobals.showLocation)  ||
                    (AppGlobals.showCurrencyName)  ||
                    (AppGlobals.showTypeLabel) ||
                    (filteringMode ==  1) ||
                    (filteringMode ==  2) ||
                    (AppGlobals.selectedFieldIds.length() > 0)){
                // Looks up the record's row by its accountId; an exhausted cursor (isAfterLast) is
                // treated like no row by each step.
                hc=PaymentsActivity.getHistory(activity).queryActionById(AppGlobals.records[position].accountId);
            }
            // The finally block closes the cursor even when a step throws; the exception still
            // reaches getView's catch and is logged with the last progress code.
            try {
            String psearch;
            lastStep.value=130;
            // Column 30 is appended to the notes when showNotes is on; with a search text it adds
            // one criterion, matched by substring when noteMatchMode is 1 and by exact equality
            // otherwise, so "rent" finds "rent May" only in mode 1.
            if((AppGlobals.showNotes) || (AppGlobals.searchNotes.length() > 0)){
                if((hc != null) && (!hc.isAfterLast())){
                    psearch=hc.getString(30);
                    if((AppGlobals.showNotes) && (psearch.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                    }
                    if(AppGlobals.searchNotes.length() > 0){
                        payFilterCount++;
                        if(AppGlobals.noteMatchMode == 1){
                            if(psearch.contains(AppGlobals.searchNotes))
                                payFilterPass++;
                        }else{
                            if(psearch.equals(AppGlobals.searchNotes))
                                payFilterPass++;
                        }
                    }
                }
            }
            lastStep.value=135;
            // Column 7 is looked up as a vendor name; the name is appended when showCategory is
            // on, and a set vendor filter passes on equality, or on inequality when
            // filterVendorExclude is set.
            if(((AppGlobals.filterVendorId > 0) || (AppGlobals.showCategory)) && (hc != null) && (!hc.isAfterLast())){
                long filterValue=hc.getLong(7);
                String zz=PaymentsActivity.getCurrencyNames(activity).getVendorName(filterValue);
                if((AppGlobals.showCategory)&& (zz.length() > 0)){
                    if(AppGlobals.records[position].notes.length() > 0)
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+zz;
                }
                if(AppGlobals.filterVendorId > 0){
                    payFilterCount++;
                    if(AppGlobals.filterVendorExclude){
                        if(AppGlobals.filterVendorId !=  filterValue)
                            payFilterPass++;
                    }else{
                        if(AppGlobals.filterVendorId ==  filterValue)
                            payFilterPass++;
                    }
                }
            }
            lastStep.value=140;
            // Column 16 follows the same show-and-search pattern as the notes step, using
            // showFieldC, searchDescription and descriptionMatchMode.
            if((AppGlobals.showFieldC) || (AppGlobals.searchDescription.length() > 0)){
                if((hc != null) && (!hc.isAfterLast())){
                    psearch=hc.getString(16);
                    if((AppGlobals.showFieldC) && (psearch.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                    }
                    if(AppGlobals.searchDescription.length() > 0){
                        payFilterCount++;
                        if(AppGlobals.descriptionMatchMode == 1){
                            if(psearch.contains(AppGlobals.searchDescription))
                                payFilterPass++;
                        }else{
                            if(psearch.equals(AppGlobals.searchDescription))
                                payFilterPass++;
                        }
                    }
                }
            }
            lastStep.value=145;
            // Column 15 follows the same pattern, using showFieldD, searchCategory and
            // categoryMatchMode.
            if((AppGlobals.showFieldD) || (AppGlobals.searchCategory.length() > 0)){
                if((hc != null) && (!hc.isAfterLast())){
                    psearch=hc.getString(15);
                    if((AppGlobals.showFieldD) && (psearch.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                    }
                    if(AppGlobals.searchCategory.length() > 0){
                        payFilterCount++;
                        if(AppGlobals.categoryMatchMode == 1){
                            if(psearch.contains(AppGlobals.searchCategory))
                                payFilterPass++;
                        }else{
                            if(psearch.equals(AppGlobals.searchCategory))
                                payFilterPass++;
                        }
                    }
                }
            }
            lastStep.value=150;
            // Column 17 follows the same pattern, using showFieldE, searchLabel and
            // labelMatchMode.
            if((AppGlobals.showFieldE) || (AppGlobals.searchLabel.length() > 0)){
                if((hc != null) && (!hc.isAfterLast())){
                    psearch=hc.getString(17);
                    if((AppGlobals.showFieldE) && (psearch.length() > 0)){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                    }
                    if(AppGlobals.searchLabel.length() > 0){
                        payFilterCount++;
                        if(AppGlobals.labelMatchMode == 1){
                            if(psearch.contains(AppGlobals.searchLabel))
                                payFilterPass++;
                        }else{
                            if(psearch.equals(AppGlobals.searchLabel))
                                payFilterPass++;
                        }
                    }
                }
            }
            lastStep.value=155;
            short ptype=0;
            // Column 18 picks a label; a value of 3 is treated as 2, and when no label is chosen
            // the text stays empty and nothing is appended.
            if((AppGlobals.amountDisplayMode > 0) && (hc != null) && (!hc.isAfterLast())){
                ptype=hc.getShort(18);
                if(ptype == 3)
                    ptype=2;
                psearch="";

                if(AppGlobals.amountDisplayMode == 1){
                    if(ptype == 2){
                        psearch=Strings.get(771);
                    }
                    else if(ptype == 3){
                        psearch=Strings.get(772);
                    }
                }else{
                    // In the other display modes the label's "XXX" is replaced by column 19
                    // written by Double.toString, so 12.5 shows as "12.5" and 12 as "12.0".
                    double amount=hc.getDouble(19);
                    if (ptype == 2){
                        psearch=Strings.get(773);
                    }else if(ptype == 3){
                        psearch=Strings.get(774);
                    }
                    psearch=psearch.replace("XXX",Double.toString(amount));
                }
                if(psearch.length() > 0 ){
                    if(AppGlobals.records[position].notes.length() > 0)
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                }
            }
            lastStep.value=160;
            if(AppGlobals.showTime){
                if((hc != null) && (!hc.isAfterLast())){
                    // Both numbers are padded: 9 and 30 with ":" give "09:30", and 9 and 5 give
                    // "09:05".
                    int aa=hc.getInt(21);
                    // Column 21 comes first and column 20 second, joined by the user's
                    // timeSeparator.
                    psearch=Integer.toString(aa);
                    if(aa < 10)
                        psearch="0"+psearch;
                    psearch=psearch+AppGlobals.timeSeparator;
                    int mm=hc.getInt(20);
                    psearch=psearch+(mm < 10 ? "0"+mm : Integer.toString(mm));
                    if(psearch.length() > 0 ){
                        if(AppGlobals.records[position].notes.length() > 0)
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                    }
                }
            }
            lastStep.value=165;
            // Column 8 codes 0, 1, 2, 3 and 7 map to location labels; any other code appends
            // nothing.
            if ((AppGlobals.showLocation) && (hc != null) && (!hc.isAfterLast())){
                short aa=hc.getShort(8);
                psearch="";
                if(aa == 0)
                    psearch=Strings.get(293);
                else if(aa == 1)
                    psearch="GPS";
                else if(aa == 2)
                    psearch=Strings.get(295);
                else if(aa == 3)
                    psearch=Strings.get(296);
                else if(aa == 7)
                    psearch=Strings.get(294);
                if(psearch.length() > 0 ){
                    if(AppGlobals.records[position].notes.length() > 0)
                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                }
            }
            lastStep.value=170;
            // Column 4 is compared with the currency filter and, when showCurrencyName is on,
            // turned into a name from the activity's currency list.
            if((AppGlobals.filterCurrencyId > 0) || (AppGlobals.showCurrencyName)){
                if((hc != null) && (!hc.isAfterLast())){
                    long filterValue=hc.getLong(4);
                    if(AppGlobals.showCurrencyName){
                        String zz= GeneralFunctions.findCurrencyName(filterValue,PaymentsActivity.getCurrencies(activity),(short)92);
                        if(zz.length() > 0){
                            if(AppGlobals.records[position].notes.length() > 0)
                                AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+zz;
                        }
                    }
                    if(AppGlobals.filterCurrencyId > 0){
                        payFilterCount++;
                        if(AppGlobals.filterCurrencyExclude){
                            if(AppGlobals.filterCurrencyId !=  filterValue)
                                payFilterPass++;
                        }else{
                            if(AppGlobals.filterCurrencyId ==  filterValue)
                                payFilterPass++;
                        }
                    }
                }
            }
            // When the active list mode is the list mode, an id found in the comma-delimited
            // selectedIdList adds a pass without a count; with ",4,17," id 17 matches and id 1
            // does not, since ",1," is absent.
            if(AppGlobals.activeListMode == AppGlobals.listMode){
                if(AppGlobals.selectedIdList.contains(","+Long.toString(AppGlobals.records[position].id)+",")){
                    payFilterPass++;
                }
            }
            lastStep.value=175;
            // Column 6 indexes typeLabels from 1, so a value of 2 shows typeLabels[1]; values of 0
            // or below, or above the array length, show no label but are still compared with the
            // type filter.
            if((AppGlobals.filterPayTypeId > 0) || (AppGlobals.showTypeLabel)){
                if((hc != null) && (!hc.isAfterLast())){
                    flagValue=hc.getShort(6);
                    if(AppGlobals.showTypeLabel && (flagValue > 0)&& (flagValue <= AppGlobals.typeLabels.length)){
                        psearch=AppGlobals.typeLabels[flagValue-1];
                        if(psearch.length() > 0){
                            if(AppGlobals.records[position].notes.length() > 0)
                                AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                            AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                        }
                    }
                    if(AppGlobals.filterPayTypeId > 0){
                        payFilterCount++;
                        if(AppGlobals.filterPayTypeExclude){
                            if(AppGlobals.filterPayTypeId !=  flagValue)
                                payFilterPass++;
                        }else{
                            if(AppGlobals.filterPayTypeId ==  flagValue)
                                payFilterPass++;
                        }
                    }
                }
            }
            lastStep.value=180;
            // isDay is true only for a cursor row when viewFilterMode is 1, or when it is 2 and
            // column 11 differs from selectedUserId.
            if(hc == null){
                isDay=false;
            }else{
                if(hc.isAfterLast()){
                    isDay=false;
                }else{
                    if(AppGlobals.viewFilterMode == 1){
                        isDay=true;
                    }else if(AppGlobals.viewFilterMode == 2){
                        rowUserId=hc.getShort(11);
                        if(rowUserId != AppGlobals.selectedUserId){
                            isDay=true;
                        }else{
                            isDay=false;
                        }
                    }else{
                        isDay=false;
                    }
                }
            }
            lastStep.value=185;
            // Appends the range from columns 12 and 13 as "from-to", each part formatted by
            // dateLong2String.
            if(isDay){
                timeFrom= hc.getLong(12);
                timeTo=hc.getLong(13);
                if(AppGlobals.records[position].notes.length() > 0)
                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                AppGlobals.records[position].notes=AppGlobals.records[position].notes+GeneralFunctions.dateLong2String(timeFrom)+"-"+GeneralFunctions.dateLong2String(timeTo);
            }
            lastStep.value=186;
            // The filter is active when either bound differs from unsetTime; column 1 passes when
            // it lies in [start, end), so with 100 and 200 the value 100 passes and 200 does not.
            if((AppGlobals.filterDateStart != AppGlobals.unsetTime) || (AppGlobals.filterDateEnd != AppGlobals.unsetTime)){
                if((hc != null) && (!hc.isAfterLast())){
                    long myCheck=hc.getLong(1);
                    payFilterCount++;
                    if((myCheck >= AppGlobals.filterDateStart) && (myCheck < AppGlobals.filterDateEnd)){
                        payFilterPass++;
                    }
                }
            }
            lastStep.value=187;
            // Passes when the row's span from column 12 to column 13 overlaps the range: a row
            // from 50 to 150 against a range from 100 to 200 passes because 150 >= 100 and 50 <
            // 200.
            if((AppGlobals.dateRangeStart != AppGlobals.unsetTime) || (AppGlobals.dateRangeEnd != AppGlobals.unsetTime)){
                if((hc != null) && (!hc.isAfterLast())){
                    long rowStart=hc.getLong(12);
                    long rowEnd=hc.getLong(13);
                    payFilterCount++;
                    if((rowEnd >= AppGlobals.dateRangeStart) && (rowStart < AppGlobals.dateRangeEnd))
                        payFilterPass++;
                }
            }
            lastStep.value=188;
            // custom fields are stored as <fID>value</fID>
            if((AppGlobals.selectedFieldIds.length() > 0)  && (hc != null)){
                // Column 39 holds the custom fields; null is treated as empty text.
                if(!hc.isAfterLast()) {
                    String notes = hc.getString(39);
                    if(notes == null)
                        notes="";
                    int custom1;
                    int custom3;
                    int custom4;
                    int pos=0;
                    // Each pass moves pos forward, so the scan always ends: "<f12>abc</f12>" with
                    // selectedFieldIds ",12," yields id "12" and value "abc", an unselected id
                    // resumes after its ">", and a "<f" with no ">" after it is skipped by two
                    // characters.
                    while(pos < notes.length()) {
                        custom1 = notes.indexOf("<f", pos);
                        if (custom1 >= 0) {
                            custom3 = notes.indexOf(">", custom1 + 2);
                            if (custom3 > custom1) {
                                String tagId=notes.substring(custom1+2,custom3);
                                long tagIdLong=GeneralFunctions.parseLongOr(tagId,0);
                                pos= custom3;
                                if (AppGlobals.selectedFieldIds.contains("," + tagId + ",")) {
                                    custom4 = notes.indexOf("</f"+tagId+">", custom3 + 1);
                                    if (custom4 > custom3) {
                                        pos= custom4;
                                        psearch = notes.substring(custom3 + 1, custom4);
                                        if (psearch.length() > 0) {
                                            // Values are shown only for categories with fieldType
                                            // above 0, prefixed by the label and ": " when the
                                            // label is not empty.
                                            CategoryInfo ci=PaymentsActivity.getCategories(activity).getCategory(tagIdLong);
                                            if(ci.fieldType > 0){
                                                if(AppGlobals.records[position].notes.length() > 0)
                                                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+"\n";
                                                if(ci.label.length() > 0){
                                                    AppGlobals.records[position].notes=AppGlobals.records[position].notes+ci.label+": ";
                                                }
                                                // fieldType 3 shows the parsed display text, falling
                                                // back to the raw value when parsing fails;
                                                // fieldType 5 shows one of two strings depending on
                                                // whether the value is exactly "true".
                                                if(ci.fieldType == 3){
                                                    RichText ri=RichText.parse(psearch);
                                                    if(ri.valid)
                                                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+ri.toDisplayText();
                                                    else
                                                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+psearch;
                                                }else if(ci.fieldType == 5){
                                                    if(psearch.equals("true"))
                                                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+Strings.get(281);
                                                    else
                                                        AppGlobals.records[position].notes=AppGlobals.records[position].notes+Strings.get(282);
                                                }else {
                                                    AppGlobals.records[position].notes = AppGlobals.records[position].notes  + psearch;
                                                }
                                            }
                                        }
                                    }
                                }
                            }else{
                                pos=custom1+2;
                            }
                        }else{
                            pos=notes.length();
                        }
                    }
                }
            }
            lastStep.value=189;
            } finally {
            if(hc != null)
                hc.close();
            }

            // statusCode: units digit is the amount state, tens digit the filter highlight tier
            short statusLow=(short)(AppGlobals.records[position].statusCode % 10);
            // The units digit is the amount state and the tens digit the highlight tier;
            // statusCode 21 gives statusLow 1 and statusHigh 2.
            short statusHigh=(short)((AppGlobals.records[position].statusCode-statusLow)/10);
            // With any pass the tier becomes 1 when some criteria failed, when it was already 1,
            // or when it was 0 and there are pending items, and otherwise 2; count 3 and pass 2
            // give tier 1, while count 2 and pass 2 from tier 0 with nothing pending give tier 2.
            if(payFilterPass > 0){
                AppGlobals.records[position].statusCode =statusLow;
                if(payFilterCount > payFilterPass)
                    AppGlobals.records[position].statusCode=(short)(statusLow + 10);
                else if (statusHigh == 1)
                    AppGlobals.records[position].statusCode=(short)(statusLow + 10);
                else if ((statusHigh == 0) && (PaymentsActivity.getPendingCount(activity) > 0))
                    AppGlobals.records[position].statusCode=(short)(statusLow + 10);
                else
                    AppGlobals.records[position].statusCode=(short)(statusLow + 20);
            }else if((statusHigh==2) && (payFilterCount > 0)){
                AppGlobals.records[position].statusCode =statusLow;
                AppGlobals.records[position].statusCode=(short)(statusLow + 10);
            }
        }
        lastStep.value=190;
        String amp;
        String psearch;

        // Display runs on every bind and reads the statusCode stored by the enrichment block, so
        // it works the same for records enriched earlier.
        short statusLow=(short)(AppGlobals.records[position].statusCode % 10);
        short statusHigh=(short)((AppGlobals.records[position].statusCode-statusLow)/10);
        // The amount is formatted with the last flag false here, unlike the balance row; an
        // unknown amount shows "???" and may raise the same stale-sync warning.
        if(statusLow > 0) {
            amp= GeneralFunctions.formatAmount3(AppGlobals.records[position].amount,AppGlobals.currencyCode,false);
        }else {
            amp="???";
            if((!AppGlobals.syncInProgress) && (AppGlobals.lastSyncTime > 0)&& (AppGlobals.lastSyncTime + 60000 < GeneralFunctions.getCurrentTimeMillis())){
                PaymentsActivity.showWarning(activity,(short) 2);
            }
        }
        lastStep.value=191;
        RowBackground rb=null;
        // Amount state 3 takes precedence over both tiers; tiers 1 and 2 use their own tints with
        // white text, or cashTypeValue text when the state is 2; state 2 alone is plain or tinted
        // depending on useSolidBackground; everything else is plain with the normal text colour.
        if(statusLow == 3){
            rb= new RowBackground(activity, RowBackground.STYLE_TINTED, AppGlobals.backRosValue);
            setRowTextColor(AppGlobals.cashValue);
        }else if(statusHigh==1){
            rb= new RowBackground(activity, RowBackground.STYLE_TINTED, AppGlobals.specialOneValue);
            if(statusLow == 2)
                setRowTextColor(AppGlobals.cashTypeValue);
            else
                setRowTextColor(0xffffffff);
        }else if(statusHigh==2){
            rb= new RowBackground(activity, RowBackground.STYLE_TINTED, AppGlobals.specialTwoValue);
            if(statusLow == 2)
                setRowTextColor(AppGlobals.cashTypeValue);
            else
                setRowTextColor(0xffffffff);
        }else if(statusLow == 2){
            if(AppGlobals.useSolidBackground == 1){
                rb= new RowBackground(activity, RowBackground.STYLE_PLAIN,0);
            }else{
                rb= new RowBackground(activity, RowBackground.STYLE_TINTED, AppGlobals.specialPaymentsState);
            }
            setRowTextColor(AppGlobals.cashTypeValue);
        }else{
            rb= new RowBackground(activity, RowBackground.STYLE_PLAIN,0);
            setRowTextColor(AppGlobals.textColor);
        }
        // A failure applying the background is ignored so text and checkbox still bind.
        try{rowv.setBackgroundDrawable(rb);
        } catch (Exception e) { }
        lastStep.value=192;
        // A font size of 50 keeps baseFontSize; for example base 16 with font size 70 gives 16 * 120
        // / 100 = 19.2.
        textSize = AppGlobals.baseFontSize * (AppGlobals.fontSize+50)/100.0F;

        amountView.setText(amp);
        lastStep.value=193;
        // The width comes from the activity so the amount column lines up across rows.
        amountView.setWidth(PaymentsActivity.getAmountWidth(activity));
        lastStep.value=194;
        amountView.setTextSize(textSize);
        lastStep.value=195;
        // In right-to-left languages gravityMode 1 pins the label to the top right; otherwise only
        // top gravity is set.
        if(GeneralFunctions.isRtlLanguage(context)){
            if(AppGlobals.gravityMode == 1)
               labelView.setGravity(Gravity.TOP | Gravity.RIGHT);
            else
                labelView.setGravity(Gravity.TOP);
        }
        labelView.setTextSize(textSize);
        GeneralFunctions.prepareLabelView(amountView);
        GeneralFunctions.prepareLabelView(labelView);
        // The label is notes, then the record text unless it is null, empty, a single space or a
        // single no-break space, then the other dates; notes "A", text "B" and no other dates give
        // "A\nB".
        psearch="";
        if(AppGlobals.records[position].notes != null)
            psearch=AppGlobals.records[position].notes;

        if((AppGlobals.records[position].text != null) && (AppGlobals.records[position].text.length() > 0)&&
                (!AppGlobals.records[position].text.equals(" "))&&
                (!AppGlobals.records[position].text.equals("\u00A0"))){
            if(psearch.length() > 0)
                psearch=psearch+"\n";
            psearch=psearch+AppGlobals.records[position].text;
        }
        // The other dates chosen for the statement's texts follow them.
        String otherDates=GeneralFunctions.formatOtherDates(AppGlobals.paymentsDateOptions, AppGlobals.records[position].date).trim();
        if(otherDates.length() > 0)
            psearch=psearch.length() > 0 ? psearch+"\n"+otherDates : otherDates;
        lastStep.value=196;
        // In view mode 2 the amount column is hidden and the amount becomes the label's first
        // line.
        if (PaymentsActivity.getViewMode(activity) == 2){
            amountView.setVisibility(View.GONE);
            labelView.setText(amp+"\n"+psearch);
        }else {
            amountView.setVisibility(View.VISIBLE);
            labelView.setText(psearch);
        }

        // The listener is removed before the icon changes and attached again once the icon is set.
        rowCheckbox.setOnClickListener(null);
        lastStep.value=197;
        // The icon is chosen by paymentKind (2, 5 or any other) and subType: 2 and 3 have their
        // own icons, any other value of 1 or more is plain checked, and 0 or below is unchecked.
        short ptype=AppGlobals.records[position].paymentKind;
        if(ptype == 2){
            short subTypeId = AppGlobals.records[position].subType;
            if (subTypeId == 2)
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_internet_on_auto_approved);
            else if (subTypeId == 3)
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_internet_on_double);
            else if (subTypeId >= 1) {
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_internet_on);
            }else
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_internet_off);
        } else if(ptype == 5){
            short subTypeId = AppGlobals.records[position].subType;
            if (subTypeId == 2)
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_computer_on_auto_approved);
            else if (subTypeId == 3)
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_computer_on_double);
            else if(subTypeId >= 1)
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_computer_on);
            else
                rowCheckbox.setBackgroundResource(R.drawable.hw_chekbox_computer_off);
        } else{
            short subTypeId = AppGlobals.records[position].subType;
            if (subTypeId == 2)
                rowCheckbox.setBackgroundResource(R.drawable.hw_checkbox_on_auto_approved);
            else if (subTypeId == 3)
                rowCheckbox.setBackgroundResource(R.drawable.hw_checkbox_on_double);
            else if(subTypeId >= 1)
                rowCheckbox.setBackgroundResource(R.drawable.hw_checkbox_on);
            else
                rowCheckbox.setBackgroundResource(R.drawable.hw_checkbox_off);
        }

        //if there are conditions where checkbox not to be displayed, add here...
        if(AppGlobals.showBalanceCheckbox)
            rowCheckbox.setVisibility(View.VISIBLE);
        else
            rowCheckbox.setVisibility(View.INVISIBLE);
        lastStep.value=198;
        rowCheckbox.setOnClickListener(new PaymentStatusClickListener(this));

        // highlight a payment row selected within the last 5 seconds
        lastStep.value=199;
        // Applies only to type 1 records whose id is the activity's selected id and whose
        // selection time is under 5000 ms old, so every rebind within that window repeats the
        // highlight.
        if((AppGlobals.records[position].type == 1) && (PaymentsActivity.getSelectedId(activity) == AppGlobals.records[position].id) && (PaymentsActivity.getSelectedTime(activity)+5000 > GeneralFunctions.getCurrentTimeMillis())){
            // A pending action is recorded for the selected record before the row is highlighted.
            PaymentsActivity.setPendingAction(activity, new PendingAction(activity, AppGlobals.records[position].id, AppGlobals.records[position].accountId, AppGlobals.records[position].amount, true));
            PaymentsActivity.highlightRow(activity, (LinearLayout)rowv);
            ptype=AppGlobals.records[position].paymentKind;
            // The HighlightRunnable is posted to the row, so it runs on the UI thread after the
            // current binding returns.
            rowv.post((new HighlightRunnable(this, ptype)));
        }
        // The separator view is optional in the layout; when present it takes the global separator
        // colour.
        View sep_Rr = (View) rowv.findViewById(R.id.psep_amount_what);
        if(sep_Rr != null)
            sep_Rr.setBackgroundColor(AppGlobals.separatorColor);

        return rowv;
    }

    @Override
    public ListEntry getItem(int position) {
        // A null array or an out-of-range position is logged and gives null; a null slot gives
        // null without logging.
        try{ return AppGlobals.records[position]; } catch (Exception e) { GeneralFunctions.logError2("PaymentsActivity.getItem", e.toString()); }
        return null;
    }
    @Override
    public int getCount() {
        // Returns savedRowCount limited to 0 to 500, so 650 gives 500 and -3 gives 0; getView
        // copes with positions past the array's length by showing a placeholder row.
        if (AppGlobals.records == null) return 0;       // records not yet initialized
        if (AppGlobals.savedRowCount <= 0)         return 0;
        if (AppGlobals.savedRowCount > 500) return 500;
        return AppGlobals.savedRowCount;
    }
    @Override
    public long getItemId(int position) {
        // Any failure, such as a null slot or a bad position, gives id 0.
        try{ return AppGlobals.records[position].id; } catch (Exception e) { return 0; }
    }
    @Override
    public int getItemViewType(int position) {
        try{
            // Any exception gives ITEM_VIEW_TYPE_IGNORE, which keeps the list from recycling that
            // view into other rows.
            return AppGlobals.records[position].type - 1; //payment(1)>0, balance(2)>1, instructions(3)>2, date(4)>3
        } catch (Exception e) { }
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Starts from the list's view; each binder returns either it or a freshly inflated one.
        recycledView = convertView;
        Counter lastStep = new Counter();
        lastStep.value=1;
        try{
            // Positions outside 0 to 499 skip binding entirely, leaving convertView as the result,
            // or the fallback below when it is null.
            if((position >= 0) && (position < 500)){
                // rowHeight is the base height scaled by the line-height setting plus 50 percent,
                // so a setting of 50 keeps the base, and 68 px with a setting of 70 gives 81.6 px;
                // the checkbox is then limited to 100 px.
                if(AppGlobals.linesSameHeight)
                    rowHeight = baseRowHeight * (AppGlobals.lineHeight+50)/100.0F;
                else
                    rowHeight = baseRowHeight * (AppGlobals.lineHeightPA+50)/100.0F;
                checkboxSize=(int)Math.min(rowHeight,100);

                // A null array, a position past its end, a null record and an unknown type all get
                // a placeholder built from the instruction layout and tagged with the position.
                if(AppGlobals.records == null){
                    GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","PAYMENTS_records_prod is null");
                    if(recycledView == null) {
                        recycledView = inflater.inflate(R.layout.payment_row_instructions, parent, false);
                    }
                    recycledView.setTag(position);
                }
                else {
                    if (position >= AppGlobals.records.length){
                        GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","position "+position+" bigget than "+AppGlobals.records.length);
                        if(recycledView == null) {
                            recycledView = inflater.inflate(R.layout.payment_row_instructions, parent, false);
                        }
                        recycledView.setTag(position);
                    }
                    else {
                        ListEntry rd=AppGlobals.records[position];
                        if(rd == null){
                            GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","PAYMENTS_records_prod_position is null");
                            if(recycledView == null) {
                                recycledView = inflater.inflate(R.layout.payment_row_instructions, parent, false);
                            }
                            recycledView.setTag(position);
                        }else {
                            // Each branch sets a base progress code before binding, so a logged
                            // code of 100 to 499 identifies the row type that failed.
                            if (rd.type == 1) {
                                lastStep.value=100;
                                recycledView = bindPaymentRow(position, recycledView,parent,lastStep);
                            } else if (rd.type == 2) {
                                lastStep.value=200;
                                recycledView = bindBalanceRow(position, recycledView,parent,lastStep);
                            }
                            else if (rd.type == 3) {
                                lastStep.value=300;
                                recycledView = bindInstructionsRow(position, recycledView,parent,lastStep);
                            }
                            else if (rd.type == 4) {
                                lastStep.value=400;
                                recycledView = bindDateRow(position, recycledView,parent,lastStep);
                            }
                            else {
                                lastStep.value=500;
                                GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","unknown type="+AppGlobals.records[position].type);
                                if(recycledView == null) {
                                    recycledView = inflater.inflate(R.layout.payment_row_instructions, parent, false);
                                }
                                recycledView.setTag(position);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) { GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","errLocation="+lastStep.value+", position="+position+", e="+e.toString()); }
        // Makes sure the list always gets a view, inflating a placeholder if every path above left
        // none.
        if(recycledView == null){
            GeneralFunctions.logError2("PaymentsActivity.PaymentsAdapter.getView","view null after all");
            recycledView = inflater.inflate(R.layout.payment_row_instructions, parent, false);
            recycledView.setTag(position);
        }

        return recycledView;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;

    }
    @Override
    public boolean isEnabled(int position) {
        // The list itself treats no row as selectable; clicks are handled only by the listeners
        // set on the row views.
        return false;
    }

    /**
     * Colours whichever label and amount views were bound last, skipping any that are still null.
     */
    public void setRowTextColor(int color){
        if(labelView != null)
            labelView.setTextColor(color);
        if(amountView != null)
            amountView.setTextColor(color);
    }
}
