/*
 * The fragment here calls only OnClick and OnNotLine of these callbacks.
 */
package com.zalrevio.v11.print.interfaces;

public interface PrintWiFiInterface {
    void OnClick();
    void WIFICOLSE(String ssidname);
    void OnNotLine();
}
