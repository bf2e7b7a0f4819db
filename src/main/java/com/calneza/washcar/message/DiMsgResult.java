/*
 * Maps one message record's columns onto public fields through Column annotations. It adds a
 * selection flag that no column fills, and two boolean views of integer columns.
 */
package com.calneza.washcar.message;

import com.calneza.common.result.BaseResult;

import java.util.List;

public class DiMsgResult extends BaseResult {

    private static final long serialVersionUID = -1839255472652188130L;

    @Column("msg_id")
    public int msg_id;

    @Column("title")
    public String title;

    @Column("type")
    public String type;////消息类型 消息或是订单

    // 沟通内容
    @Column("content")
    public String content;

    // 沟通类型
    @Column("system")
    public int system;

    @Column("status")
    public String status;

    @Column("from_id")
    public int from_id;

    @Column("to_id")
    public int to_id;

    @Column("parent_id")
    public long parent_id;

    @Column("last_update")
    public String last_update;

    @Column("user_name")
    public String user_name;

    /**
     * The column is named new, which is a Java keyword, so the field needs a different name.
     */
    @Column("new")
    public int mnew;

    @Column("add_time")
    public String add_time;
    @Column("replies")
    public List<?> replies;

    /**
     * Has no Column annotation, so parsing never sets it; it starts false.
     */
    public boolean isSelected=false;

    public boolean isNew() {
        // Any nonzero value counts as new, negatives included.
        return mnew != 0;
    }

    public boolean isSystem() {
        // Unlike isNew, only positive values count; zero or a negative value means not a system
        // message.
        return system > 0;
    }

}
