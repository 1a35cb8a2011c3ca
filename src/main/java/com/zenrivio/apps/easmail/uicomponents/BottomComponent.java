/*
 * Custom bottom bar view that inflates the bottomcomponent layout into itself. It exposes three
 * row layouts, holding three, four and five image buttons, as public fields for the hosting screen
 * to show, hide and wire up. All lookups happen once in the constructor, so the fields are ready
 * as soon as the view is built from XML. A position text starts hidden, and callers may store an
 * activity reference through the getter and setter.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

public class BottomComponent extends RelativeLayout {

    private Context mContext;
    public RelativeLayout threeItemsLayout;
    public RelativeLayout fourItemsLayout;
    public RelativeLayout fiveItemsLayout;

    public ImageView imgThreeItemsFirst;
    public ImageView imgThreeItemsSecond;
    public ImageView imgThreeItemsThird;

    public ImageView imgFourItemsFirst;
    public ImageView imgFourItemsSecond;
    public ImageView imgFourItemsThird;
    public ImageView imgFourItemsFourth;

    public ImageView imgFiveItemsFirstBackground;
    public ImageView imgFiveItemsFirst;
    public ImageView imgFiveItemsSecond;
    public ImageView imgFiveItemsThird;
    public ImageView imgFiveItemsFourth;
    public ImageView imgFiveItemsFifth;
    public ImageView imgFiveItemsMore;
    public TextView messagePosInfo;
    /**
     * Null until setmActivity is called; nothing in this class sets it.
     */
    private Activity mActivity;

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The only constructor, taking the (Context, AttributeSet) form that LayoutInflater calls when
     * this view is declared in an XML layout.
     */
    public BottomComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this bar passed as root, the layout's children are attached directly under it and
        // the returned view is the bar itself, so the lookups below search those children.
        View view = layoutInflater.inflate(R.layout.bottomcomponent, this);

        // Each cast assumes the layout declares that id with that widget type; an id the layout
        // lacks leaves the field null.
        threeItemsLayout = (RelativeLayout) view.findViewById(R.id.threeitems);
        fourItemsLayout = (RelativeLayout) view.findViewById(R.id.fouritems);
        fiveItemsLayout = (RelativeLayout) view.findViewById(R.id.fiveitems);

        imgThreeItemsFirst = (ImageView) view.findViewById(R.id.threeitemsfirst);
        imgThreeItemsSecond = (ImageView) view.findViewById(R.id.threeitemssecond);
        imgThreeItemsThird = (ImageView) view.findViewById(R.id.threeitemsthird);

        imgFourItemsFirst = (ImageView) view.findViewById(R.id.fouritemsfirst);
        imgFourItemsSecond = (ImageView) view.findViewById(R.id.fouritemssecond);
        imgFourItemsThird = (ImageView) view.findViewById(R.id.fouritemsthird);
        imgFourItemsFourth = (ImageView) view.findViewById(R.id.fouritemsfourth);

        imgFiveItemsFirstBackground = (ImageView) view
                .findViewById(R.id.fiveitemsfirst1);
        imgFiveItemsFirst = (ImageView) view.findViewById(R.id.fiveitemsfirst);
        imgFiveItemsSecond = (ImageView) view.findViewById(R.id.fiveitemssecond);
        imgFiveItemsThird = (ImageView) view.findViewById(R.id.fiveitemsthird);
        imgFiveItemsFourth = (ImageView) view.findViewById(R.id.fiveitemsfourth);
        imgFiveItemsFifth = (ImageView) view.findViewById(R.id.fiveitemsfifth);
        imgFiveItemsMore = (ImageView) view.findViewById(R.id.more);

        messagePosInfo = (TextView) view.findViewById(R.id.messagePosInfo);
        // GONE rather than INVISIBLE, so the text takes no space until a caller shows it.
        messagePosInfo.setVisibility(GONE);
    }
}
