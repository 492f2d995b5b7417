package com.velsarix.china.beans;

/**
 * One answer to an update count request: how many rows are waiting (count), how much they weigh
 * (weight) and a status code that stays 0 unless the request failed.
 */
public class PointXY {
    private int count;
    private int weight;
    private int statusCode;

    /**
     * Counts and weights are stored as given, with no range check. Failures are recorded
     * afterwards with setStatusCode.
     */
    public PointXY(int count, int weight) {
        this.setCount(count);
        this.setWeight(weight);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
