/*
 * Hands a download Intent to the implementer through one callback.
 */
package com.zalrevio.v11.print.interfaces;

import android.content.Intent;

public interface UpdateListInterface{

	void onUpdate(Intent download_intent);

}
