/*
 * Event object carrying a phone number in its single public field.
 */
package com.lanvolor.wuka.module.mine.event;

public class ChangePhoneEvent {

    public String mPhone;

    public ChangePhoneEvent(String phone) {
        this.mPhone = phone;
    }
}
