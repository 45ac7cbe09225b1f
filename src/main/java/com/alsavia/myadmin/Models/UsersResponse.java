/*
 * Holds a users reply: a status flag, a UsersResult list under "result" and one UsersResult under
 * "details". Each part is null, or false for the flag, when its key is missing from the JSON.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<UsersResult> usersResults;
    @SerializedName("details")
    private UsersResult usersResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<UsersResult> getUsersResults() {
        return usersResults;
    }

    public void setUsersResults(List<UsersResult> usersResults) {
        this.usersResults = usersResults;
    }

    public UsersResult getUsersResult() {
        return usersResult;
    }

    public void setUsersResult(UsersResult usersResult) {
        this.usersResult = usersResult;
    }
}
