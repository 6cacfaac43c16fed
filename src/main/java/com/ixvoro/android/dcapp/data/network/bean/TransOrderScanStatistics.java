/*
 * Scan progress for one scan code: the total amount and scanned count as strings, a map of cargo
 * states keyed by string, the list of sub-codes not yet scanned, the dispatch site code and name,
 * and an int offset. All values come from setters, and the getters hand back the stored objects
 * themselves.
 */
package com.ixvoro.android.dcapp.data.network.bean;

import java.util.HashMap;
import java.util.List;

public class TransOrderScanStatistics {
    private String code; // 扫描编号
    /**
     * amount and scannedCount are strings, so comparing them needs parsing first; compared as
     * strings, "9".compareTo("10") is positive, which puts 9 after 10.
     */
    private String amount;
    private String scannedCount; // 已扫描数量
    /**
     * Starts as an empty HashMap, so a fresh object can be read without a null check.
     * setCargoStateMap replaces it with whatever is passed, including null, and the getter returns
     * the live map, so a caller's changes show through.
     */
    private HashMap<String, CargoStateVO> cargoStateMap = new HashMap<>();
    /**
     * Unlike cargoStateMap, this list starts null.
     */
    private List<String> unScannedSubCodeList;
    private String dispSiteCode;
    private String dispSiteName;
    private int offset;

    public String getAmount() {
        return amount;
    }

    public HashMap<String, CargoStateVO> getCargoStateMap() {
        return cargoStateMap;
    }

    public String getCode() {
        return code;
    }

    public String getDispSiteCode() {
        return dispSiteCode;
    }

    public String getDispSiteName() {
        return dispSiteName;
    }

    public int getOffset() {
        return offset;
    }

    public String getScannedCount() {
        return scannedCount;
    }

    public List<String> getUnScannedSubCodeList() {
        return unScannedSubCodeList;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCargoStateMap(HashMap<String, CargoStateVO> cargoStateMap) {
        this.cargoStateMap = cargoStateMap;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public void setDispSiteName(String dispSiteName) {
        this.dispSiteName = dispSiteName;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setScannedCount(String scannedCount) {
        this.scannedCount = scannedCount;
    }

    public void setUnScannedSubCodeList(List<String> unScannedSubCodeList) {
        this.unScannedSubCodeList = unScannedSubCodeList;
    }
}
