/*
 * Plain bean holding a row's view type and title text. The default type 0 marks a data row, and 1
 * marks a title row in the sticky adapter.
 */
package com.drasalin.interfaces;

/**
 * 功能：列表条目的类型，带标题的列表用 viewType 1 表示标题行，viewTypeTitle 为标题文字
 */
public class IViewType {

    private int viewType;
    private String viewTypeTitle;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getViewTypeTitle() {
        return viewTypeTitle;
    }

    public void setViewTypeTitle(String viewTypeTitle) {
        this.viewTypeTitle = viewTypeTitle;
    }
}
