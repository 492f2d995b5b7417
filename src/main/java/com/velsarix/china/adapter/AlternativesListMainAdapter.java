/*
 * Builds a sectioned list. Section 0 shows the selected product as a pager row under a header, and
 * the last section holds alternative product rows that expand into a swipeable pager when clicked.
 * Rows are stored per section in a SparseArray keyed by section index, and headers are kept in a
 * parallel list. Several methods find the last section as headers.size() - 1, so headers must be
 * added before the rows that belong under them. The static filter and label values are shared
 * across all instances. They decide whether rows get a shifted gluten status and whether products
 * become Tll or Hsr labels.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velsarix.china.R;
import com.velsarix.china.adapter.row.ExpandableHsrRow;
import com.velsarix.china.adapter.row.ExpandableTllRow;
import com.velsarix.china.adapter.row.HeaderRow;
import com.velsarix.china.adapter.row.MessageRow;
import com.velsarix.china.adapter.row.Row;
import com.velsarix.china.adapter.row.ViewPagerRow;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.beans.Label;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.ui.CustomViewPager;
import com.velsarix.china.util.ui.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlternativesListMainAdapter extends SectionAdapter {

    private static final String TAG = "com.george.velsarix.adapter.AlternativesListMainAdapter";
    /**
     * Row lists keyed by section index. A section with no entry gets an empty list the first time
     * numberOfRows asks for it.
     */
    private SparseArray<List<Row>> rows;
    /**
     * One HeaderRow per section. Its size is the section count, so size() - 1 is the key of the
     * last section used throughout this class.
     */
    private ArrayList<Row> headers;
    private Context context;
    /**
     * Static, so every instance shares it. It is compared against Constants.FILTER_GLUTEN_SWITCH
     * before rows are built.
     */
    private static int currentFilter;
    /**
     * Static and shared. setHealthierChoise compares it against Constants.LABEL_TRAFFIC_LIGHT to
     * pick Tll or Hsr labels.
     */
    private static int currentLabel;
    private LayoutInflater inflater;
    /**
     * Holds the list most recently passed to setHealthierChoise.
     */
    List<ProductItem> productItems;
    public static int getCurrentFilter() {
        return currentFilter;
    }

    public static void setCurrentFilter(final int currentFilter) {
        AlternativesListMainAdapter.currentFilter = currentFilter;
    }

    public static int getCurrentLabel() {
        return currentLabel;
    }

    public static void setCurrentLabel(final int label) {
        AlternativesListMainAdapter.currentLabel = label;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, final View view,
                               final int section, final int row, final long id) {
        super.onRowItemClick(parent, view, section, row, id);
        // The shared listener edits the last section, so only that section's rows are passed on.
        if (section == numberOfSections() - 1) {
            adapterClickListener.rowClicked(row);
        }
    }

    /**
     * The same listener is handed to each expandable row and to each pager adapter along with the
     * row index. A click from either form therefore comes back here with that row's index in the
     * last section.
     */
    private AdapterClickListener adapterClickListener = new AdapterClickListener() {

        @Override
        public void rowClicked(int row) {
            Log.e(TAG, "rowClicked(int row) ");
            // Works only on the last section's list, and row must be a valid index in it.
            List<Row> itemsList = rows.get(headers.size() - 1);
            // The state is toggled before it is read, so isExtended reports the new state. A
            // collapsed row becomes extended and is replaced by a pager.
            itemsList.get(row).changeExtendedStatus();
            if (itemsList.get(row).isExtended()) {
                // Expanded: replace the row with a swipeable pager
                Row swipeRow = new ViewPagerRow(inflater, itemsList.get(row)
                        .getLabel()) {

                    @Override
                    public View getRowView(final int position, final int row,
                                           View convertView, ViewGroup parent) {
                        // A fresh tag is made on each call and swapped for the recycled one when
                        // convertView already carries a ViewPagerTag. Otherwise the layout is
                        // inflated and tagged so later calls can reuse it.
                        viewPagerTag = new ViewPagerTag();
                        if (convertView != null
                                && convertView.getTag() instanceof ViewPagerTag) {
                            viewPagerTag = (ViewPagerTag) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(
                                    R.layout.swipe_pager, null);
                            viewPagerTag.viewPager = (CustomViewPager) convertView
                                    .findViewById(R.id.vp_label);
                            convertView.setTag(viewPagerTag);
                        }
                        if (viewPagerTag != null) {
                            if (this.getLabel() instanceof Hsr) {
                                ViewHsrPagerAdapter adapter;
                                // With the gluten filter on, the label's gluten status is shifted
                                // down by one before it is passed on, e.g. 2 becomes 1. Otherwise
                                // Constants.NO_GLUTTEN is passed.
                                if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                                    adapter = new ViewHsrPagerAdapter(context,
                                            (Hsr) this.getLabel(),
                                            ((Hsr) this.getLabel())
                                                    .getGlutenStatus() - 1);
                                } else {
                                    adapter = new ViewHsrPagerAdapter(context,
                                            (Hsr) this.getLabel(), Constants.NO_GLUTTEN);
                                }
                                // Passing the shared listener and the row index lets a click
                                // inside the pager collapse this row through the same rowClicked
                                // path.
                                adapter.setOnRowClickListener(
                                        adapterClickListener, row);
                                viewPagerTag.viewPager.setAdapter(adapter);
                            } else {
                                ViewTllPagerAdapter viewTllPagerAdapter;
                                if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                                    viewTllPagerAdapter = new ViewTllPagerAdapter(
                                            context, (Tll) this.getLabel(),
                                            ((Tll) this.getLabel())
                                                    .getGlutenStatus() - 1);
                                } else {
                                    viewTllPagerAdapter = new ViewTllPagerAdapter(
                                            context, (Tll) this.getLabel(),
                                            Constants.NO_GLUTTEN);
                                }
                                viewTllPagerAdapter.setOnRowClickListener(
                                        adapterClickListener, row);
                                viewPagerTag.viewPager
                                        .setAdapter(viewTllPagerAdapter);
                            }
                            // The pager opens on page 1 rather than page 0, with no scroll
                            // animation.
                            viewPagerTag.viewPager.setCurrentItem(1, false);
                        }
                        return convertView;
                    }

                };
                // Replaces the entry in place, so the positions of the other rows do not change.
                itemsList.set(row, swipeRow);
                // setValueAt takes a storage index, not a key. It matches the section key only
                // while keys are stored contiguously from 0.
                rows.setValueAt(headers.size() - 1, itemsList);
            } else {
                // Collapsed: restore the plain expandable row
                Row rowItem = null;
                // Rebuilds the collapsed row from the label the pager row carries. The listener
                // and position are restored so that another click expands it again.
                Label label = itemsList.get(row).getLabel();
                if (label instanceof Hsr) {
                    Hsr hsr = (Hsr) label;
                    rowItem = new ExpandableHsrRow(inflater, hsr);
                    if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                        rowItem.setGlutenStatus(hsr.getGlutenStatus() -1);
                    }
                    ((ExpandableHsrRow) rowItem)
                            .setAdapterListener(adapterClickListener);
                    rowItem.setPosition(row);
                } else if (label instanceof Tll) {
                    Tll tll = (Tll) label;
                    rowItem = new ExpandableTllRow(inflater, tll);
                    if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                        rowItem.setGlutenStatus(tll.getGlutenStatus() -1);
                    }
                    ((ExpandableTllRow) rowItem)
                            .setAdapterListener(adapterClickListener);
                    rowItem.setPosition(row);
                }
                // A label that is neither Hsr nor Tll leaves the pager row where it is.
                if (rowItem != null) {
                    itemsList.set(row, rowItem);
                    rows.setValueAt(headers.size() - 1, itemsList);
                }
            }
            // Runs after both branches so the list redraws the swapped row.
            notifyDataSetChanged();
        }
    };




    /**
     * Starts with no sections. Headers must be added before any rows can show.
     */
    public AlternativesListMainAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        rows = new SparseArray<List<Row>>();
        headers = new ArrayList<Row>();

    }

    @Override
    public int numberOfSections() {
        return headers.size();
    }

    @Override
    public int numberOfRows(int section) {
        // Creating an empty list for a missing section makes the count 0. It also means later
        // getRowItem and getRowView calls find a list rather than null.
        if (rows.get(section) == null) {
            rows.put(section, new ArrayList<Row>());
        }
        return rows.get(section).size();
    }

    @Override
    public Object getRowItem(int section, int row) {
        return rows.get(section).get(row);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    /**
     * Clears the row lists but keeps the headers. The section count stays the same, and each
     * section reappears empty through numberOfRows.
     */
    public void clearRows() {
        rows.clear();
    }


    /**
     * Appends a new section header. Items that are not Strings are ignored.
     */
    public void addHeaderItem(Object item) {
        if (item instanceof String) {
            HeaderRow row = new HeaderRow(inflater, (String) item);
            headers.add(row);
        }
    }

    /**
     * Discards any existing headers, so this one becomes the only section. Row lists stored under
     * other keys stay in rows.
     */
    private void addHeaderLabel(String item, int glutenStatus) {
        HeaderRow row = new HeaderRow(inflater, item, glutenStatus);
        if (headers.size() != 0) {
            Log.w(TAG, "::addHeaderLabel: headers.add(0, row); ");
            headers.clear();
        }
        headers.add(row);

        Log.w(TAG, "::addHeaderLabel:" + headers.size());

    }

    @Override
    public View getRowView(final int section, final int row,
                           final View convertView, final ViewGroup parent) {
        Row rowItem = rows.get(section).get(row);
        return rowItem.getRowView(section, row, convertView, parent);
    }

    /**
     * Each product is turned into a label and appended through addAlternativeChoise, so every item
     * triggers its own refresh.
     */
    public void setHealthierChoise(List<ProductItem> list) {
        List<Row> itemsList = rows.get(1);
        productItems = list;

        // A TLL label builds Tll rows and any other value builds Hsr rows.
        if (currentLabel == Constants.LABEL_TRAFFIC_LIGHT) {
            for (ProductItem item : productItems) {
                Tll tllDb = new Tll(item);
                tllDb.setBarcode(item.barcode);
                tllDb.setTitle(item.getName());
                this.addAlternativeChoise(tllDb);
            }
        } else {
            for (ProductItem item : productItems) {
                Hsr hsrDb = new Hsr(item);
                hsrDb.setBarcode(item.barcode);
                hsrDb.setTitle(item.getName());
                this.addAlternativeChoise(hsrDb);
            }

        }
    }

    /**
     * Adds a message row with Constants.NO_GLUTTEN to the last section and creates that list if it
     * is missing. Unlike addMessageRow, it does not call notifyDataSetChanged. A null message does
     * nothing.
     */
    public void setMess(String message) {
        if (message != null) {
            Row messageRow = new MessageRow(inflater, message);
            messageRow.setGlutenStatus(Constants.NO_GLUTTEN);
            List<Row> itemsList = rows.get(headers.size() - 1);
            if (null == itemsList) {
                rows.put(headers.size() - 1, new ArrayList<Row>());
                itemsList = rows.get(headers.size() - 1);
            }
            itemsList.add(messageRow);
            rows.put(headers.size() - 1, itemsList);
        }
    }

    public void addLabelMess(String labelMess, int glutenStatus) {
        addMessageRow(labelMess, glutenStatus);
    }

    /**
     * Expects section 0 to already have a header and at least one row, as addHSRLabel and
     * addTLLLabel set up. Otherwise the get calls throw.
     */
    public void setLabelGlutenStatus(int glutenStatus) {
        headers.get(0).setGlutenStatus(glutenStatus);
        rows.get(0).get(0).setGlutenStatus(glutenStatus);
    }

    public void addHCHeaderItem(String item) {
        if (item instanceof String) {
            HeaderRow row = new HeaderRow(inflater, item);
            // With exactly two headers, the second is replaced instead of a third being added. For
            // example, after addHeaderLabel leaves one header, the first call makes two and later
            // calls replace index 1.
            if (headers.size() == 2) {
                headers.set(1, row);
            } else {
                headers.add(row);
            }
        }
    }

    /**
     * Empties section 1's rows but keeps its header, so the section stays with zero rows.
     */
    public void clearHC() {
        List<Row> itemsList = rows.get(1);
        if (null != itemsList) {
            itemsList.clear();
            rows.setValueAt(1, itemsList);
        }
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Every section uses the same header view type, 0.
     */
    @Override
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    @Override
    public View getSectionHeaderView(final int section,
                                     final View convertView, final ViewGroup parent) {
        Log.e(TAG, "get Header View: " + section);
        // Assumes every header is a HeaderRow, which holds for headers added through this class's
        // add methods.
        HeaderRow header = (HeaderRow) headers.get(section);
        return header.getRowView(section, 0, convertView, parent);
    }

    /**
     * Shows the selected product with its HSR label in the first section.
     *
     * @param productItem productItem
     * @param glutenStatus glutenStatus
     */
    public void addHSRLabel(final ProductItem productItem, final int glutenStatus) {

        final String selectedProductTitle = context.getResources().getString(R.string.selected_product);
        // Resets the headers to this single header. Section 0 is then cleared and given only the
        // pager row.
        addHeaderLabel(selectedProductTitle, glutenStatus);
        // The true flag builds the HSR form of the pager row; addTLLLabel passes false.
        ViewPagerRow viewPagerRow = new ViewPagerRow(context, inflater, productItem, true);
        viewPagerRow.setGlutenStatus(glutenStatus);
        List<Row> itemsList = rows.get(0);

        if (null == itemsList) {
            rows.put(0, new ArrayList<Row>());
            itemsList = rows.get(0);
        } else {
            itemsList.clear();
        }

        itemsList.add(viewPagerRow);
        rows.put(0, itemsList);

        notifyDataSetChanged();

    }

    /**
     * Shows the selected product with its TLL label in the first section.
     *
     * @param productItem productItem
     * @param glutenStatus glutenStatus
     */
    public void addTLLLabel(final ProductItem productItem, final int glutenStatus) {

        final String selectedProductTitle = context.getResources().getString(R.string.selected_product);
        // Same steps as addHSRLabel, except that the pager row is built with false.
        addHeaderLabel(selectedProductTitle, glutenStatus);
        ViewPagerRow viewPagerRow = new ViewPagerRow(context, inflater, productItem, false);
        viewPagerRow.setGlutenStatus(glutenStatus);
        List<Row> itemsList = rows.get(0);

        if (null == itemsList) {
            rows.put(0, new ArrayList<Row>());
            itemsList = rows.get(0);
        } else {
            itemsList.clear();
        }

        itemsList.add(viewPagerRow);
        rows.put(0, itemsList);

        notifyDataSetChanged();
    }

    /**
     * Unlike setMess, this uses the given gluten status and refreshes even when message is null.
     */
    public void addMessageRow(final String message, final int glutenStatus) {
        if (message != null) {
            Row messageRow = new MessageRow(inflater, message);
            messageRow.setGlutenStatus(glutenStatus);
            List<Row> itemsList = rows.get(headers.size() - 1);
            if (null == itemsList) {
                rows.put(headers.size() - 1, new ArrayList<Row>());
                itemsList = rows.get(headers.size() - 1);
            }
            itemsList.add(messageRow);
            rows.put(headers.size() - 1, itemsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces both structures by reference without a refresh. The header count and the row keys
     * must still line up for the last-section lookups to work.
     */
    public void setValues(final SparseArray<List<Row>> rows,
                          final ArrayList<Row> headers) {
        this.rows = rows;
        this.headers = headers;
    }

    /**
     * Adds an alternative product row to the last section.
     *
     * @param label label
     */
    public void addAlternativeChoise(final Label label) {
        Log.i(TAG, "::addAlternativeChoise: headposition: "
                + (headers.size() - 1));
        Row row = null;

        if (label instanceof Hsr) {
            Hsr hsr = (Hsr) label;
            row = new ExpandableHsrRow(inflater, hsr);
            if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                row.setGlutenStatus(hsr.getGlutenStatus() - 1);
            }
        } else if (label instanceof Tll) {
            Tll tll = (Tll) label;
            row = new ExpandableTllRow(inflater, tll);
            if (currentFilter == Constants.FILTER_GLUTEN_SWITCH) {
                row.setGlutenStatus(tll.getGlutenStatus() - 1);
            }
        }

        // Targets the last section. With no headers the key would be -1.
        List<Row> itemsList = rows.get(headers.size() - 1);

        if (null == itemsList) {
            rows.put(headers.size() - 1, new ArrayList<Row>());
            itemsList = rows.get(headers.size() - 1);
        }
        // The position is the index the row is about to take, e.g. 3 when three rows are already
        // there. rowClicked later receives it as the row index.
        row.setPosition(itemsList.size());
        itemsList.add(row);

        rows.put(headers.size() - 1, itemsList);
        notifyDataSetChanged();
    }
    /**
     * Listener for row clicks.
     */
    public interface AdapterClickListener {
        /**
         * Called when a row is clicked.
         * @param position position
         */
        void rowClicked(int position);
    }


}
