package com.alleza.wtexpress.bean;

/**
 * 功能：消息跳转参数Bean
 * <p>
 * Parsed from the params string of a message.
 */
public class ParamsBean {

    private int type; //1、3 消息详情, 2 网页
    private String id;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
