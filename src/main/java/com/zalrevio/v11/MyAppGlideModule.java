/*
 * App-wide Glide module; returning false stops Glide from scanning the manifest for older-style
 * modules.
 */
package com.zalrevio.v11;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
