/*
 * Event bundling a string list, a trade type and a keyword; the constructor stores the given
 * references as they are, with no copy.
 */
package com.lanvolor.wuka.module.home.event;

import java.util.ArrayList;

public class FilterEvent {
    public ArrayList<String> list;
    public String tradeType;
    public String keyWord;

    public FilterEvent(ArrayList<String> list, String tradeType, String keyWord) {
        this.list = list;
        this.tradeType = tradeType;
        this.keyWord = keyWord;
    }
}
