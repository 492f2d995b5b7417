/*
 * Holds one history row: an item count, a Long value in Data and a purchased-list id, filled by
 * HistorySelectedTable.
 */
package com.velsarix.china.models;

public class DataHistory {
    private int itemsCount;
    private Long Data;
    private int id_purchased_list;


    /**
     * Starts the count and Data at zero; id_purchased_list keeps the int default of 0.
     */
    public DataHistory(){
        setData(0L);
        setItemsCount(0);
    }

    public DataHistory(int itemsCount,Long Data){
        setData(Data);
        setItemsCount(itemsCount);
    }

    public Long getData() {
        return Data;
    }

    /**
     * Data must be non-null here, since unboxing a null Long throws NullPointerException.
     */
    public String getDataString() {
        return Long.toString(Data);
    }

    public void setData(Long Data) {
        this.Data = Data;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public int getId_purchased_list() {
        return id_purchased_list;
    }

    public void setId_purchased_list(int id_purchased_list) {
        this.id_purchased_list = id_purchased_list;
    }
}
