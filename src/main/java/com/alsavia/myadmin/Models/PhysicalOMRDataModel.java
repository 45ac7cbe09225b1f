/*
 * Tracks one student's physical OMR sheet: running counts of attended and correct questions, the
 * per-question ResultData_Model list and the student id. The counts start from the constructor
 * values and only go up through the increment methods.
 */
package com.alsavia.myadmin.Models;

import java.util.ArrayList;

public class PhysicalOMRDataModel {

    int attendCount, correctCount;
    ArrayList<ResultData_Model> examData;
    String studentId;

    public PhysicalOMRDataModel(int attendCount, int correctCount, ArrayList<ResultData_Model> examData, String studentId) {
        this.attendCount = attendCount;
        this.correctCount = correctCount;
        this.examData = examData;
        this.studentId = studentId;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public ArrayList<ResultData_Model> getExamData() {
        return examData;
    }

    /**
     * Adds one with no upper limit; the caller must call it once per attended question so the
     * count matches examData.
     */
    public void incrementAttendCount(){
        attendCount++;
    }

    public void incrementCorrectCount(){
        correctCount++;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Writes the same splitTime into every entry of the list it holds and returns that same list,
     * so earlier time_taken values are lost. The int is widened to the long field: calling it with
     * 30 leaves every entry at 30. An empty list comes back unchanged, and a null examData throws
     * NullPointerException in the loop.
     */
    public ArrayList<ResultData_Model> getExamDataWithSplitTime(int splitTime){
        for (ResultData_Model data_model: examData){
            data_model.setTime_taken(splitTime);
        }
        return examData;
    }
}
