/*
 * Looks up a scanned barcode in the cached product database and shows that product's traffic light
 * label (TLL) or health star rating (HSR), followed by a list of healthier alternatives. onResume
 * reads the label type and filter from the session and takes the barcode from the intent extras or
 * from saved state. updateScannedLabelView then checks the product's status, nip type and score
 * and routes it to a TLL or HSR flow. When the product fails a check, it shows a dialog that
 * either closes the screen or offers to submit the product. Each flow adds the label to the
 * adapter at once, then runs a background task that queries alternatives for the current filter
 * and posts a header, messages and items on the UI thread. The static fields currentFilter,
 * currentLabelToShow, db and parentFragment are shared with the inner task classes and with later
 * instances of this activity.
 */
package com.velsarix.china.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.velsarix.china.R;
import com.velsarix.china.adapter.AlternativesListMainAdapter;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.database.DatabaseHelperCached;
import com.velsarix.china.models.ProductGroupSwitchItem;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.models.ScannedLabelItem;
import com.velsarix.china.models.SwitchStatesMask;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.SessionManager;
import com.velsarix.china.util.Utils;
import com.velsarix.china.util.ui.HeaderListView;

import java.util.List;

public class ScannedLabelDetailsActivity extends BaseActionBar {

    /**
     * List view whose adapter receives the label, the messages and the healthier choices that the
     * flows and tasks below add.
     */
    private HeaderListView list_scanned_label_details;
    private SessionManager sessionManager;
    /**
     * Static, so the inner AsyncTask classes use this same cached helper from their background
     * threads; each onCreate assigns it again.
     */
    private static DatabaseHelperCached db;
    /**
     * Holds every row this screen shows. The flows add the label synchronously, and the tasks add
     * the choices header, messages and items later, on the UI thread.
     */
    private AlternativesListMainAdapter alternativesListAdapter;
    // 0 classic, 1 salt, 2 energy, 3 gluten, 4 saturated fat, 5 sugar
    private static int currentFilter;
    // 0 TLL, 1 HSR
    private static int currentLabelToShow;
    /**
     * Titles indexed by currentFilter. initActionBarLayout loads them before onResume first reads
     * them.
     */
    public String[] FilterTitle;
    /**
     * Header texts for the healthier-choices section, indexed by currentFilter in the flows and in
     * both onPostExecute methods.
     */
    public String[] HCListHeaderText;
    private static String TAG = "com.george.velsarix.fragments.ScannedLabelDetailsFragment";
    /**
     * Intent extra key; a value of 0 makes showTLL and showHSR record the product in the recents
     * list.
     */
    public static final String PARENT_FRAGMENT = "parent";
    /**
     * Static, so the value from the last intent that carried extras stays for later instances.
     * Bundle.getInt returns 0 when the key is absent, so an intent without this key still enables
     * recording.
     */
    private static int parentFragment = 0;
    public static final String ARG_BARCODE = "barcode";
    /**
     * Barcode of the last product found. It is saved in onSaveInstanceState, and onResume reloads
     * it only when the intent has no extras; an empty value means there is nothing to reload.
     */
    String mCurrentBarcode = "";
    /**
     * Built from the shown product in showTLL and reset to null on every lookup, so it never
     * refers to a product from an earlier lookup; hsrDb below follows the same rule via showHSR.
     */
    private Tll tllDb = null;
    private Hsr hsrDb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_scanned_label_details);

        sessionManager = getUserSessionManager();
        db = getDatabaseHelperCached();

        // Runs while the static currentFilter still holds 0 on a first launch, or else the value
        // an earlier instance left. onResume sets the title again once it has read the filter from
        // the session.
        initActionBarLayout();

        // Non-null only when the activity is recreated; the restored barcode lets onResume reload
        // the product when the intent has no extras.
        if (savedInstanceState != null) {
            mCurrentBarcode =  savedInstanceState.getString(ARG_BARCODE);
        }

        HCListHeaderText = getResources().getStringArray(R.array.HCListHeaderText);

        // Creates the adapter, which must exist before onResume calls setCurrentFilter on it.
        initUI();
    }

    private void initUI(){
        Log.d(TAG,"init ui");

        list_scanned_label_details = (HeaderListView) findViewById(R.id.list);

        alternativesListAdapter = new AlternativesListMainAdapter(this);
        list_scanned_label_details.setAdapter(alternativesListAdapter);

        Log.d(TAG, "finish init ui");
    }

    @Override
    public void onResume() {
        super.onResume();

        // get current label to show
        currentLabelToShow = sessionManager.getLabelType();

        // Read on every resume, so a filter changed elsewhere in the session takes effect. The
        // adapter, the title and any task started below all use this value.
        currentFilter = sessionManager.getFilter();

        alternativesListAdapter.setCurrentFilter(currentFilter);

        getActionBar().setTitle(FilterTitle[currentFilter]);

        notifyTracker(ScannedLabelDetailsActivity.class.getSimpleName());

        // When the intent carries extras, their barcode wins and the product is looked up again on
        // each resume; mCurrentBarcode is used only when there are none.
        Bundle b = getIntent().getExtras();

        Log.e("TAG",String.valueOf(b));

        if (b!=null) {
            String barcode = b.getString(ARG_BARCODE);
            // Decides for this and later lookups whether showing a label adds the product to
            // recents.
            parentFragment =  b.getInt(PARENT_FRAGMENT);
            updateScannedLabelView(barcode);
        } else {
            // Without extras, only a barcode found earlier or restored from saved state is
            // reloaded; an empty one leaves the list untouched.
            if (!mCurrentBarcode.equalsIgnoreCase("")) {  // manually search
                updateScannedLabelView(mCurrentBarcode);
            }
        }
    }

    /*
     * Inflates the filter menu (when enabled) and the common menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Clearing first keeps items from being added twice if the menu is built again. The filter
        // menu comes first and only when Constants.showFilters is set; the common menu is always
        // added.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        if (Constants.showFilters) {
            inflater.inflate(R.menu.scanned_label_detail_menu, menu);
        }
        inflater.inflate(R.menu.common_menu, menu);
        return true;
    }

    /*
     * Handle menu click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch ((item.getItemId())) {
            // The up arrow enabled in initActionBarLayout arrives as android.R.id.home and closes
            // this screen; every other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Initializes the action bar: filter title, up navigation and barcode icon.
     */
    private void initActionBarLayout() {

        // Loaded here because onResume indexes this array by currentFilter, and onResume runs
        // after onCreate.
        FilterTitle = getResources().getStringArray(R.array.FilterTitle);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(FilterTitle[currentFilter]);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(R.drawable.img__barcode_icon_nav);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * If the barcode is not in the database, nothing happens: no dialog appears and
     * mCurrentBarcode keeps its old value. A product with status 3, nip type 0, 1, 4, 5, 6 or 7
     * and a non-null HSR score goes to the TLL or HSR flow, as currentLabelToShow picks. Status 3
     * with any other nip type shows a nip-specific alert, status 7 shows the non-food alert, and
     * any other status or a missing score offers to submit the product.
     */
    public void updateScannedLabelView(String barcode){
        // Clears both label objects so a lookup that shows nothing keeps no label from an earlier
        // product.
        tllDb = null;
        hsrDb = null;
        ProductItem productItem= getDatabaseHelperCached().findProductsForBarcode(barcode);
        // try to find barcode in DB
        if (null != productItem) {
            Log.d(TAG,"Barcode found");

            if (productItem.getStatus()==3) {
                Log.d(TAG,"is status = 3");
                // Example: nip type 3 fails this test, so with the TLL label selected
                // getNipSpecificMessage returns the TLL3 message and the alert closes the screen.
                if ((productItem.getNip_type()==1)||(productItem.getNip_type()==5)||(productItem.getNip_type()==0) || (productItem.getNip_type()==4) || (productItem.getNip_type()==6) || (productItem.getNip_type()==7)) {
                    Log.d(TAG, "yes (productItem.getNip_type()==1)||(productItem.getNip_type()==5)");
                    if (hasHsrScore(productItem)) {
                        Log.d(TAG,"yes all nips are");
                        if (currentLabelToShow == Constants.LABEL_TRAFFIC_LIGHT) {
                            showTLLFlow(productItem);
                        } else {
                            showHSRFlow(productItem);
                        }
                    } else  { /// NO this product doesn't have some nips
                        Log.d(TAG,"!!! NO some nips are not present");
                        addProductsRoutines();
                    }
                } else { ////NO this product has an unsupported nip type
                    Log.d(TAG, "!!! NO  (productItem.getNip_type()==1)||(productItem.getNip_type()==5)");
                    // Pressing OK runs dialogOnClickListener, which finishes the activity.
                    Utils.showAlertOk(this, getString(R.string.txt_message),getNipSpecificMessage(productItem.getNip_type()),dialogOnClickListener);
                }
            } else { ////NO this product doesn't have status == 3
                Log.d(TAG,"!!! NO  status == 3");
                if (productItem.getStatus() == 7) {
                    Utils.showAlertOk(this, getString(R.string.txt_message),Constants.MESSAGE_NON_FOOD_ITEM,dialogOnClickListener);

                } else {
                    addProductsRoutines();
                }
            }
            // Set only for found products, after a dialog may already be showing. Its buttons are
            // pressed later, so startNewSendIntent reads this new barcode.
            mCurrentBarcode = barcode;
        }
    }

    /**
     * Shared OK handler for every showAlertOk call in this class, so dismissing any of those
     * alerts closes the screen.
     */
    DialogInterface.OnClickListener dialogOnClickListener =  new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Yes starts SendNewActivity for the current barcode; Skip closes this screen. Both handlers
     * then dismiss the dialog.
     */
    private void addProductsRoutines() {
        Utils.showAlertYesSkip(
                this,
                getString(R.string.help_us_out),
                getString(R.string.popup_yesskip_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startNewSendIntent();
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Passes mCurrentBarcode as "data" and SEND_NEW_PRODUCT as "status". Finishing removes this
     * screen from the back stack, so leaving SendNewActivity does not return here.
     */
    private void startNewSendIntent() {
        Log.d(TAG, "intent SendNewActivity");

        Intent intentSendScreen = new Intent(this, SendNewActivity.class);

        Log.d(TAG, "put extra");

        intentSendScreen.putExtra("data", mCurrentBarcode);
        intentSendScreen.putExtra("status", Constants.SEND_NEW_PRODUCT);
        Log.d(TAG, "start activity");
        startActivity(intentSendScreen);
        finish();
    }

    /**
     * currentLabelToShow picks the HSR or TLL messages. Types 2 and 4 share one message, 3 has its
     * own, and any other type gets the fallback text; for example, type 9 with HSR selected
     * returns the fallback. updateScannedLabelView accepts type 4, so from that caller only 2, 3
     * or unlisted types reach here.
     */
    private String getNipSpecificMessage(int nip_type) {
        if (currentLabelToShow == Constants.LABEL_HEALTH_STAR_RATING) {
            if ((nip_type==2)||(nip_type==4)) {
                return Constants.MESSAGE_SPECIFIC_NIP_TYPE_HSR24;
            } else if (nip_type==3) {
                return Constants.MESSAGE_SPECIFIC_NIP_TYPE_HSR3;
            }
        } else {
            if ((nip_type==2)||(nip_type==4)) {
                return Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL24;
            } else if (nip_type==3) {
                return Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL3;
            }
        }
        return "We are unable to provide label for this product.";
    }

    /**
     * This one check gates both the TLL flow and the HSR flow.
     */
    private boolean hasHsrScore(ProductItem productItem) {
        // A null score sends the product to addProductsRoutines instead of either flow.
        return productItem.getHsr_score() != null;
    }

    /**
     * Needs a group id above 0. The group's switch mask, tested together with currentFilter,
     * decides whether the HSR label and then the healthier choices may appear. A hidden HSR label
     * or a missing group shows an alert that closes the screen.
     */
    private void showHSRFlow(ProductItem productItem){
        Log.d(TAG,"showHSRFlow");
        if (productItem.getId_group()>0) {
            Log.d(TAG,"yes group exist");

            // Fetched once and used for both the label check and the choices check.
            ProductGroupSwitchItem switchMask = getDatabaseHelperCached().getProductGroupSwitch(productItem.getId_group());
            Log.d(TAG,"maska="+switchMask.getState());
            if (!SwitchStatesMask.isHSRHidden(currentFilter, switchMask.getState())) {
                Log.d(TAG,"yes donotshow hsr false");
                // The label row is added right away, before the background task posts the choices,
                // so the label comes first in the list.
                showHSR(productItem);

                ///// show HC
                if (!SwitchStatesMask.isHCHidden(currentFilter, switchMask.getState())){
                    Log.d(TAG,"yes donotshow hc false");
                    // A new task is created per product because an AsyncTask instance can execute
                    // only once.
                    new RequestHsrHcTask().execute(productItem);
                } else { //// else show  specific message
                    Log.d(TAG,"!!! NO donotshow hsr true");
                    // Choices are hidden for this group and filter, so a header and the stored
                    // message for this group, label type and filter take their place, and no
                    // background query runs.
                    alternativesListAdapter.addHeaderItem(HCListHeaderText[currentFilter]);
                    alternativesListAdapter.clearHC();
                    alternativesListAdapter.addMessageRow(getDatabaseHelperCached().getMessFromDoc(productItem.getId_group(), currentLabelToShow, currentFilter) , Constants.NO_GLUTTEN);
                }
            } else { // else show  specific message
                Log.d(TAG,"!!! NO donotshow hsr true");
                Utils.showAlertOk(this,"Message","We are unable to provide a Health Star Rating for this product.", dialogOnClickListener);
            }
        } else {
            Log.d(TAG, "!!! NO id group asssigned");
            Utils.showAlertOk(this,"Message",Constants.MESSAGE_BELLOWHSR_NOCATEGORY, dialogOnClickListener);
        }
    }

    /**
     * Works like showHSRFlow with two differences: a hidden TLL label shows the TLL24 nip message,
     * and a product without a group still gets its TLL label followed by a filter-specific
     * no-category message instead of an alert.
     */
    private void showTLLFlow(ProductItem productItem){
        Log.d(TAG,"showTLLFlow");

        if (productItem.getId_group()>0) // the product fits to group
        {
            Log.d(TAG,"yes group exist "+ productItem.getId_group());

            ProductGroupSwitchItem switchMask = getDatabaseHelperCached().getProductGroupSwitch(productItem.getId_group());
            Log.d(TAG,"maska="+switchMask.getState());



            if (!SwitchStatesMask.isTLLHidden(currentFilter, switchMask.getState())) {
                Log.d(TAG,"yes donotshow tll false");
                showTLL(productItem);

                if (!SwitchStatesMask.isHCHidden(currentFilter, switchMask.getState())){
                    Log.d(TAG,"yes donotshow hc false");
                    new RequestTllHcTask().execute(productItem);
                } else {
                    Log.d(TAG,"!!! NO donotshow hc true*****************");

                    // The message is fetched before the adapter is changed, then added after the
                    // header.
                    String message = getDatabaseHelperCached().getMessFromDoc(productItem.getId_group(), currentLabelToShow, currentFilter);

                    alternativesListAdapter.addHeaderItem(HCListHeaderText[currentFilter]);
                    alternativesListAdapter.clearHC();
                    alternativesListAdapter.addMessageRow(message , Constants.NO_GLUTTEN);
                }
            } else {
                Log.d(TAG,"!!! NO donotshow tll true");
                Utils.showAlertOk(this,getString(R.string.txt_message),Constants.MESSAGE_SPECIFIC_NIP_TYPE_TLL24, dialogOnClickListener);
            }
        } else {
            Log.d(TAG, "!!! NO id group asssigned");
            // An ungrouped product has no switch mask, so the label is always shown and no
            // background task runs.
            showTLL(productItem);
            alternativesListAdapter.addMessageRow(getMessNoGroupAssigned(),Constants.NO_GLUTTEN);
        }
    }

    /**
     * Records the product in recents only when parentFragment is 0. With the gluten filter, the
     * label gets the 1-based gluten status minus one, so status 1 becomes 0 and status 5 becomes
     * 4; every other filter passes NO_GLUTTEN.
     */
    private void showTLL(ProductItem productItem) {
        Log.d(TAG,"showTLL");
        if (parentFragment == 0) {
            new insertProductInScannedLabelsForRecents().execute(productItem);
        }
        tllDb = new Tll(productItem);

        if (currentFilter==Constants.FILTER_GLUTEN_SWITCH) {
            alternativesListAdapter.addTLLLabel(productItem, productItem.getGluten_status()-1);
        } else {
            alternativesListAdapter.addTLLLabel(productItem, Constants.NO_GLUTTEN);
        }
    }

    /**
     * The HSR label always starts with NO_GLUTTEN here. With the gluten filter, RequestHsrHcTask
     * sets the label's gluten status later through setLabelGlutenStatus.
     */
    private void showHSR(ProductItem productItem) {
        Log.d(TAG,"showHSR");
        if (parentFragment == 0) {
            new insertProductInScannedLabelsForRecents().execute(productItem);
        }
        hsrDb = new Hsr(productItem);

        alternativesListAdapter.addHSRLabel(productItem, Constants.NO_GLUTTEN);
    }


    /**
     * Finds healthier choices for a TLL label off the UI thread. doInBackground picks a helper by
     * currentFilter; each helper returns a list or null and leaves its results in the four fields
     * below, which onPostExecute reads on the UI thread. AsyncTask makes writes in doInBackground
     * visible to onPostExecute. A filter with no matching case returns null with showChoices
     * false, so only the label type is set.
     */
    private class RequestTllHcTask extends AsyncTask<ProductItem, Void, List<ProductItem>> {

        /**
         * showChoices gates the whole choices section, choicesMessages is a message row above the
         * items, labelMessage is a note attached to the label, and glutenStatus is the color
         * passed with that note.
         */
        boolean showChoices;
        String choicesMessages;
        String labelMessage;
        int glutenStatus;

        @Override
        protected void onPreExecute() {
            // Explicit defaults, so a helper that sets nothing leaves no note and no choices
            // section.
            choicesMessages = null;
            labelMessage = null;
            showChoices = false;
            glutenStatus = Constants.NO_GLUTTEN;
        }

        @Override
        protected List<ProductItem> doInBackground(ProductItem... pr) {
            ProductItem productItem = pr[0];
            List<ProductItem> items = null;
            Log.e(TAG, "::RequestTllHcTask barcode" + productItem.getBarcode());

            switch (currentFilter) {
                case Constants.FILTER_CLASSIC_MODE: {
                    items = HCClassicFilter(productItem);
                } break;
                case Constants.FILTER_SALT_SWITCH: {
                    // Salt and saturated fat share HCSaltFatFilter and differ only in the per-100
                    // value, the color and the tag that selects the column and messages.
                    items = HCSaltFatFilter(Constants.FILTER_SALT_SWITCH, productItem.getId_group(), productItem.getNip_type(), productItem.getHsr_points(), productItem.getSalt_100(), productItem.getSalt_color());
                }  break;
                case Constants.FILTER_ENERGY_SWITCH: {
                    items = HCCEnergyFilter(productItem);
                }  break;
                case Constants.FILTER_FAT_SWITCH: {
                    items = HCSaltFatFilter(Constants.FILTER_FAT_SWITCH, productItem.getId_group(), productItem.getNip_type(), productItem.getHsr_points(), productItem.getSat_fat_100(), productItem.getSat_fat_color());
                }  break;
                case Constants.FILTER_SUGAR_SWITCH: {
                    items = HCSugarFilter(productItem);
                }  break;

                case Constants.FILTER_GLUTEN_SWITCH: {
                    items = HCGlutenFilter(productItem);
                }  break;
            }
            return items;
        }

        /**
         * Reuses HCSaltFatFilter with the sugar values, then sets showChoices to true even for a
         * color outside green, amber and red, where HCSaltFatFilter leaves it unset. The
         * added-sugar note is set only when alternatives were found and the group's sugar flag is
         * 1 or more; for example, flag 2 with an empty list gives no note.
         */
        private List<ProductItem> HCSugarFilter(ProductItem pr) {
            Log.d(TAG,"Show sugar HCSugarFilter");
            List<ProductItem> items = null;

            items = HCSaltFatFilter(Constants.FILTER_SUGAR_SWITCH, pr.getId_group(), pr.getNip_type(), pr.getHsr_points(), pr.getSugars_100(), pr.getSugars_color());
            showChoices = true;

            if ((null != items) && (items.size() != 0)) {
                Log.d(TAG,"items are not null = "+items.size());

                int check = db.checkSugarFlag(pr.getId_group());
                if (check >= 1) {
                    Log.d(TAG,"Show sugar HC messsage");
                    labelMessage = "The sugar content of products in this category mostly derive from added sugar.";
                }
            }
            return items;
        }

        /**
         * Passes the product's four nutrient colors and both energy values, per serve and per 100;
         * an empty or null result sets the no-lower-energy message and returns null.
         */
        private List<ProductItem> HCCEnergyFilter(ProductItem pr) {

            List<ProductItem> items = null;
            showChoices = true;

            items  = db.getEnergyFilter(pr.getId_group(), pr.getNip_type(), pr.getHsr_points(), pr.getSugars_color(), pr.getSalt_color(),
                pr.getFat_color(), pr.getSat_fat_color(), pr.getEnergy_serve_kj(), pr.getEnergy_100_kj());

            if ((null == items) || (items.size() == 0)) {
                Log.d(TAG, "show message specific to HC energy free ");
                choicesMessages = "We were unable to identify a similar product with a healthier profile that is lower in energy.";
                return null;
            }
            else {
                return items;
            }
        }

        // color: 1 green, 2 amber, 3 red
        private List<ProductItem> HCSaltFatFilter(int tagName, int id_group, int nip_type, int hsr_points, Double per_100, int color) {

            List<ProductItem> items = null;

            switch (color) {

                case Constants.COLOR_GREEN:
                {
                    items  = db.getSaltGreenFilter(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name());
                    if ((null == items) || (items.size() == 0)) {
                        Log.d(TAG, "show message specific to HC green No ");
                        showChoices = true;
                        choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getFirst_mess();
                        return null;
                    } else {
                        showChoices = true;
                        return items;
                    }
                }
                case Constants.COLOR_YELLOW:
                {
                    if (db.getSaltAmberFilterCount(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name()) == 0) {
                        Log.d(TAG,"getSaltAmberFilterCount Show messsage ....");
                        showChoices = true;
                        choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getFirst_mess();
                        return null;
                    }
                    else {
                        // The third message does not stop the query below; the amber list is still
                        // returned and shown under it.
                        if (db.getSaltGreenFilterCount(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name()) == 0) {
                            Log.d(TAG,"getSaltGreenFilterCount Show messsage ....");
                            choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getThird_mess();
                        }
                    }
                    Log.d(TAG, "getitems....");
                    showChoices = true;
                    items  = db.getSaltAmberFilter(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name());
                    Log.d(TAG, "getitems..was pass..");
                    return items;
                }
                case Constants.COLOR_RED:
                {
                    if (db.getSaltAmberFilterCount(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name()) == 0) {
                        Log.d(TAG,"REED getSaltAmberFilterCount Show messsage ....");
                        showChoices = true;
                        choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getSecond_mess();
                        return null;
                    }
                    else {
                        if (db.getSaltGreenFilterCount(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name()) == 0) {
                            Log.d(TAG,"RED getSaltGreenFilterCount Show messsage ....");
                            choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getThird_mess();
                        }
                    }
                    showChoices = true;
                    items  = db.getSaltAmberFilter(id_group, nip_type, hsr_points, per_100, Constants.HC_SAT_FAT_SUGAR_MESS.get(tagName).getColumn_name());
                    return items;
                }
                // A color outside the three returns null and leaves showChoices unchanged, which
                // is false for salt and fat.
                default: return items;

            }

        }

        /**
         * Passes the whole product to the query; a null or empty result sets the string-resource
         * message and returns null.
         */
        private List<ProductItem> HCClassicFilter(ProductItem pr) {
            List<ProductItem> items =  db.isLessScoreAndBetterColour(pr);

            if ((items != null) && (items.size() != 0)) {
                Log.d(TAG, "show hc + count" + items.size());
                showChoices = true;
                return items;
            } else {
                Log.d(TAG, "show message specific to HC classic ");
                showChoices = true;
                choicesMessages = getString(R.string.classicFilterNotFoundMessage);
                return null;
            }
        }

        // gluten status: 1 gluten free, 2 no gluten ingredients, 3 no declaration, 4 naturally gluten free category, 5 not assigned
        private List<ProductItem> HCGlutenFilter(ProductItem pr) {

            int count = db.getGlutenFilter(pr.getId_group(), pr. getNip_type(), pr.barcode);

            switch (pr.getGluten_status()) {
                case 1: {
                    if (count > 0) {
                        labelMessage = "This product is reported as gluten free by the manufacturer. Please check the label.";
                        glutenStatus = Constants.GLUTTEN_GREEN;
                    } else {
                        labelMessage = "This product is reported as gluten free by the manufacturer. Please check the label.";
                        choicesMessages = "We were unable to identify a similar product that is reported as gluten free.";
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        showChoices = true;
                        return null;
                    }
                } break;
                case 2: {
                    if (count > 0) {
                        labelMessage = "The manufacturer has reported no gluten containing ingredients in this product. Please check the label.";
                        glutenStatus = Constants.GLUTTEN_YELLOW;
                    } else {
                        labelMessage = "The manufacturer has reported no gluten containing ingredients in this product. Please check the label.";
                        glutenStatus = Constants.GLUTTEN_YELLOW;
                        choicesMessages = "We are unable to identify a similar product that is reported as gluten free.";
                        showChoices = true;
                        return null;
                    }
                } break;
                case 3: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_RED;
                    } else {
                        glutenStatus = Constants.GLUTTEN_RED;
                        showChoices = true;
                        choicesMessages = "We were unable to identify a similar product that is reported as gluten free.";
                        return null;
                    }
                } break;
                case 4: {
                    if (count > 0) {
                        showChoices = true;
                        labelMessage = "All products in this category are usually naturally gluten free, however always check the label for ingredients containing gluten.";
                        glutenStatus = Constants.GLUTTEN_GREEN;
                    } else {
                        showChoices = true;
                        labelMessage = "All products in this category are usually naturally gluten free, however always check the label for ingredients containing gluten.";
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        return null;
                    }
                }  break;
                case 5: {
                    if (count > 0) {
                        showChoices = true;
                        labelMessage = "This product has not yet been assigned a gluten status.";
                        glutenStatus = Constants.UNKNOWN_GLUTTEN;
                    } else {
                        showChoices = true;
                        labelMessage = "This product has not yet been assigned a gluten status.";
                        glutenStatus = Constants.UNKNOWN_GLUTTEN;
                        choicesMessages = "We were unable to identify a similar product that is reported as gluten free.";
                        return null;
                    }
                } break;
                default: break;
            }

            // Reached when count is above 0 or the status is not listed; showChoices is set here
            // for both cases.
            showChoices = true;
            return count > 0 ? db.getGlutenFreeChoices(pr.getId_product(), pr.getId_group(), pr.getNip_type()) : null;
        }



        @Override
        protected void onPostExecute(List<ProductItem> items) {
            Log.d(TAG, "onPostExecute...");

            // Marks the adapter as showing a TLL label; the HSR task marks HSR.
            alternativesListAdapter.setCurrentLabel(Constants.LABEL_TRAFFIC_LIGHT);

            // Only the sugar and gluten helpers set labelMessage; every other filter adds no note.
            if (null != labelMessage) {
                alternativesListAdapter.addLabelMess(labelMessage, glutenStatus);
            }

            if (showChoices) {
                alternativesListAdapter.clearHC();
                alternativesListAdapter.addHCHeaderItem(HCListHeaderText[currentFilter]);
                // An empty message is skipped the same way as a null one, so no blank row appears
                // above the items.
                if ((null != choicesMessages) && (!choicesMessages.equals(""))) {
                    alternativesListAdapter.addMessageRow(choicesMessages , Constants.NO_GLUTTEN);
                }

                if (null != items) {

                    alternativesListAdapter.setHealthierChoise(items);
                }
            }
        }
    }

    /**
     * Same four-field pattern as RequestTllHcTask, but with queries based on HSR points. Classic
     * uses isLessScore, salt, fat and sugar use isLessSaltFatScore, energy uses isLessEnergyScore,
     * and gluten uses this class's own HCGlutenFilter. onPostExecute also pushes a gluten color to
     * the label.
     */
    private class RequestHsrHcTask extends AsyncTask<ProductItem, Void, List<ProductItem>> {
        boolean showChoices;
        String choicesMessages;
        String labelMessage;
        int glutenStatus;

        @Override
        protected void onPreExecute() {
            choicesMessages = null;
            labelMessage = null;
            showChoices = false;
            glutenStatus = Constants.NO_GLUTTEN;
        }

        @Override
        protected List<ProductItem> doInBackground(ProductItem... pr) {
            ProductItem productItem = pr[0];
            List<ProductItem> items = null;

            Log.e(TAG,"::RequestTllHcTask barcode"+productItem.getBarcode());
            switch (currentFilter) {
                case Constants.FILTER_CLASSIC_MODE:{
                    items =  HsrHCClassicFilter(productItem.getId_group(), productItem.getNip_type(), productItem.getHsr_points());
                }  break;
                case Constants.FILTER_SALT_SWITCH:{
                    // The per-100 salt value is passed as the serve parameter of
                    // HsrHCSaltFatFilter; fat below does the same with per-100 saturated fat.
                    items = HsrHCSaltFatFilter(Constants.FILTER_SALT_SWITCH,productItem.getId_group(),productItem.getNip_type(),productItem.getHsr_points(),productItem.getSalt_100());
                }  break;
                case Constants.FILTER_ENERGY_SWITCH: {
                    items = HsrHCCEnergyFilter(productItem);
                }  break;
                case Constants.FILTER_FAT_SWITCH:{
                    items = HsrHCSaltFatFilter(Constants.FILTER_FAT_SWITCH,productItem.getId_group(),productItem.getNip_type(),productItem.getHsr_points(),productItem.getSat_fat_100());
                }  break;
                case Constants.FILTER_SUGAR_SWITCH:{
                    items = HsrHCSugarFilter(productItem);
                }  break;

                case Constants.FILTER_GLUTEN_SWITCH: {
                    items = HCGlutenFilter(productItem);
                }  break;

            }
            return items;
        }


        /**
         * Passes the column as the literal "sugars" instead of taking it from
         * HC_SAT_FAT_SUGAR_MESS, which supplies only the empty-result message. The added-sugar
         * note needs a flag of exactly 1, so flag 2 gives no note here while the TLL task would
         * show one.
         */
        private List<ProductItem> HsrHCSugarFilter(ProductItem pr) {
            Log.d(TAG,"HSR HC sugars filter ");
            List<ProductItem> items = null;

            items = db.isLessSaltFatScore(pr.getId_group(), pr.getNip_type(), pr.getHsr_points(), pr.getSugars_100(), "sugars");

            if ((null != items) && (items.size() != 0)) {
                Log.d(TAG,"items are not null = "+items.size());
                showChoices = true;

                int check = db.checkSugarFlag(pr.getId_group());
                if (check == 1) {
                    Log.d(TAG,"show message specific to HSR HC sugars ");
                    labelMessage = "The sugar content of products in this category mostly derive from added sugar.";
                }
            } else {
                Log.d(TAG, "HSR HC sugars filter items null ");
                showChoices = true;
                choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(Constants.FILTER_SUGAR_SWITCH).getFirst_mess();
                return null;
            }
            return items;
        }

        /**
         * showChoices is set before the query, so both outcomes show the section; an empty result
         * gives the tag's first message.
         */
        private List<ProductItem> HsrHCSaltFatFilter(int tag, int id_group, int nip_type, int hsr_points, Double serve) {
            List<ProductItem> items = null;
            showChoices = true;
            items  = db.isLessSaltFatScore(id_group, nip_type, hsr_points, serve, Constants.HC_SAT_FAT_SUGAR_MESS.get(tag).getColumn_name());
            if ((null == items) || (items.size() == 0)) {
                Log.d(TAG, "show message specific to HSR HC classic ");
                choicesMessages = Constants.HC_SAT_FAT_SUGAR_MESS.get(tag).getFirst_mess();
                return null;
            }
            else {
                Log.d(TAG, "show hsr hc + count" + items.size());
                return items;
            }
        }

        /**
         * Passes energy per 100 first and per serve second, the reverse of the argument order in
         * getEnergyFilter in the TLL task.
         */
        private List<ProductItem> HsrHCCEnergyFilter(ProductItem pr) {
            List<ProductItem> items = null;
            showChoices = true;

            items  = db.isLessEnergyScore(pr.getId_group(), pr.getNip_type(), pr.getHsr_points(), pr.getEnergy_100_kj(), pr.getEnergy_serve_kj());

            if ((null == items) || (items.size() == 0)) {
                Log.d(TAG, "show message specific to HSR HC classic ");
                choicesMessages = "We were unable to identify a similar product with a healthier profile that is lower in energy.";
                return null;
            }
            else {
                Log.d(TAG, "show hsr hc + count" + items.size());
                return items;
            }
        }

        /**
         * Filters by group, nip type and HSR points only; an empty result gives the generic
         * no-healthier-profile message.
         */
        private List<ProductItem> HsrHCClassicFilter(int id_group, int nip_type, int hsr_points) {
            List<ProductItem> items = null;

            items =  db.isLessScore(id_group, nip_type, hsr_points);
            showChoices = true;
            if ((items != null) && (items.size() != 0)) {
                Log.d(TAG, "show hsr hc + count" + items.size());

                return items;
            } else {
                Log.d(TAG, "show message specific to HSR HC classic ");
                choicesMessages = "We were unable to identify a similar product with a healthier profile.";
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ProductItem> items) {
            Log.d(TAG, "onPostExecute...");

            alternativesListAdapter.setCurrentLabel(Constants.LABEL_HEALTH_STAR_RATING);
            // NO_GLUTTEN, set in onPreExecute, means no gluten filter ran, so the label keeps its
            // current gluten status.
            if (glutenStatus != Constants.NO_GLUTTEN) {
                alternativesListAdapter.setLabelGlutenStatus(glutenStatus);
            }

            if (null != labelMessage) {
                alternativesListAdapter.addLabelMess(labelMessage, glutenStatus);
            }

            if (showChoices) {
                alternativesListAdapter.clearHC();
                alternativesListAdapter.addHCHeaderItem(HCListHeaderText[currentFilter]);

                if ((null != choicesMessages) && (!choicesMessages.equals(""))) {
                    alternativesListAdapter.addMessageRow(choicesMessages, Constants.NO_GLUTTEN);
                }

                if (null != items) {
                    alternativesListAdapter.setHealthierChoise(items);
                }

            }
        }

        // gluten status: 1 gluten free, 2 no gluten ingredients, 3 no declaration, 4 naturally gluten free category, 5 not assigned
        private List<ProductItem> HCGlutenFilter(ProductItem pr) {

            int count = db.getGlutenFilter(pr.getId_group(), pr. getNip_type(), pr.barcode);

            switch (pr.getGluten_status()) {
                case 1: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        labelMessage = "This product is reported as gluten free by the manufacturer. Please check the label.";
                    } else {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        labelMessage = "This product is reported as gluten free by the manufacturer. Please check the label.";
                        choicesMessages = "We are unable to identify a similar product that is reported as gluten free.";
                        return null;
                    }
                } break;
                case 2: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_YELLOW;
                        labelMessage = "The manufacturer has reported no gluten containing ingredients in this product.Please check the label.";
                    } else {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_YELLOW;
                        labelMessage = "The manufacturer has reported no gluten containing ingredients in this product.Please check the label.";
                        choicesMessages = "We are unable to identify a similar product that is reported as gluten free.";
                    }
                } break;
                case 3: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_RED;
                    } else {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_RED;
                        choicesMessages = "We are unable to identify a similar product that is reported as gluten free.";
                    }
                } break;
                case 4: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        labelMessage = "All products in this category are usually naturally gluten free, however always check the label for ingredients containing gluten.";
                    } else {
                        showChoices = false;
                        glutenStatus = Constants.GLUTTEN_GREEN;
                        labelMessage = "All products in this category are usually naturally gluten free, however always check the label for ingredients containing gluten.";
                        return null;
                    }
                }  break;
                case 5: {
                    if (count > 0) {
                        showChoices = true;
                        glutenStatus = Constants.UNKNOWN_GLUTTEN;
                        labelMessage = "This product has not yet been assigned a gluten status.";
                    } else {
                        showChoices = true;
                        glutenStatus = Constants.UNKNOWN_GLUTTEN;
                        labelMessage = "This product has not yet been assigned a gluten status.";
                        choicesMessages = "We are unable to identify a similar product that is reported as gluten free.";
                        return null;
                    }
                } break;
                default: break;
            }
            // Alternatives are fetched only when count is above 0; the product's id, group and nip
            // type define the query.
            return count > 0 ? db.getGlutenFreeChoices(pr.getId_product(), pr.getId_group(), pr.getNip_type()) : null;
        }

    }


    /**
     * Adds the shown product to the local recents list off the UI thread. An empty barcode on the
     * latest entry leads to an insert with order 1. A barcode equal to the latest one adds
     * nothing, so scanning one product again and again creates a single entry in a row. Otherwise
     * the order is one above the latest; for example, latest order 4 gives 5.
     */
    private class insertProductInScannedLabelsForRecents extends AsyncTask<ProductItem, Void, Void> {
        @Override
        protected Void doInBackground(ProductItem... product) {

            ScannedLabelItem latestScannedItem;
            ProductItem currentProduct = product[0];

            latestScannedItem = getDatabaseHelperLocal(ScannedLabelDetailsActivity.this).findLatestScannedProducts();

            if (latestScannedItem.getBarcode().equals("")) {
                getDatabaseHelperLocal(ScannedLabelDetailsActivity.this).insertScannedProduct(currentProduct.getBarcode(), currentProduct.name, Utils.getCurrentTimestamp(), currentProduct.getId_group(), 1);
            } else if (latestScannedItem.getBarcode().equals(currentProduct.getBarcode())) {
                // already the latest recent entry, nothing to insert
            } else {
                getDatabaseHelperLocal(ScannedLabelDetailsActivity.this).insertScannedProduct(currentProduct.getBarcode(), currentProduct.name, Utils.getCurrentTimestamp(), currentProduct.getId_group(), latestScannedItem.getOrd() + 1);
            }

            return null;
        }
    }

    /**
     * Keeps the last found barcode across recreation; onCreate restores it, and onResume uses it
     * when the intent has no extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_BARCODE, mCurrentBarcode);
    }


    /**
     * Called by showTLLFlow for products without a group; it maps each filter to its no-category
     * message, and a filter outside the six cases returns the empty string.
     */
    public String getMessNoGroupAssigned() {
        String result = "";

        switch (currentFilter) {
            case Constants.FILTER_CLASSIC_MODE:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_CLASSIC;
            } break;
            case Constants.FILTER_SALT_SWITCH:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_SALT;
            } break;
            case Constants.FILTER_ENERGY_SWITCH:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_ENERGY;
            } break;
            case Constants.FILTER_FAT_SWITCH:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_SATURATEDFAT;
            } break;
            case Constants.FILTER_SUGAR_SWITCH:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_SUGAR;
            } break;
            case Constants.FILTER_GLUTEN_SWITCH:{
                result = Constants.MESSAGE_BELLOWTLL_NOCATEGORY_GLUTEN;
            } break;
        }

        return result;
    }

}
