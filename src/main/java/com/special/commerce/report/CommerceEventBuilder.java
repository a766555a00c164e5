/*
 * Collects five int fields of a commerce event through chained setters and writes them as one
 * "cm_commerce_event" row; each report call writes the values the builder holds at that moment.
 */
package com.special.commerce.report;

import com.special.common.stats.StatsReporter;

/**
 * One commerce event, built by its setters and sent by report(). Fields not set are 0.
 */
public class CommerceEventBuilder {
    /**
     * Each field keeps its last set value and there is no reset, so a reused builder carries
     * earlier values into later reports.
     */
    private int sense;
    private int from;
    private int step;
    private int source;
    private int action;

    public CommerceEventBuilder setSense(int sense) {
        this.sense = sense;
        return this;
    }

    public CommerceEventBuilder setFrom(int from) {
        this.from = from;
        return this;
    }

    public CommerceEventBuilder setStep(int step) {
        this.step = step;
        return this;
    }

    public CommerceEventBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public CommerceEventBuilder setAction(int action) {
        this.action = action;
        return this;
    }

    /**
     * Example: setSense(2).setAction(1).report() writes "sense=2&from=0&step=0&source=0&action=1".
     */
    public void report() {
        StatsReporter.report("cm_commerce_event", "sense=" + sense + "&from=" + from + "&step=" + step
                + "&source=" + source + "&action=" + action);
    }
}
