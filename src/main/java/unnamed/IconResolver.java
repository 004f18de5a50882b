/*
 * Maps small integer codes, and a few strings, to Android drawable resource ids so that settings,
 * types, filters, countries and currencies can be shown with an icon. Each resolver is a static
 * switch or if-chain that returns the matching R.drawable constant; anything unmatched falls back
 * to 0 or, in a few resolvers, to a fixed default drawable. There are no fields, so a result
 * depends only on the argument (plus the constant tables read by the name lookup), and calls may
 * come in any order. Some resolvers delegate: the four help-menu wrappers, the name-to-flag lookup
 * that ends in the ISO-code table, and the per-list adapters at the end.
 */
package unnamed;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

/**
 * Holds only static lookups and no instance state, so callers use the class name directly. A
 * return of 0 means "no icon": Android never assigns 0 as a resource id, so a caller can test for
 * 0 before setting an image instead of catching a resource error.
 */
public class IconResolver {

    /**
     * Codes 1 to 19 are contiguous, then only 22 and 26 are recognised; 0, 20, 21, 23 to 25 and
     * anything above 26 reach the default and give 0. Several codes reuse one drawable: 6 and 15
     * both give filter_accounts, 7 and 14 filter_categories, 8 and 16 adv_partners, 9 and 17
     * adv_projects, 10 and 18 adv_vendor. Swapping a drawable for one of these codes therefore
     * changes its twin too. iconForList1122 routes picker rows here.
     */
    public static int getToolbarIcon (int subCode) {
        switch (subCode) {
            case 1: return R.drawable.top_actions;
            case 2: return R.drawable.top_statement;
            case 3: return R.drawable.reminder;
            case 4: return R.drawable.top_analyst;
            case 5: return R.drawable.top_help;
            case 6: return R.drawable.filter_accounts;
            case 7: return R.drawable.filter_categories;
            case 8: return R.drawable.adv_partners;
            case 9: return R.drawable.adv_projects;
            case 10: return R.drawable.adv_vendor;
            case 11: return R.drawable.currencies;
            case 12: return R.drawable.worlds;
            case 13: return R.drawable.options;
            case 14: return R.drawable.filter_categories;
            case 15: return R.drawable.filter_accounts;
            case 16: return R.drawable.adv_partners;
            case 17: return R.drawable.adv_projects;
            case 18: return R.drawable.adv_vendor;
            case 19: return R.drawable.tips_icon;
            case 22: return R.drawable.cloud_sync_icon;
            // Same drawable that getSyncIntervalIcon returns for 9999, so the two places show one
            // picture.
            case 26: return R.drawable.sync_upon_request;
            // Every case returns, so there is no fall-through between cases, and this default
            // makes the method total: any int not listed lands here instead of throwing.
            default: return 0;
        }
    }

    /**
     * Covers codes 1 through 13 with no gaps; 0, negatives and 14 upward return 0. Codes 1 and 2
     * give the same drawables as getPaymentMethodIcon(1) and (2), but the numberings part after
     * that: 3 here is pay_type_atm while getPaymentMethodIcon(3) is creditcard. Picker rows reach
     * this through iconForList1002.
     */
    public static int getPayTypeIcon (int payTypeId) {
        switch (payTypeId) {
            case 1:
                return R.drawable.pay_type_cash;

            case 2:
                return R.drawable.pay_type_check;

            case 3:
                return R.drawable.pay_type_atm;

            case 4:
                return R.drawable.pay_type_document;

            case 5:
                return R.drawable.pay_type_telephone;

            case 6:
                return R.drawable.pay_type_internet;

            case 7:
                return R.drawable.pay_type_standing_order;

            case 8:
                return R.drawable.pay_type_cc_magnetic;

            case 9:
                return R.drawable.pay_type_pin_reader;

            case 10:
                return R.drawable.pay_type_cc_manual;

            case 11:
                // From 11 on the drawables drop the pay_type_ prefix, but they are still ordinary
                // entries of this same table.
                return R.drawable.debit_card;

            case 12:
                return R.drawable.nfc;

            case 13:
                return R.drawable.extras_icon;

            // Any code outside 1 to 13 ends here, so a stored value of 0 shows no icon rather than
            // the cash icon.
            default: return 0;
        }
    }

    /**
     * Accepts 1 to 7. Code 7 reuses ptime_i_will_enter_manually, the same drawable
     * getPaymentTimeIcon returns for 5, so the manual-entry choice looks the same in both lists
     * even though its number differs (7 here, 5 there).
     */
    public static int getPaymentPeriodIcon (int value) {
        switch (value) {
            case 1:
                return R.drawable.payment_every_day;
            case 2:
                return R.drawable.payment_every_week;
            case 3:
                return R.drawable.payment_every_month;
            case 4:
                return R.drawable.payment_every_2_months;
            case 5:
                return R.drawable.payment_every_quarter;
            case 6:
                return R.drawable.payment_every_year;
            case 7:
                return R.drawable.ptime_i_will_enter_manually;
        }
        // Reached only when no case returned; since each case ends in return, the switch needs no
        // default branch for this to work.
        return 0;
    }

    /**
     * Accepts 1 to 5; the numbering is independent of getPaymentPeriodIcon, so passing a period
     * code here gives a wrong picture rather than 0 for 1 to 5, and 0 for 6 or 7.
     */
    public static int getPaymentTimeIcon (int value) {
        switch (value) {
            case 1:
                return R.drawable.ptime_action_day;
            case 2:
                return R.drawable.ptime_day_after_action_day;
            case 3:
                return R.drawable.ptime_week_after_action_day;
            case 4:
                return R.drawable.ptime_month_after_action_day;
            case 5:
                return R.drawable.ptime_i_will_enter_manually;
        }
        // Unlisted values, including 0, give no icon.
        return 0;
    }

    /**
     * Accepts 1 to 5. Code 4 returns the app launcher drawable rather than a category picture, and
     * 5 returns filter_source, the drawable getFilterTypeIcon gives for 15.
     */
    public static int getCategoryTypeIcon (int value) {
        switch (value) {
            case 1: return R.drawable.categories_expenses;
            case 2: return R.drawable.categories_income;
            case 3: return R.drawable.categories_else;
            case 4: return R.drawable.ic_launcher;
            case 5: return R.drawable.filter_source;
        }
        return 0;
    }

    /**
     * Codes are sparse: only 99, 100, 111 and 112 are recognised, so the values between them, such
     * as 101 to 110, return 0. Case order has no effect on matching, so listing 111 first changes
     * nothing. iconForList1171 routes picker rows here.
     */
    public static int getCompanyStatusIcon (int status) {
        switch (status) {
            case 111: return R.drawable.status_s_small_business;
            case 112: return R.drawable.status_s_company;
            case 100: return R.drawable.status_s_non_profit_organization;
            case 99: return R.drawable.status_couple_plus_x;
        }
        return 0;
    }

    /**
     * Accepts 1 to 5. Code 4 borrows categories_food and 5 borrows adv_partners (the drawable of
     * toolbar codes 8 and 16), so changing either drawable also changes these account types.
     */
    public static int getAccountTypeIcon (int accountType) {
        switch (accountType) {
            case 1: return R.drawable.accounts_bank;
            case 2: return R.drawable.accounts_cc_visa;
            case 3: return R.drawable.ewallet;
            case 4: return R.drawable.categories_food;
            case 5: return R.drawable.adv_partners;
        }
        return 0;
    }

    /**
     * The four menu wrappers (about, support, feedback, info) forward their code unchanged to
     * getHelpMenuIcon, so they share its mapping and its non-zero default. Giving one of them its
     * own icons means replacing that wrapper's body; editing getHelpMenuIcon changes all four and
     * the help menu at once.
     */
    public static int getAboutMenuIcon (int subCode) {
        return getHelpMenuIcon (subCode);
    }
    public static int getSupportMenuIcon (int subCode) {
        return getHelpMenuIcon (subCode);
    }
    public static int getFeedbackMenuIcon (int subCode) {
        return getHelpMenuIcon (subCode);
    }
    public static int getInfoMenuIcon (int subCode) {
        return getHelpMenuIcon (subCode);
    }

    /**
     * Unlike most resolvers this never returns 0: only 1002 and 1005 are singled out, and every
     * other code, including 0 and negatives, gets menu_play. The two special codes yield the same
     * drawables as getHelpTypeIcon(2) and getHelpTypeIcon(5), so a question or bug entry looks
     * alike in both places.
     */
    public static int getHelpMenuIcon (int subCode) {
        if (subCode == 1002) {
            return R.drawable.help_ask_question;
        } else if (subCode == 1005) {
            return R.drawable.menu_bug;
        }
        // The fallback for all other codes; a caller that tests for 0 to hide the icon will
        // therefore never hide it for this menu.
        return R.drawable.menu_play;
    }

    /**
     * Accepts 0 to 2, so here 0 is a real entry (adv_contact) and cannot be used as "no
     * selection"; 3 upward and negatives give 0. iconForList1038 routes picker rows here.
     */
    public static int getAdvContactIcon (int subCode) {
        switch (subCode) {
            case 0: return R.drawable.adv_contact;
            case 1: return R.drawable.adv_budget;
            case 2: return R.drawable.adv_location;
        }
        return 0;
    }

    /**
     * Accepts 1 to 3 for the three vendor relations; 0 or anything else returns 0. iconForList1037
     * routes picker rows here.
     */
    public static int getVendorRelationIcon (int subCode) {
        switch (subCode) {
            case 1: return R.drawable.vendor_r_buy_from;
            case 2: return R.drawable.vendor_r_sell_to;
            case 3: return R.drawable.vendor_r_buy_and_sell;
        }
        return 0;
    }

    /**
     * Falls back to the generic adv_vendor drawable instead of 0, so type 1, 0 or any unknown type
     * still shows a vendor icon; only 2 to 5 get specific pictures. adv_vendor is also what
     * getToolbarIcon gives for 10 and 18. iconForList1036 routes picker rows here.
     */
    public static int getVendorTypeIcon (int vendorTypeId) {
        switch (vendorTypeId) {
            case 2: return R.drawable.vendor_type_chain_store;
            case 3: return R.drawable.vendor_type_company;
            case 4: return R.drawable.vendor_type_private_person;
            case 5: return R.drawable.vendor_type_website;
        }
        return R.drawable.adv_vendor;
    }

    /**
     * Accepts 1 to 3; 0 and any other value give 0. iconForList1086 routes picker rows here.
     */
    public static int getVideoIcon (int subCode) {
        switch (subCode) {
            case 1: return R.drawable.video_youtube;
            case 2: return R.drawable.video_vimeo;
            case 3: return R.drawable.video_youku;
        }
        return 0;
    }

    /**
     * Only 1 and 2 are recognised. A value stored as 0, or any other number, gives 0 rather than
     * the "no" picture, so absence of a choice and "no" stay visually distinct.
     */
    public static int getYesNoIcon (int yesNo) {
        switch (yesNo) {
            case 1: return R.drawable.yes;
            case 2: return R.drawable.no;
        }
        return 0;
    }

    /**
     * Accepts 1 and 2 only; anything else returns 0. iconForList1041 routes picker rows here.
     */
    public static int getInterestIcon (int interestTypeId) {
        switch (interestTypeId) {
            case 1: return R.drawable.interest_fixed;
            case 2: return R.drawable.interest_variable;
        }
        return 0;
    }

    /**
     * Accepts 0 through 3; 0 is a real mode here and gets lis_according_to_screen_size, the
     * drawable getDisplaySettingIcon also returns for 4. Listing 1 before 0 has no effect, because
     * a switch matches by value, not position.
     */
    public static int getListSideIcon (int listMode) {
        switch (listMode) {
            case 1: return R.drawable.lis_top;
            case 0: return R.drawable.lis_according_to_screen_size;
            case 2: return R.drawable.lis_left_side;
            case 3: return R.drawable.lis_right_side;
        }
        return 0;
    }

    /**
     * Accepts 1 to 4; 1 reuses adv_location, the same drawable returned by getAdvContactIcon(2),
     * getFilterIcon(8) and getAdvancedFeatureIcon(3).
     */
    public static int getLocationTypeIcon (int locationTypeId) {
        switch (locationTypeId) {
            case 1: return R.drawable.adv_location;
            case 2: return R.drawable.location_state_or_country;
            case 3: return R.drawable.location_variable;
            case 4: return R.drawable.location_no_meaning;
        }
        return 0;
    }

    /**
     * Accepts 1 to 14; 1 and 13 both give calendar. This numbering differs from getFilterTypeIcon:
     * 2 gives filter_categories in both, but 4 gives filter_accounts here and adv_projects there,
     * so a code must go to the resolver of the list it came from.
     */
    public static int getFilterIcon (int filterCode) {
        switch (filterCode) {
            case 1: return R.drawable.calendar;
            case 2: return R.drawable.filter_categories;
            case 3: return R.drawable.adv_description;
            case 4: return R.drawable.filter_accounts;
            case 5: return R.drawable.currencies;
            case 6: return R.drawable.filter_pay_type;
            case 7: return R.drawable.adv_vendor;
            case 8: return R.drawable.adv_location;
            case 9: return R.drawable.adv_consumption;
            case 10: return R.drawable.adv_partners;
            case 11: return R.drawable.adv_projects;
            case 12: return R.drawable.adv_vat;
            case 13: return R.drawable.calendar;
            case 14: return R.drawable.adv_personal;
        }
        return 0;
    }

    /**
     * Accepts 1 to 3; 3 uses the generic menu_hide drawable. Other values give 0. iconForList1176
     * routes picker rows here.
     */
    public static int getTotalsIcon (int totalsLocationId) {
        switch (totalsLocationId) {
            case 1: return R.drawable.totals_above;
            case 2: return R.drawable.totals_under;
            case 3: return R.drawable.menu_hide;
        }
        return 0;
    }

    /**
     * Codes are matched exactly, not as ranges: 0, 6, 8, 12 and 24 plus 9998 and 9999 are
     * recognised, and any other value, such as 10, gives 0. Code 0 shares dont_sync with
     * getSyncModeIcon(3).
     */
    public static int getSyncIntervalIcon (int syncIntervalId) {
        switch (syncIntervalId) {
            case 0: return R.drawable.dont_sync;
            case 9998: return R.drawable.sync_app_start;
            case 24: return R.drawable.sync_everyday;
            case 12: return R.drawable.sync_2_times_a_day;
            case 8: return R.drawable.sync_3_times_a_day;
            case 6: return R.drawable.sync_4_times_a_day;
            case 9999: return R.drawable.sync_upon_request;
        }
        return 0;
    }

    /**
     * Accepts 1 to 6. Code 6 returns categories_graphics, the same drawable as getGraphTypeIcon(1)
     * and getSortOrderIcon(17), and 2 returns adv_consumption, shared with several filter and
     * feature tables.
     */
    public static int getDisplaySettingIcon (int displaySub) {
        switch (displaySub) {
            case 1: return R.drawable.display;
            case 2: return R.drawable.adv_consumption;
            case 3: return R.drawable.restore_defaults;
            case 4: return R.drawable.lis_according_to_screen_size;
            case 5: return R.drawable.show_screen_name;
            case 6: return R.drawable.categories_graphics;
        }
        return 0;
    }

    /**
     * Accepts 1 to 3; 3 returns dont_sync, the drawable getSyncIntervalIcon uses for 0.
     * iconForList1078 routes picker rows here.
     */
    public static int getSyncModeIcon(int cloudSyncModeId) {
        switch (cloudSyncModeId) {
            case 1: return R.drawable.sync_active;
            case 2: return R.drawable.sync_wifi_only;
            case 3: return R.drawable.dont_sync;
        }
        return 0;
    }

    /**
     * Recognises 1 to 6, listed out of numeric order with no effect on matching. Codes 3 and 4
     * return the same drawable, so those two entries cannot be told apart by icon. 0 and 7 upward
     * give 0. iconForList1190 routes picker rows here.
     */
    public static int getCloudServiceIcon(int cloudId) {
        switch (cloudId) {
            case 1: return R.drawable.cloud_dropbox;
            case 5: return R.drawable.cloud_box;
            case 2: return R.drawable.cloud_google;
            case 6: return R.drawable.cloud_egnyte;
            case 3: return R.drawable.cloud_onedrive;
            case 4: return R.drawable.cloud_onedrive;
        }
        return 0;
    }

    /**
     * Accepts 1 to 3; 3 reuses the currencies drawable also used by getToolbarIcon(11),
     * getFilterIcon(5) and getFinanceIcon(1).
     */
    public static int getGraphTypeIcon( int graphCode) {
        switch (graphCode) {
            case 1: return R.drawable.categories_graphics;
            case 2: return R.drawable.filter;
            case 3: return R.drawable.currencies;
        }
        return 0;
    }

    /**
     * Keyed by menu item ids 500 to 503 rather than small codes; any other id returns 0, so a menu
     * item added with a new id shows no icon until a case is added here.
     */
    public static int getContextMenuIcon( int itemId) {
        switch (itemId) {
            case 500: return R.drawable.menu_edit;
            case 501: return R.drawable.menu_duplicate;
            case 502: return R.drawable.menu_delete;
            case 503: return R.drawable.menu_share;
        }
        return 0;
    }

    /**
     * Accepts 1 to 9. Codes 3 and 8 reuse adv_interest and adv_exchange, the drawables
     * getAdvancedFeatureIcon gives for 10 and 9; 0 and anything above 9 give 0.
     */
    public static int getFinanceIcon (int financeId) {
        switch (financeId) {
            case 1: return R.drawable.currencies;
            case 2: return R.drawable.finance_indexes;
            case 3: return R.drawable.adv_interest;
            case 4: return R.drawable.finance_commodities;
            case 5: return R.drawable.finance_bonds;
            case 6: return R.drawable.categories_stocks;
            case 7: return R.drawable.finance_exchange_rate_sources;
            case 8: return R.drawable.adv_exchange;
            case 9: return R.drawable.finance_stock_market;
        }
        return 0;
    }

    /**
     * Accepts 1 to 6. Codes 1 and 2 match getPayTypeIcon(1) and (2); 6 gives ewallet, the same
     * drawable as getAccountTypeIcon(3).
     */
    public static int getPaymentMethodIcon (int methodId) {
        switch (methodId) {
            case 1: return R.drawable.pay_type_cash;
            case 2: return R.drawable.pay_type_check;
            case 3: return R.drawable.creditcard;
            case 4: return R.drawable.prepaid;
            case 5: return R.drawable.giftcard;
            case 6: return R.drawable.ewallet;
        }
        return 0;
    }

    /**
     * Covers 0 through 16 with no gaps, so 0 is a valid entry (attachments) here; -1 and 17 upward
     * return 0. Code 15 reuses filter_categories. iconForList1003 routes picker rows here.
     */
    public static int getAdvancedFeatureIcon (int advCode) {
        switch (advCode) {
            case 0: return R.drawable.attachments;
            case 1: return R.drawable.adv_payments;
            case 2: return R.drawable.adv_vendor;
            case 3: return R.drawable.adv_location;
            case 4: return R.drawable.adv_accounting;
            case 5: return R.drawable.adv_consumption;
            case 6: return R.drawable.adv_partners;
            case 7: return R.drawable.adv_projects;
            case 8: return R.drawable.adv_discount;
            case 9: return R.drawable.adv_exchange;
            case 10: return R.drawable.adv_interest;
            case 11: return R.drawable.adv_linkage;
            case 12: return R.drawable.adv_vat;
            case 13: return R.drawable.adv_history;
            case 14: return R.drawable.adv_personal;
            case 15: return R.drawable.filter_categories;
            case 16: return R.drawable.math;
        }
        return 0;
    }

    /**
     * Covers 0 through 17; 0 and 1 both give analyst_32dates. Codes 11 to 13 return the receipt,
     * invoice and delivery-note drawables that getFilterTypeIcon returns for the same numbers 11
     * to 13. iconForList1105 routes picker rows here.
     */
    public static int getSortOrderIcon (int sortCode) {
        switch (sortCode) {
            case 0: return R.drawable.analyst_32dates;
            case 1: return R.drawable.analyst_32dates;
            case 2: return R.drawable.recently;
            case 3: return R.drawable.filter_accounts;
            case 4: return R.drawable.top_actions;
            case 5: return R.drawable.adv_exchange;
            case 6: return R.drawable.filter_pay_type;
            case 7: return R.drawable.adv_vendor;
            case 8: return R.drawable.adv_description;
            case 9: return R.drawable.sortby_start_consumption;
            case 10: return R.drawable.sortby_end_consumption;
            case 11: return R.drawable.filter_receipt;
            case 12: return R.drawable.filter_invoice;
            case 13: return R.drawable.filter_delivery_note;
            case 14: return R.drawable.adv_location;
            case 15: return R.drawable.sortby_state;
            case 16: return R.drawable.sortby_city;
            case 17: return R.drawable.categories_graphics;
        }
        return 0;
    }

    /**
     * Accepts 1 to 6; 5 and 6 both give budget_p_yearly, so those two periods share an icon. 0 and
     * 7 upward give 0.
     */
    public static int getBudgetPeriodIcon (int budgetPeriodId) {
        switch (budgetPeriodId) {
            case 1: return R.drawable.budget_p_daily;
            case 2: return R.drawable.budget_p_weekly;
            case 3: return R.drawable.budget_p_monthly;
            case 4: return R.drawable.budget_p_quarterly;
            case 5: return R.drawable.budget_p_yearly;
            case 6: return R.drawable.budget_p_yearly;
        }
        return 0;
    }

    /**
     * Uses a different numbering that starts at 0: monthly is 3 in getBudgetPeriodIcon but 0 here,
     * quarterly 4 there and 3 here, yearly 5 or 6 there and 4 here. Passing a value to the wrong
     * one of the two gives a wrong picture without any error, for example
     * getBudgetPeriodIconAlt(3) shows quarterly where getBudgetPeriodIcon(3) shows monthly.
     */
    public static int getBudgetPeriodIconAlt (int alt) {
        switch (alt) {
            case 0: return R.drawable.budget_p_monthly;
            case 1: return R.drawable.budget_p_daily;
            case 2: return R.drawable.budget_p_weekly;
            case 4: return R.drawable.budget_p_yearly;
            case 3: return R.drawable.budget_p_quarterly;
        }
        return 0;
    }

    /**
     * Ignores its argument and always returns 0; every adapter in the last group of this class
     * routes here.
     */
    public static int getEmptyIcon (int special) {
        return 0;
    }

    /**
     * Only 1 is singled out (calendar_fa); every other value, including 0 and negatives, gets
     * calendar_en, so this never returns 0. iconForList1212 routes picker rows here.
     */
    public static int getCalendarIcon (int labelsId) {
        switch (labelsId) {
            case 1: return R.drawable.calendar_fa;
        }
        return R.drawable.calendar_en;
    }

    /**
     * Looks the string up with GeneralFunctions.lookupIndexedValue over the paired
     * Constants.CountryCodesLetters and Constants.CountryIDs tables, then hands the resulting
     * number to the ISO-code table below. iconForSuffix routes picker rows here.
     */
    public static int getCountryFlagByName (String countryName) {
        int countryCode = GeneralFunctions.lookupIndexedValue (countryName, Constants.CountryCodesLetters, Constants.CountryIDs);
        // Only a positive lookup result is passed on; zero or a negative result returns 0
        // directly. getCountryFlagByCode has no case for 0 or negatives either, so the result
        // would be 0 anyway, but this skips the second call.
        if (countryCode > 0) {
            return getCountryFlagByCode(countryCode);
        }
        return 0;
    }

    // ISO 3166-1 numeric country codes
    public static int getCountryFlagByCode (int countryCode) {
        // Codes are sparse; any number between listed ones, and 0 or negatives, hits the default
        // and returns 0. Some codes share a flag: 74, 578 and 744 all give countries_norway, 36
        // and 334 countries_australia, 581 and 840 countries_united_states. Within this class it
        // is called only from getCountryFlagByName and countryIcon.
        switch (countryCode) {
            case 4: return R.drawable.countries_afghanistan;
            case 8: return R.drawable.countries_albania;
            case 10: return R.drawable.countries_antarctica;
            case 12: return R.drawable.countries_algeria;
            case 16: return R.drawable.countries_american_samoa;
            case 20: return R.drawable.countries_andorra;
            case 24: return R.drawable.countries_angola;
            case 28: return R.drawable.countries_antigua_and_barbuda;
            case 31: return R.drawable.countries_azerbaijan;
            case 32: return R.drawable.countries_argentina;
            case 36: return R.drawable.countries_australia;
            case 40: return R.drawable.countries_austria;
            case 44: return R.drawable.countries_bahamas;
            case 48: return R.drawable.countries_bahrain;
            case 50: return R.drawable.countries_bangladesh;
            case 51: return R.drawable.countries_armenia;
            case 52: return R.drawable.countries_barbados;
            case 56: return R.drawable.countries_belgium;
            case 60: return R.drawable.countries_bermuda;
            case 64: return R.drawable.countries_bhutan;
            case 68: return R.drawable.countries_bolivia;
            case 70: return R.drawable.countries_bosnia_and_herzegovina;
            case 72: return R.drawable.countries_botswana;
            case 74: return R.drawable.countries_norway;
            case 76: return R.drawable.countries_brazil;
            case 84: return R.drawable.countries_belize;
            case 86: return R.drawable.countries_british_indian_ocean_territory;
            case 90: return R.drawable.countries_solomon_islands;
            case 92: return R.drawable.countries_virgin_islands_british;
            case 96: return R.drawable.countries_brunei;
            case 100: return R.drawable.countries_bulgaria;
            case 104: return R.drawable.countries_myanmar;
            case 108: return R.drawable.countries_burundi;
            case 112: return R.drawable.countries_belarus;
            case 116: return R.drawable.countries_cambodja;
            case 120: return R.drawable.countries_cameroon;
            case 124: return R.drawable.countries_canada;
            case 132: return R.drawable.countries_cape_verde;
            case 136: return R.drawable.countries_cayman_islands;
            case 140: return R.drawable.countries_central_african_republic;
            case 144: return R.drawable.countries_sri_lanka;
            case 148: return R.drawable.countries_chad;
            case 152: return R.drawable.countries_chile;
            case 156: return R.drawable.countries_china;
            case 158: return R.drawable.countries_taiwan;
            case 162: return R.drawable.countries_christmas;
            case 166: return R.drawable.countries_cocos;
            case 170: return R.drawable.countries_colombia;
            case 174: return R.drawable.countries_comoros;
            case 175: return R.drawable.countries_mayotte;
            case 178: return R.drawable.countries_congo_brazzaville;
            case 180: return R.drawable.countries_congo_kinshasa_zaire;
            case 184: return R.drawable.countries_cook_islands;
            case 188: return R.drawable.countries_costa_rica;
            case 191: return R.drawable.countries_croatia;
            case 192: return R.drawable.countries_cuba;
            case 196: return R.drawable.countries_cyprus;
            case 203: return R.drawable.countries_czech_republic;
            case 204: return R.drawable.countries_benin;
            case 208: return R.drawable.countries_denmark;
            case 212: return R.drawable.countries_dominica;
            case 214: return R.drawable.countries_dominican_republic;
            case 218: return R.drawable.countries_ecuador;
            case 222: return R.drawable.countries_el_salvador;
            case 226: return R.drawable.countries_equatorial_guinea;
            case 231: return R.drawable.countries_ethiopia;
            case 232: return R.drawable.countries_eritrea;
            case 233: return R.drawable.countries_estonia;
            case 234: return R.drawable.countries_faroes;
            case 238: return R.drawable.countries_falkland_malvinas;
            case 239: return R.drawable.countries_south_georgia_and_south_sandwich;
            case 242: return R.drawable.countries_fiji;
            case 246: return R.drawable.countries_finland;
            case 248: return R.drawable.countries_aland;
            case 250: return R.drawable.countries_france;
            case 254: return R.drawable.countries_french_guiana;
            case 258: return R.drawable.countries_french_polynesia;
            case 260: return R.drawable.countries_french_southern_territories;
            case 262: return R.drawable.countries_djibouti;
            case 266: return R.drawable.countries_gabon;
            case 268: return R.drawable.countries_georgia;
            case 270: return R.drawable.countries_gambia;
            case 275: return R.drawable.countries_palestine;
            case 276: return R.drawable.countries_germany;
            case 288: return R.drawable.countries_ghana;
            case 292: return R.drawable.countries_gibraltar;
            case 296: return R.drawable.countries_kiribati;
            case 300: return R.drawable.countries_greece;
            case 304: return R.drawable.countries_greenland;
            case 308: return R.drawable.countries_grenada;
            case 312: return R.drawable.countries_guadeloupe;
            case 316: return R.drawable.countries_guam;
            case 320: return R.drawable.countries_guatemala;
            case 324: return R.drawable.countries_guinea;
            case 328: return R.drawable.countries_guyana;
            case 332: return R.drawable.countries_haiti;
            case 334: return R.drawable.countries_australia;
            case 336: return R.drawable.countries_vatican;
            case 340: return R.drawable.countries_honduras;
            case 344: return R.drawable.countries_hong_kong;
            case 348: return R.drawable.countries_hungary;
            case 352: return R.drawable.countries_iceland;
            case 356: return R.drawable.countries_india;
            case 360: return R.drawable.countries_indonesia;
            case 364: return R.drawable.countries_iran;
            case 368: return R.drawable.countries_iraq;
            case 372: return R.drawable.countries_ireland;
            case 376: return R.drawable.countries_israel;
            case 380: return R.drawable.countries_italy;
            case 384: return R.drawable.countries_cote_d_ivoire;
            case 388: return R.drawable.countries_jamaica;
            case 392: return R.drawable.countries_japan;
            case 398: return R.drawable.countries_kazakhstan;
            case 400: return R.drawable.countries_jordan;
            case 404: return R.drawable.countries_kenya;
            case 408: return R.drawable.countries_korea_north;
            case 410: return R.drawable.countries_korea_south;
            case 414: return R.drawable.countries_kuwait;
            case 417: return R.drawable.countries_kyrgyzstan;
            case 418: return R.drawable.countries_laos;
            case 422: return R.drawable.countries_lebanon;
            case 426: return R.drawable.countries_lesotho;
            case 428: return R.drawable.countries_latvia;
            case 430: return R.drawable.countries_liberia;
            case 434: return R.drawable.countries_libya;
            case 438: return R.drawable.countries_liechtenstein;
            case 440: return R.drawable.countries_lithuania;
            case 442: return R.drawable.countries_luxembourg;
            case 446: return R.drawable.countries_macao;
            case 450: return R.drawable.countries_madagascar;
            case 454: return R.drawable.countries_malawi;
            case 458: return R.drawable.countries_malaysia;
            case 462: return R.drawable.countries_maldives;
            case 466: return R.drawable.countries_mali;
            case 470: return R.drawable.countries_malta;
            case 474: return R.drawable.countries_martinique;
            case 478: return R.drawable.countries_mauritania;
            case 480: return R.drawable.countries_mauritius;
            case 484: return R.drawable.countries_mexico;
            case 492: return R.drawable.countries_monaco;
            case 496: return R.drawable.countries_mongolia;
            case 498: return R.drawable.countries_moldova;
            case 499: return R.drawable.countries_montenegro;
            case 500: return R.drawable.countries_montserrat;
            case 504: return R.drawable.countries_morocco;
            case 508: return R.drawable.countries_mozambique;
            case 512: return R.drawable.countries_oman;
            case 516: return R.drawable.countries_namibia;
            case 520: return R.drawable.countries_nauru;
            case 524: return R.drawable.countries_nepal;
            case 528: return R.drawable.countries_netherlands;
            case 531: return R.drawable.countries_curacao;
            case 533: return R.drawable.countries_aruba;
            case 534: return R.drawable.countries_sint_maarten;
            case 535: return R.drawable.countries_bonaire;
            case 540: return R.drawable.countries_new_caledonia;
            case 548: return R.drawable.countries_vanuatu;
            case 554: return R.drawable.countries_new_zealand;
            case 558: return R.drawable.countries_nicaragua;
            case 562: return R.drawable.countries_niger;
            case 566: return R.drawable.countries_nigeria;
            case 570: return R.drawable.countries_niue;
            case 574: return R.drawable.countries_norfolk;
            case 578: return R.drawable.countries_norway;
            case 580: return R.drawable.countries_northern_mariana;
            case 581: return R.drawable.countries_united_states;
            case 583: return R.drawable.countries_micronesia;
            case 584: return R.drawable.countries_marshall_islands;
            case 585: return R.drawable.countries_palau;
            case 586: return R.drawable.countries_pakistan;
            case 591: return R.drawable.countries_panama;
            case 598: return R.drawable.countries_papua_new_guinea;
            case 600: return R.drawable.countries_paraguay;
            case 604: return R.drawable.countries_peru;
            case 608: return R.drawable.countries_philippines;
            case 612: return R.drawable.countries_pitcairn;
            case 616: return R.drawable.countries_poland;
            case 620: return R.drawable.countries_portugal;
            case 624: return R.drawable.countries_guinea_bissau;
            case 626: return R.drawable.countries_timor_leste;
            case 630: return R.drawable.countries_puerto_rico;
            case 634: return R.drawable.countries_qatar;
            case 638: return R.drawable.countries_reunion;
            case 642: return R.drawable.countries_romania;
            case 643: return R.drawable.countries_russian_federation;
            case 646: return R.drawable.countries_rwanda;
            case 652: return R.drawable.countries_saint_barthelemy;
            case 654: return R.drawable.countries_saint_helena;
            case 659: return R.drawable.countries_st_kitts_and_nevis;
            case 660: return R.drawable.countries_anguilla;
            case 662: return R.drawable.countries_saint_lucia;
            case 663: return R.drawable.countries_saint_martin_french;
            case 666: return R.drawable.countries_saint_pierre_and_miquelon;
            case 670: return R.drawable.countries_st_vincent_and_the_grenadines;
            case 674: return R.drawable.countries_san_marino;
            case 678: return R.drawable.countries_sao_tome_and_principe;
            case 682: return R.drawable.countries_saudi_arabia;
            case 686: return R.drawable.countries_senegal;
            case 688: return R.drawable.countries_serbia;
            case 690: return R.drawable.countries_seychelles;
            case 694: return R.drawable.countries_sierra_leone;
            case 702: return R.drawable.countries_singapore;
            case 703: return R.drawable.countries_slovakia;
            case 704: return R.drawable.countries_viet_nam;
            case 705: return R.drawable.countries_slovenia;
            case 706: return R.drawable.countries_somalia;
            case 710: return R.drawable.countries_south_africa;
            case 716: return R.drawable.countries_zimbabwe;
            case 724: return R.drawable.countries_spain;
            case 728: return R.drawable.countries_southern_sudan;
            case 729: return R.drawable.countries_sudan;
            case 732: return R.drawable.countries_western_sahara;
            case 740: return R.drawable.countries_suriname;
            case 744: return R.drawable.countries_norway;
            case 748: return R.drawable.countries_swaziland;
            case 752: return R.drawable.countries_sweden;
            case 756: return R.drawable.countries_switzerland;
            case 760: return R.drawable.countries_syria;
            case 762: return R.drawable.countries_tajikistan;
            case 764: return R.drawable.countries_thailand;
            case 768: return R.drawable.countries_togo;
            case 772: return R.drawable.countries_tokelau;
            case 776: return R.drawable.countries_tonga;
            case 780: return R.drawable.countries_trinidad_and_tobago;
            case 784: return R.drawable.countries_united_arab_emirates;
            case 788: return R.drawable.countries_tunisia;
            case 792: return R.drawable.countries_turkey;
            case 795: return R.drawable.countries_turkmenistan;
            case 796: return R.drawable.countries_turks_and_caicos_islands;
            case 798: return R.drawable.countries_tuvalu;
            case 800: return R.drawable.countries_uganda;
            case 804: return R.drawable.countries_ukraine;
            case 807: return R.drawable.countries_macedonia;
            case 818: return R.drawable.countries_egypt;
            case 826: return R.drawable.countries_united_kingdom;
            case 831: return R.drawable.countries_guernsey;
            case 832: return R.drawable.countries_jersey;
            case 833: return R.drawable.countries_isle_of_man;
            case 834: return R.drawable.countries_tanzania;
            case 840: return R.drawable.countries_united_states;
            case 850: return R.drawable.countries_virgin_islands_us;
            case 854: return R.drawable.countries_burkina_faso;
            case 858: return R.drawable.countries_uruguay;
            case 860: return R.drawable.countries_uzbekistan;
            case 862: return R.drawable.countries_venezuela;
            case 876: return R.drawable.countries_wallis_and_futuna;
            case 882: return R.drawable.countries_samoa;
            case 887: return R.drawable.countries_yemen;
            case 894: return R.drawable.countries_zambia;
            // Reached for every code without a case, for example 1 or 999, giving no flag.
            default: return 0;
        }
    }

    /**
     * Despite the parameter name, this switch uses its own contiguous numbering 1 to 180 rather
     * than ISO codes, so one int gives different flags here and in getCountryFlagByCode: 8 is
     * countries_australia here but countries_albania there. Several ids share a drawable (33 and
     * 34, 163 and 165, 164 and 177, 5 and 178, 96 and 169). 0 and 181 upward return 0.
     */
    public static int getCurrencyFlagIcon (int countryCode) {
        switch (countryCode) {
            case 1: return R.drawable.countries_united_arab_emirates;
            case 2: return R.drawable.countries_afghanistan;
            case 3: return R.drawable.countries_albania;
            case 4: return R.drawable.countries_armenia;
            case 5: return R.drawable.countries_netherlands_antilles;
            case 6: return R.drawable.countries_angola;
            case 7: return R.drawable.countries_argentina;
            case 8: return R.drawable.countries_australia;
            case 9: return R.drawable.countries_aruba;
            case 10: return R.drawable.countries_azerbaijan;
            case 11: return R.drawable.countries_bosnia_and_herzegovina;
            case 12: return R.drawable.countries_barbados;
            case 13: return R.drawable.countries_bangladesh;
            case 14: return R.drawable.countries_bulgaria;
            case 15: return R.drawable.countries_bahrain;
            case 16: return R.drawable.countries_burundi;
            case 17: return R.drawable.countries_bermuda;
            case 18: return R.drawable.countries_brunei;
            case 19: return R.drawable.countries_bolivia;
            case 20: return R.drawable.countries_brazil;
            case 21: return R.drawable.countries_bahamas;
            case 22: return R.drawable.countries_bhutan;
            case 23: return R.drawable.countries_botswana;
            // Code 24 gives countries_belarus_old while 168 gives countries_belarus, so the two
            // ids show different pictures for the same country.
            case 24: return R.drawable.countries_belarus_old;
            case 25: return R.drawable.countries_belize;
            case 26: return R.drawable.countries_canada;
            case 27: return R.drawable.countries_congo_kinshasa_zaire;
            case 28: return R.drawable.countries_switzerland;
            case 29: return R.drawable.countries_chile;
            case 30: return R.drawable.countries_china;
            case 31: return R.drawable.countries_colombia;
            case 32: return R.drawable.countries_costa_rica;
            case 33: return R.drawable.countries_cuba;
            case 34: return R.drawable.countries_cuba;
            case 35: return R.drawable.countries_cape_verde;
            case 36: return R.drawable.countries_czech_republic;
            case 37: return R.drawable.countries_djibouti;
            case 38: return R.drawable.countries_denmark;
            case 39: return R.drawable.countries_dominican_republic;
            case 40: return R.drawable.countries_algeria;
            case 41: return R.drawable.countries_egypt;
            case 42: return R.drawable.countries_eritrea;
            case 43: return R.drawable.countries_ethiopia;
            case 44: return R.drawable.countries_european_union;
            case 45: return R.drawable.countries_fiji;
            case 46: return R.drawable.countries_falkland_malvinas;
            case 47: return R.drawable.countries_united_kingdom;
            case 48: return R.drawable.countries_georgia;
            case 49: return R.drawable.countries_guernsey;
            case 50: return R.drawable.countries_ghana;
            case 51: return R.drawable.countries_gibraltar;
            case 52: return R.drawable.countries_gambia;
            case 53: return R.drawable.countries_guinea;
            case 54: return R.drawable.countries_guatemala;
            case 55: return R.drawable.countries_guyana;
            case 56: return R.drawable.countries_hong_kong;
            case 57: return R.drawable.countries_honduras;
            case 58: return R.drawable.countries_croatia;
            case 59: return R.drawable.countries_haiti;
            case 60: return R.drawable.countries_hungary;
            case 61: return R.drawable.countries_indonesia;
            case 62: return R.drawable.countries_israel;
            case 63: return R.drawable.countries_isle_of_man;
            case 64: return R.drawable.countries_india;
            case 65: return R.drawable.countries_iraq;
            // Code 66 gives countries_iran_rial and 175 gives countries_iran; like the Belarus
            // pair, these are distinct drawables.
            case 66: return R.drawable.countries_iran_rial;
            case 67: return R.drawable.countries_iceland;
            case 68: return R.drawable.countries_jersey;
            case 69: return R.drawable.countries_jamaica;
            case 70: return R.drawable.countries_jordan;
            case 71: return R.drawable.countries_japan;
            case 72: return R.drawable.countries_kenya;
            case 73: return R.drawable.countries_kyrgyzstan;
            case 74: return R.drawable.countries_cambodja;
            case 75: return R.drawable.countries_comoros;
            case 76: return R.drawable.countries_korea_north;
            case 77: return R.drawable.countries_korea_south;
            case 78: return R.drawable.countries_kuwait;
            case 79: return R.drawable.countries_cayman_islands;
            case 80: return R.drawable.countries_kazakhstan;
            case 81: return R.drawable.countries_laos;
            case 82: return R.drawable.countries_lebanon;
            case 83: return R.drawable.countries_sri_lanka;
            case 84: return R.drawable.countries_liberia;
            case 85: return R.drawable.countries_lesotho;
            case 86: return R.drawable.countries_lithuania;
            case 87: return R.drawable.countries_latvia;
            case 88: return R.drawable.countries_libya;
            case 89: return R.drawable.countries_morocco;
            case 90: return R.drawable.countries_moldova;
            case 91: return R.drawable.countries_madagascar;
            case 92: return R.drawable.countries_macedonia;
            case 93: return R.drawable.countries_myanmar;
            case 94: return R.drawable.countries_mongolia;
            case 95: return R.drawable.countries_macao;
            case 96: return R.drawable.countries_mauritania;
            case 97: return R.drawable.countries_mauritius;
            case 98: return R.drawable.countries_maldives;
            case 99: return R.drawable.countries_malawi;
            case 100: return R.drawable.countries_mexico;
            case 101: return R.drawable.countries_malaysia;
            case 102: return R.drawable.countries_mozambique;
            case 103: return R.drawable.countries_namibia;
            case 104: return R.drawable.countries_nigeria;
            case 105: return R.drawable.countries_nicaragua;
            case 106: return R.drawable.countries_norway;
            case 107: return R.drawable.countries_nepal;
            case 108: return R.drawable.countries_new_zealand;
            case 109: return R.drawable.countries_oman;
            case 110: return R.drawable.countries_panama;
            case 111: return R.drawable.countries_peru;
            case 112: return R.drawable.countries_papua_new_guinea;
            case 113: return R.drawable.countries_philippines;
            case 114: return R.drawable.countries_pakistan;
            case 115: return R.drawable.countries_poland;
            case 116: return R.drawable.countries_paraguay;
            case 117: return R.drawable.countries_qatar;
            case 118: return R.drawable.countries_romania;
            case 119: return R.drawable.countries_serbia;
            case 120: return R.drawable.countries_russian_federation;
            case 121: return R.drawable.countries_rwanda;
            case 122: return R.drawable.countries_saudi_arabia;
            case 123: return R.drawable.countries_solomon_islands;
            case 124: return R.drawable.countries_seychelles;
            case 125: return R.drawable.countries_sudan;
            case 126: return R.drawable.countries_sweden;
            case 127: return R.drawable.countries_singapore;
            case 128: return R.drawable.countries_saint_helena;
            case 129: return R.drawable.countries_sierra_leone;
            case 130: return R.drawable.countries_somalia;
            case 131: return R.drawable.countries_seborga;
            case 132: return R.drawable.countries_suriname;
            case 133: return R.drawable.countries_sao_tome_and_principe;
            case 134: return R.drawable.countries_el_salvador;
            case 135: return R.drawable.countries_syria;
            case 136: return R.drawable.countries_swaziland;
            case 137: return R.drawable.countries_thailand;
            case 138: return R.drawable.countries_tajikistan;
            case 139: return R.drawable.countries_turkmenistan;
            case 140: return R.drawable.countries_tunisia;
            case 141: return R.drawable.countries_tonga;
            case 142: return R.drawable.countries_turkey;
            case 143: return R.drawable.countries_trinidad_and_tobago;
            case 144: return R.drawable.countries_tuvalu;
            case 145: return R.drawable.countries_taiwan;
            case 146: return R.drawable.countries_tanzania;
            case 147: return R.drawable.countries_ukraine;
            case 148: return R.drawable.countries_uganda;
            case 149: return R.drawable.countries_united_states;
            case 150: return R.drawable.countries_uruguay;
            case 151: return R.drawable.countries_uzbekistan;
            case 152: return R.drawable.countries_venezuela;
            case 153: return R.drawable.countries_viet_nam;
            case 154: return R.drawable.countries_vanuatu;
            case 155: return R.drawable.countries_samoa;
            // Codes 156 to 160 return currencies_ drawables rather than country flags, because
            // those ids are not tied to one country's flag.
            case 156: return R.drawable.currencies_central_african_cfa_franc;
            case 157: return R.drawable.currencies_eastern_caribbean_central_bank;
            case 158: return R.drawable.currencies_imf;
            case 159: return R.drawable.currencies_west_african_cfa_franc;
            case 160: return R.drawable.currencies_cfp_franc_ieom;
            case 161: return R.drawable.countries_yemen;
            case 162: return R.drawable.countries_south_africa;
            case 163: return R.drawable.countries_zambia;
            case 164: return R.drawable.countries_zimbabwe;
            case 165: return R.drawable.countries_zambia;
            case 166: return R.drawable.countries_southern_sudan;
            // Ids 167, 172 to 174, 179 and 180 return drawables not named after a country, mixed
            // in among the flag entries.
            case 167: return R.drawable.bitcoin;
            case 168: return R.drawable.countries_belarus;
            case 169: return R.drawable.countries_mauritania;
            case 170: return R.drawable.countries_sao_tome_and_principe;
            case 171: return R.drawable.countries_venezuela;
            case 172: return R.drawable.ethereum;
            case 173: return R.drawable.ripple;
            case 174: return R.drawable.bitcoincash;
            case 175: return R.drawable.countries_iran;
            case 176: return R.drawable.countries_sierra_leone;
            case 177: return R.drawable.countries_zimbabwe;
            case 178: return R.drawable.countries_netherlands_antilles;
            case 179: return R.drawable.solana;
            case 180: return R.drawable.binance;
            // Any id outside 1 to 180 ends here with no icon.
            default: return 0;
        }
    }

    /**
     * Matches exact, case-sensitive strings, so "EN" or "zh-HK" return 0; regional variants use
     * the "-r" form of Android resource qualifiers, as in "zh-rHK" and "en-rGB". Since equals is
     * exact, a regional entry never collides with its base language and the order of the chain
     * does not change any result. iconForKey routes picker rows here.
     */
    public static int getLocaleFlagIcon (String language) {
        // The null check keeps language.equals from throwing; a null language falls straight
        // through to return 0.
        if (language != null) {
            // Several languages share a flag: "gu", "mr", "hi", "ta" and "pa" all give
            // countries_india, and "af" and "zu" countries_south_africa. "iw" and "in" are the
            // older codes Java's Locale used for Hebrew and Indonesian, so a language string read
            // from such a runtime still finds its flag.
            if (language.equals("af")) return R.drawable.countries_south_africa;     // Afrikaans
            else if (language.equals("sq")) return R.drawable.countries_albania;     // Albanian
            else if (language.equals("am")) return R.drawable.countries_ethiopia;     // Amharic
            else if (language.equals("ar")) return R.drawable.countries_saudi_arabia;     // Arabic
            else if (language.equals("hy")) return R.drawable.countries_armenia;     // Armenian
            else if (language.equals("az")) return R.drawable.countries_azerbaijan;     // Azerbaijani
            else if (language.equals("be")) return R.drawable.countries_belarus;     // Belarusian
            else if (language.equals("bn")) return R.drawable.countries_bangladesh;     // Bengali
            else if (language.equals("bs")) return R.drawable.countries_bosnia_and_herzegovina;     // Bosnian
            else if (language.equals("bg")) return R.drawable.countries_bulgaria;     // Bulgarian
            else if (language.equals("zh")) return R.drawable.countries_china;     // Chinese
            else if (language.equals("zh-rHK")) return R.drawable.countries_hong_kong;     // China_Hong_Kong
            else if (language.equals("zh-rTW")) return R.drawable.countries_taiwan;     // Chinese/Taiwan
            else if (language.equals("cs")) return R.drawable.countries_czech_republic;     // Czech
            else if (language.equals("da")) return R.drawable.countries_denmark;     // Danish
            else if (language.equals("nl")) return R.drawable.countries_netherlands;     // Dutch
            else if (language.equals("en-rGB")) return R.drawable.countries_united_kingdom;     // English_UK
            else if (language.equals("en")) return R.drawable.countries_united_states;     // English (USA)
            else if (language.equals("et")) return R.drawable.countries_estonia;     // Estonian
            else if (language.equals("hr")) return R.drawable.countries_croatia;     // Croatian
            else if (language.equals("tl")) return R.drawable.countries_philippines;     // Tagalog
            else if (language.equals("fi")) return R.drawable.countries_finland;     // Finnish
            else if (language.equals("fr")) return R.drawable.countries_france;     // French (France)
            else if (language.equals("de")) return R.drawable.countries_germany;     // German
            else if (language.equals("el")) return R.drawable.countries_greece;     // Greek
            else if (language.equals("gu")) return R.drawable.countries_india;     // Gujarati
            else if (language.equals("mr")) return R.drawable.countries_india;     // marathi
            else if (language.equals("he") || language.equals("iw")) return R.drawable.countries_israel;     // Hebrew
            else if (language.equals("hi")) return R.drawable.countries_india;     // Hindi
            else if (language.equals("hu")) return R.drawable.countries_hungary;     // Hungarian
            else if (language.equals("is")) return R.drawable.countries_iceland;     // Icelandic
            else if (language.equals("in")) return R.drawable.countries_indonesia;     // Indonesian
            else if (language.equals("ga")) return R.drawable.countries_ireland;     // Irish
            else if (language.equals("it")) return R.drawable.countries_italy;     // Italian
            else if (language.equals("ja")) return R.drawable.countries_japan;     // Japanese
            else if (language.equals("ko")) return R.drawable.countries_korea_south;     // Korean
            else if (language.equals("lv")) return R.drawable.countries_latvia;     // Latvian
            else if (language.equals("lt")) return R.drawable.countries_lithuania;     // Lithuanian
            else if (language.equals("ms")) return R.drawable.countries_malaysia;     // Malay
            else if (language.equals("mt")) return R.drawable.countries_malta;     // Maltese
            else if (language.equals("mn")) return R.drawable.countries_mongolia;     // Mongolian
            else if (language.equals("ne")) return R.drawable.countries_nepal;     // Nepali
            else if (language.equals("no") || language.equals("nb") || language.equals("nn")) return R.drawable.countries_norway;     // Norwegian
            else if (language.equals("fa")) return R.drawable.countries_iran;     // Persian
            else if (language.equals("pa") || language.equals("pa-rXX")) return R.drawable.countries_india;     // Punjabi
            else if (language.equals("pl")) return R.drawable.countries_poland;     // Polish
            else if (language.equals("pt-rBR")) return R.drawable.countries_brazil;     // Portuguese-Brazil
            else if (language.equals("pt")) return R.drawable.countries_portugal;     // Portuguese
            else if (language.equals("ro")) return R.drawable.countries_romania;     // Romanian
            else if (language.equals("ru")) return R.drawable.countries_russian_federation;     // Russian
            else if (language.equals("sk")) return R.drawable.countries_slovakia;     // Slovak
            else if (language.equals("sl")) return R.drawable.countries_slovenia;     // Slovenian
            else if (language.equals("sr")) return R.drawable.countries_serbia;     // Serbian
            else if (language.equals("so")) return R.drawable.countries_somalia;     // Somali
            else if (language.equals("es")) return R.drawable.countries_spain;     // Spanish
            else if (language.equals("sv")) return R.drawable.countries_sweden;     // Swedish
            else if (language.equals("ta")) return R.drawable.countries_india;     // Tamil
            else if (language.equals("th")) return R.drawable.countries_thailand;     // Thai
            else if (language.equals("tr")) return R.drawable.countries_turkey;     // Turkish
            else if (language.equals("uk")) return R.drawable.countries_ukraine;     // Ukrainian
            else if (language.equals("ur")) return R.drawable.countries_pakistan;     // Urdu
            else if (language.equals("vi")) return R.drawable.countries_viet_nam;     // Vietnamese
            else if (language.equals("zu")) return R.drawable.countries_south_africa;     // Zulu
        }
        // Reached for null and for any string no branch matched.
        return 0;
    }

    /**
     * Accepts 0 and 1 only; 0 is a real entry here (filter_accounts), and any other value hits the
     * default and returns 0.
     */
    public static int getProfessionIcon (int value) {
        switch (value) {
            case 0: return R.drawable.filter_accounts;
            case 1: return R.drawable.categories_lawyer;
            default: return 0;
        }
    }

    /**
     * Accepts 1 to 3; other values, including 0, return 0. Code 2 uses discount_amount, the
     * drawable getFilterTypeIcon gives for 21.
     */
    public static int getDiscountTypeIcon (int value) {
        switch (value) {
            case 1: return R.drawable.discount_percentage;
            case 2: return R.drawable.discount_amount;
            case 3: return R.drawable.discount_percentage_amount;
            default: return 0;
        }
    }

    /**
     * Accepts 1 to 7; 7 uses a drawable with a different prefix from the other six, but it is an
     * ordinary entry of this table. 0 and 8 upward give 0.
     */
    public static int getEwalletIcon (int value) {
        switch (value) {
            case 1: return R.drawable.ewallet_paypal;
            case 2: return R.drawable.ewallet_skrill;
            case 3: return R.drawable.ewallet_neteller;
            case 4: return R.drawable.ewallet_webmoney;
            case 5: return R.drawable.ewallet_click2pay;
            case 6: return R.drawable.ewallet_netpay;
            case 7: return R.drawable.fi_paybox;
        }
        return 0;
    }

    /**
     * Only 1 and 999 are recognised; every other value, including 0, returns 0.
     */
    public static int getExchangeRateSourceIcon (int value) {
        switch (value) {
            case 999: return R.drawable.exchange_rate_sources_oanda;
            case 1: return R.drawable.exchange_rate_sources_yahoo;
        }
        return 0;
    }

    /**
     * Ignores its argument and always returns 0.
     */
    public static int getPlaceholderIcon (int value) {
        return 0;
    }

    /**
     * Covers 1 through 23 plus -1, which returns filter_remove, so -1 is a valid code here; case
     * order has no effect on matching. Codes 2 and 22 both give filter_categories. 0 and 24 upward
     * return 0. iconForList1029 routes picker rows here.
     */
    public static int getFilterTypeIcon (int value) {
        switch (value) {
            case 1: return R.drawable.filter_accounts;
            case 3: return R.drawable.adv_partners;
            case 4: return R.drawable.adv_projects;
            case 5: return R.drawable.adv_vendor;
            case 2: return R.drawable.filter_categories;
            case 6: return R.drawable.filter_pay_type;
            case 7: return R.drawable.adv_exchange;
            case 8: return R.drawable.filter_dates_range;
            case 9: return R.drawable.adv_consumption;
            case 10: return R.drawable.adv_description;
            case 11: return R.drawable.filter_receipt;
            case 12: return R.drawable.filter_invoice;
            case 13: return R.drawable.filter_delivery_note;
            case 14: return R.drawable.pay_type_check;
            case 15: return R.drawable.filter_source;
            case 16: return R.drawable.analyst_32dates;
            case 17: return R.drawable.menu_duplicate;
            case 18: return R.drawable.adv_location;
            case 19: return R.drawable.recently;
            case 20: return R.drawable.attachments;
            case 21: return R.drawable.discount_amount;
            case 22: return R.drawable.filter_categories;
            case 23: return R.drawable.adv_personal;
            case -1: return R.drawable.filter_remove;
        }
        return 0;
    }

    /**
     * Accepts 1 to 3; other values, including 0, give 0.
     */
    public static int getTopCountryFlagIcon (int langSub) {
        switch (langSub) {
            case 1: return R.drawable.countries_united_kingdom;
            case 2: return R.drawable.countries_israel;
            case 3: return R.drawable.countries_russian_federation;
        }
        return 0;
    }

    /**
     * Accepts 2 to 5; 1, 0 and everything else hit the default and return 0. Codes 2 and 5 give
     * the same drawables as getHelpMenuIcon(1002) and (1005), but this method, unlike that one,
     * has no non-zero fallback.
     */
    public static int getHelpTypeIcon (int selection) {
        switch (selection) {
            case 2: return R.drawable.help_ask_question;
            case 3: return R.drawable.help_user_manual;
            case 4: return R.drawable.help_video;
            case 5: return R.drawable.menu_bug;
            default: return 0;
        }
    }

    /**
     * Ignores its argument and always returns 0, like getEmptyIcon and getPlaceholderIcon.
     */
    public static int getBlankIcon (int special) {
        return 0;
    }

    /**
     * Same as getBlankIcon: the argument is unused and the result is always 0.
     */
    public static int getBlankIconAlt (int special) {
        return 0;
    }

    // ---- the icons of the picker's rows (lorsalor.handwallet.ComboBox), by list type
    public static int currencyIcon (int currencyId) { return getCurrencyFlagIcon(currencyId); }
    /**
     * Each adapter forwards its argument unchanged to one resolver, so the id a picker row carries
     * must use that resolver's numbering. countryIcon expects ISO numeric codes, while
     * currencyIcon above passes ids into the separate 1 to 180 table; swapping them gives wrong
     * flags without any error.
     */
    public static int countryIcon (int countryCode) { return getCountryFlagByCode(countryCode); }
    /**
     * A null key yields 0 because getLocaleFlagIcon checks for null before comparing.
     */
    public static int iconForKey (String language) { return getLocaleFlagIcon(language); }
    /**
     * Goes through the constant-table lookup in getCountryFlagByName, so a string missing from
     * those tables shows no flag.
     */
    public static int iconForSuffix (String countryName) { return getCountryFlagByName(countryName); }
    /**
     * The number in each adapter's name appears nowhere else in this class; the mapping from list
     * to resolver exists only in these one-line bodies.
     */
    public static int iconForList1002 (int id) { return getPayTypeIcon(id); }
    public static int iconForList1003 (int id) { return getAdvancedFeatureIcon(id); }
    public static int iconForList1029 (int id) { return getFilterTypeIcon(id); }
    public static int iconForList1036 (int id) { return getVendorTypeIcon(id); }
    public static int iconForList1037 (int id) { return getVendorRelationIcon(id); }
    public static int iconForList1038 (int id) { return getAdvContactIcon(id); }
    public static int iconForList1041 (int id) { return getInterestIcon(id); }
    public static int iconForList1078 (int id) { return getSyncModeIcon(id); }
    public static int iconForList1086 (int id) { return getVideoIcon(id); }
    public static int iconForList1105 (int id) { return getSortOrderIcon(id); }
    /**
     * Routes to the toolbar table, whose fallback is 0 for 20, 21 and 23 to 25 as well as for
     * out-of-range values.
     */
    public static int iconForList1122 (int id) { return getToolbarIcon(id); }
    public static int iconForList1171 (int id) { return getCompanyStatusIcon(id); }
    public static int iconForList1176 (int id) { return getTotalsIcon(id); }
    public static int iconForList1190 (int id) { return getCloudServiceIcon(id); }
    /**
     * Routes to getCalendarIcon, which never returns 0, so every row of this list shows a calendar
     * drawable.
     */
    public static int iconForList1212 (int id) { return getCalendarIcon(id); }
    // Lists whose rows have no icons of their own.
    public static int iconForList1006 (int id) { return getEmptyIcon(id); }
    /**
     * Every adapter from here to the end returns getEmptyIcon's constant 0 whatever the id, so
     * rows of these lists show no picture; giving one of them icons means pointing its body at a
     * real resolver.
     */
    public static int iconForList1007 (int id) { return getEmptyIcon(id); }
    public static int iconForList1012 (int id) { return getEmptyIcon(id); }
    public static int iconForList1013 (int id) { return getEmptyIcon(id); }
    public static int iconForList1016 (int id) { return getEmptyIcon(id); }
    public static int iconForList1017 (int id) { return getEmptyIcon(id); }
    public static int iconForList1035 (int id) { return getEmptyIcon(id); }
    public static int iconForList1039 (int id) { return getEmptyIcon(id); }
    public static int iconForList1048 (int id) { return getEmptyIcon(id); }
    public static int iconForList1049 (int id) { return getEmptyIcon(id); }
    public static int iconForList1050 (int id) { return getEmptyIcon(id); }
    public static int iconForList1062 (int id) { return getEmptyIcon(id); }
    public static int iconForList1065 (int id) { return getEmptyIcon(id); }
    public static int iconForList1084 (int id) { return getEmptyIcon(id); }
    public static int iconForList1091 (int id) { return getEmptyIcon(id); }
    public static int iconForList1098 (int id) { return getEmptyIcon(id); }
    public static int iconForList1108 (int id) { return getEmptyIcon(id); }
    public static int iconForList1121 (int id) { return getEmptyIcon(id); }
    public static int iconForList1130 (int id) { return getEmptyIcon(id); }
    public static int iconForList1140 (int id) { return getEmptyIcon(id); }
    public static int iconForList1147 (int id) { return getEmptyIcon(id); }
    public static int iconForList1167 (int id) { return getEmptyIcon(id); }
    public static int iconForList1172 (int id) { return getEmptyIcon(id); }
    public static int iconForList1219 (int id) { return getEmptyIcon(id); }
    public static int iconForList1221 (int id) { return getEmptyIcon(id); }
    /**
     * Last of the adapters that return 0 for every id.
     */
    public static int iconForList1228 (int id) { return getEmptyIcon(id); }
}
