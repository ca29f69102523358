/*
 * Immutable event wrapper: the message is fixed at construction and has no setter.
 */
package com.xb.member.bean;

//EventBus 消息：onRefresh、logout、wxpay:<errCode>
public class MessageEvent {
    String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
