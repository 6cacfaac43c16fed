/*
 * Lists the in-progress roll container work orders for the SealAction given to newInstance and
 * opens RollContainerScanActivity for a tapped order. onCreate reads the action and creates the
 * DAO. onViewCreated builds an empty adapter and attaches it together with an empty view. onResume
 * reloads the orders each time the fragment comes back to the foreground, so changes made on other
 * screens show on return. MyAdapter renders each order through a ViewHolder cached in the row
 * view's tag.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.ui.base.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已有作业单
 */
public class RollContainerProcessingTasksFragment extends Fragment {
    private Unbinder unbinder;
    private RollContainerDao rollContainerDao;

    /**
     * Read from the arguments in onCreate; it decides which in-progress orders are loaded.
     */
    private SealAction operateType;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    /**
     * Created in onViewCreated; loadTasks relies on it, and the fragment lifecycle runs onResume
     * after onViewCreated.
     */
    private MyAdapter adapter;

    public RollContainerProcessingTasksFragment() {
        // Required empty public constructor
    }

    public static RollContainerProcessingTasksFragment newInstance(SealAction operateType) {
        RollContainerProcessingTasksFragment fragment = new RollContainerProcessingTasksFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_ROLL_CONTAINER_OPERATE_TYPE", operateType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the current query result to the adapter through setItems on every call.
     */
    private void loadTasks() {
        List<RollContainerWorkOrder> orders = rollContainerDao.findInProgressWorkOrders(operateType);
        adapter.setItems(orders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        operateType = (SealAction) bundle.getSerializable("EXTRA_ROLL_CONTAINER_OPERATE_TYPE");
        rollContainerDao = new RollContainerDao(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_roll_container_processing_tasks, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty list; the real data arrives from loadTasks in onResume.
        adapter = new MyAdapter(new ArrayList<>(0));
        // The ListView shows mEmptyView while the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any RuntimeException from reading the item or starting the activity is
                // swallowed, so such a tap does nothing.
                try {
                    RollContainerWorkOrder item = adapter.getItem(position);
                    RollContainerScanActivity.start(getActivity(), item);
                } catch (RuntimeException ignore) {
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated refreshes the list every time the screen
        // becomes visible again.
        loadTasks();
    }

    static class MyAdapter extends BaseListAdapter<RollContainerWorkOrder> {

        public MyAdapter(List<RollContainerWorkOrder> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its holder stored in the tag only when
            // convertView is null, and otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_roll_container_processing_tasks, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RollContainerWorkOrder workOrder = getItem(position);
            // A null item returns the row without setting any text.
            if (workOrder == null) {
                return convertView;
            }

            // The seal and container codes go through format strings from resources, while the
            // date is formatted directly.
            holder.mSealCodeView.setText(context.getString(R.string.seal_code_format, workOrder.getSealCode()));
            // Only year, month and day of the start time are shown, so the time of day is dropped;
            // a new formatter is made for each row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.mCreateTimeView.setText(sdf.format(workOrder.getStartOperateTime()));
            holder.mRollContainerCodeView.setText(context.getString(R.string.roll_container_code_format, workOrder.getRollContainerCode()));
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.seal_code_view)
            TextView mSealCodeView;
            @BindView(R.id.create_time_view)
            TextView mCreateTimeView;
            @BindView(R.id.roll_container_code_view)
            TextView mRollContainerCodeView;

            ViewHolder(View convertView) {
                // Binding fills the holder's three TextView fields once, when the row is first
                // inflated.
                ButterKnife.bind(this, convertView);
            }
        }
    }
}
