package com.ce.android.base.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ce.android.base.app.adapters.HomeOffersAdapter;
import com.ce.android.base.app.adapters.LoyaltyOffersAdapter;
import com.ce.android.base.app.adapters.MessageArrayAdaptor;

import java.util.ArrayList;

/**
 * The launcher screen: a list of the offers handed to it in its Intent. An ArrayList of
 * MessageArrayAdaptor.AppContentArrayItem under EXTRA_LOYALTY_OFFERS is shown through
 * LoyaltyOffersAdapter; otherwise the HomeOffersAdapter.HomeOffersItem list under
 * EXTRA_HOME_OFFERS (none: no rows) is shown through HomeOffersAdapter in the EXTRA_VIEW_MODE
 * (VIEW_HOME when none is given).
 */
public class OffersActivity extends Activity {

    public static final String EXTRA_HOME_OFFERS = "com.ce.android.base.app.HOME_OFFERS";
    public static final String EXTRA_VIEW_MODE = "com.ce.android.base.app.VIEW_MODE";
    public static final String EXTRA_LOYALTY_OFFERS = "com.ce.android.base.app.LOYALTY_OFFERS";
    // true when the member has zero points
    public static final String EXTRA_POINTS_ZERO = "com.ce.android.base.app.POINTS_ZERO";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isPointZero = intent.getBooleanExtra(EXTRA_POINTS_ZERO, false);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<MessageArrayAdaptor.AppContentArrayItem> loyaltyOffers =
                (ArrayList<MessageArrayAdaptor.AppContentArrayItem>) intent.getSerializableExtra(EXTRA_LOYALTY_OFFERS);
        if (loyaltyOffers != null) {
            LoyaltyOffersAdapter adapter = new LoyaltyOffersAdapter(this, loyaltyOffers, HomeOffersAdapter.ViewMode.VIEW_LOYALTY);
            adapter.setPointsStatus(isPointZero);
            recyclerView.setAdapter(adapter);
        } else {
            ArrayList<HomeOffersAdapter.HomeOffersItem> homeOffers =
                    (ArrayList<HomeOffersAdapter.HomeOffersItem>) intent.getSerializableExtra(EXTRA_HOME_OFFERS);
            HomeOffersAdapter.ViewMode viewMode = (HomeOffersAdapter.ViewMode) intent.getSerializableExtra(EXTRA_VIEW_MODE);
            HomeOffersAdapter adapter = new HomeOffersAdapter(this, homeOffers != null ? homeOffers : new ArrayList<>(),
                    viewMode != null ? viewMode : HomeOffersAdapter.ViewMode.VIEW_HOME);
            adapter.setPointsStatus(isPointZero);
            recyclerView.setAdapter(adapter);
        }
        setContentView(recyclerView);
    }
}
