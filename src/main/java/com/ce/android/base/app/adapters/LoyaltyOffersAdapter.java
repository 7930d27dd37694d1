/*
 * A RecyclerView adapter for loyalty offers, backed by a list of
 * MessageArrayAdaptor.AppContentArrayItem. Each row gets an image, a title, a description, a
 * relative time and a status badge. onCreateViewHolder always inflates the loyalty card layout and
 * sets shouldOnlyLoadLoyalty to true, so once any holder exists statusLabel judges non-expired
 * offers by their eligible flag. setPointsStatus switches every row to a disabled look on the next
 * bind. getItemPosition maps an item id back to a list index. Card taps are forwarded through the
 * click listener with the adapter position.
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

import com.ce.android.base.app.R;
import com.ce.android.base.app.util.CommonUtils;
import com.ce.android.base.app.util.TextViewUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LoyaltyOffersAdapter extends RecyclerView.Adapter<LoyaltyOffersAdapter.ViewHolder> {


    /**
     * Serializable data holder whose natural order is itemUpdatedDate ascending; both compared
     * items need a non-null itemUpdatedDate, or compareTo throws NullPointerException.
     */
    public static class HomeOffersItem implements Comparable<HomeOffersItem>, Serializable {
        public String itemID;
        public String itemTitle;
        public String shortDescription;
        public String longDescription;
        public String itemSmallImage;
        public Date itemUpdatedDate;
        public Date itemRedemptionDate;
        public MessageArrayAdaptor.AppContentItemType itemType;
        public String itemStatus;
        public boolean eligible;
        public String distributedItemID;
        public String surveyID;

        public HomeOffersItem() {
        }

        @Override
        public int compareTo(HomeOffersItem inputItem) {

            // Example: an item dated the 1st compares below one dated the 2nd, so a sort puts it
            // first.
            return itemUpdatedDate.compareTo(inputItem.itemUpdatedDate);


        }
    }

    /**
     * Returns the position in the list of the first item whose itemID equals id, or 0 when none
     * does.
     */
    public int getItemPosition(String id) {
        // Linear scan from the top, so with duplicate ids the lowest index wins; for ids [a, b,
        // c], asking for "b" returns 1.
        for (int position = 0; position < offersList.size(); position++) {
            // A null id never matches and falls through to the fallback.
            if (id != null && id.equals(offersList.get(position).itemID)) {
                return position;
            }
        }
        // The fallback equals the first row's index, so "not found" and "found at 0" look the same
        // to the caller; an empty list also returns 0.
        return 0;
    }

    /**
     * Callback for card taps, given the tapped view and its adapter position.
     */
    public interface HomeOffersItemClickListener {
        public void onItemClick(View view, int position);
    }


    /**
     * Kept by reference, not copied; the caller owns it and must notify the adapter after changing
     * it.
     */
    private final List<MessageArrayAdaptor.AppContentArrayItem> offersList;
    private final LayoutInflater mInflater;
    private final Context context;
    private HomeOffersItemClickListener mClickListener;
    /**
     * When true, statusLabel renders every row as disabled with the eligibility badge, whatever
     * the item's data.
     */
    private boolean isPointZero = false;

    public enum ViewMode {
        VIEW_HOME,
        VIEW_LOYALTY,
    }

    /**
     * False until the first onCreateViewHolder call, then true for good; only statusLabel reads
     * it.
     */
    private boolean shouldOnlyLoadLoyalty = false;

    // data is passed into the constructor
    public LoyaltyOffersAdapter(Context context, List<MessageArrayAdaptor.AppContentArrayItem> offersList, HomeOffersAdapter.ViewMode viewMode) {
        // Only the context-derived inflater and the list are kept.
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.offersList = offersList;
    }

    // inflates the row layout from xml when needed
    @Override
    public LoyaltyOffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The loyalty card layout is used for every row, whatever viewType says.
        view = mInflater.inflate(R.layout.loyalty_offer_item, parent, false);
        shouldOnlyLoadLoyalty = true;

        return new LoyaltyOffersAdapter.ViewHolder(view);


    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(LoyaltyOffersAdapter.ViewHolder holder, int position) {
        // Rows come straight from the shared list at this index.
        MessageArrayAdaptor.AppContentArrayItem homeOffersObject = offersList.get(position);

        // CommonUtils loads the small image and receives the progress bar for this holder's
        // loading state.
        CommonUtils.setGifImageView(context, homeOffersObject.itemSmallImage, holder.offerImageView, holder.progressOffer);
        holder.offerTitleTextView.setText(homeOffersObject.itemTitle);
        holder.offerInfoTextView.setText(homeOffersObject.shortDescription);
        // The displayed time span is computed from itemUpdatedDate.
        holder.offerTimeTextView.setText(CommonUtils.getTimeSpan(homeOffersObject.itemUpdatedDate));
        // statusLabel runs before the font styles are applied to the same views.
        statusLabel(holder, homeOffersObject);
        setFontStyle(holder);

    }

    /**
     * Read at bind time; refresh the adapter to restyle rows already visible.
     */
    public void setPointsStatus(boolean isPointZero) {
        this.isPointZero = isPointZero;
    }

    /**
     * Precedence: zero points first, then expired OFFER, then OFFER by eligibility (effectively
     * every non-expired offer, since the loyalty flag is true once a holder exists), then
     * everything else. Each branch resets badge visibility, the overlay and the three text colors,
     * which recycled holders rely on.
     */
    private void statusLabel(LoyaltyOffersAdapter.ViewHolder holder, MessageArrayAdaptor.AppContentArrayItem homeOffersObject) {
        if (!isPointZero) {
            // itemStatus must be non-null because equalsIgnoreCase is called on it; itemType may
            // be null, which skips both offer branches.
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
                    // The NEW check ignores case; any other status hides the badge while normal
                    // colors are still restored.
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
                // Non-offer items show at most a NEW badge and get their normal text colors back.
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
            // Zero points overrides type, status and eligibility, giving the same look as an
            // ineligible offer.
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
    private void setFontStyle(LoyaltyOffersAdapter.ViewHolder holder) {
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
     * Expired offers get full expired styling. The NEW branch only sets visibility, so the badge
     * keeps any text and colors left by an earlier bind, and neither non-expired branch resets the
     * overlay or text colors.
     */
    private void setVisibleNewLabel(LoyaltyOffersAdapter.ViewHolder holder, String status, MessageArrayAdaptor.AppContentItemType type) {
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
        // Row count is the live list size; a null list would throw here.
        return offersList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looked up once per holder. Both layouts must define these ids, and the card view must
         * exist because it is used in the constructor.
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
            // Tap handling is attached to the card only.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {

                // The listener field is read at tap time. The position can be
                // RecyclerView.NO_POSITION (-1) during pending updates, so receivers should check
                // it.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off.
     */
    public void setClickListener(HomeOffersItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
