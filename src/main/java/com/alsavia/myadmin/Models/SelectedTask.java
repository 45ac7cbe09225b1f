package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One task of a sub-admin user; the chosen ones travel as the JSON list of the "task" field.
 * status 1 marks a task as chosen in the list.
 */
public class SelectedTask implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("task_name")
    private String taskName;
    @SerializedName("status")
    private int status;

    public SelectedTask(int id, String taskName) {
        this.id = id;
        this.taskName = taskName;
    }

    public int getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
