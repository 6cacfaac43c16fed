/*
 * Delivers a user's menu list to a ServiceCallStatusHandlerI in one of two ways. loadMenuByUserId
 * posts a query to menu/getMenuByUserIdForAndroid with a BestResponse<SysMenu> reply type and the
 * caller's callTag. loadFilteredMenus reads menus stored by UserMenuDao, keeps those whose id is
 * in CodeConstants.codes, and calls the handler directly with a BestResponse of the same element
 * type, so one handler can serve either path.
 */
package com.ixvoro.android.dcapp.remote;

import android.content.Context;

import com.ixvoro.android.dcapp.cache.UserMenuDao;
import com.ixvoro.android.dcapp.data.db.bean.AbstractBo;
import com.ixvoro.android.dcapp.data.db.bean.User;
import com.ixvoro.android.dcapp.data.network.base.BestRequest;
import com.ixvoro.android.dcapp.data.network.base.BestResponse;
import com.ixvoro.android.dcapp.data.network.base.PostCallBackEx;
import com.ixvoro.android.dcapp.data.network.base.ServiceCallStatusHandlerI;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.support.code.CodeConstants;
import app.net.request.HttpClientUtil;
import app.net.request.RequestParams;
import app.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MenuService {

    /**
     * 从服务器端获取菜单列表
     *
     * @param userId 用户ID
     */
    public void loadMenuByUserId(Context context, ServiceCallStatusHandlerI callStatusHandler, String callTag, long userId) {
        // A User serves only as the AbstractBo carrying the user id and the fixed udf1 value; no
        // other user fields are set.
        AbstractBo queryBo = new User();
        queryBo.setId(userId);
        queryBo.setUdf1("7100");
        String url = UrlBuilder.getWsBaseUrl() + "menu/getMenuByUserIdForAndroid";
        BestRequest<AbstractBo> request = new BestRequest<>();
        RequestHelper.fillBaseRequest(request, context);
        request.setRequstData(queryBo);
        String jsonData = null;
        try {
            jsonData = JsonUtils.toJson(request);
        } catch (Exception e) {
        }
        TypeReference<BestResponse<SysMenu>> type = new TypeReference<BestResponse<SysMenu>>() {
        };

        PostCallBackEx postCallBackEx = new PostCallBackEx(callStatusHandler, type, callTag);
        RequestParams requestParams = RequestHelper.createRequestParams();
        requestParams.body = HttpClientUtil.buildFormEntity(jsonData);
        requestParams.callback = postCallBackEx;
        requestParams.url = url;
        HttpClientUtil.execute(requestParams);
    }

    /**
     * 从本地获取已过滤的菜单列表
     */
    public void loadFilteredMenus(Context context, ServiceCallStatusHandlerI callStatusHandler, String callTag, long userId) {
        UserMenuDao userMenuDao = new UserMenuDao(context);
        List<SysMenu> menus = userMenuDao.findMenusByUserId(userId);
        List<SysMenu> filteredMenus = new ArrayList<>();
        for (SysMenu menu : menus) {
            // For example, stored menus a, b and c with only a and c in CodeConstants.codes give
            // [a, c] in stored order; an empty stored list gives an empty, still successful,
            // response.
            if (CodeConstants.codes.contains(menu.getId())) {
                filteredMenus.add(menu);
            }
        }

        BestResponse<SysMenu> response = new BestResponse<>();
        response.setIsSuccess(true);
        response.setResponseDataList(filteredMenus);
        // The handler runs on the calling thread before this method returns, with no error
        // message.
        callStatusHandler.callStatusChanged(true, null, response, callTag);
    }
}
