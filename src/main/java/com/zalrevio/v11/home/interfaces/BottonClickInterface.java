package com.zalrevio.v11.home.interfaces;

/**
 * The home screen's bottom bar reports the key of the tapped button.
 */
public interface BottonClickInterface {
    void onClick(String key);
}
