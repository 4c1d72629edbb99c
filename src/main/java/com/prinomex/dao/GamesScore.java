/*
 * Holds one row of the GAMES_SCORE table as nine boxed fields, so each SQL NULL can stay null
 * instead of becoming 0 or false. GamesScoreDao builds instances through the full constructor when
 * reading and reads them through the getters when binding. The DAO also writes the SQLite row id
 * into _id after an insert. There is no validation: any field may be null or hold any value.
 */
package com.prinomex.dao;

/**
 * Entity mapped to table "GAMES_SCORE".
 */
public class GamesScore {

    /**
     * Null means the row has not been inserted yet; GamesScoreDao then leaves the key unbound and
     * SQLite assigns one, which the DAO stores here.
     */
    private Long _id;
    private String Game_name;
    private String Score;
    private Long Timestamp;
    private Long Owner;
    /**
     * Three states: true, false, or null when unknown; the DAO stores them as 1, 0 or NULL.
     */
    private Boolean Need_submit;
    private String Rounds;
    private Integer MaxScore;
    private Long MaxScoreTimestamp;

    /**
     * Leaves every field null, including _id.
     */
    public GamesScore() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public GamesScore(Long _id) {
        this._id = _id;
    }

    /**
     * The parameter order must match the column order GamesScoreDao.readEntity passes, since it
     * calls this constructor positionally.
     */
    public GamesScore(Long _id, String Game_name, String Score, Long Timestamp, Long Owner, Boolean Need_submit, String Rounds, Integer MaxScore, Long MaxScoreTimestamp) {
        this._id = _id;
        this.Game_name = Game_name;
        this.Score = Score;
        this.Timestamp = Timestamp;
        this.Owner = Owner;
        this.Need_submit = Need_submit;
        this.Rounds = Rounds;
        this.MaxScore = MaxScore;
        this.MaxScoreTimestamp = MaxScoreTimestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getGame_name() {
        return Game_name;
    }

    public void setGame_name(String Game_name) {
        this.Game_name = Game_name;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public Long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Long Timestamp) {
        this.Timestamp = Timestamp;
    }

    public Long getOwner() {
        return Owner;
    }

    public void setOwner(Long Owner) {
        this.Owner = Owner;
    }

    public Boolean getNeed_submit() {
        return Need_submit;
    }

    public void setNeed_submit(Boolean Need_submit) {
        this.Need_submit = Need_submit;
    }

    public String getRounds() {
        return Rounds;
    }

    public void setRounds(String Rounds) {
        this.Rounds = Rounds;
    }

    public Integer getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(Integer MaxScore) {
        this.MaxScore = MaxScore;
    }

    public Long getMaxScoreTimestamp() {
        return MaxScoreTimestamp;
    }

    public void setMaxScoreTimestamp(Long MaxScoreTimestamp) {
        this.MaxScoreTimestamp = MaxScoreTimestamp;
    }

}
