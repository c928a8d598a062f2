/* Stand-in for the ad mediation SDK: the reward that a reward video gives. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
