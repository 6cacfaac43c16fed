package com.ixvoro.android.dcapp.cache;

import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.User;

import java.sql.SQLException;
import java.util.List;

import case_.do_.if_;

/**
 * User storage; lookups and batch saves return if_ results.
 */
public interface UserDbSource extends BaseDbSource{

    boolean hasUser(String userCode);

    void saveUser(User user) throws SQLException;

    if_<User> findUserByCredentials(String userCode, String password);

    if_<Boolean> validateUserCodes(List<String> userCodes);

    if_<Boolean> saveChangeOrders(List<ChangeOrder> changeOrders);
}
