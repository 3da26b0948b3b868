/*
 * Item kind whose getType reports 2; the data string goes to the AbstractItem constructor.
 */
package com.lorsaza.sionlinewallet.Bus.Modal;

public class EmptyItem extends AbstractItem {

    public EmptyItem(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return 2;
    }
}
