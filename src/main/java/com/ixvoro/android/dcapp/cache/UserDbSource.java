/*
 * Declares user persistence on top of WorkOrderSource: a direct existence check and save, plus
 * credential lookup, user code validation and change order saving.
 */
package com.ixvoro.android.dcapp.cache;

import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.User;

import java.sql.SQLException;
import java.util.List;

import io.reactivex.Observable;

/**
 * User storage; lookups and batch saves return Observable results.
 */
public interface UserDbSource extends WorkOrderSource{

    boolean hasUser(String userCode);

    /**
     * Declares SQLException, so callers handle a failed save themselves.
     */
    void saveUser(User user) throws SQLException;

    Observable<User> findUserByCredentials(String userCode, String password);

    Observable<Boolean> validateUserCodes(List<String> userCodes);

    Observable<Boolean> saveChangeOrders(List<ChangeOrder> changeOrders);
}
