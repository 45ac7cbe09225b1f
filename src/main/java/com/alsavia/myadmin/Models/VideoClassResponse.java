/*
 * Holds a video-class reply decoded by Gson. It can carry a list under "result", one item under
 * "details", related videos under "related" and cart figures. All three video parts use
 * VideoClassResult, and each is null when its key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoClassResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<VideoClassResult> videoClassResults;
    @SerializedName("details")
    private VideoClassResult videoClassResult;
    @SerializedName("related")
    private List<VideoClassResult> relatedVideos;
    /**
     * The cart count is an int and reads 0 when absent, while the total is kept as text and must
     * be parsed before any arithmetic.
     */
    @SerializedName("cart_count")
    private int cartCount;
    /**
     * The JSON key "total" is stored as cartTotal, so searching the code for "total" finds only
     * this annotation.
     */
    @SerializedName("total")
    private String cartTotal;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<VideoClassResult> getVideoClassResults() {
        return videoClassResults;
    }

    public void setVideoClassResults(List<VideoClassResult> videoClassResults) {
        this.videoClassResults = videoClassResults;
    }

    public VideoClassResult getVideoClassResult() {
        return videoClassResult;
    }

    public void setVideoClassResult(VideoClassResult videoClassResult) {
        this.videoClassResult = videoClassResult;
    }

    public List<VideoClassResult> getRelatedVideos() {
        return relatedVideos;
    }

    public void setRelatedVideos(List<VideoClassResult> relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }


}
