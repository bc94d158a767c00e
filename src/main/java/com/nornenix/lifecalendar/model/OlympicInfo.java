/*
 * Plain data holder for one medal-table entry: a title, gold, silver and bronze counts, a ranking,
 * a status code, and a URL with its title. Setters store values unchanged, and the three medal
 * getters return their counts as text.
 */
package com.nornenix.lifecalendar.model;

public class OlympicInfo {

    private String olympicTilte;
    private int olympicGold;
    private int olympicSilver;
    private int olympicBronze;
    private int olympicRanking;
    private int status;
    private String olympicUrl;
    private String olympicUrlTitle;

    public String getOlympicUrlTitle() {
        return olympicUrlTitle;
    }

    public void setOlympicUrlTitle(String olympicUrlTitle) {
        this.olympicUrlTitle = olympicUrlTitle;
    }

    public String getOlympicUrl() {
        return olympicUrl;
    }

    public void setOlympicUrl(String olympicUrl) {
        this.olympicUrl = olympicUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOlympicTilte() {
        return olympicTilte;
    }

    public void setOlympicTilte(String olympicTilte) {
        this.olympicTilte = olympicTilte;
    }

    /**
     * Returns the int count as its decimal text, so a stored 3 comes back as "3" and a count never
     * set comes back as "0".
     */
    public String getOlympicGold() {
        return olympicGold + "";
    }

    public void setOlympicGold(int olympicGold) {
        this.olympicGold = olympicGold;
    }

    /**
     * Same int-to-text conversion as the gold count.
     */
    public String getOlympicSilver() {
        return olympicSilver + "";
    }

    public void setOlympicSilver(int olympicSilver) {
        this.olympicSilver = olympicSilver;
    }

    /**
     * Unlike the medal counts, the ranking is returned as an int.
     */
    public int getOlympicRanking() {
        return olympicRanking;
    }

    public void setOlympicRanking(int olympicRanking) {
        this.olympicRanking = olympicRanking;
    }

    /**
     * Same int-to-text conversion as the gold count.
     */
    public String getOlympicBronze() {
        return olympicBronze + "";
    }

    public void setOlympicBronze(int olympicBronze) {
        this.olympicBronze = olympicBronze;
    }


}
