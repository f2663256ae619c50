/*
 * Stand-in for the Pangle (ByteDance) ad SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
}
