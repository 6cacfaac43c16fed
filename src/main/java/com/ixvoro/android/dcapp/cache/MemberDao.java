/*
 * Stores and queries Member rows through an ORMLite DAO that is fetched from DbHelper inside each
 * method. No DAO is kept between calls. Failures come back as null, 0 or false instead of
 * exceptions. findMembersInShift is the shared shift query. countMembersInShift counts its result,
 * and removeMembersOfCurrentShift passes each match to deleteMember. deleteMember flags the row as
 * deleted and adds a Quit row inside a transaction.
 */
package com.ixvoro.android.dcapp.cache;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.enums.GroupingType;
import com.ixvoro.android.dcapp.data.network.bean.DistributionWorkTime;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.blankj.utilcode.util.ToastUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.DateUtils;

public class MemberDao {
    private Context context;

    public MemberDao(Context context) {
        this.context = context;
    }

    /**
     * Looks the helper up again on every call. Only the member methods that call this share the
     * lookup; the others repeat it inline.
     */
    private Dao<Member, Long> getDao() {
        return OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(Member.class);
    }

    public int deleteExpiredMembers() {
        int count = 0;
        try {
            Dao<Member, Long> dao = OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(Member.class);
            // The cutoff comes from DateUtils.addDays with -4. le is inclusive, so a row created
            // exactly at the cutoff is also deleted. The method returns the number of rows
            // deleted, or 0 after an SQLException.
            Where<Member, Long> where = dao.deleteBuilder().where();
            where.le("createdTime", DateUtils.addDays(new Date(), -4));
            PreparedDelete<Member> preparedDelete = (PreparedDelete<Member>) where.prepare();
            return dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
            return count;
        }
    }

    public int countMembersInShift(long userId, DistributionWorkTime shift) {
        List<Member> members = findMembersInShift(userId, shift);
        // findMembersInShift returns null on a query failure, so a failed query and an empty shift
        // both count as 0 here.
        if (members == null) {
            return 0;
        }
        return members.size();
    }

    public boolean insertMember(Member member) {
        try {
            // Succeeds only when create reports exactly one inserted row. A RuntimeException is
            // also turned into false.
            return getDao().create(member) == 1;
        } catch (SQLException | RuntimeException ex) {
            return false;
        }
    }

    public int updateMember(Member member) {
        try {
            // Returns the updated row count: normally 1, or 0 when no row matched or the update
            // failed.
            return OpenHelperManager.getHelper(this.context, DbHelper.class).getDao(Member.class).update(member);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List<Member> findReadyMembers() {
        try {
            Dao<Member, Long> dao = getDao();
            QueryBuilder<Member, Long> queryBuilder = dao.queryBuilder();
            // Returns at most 200 rows with status "READY", oldest createdTime first. On failure
            // it returns null, not an empty list.
            queryBuilder.limit(200L);
            queryBuilder.orderBy("createdTime", true);
            Where<Member, Long> where = queryBuilder.where();
            where.eq("status", "READY");
            return dao.query(where.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long countReadyMembers() {
        try {
            Dao<Member, Long> dao = getDao();
            QueryBuilder<Member, Long> queryBuilder = dao.queryBuilder();
            // setCountOf makes the prepared query a COUNT, which countOf needs. The status literal
            // is written into a raw clause instead of bound as an argument.
            queryBuilder.setCountOf(true);
            Where<Member, Long> where = queryBuilder.where();
            where.raw(String.format("status='%s'", "READY"));
            return dao.countOf(where.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public List<Member> findMembersInShift(long userId, DistributionWorkTime shift) {
        try {
            Dao<Member, Long> dao = getDao();
            // Matches the given id against workTeamId, not a user column. Only Join rows that are
            // not deleted qualify, in the half-open range fromTime <= createdTime < toTime. A row
            // created exactly at toTime belongs to the next shift. A null shift throws
            // NullPointerException, which this method does not catch.
            Where<Member, Long> where = dao.queryBuilder().where();
            where.eq("workTeamId", userId).and().eq("groupingType", GroupingType.Join).and().eq("deleted", false).and().ge("createdTime", shift.getFromTime()).and().lt("createdTime", shift.getToTime());
            PreparedQuery<Member> queryBuilder = where.prepare();
            return dao.query(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Marks the member as deleted and records a matching quit entry in one transaction.
    public boolean deleteMember(final Member member) {
        // Throwing from the callable makes callInTransaction roll back and rethrow, which leads to
        // false here. The member passed in is changed in place, since its deleted flag is set
        // before the update runs.
        try {
            ConnectionSource connectionSource = OpenHelperManager.getHelper(this.context, DbHelper.class).getConnectionSource();
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    Dao<Member, Long> dao = MemberDao.this.getDao();
                    member.setDeleted(true);
                    if (dao.update(member) == 1) {
                        // The quit row copies only the code and workTeamId and clears startTime.
                        // Its Quit grouping keeps it out of findMembersInShift, so a later shift
                        // cleanup never picks it up again.
                        Member quit = Member.newMember(member.getCode(), member.getWorkTeamId());
                        quit.setStartTime(null);
                        quit.setGroupingType(GroupingType.Quit);
                        if (dao.create(quit) == 1) {
                            return null;
                        }
                        throw new SQLException("delete fail");
                    }
                    throw new SQLException("update fail");
                }
            });
            return true;
        } catch (SQLException e) {
            Log.e("MemberDbSource", "deleteMember", e);
            return false;
        } catch (Exception e) {
            Log.e("MemberDbSource", "deleteMember", e);
            return false;
        }
    }

    public boolean removeMembersOfCurrentShift() {
        // Without a shift the method shows a short toast and returns false, before any database
        // work.
        final DistributionWorkTime shift = UserPrefs.getDistributionWorkTime();
        if (shift == null) {
            ToastUtils.showShort("分拨作业时间有误");
            return false;
        }
        try {
            ConnectionSource connectionSource = OpenHelperManager.getHelper(this.context, DbHelper.class).getConnectionSource();
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // The id comes from UserPrefs.getUserIdAlias and is matched against workTeamId
                    // by findMembersInShift.
                    List<Member> members = MemberDao.this.findMembersInShift(UserPrefs.getUserIdAlias(), shift);
                    if (members == null) {
                        throw new SQLException("getMembersByUserId fail");
                    }
                    // Each member goes through deleteMember, which opens its own transaction. The
                    // first false result throws and ends the loop, so the method returns false.
                    for (int i = 0; i < members.size(); i++) {
                        boolean success = MemberDao.this.deleteMember(members.get(i));
                        if (!success) {
                            throw new SQLException("deleteMember fail");
                        }
                    }
                    return null;
                }
            });
            return true;
        } catch (SQLException e) {
            Log.e("MemberDbSource", "", e);
            return false;
        } catch (Exception e2) {
            Log.e("MemberDbSource", "", e2);
            return false;
        }
    }
}
