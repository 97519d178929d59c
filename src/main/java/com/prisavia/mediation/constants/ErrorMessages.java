package com.prisavia.mediation.constants;

/**
 * 事件编号（{@link StatusCodes}）的名称。
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String lookupMessage(int eventId) {
        switch (eventId) {
            case 0: return "show";
            case 1: return "click";
            case 2: return "close";
            case 8: return "adn_load";
            case 9: return "load";
            case 10: return "config_loaded";
            case 11: return "config_failed";
            case 17: return "invisible_click";
            case 21: return "adn_loaded";
            case 22: return "show_failed";
            case 103: return "adn_bidding";
            case 104: return "preload";
            case 105: return "preload_config_loaded";
            case 106: return "preload_config_failed";
            case 107: return "load_failed";
            case 108: return "preload_failed";
            case 109: return "loaded";
            case 110: return "preloaded";
            case 112: return "init_success";
            case 113: return "init_failed";
            case 114: return "banner_paused";
            case 115: return "banner_resumed";
            case 116: return "banner_error";
            case 117: return "banner_shown";
            case 118: return "waterfall_start";
            case 119: return "bidding_start";
            default: return "event_" + eventId;
        }
    }

    public static String lookupMessageWithCode(int eventId) {
        return lookupMessage(eventId) + "(" + eventId + ")";
    }
}
