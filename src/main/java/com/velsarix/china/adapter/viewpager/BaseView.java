/*
 * Holds a row's inflated view together with its gluten status and barcode. Subclasses set these in
 * their constructors, and plain getters and setters read and write them.
 */
package com.velsarix.china.adapter.viewpager;

import android.view.View;

public class BaseView {
    private View view;
    private int glutenStatus;
    private String barcode;

    public int getGlutenStatus() {
        return glutenStatus;
    }

    public void setGlutenStatus(int glutenStatus) {
        this.glutenStatus = glutenStatus;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public BaseView(){

    }

    public void setBarcode(String mBarcode){
        this.barcode = mBarcode;
    }

    public String getBarcode(){
        return this.barcode;
    }
}
