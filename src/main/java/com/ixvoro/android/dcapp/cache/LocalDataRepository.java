/*
 * Stores and reads offline login users, work orders and two replaceable lists in the local ORMLite
 * database behind the DbHelper given to the constructor. Each DAO is fetched from that helper on
 * every call, so the helper is the only state the class keeps. Methods that return an Observable
 * wrap their work in fromCallable: nothing touches the database until something subscribes, and
 * SQL or ServiceException errors arrive through onError. User names are upper-cased both when
 * saved and when looked up, so a lookup matches whatever case was typed.
 */
package com.ixvoro.android.dcapp.cache;

import android.text.TextUtils;

import com.ixvoro.android.dcapp.exception.ServiceException;
import com.ixvoro.android.dcapp.data.db.bean.ChangeOrder;
import com.ixvoro.android.dcapp.data.db.bean.LanShouFailOrder;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import shared.lib.util.codec.hash.digest.PasswordEncoder;
import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalDataRepository implements UserDbSource{

    private DbHelper databaseHelper;

    public LocalDataRepository(DbHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    private Dao<User, Long> getUserDao() {
        return databaseHelper.getDao(User.class);
    }
    private Dao<WorkOrder, Long> getWorkOrderDao() {
        return databaseHelper.getDao(WorkOrder.class);
    }
    private Dao<LanShouFailOrder, String> getLanShouFailOrderDao() {
        return databaseHelper.getDao(LanShouFailOrder.class);
    }
    @Override
    public Observable<Boolean> saveChangeOrders(final List<ChangeOrder> changeOrders) {
        // Deferred until subscription, so the caller picks the thread the inserts run on by
        // choosing where it subscribes.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws SQLException {
                // The clear and every insert share one transaction, so if any create throws, the
                // clear is rolled back with it.
                return TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws SQLException {
                        TableUtils.clearTable(databaseHelper.getConnectionSource(), ChangeOrder.class);
                        Dao<ChangeOrder, Long> changeOrderDao = getChangeOrderDao();
                        // An empty list leaves the table empty and still emits true.
                        for (int i = 0; i < changeOrders.size(); i++) {
                            changeOrderDao.create(changeOrders.get(i));
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Upper-cases a non-empty name the same way saveUser does, so the query matches stored rows. A
     * null or empty name is queried as given. The result is the first matching row, or null when
     * none matches.
     */
    public User findUserByName(String userName) throws SQLException {
        User user = null;
        if (!TextUtils.isEmpty(userName)) {
            userName = userName.toUpperCase();
        }
        Dao<User, Long> userDao = getUserDao();
        QueryBuilder<User, Long> qb = userDao.queryBuilder();
        Where<User, Long> where = qb.where();
        where.eq("userName", userName);
        PreparedQuery<User> preparedQuery = where.prepare();
        user = userDao.queryForFirst(preparedQuery);
        return user;
    }

    @Override
    public WorkOrder findWorkOrder(Long serverWorkOrderId, Long inventoryId, Long operateUserWorkTeamId) {
        Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
        QueryBuilder<WorkOrder, Long> qb = workOrderDao.queryBuilder();
        try {
            // All three ids must match. queryForFirst yields null when no row does, and a
            // SQLException is rethrown unchecked.
            qb.where().eq("serverWorkOrderId", serverWorkOrderId)
                    .and().eq("inventoryId", inventoryId)
                    .and().eq("operateUserWorkTeamId", operateUserWorkTeamId);
            return qb.queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void saveUser(User user) throws SQLException {
        // Upper-casing here is what lets findUserByName match names typed in any case.
        // createOrUpdate inserts a new row or overwrites the one with the same id.
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
            user.setUserName(user.getUserName().toUpperCase());
        }
        getUserDao().createOrUpdate(user);
    }

    public Dao<ChangeOrder, Long> getChangeOrderDao() {
        return databaseHelper.getDao(ChangeOrder.class);
    }

    @Override
    public Observable<User> findUserByCredentials(final String userName, final String password) {
        return Observable.fromCallable(new Callable<User>() {
            @Override
            public User call() throws SQLException {
                User user = findUserByName(userName);
                // No stored row means this account has never been saved on the device, so an
                // offline login cannot be checked.
                if (user == null) {
                    throw new ServiceException("\u6b64\u8d26\u53f7\u9996\u6b21\u767b\u5f55\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5");
                }
                // The stored password is compared with PasswordEncoder's encoding of the typed
                // one, so it has to be stored in that same encoded form.
                String passwordMd5 = PasswordEncoder.encode(password);
                if (user.getPassword().equals(passwordMd5)) {
                    //验证登录
                    return user;
                }else {
                    throw new ServiceException("\u5bc6\u7801\u4e0d\u6b63\u786e");
                }
            }
        });
    }

    @Override
    public Observable<Boolean> validateUserCodes(final List<String> orderCodes) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws SQLException {
                return TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws SQLException {
                        // Replaces the whole list: the table is emptied, then each code becomes
                        // one row, all inside one transaction.
                        TableUtils.clearTable(databaseHelper.getConnectionSource(), LanShouFailOrder.class);
                        Dao<LanShouFailOrder, String> lanshouFailOrderDao = getLanShouFailOrderDao();
                        for (String orderCode : orderCodes) {
                            LanShouFailOrder lanShouFailOrder = new LanShouFailOrder();
                            lanShouFailOrder.setOrderCode(orderCode);
                            lanshouFailOrderDao.create(lanShouFailOrder);
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void saveWorkOrder(WorkOrder workOrder) {
        Dao<WorkOrder, Long> workOrderDao = getWorkOrderDao();
        try {
            // Always inserts and never updates, and a SQLException is rethrown unchecked.
            workOrderDao.create(workOrder);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean hasUser(String code) {
        Dao<LanShouFailOrder, String> lanshouFailOrderDao = getLanShouFailOrderDao();
        try {
            // hasUser looks the code up as the row id, so it finds exactly the rows written by
            // validateUserCodes. A SQL error is printed and reported as false.
            LanShouFailOrder lanShouFailOrder = lanshouFailOrderDao.queryForId(code);
            return lanShouFailOrder != null;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
