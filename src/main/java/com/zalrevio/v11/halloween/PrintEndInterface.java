/*
 * Declares one callback method, PrintEnd, for implementers to provide.
 */
package com.zalrevio.v11.halloween;

public interface PrintEndInterface {
    void PrintEnd();
}
