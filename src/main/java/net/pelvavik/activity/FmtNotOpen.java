/*
 * A fragment inside a BuyIn activity that lists issues. onCreateView inflates the layout, and
 * initViews binds IssueListAdapter to items and starts a NotOpenLoadThread behind a progress
 * dialog. Join clicks from the adapter open one shared ItemListDialog with the row's nums, and
 * onDestroy dismisses both dialogs.
 */
package net.pelvavik.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.IssueListAdapter;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.widget.ItemListDialog;

public class FmtNotOpen extends Fragment implements IssueListAdapter.IssueJoinListener {


    ListView listView;

    IssueListAdapter adapter;

    ProgressDialog progressDialog;

    LinearLayout noDataBox;

    private View rootView;

    public List items = new ArrayList<>();
    Handler handler = new NotOpenHandler(this);
    BuyIn buyIn;
    private ItemListDialog numsDialog;
    private Context context;

    /**
     * Sets buyIn and context immediately when the fragment is built directly. The framework
     * re-creates fragments through the public no-argument constructor below. onCreate fills both
     * fields either way.
     */
    @SuppressLint("ValidFragment")
    public FmtNotOpen(BuyIn buyIn) {
        this.buyIn = buyIn;
        context = buyIn;
    }

    public FmtNotOpen() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BuyIn, or this cast throws ClassCastException.
        buyIn = (BuyIn) getActivity();
        context = buyIn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fmt_not_open, container, false);
        initViews();

        return rootView;
    }

    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        noDataBox = (LinearLayout) rootView.findViewById(R.id.noDataBox);

        adapter = new IssueListAdapter(getActivity(),this,items);
        listView.setAdapter(adapter);
        // Runs on every onCreateView, so a re-created view loads its data again.
        loadData();
    }

    private void loadData() {
        progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, getResources().getString(R.string.load_data));

        new NotOpenLoadThread(this).start();
    }

    @Override
    public void onDestroy() {

        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        if(numsDialog != null) {
            numsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onJoinClick(IssueListAdapter.IssueViewHolder holder) {

        String nums = holder.data.get("nums").toString();

        // The dialog is built once and afterwards reused through showItems, so at most one
        // numsDialog exists per fragment.
        if(numsDialog == null) {
            numsDialog = new ItemListDialog(context, nums);
            numsDialog.show();
        }else{
            numsDialog.showItems(nums);
            numsDialog.show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking is reported against the host activity rather than the fragment.
        MobclickAgent.onResume(buyIn);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(buyIn);
    }
}
