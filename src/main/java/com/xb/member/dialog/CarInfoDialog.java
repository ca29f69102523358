/*
 * Shows a small card for one vehicle built from a Mileage record: its id, remaining range with
 * battery level, and a coloured availability label. onCreate floats the window near the top
 * without dimming what lies behind it, then initView fills the text views and initEvent attaches a
 * listener to the bell view.
 */
package com.xb.member.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xb.member.R;
import com.xb.member.bean.Mileage;
import com.xb.member.utils.DpUtils;

public class CarInfoDialog extends Dialog {

    private TextView tv_marker_vid,tv_bell,tv_status,tv_mileage;
    private Activity context;
    private Mileage mileage;

    public CarInfoDialog(Activity context,Mileage mileage) {
        super(context);
        this.context=context;
        this.mileage=mileage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_info);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim amount of 0 leaves the screen behind at full brightness.
        window.setDimAmount(0f);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置y轴坐标
        params.y= DpUtils.dip2px(context,110);
        window.setAttributes(params);

        initView();
        initEvent();
    }

    private void initView() {
        tv_marker_vid=findViewById(R.id.tv_marker_vid);
        tv_bell=findViewById(R.id.tv_bell);
        tv_status=findViewById(R.id.tv_status);
        tv_mileage=findViewById(R.id.tv_mileage);

        tv_marker_vid.setText(mileage.getVid());
        // Range and battery are joined into one label, for example remain_mileage 12.5 and battery
        // 80 give 12.5km（80%）; a null range prints as the word null.
        tv_mileage.setText(mileage.getRemain_mileage()+"km（"+mileage.getBattery_capacity()+"%）");
        // Only 500 and 510 get their own label; every other status, including 0 on an unset
        // record, shows as unavailable.
        switch (mileage.getStatus()){
            case 500:
                tv_status.setText("可使用");
                tv_status.setTextColor(Color.parseColor("#00CC00"));
                break;
            case 510:
                tv_status.setText("使用中");
                tv_status.setTextColor(Color.parseColor("#FF0000"));
                break;
            default:
                tv_status.setText("不可用");
                tv_status.setTextColor(Color.parseColor("#FF0000"));
                break;
        }
    }

    private void initEvent() {
        tv_bell.setOnClickListener(view -> {

        });
    }
}
