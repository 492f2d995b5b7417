/*
 * Builds the action panel shown when a product row is swiped: the constructor inflates
 * swipe_label_left, stores the product ID as the barcode, and wires three buttons to one shared
 * listener. The listener chooses the action by view id. It opens the list screen or the
 * issue-report screen with the barcode as the "data" extra, or it shows the share dialog, and all
 * of these go through the context given at construction.
 */
package com.velsarix.china.adapter.viewpager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velsarix.china.R;
import com.velsarix.china.activity.ListsActivity;
import com.velsarix.china.activity.SendNewActivity;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Utils;

public class SwipeBtnView extends BaseView{

    /**
     * This context starts both activities and shows the share dialog. It is held for as long as
     * this view object lives.
     */
    private Context vContext;

    public SwipeBtnView(LayoutInflater mInflater,Context mContext , String productID) {

        this.vContext = mContext;

        View view = mInflater.inflate(R.layout.swipe_label_left, null);
        super.setView(view);
        super.setBarcode(productID);
        // The listener field is assigned by its initializer before this constructor body runs, so
        // initView attaches a non-null listener.
        this.initView(view);

    }

    private void initView(View view) {
        FrameLayout btnAddToList = (FrameLayout) view.findViewById(R.id.btn_swipe_addtolist);
        btnAddToList.setOnClickListener(onClickListener);

        FrameLayout btnReportIssue = (FrameLayout) view.findViewById(R.id.btn_swipe_reportissue);
        btnReportIssue.setOnClickListener(onClickListener);

        FrameLayout btnShareThis = (FrameLayout) view.findViewById(R.id.btn_swipe_sharethis);
        btnShareThis.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_swipe_addtolist:
                    Intent intent = new Intent(vContext, ListsActivity.class);
                    intent.putExtra("data", SwipeBtnView.this.getBarcode());
                    vContext.startActivity(intent);
                    break;
                // The intent variable declared in the first case is still in scope here because
                // the whole switch body is one block. It is assigned before it is used. The report
                // screen also receives REPORT_ISSUE as "status".
                case R.id.btn_swipe_reportissue:
                    intent = new Intent(vContext, SendNewActivity.class);
                    intent.putExtra("data", getBarcode());
                    intent.putExtra("status", Constants.REPORT_ISSUE);
                    vContext.startActivity(intent);
                    break;
                case R.id.btn_swipe_sharethis:
                    Utils.showShareDialog(vContext);
                    break;
                default:
                    break;
            }
        }
    };
}
