/*
 * Result holder pairing message strings with a list of suggested ProductItem entries.
 */
package com.velsarix.china.models;

import java.util.LinkedList;
import java.util.List;

public class HealthierChoicesResult {

    public List<String> Messages = new LinkedList<String>();
    public List<ProductItem> HealthierChoices = new LinkedList<ProductItem>();
}
