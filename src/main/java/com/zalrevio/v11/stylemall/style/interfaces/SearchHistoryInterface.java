package com.zalrevio.v11.stylemall.style.interfaces;

/**
 * A tap on a search history row: action 1 deletes the entry, 2 searches it again.
 */
public interface SearchHistoryInterface {
    void onItemHistoryClick(int action, int index);
}
