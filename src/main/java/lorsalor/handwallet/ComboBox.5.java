package lorsalor.handwallet;

import android.app.ListActivity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AmountSummary;
import unnamed.AmountTotals;
import unnamed.CategoryDb;
import unnamed.Constants;
import unnamed.ComboEntry;
import unnamed.CountryInfo;
import unnamed.DataStore;
import unnamed.FinalAmount;
import unnamed.AppGlobals;
import unnamed.GroupDb;
import unnamed.ListDb;
import unnamed.NoteDb;
import unnamed.OptionDb;
import unnamed.PartnerDb;
import unnamed.PrintRecord;
import unnamed.Printers;
import unnamed.ProjectDb;
import unnamed.RecordDb;
import unnamed.SectionDb;
import unnamed.TaskDb;
import unnamed.TemplateDb;
import unnamed.Strings;
import unnamed.TypeDb;

/**
 * A list screen whose rows are built by fillData from the type in comboBoxType. Each row pairs an
 * int id with a label.
 */
public class ComboBox extends ListActivity {
  private TextView titleView;
  private HWButton primaryButton;
  private HWButton secondaryButton;
  private ComboData comboData;
  private short categoryType;
  /**
   * -1 means no parent filter for type 1009.
   */
  private long parentId;
  private short usageKind;
  private SectionDb sectionDb;
  private TypeDb typeDb;
  private ListDb listDb;
  private OptionDb optionDb;
  private String[] accountIds;
  private TaskDb taskDb;
  private RecordDb recordDb;
  private GroupDb groupDb;
  private CategoryDb categoryDb;
  private NoteDb noteDb;
  private TemplateDb templateDb;
  private FinalAmount finalAmount;
  private AmountTotals amountTotals;
  private AmountSummary amountSummary;
  private int[] optionIds;
  private String[] optionLabels;
  private int comboBoxType = 0;
  private boolean showNewItem = true;
  /**
   * Type 1051 reads values 3 and 4 here to relabel its first row.
   */
  private int displayMode = 2;
  private short sectionId = 0;
  private short subsectionId = 0;
  private boolean selectionLocked = false;
  private boolean listLoaded = false;
  private String selectedName = "";
  private long selectedId = 0L;
  private String secondName = "";
  private long secondId = 0L;
  private boolean filterEnabled = false;
  private boolean largeRows = false;
  private int rowHeight = 0;
  private short savedType = 0;
  private short savedMode = 0;
  private long sourceOwnerId = 0L;
  private short savedState = 0;
  private final ComboEntry[] entries = new ComboEntry[10];
  private int periodMode = 0;
  private int monthOffset = 0;
  /**
   * The number of months listed by type 1060. Zero or less is raised to 1.
   */
  private int periodCount = 12;
  private int firstNumber = 1;
  private int lastNumber = 1;
  private long defaultSectionId = 0L;
  private boolean vimeoEnabled = false;
  private boolean youkuEnabled = false;
  private long countryId = 0L;
  private boolean selectDefaultCurrency = false;
  private boolean customLabels = false;
  private boolean securityList = false;
  private long ownerId = 0L;
  private int variantMode = 0;
  private int groupingMode = 0;
  private int searchCount = 0;
  private boolean allCurrencies = false;
  private boolean allEntries = false;
  private String[] localNames = null;
  private String[] englishNames = null;

  /**
   * Builds the rows for the list chosen by comboBoxType and sets the title for most types. Some
   * types leave the title unchanged. sFromWhere is used only in the log line. Any Throwable,
   * including a bad array index or a JSON error, is logged at the end and swallowed. A failing
   * type therefore shows whatever was filled before the failure, often nothing.
   */
  private void fillData( String sFromWhere )
  {
    int aComboBoxType[] = null;
    String aValues[] = null;
    String aDescriptions[] = null;
    String sNewLabel = "";
    long nNewValueId = 0L;
    int nNameColumnIndex = -1;
    int nIdColumnIndex = -1;
    Cursor tempCursor = null;
    ArrayList aNames = null;
    ArrayList aIds = null;
    ArrayList aImageIds = null;
    ArrayList aTypes = null;

    try {
      GeneralFunctions.logInfo("ComboBox.fillData", "comboBoxType=" + comboBoxType + ", fromWhere=" + sFromWhere + ", searchCount=" + searchCount);
      Resources res = getResources();

      switch (comboBoxType) {
        case 1001:
          if (sectionId == 3)
            titleView.setText(Strings.get(2087));
          else
            titleView.setText(Strings.get(513));
          sectionDb = new SectionDb(this);
          sectionDb.open();
          // sectionId is checked first, then subsectionId. With both at zero, every section is
          // listed.
          if (sectionId > 0)
            tempCursor = sectionDb.getBySection(sectionId);
          else if (subsectionId > 0)
            tempCursor = sectionDb.getBySubsection(subsectionId);
          else
            tempCursor = sectionDb.getAll();
          // These are fixed column positions, not names. They must follow the column order of the
          // cursors returned above.
          nNameColumnIndex = 4;
          nIdColumnIndex = 0;
          break;
        case 1002:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1002;
          aValues = Strings.getArray(Constants.labels1002);
          break;
        case 1003:
        {
          titleView.setText(Strings.get(516));
          // countVisibleItems must count exactly the flags tested below. If it returns fewer, a
          // write past the end aborts the whole fill. If it returns more, empty trailing rows
          // remain.
          int visibleCount = countVisibleItems();
          aComboBoxType = new int[visibleCount];
          aValues = new String[visibleCount];
          // only the items switched on get a row, in this fixed order
          int animPos = 0;
          if (AppGlobals.itemVisible0[0]) {
            aComboBoxType[animPos] = 0;
            aValues[animPos] = Constants.names1003()[0];
            animPos++;
          }
          if (AppGlobals.itemVisible1[0]) {
            aComboBoxType[animPos] = 1;
            aValues[animPos] = Constants.names1003()[1];
            animPos++;
          }
          if (AppGlobals.itemVisible2[0]) {
            aComboBoxType[animPos] = 2;
            aValues[animPos] = Constants.names1003()[2];
            animPos++;
          }
          if (AppGlobals.itemVisible3[0]) {
            aComboBoxType[animPos] = 3;
            aValues[animPos] = Constants.names1003()[3];
            animPos++;
          }
          if (AppGlobals.itemVisible4[0]) {
            aComboBoxType[animPos] = 4;
            aValues[animPos] = Constants.names1003()[4];
            animPos++;
          }
          if (AppGlobals.itemVisible5[0]) {
            aComboBoxType[animPos] = 5;
            aValues[animPos] = Constants.names1003()[5];
            animPos++;
          }
          // Ids 15 and 16 are shown between 5 and 6, so the ids are not in display order. Their
          // labels come from Texts, not from names1003.
          if (AppGlobals.itemVisible15[0]) {
            aComboBoxType[animPos] = 15;
            aValues[animPos] = Strings.get(443) + "++";
            animPos++;
          }
          if (AppGlobals.itemVisible16[0]) {
            aComboBoxType[animPos] = 16;
            aValues[animPos] = Strings.get(2541);
            animPos++;
          }
          if (AppGlobals.itemVisible6[0]) {
            aComboBoxType[animPos] = 6;
            aValues[animPos] = Constants.names1003()[6];
            animPos++;
          }
          if (AppGlobals.itemVisible7[0]) {
            aComboBoxType[animPos] = 7;
            aValues[animPos] = Constants.names1003()[7];
            animPos++;
          }
          if (AppGlobals.itemVisible8[0]) {
            aComboBoxType[animPos] = 8;
            aValues[animPos] = Constants.names1003()[8];
            animPos++;
          }
          if (AppGlobals.itemVisible9[0]) {
            aComboBoxType[animPos] = 9;
            aValues[animPos] = Constants.names1003()[9];
            animPos++;
          }
          if (AppGlobals.itemVisible10[0]) {
            aComboBoxType[animPos] = 10;
            aValues[animPos] = Constants.names1003()[10];
            animPos++;
          }
          if (AppGlobals.itemVisible11[0]) {
            aComboBoxType[animPos] = 11;
            aValues[animPos] = Constants.names1003()[11];
            animPos++;
          }
          if (AppGlobals.itemVisible12[0]) {
            aComboBoxType[animPos] = 12;
            aValues[animPos] = Constants.names1003()[12];
            animPos++;
          }
          if (AppGlobals.itemVisible13[0]) {
            aComboBoxType[animPos] = 13;
            aValues[animPos] = Constants.names1003()[13];
            animPos++;
          }
          // This is the last block, so the position is not advanced. Advance it here if another
          // item is appended.
          if (AppGlobals.itemVisible14[0]) {
            aComboBoxType[animPos] = 14;
            aValues[animPos] = Constants.names1003()[14];
          }
          break;
        }
        case 1004:
          filterEnabled = true;
          titleView.setText(Strings.get(520));
          aComboBoxType = Constants.ids1004;
          aValues = Strings.getArray(Constants.labels1004);
          break;
        case 1005:
          filterEnabled = true;
          titleView.setText(Strings.get(515));
          // The currency ids and names come from two resource arrays. They must have the same
          // length and order.
          aComboBoxType = res.getIntArray(R.array.currenciesIDs);
          aValues = res.getStringArray(R.array.currencies);
          // The filter returns a new id and label pair used in place of the full lists. It is
          // skipped when allCurrencies is set.
          if (!allCurrencies) {
            FilteredChoices ca = filterCurrencies(aValues, aComboBoxType);
            aComboBoxType = ca.ids;
            aValues = ca.labels;
          }
          // Default-currency mode replaces any preselected row with label 2127 and id 0.
          if (selectDefaultCurrency) {
            selectedName = Strings.get(2127);
            selectedId = 0L;
          }
          break;
        case 1006:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1006;
          aValues = Strings.getArray(Constants.labels1006);
          break;
        case 1007:
          titleView.setText(Strings.get(523));
          aComboBoxType = Constants.ids1007;
          aValues = Strings.getArray(Constants.labels1007);
          break;
        case 1008:
          titleView.setText(Strings.get(524));
          aComboBoxType = Constants.ids1008;
          aValues = Strings.getArray(Constants.labels1008);
          break;
        case 1009:
          filterEnabled = true;
          switch (categoryType) {
            case 1:
              titleView.setText(Strings.get(515));
              break;
            case 2:
              titleView.setText(Strings.get(526));
              break;
            case 3:
              titleView.setText(Strings.get(527));
              break;
            case 4:
              titleView.setText(Strings.get(528));
              break;
            case 5:
              titleView.setText(Strings.get(529));
              break;
            case 6:
              titleView.setText(Strings.get(530));
              break;
            case 9:
              titleView.setText(Strings.get(531));
              break;
            default:
              titleView.setText(Strings.get(508));
          }
          typeDb = new TypeDb(this);
          typeDb.load(true, 1);
          // parentId -1 means no parent filter, so all types of categoryType are listed. Any other
          // value, 0 included, restricts the list to that parent.
          if (parentId == -1L)
            tempCursor = typeDb.getByType(categoryType);
          else
            tempCursor = typeDb.getByParent(categoryType, parentId, "");
          // The columns are looked up by name, and a missing column throws into the outer catch. A
          // null cursor leaves both indices at -1, so no cursor fill happens.
          if (tempCursor != null) {
            nIdColumnIndex = tempCursor.getColumnIndexOrThrow("_id");
            nNameColumnIndex = tempCursor.getColumnIndexOrThrow("name");
          }
          break;
        case 1010:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1010;
          aValues = Strings.getArray(Constants.labels1010);
          break;
        case 1011:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1011;
          aValues = Strings.getArray(Constants.labels1011);
          break;
        case 1012:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1012;
          aValues = Strings.getArray(Constants.labels1012);
          break;
        case 1013:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1013;
          aValues = Strings.getArray(Constants.labels1013);
          break;
        case 1014:
        {
          titleView.setText(Strings.get(534));
          aComboBoxType = new int[16];
          aValues = new String[16];
          // The years run from five before the current year to ten after it. For year Y the ids
          // are Y-5 to Y+10, and each label is the id.
          int currentYear = GeneralFunctions.currentYear();
          for (int i = 0; i < 16; i++) {
            aComboBoxType[i] = currentYear + i - 5;
            aValues[i] = String.valueOf(aComboBoxType[i]);
          }
          break;
        }
        case 1015:
        {
          titleView.setText(Strings.get(533));
          // Months 1 to 12, with each id equal to its label.
          aComboBoxType = new int[12];
          aValues = new String[12];
          int tmpValue;
          for (int i = 0; i < 12; i++) {
            tmpValue = i + 1;
            aComboBoxType[i] = tmpValue;
            aValues[i] = String.valueOf(tmpValue);
          }
          break;
        }
        case 1016:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1016;
          aValues = Strings.getArray(Constants.labels1016);
          break;
        case 1017:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1017;
          aValues = Strings.getArray(Constants.labels1017);
          break;
        case 1018:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1018;
          aValues = Strings.getArray(Constants.labels1018);
          break;
        case 1019:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1019;
          aValues = Strings.getArray(Constants.labels1019);
          break;
        case 1020:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1020;
          aValues = Constants.names1020();
          break;
        case 1021:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1021;
          aValues = Strings.getArray(Constants.labels1021);
          break;
        case 1022:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1022;
          aValues = Strings.getArray(Constants.labels1022);
          break;
        case 1023:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1023;
          aValues = Strings.getArray(Constants.labels1023);
          break;
        case 1025:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1025;
          aValues = Strings.getArray(Constants.labels1025);
          break;
        case 1026:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1026;
          aValues = Strings.getArray(Constants.labels1026);
          break;
        case 1027:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1027;
          aValues = Strings.getArray(Constants.labels1027);
          break;
        case 1028:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1028;
          aValues = Strings.getArray(Constants.labels1028);
          break;
        case 1029:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1029;
          aValues = Strings.getArray(Constants.labels1029);
          break;
        case 1030:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1030;
          aValues = Strings.getArray(Constants.labels1030);
          break;
        case 1031:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1031;
          aValues = Strings.getArray(Constants.labels1031);
          break;
        case 1032:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1032;
          aValues = Strings.getArray(Constants.labels1032);
          break;
        case 1033:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1033;
          aValues = Strings.getArray(Constants.labels1033);
          if (customLabels && aValues != null) {
            if (aValues.length >= 6)
              aValues[6] = Strings.get(2536);
            if (aValues.length >= 7)
              aValues[7] = Strings.get(2538);
          }
          break;
        case 1034:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1034;
          aValues = Constants.names1034();
          break;
        case 1035:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1035;
          aValues = Strings.getArray(Constants.labels1035);
          break;
        case 1036:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1036;
          // usageKind outside 1 to 5 leaves the labels null. The arrays branch is then skipped and
          // no rows are listed.
          if (usageKind == 1)
            aValues = Strings.getArray(Constants.labels1036Kind1);
          else if (usageKind == 2)
            aValues = Strings.getArray(Constants.labels1036Kind2);
          else if (usageKind == 3)
            aValues = Strings.getArray(Constants.labels1036Kind3);
          else if (usageKind == 4)
            aValues = Strings.getArray(Constants.labels1036Kind4);
          else if (usageKind == 5)
            aValues = Strings.getArray(Constants.labels1036Kind5);
          break;
        case 1037:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1037;
          aValues = Strings.getArray(Constants.labels1037);
          break;
        case 1038:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[3];
          for (int i = 0; i < 3; i++) {
            aComboBoxType[i] = i;
          }
          aValues = Strings.getArray(Constants.labels1038);
          break;
        case 1039:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1039;
          aValues = Strings.getArray(Constants.labels1039);
          break;
        case 1040:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1040;
          aValues = Strings.getArray(Constants.labels1040);
          break;
        case 1041:
          titleView.setText(Strings.get(519));
          aComboBoxType = Constants.ids1041;
          aValues = Strings.getArray(Constants.labels1041);
          break;
        case 1042:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1042;
          aValues = Strings.getArray(Constants.labels1042);
          break;
        case 1043:
          filterEnabled = true;
          titleView.setText(Strings.get(525));
          aComboBoxType = Constants.ids1043;
          aValues = Strings.getArray(Constants.labels1043);
          break;
        case 1044:
          titleView.setText(Strings.get(521));
          aComboBoxType = Constants.ids1044;
          aValues = Strings.getArray(Constants.labels1044);
          break;
        case 1045:
          titleView.setText(Strings.get(522));
          aComboBoxType = Constants.ids1045;
          aValues = Strings.getArray(Constants.labels1045);
          break;
        case 1046:
          titleView.setText(Strings.get(721));
          aComboBoxType = Constants.ids1046;
          aValues = Strings.getArray(Constants.labels1046);
          break;
        case 1047:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1047;
          aValues = Strings.getArray(Constants.labels1047);
          break;
        case 1048:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1048;
          aValues = Strings.getArray(Constants.labels1048);
          break;
        case 1049:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1049;
          aValues = Strings.getArray(Constants.labels1049);
          break;
        case 1050:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1050;
          aValues = Strings.getArray(Constants.labels1050);
          break;
        case 1051:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1051;
          aValues = Constants.names1051();
          // These overrides work by position. Position 0 depends on displayMode 3 or 4, and
          // positions 3 and 6 get combined labels. Each override is applied only when the array is
          // long enough.
          if (aValues.length >= 1) {
            if (displayMode == 3) {
              aValues[0] = Strings.get(444);
            } else if (displayMode == 4) {
              aValues[0] = Strings.get(445);
            }
          }
          if (aValues.length >= 4)
            aValues[3] = Strings.get(681) + "+" + Strings.get(1030);
          if (aValues.length >= 7)
            aValues[6] = Strings.get(1703) + "+" + Strings.get(1030);
          break;
        case 1054:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1054;
          aValues = Strings.getArray(Constants.labels1054);
          break;
        case 1055:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1055;
          aValues = Strings.getArray(Constants.labels1055);
          break;
        case 1057:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          listDb = new ListDb(this);
          listDb.open();
          tempCursor = listDb.getAll();
          // The same column serves as both the display name and the id.
          nNameColumnIndex = 0;
          nIdColumnIndex = 0;
          break;
        case 1058:
          titleView.setText(Strings.get(508));
          listDb = new ListDb(this);
          listDb.open();
          // List modes 10000 and 10001 also need Globals.listParam. Other modes use the mode
          // alone.
          if (AppGlobals.listMode == 10000 || AppGlobals.listMode == 10001) {
            tempCursor = listDb.getByModeAndParam(AppGlobals.listMode, AppGlobals.listParam);
          } else {
            tempCursor = listDb.getByMode(AppGlobals.listMode);
          }
          nNameColumnIndex = 0;
          nIdColumnIndex = 0;
          break;
        case 1059:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1059;
          aValues = Strings.getArray(Constants.labels1059);
          break;
        case 1060:
        {
          // periodMode 1 lists plain counts 0 to n-1. Otherwise rows are months counted back from
          // the current month plus monthOffset. A start month past 12 wraps into the following
          // year, for example month 11 plus 3 gives month 2 of the next year.
          if (periodMode == 1)
            titleView.setText(Strings.get(437));
          else
            titleView.setText(Strings.get(1936));
          // Zero or a negative count is raised to one row rather than making an empty array.
          if (periodCount <= 0)
            periodCount = 1;
          aComboBoxType = new int[periodCount];
          aValues = new String[periodCount];
          int year = GeneralFunctions.currentYear();
          int month = GeneralFunctions.currentMonth() + monthOffset;
          while (month > 12) {
            month -= 12;
            year++;
          }
          // counts back month by month, ids as yyyymm
          for (int i = 0; i < periodCount; i++) {
            if (periodMode == 1) {
              aComboBoxType[i] = i;
              aValues[i] = "" + i;
            } else {
              // The id is year*100+month, so month 2 of year y is y*100+2 and the label is "02/y".
              aComboBoxType[i] = year * 100 + month;
              aValues[i] = (String.valueOf(month).length() == 1 ? "0" : "") + String.valueOf(month) + "/" + String.valueOf(year);
            }
            // Stepping back from month 1 gives month 12 of the previous year. This also runs in
            // count mode, where it has no effect.
            if (--month <= 0) {
              year--;
              month = 12;
            }
          }
          break;
        }
        case 1061:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1061;
          aValues = Strings.getArray(Constants.labels1061);
          break;
        case 1062:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1062;
          aValues = Constants.names1062();
          break;
        case 1063:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1063;
          aValues = Strings.getArray(Constants.labels1063);
          break;
        case 1064:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1064;
          aValues = Strings.getArray(Constants.labels1064);
          break;
        case 1065:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1065;
          aValues = Strings.getArray(Constants.labels1065);
          break;
        case 1066:
        {
          titleView.setText(Strings.get(2023));
          // A null list gives no rows. Ids are positions, and every element must be a String,
          // otherwise the cast aborts the fill.
          List names = AppGlobals.names1066;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1066.get(i);
          }
          break;
        }
        case 1067:
        {
          titleView.setText(Strings.get(2022));
          // The same rules as for type 1066 apply: null gives no rows and ids are positions.
          List names = AppGlobals.names1067;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1067.get(i);
          }
          break;
        }
        case 1068:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1068;
          aValues = Strings.getArray(Constants.labels1068);
          break;
        case 1069:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1069;
          aValues = Strings.getArray(Constants.labels1069);
          break;
        case 1070:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1070;
          aValues = Constants.names1070();
          if (aValues.length >= 3)
            aValues[2] = Strings.get(681) + "+" + Strings.get(1030);
          if (aValues.length >= 6)
            aValues[5] = Strings.get(1703) + "+" + Strings.get(1030);
          break;
        case 1071:
          aComboBoxType = Constants.ids1071;
          aValues = Strings.getArray(Constants.labels1071);
          break;
        case 1072:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          optionDb = new OptionDb(this);
          optionDb.open();
          tempCursor = optionDb.getAll();
          // The option ids and labels go into fields, not into the local arrays. The arrays
          // therefore stay null and the cursor branch below still runs.
          optionIds = Constants.ids1030;
          optionLabels = Strings.getArray(Constants.labels1030);
          nNameColumnIndex = 14;
          nIdColumnIndex = 0;
          break;
        case 1073:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1073;
          aValues = Strings.getArray(Constants.labels1073);
          break;
        case 1074:
        {
          filterEnabled = true;
          taskDb = new TaskDb(this);
          taskDb.open(true);
          titleView.setText(Strings.get(508));
          String path = GeneralFunctions.pathFor(AppGlobals.activeKey);
          tempCursor = taskDb.query(path, (short) 4);
          finalAmount = new FinalAmount();
          amountTotals = new AmountTotals();
          amountSummary = new AmountSummary();
          if (finalAmount != null)
            finalAmount.init(this);
          else
            GeneralFunctions.logError("ComboBox.fillData", "finalAmount is null");
          sectionDb = new SectionDb(this);
          sectionDb.open();
          // The default section is looked up by the same active key that picked the task path.
          defaultSectionId = sectionDb.findId(AppGlobals.activeKey);
          nNameColumnIndex = 1;
          nIdColumnIndex = 0;
          break;
        }
        case 1075:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1075;
          aValues = Strings.getArray(Constants.labels1075);
          break;
        case 1076:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1076;
          aValues = Strings.getArray(Constants.labels1076);
          break;
        case 1077:
        {
          // The years run from firstNumber to lastNumber inclusive, so 3 to 7 gives 5 rows.
          // lastNumber one less than firstNumber gives an empty list. A wider inversion gives a
          // negative size, and the outer catch stops the fill.
          int yearCount = lastNumber - firstNumber + 1;
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[yearCount];
          aValues = new String[yearCount];
          for (int i = 0; i < yearCount; i++) {
            aComboBoxType[i] = firstNumber + i;
            aValues[i] = "" + (firstNumber + i);
          }
          break;
        }
        case 1078:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1078;
          aValues = Strings.getArray(Constants.labels1078);
          break;
        case 1079:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1079;
          aValues = Strings.getArray(Constants.labels1079);
          break;
        case 1080:
        case 1151:
        {
          titleView.setText(Strings.get(508));
          if (comboBoxType == 1151)
            aValues = Constants.names1151;
          else
            aValues = Constants.names1151;
          prepareValues(aValues);
          // The ids are the positions of the prepared names. The descriptions array runs parallel
          // to them.
          int arrayLength = aValues.length;
          aComboBoxType = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i;
          aDescriptions = Constants.descriptions1151;
          break;
        }
        case 1081:
          titleView.setText(Strings.get(2212));
          aComboBoxType = Constants.ids1081;
          aValues = Constants.names1081();
          break;
        case 1082:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1082;
          aValues = Strings.getArray(Constants.labels1082);
          break;
        case 1083:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1083;
          aValues = Strings.getArray(Constants.labels1083);
          break;
        case 1084:
          filterEnabled = true;
          titleView.setText(Strings.get(525));
          aComboBoxType = Constants.ids1084;
          aValues = Strings.getArray(Constants.labels1084);
          break;
        case 1085:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1085;
          aValues = Strings.getArray(Constants.labels1085);
          break;
        case 1086:
        {
          titleView.setText(Strings.get(508));
          // The first entry with id 1 is always present. Ids 2 and 3 are added only when enabled,
          // so the ids can be 1 and 3 with nothing in between. count is reset and reused as the
          // write position.
          short count = 1;
          if (vimeoEnabled)
            count++;
          if (youkuEnabled)
            count++;
          aComboBoxType = new int[count];
          aValues = new String[count];
          aComboBoxType[0] = 1;
          aValues[0] = "YouTube";
          count = 1;
          if (vimeoEnabled) {
            aComboBoxType[count] = 2;
            aValues[count] = "Vimeo";
            count++;
          }
          if (youkuEnabled) {
            aComboBoxType[count] = 3;
            aValues[count] = "Youku";
          }
          break;
        }
        case 1087:
        {
          titleView.setText(Strings.get(508));
          // A null country info throws here. It is logged in place, not by the outer catch, and
          // leaves the arrays null, so no rows are listed.
          CountryInfo nc = GeneralFunctions.getCountryInfo(countryId);
          try {
            aComboBoxType = nc.ids;
            aValues = nc.names;
          } catch (Exception e) {
            GeneralFunctions.logError("ComboBox.fillData", "countryID=" + countryId + ", " + e.toString());
          }
          break;
        }
        case 1088:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1088;
          aValues = Strings.getArray(Constants.labels1088);
          break;
        case 1089:
          titleView.setText(Strings.get(2299));
          recordDb = new RecordDb(this);
          recordDb.open();
          sectionDb = new SectionDb(this);
          sectionDb.open();
          groupDb = new GroupDb(this);
          groupDb.open();
          categoryDb = new CategoryDb(this);
          categoryDb.open();
          noteDb = new NoteDb(this);
          noteDb.open();
          // Only the record cursor is listed, at name column 20. The other helpers are opened and
          // kept in fields alongside it.
          tempCursor = recordDb.getAll(true);
          filterEnabled = true;
          nNameColumnIndex = 20;
          nIdColumnIndex = 0;
          break;
        case 1090:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1090;
          aValues = Strings.getArray(Constants.labels1090);
          break;
        case 1091:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1091;
          aValues = Strings.getArray(Constants.labels1091);
          break;
        case 1092:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1092;
          aValues = Strings.getArray(Constants.labels1092);
          break;
        case 1093:
        case 1222:
          // Types 1093 and 1222 list the same templates and differ only in the title.
          if (comboBoxType == 1222)
            titleView.setText(Strings.get(508));
          else
            titleView.setText(Strings.get(2319));
          templateDb = new TemplateDb(this);
          templateDb.open();
          tempCursor = templateDb.getAll();
          nNameColumnIndex = 5;
          nIdColumnIndex = 0;
          break;
        case 1094:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1094;
          aValues = Strings.getArray(Constants.labels1094);
          break;
        case 1096:
        {
          titleView.setText(Strings.get(508));
          // Null is treated as empty. Labels are the comma-separated parts and ids are 1-based, so
          // "a,b" gives ids 1 and 2. split drops trailing empty parts.
          if (AppGlobals.values1096 == null)
            AppGlobals.values1096 = "";
          aValues = AppGlobals.values1096.split(",");
          int arrayLength = aValues.length;
          aComboBoxType = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i + 1;
          break;
        }
        case 1097:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1097;
          aValues = Strings.getArray(Constants.labels1097);
          break;
        case 1098:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1098;
          aValues = Strings.getArray(Constants.labels1098);
          break;
        case 1099:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1099;
          aValues = Strings.getArray(Constants.labels1099);
          break;
        case 1100:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1100;
          aValues = Strings.getArray(Constants.labels1100);
          break;
        case 1102:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1102;
          aValues = Strings.getArray(Constants.labels1102);
          break;
        case 1103:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1103;
          aValues = Strings.getArray(Constants.labels1103);
          break;
        case 1104:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1104;
          aValues = Strings.getArray(Constants.labels1104);
          break;
        case 1105:
          titleView.setText(Strings.get(495));
          aComboBoxType = Constants.ids1105;
          aValues = Strings.getArray(Constants.labels1105);
          break;
        case 1106:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1106;
          aValues = Strings.getArray(Constants.labels1106);
          break;
        case 1107:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1107;
          aValues = Strings.getArray(Constants.labels1107);
          break;
        case 1108:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1108;
          aValues = Strings.getArray(Constants.labels1108);
          break;
        case 1110:
          titleView.setText(Strings.get(508));
          aComboBoxType = AppGlobals.ids1110;
          aValues = AppGlobals.labels1110;
          break;
        case 1121:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1121;
          aValues = Constants.names1121();
          if (aValues.length >= 2)
            aValues[1] = Strings.get(442) + "+" + Strings.get(883);
          break;
        case 1122:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1122;
          aValues = Constants.names1122();
          for (int i = 0; i < aValues.length && i < aComboBoxType.length; i++) {
            int id = aComboBoxType[i];
            if (id == 14)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1024);
            else if (id == 15)
              aValues[i] = Strings.get(435) + "+" + Strings.get(749);
            else if (id == 16)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1025);
            else if (id == 17)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1026);
            else if (id == 18)
              aValues[i] = Strings.get(435) + "+" + Strings.get(1438);
          }
          break;
        case 1124:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1124;
          aValues = Constants.names1124();
          for (int i = 0; i < aValues.length && i < aComboBoxType.length; i++) {
            int id = aComboBoxType[i];
            if (id == 22)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1024);
            else if (id == 23)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1025);
            else if (id == 24)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1026);
            else if (id == 25)
              aValues[i] = Strings.get(483) + "+" + Strings.get(1438);
            else if (id == 38)
              aValues[i] = Strings.get(483) + "+" + Strings.get(767);
          }
          break;
        case 1125:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1125;
          aValues = Strings.getArray(Constants.labels1125);
          break;
        case 1127:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1127;
          aValues = Strings.getArray(Constants.labels1127);
          break;
        case 1128:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1128;
          aValues = Strings.getArray(Constants.labels1128);
          break;
        case 1130:
        {
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          // Extended mode adds one row, id 2, at position 3. The resulting ids are 1, 6, 7, (2),
          // 4, 3. isExtended is called once to size the arrays and once to fill them, so both
          // calls must return the same value.
          if (GeneralFunctions.isExtended()) {
            aValues = new String[6];
            aComboBoxType = new int[6];
          } else {
            aValues = new String[5];
            aComboBoxType = new int[5];
          }
          aValues[0] = Strings.get(606);
          aComboBoxType[0] = 1;
          aValues[1] = Strings.get(370);
          aComboBoxType[1] = 6;
          aValues[2] = Strings.get(2502);
          aComboBoxType[2] = 7;
          int k1 = 3;
          if (GeneralFunctions.isExtended()) {
            aValues[k1] = Strings.get(2414);
            aComboBoxType[k1] = 2;
            k1++;
          }
          aValues[k1] = Strings.get(2827);
          aComboBoxType[k1] = 4;
          k1++;
          aValues[k1] = Strings.get(622);
          aComboBoxType[k1] = 3;
          break;
        }
        case 1131:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1131;
          aValues = Strings.getArray(Constants.labels1131);
          break;
        case 1132:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1132;
          aValues = Strings.getArray(Constants.labels1132);
          break;
        case 1133:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1133;
          aValues = Strings.getArray(Constants.labels1133);
          break;
        case 1134:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1134;
          aValues = Strings.getArray(Constants.labels1134);
          break;
        case 1135:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1135;
          aValues = Strings.getArray(Constants.labels1135);
          break;
        case 1136:
          // These labels are replaced by matching the id, not the position, so they stay correct
          // if the table order changes.
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1136;
          aValues = Strings.getArray(Constants.labels1136);
          break;
        case 1137:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1137;
          aValues = Strings.getArray(Constants.labels1137);
          break;
        case 1138:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[5];
          aValues = new String[5];
          for (int i = 0; i < 5; i++) {
            // The ids run 3 to 7, and each label is its id.
            aComboBoxType[i] = i + 3;
            aValues[i] = String.valueOf(aComboBoxType[i]);
          }
          break;
        case 1139:
          titleView.setText(Strings.get(508));
          // The label is matched by id 112, not by position.
          aComboBoxType = Constants.ids1139;
          aValues = Strings.getArray(Constants.labels1139);
          break;
        case 1140:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1140;
          aValues = Strings.getArray(Constants.labels1140);
          break;
        case 1141:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1141;
          aValues = Strings.getArray(Constants.labels1141);
          break;
        case 1142:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1142;
          aValues = Constants.names1142();
          for (int j = 0; j < aValues.length && j < aComboBoxType.length; j++) {
            if (aComboBoxType[j] == 112)
              aValues[j] = Strings.get(443) + "++";
          }
          break;
        case 1143:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1143;
          aValues = Strings.getArray(Constants.labels1143);
          break;
        case 1144:
        {
          titleView.setText(Strings.get(508));
          aValues = Constants.names1144;
          // The ids are positions. The descriptions array must run parallel to the names.
          int arrayLength = aValues.length;
          // Position 0 is overwritten without a length check, so names1174 must have at least one
          // entry. The same applies to names1234 below.
          aComboBoxType = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++)
            aComboBoxType[i] = i;
          aDescriptions = Constants.descriptions1144;
          break;
        }
        case 1145:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1145;
          aValues = Constants.names1145();
          break;
        case 1146:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1146;
          aValues = Constants.names1146();
          break;
        case 1147:
        {
          titleView.setText(Strings.get(508));
          String lang = GeneralFunctions.getLanguage();
          String comma = "";
          // For Hebrew, given as "he" or by its legacy Java code "iw", a colon goes after the
          // leading word.
          if (lang.equals("he") || lang.equals("iw")) {
            comma = ":";
          }
          aValues = new String[]{
            Strings.get(284) + comma + " " + Strings.get(145) + "+" + Strings.get(767),
            Strings.get(284) + comma + " " + Strings.get(146) + "+" + Strings.get(767),
            Strings.get(284) + comma + " " + Strings.get(142) + "+" + Strings.get(767),
            Strings.get(2601),
            Strings.get(2602)
          };
          aComboBoxType = new int[]{1, 2, 3, 4, 5};
          break;
        }
        case 1148:
          titleView.setText(Strings.get(508));
          // In these labels a "," or a "+" between the same parts marks a different choice. The
          // ids are the positions 0 to 5.
          aValues = new String[]{
            Strings.get(424),
            Strings.get(747) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(747) + "," + Strings.get(751) + "+" + Strings.get(754),
            Strings.get(747) + "+" + Strings.get(751) + "," + Strings.get(754),
            Strings.get(3073) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(3073) + "," + Strings.get(751) + "+" + Strings.get(754) };
          aComboBoxType = new int[]{0, 1, 2, 3, 4, 5};
          break;
        case 1149:
        {
          filterEnabled = true;
          aValues = new String[4];
          String folderLabel = Strings.get(2593);
          File hwFolder = GeneralFunctions.getAppFolder(this);
          // The first row shows the app folder path when it is available. The second row always
          // names a fixed folder.
          aValues[0] = folderLabel;
          if (hwFolder != null)
            aValues[0] = aValues[0] + " " + hwFolder.getAbsolutePath();
          aValues[1] = folderLabel + "\n/sdcard/HandWallet/";
          aValues[2] = Strings.get(2592);
          aValues[3] = Strings.get(2816);
          aComboBoxType = new int[]{0, 1, 2, 3};
          break;
        }
        case 1150:
          titleView.setText(Strings.get(508));
          aValues = new String[]{
            Strings.get(424),
            Strings.get(747) + "," + Strings.get(751) + "," + Strings.get(754),
            Strings.get(747) + "," + Strings.get(751) + "+" + Strings.get(754) };
          aComboBoxType = new int[]{0, 1, 2};
          break;
        case 1152:
        {
          titleView.setText(Strings.get(2689));
          // availableCharsets is sorted by canonical name. The ids are only positions in that
          // order, so the same id can mean a different charset on another runtime. The labels are
          // display names.
          SortedMap<String, Charset> charsets = Charset.availableCharsets();
          Set<String> names = charsets.keySet();
          Iterator iterator = names.iterator();
          aComboBoxType = new int[names.size()];
          aValues = new String[names.size()];
          int counter = 0;
          while (iterator.hasNext()) {
            Charset cs = charsets.get((String) iterator.next());
            String displayName = cs.displayName();
            cs.canEncode();
            aComboBoxType[counter] = counter;
            aValues[counter] = displayName;
            counter++;
          }
          break;
        }
        case 1153:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1153;
          aValues = Strings.getArray(Constants.labels1153);
          if (aValues != null && aValues.length >= 4) {
            aValues[2] = Strings.get(751) + "+";
            aValues[3] = Strings.get(751) + "-";
          }
          break;
        case 1154:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1154;
          aValues = Constants.names1154();
          if (aValues != null && aValues.length >= 7) {
            aValues[5] = Strings.get(751) + "+";
            aValues[6] = Strings.get(751) + "-";
          }
          break;
        case 1155:
          titleView.setText(Strings.get(2755));
          aComboBoxType = Constants.ids1155;
          aValues = Strings.getArray(Constants.labels1155);
          break;
        case 1156:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1156;
          aValues = Strings.getArray(Constants.labels1156);
          break;
        case 1157:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1157;
          aValues = Strings.getArray(Constants.labels1157);
          break;
        case 1158:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1158;
          aValues = Strings.getArray(Constants.labels1158);
          break;
        case 1159:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1159;
          aValues = Strings.getArray(Constants.labels1159);
          break;
        case 1160:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1160;
          aValues = Strings.getArray(Constants.labels1160);
          break;
        case 1161:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1161;
          aValues = Strings.getArray(Constants.labels1161);
          break;
        case 1162:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1162;
          aValues = Strings.getArray(Constants.labels1162);
          break;
        case 1163:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1163;
          aValues = Strings.getArray(Constants.labels1163);
          break;
        case 1165:
          titleView.setText(Strings.get(2755));
          aComboBoxType = Constants.ids1165;
          aValues = Strings.getArray(Constants.labels1165);
          break;
        case 1166:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1166;
          aValues = Strings.getArray(Constants.labels1166);
          break;
        case 1167:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1167;
          aValues = Strings.getArray(Constants.labels1167);
          break;
        case 1168:
        {
          titleView.setText(Strings.get(508));
          filterEnabled = true;
          aComboBoxType = new int[7];
          aValues = new String[] {
                                   Strings.get(2406) + "-" + Strings.get(369),
                                   Strings.get(2406) + "-" + Strings.get(2325),
                                   Strings.get(2406) + "-" + Strings.get(2839),
                                   Strings.get(2407) + "-" + Strings.get(369),
                                   Strings.get(2407) + "-" + Strings.get(2325),
                                   Strings.get(2836),
                                   Strings.get(2835)
                                 };
          // The ids run 10 to 16 in the order of the labels above.
          for (int i = 0; i < 7; i++)
            aComboBoxType[i] = i + 10;
          break;
        }
        case 1169:
          titleView.setText(Strings.get(2837));
          aComboBoxType = Constants.ids1006;
          aValues = Strings.getArray(Constants.labels1006);
          break;
        case 1170:
          titleView.setText(Strings.get(508));
          aValues = new String[] { Strings.get(3075) + ", " + Strings.get(3082), Strings.get(3075), Strings.get(3076) };
          // The ids follow the label order 4, 1, 2 and are not sorted.
          aComboBoxType = new int[] { 4, 1, 2 };
          break;
        case 1171:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1171;
          aValues = Strings.getArray(Constants.labels1171);
          securityList = true;
          break;
        case 1172:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1172;
          aValues = Strings.getArray(Constants.labels1172);
          break;
        case 1173:
          titleView.setText(Strings.get(508));
          aValues = new String[] { Strings.get(3077), Strings.get(3076), Strings.get(3075) };
          aComboBoxType = new int[] { 1, 2, 3 };
          break;
        case 1174:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1174;
          aValues = Constants.names1174();
          aValues[0] = Strings.get(1314) + "/" + Strings.get(1315);
          break;
        case 1175:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1175;
          aValues = Strings.getArray(Constants.labels1175);
          break;
        case 1176:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1176;
          aValues = Strings.getArray(Constants.labels1176);
          if (AppGlobals.autoSetting == 1)
            aValues[3] = Strings.get(3468);
          else
            aValues[3] = Strings.get(3467);
          break;
        case 1177:
          titleView.setText(Strings.get(508));
          aValues = new String[] {
                                   Strings.get(335),
                                   Strings.get(3076) + ", " + Strings.get(2556) + " " + Strings.get(3733),
                                   Strings.get(3076) + ", " + Strings.get(2556) + " " + Strings.get(3735),
                                   Strings.get(3078),
                                   Strings.get(3075),
                                   Strings.get(3077)
                                 };
          aComboBoxType = new int[] { 1, 2, 3, 4, 5, 6 };
          break;
        case 1178:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1178;
          aValues = Strings.getArray(Constants.labels1178);
          break;
        case 1179:
        case 1180:
        case 1238:
          titleView.setText(Strings.get(508));
          filterEnabled = true;

          // The account list takes two passes over Globals.accounts. This first pass counts the
          // selected accounts to size the arrays. It also checks whether the non-empty user ids,
          // and separately the wallet ids, differ between accounts. It looks at every non-null
          // account, selected or not. A field is added to the labels only when it has more than
          // one distinct value. For example, two accounts with the same user id but different
          // wallet ids show the wallet id and not the user id.
          if (AppGlobals.accounts != null) {
            int accountsNumber = 0;
            boolean canUseUserName = false;
            boolean canUseTokenHash = false;
            String lastUserName = "";
            String lastAccountsHash = "";
            for (int i = 0; i < AppGlobals.accounts.size(); i++) {
              AccountInfo ay = (AccountInfo) AppGlobals.accounts.get(i);
              if (ay == null)
                continue;

              if (ay.selected)
                accountsNumber++;

              if (ay.userId != null && ay.userId.length() > 0) {
                if (lastUserName.length() == 0) {
                  lastUserName = ay.userId;
                } else {
                  if (ay.userId.equals(lastUserName) == false)
                    canUseUserName = true;
                }
              }

              if (ay.walletId != null && ay.walletId.length() > 0) {
                if (lastAccountsHash.length() == 0) {
                  lastAccountsHash = ay.walletId;
                } else {
                  if (ay.walletId.equals(lastAccountsHash) == false)
                    canUseTokenHash = true;
                }
              }
            }

            aComboBoxType = new int[accountsNumber];
            aValues = new String[accountsNumber];
            accountIds = new String[accountsNumber];

            // The write position advances only for selected accounts, so row ids run 0 to n-1 with
            // no gaps. accountIds at the same position holds that account's own id. The slot
            // written before the skip test is overwritten by the next selected account. The loop
            // stops once n rows are written, even if accounts remain.
            for (int i = 0, dataSetToExportCount2 = 0; dataSetToExportCount2 < accountsNumber && i < AppGlobals.accounts.size(); i++) {
              AccountInfo ay = (AccountInfo) AppGlobals.accounts.get(i);
              aComboBoxType[dataSetToExportCount2] = dataSetToExportCount2;
              if (ay == null || ay.selected == false)
                continue;

              accountIds[dataSetToExportCount2] = ay.id;
              aValues[dataSetToExportCount2] = "";
              // The label starts as day/month/year only when all three parts are non-empty. The
              // time is added only when both hour and minute are present.
              if (ay.day.length() > 0 && ay.month.length() > 0 && ay.year.length() > 0) {
                aValues[dataSetToExportCount2] = ay.day + "/" + ay.month + "/" + ay.year;
                if (ay.hour.length() > 0 && ay.minute.length() > 0) {
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + " " + ay.hour + ":" + ay.minute;
                }
              }

              // The wallet id goes on the same line after a space, and the user id goes on a new
              // line. When no part applies, the raw account id is the label, so no row is ever
              // blank.
              if (canUseTokenHash && ay.walletId.length() > 0) {
                if (aValues[dataSetToExportCount2].length() > 0)
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + " ";
                aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "W" + ay.walletId;
              }

              if (canUseUserName && ay.userId.length() > 0) {
                if (aValues[dataSetToExportCount2].length() > 0)
                  aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "\n";
                aValues[dataSetToExportCount2] = aValues[dataSetToExportCount2] + "UserID " + ay.userId;
              }

              if (aValues[dataSetToExportCount2].length() <= 0)
                aValues[dataSetToExportCount2] = ay.id;

              dataSetToExportCount2++;
            }
          }
          break;
        case 1181:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1181;
          aValues = Strings.getArray(Constants.labels1181);
          break;
        case 1182:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1182;
          aValues = Strings.getArray(Constants.labels1182);
          break;
        case 1183:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aValues = new String[] { "Mint.com" };
          aComboBoxType = new int[] { 28 };
          break;
        case 1184:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aValues = new String[] { "Mint.com", "PayPal.com" };
          aComboBoxType = new int[] { 28, 29 };
          break;
        case 1185:
          filterEnabled = true;
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1185;
          aValues = Strings.getArray(Constants.labels1185);
          break;
        case 1186:
        {
          filterEnabled = true;
          ArrayList names = new ArrayList<>(0);
          ArrayList ids = new ArrayList<>(0);
          ArrayList imageIds = new ArrayList<>(0);
          ArrayList types = new ArrayList<>(0);

          // This type fills four parallel lists instead of arrays. The lists are created non-null
          // even when ownerId is 0 or less, so the list branch below is taken with zero rows and
          // the cursor branch never runs. Row types: 1 is a group, 4 a partner, 5 a project, 2 a
          // contact and 3 a vendor. Long ids are narrowed to int.
          if (ownerId > 0L) {
            titleView.setText(Strings.get(342));
            GroupDb groups = new GroupDb(this);
            groups.open();
            Cursor cur = groups.getByOwner(ownerId);
            if (cur != null) {
              // The loops read from each cursor's current position until after-last, so getByOwner
              // must return cursors already on their first row.
              while (cur.isAfterLast() == false) {
                long lp = cur.getLong(2);
                String groupName = GeneralFunctions.groupName(lp, AppGlobals.groups);
                if (groupName == null)
                  groupName = "";
                // Groups and partners without a name are left out. Projects are added even when
                // the name lookup returns null.
                if (groupName.length() > 0) {
                  int id = (int) lp;
                  ids.add(id);
                  names.add(groupName);
                  imageIds.add(CategoryDb.iconFor(id));
                  types.add(1);
                }
                cur.moveToNext();
              }
              cur.close();
            }

            if (AppGlobals.partners != null) {
              PartnerDb pt = new PartnerDb(this);
              pt.open();
              Cursor partnerCursor = pt.getByOwner(ownerId);
              if (partnerCursor != null) {
                while (partnerCursor.isAfterLast() == false) {
                  long lp = partnerCursor.getLong(2);
                  String partnerName = AppGlobals.partners.getName(lp);
                  if (partnerName == null)
                    partnerName = "";
                  if (partnerName.length() > 0) {
                    ids.add((int) lp);
                    names.add(partnerName);
                    imageIds.add(R.drawable.adv_partners);
                    types.add(4);
                  }
                  partnerCursor.moveToNext();
                }
                partnerCursor.close();
              }
            }

            if (AppGlobals.projects != null) {
              ProjectDb projs = new ProjectDb(this);
              projs.open();
              Cursor projectCursor = projs.getByOwner(ownerId);
              if (projectCursor != null) {
                while (projectCursor.isAfterLast() == false) {
                  long lp = projectCursor.getLong(2);
                  String projectName = AppGlobals.projects.getName(lp);
                  ids.add((int) lp);
                  names.add(projectName);
                  imageIds.add(R.drawable.adv_projects);
                  types.add(5);
                  projectCursor.moveToNext();
                }
                projectCursor.close();
              }
            }

            RecordDb records = AppGlobals.records;
            if (records != null) {
              // Only the current row of the record cursor is read. It adds at most one contact and
              // one vendor, and the vendor only when its id is positive.
              Cursor recordCursor = records.getByOwner(ownerId);
              if (recordCursor != null) {
                if (AppGlobals.contacts != null) {
                  long lp = recordCursor.getLong(5);
                  ids.add((int) lp);
                  names.add(AppGlobals.contacts.getName(lp));
                  imageIds.add(AppGlobals.contacts.get(lp).iconId);
                  types.add(2);
                }

                if (AppGlobals.vendors != null) {
                  long lp = recordCursor.getLong(7);
                  if (lp > 0L) {
                    ids.add((int) lp);
                    names.add(AppGlobals.vendors.get(lp).name);
                    imageIds.add(R.drawable.adv_vendor);
                    types.add(3);
                  }
                }

                recordCursor.close();
              }
            }
          }

          aNames = names;
          aIds = ids;
          aImageIds = imageIds;
          aTypes = types;
          break;
        }
        case 1187:
        {
          // The first row has id 0, report i has id i+1, and the last row has id -1. With no
          // reports, only the first and last rows remain.
          List reports = AppGlobals.reportNames;
          int cbSize;
          if (reports != null)
            cbSize = reports.size() + 2;
          else
            cbSize = 2;
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[cbSize];
          aValues = new String[cbSize];
          aValues[0] = Strings.get(335);
          aComboBoxType[0] = 0;
          if (AppGlobals.reportNames != null) {
            for (int i = 0; i < AppGlobals.reportNames.size(); i++) {
              aComboBoxType[i + 1] = i + 1;
              aValues[i + 1] = (String) AppGlobals.reportNames.get(i);
            }
          }
          aValues[cbSize - 1] = Strings.get(142);
          aComboBoxType[cbSize - 1] = -1;
          break;
        }
        case 1188:
          titleView.setText(Strings.get(508));
          // getAvailableIDs returns zone ids, and the labels are replaced in place with display
          // names. The ids are positions. Several zones can share one display name, so labels may
          // repeat.
          aValues = TimeZone.getAvailableIDs();
          if (aValues == null)
            aValues = new String[0];

          aComboBoxType = new int[aValues.length];
          for (int i = 0; i < aValues.length; i++) {
            aComboBoxType[i] = i;
            aValues[i] = TimeZone.getTimeZone(aValues[i]).getDisplayName();
          }
          break;
        case 1189:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1189;
          aValues = Strings.getArray(Constants.labels1189);
          break;
        case 1190:
          aComboBoxType = Constants.ids1190;
          aValues = Constants.names1190;
          break;
        case 1191:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1191;
          aValues = Strings.getArray(Constants.labels1191);
          filterEnabled = true;
          break;
        case 1192:
        {
          titleView.setText(Strings.get(508));
          // The same rules as for type 1066 apply: null gives no rows and ids are positions.
          List names = AppGlobals.names1192;
          int namesSize = 0;
          if (names != null)
            namesSize = names.size();
          aComboBoxType = new int[namesSize];
          aValues = new String[namesSize];
          for (int i = 0; i < namesSize; i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.names1192.get(i);
          }
          break;
        }
        case 1193:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1193);
          aValues = Strings.getArray(Constants.labels1193);
          // In variant 2, row 1 gets id 3 and its own label in place of the table's values.
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3453);
            aComboBoxType[1] = 3;
          }
          break;
        case 1194:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1194);
          aValues = Strings.getArray(Constants.labels1194);
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3454);
            aComboBoxType[1] = 3;
          }
          break;
        case 1195:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1195);
          aValues = Constants.names1195();
          if (variantMode == 2 && aComboBoxType.length >= 2 && aValues.length >= 2) {
            aValues[1] = Strings.get(3455);
            aComboBoxType[1] = 3;
          }
          // Positions 2 and 3 get combined labels in every variant.
          if (aComboBoxType.length >= 4 && aValues.length >= 4) {
            aValues[2] = Strings.get(749) + "+" + Strings.get(1024);
            aValues[3] = Strings.get(1325) + "+" + Strings.get(1326);
          }
          break;
        case 1196:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1196;
          aValues = Strings.getArray(Constants.labels1196);
          break;
        case 1197:
        {
          titleView.setText(Strings.get(3583));
          int arrayLength = 1;
          // Sizing and filling apply the same tests. Row 0 (id 0) is always present. The cloud row
          // (id -1) appears only when an account exists and the provider is 1, 2 or 3. Each
          // non-null server adds a row with the server's own id. If these globals change between
          // the two passes, the sizes no longer match.
          if (AppGlobals.cloudAccountCount > 0) {
            int provider = AppGlobals.cloudProvider;
            if (provider == 1 || provider == 2 || provider == 3)
              arrayLength = 2;
          }
          if (AppGlobals.servers != null)
            for (int j = 0; j < AppGlobals.servers.size(); j++) {
              if ((ServerInfo) AppGlobals.servers.get(j) != null)
                arrayLength++;
            }

          aComboBoxType = new int[arrayLength];
          aValues = new String[arrayLength];
          aComboBoxType[0] = 0;
          aValues[0] = Strings.get(283);

          int count2 = 1;
          if (AppGlobals.cloudAccountCount > 0) {
            int provider = AppGlobals.cloudProvider;
            if (provider == 1 || provider == 2 || provider == 3) {
              aComboBoxType[count2] = -1;
              aValues[count2] = AppGlobals.cloudName;
              count2++;
            }
          }
          if (AppGlobals.servers != null)
            for (int j = 0; j < AppGlobals.servers.size(); j++) {
              ServerInfo sinf = (ServerInfo) AppGlobals.servers.get(j);
              if (sinf == null)
                continue;
              aComboBoxType[count2] = sinf.id;
              aValues[count2] = sinf.name;
              count2++;
            }
          break;
        }
        case 1198:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1, 2 } ;
          aValues = new String[] { Strings.get(283), "\u2191", "\u2193" } ;
          break;
        case 1199:
        {
          titleView.setText(Strings.get(508));
          VersionInfo versionInfo = Features.getVersionInfo();
          filterEnabled = true;
          // Devices below API 11 get three rows instead of six. Ids 0, 10 and 99 are kept in both
          // lists, so a stored choice among them stays valid.
          if (Build.VERSION.SDK_INT >= 11) {
              aComboBoxType = new int[] { 0, 1, 2, 3, 10, 99 } ;
              aValues = new String[] { Strings.get(2434), Strings.get(401), Strings.get(3479), Strings.get(401) + " + " + Strings.get(3479), Strings.get(401) + " - HandWallet", versionInfo.name } ;
          } else {
              aComboBoxType = new int[] { 0, 10, 99 } ;
              aValues = new String[] { Strings.get(2434), Strings.get(401) + " - HandWallet", versionInfo.name } ;
          }
          break;
        }
        case 1200:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1 } ;
          aValues = new String[] { Strings.get(3482), Strings.get(3483) } ;
          break;
        case 1201:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1, 2 } ;
          aValues = new String[] { Strings.get(2434), Strings.get(281), Strings.get(282) } ;
          break;
        case 1202:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 0, 1 } ;
          aValues = new String[4];
          aValues[0] = Strings.get(3481);
          aValues[1] = Strings.get(3480);
          break;
        case 1203:
        {
          titleView.setText(Strings.get(508));
          int issuersSize = 0;
          // Each of the 19 slots gets id i+1, so ids are 1-based and have gaps where a slot is
          // unsupported or disabled. labels1203 needs at least 19 entries. The counting pass and
          // the filling pass must use the same test.
          for (int i = 0; i < 19; i++)
            if (GeneralFunctions.isSupported(i) && Features.isEnabled(i))
              issuersSize++;

          aComboBoxType = new int[issuersSize];
          aValues = new String[issuersSize];
          issuersSize = 0;
          for (int i = 0; i < 19; i++) {
            if (GeneralFunctions.isSupported(i) && Features.isEnabled(i)) {
              aComboBoxType[issuersSize] = i + 1;
              aValues[issuersSize] = Strings.get(Constants.labels1203[i]);
              issuersSize++;
            }
          }
          break;
        }
        case 1204:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[28];
          aValues = new String[28];
          // The days run 1 to 28, so every day exists in every month.
          for (int i = 1; i <= 28; i++) {
            aComboBoxType[i-1] = i;
            aValues[i-1] = Integer.toString(i);
          }
          break;
        case 1205:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[12];
          aValues = new String[12];
          // Months 1 to 12, with each id equal to its label.
          for (int i = 1; i <= 12; i++) {
            aComboBoxType[i-1] = i;
            aValues[i-1] = Integer.toString(i);
          }
          break;
        case 1206:
        case 1207:
          titleView.setText(Strings.get(508));
          aValues = new String[2];
          if (comboBoxType == 1206)
            aValues[0] = Strings.get(3501);
          else
            aValues[0] = Strings.get(3502);
          // Types 1206 and 1207 differ only in the label of row 0. The ids 1 and 2 are shared.
          aComboBoxType = new int[] { 1, 2 };
          aValues[1] = Strings.get(3500);
          break;
        case 1208:
        {
          titleView.setText(Strings.get(508));
          // A missing or malformed "banks" array throws, and the outer catch leaves the list
          // empty. One extra final row with id 99 is always appended after the banks.
          String banksJson = DataStore.loadBanks(this, countryId);
          JSONArray banksArray = new JSONObject(banksJson).getJSONArray("banks");
          aComboBoxType = new int[banksArray.length() + 1];
          aValues = new String[banksArray.length() + 1];
          for (int i = 0; i < banksArray.length(); i++) {
            JSONObject bankObject = banksArray.getJSONObject(i);
            if (bankObject != null) {
              aComboBoxType[i] = bankObject.getInt("id");
              aValues[i] = "";
              // The localized key is "name_" plus the language code, for example "name_de". A
              // missing key is ignored and the plain "name" is used.
              try { aValues[i] = bankObject.getString("name_" + GeneralFunctions.getLanguage()); } catch (Throwable ign) {}
              if (aValues[i] == null)  aValues[i] = "";
              if (aValues[i].length() == 0)
                aValues[i] = bankObject.getString("name");
            }
          }
          aComboBoxType[banksArray.length()] = 99;
          aValues[banksArray.length()] = Strings.get(1313);
          break;
        }
        case 1209:
        {
          titleView.setText(Strings.get(508));
          // Sources are listed only when "sync" is at least 1, and only those with status 1. A
          // null response leaves both arrays null, so nothing is listed. Errors in single elements
          // are skipped silently in both passes.
          JSONObject jsonResponse = DataStore.loadSources(this, sourceOwnerId);
          if (jsonResponse != null) {
            JSONArray streamsArray = null;
            int aSources = 0;
            try {
              if (jsonResponse.getInt("sync") >= 1)
                streamsArray = jsonResponse.getJSONArray("sources");
            } catch (Throwable ign) {}

            if (streamsArray != null) {
              try {
                for (int i = 0; i < streamsArray.length(); i++) {
                  try {
                    JSONObject streamJSON = streamsArray.getJSONObject(i);
                    if (streamJSON != null && streamJSON.getInt("status") == 1)
                      aSources++;
                  } catch (Throwable ign) {}
                }
              } catch (Throwable ign) {}
            }

            aComboBoxType = new int[aSources];
            aValues = new String[aSources];
            // copy the active sources only
            if (aSources > 0) {
              aSources = 0;
              for (int i = 0; i < streamsArray.length(); i++) {
                try {
                  JSONObject streamJSON = streamsArray.getJSONObject(i);
                  if (streamJSON != null && streamJSON.getInt("status") == 1) {
                    aComboBoxType[aSources] = streamJSON.getInt("sid");
                    aValues[aSources] = streamJSON.getString("url");
                    aSources++;
                  }
                } catch (Throwable ign) {}
              }
            }
          }
          break;
        }
        case 1210:
        {
          filterEnabled = true;
          largeRows = true;
          // These rows are forced to 40 dp, converted to pixels for the device density.
          rowHeight = (int) GeneralFunctions.dpToPx(this, 40.0F);
          titleView.setText(Strings.get(508));

          localNames = new String[3748];
          englishNames = new String[3748];
          localNames[0] = "";
          for (int i = 1; i < localNames.length; i++)
            localNames[i] = Strings.get(i);

          englishNames[0] = "";
          GeneralFunctions.loadTexts(new Locale("en"), englishNames, this); // English names

          // fillLeadingItems runs twice. The first call passes no arrays and only returns how many
          // leading rows it will write. The second call writes them at the front of arrays sized
          // for both parts. The two calls must agree on the count.
          int preCurrenciesLength = fillLeadingItems(false, null, null);
          aComboBoxType = new int[localNames.length + preCurrenciesLength];
          aValues = new String[localNames.length + preCurrenciesLength];
          fillLeadingItems(true, aValues, aComboBoxType);
          // Text index 0 is skipped, so text i lands at position i-1 after the leading rows and
          // keeps id i. Each label has two lines: the localized name, then the English one.
          for (int i = 1; i < localNames.length; i++)
            aComboBoxType[i-1+preCurrenciesLength] = i;
          for (int i = 1; i < localNames.length; i++)
            aValues[i-1+preCurrenciesLength] = localNames[i] + "\n" + englishNames[i];
          break;
        }
        case 1212:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1212);
          aValues = Strings.getArray(Constants.labels1212);
          break;
        case 1213:
          titleView.setText(Strings.get(508));
          aComboBoxType = Strings.toInts(Constants.ids1213);
          aValues = Strings.getArray(Constants.labels1213);
          break;
        case 1214:
          titleView.setText(Strings.get(3562));
          aComboBoxType = AppGlobals.ids1214;
          aValues = new String[] {
            Strings.get(435),
            Strings.get(699) + "/" + Strings.get(700), Strings.get(442),
            Strings.get(916) + "/" + Strings.get(917), Strings.get(437),
            Strings.get(443),
            Strings.get(1004) + "/" + Strings.get(1005), Strings.get(444),
            Strings.get(1060) + "/" + Strings.get(1061), Strings.get(445),
            Strings.get(1069) + "/" + Strings.get(1070), Strings.get(446),
            Strings.get(1078) + "/" + Strings.get(1078), Strings.get(439),
            Strings.get(440), Strings.get(451),
            Strings.get(449), Strings.get(2833) };
          break;
        case 1215:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1215;
          aValues = Strings.getArray(Constants.labels1215);
          break;
        case 1216:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1216;
          aValues = Strings.getArray(Constants.labels1216);
          break;
        case 1217:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1217;
          aValues = Strings.getArray(Constants.labels1217);
          break;
        case 1218:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1218;
          aValues = Strings.getArray(Constants.labels1218);
          break;
        case 1219:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1219;
          aValues = Strings.getArray(Constants.labels1219);
          break;
        case 1220:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1220;
          aValues = Strings.getArray(Constants.labels1220);
          break;
        case 1221:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1221;
          aValues = Strings.getArray(Constants.labels1221);
          break;
        case 1223:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 2 };
          aValues = Strings.getArray(new short[] { 2475 });
          break;
        case 1224:
          titleView.setText(Strings.get(508));
          GeneralFunctions.openRecords(this);
          tempCursor = AppGlobals.records.getList();
          nNameColumnIndex = 6;
          nIdColumnIndex = 0;
          break;
        case 1225:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1225;
          aValues = Strings.getArray(Constants.labels1225);
          break;
        case 1226:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1226;
          aValues = Strings.getArray(Constants.labels1226);
          break;
        case 1227:
          titleView.setText(Strings.get(514));
          aComboBoxType = Constants.ids1227;
          aValues = Strings.getArray(Constants.labels1227);
          break;
        case 1228:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1228;
          aValues = Strings.getArray(Constants.labels1228);
          break;
        case 1229:
        {
          filterEnabled = true;
          titleView.setText(Strings.get(3656));
          int aPrintArraySize = AppGlobals.printHistory.size();

          aComboBoxType = new int[aPrintArraySize];
          aValues = new String[aPrintArraySize];
          for (int i = 0; i < aPrintArraySize; i++) {
            aComboBoxType[i] = i;

            aValues[i] = "";
            PrintRecord aPrintInfo = (PrintRecord) AppGlobals.printHistory.get(i);
            // Kind 3 has its own label. Other kinds are named from the target, with a suffix for
            // kinds 1 and 2. A space is added after the name before the date part.
            if (aPrintInfo.kind == 3)
              aValues[i] = Strings.get(883);
            else {
              if (aPrintInfo.target == 1 && aPrintInfo.targetId == 0L)
                aValues[i] = Strings.get(145) + "/" + Strings.get(146);
              else if (Printers.getDefault(this) != null)
                aValues[i] = GeneralFunctions.printTargetName(Printers.getDefault(this), aPrintInfo.target, aPrintInfo.targetId);

              if (aPrintInfo.kind == 1)
                aValues[i] += "-" + Strings.get(1030);
              else if (aPrintInfo.kind == 2)
                aValues[i] += "-" + Strings.get(435) + "+" + Strings.get(1030);
            }
            aValues[i] += " ";

            String sStartDate = GeneralFunctions.formatDate(aPrintInfo.startTime);
            String sEndDate = GeneralFunctions.formatDate(aPrintInfo.endTime);

            // true when the range ends on the last day of a month
            boolean fullRange;
            int d1, d2, m1, m2, y1, y2;
            if (AppGlobals.calendarType == 1) {
              SolarHijriCalendar calendar = new SolarHijriCalendar();
              SolarHijriDate startDate = new SolarHijriDate(calendar, new Date(aPrintInfo.startTime));
              SolarHijriDate endDate = new SolarHijriDate(calendar, new Date(aPrintInfo.endTime));
              d1 = startDate.day;
              m1 = startDate.month;
              y1 = startDate.year;
              d2 = endDate.day;
              m2 = endDate.month;
              y2 = endDate.year;

              // Solar Hijri months 1 to 6 have 31 days and months 7 to 11 have 30. Month 12 can
              // have 29 or 30 days, so its last day is found by stepping one day (86400000 ms)
              // forward and checking for month 1.
              if ((m2 >= 1 && m2 <= 6 && d2 == 31) || (m2 >= 7 && m2 <= 11 && d2 == 30))
                fullRange = true;
              else {
                SolarHijriDate nextDay = new SolarHijriDate(calendar, new Date(aPrintInfo.endTime + 86400000L));
                fullRange = nextDay.month == 1;
              }
            } else {
              d1 = GeneralFunctions.dayOf(aPrintInfo.startTime);
              m1 = GeneralFunctions.monthOf(aPrintInfo.startTime);
              y1 = GeneralFunctions.yearOf(aPrintInfo.startTime);
              d2 = GeneralFunctions.dayOf(aPrintInfo.endTime);
              m2 = GeneralFunctions.monthOf(aPrintInfo.endTime);
              y2 = GeneralFunctions.yearOf(aPrintInfo.endTime);
              // For the Gregorian calendar, the range is full when the end day equals the length
              // of its month, for example day 29 of month 2 in a leap year.
              fullRange = d2 == GeneralFunctions.daysInMonth(m2, y2);
            }

            // A range counts as whole months only when it starts on day 1 and ends on a month's
            // last day. Examples: months 1 to 12 of one year give "y". Months 1 to 12 across years
            // give "y1-y2". One month gives "m/y". Months 3 to 5 of one year give "3-5/y". Any
            // other span falls through to the explicit start and end dates, worded for English
            // separately.
            if (d1 == d2 && m1 == m2 && y1 == y2) { // single day
              aValues[i] = sStartDate;
            } else if (d1 == 1 && fullRange) { // whole months
              if (y1 == y2 && m1 == 1 && m2 == 12)
                aValues[i] += y1;
              else if (m1 == 1 && m2 == 12)
                aValues[i] += y1 + "-" + y2;
              else if (y1 == y2 && m1 == m2)
                aValues[i] += m1 + "/" + y1;
              else if (y1 == y2)
                aValues[i] += m1 + "-" + m2 + "/" + y1;
              else
                aValues[i] += m1 + "/" + y1 + "-" + m2 + "/" + y2;
            } else if (GeneralFunctions.getLanguage().equals("en"))
              aValues[i] += "From " + sStartDate + " To " + sEndDate;
            else
              aValues[i] += sStartDate + "-" + sEndDate;
          }
          break;
        }
        case 1230:
        {
          titleView.setText(Strings.get(3657));
          filterEnabled = true;
          largeRows = true;
          ArrayList errorLog = AppGlobals.errorLog;
          // The size is logged as an error on every open. A null log throws into the outer catch.
          // Ids are positions in the log.
          GeneralFunctions.logError("ComboBox.fillData", "globalELog size=" + errorLog.size());
          aComboBoxType = new int[errorLog.size()];
          aValues = new String[errorLog.size()];
          for (int i = 0; i < AppGlobals.errorLog.size(); i++) {
            aComboBoxType[i] = i;
            aValues[i] = (String) AppGlobals.errorLog.get(i);
          }
          break;
        }
        case 1231:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1 } ;
          aValues = new String[] { "#########-####" } ;
          break;
        case 1232:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1, 2 };
          aValues = new String[] { Strings.get(3666), "appsite.example" };
          break;
        case 1233:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[] { 1, 2, 3 };
          aValues = new String[] { Strings.get(2554) + "-" + Strings.get(3141), Strings.get(2554) + "-" + Strings.get(3142),
                                   Strings.get(3668) };
          break;
        case 1234:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1234;
          aValues = Constants.names1234();
          aValues[0] = Strings.get(1314) + "/" + Strings.get(1315);
          break;
        case 1235:
        {
          filterEnabled = true;
          aValues = new String[3];
          String folderLabel = Strings.get(2593);
          File hwFolder = GeneralFunctions.getAppFolder(this);
          aValues[0] = folderLabel;
          if (hwFolder != null)
            aValues[0] = aValues[0] + " " + hwFolder.getAbsolutePath();
          aValues[1] = Strings.get(2592);
          aValues[2] = Strings.get(2816);
          // This type omits the fixed-folder row but keeps ids 0, 2 and 3, so each id means the
          // same choice as in type 1149.
          aComboBoxType = new int[] { 0, 2, 3 };
          break;
        }
        case 1236:
          titleView.setText(Strings.get(702));
          aComboBoxType = new int[] { 1, 2 };
          aValues = new String[] { GeneralFunctions.statusName(1), GeneralFunctions.statusName(2) };
          break;
        case 1237:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[2];
          for (int i = 0; i < 2; i++)
            aComboBoxType[i] = i;
          aValues = Strings.getArray(Constants.labels1237);
          break;
        case 1239:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1239;
          aValues = Constants.names1239;
          break;
        case 1401:
          titleView.setText(Strings.get(342));
          // groupingMode 1 switches to another pair of id and label tables.
          if (groupingMode == 1) {
            aComboBoxType = Constants.ids1401Alt;
            aValues = Strings.getArray(Constants.labels1401Alt);
          } else {
            aComboBoxType = Constants.ids1401;
            aValues = Strings.getArray(Constants.labels1401);
          }
          break;
        case 1402:
          titleView.setText(Strings.get(342));
          aComboBoxType = Constants.ids1054;
          aValues = Strings.getArray(Constants.labels1054);
          break;
        case 1500:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1500;
          aValues = Constants.names1500();
          break;
        case 1600:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1600;
          aValues = Strings.getArray(Constants.labels1600);
          break;
        case 1700:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1700;
          aValues = Strings.getArray(Constants.labels1700);
          break;
        case 1800:
          titleView.setText(Strings.get(508));
          aComboBoxType = Constants.ids1800;
          aValues = Strings.getArray(Constants.labels1800);
          // The filter returns a new id and label pair, unless allEntries is set.
          if (!allEntries) {
            FilteredChoices fc = filterEntries(aValues, aComboBoxType);
            aComboBoxType = fc.ids;
            aValues = fc.labels;
          }
          break;
        case 2024:
          titleView.setText(Strings.get(508));
          aComboBoxType = new int[3];
          aValues = new String[3];
          for (int i = 0; i < 3; i++) {
            aComboBoxType[i] = i;
            aValues[i] = String.valueOf(i);
          }
          break;
      }

      // The extra "new" row has id -3 so it cannot collide with the ids listed. The arrays branch
      // passes no second name. The cursor branch passes secondName and secondId.
      if (showNewItem) {
        sNewLabel = Strings.get(284);
        nNewValueId = -3L;
      }

      // The sources are tried in a fixed order: parallel arrays, then name and id lists, then a
      // cursor with both column indices set. A case that fills more than one source uses only the
      // first. When none is filled, only types 1053 and 1056 still get a list. They have no case
      // above and reach this fallback directly.
      if (aComboBoxType != null && aValues != null) {
        fillFromArrays(aComboBoxType, aValues, aDescriptions, selectedName, selectedId, "", 0L, sNewLabel, nNewValueId);
      } else if (aNames != null && aIds != null) {
        fillFromLists(aNames, aIds, aImageIds, aTypes);
      } else if (tempCursor != null && nNameColumnIndex >= 0 && nIdColumnIndex >= 0) {
        fillFromCursor(tempCursor, nNameColumnIndex, nIdColumnIndex, selectedName, selectedId, secondName, secondId, sNewLabel, nNewValueId);
      } else {
        if (comboBoxType == 1053)
          fillEditable("", 0L, "", 0L, sNewLabel, nNewValueId);
        else if (comboBoxType == 1056)
          fillSelectable("", 0L, "", 0L, sNewLabel, nNewValueId);
      }

      // This step runs after the rows are filled and applies only to the two-language currency
      // list.
      if (comboBoxType == 1210)
        finishCurrencyList();
    } catch (Throwable t) {
      GeneralFunctions.logError("ComboBox.fillData", "comboBoxType=" + comboBoxType + ", t=" + t.toString());
    }
  }
}
