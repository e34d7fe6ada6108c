/*
 * Backs a list of String items in rows that hold a bus-station view and an address view, each
 * forwarding taps to the adapter's shared click listener.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class DetailedAddressAdapter extends ZBaseRecyclerAdapter<String> {
    public DetailedAddressAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_detailed_address, parent));
    }

    public class MyViewHolder extends ItemViewHolder {
        private TextView tv_bus_station;
        private TextView tv_address;

        public MyViewHolder(View rootView) {
            super(rootView);
            tv_bus_station = (TextView)rootView.findViewById(R.id.tv_bus_station);
            tv_address = (TextView)rootView.findViewById(R.id.tv_address);
        }

        @Override
        protected void setListener(int position) {
            tv_bus_station.setOnClickListener(onClickListener);
            tv_address.setOnClickListener(onClickListener);
            tv_bus_station.setTag(R.id.tv_bus_station, position);
            tv_address.setTag(R.id.tv_address, position);
        }

        @Override
        protected void initValue(int position, String item) {
        }
    }
}
