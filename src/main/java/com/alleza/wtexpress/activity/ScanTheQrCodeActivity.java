/*
 * Shows a QR-code scanning screen that uses its own back arrow in place of the shared title bar.
 * All four images report clicks to onClick. The back arrow acts as the system back press, and the
 * QR-code image opens TakeACodeActivity.
 */
package com.alleza.wtexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alleza.wtexpress.R;

public class ScanTheQrCodeActivity extends BaseActivity {
    private ImageView iv_top_back;
    private ImageView iv_the_flash;
    private ImageView iv_qr_code;
    private ImageView iv_scanning;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_scan_the_qr_code;
    }

    @Override
    protected void initView(View view) {
        iv_top_back = view.findViewById(R.id.iv_top_back);
        iv_the_flash = view.findViewById(R.id.iv_the_flash);
        iv_qr_code = view.findViewById(R.id.iv_qr_code);
        iv_scanning = view.findViewById(R.id.iv_scanning);
    }

    @Override
    protected void setListener() {
        iv_top_back.setOnClickListener(this);
        iv_the_flash.setOnClickListener(this);
        iv_qr_code.setOnClickListener(this);
        iv_scanning.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // setTopGone hides the shared top bar, which leaves iv_top_back as the visible way back.
        setTopGone();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Delegates to onBackPressed so the arrow behaves exactly like the system back
                // button.
                onBackPressed();
                break;

            case R.id.iv_qr_code:
                intent = new Intent(context, TakeACodeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
