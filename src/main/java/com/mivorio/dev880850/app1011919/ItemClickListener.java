package com.mivorio.dev880850.app1011919;

/**
 * Receives clicks on list or grid items by adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
