/*
 * Base class for records that get uploaded; its error message, error type and upload source
 * columns are mapped by ORMLite into each subclass's table, such as ScannedChangeOrder's.
 * lockVersion, udf1 to udf4 and uploadTime carry no @DatabaseField here, so this class does not
 * map them to columns.
 */
package com.ixvoro.android.dcapp.data.db.bean;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class UploadBaseBo extends  AbstractBo{
    @DatabaseField(useGetSet = true)
    private String errorMsg;

    @DatabaseField(useGetSet = true)
    private String errorType;

    /**
     * Starts at 0L for every new instance rather than null.
     */
    private Long lockVersion = 0L;
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;

    @DatabaseField(useGetSet = true)
    private String uploadSource;

    private Date uploadTime;

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public Long getLockVersion() {
        return this.lockVersion;
    }

    /**
     * The udf accessors override AbstractBo's and read and write this class's own unannotated
     * fields, so values set through them land in these fields.
     */
    @Override
    public String getUdf1() {
        return udf1;
    }

    @Override
    public String getUdf2() {
        return udf2;
    }

    @Override
    public String getUdf3() {
        return udf3;
    }

    @Override
    public String getUdf4() {
        return udf4;
    }

    public String getUploadSource() {
        return this.uploadSource;
    }

    public Date getUploadTime() {
        return this.uploadTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setLockVersion(Long lockVersion) {
        this.lockVersion = lockVersion;
    }

    @Override
    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    @Override
    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    @Override
    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    @Override
    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
