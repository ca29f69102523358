package com.xb.member;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.tbit.tbitblesdk.Bike.TbitBle;

/**
 * Sets up once what the screens' calls rely on: the global context (MyToast, ClientManager,
 * DrawableUtils) and the activity stack of utilcode, OkGo, and the TBIT lock SDK that UnlockAnim
 * and UsingCar connect through.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        OkGo.getInstance().init(this);
        TbitBle.initialize(this);
    }
}
