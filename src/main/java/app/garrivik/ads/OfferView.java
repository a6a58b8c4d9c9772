/*
 * A white ListView over a list of SelfAdData, one two-line row per ad. Its item listener opens the
 * tapped ad's store page, keeps a task only when the view's type is OFFER and the page opened,
 * then tells the host's AdListener of the click. The host listener is optional and set after
 * construction.
 */
package app.garrivik.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.garrivik.oper.AdListener;
import co.garrivik.oper.model.SelfAdData;
import co.garrivik.oper.model.TaskAdData;

import java.util.List;

/**
 * The list of self ads or offers, shown by WebActivity as a page and by NativeLoadTask in a
 * layout. A tap opens the ad's app page; for an offer it also keeps a task, so TaskAdManager can
 * pay it once the app is installed.
 */
public class OfferView extends ListView {
    private AdListener listener;

    public OfferView(Context context, final List<SelfAdData> ads, final String type) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // simple_list_item_1's root is a TextView, which is what makes the cast in getView hold.
        setAdapter(new ArrayAdapter<SelfAdData>(context, android.R.layout.simple_list_item_1, ads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Example row: the title on the first line, sdesc on the second; fields missing
                // from the cache parse as empty strings.
                view.setText(getItem(position).title + "\n" + getItem(position).sdesc);
                view.setTextColor(Color.BLACK);
                return view;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelfAdData ad = ads.get(position);
                // Order matters: the open runs first for every type, and a task is kept only when
                // a store page opened, so an ad with no package earns no task.
                if (AdIntentFactory.open(getContext(), ad, type) && AdTypes.OFFER.equals(type)) {
                    TaskAdManager.getInstance().addTaskAd(new TaskAdData(ad, AdTypes.OFFER));
                }
                // The click is reported even when nothing could be opened.
                if (listener != null) {
                    listener.adClicked(ad);
                }
            }
        });
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
