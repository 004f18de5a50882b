/*
 * Describes the supported financial institutions by numeric id and checks the account details a
 * user enters for one of them. createInstitutionRules or createDefaultRules builds a WebSyncData
 * holding, for up to four extra fields, a label code, optional display text and length limits,
 * plus account-number length, missing-number, completeness and currency requirements.
 * getValidationMessage then walks those rules in a fixed order and returns the first failing
 * message, built from Strings lookups, or an empty string when everything passes. The remaining
 * lookups map an institution id to an icon, a display name, a website label, a payment-method name
 * or a list of category codes, returning 0 or an empty string for ids they do not know.
 */
package unnamed;

import android.content.Context;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

public class InstitutionDetails {
    /**
     * Loads template nStringCode and label nExtraStringCode; when sExtraText is non-empty it first
     * replaces "XXX" inside the label, then the finished label replaces "XXX" in the template. A
     * code of 0 or below yields "" with no lookup at all. For example, with a label reading "XXX
     * number" and sExtraText "card", the template's XXX becomes "card number". sExtraText must be
     * non-null because its length is read.
     */
    private static String formatMessage(int nStringCode, int nExtraStringCode, String sExtraText) {
        if (nStringCode > 0) {
            String sMessage = Strings.getString(nStringCode);
            String sExtra = Strings.getString(nExtraStringCode);
            if (sExtraText.length() > 0) {
                sExtra = sExtra.replace("XXX", sExtraText);
            }
            return sMessage.replace("XXX", sExtra);
        }

        return "";
    }

    /**
     * Returns the message of the first rule that fails, or "" when none does, so the order of the
     * checks decides which single error the user sees. sAccountNumber is measured once the field
     * checks pass, and each sFieldN is measured whenever codeN is positive, so those strings must
     * be non-null. nCompany is the raw company id, not the institution type createInstitutionRules
     * derives from it, so company 30 does not get the character checks tied to company 4.
     */
    public static String getValidationMessage(Context context, WebSyncData rule_data, long nCompany, String sAccountNumber, long nCurrencyId, int nDefaultAccount1, int nDefaultAccount2, String sField1, String sField2, String sField3, String sField4) {
        // check for required fields
        if ((rule_data.code1 > 0) && (sField1.length() <= 0)) {
            // A positive codeN marks field N as in use; createInstitutionRules leaves unused
            // fields at code 0, which skips every check for that field here. All four emptiness
            // checks run before any length check, so an empty field 3 is reported even when field
            // 1 is also too short.
            return formatMessage(1801, rule_data.code1, rule_data.name1);
        }

        if ((rule_data.code2 > 0) && (sField2.length() <= 0)) {
            return formatMessage(1801, rule_data.code2, rule_data.name2);
        }

        if ((rule_data.code3 > 0) && (sField3.length() <= 0)) {
            return formatMessage(1801, rule_data.code3, rule_data.name3);
        }

        if ((rule_data.code4 > 0) && (sField4.length() <= 0)) {
            return formatMessage(1801, rule_data.code4, rule_data.name4);
        }

        if (rule_data.code1 > 0) {
            // A negative minLength means no lower bound, and createInstitutionRules uses -1 for
            // that. An empty in-use field never reaches this point because the emptiness checks
            // above have already returned.
            if ((rule_data.minLength1 >= 0) && (sField1.length() < rule_data.minLength1)) {
                return formatMessage(1803, rule_data.code1, rule_data.name1);
            }
        }

        if (rule_data.code2 > 0) {
            if ((rule_data.minLength2 >= 0) && (sField2.length() < rule_data.minLength2)) {
                return formatMessage(1803, rule_data.code2, rule_data.name2);
            }
        }

        if (rule_data.code3 > 0) {
            if ((rule_data.minLength3 >= 0) && (sField3.length() < rule_data.minLength3)) {
                return formatMessage(1803, rule_data.code3, rule_data.name3);
            }
        }

        if (rule_data.code4 > 0) {
            if ((rule_data.minLength4 >= 0) && (sField4.length() < rule_data.minLength4)) {
                return formatMessage(1803, rule_data.code4, rule_data.name4);
            }
        }

        if (rule_data.code1 > 0) {
            // Upper bounds follow the same -1 convention. A field whose min and max are equal must
            // be exactly that long: with minLength1 = maxLength1 = 3, two characters return 1803
            // and four return 1802.
            if ((rule_data.maxLength1 >= 0) && (sField1.length() > rule_data.maxLength1)) {
                return formatMessage(1802, rule_data.code1, rule_data.name1);
            }
        }

        if (rule_data.code2 > 0) {
            if ((rule_data.maxLength2 >= 0) && (sField2.length() > rule_data.maxLength2)) {
                return formatMessage(1802, rule_data.code2, rule_data.name2);
            }
        }

        if (rule_data.code3 > 0) {
            if ((rule_data.maxLength3 >= 0) && (sField3.length() > rule_data.maxLength3)) {
                return formatMessage(1802, rule_data.code3, rule_data.name3);
            }
        }

        if (rule_data.code4 > 0) {
            if ((rule_data.maxLength4 >= 0) && (sField4.length() > rule_data.maxLength4)) {
                return formatMessage(1802, rule_data.code4, rule_data.name4);
            }
        }

        // Only rule sets whose missingCode is 1815 reject numbers shorter than four characters,
        // and they reuse message 1815 for it; for them an empty number gets the same message
        // whether this check or the next one catches it.
        if (sAccountNumber.length() < 4) {
            if (rule_data.missingCode == 1815)
                return Strings.getString(1815);
        }

        // check account number
        if (sAccountNumber.length() <= 0) {
            // missingCode 0, as createDefaultRules sets for companies 1, 2, 3 and 6, lets an empty
            // account number through this check.
            if (rule_data.missingCode > 0)
                return Strings.getString(rule_data.missingCode);
        }

        // Account length limits apply only when positive, so a limit of 0 or below is ignored.
        // With both limits at 16, a 15-character number returns 1812 and a 17-character one
        // returns 1811.
        if (sAccountNumber.length() < rule_data.accountMinLength) {
            if (rule_data.accountMinLength > 0)
                return Strings.getString(1812);
        }

        if (sAccountNumber.length() > rule_data.accountMaxLength) {
            if (rule_data.accountMaxLength > 0)
                return Strings.getString(1811);
        }

        // incompleteCode demands that both default accounts be chosen: either one at zero or below
        // returns it.
        if ((rule_data.incompleteCode > 0) && ((nDefaultAccount1 <= 0) || (nDefaultAccount2 <= 0))) {
            return Strings.getString(rule_data.incompleteCode);
        }

        // check for hebrew characters
        if (((nCompany == 4) && containsHebrew(sField1)) ||
                ((nCompany == 5) && containsHebrew(sField1)) ||
                ((nCompany == 8) && containsHebrew(sField1))) {
            // Companies 4, 5 and 8 reject field 1 containing any character in U+0590 to U+05FF;
            // the 1808 template gets string 415 for YYY and field 1's label for XXX.
            return Strings.getString(1808).replace("YYY", Strings.getString(415)).replace("XXX", Strings.getString(rule_data.code1));
        }

        // check account currency
        if ((rule_data.requiredValue > 0) && ((nCurrencyId != rule_data.requiredValue) && (rule_data.relaxedValue == false))) {
            // requiredValue of 0 or below means no currency requirement. Without relaxedValue any
            // other currency id returns 1818; with it only ids below 1000 are rejected, with 1819,
            // so ids of 1000 or more pass. For example, with required 62 and relaxed set, id 40
            // returns 1819 and id 1200 passes.
            String sCurrencyName = GeneralFunctions.findCurrencyName(rule_data.requiredValue, null, (short) 48);

            return Strings.getString(1818).replace("XXX", sCurrencyName);
        } else if ((rule_data.requiredValue > 0) && ((nCurrencyId != rule_data.requiredValue) && (rule_data.relaxedValue) && (nCurrencyId < 1000))) {
            String sCurrencyName = GeneralFunctions.findCurrencyName(rule_data.requiredValue, null, (short) 48);

            return Strings.getString(1819).replace("XXX", sCurrencyName);
        }

        // check for hebrew characters
        if (((nCompany == 4) && containsHebrew(sField2)) ||
                ((nCompany == 8) && containsHebrew(sField2))) {
            // Field 2 is checked for the same characters only for companies 4 and 8, and only
            // after the currency check, so a currency mismatch is reported first.
            return Strings.getString(1808).replace("YYY", Strings.getString(415)).replace("XXX", Strings.getString(rule_data.code2));
        }

        // check for spaces
        if (((nCompany == 4) && containsSpace(sField1)) ||
                ((nCompany == 8) && containsSpace(sField1))) {
            // Companies 4 and 8 also reject a space in field 1; this is the last check, so the ""
            // below means every rule passed.
            return Strings.getString(1807).replace("XXX", Strings.getString(rule_data.code1));
        }

        return "";
    }

    /**
     * String.matches needs the whole string to match, so the leading and trailing .* let the
     * character range hit anywhere in the text. A null argument throws inside the try; any
     * exception is logged and reported as false, the same as no match.
     */
    private static boolean containsHebrew(String sText) {
        try {
            final String HEBREW_PATTERN = ".*[\u0590-\u05FF].*";
            return sText.matches(HEBREW_PATTERN);
        } catch (Exception eError) {
            GeneralFunctions.logError2("AccountDetailsActivity.containHebrewChars", eError.toString());
        }

        return false;
    }

    /**
     * Same scheme as containsHebrew, looking for the ASCII space character only; tabs and other
     * whitespace do not match.
     */
    private static boolean containsSpace(String sText) {
        try {
            final String SPACE_PATTERN = ".*[ ].*";
            return sText.matches(SPACE_PATTERN);
        } catch (Exception eError) {
            GeneralFunctions.logError2("AccountDetailsActivity.containSpace", eError.toString());
        }

        return false;
    }

    /**
     * Several ids share a drawable: 9, 10, 11 and 13 use one, and 4 and 30 another. Ids with no
     * case, including 26 to 28, return 0, which is never a valid resource id, so callers can test
     * the result against 0.
     */
    public static int getInstitutionIcon(int nInstitutionId) {
        switch (nInstitutionId) {
            case 1:
                return R.drawable.fi_leumicard;
            case 2:
                return R.drawable.fi_cal;
            case 3:
                return R.drawable.fi_isracard;
            case 4:
                return R.drawable.fi_bank_hapoalim;
            case 5:
                return R.drawable.fi_bank_leumi;
            case 6:
                return R.drawable.fi_bank_discount;
            case 7:
                return R.drawable.fi_bank_mizrahi;
            case 8:
                return R.drawable.fi_bank_yahav;
            case 9:
                return R.drawable.fi_bank_fibi;
            case 10:
                return R.drawable.fi_bank_fibi;
            case 11:
                return R.drawable.fi_bank_fibi;
            case 12:
                return R.drawable.fi_bank_ubank;
            case 13:
                return R.drawable.fi_bank_fibi;
            case 14:
                return R.drawable.fi_americanexpress;
            case 15:
                return R.drawable.fi_bank_igud;
            case 16:
                return R.drawable.fi_bank_aibank;
            case 17:
                return R.drawable.fi_bank_jerusalem;
            case 18:
                return R.drawable.fi_bank_hadoar;
            case 19:
                return R.drawable.cc_leumicard_giftcard;
            case 20:
                return R.drawable.cc_wishucard;
            case 21:
                return R.drawable.cc_visa_nitan;
            case 22:
                return R.drawable.cc_isracard;
            case 23:
                return R.drawable.cc_isracard_giftcard;
            case 24:
                return R.drawable.cc_payoneer;
            case 25:
                return R.drawable.fi_mercantile;
            case 29:
                return R.drawable.ewallet_paypal;
            case 30:
                return R.drawable.fi_bank_hapoalim;
            case 31:
                return R.drawable.fi_pepper;
            case 32:
                return R.drawable.fi_paybox;
            case 33:
                return R.drawable.fi_nofshonit;
            case 34:
                return R.drawable.plus_card;
            case 35:
                return R.drawable.cc_rami_levi;
            case 36:
                return R.drawable.cc_tav_plus;
            case 37:
                return R.drawable.cc_htz;
            case 38:
                return R.drawable.fi_onezero;
            case 39:
                return R.drawable.fi_goodpharm;
            case 40:
                return R.drawable.fi_xtra_giftcard;
            case 41:
                return R.drawable.fi_multipass;
            case 42:
                return R.drawable.cc_buyme;
        }

        return 0;
    }

    /**
     * Sync type 0 gets a name only when nPaymentType is 6 and nAdvancedType is 2, 3, 6 or 7; any
     * other combination returns "". Types 1 and 29 have fixed names that differ from
     * getInstitutionWebsite, and every other sync type falls through to it, so type 5 returns the
     * same label as getInstitutionWebsite(5) and an unknown type returns "".
     */
    public static String getPaymentMethodName(int nSyncType, int nPaymentType, int nAdvancedType) {
        if (nSyncType == 0) {
            if (nPaymentType == 6) {
                if (nAdvancedType == 2)
                    return "Skrill";
                if (nAdvancedType == 3)
                    return "Neteller";
                if (nAdvancedType == 6)
                    return "Netpay";
                if (nAdvancedType == 7)
                    return "PayBox";
            }

            return "";
        }

        if (nSyncType == 1)
            return "Max";

        if (nSyncType == 29)
            return "PayPal";

        return getInstitutionWebsite(nSyncType);
    }

    /**
     * Most names come from Strings lookups and the rest are literals; ids 2 and 21 resolve to the
     * same string 2776, and unknown ids return "". The ids are the same ones used by
     * getInstitutionIcon and getInstitutionWebsite.
     */
    public static String getInstitutionName(int nInstitutionId) {
        switch (nInstitutionId) {
            case 1:
                return Strings.getString(2775);
            case 2:
                return Strings.getString(2776);
            case 3:
                return Strings.getString(2603);
            case 4:
                return Strings.getString(2621);
            case 5:
                return Strings.getString(2622);
            case 6:
                return Strings.getString(2623);
            case 7:
                return Strings.getString(2625);
            case 8:
                return Strings.getString(2626);
            case 9:
                return Strings.getString(2627);
            case 10:
                return Strings.getString(2628);
            case 11:
                return Strings.getString(2629);
            case 12:
                return Strings.getString(2630);
            case 13:
                return Strings.getString(2631);
            case 14:
                return Strings.getString(1310);
            case 15:
                return Strings.getString(2632);
            case 16:
                return Strings.getString(2633);
            case 17:
                return Strings.getString(2634);
            case 18:
                return Strings.getString(2635);
            case 19:
                return Strings.getString(2609);
            case 20:
                return Strings.getString(2613);
            case 21:
                return Strings.getString(2776);
            case 22:
                return Strings.getString(2608);
            case 23:
                return Strings.getString(2610);
            case 24:
                return "Payoneer";
            case 25:
                return Strings.getString(2624);
            case 26:
                return "Bankapp bank";
            case 27:
                return "Bankapp cc";
            case 28:
                return "Mint";
            case 29:
                return "PayPal";
            case 30:
                return "Be online";
            case 31:
                return "Pepper";
            case 32:
                return "Paybox";
            case 33:
                return "Nofshonit";
            case 34:
                return Strings.getString(3514);
            case 35:
                return "Rami Levy digital";
            case 36:
                return "Tav Plus digital";
            case 37:
                return "HTZ digital";
            case 38:
                return "OneZero";
            case 39:
                return Strings.getString(3702);
            case 40:
                return "Xtra";
            case 41:
                return Strings.getString(3704);
            case 42:
                return Strings.getString(3634);
        }

        return "";
    }

    /**
     * Returns a host name for most ids but a plain label for some, such as 21 to 23 and 30 to 34,
     * so the result cannot always be turned into a link; unknown ids return "".
     * getPaymentMethodName uses it as its fallback.
     */
    public static String getInstitutionWebsite(int nInstitutionId) {
        switch (nInstitutionId) {
            case 1:
                return "www.max.co.il";
            case 2:
                return "www.cal-online.co.il";
            case 3:
                return "www.isracard.co.il";
            case 4:
                return "www.bankhapoalim.co.il";
            case 5:
                return "www.leumi.co.il";
            case 6:
                return "www.discountbank.co.il";
            case 7:
                return "www.mizrahi-tefahot.co.il";
            case 8:
                return "www.bank-yahav.co.il";
            case 9:
                return "www.fibi.co.il";
            case 10:
                return "www.bankotsar.co.il";
            case 11:
                return "www.pagi.co.il";
            case 12:
                return "www.u-bank.net";
            case 13:
                return "www.bankmassad.co.il";
            case 14:
                return "www.americanexpress.co.il";
            case 15:
                return "www.unionbank.co.il";
            case 16:
                return "www.aibank.co.il";
            case 17:
                return "www.bankjerusalem.co.il";
            case 18:
                return "www.israelpost.co.il";
            case 19:
                return "www.giftcard.co.il";
            case 20:
                return "www.wishucard.co.il";
            case 21:
                return "cal-online prepaid";
            case 22:
                return "isracard web";
            case 23:
                return "isracard giftcard";
            case 24:
                return "www.payoneer.com";
            case 25:
                return "www.mercantile.co.il";
            case 26:
                return "Bank App bank";
            case 27:
                return "Bank App credit card";
            case 28:
                return "Mint.com";
            case 29:
                return "PayPal.com";
            case 30:
                return "Be online";
            case 31:
                return "Pepper";
            case 32:
                return "PayBox";
            case 33:
                return "Nofshonit";
            case 34:
                return "Pluscard";
            case 35:
                return "ramilevydigital.mltp.co.il";
            case 36:
                return "tavplus.mltp.co.il";
            case 37:
                return "htz.mltp.co.il";
            case 38:
                return "OneZero";
            case 39:
                return "www.goodpharm.co.il";
            case 40:
                return "www.xtra.co.il";
            case 41:
                return "www.multipass.co.il";
            case 42:
                return "www.buyme.co.il";
        }

        return "";
    }

    /**
     * Returns a comma-separated list of category codes, some negative, for the given card; only
     * sync country 376 has any, and every other country gets "". Sync types 3, 4 and 5 pick a list
     * by card subtype with a fallback list per type, type 50 has one fixed list, and any other
     * type uses the card type itself unless it is 0 or below or 99.
     */
    public static String getCategoryCodes(short nSyncType, long nSyncCountry, long nCardType, short nCardSubtype) {
        if (nSyncCountry == 376) {
            if (nSyncType == 3) {
                if ((nCardSubtype == 1) || (nCardSubtype == 2))
                    return "1,2,3";

                if (nCardSubtype == 3)
                    return "14";

                if (nCardSubtype == 5)
                    return "2";

                if ((nCardSubtype == 6) || (nCardSubtype == 7))
                    return "3";

                // Subtypes with no case here, including 0, get this fallback list.
                return "1,2,3,14";
            } else if (nSyncType == 4) {
                // Subtypes of type 4 with no case fall back to the same list as type 3.
                if (nCardSubtype == 8)
                    return "21";
                else if ((nCardSubtype == 19) || (nCardSubtype == 20))
                    return "24";
                else if ((nCardSubtype == 9) || (nCardSubtype == 10))
                    return "1";
                else if (nCardSubtype == 11)
                    return "22";
                else if (nCardSubtype == 22)
                    return "3";
                else if (nCardSubtype == 24)
                    return "33";
                else if (nCardSubtype == 25)
                    return "34";
                return "1,2,3,14";
            } else if (nSyncType == 5) {
                if (nCardSubtype == 12)
                    return "19";
                else if (nCardSubtype == 13)
                    return "3,23";
                else if (nCardSubtype == 14)
                    return "19";
                else if (nCardSubtype == 15)
                    return "20";
                else if (nCardSubtype == 16)
                    return "20";
                else if (nCardSubtype == 17)
                    return "20";
                else if (nCardSubtype == 18)
                    return "3,23";
                else if (nCardSubtype == 21)
                    return "3,23";
                else if (nCardSubtype == 23)
                    return "3,23";
                else if (nCardSubtype == 26)
                    return "35,41";
                else if (nCardSubtype == 27)
                    return "42,20";
                else if (nCardSubtype == 28)
                    return "36,41";
                else if (nCardSubtype == 29)
                    return "37,41";
                else if (nCardSubtype == 30)
                    return "3,23";
                else if (nCardSubtype == 31)
                    return "19";
                else if (nCardSubtype == 32)
                    return "3,23";
                else if (nCardSubtype == 33)
                    return "20";
                else if (nCardSubtype == 34)
                    return "39,41";
                else if (nCardSubtype == 35)
                    return "40,41";
                else if (nCardSubtype == 36)
                    return "41";

                return "1,2,3,14,19,23,20";
            } else if (nSyncType == 50) {
                // Type 50 ignores subtype and card type and always returns this one list, whose
                // two negative codes sit at fixed positions.
                return "-93,1,2,3,14,-92,4,5,6,25,7,8,9,10,11,12,13,15,16,17,18,30";
            }

            // Reached only for sync types other than 3, 4, 5 and 50. For example, card type 12
            // returns "12", while card type 0 or 99 returns the general list below.
            if ((nCardType > 0) && (nCardType != 99)) {
                return Long.toString(nCardType);
            }

            return "4,5,6,25,7,8,9,10,11,12,13,15,16,17,18,30,31,38";
        }

        return "";
    }

    /**
     * nCompany is first folded onto a shared institution type so related companies reuse one rule
     * set; for example company 11 takes type 9's rules and company 30 takes type 4's. nCardType
     * matters only for types 3 and 24, sField3 only for type 6 and nAdvancedType only for type 28.
     */
    public static WebSyncData createInstitutionRules(int nCompany, short nCardType, String sField3, int nAdvancedType) {
        WebSyncData rule_data = new WebSyncData();
        // nInstitutionType selects the rule set below, yet cases 4 and 6 still look at nCompany
        // itself to tell apart the companies folded onto them.
        int nInstitutionType = nCompany;

        if ((nCompany == 8) || (nCompany == 30)) // Yahav / Be Online
            nInstitutionType = 4;
        else if (nCompany == 25)
            nInstitutionType = 6;
        else if ((nCompany >= 10) && (nCompany <= 13))
            nInstitutionType = 9;

        // Fields 1 to 3 start unused (code 0), unlimited (min and max -1, which
        // getValidationMessage skips because it needs them to be 0 or more) and with typeFlag 1.
        // Field 4 and the account-level rules are not reset here, so they keep whatever a new
        // WebSyncData holds unless a case sets them.
        rule_data.code1 = 0;
        rule_data.code2 = 0;
        rule_data.code3 = 0;
        rule_data.name1 = "";
        rule_data.name2 = "";
        rule_data.name3 = "";
        rule_data.typeFlag1 = 1;
        rule_data.typeFlag2 = 1;
        rule_data.typeFlag3 = 1;
        rule_data.minLength1 = -1;
        rule_data.minLength2 = -1;
        rule_data.minLength3 = -1;
        rule_data.maxLength1 = -1;
        rule_data.maxLength2 = -1;
        rule_data.maxLength3 = -1;

        // Institution types with no case, such as 35 to 41, keep only the defaults above, so
        // getValidationMessage checks none of fields 1 to 3 for them.
        switch (nInstitutionType) {
            case 1:
                // getValidationMessage does not read typeFlag, scale, mode, option, extraFlag,
                // validateLength or validateDigits; it uses only the codes, names, length limits
                // and the account-level fields.
                rule_data.code1 = 1769;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1815;
                rule_data.scale = 15;
                break;
            case 2:
                rule_data.code1 = 1769;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1815;
                rule_data.mode = 1;
                rule_data.scale = 19;
                break;
            case 3:
                rule_data.code1 = 1771;
                rule_data.typeFlag1 = 2;
                rule_data.code2 = 3286;
                rule_data.typeFlag2 = 2;
                rule_data.minLength2 = 6;
                rule_data.maxLength2 = 6;
                rule_data.code3 = 650;
                rule_data.typeFlag3 = 129;

                // Card types 13, 21, 22 and 23 add a fourth field that must be exactly three
                // characters and switch the missing-number message from 1815 to 1810, which also
                // drops the short-number check that getValidationMessage applies only under 1815.
                if ((nCardType == 13) || (nCardType == 21) || (nCardType == 22) || (nCardType == 23)) {
                    rule_data.missingCode = 1810;
                    rule_data.code4 = 1780;
                    rule_data.extraFlag = 2;
                    rule_data.minLength4 = 3;
                    rule_data.maxLength4 = 3;
                } else {
                    rule_data.missingCode = 1815;
                }
                break;
            case 4:
                rule_data.code1 = 544;

                // Only company 8 gets a second field; company 4 and company 30, which share this
                // type, leave code2 at 0, so field 2 is skipped.
                if (nCompany == 8) {
                    rule_data.code2 = 1771;
                    rule_data.typeFlag2 = 2;
                }

                rule_data.code3 = 650;
                rule_data.typeFlag3 = 129;
                rule_data.missingCode = 1816;
                break;
            case 5:
                rule_data.code1 = 1774;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                rule_data.option = 1;
                break;
            case 6:
                rule_data.code1 = 1773;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;

                // The value buildSummary returns for "syncAccountType" and sField3 goes to
                // parseIntOr with 0; a result of 2 picks a third-field label that depends on
                // whether the company is 25 or 6, and any other result picks 1776.
                if (GeneralFunctions.parseIntOr(GeneralFunctions.buildSummary("syncAccountType", sField3), 0) == 2) {
                    if (nCompany == 25)
                        rule_data.code3 = 2637;
                    else
                        rule_data.code3 = 2636;
                } else {
                    rule_data.code3 = 1776;
                }

                rule_data.missingCode = 1816;
                break;
            case 7:
                rule_data.code1 = 1778;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                break;
            case 9:
                rule_data.code1 = 544;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                break;
            case 14:
                rule_data.code1 = 1771;
                rule_data.typeFlag1 = 2;
                rule_data.code2 = 3286;
                rule_data.typeFlag2 = 2;
                rule_data.minLength2 = 6;
                rule_data.maxLength2 = 6;
                rule_data.code3 = 650;
                rule_data.typeFlag3 = 129;
                rule_data.missingCode = 1815;
                break;
            case 15:
                rule_data.code1 = 1774;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                rule_data.option = 1;
                break;
            case 16:
                rule_data.code1 = 1774;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                break;
            case 17:
                rule_data.code1 = 1769;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 1816;
                break;
            case 18:
                rule_data.code1 = 1769;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.code3 = 1771;
                rule_data.missingCode = 1816;
                break;
            case 19: // leumi card
                rule_data.code1 = 1780;
                rule_data.typeFlag1 = 2;
                rule_data.minLength1 = 3;
                rule_data.maxLength1 = 3;
                rule_data.missingCode = 1810;
                rule_data.incompleteCode = 1817;
                // Equal account limits demand an exact length: a 16-character number passes both
                // checks, while 15 characters return 1812. With relaxedValue set, the currency
                // check rejects only ids below 1000 that differ from 62, and incompleteCode 1817
                // requires both default accounts.
                rule_data.accountMinLength = 16;
                rule_data.accountMaxLength = 16;
                rule_data.requiredValue = 62;
                rule_data.relaxedValue = true;
                rule_data.validateLength = true;
                rule_data.validateDigits = true;
                break;
            case 20: // wishu card
                rule_data.missingCode = 1810;
                rule_data.accountMinLength = 16;
                rule_data.accountMaxLength = 16;
                rule_data.requiredValue = 62;
                rule_data.relaxedValue = true;
                rule_data.validateLength = true;
                break;
            case 21: // visa nitan
            {
                rule_data.code1 = 1780;
                rule_data.typeFlag1 = 2;
                rule_data.minLength1 = 3;
                rule_data.maxLength1 = 3;
                rule_data.missingCode = 1809;
                rule_data.incompleteCode = 1817;
                rule_data.accountMinLength = 16;
                rule_data.accountMaxLength = 16;
                // No relaxedValue is set for this card type, unlike types 19, 20, 23 and 33.
                rule_data.requiredValue = 62;
                rule_data.validateLength = true;
                rule_data.validateDigits = true;
            }
            break;
            case 22: // isracard
            {
                rule_data.code1 = 1780;
                rule_data.typeFlag1 = 2;
                rule_data.minLength1 = 3;
                rule_data.maxLength1 = 3;
                rule_data.missingCode = 1809;
                rule_data.incompleteCode = 1817;
                rule_data.accountMinLength = 16;
                rule_data.accountMaxLength = 16;
                rule_data.validateLength = true;
                rule_data.validateDigits = true;
            }
            break;
            case 23: // isracard gift card
            {
                rule_data.code1 = 1780;
                rule_data.typeFlag1 = 2;
                rule_data.minLength1 = 3;
                rule_data.maxLength1 = 3;
                rule_data.missingCode = 1809;
                rule_data.incompleteCode = 1817;
                // This gift card type expects a 9-character account number instead of the 16 used
                // by the other card types.
                rule_data.accountMinLength = 9;
                rule_data.accountMaxLength = 9;
                rule_data.requiredValue = 62;
                rule_data.relaxedValue = true;
                rule_data.validateLength = true;
                rule_data.validateDigits = true;
            }
            break;
            case 24: // payoneer
                rule_data.code1 = 1785;
                rule_data.name1 = "PostIL";
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;

                // Card types 19 and 20 each require one currency id; other card types set no
                // currency requirement here.
                if (nCardType == 19)
                    rule_data.requiredValue = 149;
                else if (nCardType == 20)
                    rule_data.requiredValue = 44;
                break;
            case 26:
                rule_data.code1 = 923;
                break;
            case 27:
                rule_data.code1 = 923;
                break;
            case 28:
                rule_data.code1 = 3278;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.minLength2 = 6;

                if ((nAdvancedType == 4) || (nAdvancedType == 5) || (nAdvancedType == 6) || (nAdvancedType == 7)) {
                    // no third field for these types
                } else {
                    // Other advanced types add a third field of 3 to 30 characters; advanced types
                    // 4 to 7 leave code3 at 0.
                    rule_data.code3 = 3279;
                    rule_data.typeFlag3 = 2;
                    rule_data.minLength3 = 3;
                    rule_data.maxLength3 = 30;
                }
                // continues into case 29, which overrides code1
            case 29:
                // Type 28 arrives here too, so code2 and typeFlag2 are set again, while its
                // minLength2 of 6 and any third field it set survive.
                rule_data.code1 = 1767;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.scale = 35;
                break;
            case 31: // Pepper
                rule_data.code1 = 1098;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                break;
            case 32: // Paybox
                rule_data.code1 = 1098;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                break;
            case 33: // Nofshonit
                rule_data.missingCode = 1810;
                rule_data.accountMinLength = 16;
                rule_data.accountMaxLength = 16;
                rule_data.requiredValue = 62;
                rule_data.relaxedValue = true;
                rule_data.validateLength = true;
                break;
            case 34: // Pluscard
                rule_data.code1 = 1769;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                break;
            case 42:
                rule_data.code1 = 3651;
                rule_data.typeFlag1 = 2;
                // Field 1 here must be one or two characters long.
                rule_data.minLength1 = 1;
                rule_data.maxLength1 = 2;
                break;
        }

        return rule_data;
    }

    /**
     * Builds rules from the raw company id without folding it onto an institution type, using the
     * same unused and unlimited field defaults as createInstitutionRules; only companies 1, 2, 3,
     * 6 and 7 get fields. missingCode 0 for companies 1, 2, 3 and 6 turns off the
     * empty-account-number check, and no case here sets account length, completeness or currency
     * rules.
     */
    public static WebSyncData createDefaultRules(int nCompany) {
        WebSyncData rule_data = new WebSyncData();

        rule_data.code1 = 0;
        rule_data.code2 = 0;
        rule_data.code3 = 0;
        rule_data.name1 = "";
        rule_data.name2 = "";
        rule_data.name3 = "";
        rule_data.minLength1 = -1;
        rule_data.minLength2 = -1;
        rule_data.minLength3 = -1;
        rule_data.maxLength1 = -1;
        rule_data.maxLength2 = -1;
        rule_data.maxLength3 = -1;
        rule_data.typeFlag1 = 1;
        rule_data.typeFlag2 = 1;
        rule_data.typeFlag3 = 1;

        switch (nCompany) {
            case 1:
                rule_data.code1 = 1767;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 0;
                break;
            case 2:
                rule_data.code1 = 1767;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 0;
                break;
            case 3:
                rule_data.code1 = 1767;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                rule_data.missingCode = 0;
                break;
            case 6:
                // Company 6 is the only one here with three fields, so its typeFlag 129 goes on
                // field 3 rather than field 2.
                rule_data.code1 = 1767;
                rule_data.code2 = 1769;
                rule_data.code3 = 650;
                rule_data.typeFlag3 = 129;
                rule_data.missingCode = 0;
                break;
            case 7:
                // Company 7 does not set missingCode, so it keeps the value a new WebSyncData
                // starts with.
                rule_data.code1 = 1098;
                rule_data.code2 = 650;
                rule_data.typeFlag2 = 129;
                break;
        }

        return rule_data;
    }
}
