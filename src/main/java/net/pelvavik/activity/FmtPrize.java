/*
 * Fragment that lists the user's prize orders and lets one be opened to add a show order.
 * onCreateView inflates the layout, and initView builds the adapter over the prizes list and then
 * calls loadData. loadData shows a progress dialog and starts a PrizeOrderLoader that is bound to
 * this fragment; the handler is bound to it too. A tapped row's fields go into the static
 * AddShowOrder.extraParams map before AddShowOrder is started, so that map carries the data
 * between the two screens.
 */
package net.pelvavik.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import net.alvorix.welfare.adapter.PrizeShowOrderAdapter;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.widget.ItemListDialog;

public class FmtPrize extends Fragment implements PrizeShowOrderAdapter.ItemClickListener{


    private View rootView;

    ProgressDialog progressDialog;
    /**
     * Starts empty; initView passes this same list reference to the adapter.
     */
    public List prizes = new ArrayList();
    PrizeShowOrderAdapter prizeAdapter;
    ListView listView;

    Handler handler = new PrizeListHandler(this);
    LinearLayout noDataBox;
    private ItemListDialog numsDialog;
    private Context context;
    BuyIn buyIn;
    /**
     * The framework recreates fragments through this empty constructor; onCreate then sets buyIn
     * and context from the activity.
     */
    public FmtPrize() {
    }
    /**
     * Stores the activity as both buyIn and context. onCreate assigns both again from
     * getActivity(), so either constructor ends in the same state.
     */
    @SuppressLint("ValidFragment")
    public FmtPrize(BuyIn buyIn) {
        this.buyIn = buyIn;
        this.context = buyIn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the hosting activity is a BuyIn, so this
        // fragment can only be attached to BuyIn.
        buyIn = (BuyIn) getActivity();
        context = buyIn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fmt_prize,container,false);

        initView();

        return rootView;
    }

    protected void initView() {
        noDataBox = (LinearLayout) rootView.findViewById(R.id.noDataBox);

        listView = (ListView) rootView.findViewById(R.id.listView);
        prizeAdapter = new PrizeShowOrderAdapter(getActivity(), this, prizes);
        listView.setAdapter(prizeAdapter);
        loadData();
    }

    private void loadData() {
        // The dialog is kept in a field so that onDestroy can dismiss it if the fragment goes away
        // while it is still showing.
        progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, getResources().getString(R.string.load_data));

        PrizeOrderLoader loader = new PrizeOrderLoader(this);
        loader.start();
    }

    @Override
    public void onItemClick(PrizeShowOrderAdapter.ViewHolder viewHolder) {
        // toString is called on each value, so a row missing any of these four keys throws
        // NullPointerException before AddShowOrder is started.
        AddShowOrder.extraParams.put("productId", viewHolder.item.get("id").toString());
        AddShowOrder.extraParams.put("issueId", viewHolder.item.get("issueId").toString());
        AddShowOrder.extraParams.put("issueNum", viewHolder.item.get("issueNum").toString());
        AddShowOrder.extraParams.put("luckNum", viewHolder.item.get("luckNum").toString());

        Intent intent = new Intent(getActivity(), AddShowOrder.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are reported against the hosting activity, not the fragment.
        MobclickAgent.onResume(buyIn);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(buyIn);
    }

}
