package com.priratra.analysis;

/**
 * Event ids sent to analytics. Each covers a category, and the parameter map tells the individual
 * actions apart.
 */
public final class EventID {
    /**
     * 打点事件的 event_id
     */
    public static final String APP_EVENT = "app_event";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_ERR = "app_err";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_SEARCH = "app_search";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_CONVERT = "app_convert";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_PREPAY = "app_prepay";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_PAYED = "app_payed";
    /**
     * 打点事件的 event_id
     */
    public static final String APP_LOADING = "app_loading";
}
