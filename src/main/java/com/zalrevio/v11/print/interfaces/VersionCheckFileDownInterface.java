/*
 * Same single Intent callback shape as UpdateListInterface, as a separate type.
 */
package com.zalrevio.v11.print.interfaces;

import android.content.Intent;

public interface VersionCheckFileDownInterface {
    void onUpdate(Intent download_intent);
}
