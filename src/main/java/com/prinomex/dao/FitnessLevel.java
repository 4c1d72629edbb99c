/*
 * Plain holder for one fitness-level record. FitnessLevelDao builds it from cursor columns and
 * reads it back through the getters when binding insert and update statements.
 */
package com.prinomex.dao;

/**
 * Entity mapped to table "FITNESS_LEVEL".
 */
public class FitnessLevel {

    /**
     * Primary key. When it is null on insert, FitnessLevelDao.updateKeyAfterInsert writes the row
     * id that SQLite assigned back here.
     */
    private Long fl_id;
    /**
     * Value fields are boxed so a SQL NULL can round-trip as null. FitnessLevelDao skips binding
     * null fields, which leaves the column NULL.
     */
    private Integer Experience;
    private Integer Next_level;
    private Integer Level;
    private Integer Continuous_days;
    private String Last_record;
    private String Level_name;
    private Integer Score;

    /**
     * Leaves every field null.
     */
    public FitnessLevel() {
    }

    public FitnessLevel(Long fl_id) {
        this.fl_id = fl_id;
    }

    /**
     * The argument order matches the column order in which FitnessLevelDao.readEntity passes
     * values. Reordering these parameters without changing that call would put values in the wrong
     * fields, and swapped Integers would still compile.
     */
    public FitnessLevel(Long fl_id, Integer Experience, Integer Next_level, Integer Level, Integer Continuous_days, String Last_record, String Level_name, Integer Score) {
        this.fl_id = fl_id;
        this.Experience = Experience;
        this.Next_level = Next_level;
        this.Level = Level;
        this.Continuous_days = Continuous_days;
        this.Last_record = Last_record;
        this.Level_name = Level_name;
        this.Score = Score;
    }

    public Long getFl_id() {
        return fl_id;
    }

    public void setFl_id(Long fl_id) {
        this.fl_id = fl_id;
    }

    public Integer getExperience() {
        return Experience;
    }

    public void setExperience(Integer Experience) {
        this.Experience = Experience;
    }

    public Integer getNext_level() {
        return Next_level;
    }

    public void setNext_level(Integer Next_level) {
        this.Next_level = Next_level;
    }

    public Integer getLevel() {
        return Level;
    }

    public void setLevel(Integer Level) {
        this.Level = Level;
    }

    public Integer getContinuous_days() {
        return Continuous_days;
    }

    public void setContinuous_days(Integer Continuous_days) {
        this.Continuous_days = Continuous_days;
    }

    public String getLast_record() {
        return Last_record;
    }

    public void setLast_record(String Last_record) {
        this.Last_record = Last_record;
    }

    public String getLevel_name() {
        return Level_name;
    }

    public void setLevel_name(String Level_name) {
        this.Level_name = Level_name;
    }

    public Integer getScore() {
        return Score;
    }

    public void setScore(Integer Score) {
        this.Score = Score;
    }

}
