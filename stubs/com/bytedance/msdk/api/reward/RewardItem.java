/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
