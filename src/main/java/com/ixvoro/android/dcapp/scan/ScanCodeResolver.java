package com.ixvoro.android.dcapp.scan;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.ScanCodeUtils;
import com.ixvoro.android.dcapp.data.db.bean.UnrecordedOrder;
import com.ixvoro.android.dcapp.data.enums.ScanCodeType;
import com.ixvoro.android.dcapp.data.network.bean.OrderCheckResult;
import com.ixvoro.android.dcapp.cache.UnrecordedOrderDao;
import com.ixvoro.android.dcapp.support.code.CodeConstants;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

public class ScanCodeResolver {
    /**
     * Always returns LiveData that gets one value: the raw code, or for a 14-digit sub-order with
     * a listed prefix, the code with a suffix that may be set asynchronously.
     */
    public static LiveData<String> resolveScanCode(String scanCode, TitleBarActivity activity) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        ScanCodeType detectedType = ScanCodeUtils.detectScanCodeType(scanCode);
        if (ScanCodeType.SUB_ORDER_14 == detectedType) {
            String[] prefixArray = CodeConstants.resolveCode("CODE_PREFIX").split(",");
            // Only the first matching prefix is handled; returning here stops the raw code from
            // also being posted.
            for (String codePrefix : prefixArray)
                if (scanCode.startsWith(codePrefix)) {
                    checkOrderOwnership(scanCode, activity, new com.ixvoro.android.dcapp.callback.Callback<String>() {
                        @Override
                        public void onResult(String o) {
                            liveData.do__9(o);
                        }
                    });
                    return liveData;
                }
        }
        liveData.do__9(scanCode);
        return liveData;
    }

    /**
     * Appends "0" plus the dispatch site code when the order is known, else "00000000"; the local
     * table is tried before the network.
     */
    private static void checkOrderOwnership(String scanCode, TitleBarActivity activity, com.ixvoro.android.dcapp.callback.Callback<String> callback) {
        String keyword = "00000000";
        UnrecordedOrderDao orderDao = new UnrecordedOrderDao(activity);
        String tempCode = ScanCodeUtils.getTransOrderCode(scanCode);
        // A hit here avoids the network call, so a stale local row wins over newer server data.
        UnrecordedOrder order = orderDao.findByTransOrderCode(tempCode);
        if (order != null) {
            if (order.getHasOrder()) {
                callback.onResult(scanCode
                        + "0" + order.getDispSiteCode());
            } else {
                callback.onResult(scanCode + keyword);
            }
        } else {
            activity.showProgress(R.string.text_loading);
            case_.do_.case_.if_ disposable = activity.getPresenter().checkOrder(tempCode)
                    .if__6(case_.do_.this_.do_.if__3()).do__21(case_.do_.byte_.if_.do_.do__4())
                    .do__13(new case_.do_.else_.for__2<OrderCheckResult>() {
                        @Override
                        public void do__4(OrderCheckResult orderCheckResult) {
                            String temp;
                            activity.dismissProgress();
                            OrderCheckResult.TransOrderBriefVO orderBriefVO = orderCheckResult.getTransOrderBrief();
                            String tag = null;
                            boolean isCancelDelivery = false;
                            if (null != orderBriefVO) {
                                tag = orderBriefVO.getTag();
                                isCancelDelivery = orderBriefVO.getCancelDelivery();
                            }
                            // Only orders the server confirms, with a brief, are saved locally;
                            // others get the placeholder suffix and will be queried again next
                            // scan.
                            if (orderCheckResult.isHasOrder() && null != orderBriefVO) {
                                UnrecordedOrder unrecordedOrder = new UnrecordedOrder(
                                        orderCheckResult.isHasOrder()
                                        , tempCode
                                        , tag
                                        , isCancelDelivery
                                        , orderBriefVO);
                                orderDao.saveOrder(unrecordedOrder);
                                String dispSiteCode = unrecordedOrder.getDispSiteCode();
                                temp = scanCode + "0" + dispSiteCode;
                            } else {
                                temp = scanCode + keyword;
                            }
                            callback.onResult(temp);
                        }
                    }, new case_.do_.else_.for__2<Throwable>() {
                        @Override
                        public void do__4(Throwable error) {
                            // On any error the scan still completes with the placeholder suffix,
                            // so the caller never waits forever.
                            activity.dismissProgress();
                            String scanCode1 = scanCode;
                            String temp = scanCode1 + keyword;
                            callback.onResult(temp);
                        }
                    });
            // Registered with the activity so the request is disposed with it; after that the
            // callback may never run.
            activity.getDisposable().if__3(disposable);
        }
    }
}
