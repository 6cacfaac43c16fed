/*
 * Plain bean holding a shift's start and end dates, with no check that fromTime precedes toTime.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.Date;

/**
 * A shift's work window, from and to.
 */
public class DistributionWorkTime {
    private Date fromTime;
    private Date toTime;

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }
}
