package com.selbetor.swmbudoctor.common;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores; it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
