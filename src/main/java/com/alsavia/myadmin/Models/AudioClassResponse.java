/*
 * Gson target pairing a "status" flag with a list of AudioClassResult under "result" and a single
 * AudioClassResult under "details".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioClassResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<AudioClassResult> audioClassResults;

    /**
     * Same element type as the list. Either field is null when its key is absent from the reply.
     */
    @SerializedName("details")
    private AudioClassResult audioClassResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AudioClassResult> getAudioClassResults() {
        return audioClassResults;
    }

    public void setAudioClassResults(List<AudioClassResult> audioClassResults) {
        this.audioClassResults = audioClassResults;
    }

    public AudioClassResult getAudioClassResult() {
        return audioClassResult;
    }

    public void setAudioClassResult(AudioClassResult audioClassResult) {
        this.audioClassResult = audioClassResult;
    }
}
