package model;

import java.util.List;

/**
 * 事件上报的请求体：一批事件与上报时间（毫秒）
 */
public class ReportBody {

    private final List<ReportEvent> events;
    private final long reportTime;

    private ReportBody(List<ReportEvent> events, long reportTime) {
        this.events = events;
        this.reportTime = reportTime;
    }

    public static ReportBody create(List<ReportEvent> events, long reportTime) {
        return new ReportBody(events, reportTime);
    }
}
