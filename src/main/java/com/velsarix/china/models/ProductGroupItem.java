/*
 * Plain data holder for a product group: an id, a code and a name, parent and root ids, and
 * several int fields. Each field has a getter and setter, with no checks.
 */
package com.velsarix.china.models;

public class ProductGroupItem {
    private int id_product_group;
    private String food_group_code;
    private String name;
    /**
     * Together with id_root, this refers to other groups by id; it holds -1 until a value is set.
     */
    private int id_parent;
    private int is_drink;
    /**
     * is_drink, is_liquid, is_added_sugar and glutten_status are stored as int, not boolean, and
     * default to -1.
     */
    private int is_liquid;
    private int is_added_sugar;
    private int glutten_status;
    private int id_root;

    /**
     * Every int field starts at -1 and both strings start empty, so code comparing against -1 can
     * tell untouched fields from ones given real values, including 0.
     */
    public ProductGroupItem(){
        setId_product_group(-1);
        setFood_group_code("");
        setName("");
        setId_parent(-1);
        setIs_drink(-1);
        setIs_liquid(-1);
        setIs_added_sugar(-1);
        setGlutten_status(-1);
        setId_root(-1);
    }
    public int getId_product_group() {
        return id_product_group;
    }

    public void setId_product_group(int id_product_group) {
        this.id_product_group = id_product_group;
    }

    public String getFood_group_code() {
        return food_group_code;
    }

    public void setFood_group_code(String food_group_code) {
        this.food_group_code = food_group_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId_parent() {
        return id_parent;
    }

    public void setId_parent(int id_parent) {
        this.id_parent = id_parent;
    }

    public int getIs_drink() {
        return is_drink;
    }

    public void setIs_drink(int is_drink) {
        this.is_drink = is_drink;
    }

    public int getIs_liquid() {
        return is_liquid;
    }

    public void setIs_liquid(int is_liquid) {
        this.is_liquid = is_liquid;
    }

    public int getIs_added_sugar() {
        return is_added_sugar;
    }

    public void setIs_added_sugar(int is_added_sugar) {
        this.is_added_sugar = is_added_sugar;
    }

    public int getGlutten_status() {
        return glutten_status;
    }

    public void setGlutten_status(int glutten_status) {
        this.glutten_status = glutten_status;
    }

    public int getId_root() {
        return id_root;
    }

    public void setId_root(int id_root) {
        this.id_root = id_root;
    }
}
