/*
 * List item for a sectioned, multi-type adapter: it is either a header built from a title string
 * or a row wrapping one BillListBeanBody, and getItemType picks the layout.
 */
package com.ty.tyclient.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

public class BillSectionMultipleItem extends SectionEntity<BillListBeanBody> implements MultiItemEntity {

    public static final int HEAD = 1;
    public static final int CONTENT = 2;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private BillListBeanBody head;
    private int itemType;
    private CostDetailItem content;

    public BillListBeanBody getHead() {
        return head;
    }

    public void setHead(BillListBeanBody head) {
        this.head = head;
    }

    /**
     * Header items keep itemType at 0 and head null unless the setters are called, so neither HEAD
     * nor CONTENT is reported.
     */
    public BillSectionMultipleItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * getHead returns the same object passed to the base constructor.
     */
    public BillSectionMultipleItem(int itemType, BillListBeanBody billListItem) {
        super(billListItem);
        this.head = billListItem;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
