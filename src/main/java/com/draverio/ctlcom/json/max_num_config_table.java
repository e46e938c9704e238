/*
 * Bean for a table of integer count limits, read and written through fastjson by way of its
 * setters and getters. Every field is a primitive int, so a key missing from the JSON leaves that
 * field at 0, the same as an explicit zero.
 */
package com.draverio.ctlcom.json;

import com.alibaba.fastjson.annotation.JSONField;

public class max_num_config_table {
    /**
     * The annotation makes fastjson use the given name as this field's JSON key instead of
     * ucNumOfDayplan.
     */
    @JSONField(name="11.2.136")
    private int ucNumOfDayplan;
    /**
     * Fields without an annotation use their own names as keys, so renaming one changes the JSON
     * it matches.
     */
    private int ucNumOfDetector;
    private int ucNumOfEmergency;
    private int ucNumOfIntersection;
    private int ucNumOfLamp;
    private int ucNumOfPhase;
    private int ucNumOfPlan;
    private int ucNumOfPreempt;
    private int ucNumOfSchedule;
    private int ucNumOfStage;
    private int ucNumOfTimer;
    /**
     * Setters store values as given; nothing checks for negative numbers or an upper bound.
     */
    public void setUcNumOfDayplan(int ucNumOfDayplan) {
         this.ucNumOfDayplan = ucNumOfDayplan;
     }
     public int getUcNumOfDayplan() {
         return ucNumOfDayplan;
     }

    public void setUcNumOfDetector(int ucNumOfDetector) {
         this.ucNumOfDetector = ucNumOfDetector;
     }
     public int getUcNumOfDetector() {
         return ucNumOfDetector;
     }

    public void setUcNumOfEmergency(int ucNumOfEmergency) {
         this.ucNumOfEmergency = ucNumOfEmergency;
     }
     public int getUcNumOfEmergency() {
         return ucNumOfEmergency;
     }

    public void setUcNumOfIntersection(int ucNumOfIntersection) {
         this.ucNumOfIntersection = ucNumOfIntersection;
     }
     public int getUcNumOfIntersection() {
         return ucNumOfIntersection;
     }

    public void setUcNumOfLamp(int ucNumOfLamp) {
         this.ucNumOfLamp = ucNumOfLamp;
     }
     public int getUcNumOfLamp() {
         return ucNumOfLamp;
     }

    public void setUcNumOfPhase(int ucNumOfPhase) {
         this.ucNumOfPhase = ucNumOfPhase;
     }
     public int getUcNumOfPhase() {
         return ucNumOfPhase;
     }

    public void setUcNumOfPlan(int ucNumOfPlan) {
         this.ucNumOfPlan = ucNumOfPlan;
     }
     public int getUcNumOfPlan() {
         return ucNumOfPlan;
     }

    public void setUcNumOfPreempt(int ucNumOfPreempt) {
         this.ucNumOfPreempt = ucNumOfPreempt;
     }
     public int getUcNumOfPreempt() {
         return ucNumOfPreempt;
     }

    public void setUcNumOfSchedule(int ucNumOfSchedule) {
         this.ucNumOfSchedule = ucNumOfSchedule;
     }
     public int getUcNumOfSchedule() {
         return ucNumOfSchedule;
     }

    public void setUcNumOfStage(int ucNumOfStage) {
         this.ucNumOfStage = ucNumOfStage;
     }
     public int getUcNumOfStage() {
         return ucNumOfStage;
     }

    public void setUcNumOfTimer(int ucNumOfTimer) {
         this.ucNumOfTimer = ucNumOfTimer;
     }
     /**
      * Each field needs its get and set pair in this bean form for fastjson to read and fill it,
      * since the fields are private.
      */
     public int getUcNumOfTimer() {
         return ucNumOfTimer;
     }

}
