// Stand-in for the ad SDK (AFP/SSP): the ad result item the app reads.
package com.pelrelia.admode;

public interface IAdResultItem {
    String getClickJumpUrl();

    String getSrcUrl();

    int getShowTime();
}
