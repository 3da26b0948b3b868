package com.lorsaza.sionlinewallet.Bus.Modal;

/**
 * One cell of the bus seat grid. The label is the text shown in the cell, and getType() is used as
 * the RecyclerView view type: 0 center seat, 1 edge seat, 2 aisle gap.
 */
public abstract class AbstractItem {

    private String label;

    public AbstractItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public abstract int getType();
}
