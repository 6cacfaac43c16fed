/*
 * Maps one row of the event_record table through ORMLite, with Lombok generating a getter and
 * setter for every field. id is generated by the database on insert. status and eventTime name
 * their columns explicitly, matching the field names, and str1 to str8 are free text columns.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.EventStatus;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * An app event kept until it is uploaded to mobile/v1/event/collect.
 */
@Getter
@Setter
@DatabaseTable(tableName = "event_record")
public class EventRecord {
    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField
    private String appName;
    /**
     * ORMLite stores an enum by its constant name by default, so renaming a constant leaves older
     * rows unreadable.
     */
    @DatabaseField(columnName = "status")
    private EventStatus status;
    @DatabaseField
    private String eventName;
    @DatabaseField(columnName = "eventTime")
    private Date eventTime;
    /**
     * A primitive long, so an unset user id is stored as 0 rather than null.
     */
    @DatabaseField
    private long userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String siteCode;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String deviceName;
    @DatabaseField
    private Date uploadTime;
    @DatabaseField
    private String str1;
    @DatabaseField
    private String str2;
    @DatabaseField
    private String str3;
    @DatabaseField
    private String str4;
    @DatabaseField
    private String str5;
    @DatabaseField
    private String str6;
    @DatabaseField
    private String str7;
    @DatabaseField
    private String str8;
}
