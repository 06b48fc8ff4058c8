/*
 * A row view showing an optional icon, a title and an optional time line, all configured from XML
 * attributes. The base constructor calls readAttributes, which copies the icon resource, title,
 * time text and title line count into fields. It then calls setupViews, which pushes those fields
 * into the views that ButterKnife bound. The time line is hidden when its text is empty.
 */
package com.selnodor.email.clientemail.emailbox.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selnodor.email.clientemail.emailbox.R;


public class ItemSnoozedTimePicker extends BaseRelativeView {

    @BindView(R.id.img_item_snoozed_icon)
    ImageView imgItemSnoozedIcon;
    @BindView(R.id.tv_item_snoozed_title)
    TextView tvItemSnoozedTitle;
    @BindView(R.id.tv_item_snoozed_time)
    TextView tvItemSnoozedTime;
    private String title = "";
    private String timeText = "";
    public long time = 0;
    /**
     * -1 means no icon attribute was given; setupViews then leaves the image view as the layout
     * defines it.
     */
    private int iconResId = -1;
    private int titleLines = 1;

    public ItemSnoozedTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(AttributeSet attr) {
        // Indexes 0 to 3 are positions in R.styleable.ItemSnoozedTimePicker, so reordering
        // that array changes which value each read gets.
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.ItemSnoozedTimePicker, 0, 0);
        try {
            iconResId = typedArray.getResourceId(0, -1);
            title = typedArray.getString(3);
            timeText = typedArray.getString(2);
            titleLines = typedArray.getInteger(1, 1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void setupViews() {
        if (iconResId != -1) {
            imgItemSnoozedIcon.setImageDrawable(getResources().getDrawable(iconResId));
        }
        tvItemSnoozedTitle.setText(title);
        // getString returns null for an absent attribute, and TextUtils.isEmpty treats null and ""
        // alike, so either case hides the time line.
        if (!TextUtils.isEmpty(timeText)) {
            tvItemSnoozedTime.setText(timeText);
            tvItemSnoozedTime.setVisibility(View.VISIBLE);
        } else {
            tvItemSnoozedTime.setVisibility(View.GONE);
        }

        tvItemSnoozedTitle.setLines(titleLines);

    }

    /**
     * Only stores the text. setupViews already ran during construction, so the visible time line
     * stays unchanged until setupViews runs again.
     */
    public void setTimeString(String timeText) {
        this.timeText = timeText;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_snoozed_time_picker;
    }
}
