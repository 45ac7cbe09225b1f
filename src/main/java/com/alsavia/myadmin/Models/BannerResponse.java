/*
 * Gson target pairing a "status" flag with a BannerResult list under "result" and one BannerResult
 * under "details".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<BannerResult> bannerResults;

    /**
     * Null when the reply has no "details" key, whether or not the list is present.
     */
    @SerializedName("details")
    private BannerResult bannerResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<BannerResult> getBannerResults() {
        return bannerResults;
    }

    public void setBannerResults(List<BannerResult> bannerResults) {
        this.bannerResults = bannerResults;
    }

    public BannerResult getBannerResult() {
        return bannerResult;
    }

    public void setBannerResult(BannerResult bannerResult) {
        this.bannerResult = bannerResult;
    }
}
