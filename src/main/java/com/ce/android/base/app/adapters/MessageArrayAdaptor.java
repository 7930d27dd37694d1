/*
 * Holds the row model that OffersActivity reads as an ArrayList from the EXTRA_LOYALTY_OFFERS
 * extra and hands to LoyaltyOffersAdapter; AppContentItemType tells an offer from a message, and
 * the outer class has no members of its own.
 */
package com.ce.android.base.app.adapters;

import java.io.Serializable;
import java.util.Date;

public class MessageArrayAdaptor {

    public enum AppContentItemType {
        OFFER,
        MESSAGE,
    }

    /**
     * Row model of LoyaltyOffersAdapter.
     */
    public static class AppContentArrayItem implements Serializable {
        public String itemID;
        public String itemTitle;
        public String shortDescription;
        public String itemSmallImage;
        public Date itemUpdatedDate;
        public AppContentItemType itemType;
        public String itemStatus;
        public boolean eligible;

        public AppContentArrayItem() {
        }
    }
}
