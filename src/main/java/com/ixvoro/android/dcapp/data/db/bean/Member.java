/*
 * ORMLite entity for table t_Member, recording a person's membership in a work team: code,
 * grouping type, status, times and a soft-delete flag. The newMember factory fills in the defaults
 * for a new join.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.ixvoro.android.dcapp.data.enums.GroupingType;
import com.ixvoro.android.dcapp.scan.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "t_Member")
public class Member extends UploadBaseBo {

    /**
     * Start, end and creation times each come from their own new Date(), so they can differ by a
     * few milliseconds. The member starts as a Join with status READY and deleted false.
     */
    public static Member newMember(String code, long workTeamId) {
        Member member = new Member();
        member.setCode(code);
        member.setCreatedTime(new Date());
        member.setStartTime(new Date());
        member.setEndTime(new Date());
        member.setGroupingType(GroupingType.Join);
        member.setStatus("READY");
        member.setWorkTeamId(workTeamId);
        return member;
    }

    @DatabaseField(useGetSet = true)
    private String code;
    @DatabaseField(useGetSet = true)
    private Date endTime;
    @DatabaseField(useGetSet = true)
    private GroupingType groupingType;
    @DatabaseField(useGetSet = true)
    private Date startTime;
    @DatabaseField(useGetSet = true)
    private String status;
    @DatabaseField(useGetSet = true)
    private Long workTeamId;
    /**
     * Has no useGetSet, so ORMLite accesses the field directly. Rows start undeleted.
     */
    @DatabaseField
    private boolean deleted = false;

    /**
     * Never returns null. Any code that StringUtils.isEmpty reports as empty comes back as "".
     * Because the column uses useGetSet, ORMLite also stores the code through this getter.
     */
    public String getCode() {
        if(StringUtils.isEmpty(code)){
            return "";
        }
        return code;
    }

    public Date getEndTime() {
        return endTime;
    }

    public GroupingType getGroupingType() {
        return groupingType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public Long getWorkTeamId() {
        return workTeamId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setGroupingType(GroupingType groupingType) {
        this.groupingType = groupingType;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The column is a nullable Long, while newMember always passes a primitive long.
     */
    public void setWorkTeamId(Long workTeamId) {
        this.workTeamId = workTeamId;
    }

}
