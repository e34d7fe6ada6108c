package com.alleza.mipush;

/**
 * 功能：推送消息Bean
 * <p>
 * type is a String so that a payload sending it as a number or as text both parse.
 */
public class MiPushBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
