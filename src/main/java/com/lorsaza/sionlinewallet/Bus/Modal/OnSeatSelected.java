package com.lorsaza.sionlinewallet.Bus.Modal;

/**
 * Callback for reporting how many seats the user has picked.
 */
public interface OnSeatSelected {
    /**This method will be called when a seat is selected or unselected
     *
     * @param count number of seats now selected
     */
    public void onSeatSelected(int count);

}
