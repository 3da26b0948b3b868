/*
 * Item kind whose getType reports 1; the data string goes to the AbstractItem constructor.
 */
package com.lorsaza.sionlinewallet.Bus.Modal;

public class EdgeItem extends AbstractItem {

    public EdgeItem(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return 1;
    }
}
