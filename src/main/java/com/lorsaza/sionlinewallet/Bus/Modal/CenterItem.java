/*
 * Item kind whose getType reports 0; the data string goes to the AbstractItem constructor.
 */
package com.lorsaza.sionlinewallet.Bus.Modal;

public class CenterItem extends AbstractItem{

    public CenterItem(String data) {
        super(data);
    }

    @Override
    public int getType() {
        return 0;
    }
}
