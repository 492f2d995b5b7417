/*
 * Builds three fixed English advice sentences around one word and keeps that word alongside them.
 * Each message setter formats its argument into a template rather than storing it as given, so the
 * getters return whole sentences.
 */
package com.velsarix.china.models;

public class HCMessages {
    String column_name;
    String first_mess;
    String second_mess;
    String third_mess;

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getFirst_mess() {
        return first_mess;
    }

    /**
     * The argument is inserted into the template, not stored; passing salt gives a sentence ending
     * in "and less salt."
     */
    public void setFirst_mess(String column_name) {
        this.first_mess = "We were unable to identify a similar product with a healthier profile and less "+column_name+".";
    }

    public String getSecond_mess() {
        return second_mess;
    }

    public void setSecond_mess(String column_name) {
        this.second_mess = "All products in this category are high in " + column_name+" so you're advised to try and avoid them.";
    }

    public String getThird_mess() {
        return third_mess;
    }

    public void setThird_mess(String column_name) {
        this.third_mess = "There are no low-"+column_name+" products in this category. We have listed any similar products with a healthier profile and less "+column_name+", but suggest you limit your intake in this category.";
    }

    public HCMessages(String column_name){
        setColumn_name(column_name);
        setFirst_mess(column_name);
        setSecond_mess(column_name);
        setThird_mess(column_name);
    }

    /**
     * All three templates embed mess instead of column_name, so column_name is stored but does not
     * appear in any message.
     */
    public HCMessages(String column_name,String mess){
        setColumn_name(column_name);
        setFirst_mess(mess);
        setSecond_mess(mess);
        setThird_mess(mess);
    }
}
