/*
 * Turns a raw scan into the string the caller should act on and delivers it through LiveData. If
 * ScanCodeUtils detects SUB_ORDER_14 and the code starts with an entry of the configured
 * CODE_PREFIX list, the scan gets a suffix: either "0" plus the order's getDispSiteCode value, or
 * eight zeros. Every other code is posted unchanged. The suffix comes from a local
 * UnrecordedOrderDao record when one exists, and otherwise from the presenter's checkOrder call,
 * whose positive answer is saved to that DAO so that later scans of the same trans order skip the
 * network. The progress indicator shown for the network call is dismissed on both success and
 * error.
 */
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
    public static LiveData<String> resolveScanCode(String scanCode, TitleBarActivity activity) {
        // Values are set with postValue, which hands them to the main thread; LiveData keeps the
        // last value, so an observer attached after this method returns still receives it.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        ScanCodeType detectedType = ScanCodeUtils.detectScanCodeType(scanCode);
        if (ScanCodeType.SUB_ORDER_14 == detectedType) {
            // CODE_PREFIX resolves to a comma-separated list; the first matching prefix starts the
            // ownership check and returns early, so a scan is checked at most once.
            String[] prefixArray = CodeConstants.resolveCode("CODE_PREFIX").split(",");
            for (String codePrefix : prefixArray)
                if (scanCode.startsWith(codePrefix)) {
                    checkOrderOwnership(scanCode, activity, new com.ixvoro.android.dcapp.callback.Callback<String>() {
                        @Override
                        public void onResult(String o) {
                            liveData.postValue(o);
                        }
                    });
                    return liveData;
                }
        }
        // Reached by types other than SUB_ORDER_14 and by sub-orders that match no prefix.
        liveData.postValue(scanCode);
        return liveData;
    }

    private static void checkOrderOwnership(String scanCode, TitleBarActivity activity, com.ixvoro.android.dcapp.callback.Callback<String> callback) {
        // Suffix for every case with no known order, including a failed check; e.g. a scan X with
        // no order yields X00000000.
        String keyword = "00000000";
        UnrecordedOrderDao orderDao = new UnrecordedOrderDao(activity);
        // The local lookup and the network check both use the trans order code derived from the
        // scan, while the result string is built from the full scan.
        String tempCode = ScanCodeUtils.getTransOrderCode(scanCode);
        UnrecordedOrder order = orderDao.findByTransOrderCode(tempCode);
        if (order != null) {
            // A stored record answers without a network call, and its hasOrder flag chooses
            // between the site-code suffix and the zero keyword.
            if (order.getHasOrder()) {
                callback.onResult(scanCode
                        + "0" + order.getDispSiteCode());
            } else {
                callback.onResult(scanCode + keyword);
            }
        } else {
            // The check runs on the io scheduler and its result is handled on the main thread,
            // where the activity's UI calls are made.
            activity.showProgress(R.string.text_loading);
            io.reactivex.disposables.Disposable disposable = activity.getPresenter().checkOrder(tempCode)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<OrderCheckResult>() {
                        @Override
                        public void accept(OrderCheckResult orderCheckResult) {
                            String temp;
                            activity.dismissProgress();
                            OrderCheckResult.TransOrderBriefVO orderBriefVO = orderCheckResult.getTransOrderBrief();
                            String tag = null;
                            boolean isCancelDelivery = false;
                            // When the response has no brief, the tag stays null and the cancel
                            // flag stays false.
                            if (null != orderBriefVO) {
                                tag = orderBriefVO.getTag();
                                isCancelDelivery = orderBriefVO.getCancelDelivery();
                            }
                            // Only a positive answer that includes a brief is stored; a negative
                            // answer is not saved, so the same trans order is queried again on its
                            // next scan.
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
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            // An error is answered the same way as a missing order, so a failed
                            // check still produces a value for the LiveData.
                            activity.dismissProgress();
                            String temp = scanCode + keyword;
                            callback.onResult(temp);
                        }
                    });
            activity.getDisposable().add(disposable);
        }
    }
}
