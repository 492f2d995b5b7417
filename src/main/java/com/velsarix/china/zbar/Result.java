/*
 * Holds one decoded barcode: its text content and the zbar symbol type code, both set after
 * construction.
 */
package com.velsarix.china.zbar;

public class Result {
    private int mCodeType;
    private String mContent;
    
    public int getCodeType() {
        return mCodeType;
    }
    
    public void setCodeType(int codeType) {
        mCodeType = codeType;
    }
    
    public String getContent() {
        return mContent;
    }
    
    public void setContent(String content) {
        mContent = content;
    }
}
