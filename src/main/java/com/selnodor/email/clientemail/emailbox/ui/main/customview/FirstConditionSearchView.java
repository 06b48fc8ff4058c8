/*
 * A custom view that lets the user pick a search scope from four buttons, with one more button for
 * further conditions. A scope button sets the type, tells the SearchConditionListener and restyles
 * all four buttons. setSearchType sets the type and restyles without telling the listener.
 * setupViews, the BaseRelativeView override, applies the first styling from the default type.
 */
package com.selnodor.email.clientemail.emailbox.ui.main.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.selnodor.email.clientemail.emailbox.EmailBoxApplication;
import com.selnodor.email.clientemail.emailbox.R;
import com.selnodor.email.clientemail.emailbox.ui.customview.BaseRelativeView;

public class FirstConditionSearchView extends BaseRelativeView {

    /**
     * Must be set before a scope button is tapped; only the more-condition branch checks it for
     * null.
     */
    SearchConditionListener searchListener;

    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_from)
    Button btnFrom;
    @BindView(R.id.btn_more_condition)
    ImageButton btnMoreCondition;
    @BindView(R.id.btn_subject)
    Button btnSubject;
    @BindView(R.id.btn_to)
    Button btnTo;
    // 0 = all, 1 = from, 2 = to, 3 = subject
    private int searchType = 0;

    public FirstConditionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each button is selected when searchType matches its number; for example, 2 highlights btnTo.
     * A value outside 0 to 3 given to setSearchType leaves all four unselected.
     */
    private void updateSelection() {
        styleButton(btnAll, searchType == 0);
        styleButton(btnTo, searchType == 2);
        styleButton(btnFrom, searchType == 1);
        styleButton(btnSubject, searchType == 3);
    }

    /**
     * Colors and drawables come from the application's resources, not from this view's context.
     */
    private void styleButton(Button button, boolean isSelected) {
        Resources resources = EmailBoxApplication.getInstance().getResources();

        if (isSelected) {
            button.setBackground(resources.getDrawable(R.drawable.retangle_blue_border_selector));
            button.setTextColor(resources.getColor(R.color.theme_color_22));
        } else {
            button.setBackground(resources.getDrawable(R.drawable.retangle_transparent_light_selector));
            button.setTextColor(resources.getColor(R.color.dark));
        }
    }

    @Override
    protected void setupViews() {
        updateSelection();
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * The type is stored before the listener runs, so a listener that calls getSearchType sees the
     * new value. The more-condition button leaves the type unchanged, but the buttons are still
     * restyled afterwards.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                this.searchType = 0;
                searchListener.onConditionTypeSelected(searchType);
                break;
            case R.id.btn_from:
                this.searchType = 1;
                searchListener.onConditionTypeSelected(searchType);
                break;
            case R.id.btn_more_condition:
                if (searchListener != null) {
                    searchListener.onMoreConditionClicked();

                }
                break;
            case R.id.btn_subject:
                this.searchType = 3;
                searchListener.onConditionTypeSelected(searchType);
                break;
            case R.id.btn_to:
                this.searchType = 2;
                searchListener.onConditionTypeSelected(searchType);
                break;
        }
        updateSelection();
    }

    /**
     * Replaces the image of the more-condition button with the given drawable resource.
     */
    public void setArrowButtonDrawable(int drawableId) {
        btnMoreCondition.setImageDrawable(getResources().getDrawable(drawableId));
    }

    public void setFirstConditionSearchListener(SearchConditionListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Lets a caller restore a type without the listener being called; the buttons are restyled to
     * match.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
        updateSelection();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.first_condition_search_view;
    }

    public interface SearchConditionListener {
        void onConditionTypeSelected(int selectedType);

        void onMoreConditionClicked();
    }

}
