/*
 * Form that starts a roll container work order from a scanned seal code and roll container code,
 * for the SealAction passed to newInstance. Pressing the new-task button runs validateInputs,
 * which clears old errors, reads both fields into sealCode and rollContainerCode and checks their
 * formats. Only after that does proceedWithOrder look up an existing order with that seal code and
 * action. An unfinished order with the same container code reopens in RollContainerScanActivity,
 * and a finished or mismatched one is rejected with an error on the seal field. If no order
 * exists, a new one is built from the user's preferences, saved and opened.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.helper.ScanCodeValidator;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.ixvoro.android.dcapp.cache.RollContainerDao;

import java.util.Date;

/**
 * 新建作业单
 */
public class RollContainerNewTaskFragment extends Fragment {
    private Unbinder unbinder;
    private RollContainerDao rollContainerDao;

    /**
     * Read from the arguments in onCreate; it selects the orders that the seal code is looked up
     * among, and it is stored on new orders.
     */
    private SealAction operateType;

    @BindView(R.id.seal_code_scanner)
    EditTextScanner mSealCodeScanner;
    /**
     * sealCode and rollContainerCode are filled by validateInputs and read by proceedWithOrder and
     * buildNewOrder, so validation must run first on each click.
     */
    private String sealCode;
    @BindView(R.id.roll_container_code_scanner)
    EditTextScanner mRollContainerCodeScanner;
    private String rollContainerCode;

    public RollContainerNewTaskFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate reads the action back from these arguments without a null check, so create
     * instances through this factory.
     */
    public static RollContainerNewTaskFragment newInstance(SealAction operateType) {
        RollContainerNewTaskFragment fragment = new RollContainerNewTaskFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ROLL_CONTAINER_OPERATE_TYPE", operateType);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({
            R.id.new_task_btn,
    })
    public void onViewClicked() {
        if (validateInputs()) {
            proceedWithOrder();
        }
    }

    private void proceedWithOrder() {
        // Example: seal S is used with container C in an unfinished order. Entering S with C
        // reopens that order, S with container D is rejected, and S on a Done order is rejected
        // whatever the container.
        RollContainerWorkOrder workOrder = rollContainerDao.findWorkOrderBySealCode(sealCode, operateType);
        if (workOrder != null) {
            // 封签编号已使用
            // 且任务完成，不能再使用
            if (TaskStatus.Done == workOrder.getTaskStatus()) {
                mSealCodeScanner.setError("封签编号已使用，已报竣");
                return;
            }

            // 使用的封签编号对应的滚筒笼编号和填写的不一致
            if (!rollContainerCode.equals(workOrder.getRollContainerCode())) {
                mSealCodeScanner.setError("封签编号已使用，请在进行中任务中查看");
                return;
            }
            // 前往滚筒笼作业管理
            RollContainerScanActivity.start(getActivity(), workOrder);
            return;
        }

        // No order uses this seal code for this action yet, so a new one is saved before the scan
        // screen opens with it.
        workOrder = buildNewOrder();
        rollContainerDao.saveWorkOrder(workOrder);
        RollContainerScanActivity.start(getActivity(), workOrder);
    }

    private boolean validateInputs() {
        // Old errors and focus are cleared first, so a retry shows only the current problem.
        mSealCodeScanner.setError(null);
        mRollContainerCodeScanner.setError(null);
        getView().clearFocus();

        // The seal code is checked before the container code, so when both are invalid only the
        // seal field shows an error.
        sealCode = RequestHelper.getTextValue(mSealCodeScanner);
        rollContainerCode = RequestHelper.getTextValue(mRollContainerCodeScanner);


        // 封签编号有效性检查
        if (!ScanCodeValidator.isFqCode(sealCode)) {
            mSealCodeScanner.setError(getString(R.string.seal_code_invalid));
            return false;
        }
        // 滚筒笼编号有效性检查
        if (!ScanCodeValidator.isLcCode(rollContainerCode)) {
            mRollContainerCodeScanner.setError("笼车编号无效");
            return false;
        }
        return true;
    }

    private RollContainerWorkOrder buildNewOrder() {
        // Site, user and name come from UserPrefs, the codes come from the validated inputs, and
        // the start time is the moment the order is built.
        RollContainerWorkOrder workOrder = new RollContainerWorkOrder();
        workOrder.setOperateType(operateType);
        workOrder.setCenterCode(UserPrefs.getUserSiteCode());
        workOrder.setCenterName(UserPrefs.getUserSiteName());
        workOrder.setWorkGroupId(UserPrefs.getUserId());
        workOrder.setWorkGroupName(UserPrefs.getUserName());
        workOrder.setStartOperateTime(new Date());
        workOrder.setSealCode(sealCode);
        workOrder.setRollContainerCode(rollContainerCode);
        return workOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The key must match the one used in newInstance; the value is cast back to SealAction.
        operateType = (SealAction) bundle.getSerializable("EXTRA_ROLL_CONTAINER_OPERATE_TYPE");
        rollContainerDao = new RollContainerDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_roll_container_new_task, container, false);
        // The Unbinder is released in onDestroyView, which matches the lifetime of the view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
