package com.obvanix.app.account.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp (with GlideRequests and
 * GlideRequest) in this package from it. Glide's defaults stand.
 */
@GlideModule
public final class AppImageGlideModule extends AppGlideModule {
}
