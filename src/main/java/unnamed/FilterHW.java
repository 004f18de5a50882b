/*
 * Holds one transaction filter as public fields and turns it into a display summary, a tag string,
 * and a pass/fail verdict for a single record. Fields start from built-in defaults in the
 * constructor and reset(), from the AppGlobals.filter* values in resetFromDefaults(), or from
 * stored text in loadFromXml(), which reads back the tags toXmlString() writes.
 * handleActivityResult launches editor screens on a parent Activity with request codes and also
 * accepts the results for those same codes, so the parent must route those results back to it.
 * matchesFilter tests a record's values against each enabled criterion in a fixed order and skips
 * the rest once one fails, while describe builds a multi-line summary from the same fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.List;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.DateFromToActivity;
import lorsalor.handwallet.FilterLocationActivity;
import lorsalor.handwallet.FilterTextActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.AccountHelper;
import lorsalor.handwallet.TreeList;

public class FilterHW 
{
	
    /**
     * Account criterion: id 0 means no account filter; otherwise the exclude flag turns "must
     * equal" into "must differ", and the name is only used for display.
     */
    public long accountId;
    public String accountName;
    public boolean accountExclude;
    
    /**
     * Category criterion: the id selects the node, WithSub picks between the single id and a built
     * id list, Exclude inverts the result, and IdList holds the comma-separated ids that
     * matchesFilter searches with whole-id containment.
     */
    public long categoryId;
    public boolean categoryWithSub;
    public boolean categoryExclude;
    public String categoryIdList;
    public String categoryName;
	
    /**
     * Person criterion, handled like the category group but against the persons tree.
     */
    public long personId;
    public boolean personWithSub;
    public boolean personExclude;
    public String personIdList;
    public String personName;
    
    /**
     * Project criterion, handled like the category group but against the projects tree.
     */
    public long projectId;
    public boolean projectWithSub;
    public boolean projectExclude;
    public String projectIdList;
    public String projectName;
    
    /**
     * Vendor criterion, handled like the category group, except that a record carries only one
     * vendor id.
     */
    public long vendorId;
    public boolean vendorWithSub;
    public boolean vendorExclude;
    public String vendorIdList;
    public String vendorName;
    
    /**
     * Pay type criterion; positive ids are matched exactly in matchesFilter, and -1 is shown by
     * describe with its own fixed label.
     */
    public short payTypeId;
    public boolean payTypeExclude;
    public String payTypeName;
    
    /**
     * Currency criterion, matched by exact id and inverted by the exclude flag.
     */
    public long currencyId;
    public boolean currencyExclude;
    public String currencyName;
    
    /**
     * Date criterion: a policy above 0 enables it, and the policy plus both bounds go through
     * AccountHelper.calcStartEndTime to give the range tested.
     */
    public short dateTimePolicy;
    public long dateStart;
    public long dateEnd;
    public boolean dateExclude;
    
    /**
     * Receipt criterion: the range built from these values is compared with the record's log times
     * or with the current time.
     */
    public short receiptPolicy;
    public long receiptStart;
    public long receiptEnd;
    public boolean receiptExclude;
    
    /**
     * Clearing criterion: only the end of the computed range is compared with the last run dates
     * passed to matchesFilter.
     */
    public short clearingPolicy;
    public long clearStart;
    public long clearEnd;
    public boolean clearExclude;
    
    /**
     * Free-text criteria; an empty string disables each one.
     */
    public String description;
    public String reference;
    public String internalNote;
    public String documentNumber;
    
    /**
     * Range shown by describe; rangeTo is only displayed when rangeType is 6, and
     * resetFromDefaults fills all three from the global header settings.
     */
    public String rangeFrom;
    public String rangeTo;
    public short rangeType;
    
    public String checkNumber;
    
    /**
     * Comparison modes for the text criteria as understood by matchText: 1 means contains, any
     * other value means exact match.
     */
    public short descriptionCompare;
    public short referenceCompare;
    public short internalNoteCompare;
    public short documentCompare;
    public short checkCompare;
    
    /**
     * Extra values carried along; of these, hasCriteria tests extraText2 and describe tests
     * extraCount.
     */
    public String extraText0;
    public long extraNumber0;

    public String extraText1;
    public String extraText2;
    public long extraNumber1;
    public long extraNumber2;

    //location filter
    public long countryId;
    /**
     * With countryId these form the location criterion; matchesFilter compares both ids exactly,
     * cityCompare and addressCompare use matchText's modes, and locationFlag is only stored and
     * restored.
     */
    public long stateId;
    public String cityName;
    public String addressName;
    public short cityCompare;
    public short addressCompare;
    public boolean locationFlag;

    /**
     * Sort entry id compared with ExternalImportsHistory.getSyncFI in matchesFilter; sortLabel is
     * its display text.
     */
    public int sortOrder;
    public String sortLabel;

    public String extraText3;
    /**
     * duplicateOnly and markedOnly are toggled from the filter menu and shown by describe and
     * hasCriteria; matchesFilter does not evaluate them.
     */
    public boolean duplicateOnly;
    public boolean markedOnly;
    /**
     * Profile id; describe resolves its name through the Context each time it builds the summary.
     */
    public long profileId;
    
    public String extraText4;
    public short extraPolicy;
    public int extraCount;
    public String extraLabel;
    
    /**
     * Sets every field to its no-filter state: ids 0, strings empty, flags false, date bounds at
     * AppGlobals.unsetTime, and text comparisons at 1 (contains); reset() restores the same values
     * on an existing instance.
     */
    public FilterHW()
    {
    	// Read once so all six date bounds share the same sentinel that describe and hasCriteria
    	// compare against.
    	long unset = AppGlobals.unsetTime;
    	
        accountId = 0;
        accountName = "";
        accountExclude = false;
        
        categoryId = 0;
        categoryWithSub = false;
        categoryExclude = false;
        categoryIdList = "";
        categoryName  = "";
    	
        personId = 0;
        personWithSub = false;
        personExclude = false;
        personIdList = "";
        personName = "";
        
        projectId = 0;
        projectWithSub = false;
        projectExclude = false;
        projectIdList = "";
        projectName = "";
        
        vendorId = 0;
        vendorWithSub = false;
        vendorExclude = false;
        vendorIdList = "";
        vendorName = "";
        
        payTypeId = 0;
        payTypeExclude = false;
        payTypeName = "";
        
        currencyId = 0;
        currencyExclude = false;
        currencyName = "";
        
        dateTimePolicy = 0;
        dateStart = unset;
        dateEnd = unset;
        dateExclude = false;
        
        receiptPolicy = 0;
        receiptStart = unset;
        receiptEnd = unset;
        receiptExclude = false;
        
        clearingPolicy = 0;
        clearStart = unset;
        clearEnd = unset;
        clearExclude = false;
        
        description = "";
        reference = "";
        internalNote = "";
        documentNumber = "";
        rangeFrom = "";
        rangeTo = "";
        checkNumber = "";
        
        descriptionCompare = 1;
        referenceCompare = 1;
        internalNoteCompare = 1;
        documentCompare = 1;
        rangeType = 1;
        checkCompare = 1;
        
        extraText0 = "";
        extraNumber0 = 0;

        extraText1 = "";
        extraText2 = "";
        extraNumber1 = 0;
        extraNumber2 = 0;

        countryId = 0;
        stateId = 0;
        cityName = "";
        addressName = "";
        cityCompare = 1;
        addressCompare = 1;
        locationFlag = false;

        sortOrder = 0;
        sortLabel = "";
        
        extraText3 = "";
        duplicateOnly = false;
        markedOnly = false;
        profileId = 0;
        
        extraText4 = "";
        extraPolicy = 1;
        extraCount = 0;
        extraLabel = "";
    }
    
    
    /**
     * Builds a newline-separated summary with one line per active criterion, each made of a
     * localized label, ': ', an optional exclusion prefix and the stored display name. count acts
     * as a mode: when it is 3, the category, date, clearing, text, sort, duplicate, marked,
     * profile and receipt lines are left out, and when it is 1 an empty result becomes a fixed
     * placeholder text. Names come from the *Name fields, so these must be filled (by
     * handleActivityResult, resetFromDefaults or loadFromXml) before this method runs.
     */
    public String describe( Context context, int count )
    {
        // t holds the exclusion prefix and w the with-sub suffix; each block reassigns them before
        // use, so no value leaks from one criterion into the next.
        String t,w,s;
        
        if (accountId>0) {
        	// The account line starts the summary directly, so it needs no separator check.
        	if(accountExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	s = Strings.get(442) + ": " + t + accountName;
        } else
        	s = "";
        
        // The category line is skipped in mode 3 even when a category is set.
        if (categoryId>0 && count!=3){
        	// Each block adds a newline only when text already precedes it, so the summary never
        	// starts with a blank line.
        	if(s.length() > 0) s += "\n";
        	if(categoryExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	if(categoryWithSub) w = " " + Strings.get(344);
        	else w = "";
        	s += Strings.get(443) + ": " + t + categoryName + w;
        }
        
        if (personId>0){
        	if(s.length() > 0) s += "\n";
        	if(personExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	if(personWithSub) w = " " + Strings.get(344);
        	else w = "";
        	s += Strings.get(444) + ": " + t + personName + w;
        }
        
        if (projectId>0){
        	if(s.length() > 0) s += "\n";
        	if(projectExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	if(projectWithSub) w = " " + Strings.get(344);
        	else w = "";
        	s += Strings.get(445) + ": " + t + projectName + w;
        }
        
        if (vendorId>0) {
        	if (s.length()>0) s += "\n";
        	if(vendorExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	// The vendor label is fetched separately so that a null label becomes empty and any
        	// line break inside it becomes a space, which keeps this criterion on one line.
        	String label = Strings.get(446);
        	if(label==null) label = "";
        	label = label.replace("\n", " ");
        	
        	if(vendorWithSub) w = " " + Strings.get(344);
        	else w = "";
        	
        	s += label + ": " + t + vendorName + w;
        }
        
        // A pay type id of -1 shows a fixed label text instead of payTypeName; only positive ids
        // use the stored name, and 0 adds nothing.
        if (payTypeId==-1){
        	if(s.length() > 0) s += "\n";
        	if(payTypeExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	s += Strings.get(752) + ": " + t + Strings.get(1414);
        } else if (payTypeId>0){
        	if(s.length() > 0) s += "\n";
        	if(payTypeExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	s += Strings.get(752) + ": " + t + payTypeName;
        }
        
        // rangeFrom alone shows as a single value; with rangeType 6 it becomes a span, e.g.
        // rangeFrom "100" and rangeTo "200" give ": 100-200" after the label.
        if(rangeFrom.length() > 0){
        	if(s.length() > 0) s += "\n";
        	s += Strings.get(751) + ": " + rangeFrom;
        	if(rangeType==6){
        		s += "-" + rangeTo;
        	}
        }
        
        if (currencyId>0) {
        	if (s.length()>0) s += "\n";
        	if(currencyExclude) t = "" + Strings.get(2275) + " ";
        	else t = "";
        	s += Strings.get(750) + ": " + t + currencyName;
        }
        
        if(count!=3 && dateTimePolicy>0){
        	// The line appears once either bound has moved off unsetTime; a bound still at
        	// unsetTime is formatted as it is on its side of the dash.
        	if(dateStart>AppGlobals.unsetTime || dateEnd > AppGlobals.unsetTime){
        		if(s.length() > 0) s += "\n";
        		s += Strings.get(345) + ": " + GeneralFunctions.formatDate(dateStart) + "-" + GeneralFunctions.formatDate(dateEnd);
        	}
        }
        
        if(count!=3 && clearingPolicy>0){
        	// Same rule as the date line, applied to the clearing bounds.
        	if(clearStart > AppGlobals.unsetTime || clearEnd > AppGlobals.unsetTime){
        		if(s.length() > 0) s += "\n";
        		s += Strings.get(347) + ": " + GeneralFunctions.formatDate(clearStart) + "-" + GeneralFunctions.formatDate(clearEnd);
        	}
        }
        
        // Each text criterion gets its own labelled line, with the filter text shown as typed and
        // no comparison mode.
        if(count!=3 && description.length() > 0){
        	if(s.length() > 0) s += "\n";
    		s += Strings.get(761) + ": " + description;
        }
        if(count!=3 && reference.length() > 0){
        	if(s.length() > 0) s += "\n";
    		s += Strings.get(785) + ": " + reference;
        }
        if(count!=3 && internalNote.length() > 0){
        	if(s.length() > 0) s += "\n";
    		s += Strings.get(786) + ": " + internalNote;
        }
        if(count!=3 && documentNumber.length() > 0){
        	if(s.length() > 0) s += "\n";
    		s += Strings.get(787) + ": " + documentNumber;
        }
        
        // Records whether a location line has been started, so that city and address are appended
        // to it with ", " instead of opening a new line.
        boolean gotAddress = false;
        
        if(countryId > 0){
        	String s2 = "";
        	try{
        		// The country name is found by locating countryId in Constants.CountryIDs and
        		// taking the entry at the same position in the localized name array; a failure is
        		// logged and leaves s2 empty, which skips the country part.
        		s2 = GeneralFunctions.findStringForLongKey( countryId, Constants.CountryIDs, 
        				Strings.getArray(Constants.CountryNameIds) );
        	}catch(Exception ex){
        		GeneralFunctions.logError2("FilterHW.buildSTR", ex.toString());
        	}//close try
        	
        	if(s2 == null) s2 = "";
        	
        	if(s2.length() > 0 ){
        		if(s.length() > 0) s += "\n";
        		
        		s += Strings.get(767) + ": " + s2;
        		
        		// State names come from the FieldSpec returned for the country and are used only
        		// when that spec exists and is enabled. Example: a found country and state give
        		// "label: Country,State", and a city "Town" then makes it "label: Country,State,
        		// Town".
        		if(this.stateId > 0){
                    FieldSpec fs = GeneralFunctions.getCurrencyInfo( countryId );
                    
                    if(fs!=null && fs.enabled){
                    	s2 = "";
                    	try{
                    		s2 = GeneralFunctions.findStringForLongKey( stateId, fs.indexes, fs.names );
                    	}catch(Exception ex){
                    		GeneralFunctions.logError2("FilterHW.buildSTR", ex.toString());
                    	}//close try
                    	
                    	if(s2==null) s2 = "";
                    	
                    	if(s2.length() > 0) s += "," + s2;
                    }//close if
        		}//close if
        		
        		gotAddress = true;
        	}//close if
        }//close if
        
        // Normalizing the field itself, not a local copy, means later readers of cityName also see
        // an empty string instead of null.
        if(cityName==null) cityName = "";
        
        if(cityName.length() > 0){
        	if(gotAddress) s += ", " + cityName;
        	else{
        		if(s.length() > 0) s += "\n";
        		s += Strings.get(767) + ": " + cityName;
        		
        		gotAddress = true;
        	}//close else
        }//close if
        
        // Without a country or city line, the address opens its own location line under the same
        // label.
        if(addressName.length() > 0){
        	if(gotAddress) s += ", " + addressName;
        	else{
        		if(s.length() > 0) s += "\n";
        		s += Strings.get(767) + ": " + addressName;
        	}//close else
        }//close if
        
        // The sort line shows sortLabel, so the label must have been set along with sortOrder.
        if (count!=3 && sortOrder > 0) {
        	if (s.length()>0) s += "\n";
        	s += Strings.get(1765) +  ": " + sortLabel;
        }
        
        // Duplicate-only and marked-only each add a fixed text line with no label prefix.
        if(count!=3 && duplicateOnly ){
        	if(s.length() > 0) s += "\n";
        	s += Strings.get(2285);
        }//close if
        
        if(count!=3 && markedOnly ){
        	if(s.length() > 0) s += "\n";
        	s += Strings.get(3623);
        }//close if
        
        if(count != 3 && profileId > 0 ){
        	if(s.length() > 0) s += "\n";
        	s += Strings.get(2337) + "-" + GeneralFunctions.getProfileName( context, profileId);
        }//close if
        
        // The receipt criterion only shows that it is enabled; its bounds are not formatted,
        // unlike the date and clearing lines.
        if (count != 3 && receiptPolicy > 0) {
        	if (s.length() > 0) s += "\n";
        	s += Strings.get(2302);
        }//close if
        
        // extraCount contributes a fixed line of text, not the number itself.
        if(extraCount > 0){
        	if( s.length() > 0) s += "\n";
        	s += Strings.get(2476);
        }//close if
        
        // Only mode 1 replaces an empty summary; the other modes return the empty string.
        if(s.length()<=0 && count==1)
        	s = Strings.get(2324);
        
        return s;
    }//end fun
    
    
    /**
     * Opens the TreeList picker for category (1), person (2), project (3) or vendor (4),
     * preselecting the current id of that kind; any other type preselects 0. treeType is sent
     * along so that the 1411 branch of handleActivityResult can read it back and decide which
     * field group to fill.
     */
    private void startTreeList( int treeType, Activity parent ){
    	Intent I = new Intent(parent, TreeList.class);
		
		long nodeID = 0;
		
		if(treeType==1){
			nodeID = categoryId;
		}else if(treeType==2){
			nodeID = personId;
		}else if(treeType==3){
			nodeID = projectId;
		}else if(treeType==4){
			nodeID = vendorId;
		}//close else
		
		I.putExtra("nodeID", nodeID);
		I.putExtra("treeType", treeType);
		I.putExtra("allowAddNew", false);
		I.putExtra("allowRootNone", false);
		// "All" is offered at the root and adding new nodes is not;
		// allowSelectWithoutSubCategories is also the extra the 1411 branch copies into the
		// *WithSub flag.
		I.putExtra("allowRootAll", true);
		I.putExtra("allowSelectWithoutSubCategories", true);
		
		// Request code 1411 must match the branch in handleActivityResult that consumes this
		// picker's result.
		parent.startActivityForResult( I, 1411);
    }//end fun
    
    
    /**
     * Serializes the criteria as a flat run of short tags with no root element, e.g.
     * "<a1>5</a1><a2>false</a2>...". Display names, id lists, the extra* fields,
     * rangeFrom/rangeTo/rangeType and sortLabel are not written; loadFromXml reads every tag
     * written here and rebuilds names and lists from the ids.
     */
    public String toXmlString(){
    	String s = "<a1>" + this.accountId + "</a1><a2>" + this.accountExclude + "</a2>";
    	s += "<c1>" + this.categoryId + "</c1><c2>" + this.categoryWithSub + "</c2><c3>" + this.categoryExclude + "</c3>";
    	s += "<pr1>" + this.personId + "</pr1><pr2>" + this.personWithSub + "</pr2><pr3>" + this.personExclude +"</pr3>";
    	s += "<pj1>" + this.projectId + "</pj1><pj2>" + this.projectWithSub + "</pj2><pj3>" + this.projectExclude + "</pj3>";
    	s += "<v1>" + this.vendorId + "</v1><v2>" + this.vendorWithSub + "</v2><v3>" + this.vendorExclude + "</v3>";
    	s += "<pa1>" + this.payTypeId + "</pa1><pa2>" + this.payTypeExclude + "</pa2>";
    	s += "<cu1>" + this.currencyId + "</cu1><cu2>" + this.currencyExclude + "</cu2>";
    	// Date bounds are written as raw long values, so unset bounds keep the
    	// AppGlobals.unsetTime value.
    	s += "<d1>" + this.dateTimePolicy + "</d1><d2>" + this.dateStart + "</d2><d3>" + this.dateEnd + "</d3><d4>" + this.dateExclude + "</d4>";
    	s += "<rc1>" + this.receiptPolicy + "</rc1><rc2>" + this.receiptStart + "</rc2><rc3>" + this.receiptEnd + "</rc3><rc4>" + this.receiptExclude + "</rc4>";
    	s += "<cn1>" + this.clearingPolicy + "</cn1><cn2>" + this.clearStart + "</cn2><cn3>" + this.clearEnd + "</cn3><cn4>" + this.clearExclude + "</cn4>";
    	// Free text passes through escapeTags so that a "<" or ">" typed by the user cannot open
    	// or close a tag when loadFromXml extracts the element.
    	s += "<de1>" + escapeTags(description) + "</de1><de2>" + descriptionCompare + "</de2>";
    	s += "<re1>" + escapeTags(reference) + "</re1><re2>" + referenceCompare + "</re2>";
    	s += "<in1>" + escapeTags(internalNote) + "</in1><in2>" + internalNoteCompare + "</in2>";
    	s += "<dn1>" + escapeTags(documentNumber) + "</dn1><dn2>" + documentCompare + "</dn2>";
    	s += "<ch1>" + escapeTags(checkNumber) + "</ch1><ch2>" + checkCompare + "</ch2>";
    	s += "<l1>" + countryId + "</l1><l2>" + stateId + "</l2><l3>" + escapeTags(cityName) + "</l3><l4>" + escapeTags(addressName) + "</l4>";
    	s += "<l5>" + cityCompare + "</l5><l6>" + addressCompare + "</l6><l7>" + locationFlag + "</l7>";
    	s += "<so1>" + sortOrder + "</so1>";
    	s += "<du1>" + duplicateOnly + "</du1>";
    	s += "<mc1>" + markedOnly + "</mc1>";
    	s += "<pf1>" + profileId + "</pf1>";
    	
    	return s;
    }//end fun
    	
    
    /**
     * Returns every field to the constructor's defaults; handleActivityResult calls it when the
     * filter menu returns -1. Unlike the constructor, it reads AppGlobals.unsetTime at each
     * assignment.
     */
    public void reset(){
    	
        accountId = 0;
        accountName = "";
        accountExclude = false;
        
        categoryId = 0;
        categoryWithSub = false;
        categoryExclude = false;
        categoryIdList = "";
        categoryName  = "";
    	
        personId = 0;
        personWithSub = false;
        personExclude = false;
        personIdList = "";
        personName = "";
        
        projectId = 0;
        projectWithSub = false;
        projectExclude = false;
        projectIdList = "";
        projectName = "";
        
        vendorId = 0;
        vendorWithSub = false;
        vendorExclude = false;
        vendorIdList = "";
        vendorName = "";
        
        payTypeId = 0;
        payTypeExclude = false;
        payTypeName = "";
        
        currencyId = 0;
        currencyExclude = false;
        currencyName = "";
        
        dateTimePolicy = 0;
        dateStart = AppGlobals.unsetTime;
        dateEnd = AppGlobals.unsetTime;
        dateExclude = false;
        
        receiptPolicy = 0;
        receiptStart = AppGlobals.unsetTime;
        receiptEnd = AppGlobals.unsetTime;
        receiptExclude = false;
        
        clearingPolicy = 0;
        clearStart = AppGlobals.unsetTime;
        clearEnd = AppGlobals.unsetTime;
        clearExclude = false;
        
        description = "";
        reference = "";
        internalNote = "";
        documentNumber = "";
        checkNumber = "";
        
        descriptionCompare = 1;
        referenceCompare = 1;
        internalNoteCompare = 1;
        documentCompare = 1;
        checkCompare = 1;
        
        extraText0 = "";
        extraNumber0 = 0;

        extraText1 = "";
        extraText2 = "";
        extraNumber1 = 0;
        extraNumber2 = 0;

        countryId = 0;
        stateId = 0;
        cityName = "";
        addressName = "";
        cityCompare = 1;
        addressCompare = 1;
        locationFlag = false;

        sortOrder = 0;
        sortLabel = "";
        
        extraText3 = "";
        duplicateOnly = false;
        markedOnly = false;
        profileId = 0;
    	
        extraText4 = "";
        extraPolicy = 1;
        extraCount = 0;
        extraLabel = "";
        
        rangeFrom = "";
        rangeTo = "";
        rangeType = 1;
        
    }//end fun
    
    
    /**
     * Tests one record against the filter. The List parameters are optional sinks for text-match
     * reports, and the rest are the record's own values. Checks run in a fixed order: account,
     * category, person, project, vendor, pay type, currency, date, receipt, clearing, sort,
     * country, state, city, address, description, reference, internal note, document. Each check
     * after the first runs only while OK is still true, so the first failing criterion decides the
     * result and the later ones, including their database work, are skipped. A criterion whose id
     * is 0 or whose text is empty is not tested.
     */
    public boolean matchesFilter( Context context,
		    List<FilterMessage> descriptionFilterMessages, 
		    List<FilterMessage> referenceFilterMessages,
		    List<FilterMessage> internalNoteFilterMessages, 
		    List<FilterMessage> documentFilterMessages,
		    List<FilterMessage> cityFilterMessages,
		    List<FilterMessage> addressFilterMessages,
		    Long logID,
		    long accountID,
		    List<Long> categoryIDs,
		    List<Long> personIDs,
		    List<Long> projectIDs,
		    long vendorID,
		    short payTypeID,
		    long currencyID, long dtStamp, 
		    long lastSuccessRunDate, 
		    long lastRunDate,
		    long curTime,
		    String description,
		    String reference,
		    String internalNote,
		    String documentNo,
		    long countryID,
		    long stateID,
		    String cityString,
		    String addressString
		    ){
    	
    	boolean OK = true;
    	
    	//basic filters
    	if(accountId > 0 ){
    		// With exclude set, the record fails on equal ids; without it, the record fails on
    		// differing ids.
    		if(accountExclude){
    			if(accountId==accountID) OK=false;
    		}else{
    			if(accountId != accountID) OK = false;
    		}//close else
    	}//close outer if
    		
    	
    	// A record may carry several category ids, and the criterion passes if any of them is in
    	// the allowed set. With categoryWithSub the set is only categoryId itself; otherwise the
    	// main database is opened and the list built by buildCategoryListFromCursor is stored in
    	// categoryIdList and used. A null categoryIDs skips the test.
    	if( OK && categoryId > 0 && categoryIDs!=null)
    	{
    		String s = "";
    		
    		if(categoryWithSub){
    			// Both the set and each probe id are wrapped in commas so that containment matches
    			// whole ids only: with s ",12,34," the record id 3 gives ",3,", which is not
    			// found, while 34 gives ",34,", which is.
    			s = "," + categoryId + ",";
    		}else{
    			GeneralFunctions.openMainDatabase( context );
    			categoryIdList = GeneralFunctions.buildCategoryListFromCursor(AppGlobals.categoriesAdapter, 1, categoryId);
    			s = "," + categoryIdList + ",";
    		}//close else
    		
    		boolean catFound = false;
    		
    		for(int i=0;i<categoryIDs.size() && !catFound;i++){
    			String catID = "," + categoryIDs.get(i) + ",";
    			if( s.contains( catID ) ) catFound = true;
    		}//close for
    		
    		// Exclusion flips the result after the search, so with categoryExclude a record fails
    		// if any of its ids is in the set.
    		if(categoryExclude) catFound = !catFound;
    		if(!catFound) OK = false;
    	}//end if
    	
    	// Same scheme as categories, using the partners database, the persons adapter and tree
    	// type 2; the rebuilt list is kept in personIdList.
    	if( OK && personId > 0 && personIDs!=null)
    	{
    		String s = "";
    		
    		if(personWithSub ){
    			s = "," + personId + ",";
    		}else{
    			GeneralFunctions.openPartnersDb(context);
    			personIdList = GeneralFunctions.buildCategoryListFromCursor(AppGlobals.personsAdapter, 2, personId);
    			s = "," + personIdList + ",";
    		}//close else
    		
    		boolean catFound = false;
    		
    		for(int i=0;i<personIDs.size() && !catFound;i++){
    			String catID = "," + personIDs.get(i) + ",";
    			if( s.contains( catID ) ) catFound = true;
    		}//close for
    		
    		if(personExclude) catFound = !catFound;
    		if(!catFound) OK = false;
    	}//end if
    	
    	// Same scheme again with the projects database, adapter and tree type 3.
    	if( OK && projectId > 0 && projectIDs!=null)
    	{
    		String s = "";
    		
    		if(projectWithSub ){
    			s = "," + projectId + ",";
    		}else{
    			GeneralFunctions.openProjectsDb(context);
    			projectIdList = GeneralFunctions.buildCategoryListFromCursor(AppGlobals.projectsAdapter, 3, projectId);
    			s = "," + projectIdList + ",";
    		}//close else
    		
    		boolean catFound = false;
    		
    		for(int i=0;i<projectIDs.size() && !catFound;i++){
    			String catID = "," + projectIDs.get(i) + ",";
    			if( s.contains( catID ) ) catFound = true;
    		}//close for
    		
    		if(projectExclude) catFound = !catFound;
    		if(!catFound) OK = false;
    	}//end if
    	
    	// A record has a single vendor id, so there is no loop and no null check; the set is built
    	// the same way with tree type 4.
    	if( OK && vendorId > 0 )
    	{
    		String s = "";
    		
    		if(vendorWithSub ){
    			s = "," + vendorId + ",";
    		}else{
    			GeneralFunctions.openVendorsDb(context);
    			vendorIdList = GeneralFunctions.buildCategoryListFromCursor(AppGlobals.vendorsAdapter, 4, vendorId);
    			s = "," + vendorIdList + ",";
    		}//close else
    		
    		String catID = "," + vendorID + ",";
    		boolean catFound = s.contains( catID );
    		
    		if(vendorExclude) catFound = !catFound;
    		if(!catFound) OK = false;
    	}//end if
    	    	
    	
    	// Only entered while OK is true, so after the equality test OK means "ids equal", and the
    	// exclude flag turns it into "ids differ". The guard admits only positive ids, so a pay
    	// type of -1 sets no condition here.
    	if( OK && payTypeId > 0 )
    	{
    		if( payTypeId != payTypeID )
    			OK = false;
    			
    		if(payTypeExclude)
    			OK = !OK;
    	}//end if
    	
    	// Same equal-or-excluded logic as the pay type, applied to currency ids.
    	if( OK && currencyId > 0 )
    	{
    		if( currencyId != currencyID )
    			OK = false;
    			
    		if(currencyExclude)
    			OK = !OK;
    	}//end if
    	
    	
    	if(OK && dateTimePolicy > 0){
    		// The record's dtStamp must fall within the computed range, inclusive at both ends,
    		// and dateExclude inverts the outcome.
    		DateRange2 range = AccountHelper.calcStartEndTime( dateTimePolicy, dateStart, dateEnd);
    		
    		if(dtStamp>=range.start && dtStamp<=range.end) OK = true;
    		else OK = false;
    		
    		if(dateExclude) OK = !OK;
    	}//close if
    	
    	if(OK && receiptPolicy > 0){
    		DateRange2 range = AccountHelper.calcStartEndTime( receiptPolicy, receiptStart, receiptEnd);
    		
    		// Without a logID the current time must lie in the receipt range; with one, the
    		// record's log times are read and the check passes if any of them is in range.
    		if( logID == null ) {
    			//no log entry: use the current time
    			if(GeneralFunctions.getCurrentTimeMillis()>=range.start && GeneralFunctions.getCurrentTimeMillis()<=range.end) OK = true;
        		else OK = false;
        		
    		}else{
    			// The adapter is opened here only for this fetch; a fetch error is logged and
    			// leaves R null.
    			ActionDatabaseAdapter aH = new ActionDatabaseAdapter( context );
    			aH.open();
    			long logTime = 0;
    			
    			Cursor R = null;
    			
    			try{
    				R = aH.fetchLogTime( logID );
    			}catch(Exception ex){
    				GeneralFunctions.logError2("FilterHW.conditionsOK", ex.toString());
    			}//close try
    			
    			// OK is cleared before scanning, so an empty or failed cursor counts as no match.
    			OK = false;
    			
    			try{
    			if(R != null){
	    			// The loop stops at the first log time in range or at the end of the cursor,
	    			// and the finally block closes the cursor even if reading throws.
	    			while(!OK && !R.isAfterLast()){
	    				logTime = R.getLong(0);
	    				
	    				if(logTime>=range.start && logTime<=range.end){
	    					OK = true;
	    				}//close if
	    				
	    				R.moveToNext();
	    			}//end while
	    			
    			}//close if
    			}finally{
    				if(R != null) R.close();
    			}//close try
    		}//close else
    		
    		// Exclusion applies to the result of either path, so with receiptExclude a record with
    		// no log time in range passes.
    		if(receiptExclude) OK = !OK;
    	}//close if
    	
    	if(OK && clearingPolicy > 0){
    		DateRange2 range = AccountHelper.calcStartEndTime( clearingPolicy, clearStart, clearEnd);
    		// Only the end of the computed range matters: it must lie between the last successful
    		// run date and the last run date, inclusive. Example: lastSuccessRunDate 100,
    		// lastRunDate 200 and range end 150 match, while an end of 250 does not.
    		long clearTime = range.end;
    		
    		if(lastSuccessRunDate<=clearTime && lastRunDate>=clearTime) OK = true;
    		else OK = false;
    		
    		if(clearExclude) OK = !OK;
    	}//close if
    	
    	if(OK && sortOrder > 0 ){
    		ExternalImportsHistory exHis = new ExternalImportsHistory(context);
    		exHis.open();
    		// sortOrder must equal the id that getSyncFI returns for curTime; unlike the other
    		// criteria, this one has no exclude flag.
    		long exOrderID = exHis.getSyncFI(curTime);
    		
    		if(this.sortOrder==exOrderID) OK = true;
    		else OK = false;
    	}//close if
    	
    	// Location ids must match exactly when set, so a record with state 0 fails any state
    	// filter.
    	if(OK && this.countryId > 0 && this.countryId != countryID ){
    		OK = false;
    	}//close if
    	
    	if(OK && this.stateId > 0 && this.stateId != stateID ){
    		OK = false;
    	}//close if
    	
    	// Text criteria call matchText with the record's value as the string searched, so that
    	// value must be non-null or matchText throws a NullPointerException. Each evaluated text
    	// criterion also adds a FilterMessage with the filter text, comparison mode and outcome to
    	// its list when one is given, which records why a record passed or failed.
    	if(cityName==null) cityName = "";
    	
    	if(OK && cityName.length() > 0){
    		OK = matchText(cityName, cityString, this.cityCompare );
    		
    		if(cityFilterMessages!=null) cityFilterMessages.add( new FilterMessage( cityName, cityCompare, OK ) );
    	}//close if
    	
    	if(addressName==null) addressName = "";
    	
    	if(OK && addressName.length() > 0){
    		OK = matchText(addressName, addressString, this.addressCompare );
    		
    		if(addressFilterMessages!=null) addressFilterMessages.add( new FilterMessage( addressName, addressCompare, OK ) );
    	}//close if
    	
    	// this.description is normalized here, but reference, internalNote and documentNumber are
    	// read directly and must already be non-null when this method runs.
    	if(this.description==null) this.description = "";
    	
    	if(OK && this.description.length() > 0){
    		OK = matchText(this.description, description, this.descriptionCompare );
    		
    		if(descriptionFilterMessages!=null) descriptionFilterMessages.add( new FilterMessage( this.description, this.descriptionCompare, OK ));
    	}//end if
    	
    	if(OK && this.reference.length() > 0){
    		OK = matchText( this.reference, reference, this.referenceCompare);
    		
    		if(referenceFilterMessages!=null) referenceFilterMessages.add( new FilterMessage( this.reference, this.referenceCompare, OK ));
    	}//end if
    	
    	if(OK && this.internalNote.length() > 0){
    		OK = matchText(this.internalNote, internalNote, this.internalNoteCompare );
    		
    		if(internalNoteFilterMessages!=null) internalNoteFilterMessages.add( new FilterMessage( this.internalNote, this.internalNoteCompare, OK));
    	}//end if
    	
    	if(OK && this.documentNumber.length() > 0 ){
    		// The unqualified documentNumber is the field (the parameter is named documentNo), so
    		// the filter text is matched against the record's documentNo.
    		OK = matchText( documentNumber, documentNo, this.documentCompare );
    		
    		if(documentFilterMessages!=null)
    			documentFilterMessages.add( new FilterMessage( documentNumber, this.documentCompare, OK ) );
    	}//end if
    	
    	return OK;
    }//end fun
    
    /**
     * Compares filter text with a record value: mode 1 passes when valToMatch contains filterText
     * anywhere, and any other mode passes only on equality. Both are case-sensitive, e.g. the
     * filter "rent" matches "monthly rent" in mode 1 but not "Rent". An empty filterText is
     * contained in every string, though matchesFilter never passes one.
     */
    public static boolean matchText(String filterText, String valToMatch, short matchType )
    {
    	//1 = 'contains', otherwise exact match
    	
    	if(matchType==1){
    		//contains
    		if( !valToMatch.contains( filterText ) ) return false;
    	}else{
    		//is
    		if( !valToMatch.equals( filterText ) ) return false;
    	}//close else
    	
    	return true;
    }//end fun
    
    /**
     * Copies the AppGlobals.filter* values (the actions filter that the filter menu shows), which is the counterpart of reset(), where built-in
     * defaults are restored.
     */
    public void resetFromDefaults(){
    	// Fields are copied directly, so the instance takes whatever the globals hold, including
    	// null strings.
    	accountId = AppGlobals.filterAccountId;
        accountName = AppGlobals.filterAccountName;
        accountExclude = AppGlobals.filterAccountExclude;
        
        categoryId = AppGlobals.filterCategoryId;
        categoryWithSub = AppGlobals.filterCategoryWithSub;
        categoryExclude = AppGlobals.filterCategoryExclude;
        categoryIdList = AppGlobals.filterCategoryIdList;
        categoryName = AppGlobals.filterCategoryName;
    	
        personId = AppGlobals.filterPersonId;
        personWithSub = AppGlobals.filterPersonWithSub;
        personExclude = AppGlobals.filterPersonExclude;
        personIdList = AppGlobals.filterPersonIdList;
        personName = AppGlobals.filterPersonName;
        
        projectId = AppGlobals.filterProjectId;;
        projectWithSub = AppGlobals.filterProjectWithSub;
        projectExclude = AppGlobals.filterProjectExclude;
        projectIdList = AppGlobals.filterProjectIdList;
        projectName = AppGlobals.filterProjectName;
        
        vendorId = AppGlobals.filterVendorId;
        vendorWithSub = AppGlobals.filterVendorWithSub;
        vendorExclude = AppGlobals.filterVendorExclude;
        vendorIdList = AppGlobals.filterVendorIdList;
        vendorName = AppGlobals.filterVendorName;
        
        payTypeId = AppGlobals.filterPayTypeId;
        payTypeExclude = AppGlobals.filterPayTypeExclude;
        // payTypeName is not kept globally; it is found by locating payTypeId in Constants.ids1002
        // and taking the label at the same position in the localized array.
        if(payTypeId>0) payTypeName = GeneralFunctions.findStringForShortKey(payTypeId, Constants.ids1002, 
        		Strings.getArray(Constants.labels1002));
        else payTypeName = "";
        
        currencyId = AppGlobals.filterCurrencyId;
        currencyExclude = AppGlobals.filterCurrencyExclude;
        currencyName = AppGlobals.filterCurrencyName;
        
        dateTimePolicy = AppGlobals.filterDateTimePolicy;
        dateStart = AppGlobals.filterDateStart;
        dateEnd = AppGlobals.filterDateEnd;
        dateExclude = AppGlobals.filterDateExclude;
        
        receiptPolicy = AppGlobals.filterReceiptPolicy;
        receiptStart = AppGlobals.filterReceiptStart;
        receiptEnd = AppGlobals.filterReceiptEnd;
        receiptExclude = AppGlobals.filterReceiptExclude;
        
        clearingPolicy = AppGlobals.filterClearingPolicy;
        clearStart = AppGlobals.filterClearStart;
        clearEnd = AppGlobals.filterClearEnd;
        clearExclude = AppGlobals.filterClearExclude;
        
        description = AppGlobals.filterDescription;
        reference = AppGlobals.filterReference;
        internalNote = AppGlobals.filterInternalNote;
        documentNumber = AppGlobals.filterDocumentNumber;
        checkNumber = AppGlobals.filterCheckNumber;
        
        descriptionCompare = AppGlobals.filterDescriptionCompare;
        referenceCompare = AppGlobals.filterReferenceCompare;
        internalNoteCompare = AppGlobals.filterInternalNoteCompare;
        documentCompare = AppGlobals.filterDocumentCompare;
        checkCompare = AppGlobals.filterCheckCompare;
        
        extraText0 = AppGlobals.filterExtraText0;
        extraNumber0 = AppGlobals.filterExtraNumber0;

        extraText1 = AppGlobals.filterExtraText1;
        extraText2 = AppGlobals.filterExtraText2;
        extraNumber1 = AppGlobals.filterExtraNumber1;
        extraNumber2 = AppGlobals.filterExtraNumber2;
        
        countryId = AppGlobals.filterCountryId;
        stateId = AppGlobals.filterStateId;
        cityName = AppGlobals.filterCityName;
        addressName = AppGlobals.filterAddressName;
        cityCompare = AppGlobals.filterCityCompare;
        addressCompare = AppGlobals.filterAddressCompare;
        locationFlag = AppGlobals.filterLocationFlag;

        sortOrder = AppGlobals.filterSortOrder;
        sortLabel = AppGlobals.filterSortLabel;
        
        extraText3 = AppGlobals.filterExtraText3;
        duplicateOnly = AppGlobals.filterDuplicateOnly;
        markedOnly = AppGlobals.filterMarkedOnly;
        profileId = AppGlobals.filterProfileId;
        
        extraText4 = AppGlobals.filterExtraText4;
        extraPolicy = AppGlobals.filterExtraPolicy;
        // The global count and header mode are narrowed by casts to the int and short field types,
        // so values outside those ranges wrap.
        extraCount = (int) AppGlobals.filterExtraCount;
        extraLabel = AppGlobals.filterExtraLabel;
        
        // The range fields are fed from the global header settings, which is the only place in
        // this class that sets them to non-default values.
        rangeFrom = AppGlobals.filterHeader;
        rangeTo = AppGlobals.filterHeaderSuffix;
        rangeType = (short) AppGlobals.filterHeaderMode;
    }//end fun
    
    
    /**
     * Central dispatcher for the filter editing screens. For menu request codes 1401 and 1402, the
     * item in selectedID decides which editor to launch, each with its own request code; for those
     * codes, the returned extras are copied into the matching fields. It returns 1 when fields
     * were updated, reset or toggled, or when the menu was cancelled, and 0 when an editor was
     * only launched, an editor result was not RESULT_OK, or the request code is unknown. The
     * returns flag decides whether the tree branch also rebuilds id lists.
     */
    public int handleActivityResult(
       int requestCode, int resultCode, Intent data, Activity parent, 
       boolean returns
    ){
		if( requestCode == 1401 || requestCode==1402 ){
			
			// A cancelled menu returns 1, while a cancelled editor in the branches below returns
			// 0.
			if( resultCode != Activity.RESULT_OK) return 1;
			
			long retInt = data.getLongExtra("selectedID", 0);
			
			// -1 clears the whole filter; 1 picks an account through ComboBox type 1001 (answered
			// under 1410); 2 to 5 open the tree picker for category, person, project and vendor
			// (answered under 1411).
			if( retInt == -1 ){
				//cleared
				reset();
				
				return 1;
			}else if(retInt == 1 ){
				Intent I = new Intent( parent, ComboBox.class);
				I.putExtra("comboBoxType", 1001);
				parent.startActivityForResult(I, 1410);
				return 0;
			}else if(retInt == 2 ){
				startTreeList(1, parent);
				
				return 0;
			}else if(retInt == 3 ){
				startTreeList(2, parent );
				
				return 0;
			}else if(retInt == 4 ){
				startTreeList(3, parent );
				
				return 0;
			}else if(retInt == 5){
				startTreeList(4, parent );
				
				return 0;
			}else if(retInt == 6 ){
				// 6 picks a pay type (1418), 7 a currency (1412), and 8 and 9 the date and
				// clearing ranges (1413, 1414); the range editors receive the current policy and
				// bounds so they open on the stored values.
				Intent I = new Intent( parent, ComboBox.class);
				I.putExtra("comboBoxType", 1002);
				parent.startActivityForResult(I, 1418);
				
				return 0;
			}else if(retInt == 7 ){
				Intent I = new Intent( parent, ComboBox.class);
				I.putExtra("comboBoxType", 1005);
				parent.startActivityForResult(I, 1412);
				
				return 0;
			}else if(retInt == 8 ){
				Intent I = new Intent( parent, DateFromToActivity.class);
				I.putExtra("source", (short)1 );
				I.putExtra("timePolicy", this.dateTimePolicy);
				I.putExtra("startTime", this.dateStart);
				I.putExtra("endTime", this.dateEnd);
				parent.startActivityForResult(I, 1413);
				
				return 0;
			}else if(retInt == 9 ){
				Intent I = new Intent( parent, DateFromToActivity.class);
				I.putExtra("source", (short)2 );
				I.putExtra("timePolicy", this.clearingPolicy);
				I.putExtra("startTime", this.clearStart);
				I.putExtra("endTime", this.clearEnd);
				parent.startActivityForResult(I, 1414);
				
				return 0;
			}else if(retInt == 10 ){
				// 10 to 13 share FilterTextActivity and request code 1415; the source extra (1 to
				// 4) tells the 1415 branch which text field and comparison mode to fill from the
				// result.
				Intent I = new Intent( parent, FilterTextActivity.class);
				I.putExtra("source", (short)1);
				I.putExtra("value", this.description);
				I.putExtra("comparisonType", this.descriptionCompare );
				
				parent.startActivityForResult(I, 1415);
				
				return 0;
			}else if(retInt == 18 ){
				//address filter
				Intent I = new Intent( parent, FilterLocationActivity.class );
				// 18 edits the location, seeded with the current country, state, city and address;
				// the result comes back under 1416.
				I.putExtra("source", (short)1);
				I.putExtra("defCountry", this.countryId );
				I.putExtra("defState", this.stateId );
				I.putExtra("defCity", this.cityName);
				I.putExtra("defAddress", this.addressName);
				
				parent.startActivityForResult( I, 1416);
				
				return 0;
			}else if(retInt == 11 ){
				Intent I = new Intent( parent, FilterTextActivity.class);
				I.putExtra("source", (short)2);
				I.putExtra("value", this.reference );
				I.putExtra("comparisonType", this.referenceCompare);
				parent.startActivityForResult(I, 1415);
				
				return 0;
			}else if(retInt == 12 ){
				Intent I = new Intent( parent, FilterTextActivity.class);
				I.putExtra("source", (short)3);
				I.putExtra("value", this.internalNote );
				I.putExtra("comparisonType", this.internalNoteCompare);
				
				parent.startActivityForResult(I, 1415);
				
				return 0;
			}else if(retInt == 13 ){
				Intent I = new Intent( parent, FilterTextActivity.class);
				I.putExtra("source", (short)4);
				I.putExtra("value", this.documentNumber );
				I.putExtra("comparisonType", this.documentCompare);
				
				parent.startActivityForResult(I, 1415);
				
				return 0;
				
			}else if( retInt == 15 ){
				// 15 picks the sort entry from ComboBox type 1057, answered under 1419.
				Intent I = new Intent( parent, ComboBox.class);
				I.putExtra("comboBoxType", 1057 );
				
				parent.startActivityForResult( I, 1419);
				
				return 0;
				
			}else if( retInt == 17 ){
				
				// 17 and 22 toggle their flag without opening any screen and report the change at
				// once.
				this.duplicateOnly = !this.duplicateOnly;
				
				return 1;
				
			}else if( retInt == 19 ){
				
				// 19 edits the receipt range with source 6, answered under 1417.
				Intent I = new Intent(parent, DateFromToActivity.class);
				I.putExtra("source", (short) 6);
				I.putExtra("timePolicy", this.receiptPolicy);
				I.putExtra("startTime", this.receiptStart);
				I.putExtra("endTime", this.receiptEnd);
				
				parent.startActivityForResult(I, 1417);
				
				return 0;
				
			}else if( retInt == 22 ){
				
				this.markedOnly = !this.markedOnly;
				
				return 1;
				
			}//close if
			
			// Any other menu id launches nothing and leaves the fields unchanged.
			return 0;
		}else if( requestCode == 1410 ){
			if( resultCode != Activity.RESULT_OK ) return 0;
			
			// The account choice stores the id and display name together, so describe can show the
			// name without another lookup.
			accountId = data.getLongExtra("selectedID", 0);
			accountName = data.getStringExtra("selectedValue");
			
			return 1;
		}else if(requestCode==1411){
			if( resultCode != Activity.RESULT_OK ) return 0;
			
			// The treeType echoed back by TreeList, first sent by startTreeList, selects the field
			// group; an unknown type changes nothing but still returns 1.
			int treeType = data.getIntExtra("treeType", 0);
			
			if( treeType == 1 ){
				categoryId = data.getLongExtra("nodeID", 0);
				categoryName = data.getStringExtra("selectedValue");
				
				categoryWithSub = data.getBooleanExtra("allowSelectWithoutSubCategories", false);
				
				// With returns set, the id list is built now: just the id when WithSub is set,
				// otherwise the list produced by buildCategoryListFromCursor for this tree.
				// Without returns, the list is emptied.
				if(returns){
					if(categoryWithSub){
						categoryIdList = Long.toString(categoryId);
					}else{
						// A fresh adapter is created on parent for the list; the other tree types
						// below do the same with their own adapters.
						CategoryDatabaseAdapter cDB = new CategoryDatabaseAdapter(parent);
						cDB.open();
						categoryIdList = GeneralFunctions.buildCategoryListFromCursor(cDB, 1, categoryId);
					}//close else
				}else{
					categoryIdList = "";
				}//close else
				
			}else if( treeType == 2 ){
				personId = data.getLongExtra("nodeID", 0);
				personName = data.getStringExtra("selectedValue");
				
				personWithSub = data.getBooleanExtra("allowSelectWithoutSubCategories", false);
				
				// Same list rule as for categories, with tree type 2.
				if(returns){
					if(personWithSub){
						personIdList = Long.toString(personId);
					}else{
						PersonsAdapter cDB = new PersonsAdapter(parent);
						cDB.open();
						personIdList = GeneralFunctions.buildCategoryListFromCursor(cDB, 2, personId);
					}//close else
				}else{
					personIdList = "";
				}//close else
				
			}else if( treeType == 3 ){
				projectId = data.getLongExtra("nodeID", 0);
				projectName = data.getStringExtra("selectedValue");
				
				projectWithSub = data.getBooleanExtra("allowSelectWithoutSubCategories", false);
				
				// Same list rule, with tree type 3.
				if(returns){
					if(projectWithSub){
						projectIdList = Long.toString(projectId);
					}else{
						ProjectsDatabaseAdapter cDB = new ProjectsDatabaseAdapter(parent);
						cDB.open();
						projectIdList = GeneralFunctions.buildCategoryListFromCursor(cDB, 3, projectId);
					}//close else
				}else{
					projectIdList = "";
				}//close else
				
			}else if( treeType == 4 ){
				vendorId = data.getLongExtra("nodeID", 0);
				vendorName = data.getStringExtra("selectedValue");
				
				vendorWithSub = data.getBooleanExtra("allowSelectWithoutSubCategories", false);
				
				// Same list rule, with tree type 4.
				if(returns){
					if(vendorWithSub){
						vendorIdList = Long.toString(vendorId);
					}else{
						VendorsAdapter cDB = new VendorsAdapter(parent);
						cDB.open();
						vendorIdList = GeneralFunctions.buildCategoryListFromCursor(cDB, 4, vendorId);
					}//close else
				}else{
					vendorIdList = "";
				}//close else
				
			}//end if
			
			return 1;
		}else if( requestCode == 1418 ){
			if( resultCode != Activity.RESULT_OK ) return 0;
			
			// The id arrives as a long and is narrowed to short for payTypeId.
			this.payTypeId = (short) data.getLongExtra("selectedID", 0);
			this.payTypeName = data.getStringExtra("selectedValue");
			
			return 1;
		}else if( requestCode == 1412 ){
			if( resultCode != Activity.RESULT_OK) return 0;
			
			currencyId = data.getLongExtra("selectedID", 0);
			currencyName = data.getStringExtra("selectedValue");
			
			return 1;
		}else if( requestCode == 1413 ){
			if( resultCode != Activity.RESULT_OK) return 0;
			
			// Range extras are read inside try, so a failure is logged instead of thrown; missing
			// bounds default to 0, and this branch falls through to the final return 1.
			try{
				this.dateTimePolicy = data.getShortExtra("timePolicy", (short)0);
				this.dateStart = data.getLongExtra("startTime", 0);
				this.dateEnd = data.getLongExtra("endTime", 0);
			}catch(Exception ex){
				GeneralFunctions.logError2("FilterHW.handleFilter", ex.toString());
			}//close Exception
		}else if( requestCode == 1414 ){
			if( resultCode != Activity.RESULT_OK) return 0;
			
			try{
				this.clearingPolicy = data.getShortExtra("timePolicy", (short)0 );
				this.clearStart = data.getLongExtra("startTime", 0);
				this.clearEnd = data.getLongExtra("endTime", 0);
			}catch(Exception ex){
				GeneralFunctions.logError2("FilterHW.handleFilter", ex.toString());
			}//close try
		}else if( requestCode == 1415 ){
			if( resultCode != Activity.RESULT_OK ) return 0;
			
			// A source of 0 left by the defaults updates no field; a comparisonType of 0 stored
			// here selects exact matching in matchText.
			short source=0, comparisonType = 0;
			String value = "";
			
			try{
				source = data.getShortExtra("source", (short)0);
				value = data.getStringExtra("value");
				comparisonType = data.getShortExtra("comparisonType", (short)0);
			}catch(Exception ex){
				GeneralFunctions.logError2("FilterHW.handleFilter", ex.toString());
			}//close try
			
			if( source == 1 ){
				description = value;
				descriptionCompare = comparisonType;
			}else if( source == 2 ){
				reference = value;
				referenceCompare = comparisonType;
			}else if( source == 3 ){
				internalNote = value;
				internalNoteCompare = comparisonType;
			}else if( source == 4 ){
				documentNumber = value;
				documentCompare = comparisonType;
			}//close else
		}else if(requestCode == 1417){
			
			if( resultCode!=Activity.RESULT_OK) return 0;
			
			try{
				this.receiptPolicy = data.getShortExtra("timePolicy", (short)0 );
				this.receiptStart = data.getLongExtra("startTime", 0);
				this.receiptEnd = data.getLongExtra("endTime", 0);
			}catch(Exception ex){
				GeneralFunctions.logError2("FilterHW.handleFilter", ex.toString());
			}//close try
		}else if( requestCode == 1416 ){
			//address filter
			if(resultCode != Activity.RESULT_OK) return 0;
			
			this.countryId = data.getLongExtra("countryID", 0);
			
			// stateId is kept only together with a country, so clearing the country also clears
			// the state.
			if(this.countryId > 0) this.stateId = data.getLongExtra("stateID", 0);
			else this.stateId = 0;
			
			this.cityName = data.getStringExtra("city");
			if(this.cityName==null) this.cityName = "";
			
			this.addressName =  data.getStringExtra("address");		
			if(this.addressName==null) this.addressName = "";
			
			return 1;
		}else if( requestCode == 1419 ){
			if( resultCode!= Activity.RESULT_OK) return 0;
			
			// selectedID is narrowed to int for sortOrder, and the label is stored for describe.
			this.sortOrder = (int) data.getLongExtra("selectedID", 0);
			this.sortLabel = data.getStringExtra("selectedValue");
			
			return 1;
		}else{
			return 0;
		}//close outer else
		
		// Reached only from branches 1413, 1414, 1415 and 1417, which have no return of their own.
		return 1;
	}//end fun
    
    /**
     * Reports whether any of the six id-based criteria (person, project, vendor, account, pay
     * type, currency) is set. Category, dates, text, location and the flags are not considered;
     * hasCriteria gives the broader answer.
     */
    public boolean isActive(){
    	if( personId==0 && projectId==0 && vendorId==0
    			&& accountId==0 && payTypeId==0 && currencyId==0 ) return false;
    	
    	return true;
    }//end fun
    
    /**
     * Reports whether any criterion is set at all, with the category id left out of the test when
     * includeCategories is true. Date bounds count as set when they differ from
     * AppGlobals.unsetTime. The null checks first replace null text fields with empty strings,
     * changing the fields themselves; extraText2 is not normalized and must be non-null.
     */
    public boolean hasCriteria( boolean includeCategories ){
    	if(description==null) description="";
    	if(reference==null) reference = "";
    	if(internalNote==null) internalNote = "";
    	if(documentNumber==null) documentNumber = "";
    	if(cityName==null) cityName = "";
    	if(addressName==null) addressName = "";
    	if(rangeFrom==null) rangeFrom = "";
    	
    	if( (categoryId!=0 && !includeCategories) || personId!=0  || projectId!=0 || vendorId!=0 
    			|| accountId!=0 || payTypeId!=0 || currencyId!=0
    			|| dateStart!=AppGlobals.unsetTime || dateEnd!=AppGlobals.unsetTime
    			|| clearStart!=AppGlobals.unsetTime || clearEnd!=AppGlobals.unsetTime
    			|| receiptStart != AppGlobals.unsetTime || receiptEnd != AppGlobals.unsetTime
    			|| description.length()>0 || reference.length()>0 
    			|| internalNote.length()>0 || documentNumber.length()>0
    			|| sortOrder!=0 || extraText2.length()>0 || duplicateOnly || markedOnly
    			|| countryId != 0 || stateId != 0 || cityName.length() > 0 || addressName.length() > 0
    			|| rangeFrom.length() > 0 || profileId != 0
    			){
    		return true;
    	}//close if
    	
    	return false;
    }//end fun
    
    
	/**
	 * Restores the criteria from text produced by toXmlString, element by element, through
	 * GeneralFunctions helpers, with a default for each missing tag (0 or false, and 1 for
	 * comparison modes). It then rebuilds display names from the databases and, when loadNames is
	 * true, the id lists; with loadNames false the lists are emptied. Fields that toXmlString does
	 * not write keep their current values.
	 */
	public void loadFromXml(String content, Context context, boolean loadNames){
		accountId = GeneralFunctions.getLongSetting("a1", content, 0);
		accountExclude = GeneralFunctions.parseElementBoolean("a2", content, false);
		
		categoryId = GeneralFunctions.getLongSetting("c1", content, 0);
		categoryWithSub = GeneralFunctions.parseElementBoolean("c2", content, false);
		categoryExclude = GeneralFunctions.parseElementBoolean("c3", content, false);
		
		personId = GeneralFunctions.getLongSetting("pr1", content, 0);
		personWithSub = GeneralFunctions.parseElementBoolean("pr2", content, false);
		personExclude = GeneralFunctions.parseElementBoolean("pr3", content, false);
		
		projectId = GeneralFunctions.getLongSetting("pj1", content, 0);
		projectWithSub = GeneralFunctions.parseElementBoolean("pj2", content, false);
		projectExclude = GeneralFunctions.parseElementBoolean("pj3", content, false);
		
		vendorId = GeneralFunctions.getLongSetting("v1", content, 0);
		vendorWithSub = GeneralFunctions.parseElementBoolean("v2", content, false);
		vendorExclude = GeneralFunctions.parseElementBoolean("v3", content, false);
		
		payTypeId = GeneralFunctions.getShortSetting("pa1", content, (short)0);
		payTypeExclude = GeneralFunctions.parseElementBoolean("pa2", content, false);
		
		currencyId = GeneralFunctions.getLongSetting("cu1", content, 0);
		currencyExclude = GeneralFunctions.parseElementBoolean("cu2", content, false);
		
		dateTimePolicy = GeneralFunctions.getShortSetting("d1", content, (short)0);
		// A missing date bound loads as 0, not as AppGlobals.unsetTime.
		dateStart = GeneralFunctions.getLongSetting("d2", content, 0);
		dateEnd = GeneralFunctions.getLongSetting("d3", content, 0);
		dateExclude = GeneralFunctions.parseElementBoolean("d4", content, false);
		
		this.receiptPolicy = GeneralFunctions.getShortSetting("rc1", content, (short)0);
		this.receiptStart = GeneralFunctions.getLongSetting("rc2", content, 0);
		this.receiptEnd = GeneralFunctions.getLongSetting("rc3", content, 0);;
		this.receiptExclude = GeneralFunctions.parseElementBoolean("rc4", content, false);
		
		clearingPolicy = GeneralFunctions.getShortSetting("cn1", content, (short)0);
		clearStart = GeneralFunctions.getLongSetting("cn2", content, 0);
		clearEnd = GeneralFunctions.getLongSetting("cn3", content, 0);
		clearExclude = GeneralFunctions.parseElementBoolean("cn4", content, false);
		
		// Text elements are extracted raw and then unescaped, which undoes the escapeTags applied
		// when they were written.
		description = unescapeTags( GeneralFunctions.buildSummary("de1", content) );
		reference = unescapeTags(GeneralFunctions.buildSummary("re1", content));
		internalNote = unescapeTags(GeneralFunctions.buildSummary("in1", content));
		documentNumber = unescapeTags(GeneralFunctions.buildSummary("dn1", content));
		
		descriptionCompare = GeneralFunctions.getShortSetting("de2", content, (short)1);
		referenceCompare = GeneralFunctions.getShortSetting("re2", content, (short)1);
		internalNoteCompare = GeneralFunctions.getShortSetting("in2", content, (short)1);
		documentCompare = GeneralFunctions.getShortSetting("dn2", content, (short)1);
		
		countryId = GeneralFunctions.getLongSetting("l1", content, 0);
		stateId = GeneralFunctions.getLongSetting("l2", content, 0);
		cityName = unescapeTags(GeneralFunctions.buildSummary("l3", content));
		addressName = unescapeTags(GeneralFunctions.buildSummary("l4", content));
		
		cityCompare = GeneralFunctions.getShortSetting("l5", content, (short)1);
		addressCompare = GeneralFunctions.getShortSetting("l6", content, (short)1);
		locationFlag = GeneralFunctions.parseElementBoolean("l7", content, false);
		
		sortOrder = GeneralFunctions.getIntSettingValue("so1", content, 0);
		duplicateOnly = GeneralFunctions.parseElementBoolean("du1", content, false);
		markedOnly = GeneralFunctions.parseElementBoolean("mc1", content, false);
		profileId = GeneralFunctions.getLongSetting("pf1", content, 0);
		checkNumber = unescapeTags(GeneralFunctions.buildSummary("ch1", content));
		checkCompare = GeneralFunctions.getShortSetting("ch2", content, (short)1);
		
		// Names are looked up only for set ids, so a zero id leaves the previous name in place.
		if(accountId>0){
			AccountsDatabaseAdapter accDB = new AccountsDatabaseAdapter(context);
			accDB.open();
			accountName = accDB.getName(accountId);
		}//close if
		
		if(categoryId>0){
			CategoryDatabaseAdapter catDB = null;
			
			// Category ids below 1000 are resolved from the built-in Constants tables and larger
			// ids from the category database; an adapter opened here is reused for the list below.
			if(categoryId<1000){
				categoryName = Strings.findText(categoryId, Constants.defaultCategoryIds, Constants.defaultCategoryNames );
			}else{
				catDB = new CategoryDatabaseAdapter( context );
				catDB.open();
				categoryName = catDB.getName(categoryId);
			}//close else
			
			if(loadNames){
				if(categoryWithSub){
					categoryIdList = Long.toString(categoryId);
				}else{
					if(catDB==null){
						catDB = new CategoryDatabaseAdapter( context );
						catDB.open();
					}//close if
					
					categoryIdList = GeneralFunctions.buildCategoryListFromCursor(catDB, 1, categoryId);
				}//close else
			}else{
				categoryIdList = "";	
			}//close else
		}else{
			categoryIdList = "";
		}//close else
		
		// One adapter serves both the name and, when needed, the id list for persons, and the
		// project and vendor blocks below follow the same pattern.
		if(personId>0){
			PersonsAdapter psDB = new PersonsAdapter( context );
			psDB.open();
			personName = psDB.getName(personId);
			
			if(loadNames){
				if(personWithSub){
					personIdList = Long.toString(personId);
				}else{
					personIdList = GeneralFunctions.buildCategoryListFromCursor(psDB, 2, personId);
				}//close else
			}else{
				personIdList = "";	
			}//close else
			
		}else{
			personIdList = "";
		}//close else
		
		if(projectId>0){
			ProjectsDatabaseAdapter pjDB = new ProjectsDatabaseAdapter( context );
			pjDB.open();
			projectName = pjDB.getName(projectId);
			
			if(loadNames){
				if(projectWithSub){
					projectIdList = Long.toString(projectId);
				}else{
					projectIdList = GeneralFunctions.buildCategoryListFromCursor(pjDB, 3, projectId);
				}//close else
			}else{
				projectIdList = "";	
			}//close else
			
		}else{
			projectIdList = "";
		}//close else
		
		if(vendorId>0){
			VendorsAdapter vdDB = new VendorsAdapter( context );
			vdDB.open();
			vendorName = vdDB.getName(vendorId);
			
			if(loadNames){
				if(vendorWithSub){
					vendorIdList = Long.toString(vendorId);
				}else{
					vendorIdList = GeneralFunctions.buildCategoryListFromCursor(vdDB, 4, vendorId);
				}//close else
			}else{
				vendorIdList = "";	
			}//close else
			
		}else{
			vendorIdList = "";
		}//close else
		
		if(payTypeId>0){
			payTypeName = GeneralFunctions.findStringForShortKey(payTypeId, Constants.ids1002, 
					Strings.getArray(Constants.labels1002));
		}//close if
		
		
		// Only ids below 1000 get an opened FinanceDatabaseAdapter; for other ids findCurrencyName
		// receives null.
		if(currencyId>0){
			FinanceDatabaseAdapter fDB = null;
			
			if(currencyId<1000){
				fDB = new FinanceDatabaseAdapter( context );
				fDB.open(false, 59);
			}//close if
			
			currencyName = GeneralFunctions.findCurrencyName(
					currencyId, fDB, (short)76 );	
		}//close if
		
		// sortLabel is resolved from sortOrder, since toXmlString stores only the id.
		if( sortOrder > 0 ) sortLabel = InstitutionDetails.getInstitutionName(sortOrder);
	}//end fun
	
	/**
	 * Makes text fit between the tags of toXmlString by replacing "^", "<" and ">" with caret
	 * codes. "^" is replaced first so that the carets added for "<" and ">" are not escaped again:
	 * "a<b^" becomes "a^003Cb^005C". Null becomes an empty string.
	 */
	public String escapeTags( String input ){
		if(input==null) input = "";
		
		input = input.replace("^", "^005C");
		input = input.replace("<", "^003C");
		input = input.replace(">", "^003E");
		
		return input;
	}//end fun
	
	/**
	 * Reverses escapeTags, with "^005C" restored last so that a literal text such as "^003C"
	 * survives the round trip: escaped it is "^005C003C", the first two replacements find nothing,
	 * and the last gives back "^003C".
	 */
	public String unescapeTags( String input ){
		if(input==null) input = "";
		
		input = input.replace("^003C", "<");
		input = input.replace("^003E", ">");
		input = input.replace("^005C", "^");
		
		return input;
	}//end fun

}//end class
