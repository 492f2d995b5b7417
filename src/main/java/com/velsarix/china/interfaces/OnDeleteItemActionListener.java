/*
 * Callback to delete a product by list position or a purchased-list image by id.
 */
package com.velsarix.china.interfaces;

public interface OnDeleteItemActionListener {
    void deleteProduct(int position);
    void deletePurchasedListImage(int id_purchased_image);
}
