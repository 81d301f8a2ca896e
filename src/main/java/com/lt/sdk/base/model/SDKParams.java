package com.lt.sdk.base.model;

import com.ey.sdk.base.model.EasyParams;

/**
 * The lt layer's params, read like the plugin params.
 */
public class SDKParams extends EasyParams {
}
