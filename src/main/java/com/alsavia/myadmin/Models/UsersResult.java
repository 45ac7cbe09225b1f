package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keys follow the add_user form; "task" holds the list of tasks the form posted as JSON.
 */
public class UsersResult {

    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("task")
    private List<SelectedTask> selectedTaskList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public List<SelectedTask> getSelectedTaskList() {
        return selectedTaskList;
    }
}
