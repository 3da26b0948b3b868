package com.lorsaza.sionlinewallet.Bus.Modal;

/**
 * Callback for reporting which seat in the backing array the user picked.
 */
public interface OnSeatSelected {
    /**This method will be called when a seat is selected
     *
     * @param position position of data in the array
     */
    public void onSeatSelected(int position);

}
