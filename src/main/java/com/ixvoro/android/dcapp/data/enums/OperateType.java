package com.ixvoro.android.dcapp.data.enums;

/**
 * The database operation kind. If it is stored by ordinal, reordering changes its meaning.
 */
public enum OperateType {

    /**
     * 无操作
     */
    NONE,

    /**
     * 更新
     */
    UPDATE,

    /**
     * 删除
     */
    DELETE,

    /**
     * 查询
     */
    SEARCH,

    /**
     * 插入
     */
    INSERT;

}
