/*
 * A fragment inside a BuyIn activity that shows prize orders. onCreateView inflates the layout,
 * initViews binds MyPrizeAdapter to items, and loadData starts an OpenPrizeOrderLoader behind a
 * progress dialog. Item clicks from the adapter show the row's nums in one reused ItemListDialog.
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
import net.alvorix.welfare.adapter.MyPrizeAdapter;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.widget.ItemListDialog;

public class FmtOpen extends Fragment implements MyPrizeAdapter.ItemClickListener {


    ListView listView;

    MyPrizeAdapter adapter;

    ProgressDialog progressDialog;

    LinearLayout noDataBox;

    private View rootView;

    public List items = new ArrayList<>();
    Handler handler = new OpenHandler(this);
    BuyIn buyIn;
    private ItemListDialog numsDialog;
    private Context context;

    /**
     * Sets buyIn and context immediately when the fragment is built directly. The no-argument
     * constructor is the one the framework uses to re-create the fragment, and onCreate fills both
     * fields either way.
     */
    @SuppressLint("ValidFragment")
    public FmtOpen(BuyIn buyIn) {
        this.buyIn = buyIn;
        context = buyIn;
    }

    public FmtOpen() {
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


        rootView = inflater.inflate(R.layout.fmt_open, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        noDataBox = (LinearLayout) rootView.findViewById(R.id.noDataBox);

        adapter = new MyPrizeAdapter(getActivity(),this,items);
        listView.setAdapter(adapter);

        // Runs on every onCreateView, so a re-created view loads its orders again.
        loadData();
    }

    private void loadData() {
        progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, getResources().getString(R.string.load_data));
        new OpenPrizeOrderLoader(this).start();
    }


    @Override
    public void onItemClick(MyPrizeAdapter.ViewHolder holder) {
        String nums = holder.item.get("nums").toString();

        // The dialog is built on the first click and afterwards refilled with showItems, so at
        // most one numsDialog exists per fragment.
        if(numsDialog == null) {
            numsDialog = new ItemListDialog(context, nums);
            numsDialog.show();
        }else{
            numsDialog.showItems(nums);
            numsDialog.show();

        }
    }

    @Override
    public void onDestroy() {

        // Dismissing here keeps a visible progress dialog from outliving its window when the
        // fragment is destroyed.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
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
