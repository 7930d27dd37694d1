/*
 * A RecyclerView adapter that shows offer and message items as cards. Each card gets an image, a
 * title, a short description, a relative time and a status badge. The constructor stores the
 * caller's list and a ViewMode. onCreateViewHolder picks the row layout from that mode and sets
 * shouldOnlyLoadLoyalty, which statusLabel later reads when it chooses a badge and text colors for
 * each bound row. setPointsStatus and setClickListener change shared adapter state that is read at
 * bind time and at click time, so rows already on screen keep their look until they are bound
 * again.
 */
package com.ce.android.base.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ce.android.base.app.IncentivioAplication;
import com.ce.android.base.app.R;
import com.ce.android.base.app.util.CommonUtils;
import com.ce.android.base.app.util.TextViewUtils;
import com.ce.sdk.domain.Offers.PurchaseType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeOffersAdapter extends RecyclerView.Adapter<HomeOffersAdapter.ViewHolder> {


    /**
     * Serializable data holder for one offer row. Its natural order compares itemUpdatedDate
     * ascending, so both items being compared must have a non-null itemUpdatedDate, or compareTo
     * throws NullPointerException.
     */
    public static class HomeOffersItem implements Comparable<HomeOffersItem>, Serializable {
        public String itemID;
        public String itemTitle;
        public String shortDescription;
        public String longDescription;
        public String itemSmallImage;
        public String itemMediumImage;
        public Date itemUpdatedDate;
        public Date itemRedemptionDate;
        public MessageArrayAdaptor.AppContentItemType itemType;
        public String itemStatus;
        public boolean eligible;
        public String distributedItemID;
        public String offerId;
        public boolean universalOffer;
        public boolean isLoyaltyOffer;
        public String offerCode;
        public String codeFormat;
        public String surveyID;
        public String redeemType;
        public List<PurchaseType> purchaseTypes;

        public HomeOffersItem() {
        }

        @Override
        public int compareTo(HomeOffersItem inputItem) {

            // Delegates to Date.compareTo: an item updated at 09:00 sorts before one updated at
            // 10:00, so Collections.sort puts the oldest first.
            return itemUpdatedDate.compareTo(inputItem.itemUpdatedDate);


        }
    }

    /**
     * Callback for card taps; position is the adapter position of the tapped row as it was when
     * the tap was handled.
     */
    public interface HomeOffersItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * Kept by reference, not copied, so the caller may change the list but must then notify the
     * adapter; getItemCount and onBindViewHolder read it directly and fail if it is null.
     */
    private final List<HomeOffersItem> offersList;
    private final LayoutInflater mInflater;
    private final Context context;
    private HomeOffersItemClickListener mClickListener;
    private final ViewMode viewMode;
    /**
     * When true, statusLabel styles every row as disabled with the eligibility badge, ignoring
     * item type, status and eligibility.
     */
    private boolean isPointZero = false;

    public enum ViewMode{
        VIEW_HOME,
        VIEW_LOYALTY,
    }
    /**
     * Set only in onCreateViewHolder from the final viewMode, so it stays false until the first
     * holder is created and then keeps one value for the adapter's lifetime.
     */
    private boolean shouldOnlyLoadLoyalty=false;

    // data is passed into the constructor
    public HomeOffersAdapter(Context context, List<HomeOffersItem> offersList, ViewMode viewMode) {
        this.context = context;
        this.mInflater =  LayoutInflater.from(context);
        this.offersList = offersList;
        this.viewMode = viewMode;
    }

    // inflates the row layout from xml when needed
    @Override
    public HomeOffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // VIEW_HOME inflates the home card and turns off the loyalty eligibility branch in
        // statusLabel; every other mode, here VIEW_LOYALTY, inflates the loyalty card and turns it
        // on.
        if (viewMode == ViewMode.VIEW_HOME) {
            view = mInflater.inflate(R.layout.adapter_home_offers_item, parent, false);
            shouldOnlyLoadLoyalty = false;
        } else {
            view = mInflater.inflate(R.layout.loyalty_offer_item, parent, false);
            shouldOnlyLoadLoyalty = true;
        }

        return new ViewHolder(view);


    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(HomeOffersAdapter.ViewHolder holder, int position) {
        // position must be within the current list size, which RecyclerView ensures only if the
        // list was not changed without a notify call.
        HomeOffersItem homeOffersObject = offersList.get(position);

        // Loads the small image into the card; the progress bar is handed over so CommonUtils can
        // show loading state for this holder.
        CommonUtils.setGifImageView(context, homeOffersObject.itemSmallImage, holder.offerImageView, holder.progressOffer);
        holder.offerTitleTextView.setText(homeOffersObject.itemTitle);
        holder.offerInfoTextView.setText(homeOffersObject.shortDescription);
        // The time label is derived from itemUpdatedDate, the same field used for sorting.
        holder.offerTimeTextView.setText(CommonUtils.getTimeSpan(homeOffersObject.itemUpdatedDate));
        // The brand setting is read on every bind, and caps are only ever switched on here, never
        // back off.
        if (IncentivioAplication.getIncentivioAplicationInstance().getBrand().isMessagesTitleUpperCase()) {
            holder.offerTitleTextView.setAllCaps(true);
            holder.txtNewLabel.setAllCaps(true);
        }
        // statusLabel runs before setFontStyle; the badge text and colors it sets come first, then
        // the text styles are applied to the same four views.
        statusLabel(holder, homeOffersObject);
        setFontStyle(holder);

    }

    /**
     * Changes only affect rows bound afterwards; call notifyDataSetChanged or a similar method to
     * restyle rows already shown.
     */
    public void setPointsStatus(boolean isPointZero) {
        this.isPointZero = isPointZero;
    }

    /**
     * Chooses the badge and colors in this order: zero points wins over everything; then an
     * expired OFFER; then, in loyalty mode only, an OFFER by eligibility; otherwise a plain NEW
     * check. Each branch sets badge visibility, the expired overlay and all three text colors, so
     * a recycled holder never keeps styling from its previous item.
     */
    private void statusLabel(HomeOffersAdapter.ViewHolder holder, HomeOffersItem homeOffersObject) {
        if (!isPointZero) {
            // itemType may be null, but itemStatus must not be, because equalsIgnoreCase is called
            // on it; the match ignores case, so "expired" also counts.
            if (homeOffersObject.itemType != null && homeOffersObject.itemType.equals(MessageArrayAdaptor.AppContentItemType.OFFER)
                    && homeOffersObject.itemStatus.equalsIgnoreCase("EXPIRED")) {
                holder.txtNewLabel.setVisibility(View.VISIBLE);
                holder.txtNewLabel.setText(context.getResources().getString(R.string.expire_label_expired_text));
                holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.message_expire_btn_color));
                holder.txtNewLabel.setTextColor(Color.WHITE);
                holder.imageExpireView.setVisibility(View.VISIBLE);
                holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
                holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
                holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
            } else if (homeOffersObject.itemType != null && homeOffersObject.itemType.equals(MessageArrayAdaptor.AppContentItemType.OFFER) && shouldOnlyLoadLoyalty) {
                if (!homeOffersObject.eligible) {
                    holder.txtNewLabel.setVisibility(View.VISIBLE);
                    holder.txtNewLabel.setText(context.getResources().getString(R.string.eligible_label_eligible_text));
                    holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.message_expire_btn_color));
                    holder.txtNewLabel.setTextColor(Color.WHITE);
                    holder.imageExpireView.setVisibility(View.VISIBLE);
                    holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
                    holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
                    holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
                } else {
                    // Only a NEW status shows the badge; any other non-expired status hides it,
                    // while the overlay is hidden and normal colors are restored either way.
                    if (homeOffersObject.itemStatus.equalsIgnoreCase("NEW")) {
                        holder.txtNewLabel.setVisibility(View.VISIBLE);
                        holder.txtNewLabel.setText(context.getResources().getString(R.string.offer_new));
                        holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.home_offers_list_new_button_color));
                        holder.txtNewLabel.setTextColor(context.getResources().getColor(R.color.home_offers_list_new_button_text_color));
                    } else {
                        holder.txtNewLabel.setVisibility(View.GONE);
                    }
                    holder.imageExpireView.setVisibility(View.GONE);
                    holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.offer_title_text_color));
                    holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.offer_date_text_color));
                    holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.offer_title_text_color_description));
                }
            } else {
                // Reached by items that are not OFFER, and by non-expired offers in home mode,
                // where eligibility is not checked.
                if (homeOffersObject.itemStatus.equalsIgnoreCase("NEW")) {
                    holder.txtNewLabel.setVisibility(View.VISIBLE);
                    holder.txtNewLabel.setText(context.getResources().getString(R.string.offer_new));
                    holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.home_offers_list_new_button_color));
                    holder.txtNewLabel.setTextColor(context.getResources().getColor(R.color.home_offers_list_new_button_text_color));
                } else {
                    holder.txtNewLabel.setVisibility(View.GONE);
                }
                holder.imageExpireView.setVisibility(View.GONE);
                holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.offer_title_text_color));
                holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.offer_date_text_color));
                holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.offer_title_text_color_description));

            }
        } else {
            // Zero points: same disabled look and eligibility badge as an ineligible loyalty
            // offer, applied to every row.
            holder.txtNewLabel.setVisibility(View.VISIBLE);
            holder.txtNewLabel.setText(context.getResources().getString(R.string.eligible_label_eligible_text));
            holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.message_expire_btn_color));
            holder.txtNewLabel.setTextColor(Color.WHITE);
            holder.imageExpireView.setVisibility(View.VISIBLE);
            holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
            holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
            holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
        }
    }

    /**
     * Set the font style of message,time and new label
     *
     * @param holder
     */
    private void setFontStyle(HomeOffersAdapter.ViewHolder holder) {
        //set font style of item text
        CommonUtils.setTextViewStyle(context, holder.offerTitleTextView, TextViewUtils.TextViewTypes.GROUP_ITEM_TITLE);
        //set font style of short description
        CommonUtils.setTextViewStyle(context, holder.offerInfoTextView, TextViewUtils.TextViewTypes.MESSAGE_SHORT_DESCRIPTION);
        //set font style of received time
        CommonUtils.setTextViewStyle(context, holder.offerTimeTextView, TextViewUtils.TextViewTypes.MESSAGE_RECIVED_TIME);
        //set font style of new label text
        CommonUtils.setTextViewStyle(context, holder.txtNewLabel, TextViewUtils.TextViewTypes.BUTTON);
    }


    /**
     * Expired offers get the full expired styling. For NEW it only makes the badge visible without
     * setting its text or colors, and no other branch touches the overlay or text colors, so those
     * keep whatever the last bind left.
     */
    private void setVisibleNewLabel(HomeOffersAdapter.ViewHolder holder, String status, MessageArrayAdaptor.AppContentItemType type) {
        if (type != null && type.equals(MessageArrayAdaptor.AppContentItemType.OFFER)
                && status.equalsIgnoreCase("EXPIRED")) {
            holder.txtNewLabel.setVisibility(View.VISIBLE);
            holder.txtNewLabel.setText(context.getResources().getString(R.string.expire_label_expired_text));
            holder.txtNewLabel.setBackgroundColor(context.getResources().getColor(R.color.message_expire_btn_color));
            holder.txtNewLabel.setTextColor(Color.WHITE);
            holder.imageExpireView.setVisibility(View.VISIBLE);
            holder.offerTitleTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
            holder.offerTimeTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
            holder.offerInfoTextView.setTextColor(context.getResources().getColor(R.color.drawer_menu_item_text_color_disabled));
        } else if (status.equalsIgnoreCase("NEW")) {
            holder.txtNewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.txtNewLabel.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no cards.
        return offersList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views are looked up once per holder and reused on every bind. Both row layouts must
         * contain all these ids, and home_offer_card_item is dereferenced at once in the
         * constructor.
         */
        ImageView offerImageView;
        TextView offerTitleTextView;
        TextView offerInfoTextView;
        TextView offerTimeTextView;
        ProgressBar progressOffer;
        TextView txtNewLabel;
        LinearLayout imageExpireView;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            offerImageView = itemView.findViewById(R.id.message_image);
            offerTitleTextView = itemView.findViewById(R.id.message_title);
            offerInfoTextView = itemView.findViewById(R.id.message_short_description);
            offerTimeTextView = itemView.findViewById(R.id.message_received_time);
            progressOffer = itemView.findViewById(R.id.progress_offer);
            txtNewLabel = itemView.findViewById(R.id.txt_new_label);
            imageExpireView = itemView.findViewById(R.id.image_layout_expired);
            cardView = itemView.findViewById(R.id.home_offer_card_item);
            // Only the card view listens for taps, so touches elsewhere in the row are not
            // reported.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {

                // The listener is read at tap time. getAdapterPosition can return
                // RecyclerView.NO_POSITION (-1) while a change is pending layout, so the receiver
                // should check it before indexing the list.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * May be called at any time; passing null stops taps from being reported.
     */
    public void setClickListener(HomeOffersItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
