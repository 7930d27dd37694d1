package com.ce.android.base.app;

import android.app.Application;

/**
 * The app's Application, named in the manifest so that the host creates it.
 */
public class IncentivioAplication extends Application {

    private static IncentivioAplication instance;
    private Brand brand;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        brand = new Brand(getResources());
    }

    public static IncentivioAplication getIncentivioAplicationInstance() {
        return instance;
    }

    public Brand getBrand() {
        return brand;
    }
}
