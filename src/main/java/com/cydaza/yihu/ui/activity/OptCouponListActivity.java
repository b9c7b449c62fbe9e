/*
 * Lists the coupons passed in the starting intent's extras under "coupon" and returns the tapped
 * one to the caller as a RESULT_OK result under the same key.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.ui.adapter.CouponAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

public class OptCouponListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;

    private CouponAdapter adapter;

    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // The list from the extras replaces the initial empty list before the adapter is built.
        this.coupons = (ArrayList<Coupon>) bundle.getSerializable("coupon");
        setContentView(R.layout.activity_optcoupon_list);
        this.listView = (ListView) findViewById(R.id.coupon_list);
        this.adapter = new CouponAdapter(this, coupons);
        this.listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        this.setBackButton();
        this.setTitleText("优惠券");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        // position indexes coupons, the same list the adapter was given, so it matches the tapped
        // row.
        intent.putExtra("coupon", this.coupons.get(position));
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
}
